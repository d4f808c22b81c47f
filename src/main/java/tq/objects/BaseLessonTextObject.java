package tq.objects;

import org.w3c.dom.Element;

/** One <text> of a lesson, to be typed. */
public class BaseLessonTextObject extends tq.utils.BaseParseObject {

    //  A run of spaces is typed as one space
    public static boolean bOneSpace;
    //  A line break is typed with Enter, else as a space
    public static boolean bEnterKey = true;

    public BaseLessonTextObject(Element eElement) {
        super(eElement);
    }

    //  The text as it is to be typed
    public String getText() {
        String sText = getContent().trim().replace("\r\n", "\n").replace('\r', '\n');
        if (!bEnterKey) sText = sText.replace('\n', ' ');
        if (bOneSpace) sText = sText.replaceAll(" {2,}", " ");
        return sText;
    }
}
