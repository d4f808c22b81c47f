/*
 * Keeps a static map from string names to texts, filled by parse from the XML file named in
 * sResourceFileName, and answers a lookup with the name itself when no text was found.
 */
package tq.utils;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The program's texts, read from resources.xml. */
public class RES {

    /**
     * Must be set before parse is called.
     */
    public static String sResourceFileName;

    private static HashMap hmStrings = new HashMap();

    //  Reads <resources><string name="k">text</string>...
    public static void parse() {
        try {
            NodeList nlStrings = BaseParseObject.readDocument(sResourceFileName)
                .getElementsByTagName("string");
            for (int iIndex = 0; iIndex < nlStrings.getLength(); ++iIndex) {
                Element eString = (Element) nlStrings.item(iIndex);
                // A repeated name keeps the last text read.
                hmStrings.put(eString.getAttribute("name"), eString.getTextContent());
            }
        } catch (Exception e) {
            TQDebug.printStackTrace(e);
        }
    }

    //  The text, or the key when there is none
    public static String getString(String sKey) {
        String sText = (String) hmStrings.get(sKey);
        // For example getString("x") with no entry gives "x".
        return (sText == null) ? sKey : sText;
    }
}
