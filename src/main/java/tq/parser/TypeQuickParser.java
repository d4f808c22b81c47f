/*
 * Reads one lesson XML file whose root must be a lesson element, keeping its inputdevices, short
 * and long attributes. Its direct children are read in document order: each layer becomes a list
 * of labels, and text, mix and sound children become lesson objects in that order. Children
 * rejected by BaseParseObject.isForLanguage are skipped, as are unknown tags. The lesson and layer
 * getters return null until a parse succeeds.
 */
package tq.parser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tq.objects.BaseLessonTextObject;
import tq.objects.TextMixer;
import tq.objects.audioObject;
import tq.objects.lessonList;
import tq.utils.BaseParseObject;
import tq.utils.TQDebug;

/** Reads a lesson file into a lessonList and its layers of labels. */
public class TypeQuickParser {

    private String sSourceFile;
    private lessonList llLesson;
    private ArrayList alLayers;
    private int iShortCount;
    private int iLongCount;
    private String sInputDevices;

    //  Sounds are found through the lesson's setResourcesRoot, not sLessonRoot
    public TypeQuickParser(String sLessonRoot, String sSourceFile) {
        // Only the source file is kept.
        this.sSourceFile = sSourceFile;
    }

    //  False, and logged, when the file can't be read or isn't a lesson
    public boolean parse() {
        try {
            Element eLesson = BaseParseObject.readDocument(sSourceFile);
            if (!eLesson.getTagName().equals("lesson"))
                throw new Exception(sSourceFile + " is not a lesson");
            BaseParseObject bpoLesson = new BaseParseObject(eLesson);
            sInputDevices = bpoLesson.getAttribute("inputdevices");
            // An empty value falls back to keyboards.
            if (sInputDevices.length() == 0) sInputDevices = "keyboards";
            // Kept for the caller to pass on; 0 means no early end.
            iShortCount = bpoLesson.getInt("short", 0);
            iLongCount = bpoLesson.getInt("long", 0);
            // Created anew on each parse, so a second parse replaces earlier results instead of
            // adding to them.
            llLesson = new lessonList();
            alLayers = new ArrayList();
            for (Node nChild = eLesson.getFirstChild(); nChild != null;
                nChild = nChild.getNextSibling()) {
                // Text and comment nodes between elements are skipped.
                if (!(nChild instanceof Element)) continue;
                Element eChild = (Element) nChild;
                if (!BaseParseObject.isForLanguage(eChild)) continue;
                String sTag = eChild.getTagName();
                if (sTag.equals("layer")) alLayers.add(parseLayer(eChild));
                else if (sTag.equals("text")) llLesson.addObject(new BaseLessonTextObject(eChild));
                else if (sTag.equals("mix")) llLesson.addObject(new TextMixer(eChild));
                else if (sTag.equals("sound")) llLesson.addObject(new audioObject(eChild));
            }
            return true;
        } catch (Exception e) {
            TQDebug.printStackTrace(e);
            return false;
        }
    }

    //  The labels of a layer
    private ArrayList parseLayer(Element eLayer) {
        ArrayList alLabels = new ArrayList();
        for (Node nChild = eLayer.getFirstChild(); nChild != null;
            nChild = nChild.getNextSibling()) {
            // Only direct label children that pass the language check count; anything else in a
            // layer is ignored.
            if (nChild instanceof Element && ((Element) nChild).getTagName().equals("label")
                && BaseParseObject.isForLanguage((Element) nChild))
                alLabels.add(new BaseParseObject((Element) nChild));
        }
        return alLabels;
    }

    public lessonList getLesson() {
        return llLesson;
    }

    public ArrayList getLayers() {
        return alLayers;
    }

    public int getShortCharacterCount() {
        return iShortCount;
    }

    public int getLongCharacterCount() {
        return iLongCount;
    }

    //  "keyboards" or "keypads"
    public String inputDevices() {
        return sInputDevices;
    }
}
