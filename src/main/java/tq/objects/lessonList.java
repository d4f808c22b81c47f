package tq.objects;

import java.util.ArrayList;

import tq.utils.BaseParseObject;
import tq.utils.ConfigFile;
import tq.utils.TQDebug;

/** A lesson: its objects in file order, typed one character at a time. */
public class lessonList {

    //  The long character count is in force, else the short one
    public static boolean bLongLessons;
    //  An object with audience="n" is kept only when n is this
    public static int iTargetAudience;
    //  A wrong key beeps
    public static boolean bErrorBeep;

    private static boolean bLogObjects;

    private ArrayList alObjects = new ArrayList();
    private int iShortCount;
    private int iLongCount;
    private String sResourcesRoot = "";

    private int iObject;
    private String sText;
    private int iPosition;
    private int iTyped;
    private boolean bHadText;
    private boolean bDone;
    private lessonScore lsScore;

    public lessonList() {
        restart();
    }

    public static void loadDebugPreferences(ConfigFile cfFile, boolean bLogAll) {
        bLogObjects = bLogAll
            || "true".equalsIgnoreCase(cfFile.getString("lesson.logobjects"));
    }

    public void addObject(BaseParseObject bpoObject) {
        alObjects.add(bpoObject);
    }

    //  Done sooner when the count in force is above 0 and that many are typed right
    public void setCharacterCount(int iShortCount, int iLongCount) {
        this.iShortCount = iShortCount;
        this.iLongCount = iLongCount;
    }

    //  Base of the lesson's sounds
    public void setResourcesRoot(String sResourcesRoot) {
        this.sResourcesRoot = sResourcesRoot;
    }

    //  Rewinds the lesson and its score
    public synchronized void restart() {
        iObject = -1;
        sText = null;
        iPosition = 0;
        iTyped = 0;
        bHadText = false;
        bDone = false;
        lsScore = new lessonScore();
    }

    //  The lesson reaches its first objects when it is first used
    private void begin() {
        if (iObject < 0) nextObject();
    }

    //  Goes on to the next text, playing what it passes
    private void nextObject() {
        while (sText == null || iPosition >= sText.length()) {
            sText = null;
            iPosition = 0;
            if (++iObject >= alObjects.size()) {
                //  A lesson with no text waits for a key
                if (bHadText) finish();
                return;
            }
            BaseParseObject bpoObject = (BaseParseObject) alObjects.get(iObject);
            int iAudience = bpoObject.getInt("audience", iTargetAudience);
            if (iAudience != iTargetAudience) continue;
            if (bLogObjects) TQDebug.println("Lesson object: " + bpoObject);
            if (bpoObject instanceof audioObject) {
                ((audioObject) bpoObject).play(sResourcesRoot);
            } else if (bpoObject instanceof BaseLessonTextObject) {
                sText = ((BaseLessonTextObject) bpoObject).getText();
                if (sText.length() > 0) bHadText = true;
            }
        }
    }

    private void finish() {
        bDone = true;
        lsScore.finish();
    }

    //  Takes a typed character and says whether it was right
    public synchronized boolean typeCharacter(char cKey) {
        begin();
        if (bDone) return false;
        if (sText == null) {
            finish();
            return true;
        }
        boolean bRight = (cKey == sText.charAt(iPosition));
        lsScore.keyTyped(bRight);
        if (bRight) {
            ++iPosition;
            ++iTyped;
            int iCount = bLongLessons ? iLongCount : iShortCount;
            if (iCount > 0 && iTyped >= iCount) finish();
            else nextObject();
        }
        return bRight;
    }

    //  The character to type next, 0 when there is none
    public synchronized char nextCharacter() {
        begin();
        return (bDone || sText == null) ? 0 : sText.charAt(iPosition);
    }

    public synchronized boolean isDone() {
        return bDone;
    }

    //  The text being typed, or null
    public synchronized String getText() {
        begin();
        return bDone ? null : sText;
    }

    public int getPosition() {
        return iPosition;
    }

    public lessonScore getScore() {
        return lsScore;
    }
}
