package tq.objects;

import java.util.Random;

import org.w3c.dom.Element;

/** <mix letters="asdf" words="8" length="4"/>: random words of the letters. */
public class TextMixer extends BaseLessonTextObject {

    //  Words are spaced by one space, else by two
    public static boolean bOneSpace = true;

    //  Kept as given: each entry is a word with every letter moved on by one
    private static String[] asNaughtyWords = new String[0];
    private static Random rRandom = new Random();

    public TextMixer(Element eElement) {
        super(eElement);
    }

    public static void loadNaughtyWords(String sWords) {
        asNaughtyWords = sWords.split(",");
    }

    public String getText() {
        String sLetters = getAttribute("letters");
        int iLength = getInt("length", 4);
        StringBuffer sbText = new StringBuffer();
        if (sLetters.length() == 0) return "";
        for (int iWord = getInt("words", 0); iWord > 0; --iWord) {
            String sWord = null;
            for (int iTry = 0; iTry < 100 && sWord == null; ++iTry) {
                StringBuffer sbWord = new StringBuffer();
                while (sbWord.length() < iLength) {
                    sbWord.append(sLetters.charAt(rRandom.nextInt(sLetters.length())));
                }
                sWord = sbWord.toString();
                if (isNaughty(sWord)) sWord = null;
            }
            if (sWord == null) continue;
            if (sbText.length() > 0) sbText.append(bOneSpace ? " " : "  ");
            sbText.append(sWord);
        }
        return sbText.toString();
    }

    //  The word, moved on by one letter, holds a listed entry
    static boolean isNaughty(String sWord) {
        char[] acWord = sWord.toLowerCase().toCharArray();
        for (int iIndex = 0; iIndex < acWord.length; ++iIndex) {
            if (acWord[iIndex] >= 'a' && acWord[iIndex] <= 'z')
                acWord[iIndex] = (char) ('a' + (acWord[iIndex] - 'a' + 1) % 26);
        }
        String sMoved = new String(acWord);
        for (int iIndex = 0; iIndex < asNaughtyWords.length; ++iIndex) {
            if (asNaughtyWords[iIndex].length() > 0
                && sMoved.indexOf(asNaughtyWords[iIndex]) >= 0) return true;
        }
        return false;
    }
}
