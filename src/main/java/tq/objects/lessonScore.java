package tq.objects;

/** Keystrokes, errors and time of one run of a lesson. */
public class lessonScore {

    //  KPM of the last finished lesson
    public static int iLastKPM;

    public int iKeystrokes;
    public int iErrors;
    private long lStart;
    private long lEnd;

    //  A key was typed, right or wrong; the time runs from the first
    public void keyTyped(boolean bRight) {
        if (lStart == 0) lStart = System.currentTimeMillis();
        if (bRight) ++iKeystrokes;
        else ++iErrors;
    }

    public void finish() {
        lEnd = System.currentTimeMillis();
    }

    //  Right keys a minute
    public int kpm() {
        long lTime = ((lEnd != 0) ? lEnd : System.currentTimeMillis()) - lStart;
        if (lStart == 0 || lTime <= 0) return 0;
        return (int) (iKeystrokes * 60000L / lTime);
    }
}
