package tq.utils;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** Base of what the parsers build: one element of a file. */
public class BaseParseObject {

    //  An element with lang="x" is used only when x is this language
    public static String sCurrentLanguage = "english";

    protected Element eElement;

    public BaseParseObject(Element eElement) {
        this.eElement = eElement;
    }

    public static boolean isForLanguage(Element eElement) {
        String sLang = eElement.getAttribute("lang");
        return sLang.length() == 0 || sLang.equals(sCurrentLanguage);
    }

    //  Reads the XML file at the URL sName and gives its root element
    public static Element readDocument(String sName) throws Exception {
        InputStream isFile = new URL(UnixNames.localString(sName)).openStream();
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(isFile).getDocumentElement();
        } finally {
            isFile.close();
        }
    }

    public String getAttribute(String sName) {
        return eElement.getAttribute(sName);
    }

    public int getInt(String sName, int iDefault) {
        try {
            return Integer.parseInt(getAttribute(sName).trim());
        } catch (NumberFormatException e) {
            return iDefault;
        }
    }

    public String getContent() {
        return eElement.getTextContent();
    }

    public String toString() {
        return "<" + eElement.getTagName() + "> " + getContent().trim();
    }
}
