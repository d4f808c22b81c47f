package tq.client;

import javax.swing.JLabel;

import tq.inpdev.keyCache;
import tq.utils.TQDebug;

/** Parses a keyboard layout into a keyCache and hands it to the lesson panel. */
public class ParseThread extends Thread {

    private keyCache kcKeys;
    private JLabel statusBar;
    private LessonPanel lpPanel;
    private String sKeyboard;
    private volatile boolean bFinished;

    public ParseThread(keyCache kcKeys, JLabel statusBar, LessonPanel lpPanel) {
        this.kcKeys = kcKeys;
        this.statusBar = statusBar;
        this.lpPanel = lpPanel;
    }

    public void setKeyboard(String sKeyboard) {
        this.sKeyboard = sKeyboard;
    }

    //  Never waits for the event thread: the caller may be waiting on it
    public void run() {
        try {
            statusBar.setText("Parsing keyboard " + sKeyboard);
            kcKeys.parse(sKeyboard);
            lpPanel.setKeys(kcKeys);
            statusBar.setText("Parsed keyboard " + sKeyboard);
        } catch (Exception e) {
            statusBar.setText("Keyboard " + sKeyboard + " failed: " + e);
            TQDebug.printStackTrace(e);
        } finally {
            bFinished = true;
        }
    }

    public boolean isFinished() {
        return bFinished;
    }
}
