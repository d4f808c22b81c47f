package tq.inpdev;

import java.awt.Rectangle;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tq.utils.BaseParseObject;

/** One parsed keyboard or keypad layout: rows of keys with their fingers. */
public class keyCache {

    //  Fingers: 0 left little .. 4 left thumb, 5 right thumb .. 9 right little
    private static final int[] FINGER_HEIGHTS = {12, 16, 18, 16, 9, 9, 16, 18, 16, 12};

    private String sDirectory;
    private ArrayList alKeys = new ArrayList();
    private ArrayList alShift = new ArrayList();
    private ArrayList alFingers = new ArrayList();
    private Rectangle[] arMiniHands;

    public keyCache(String sDirectory) {
        this.sDirectory = sDirectory;
    }

    //  Reads <keyboard><row keys=".." shift=".." fingers=".."/>...
    public void parse(String sFile) throws Exception {
        NodeList nlRows = BaseParseObject.readDocument(sFile).getElementsByTagName("row");
        ArrayList alNewKeys = new ArrayList();
        ArrayList alNewShift = new ArrayList();
        ArrayList alNewFingers = new ArrayList();
        for (int iRow = 0; iRow < nlRows.getLength(); ++iRow) {
            Element eRow = (Element) nlRows.item(iRow);
            String sKeys = eRow.getAttribute("keys");
            String sFingers = eRow.getAttribute("fingers");
            if (sFingers.length() != sKeys.length())
                throw new Exception(sFile + ": row " + (iRow + 1) + " needs a finger a key");
            alNewKeys.add(sKeys);
            alNewShift.add(eRow.getAttribute("shift"));
            alNewFingers.add(sFingers);
        }
        alKeys = alNewKeys;
        alShift = alNewShift;
        alFingers = alNewFingers;
    }

    public int getRowCount() {
        return alKeys.size();
    }

    public String getKeys(int iRow) {
        return (String) alKeys.get(iRow);
    }

    public int getFinger(int iRow, int iKey) {
        return ((String) alFingers.get(iRow)).charAt(iKey) - '0';
    }

    //  {row, key} of the key that types cKey, shifted or not, or null
    public int[] findKey(char cKey) {
        for (int iRow = 0; iRow < alKeys.size(); ++iRow) {
            int iKey = getKeys(iRow).indexOf(cKey);
            if (iKey < 0) iKey = ((String) alShift.get(iRow)).indexOf(cKey);
            if (iKey >= 0 && iKey < getKeys(iRow).length()) return new int[] {iRow, iKey};
        }
        return null;
    }

    //  Ten fingers, left hand then right, none marked
    public void prepareMiniHands() {
        Rectangle[] arHands = new Rectangle[10];
        for (int iFinger = 0; iFinger < 10; ++iFinger) {
            int iHeight = FINGER_HEIGHTS[iFinger];
            arHands[iFinger] = new Rectangle(iFinger * 8 + ((iFinger > 4) ? 6 : 0),
                18 - iHeight, 6, iHeight);
        }
        arMiniHands = arHands;
    }

    //  The mini hands' fingers, or null before prepareMiniHands
    public Rectangle[] getMiniHands() {
        return arMiniHands;
    }
}
