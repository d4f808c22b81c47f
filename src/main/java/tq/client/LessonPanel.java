/*
 * Runs a lesson on its own thread: run wakes every 1000 / iFrameRate ms and, under the panel's
 * lock, moves the labels, may auto-type the next character and draws a whole frame into a back
 * image, which is then swapped with the shown one. paintComponent only copies the shown image.
 * Typed characters reach the lessonList through typeKey, while Escape and F2 to F4 go to the
 * holding BaseLessonPanel on the event thread. run reads the scene number and lesson once when it
 * starts, so the lesson must be loaded before the thread runs.
 */
package tq.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import tq.inpdev.keyCache;
import tq.objects.lessonList;
import tq.objects.lessonScore;
import tq.utils.BaseParseObject;
import tq.utils.ConfigFile;
import tq.utils.RES;
import tq.utils.TQDebug;

/** The scene: plays a loaded lesson, drawing each frame into an offscreen image. */
public class LessonPanel extends tq.utils.ClientBasePanel implements Runnable {

    //  A frame is being drawn
    public volatile boolean bInPaint;

    /**
     * Static, so shared by every panel; when set, typeKey logs each character.
     */
    private static boolean bLogKeys;

    private BaseLessonPanel blpParent;
    private keyCache kcKeys;
    private lessonList llLesson;
    /**
     * Labels of all layers in layer order, so later layers are drawn over earlier ones; aiLabelX
     * and aiLabelY hold their current positions at the same indices.
     */
    private ArrayList alLabels = new ArrayList();
    private int[] aiLabelX = new int[0];
    private int[] aiLabelY = new int[0];
    /**
     * Must be above 0, since run divides 1000 by it: 25 gives a 40 ms wait.
     */
    private int iFrameRate = 25;
    private String sLessonName = "";
    private Font fText = new Font(Font.DIALOG, Font.PLAIN, 16);
    /**
     * Written by the event thread and read each frame by the scene thread.
     */
    private volatile int iAutoRunFrames;
    private boolean bPaused;
    /**
     * True while the scene thread is inside its locked frame step.
     */
    private volatile boolean bRedrawScheduled;
    private volatile boolean bEnd;
    /**
     * Raised by each load; a run loop whose remembered number no longer matches stops at its next
     * wake.
     */
    private volatile int iScene;
    /**
     * The image paintComponent shows; only the swap at the end of drawFrame replaces it.
     */
    private volatile BufferedImage biFrame;
    /**
     * Drawn into, then swapped; reused while the panel keeps its size.
     */
    private BufferedImage biBack;

    /**
     * The panel is made focusable so it can receive keys; control keys reach the parent later on
     * the event thread, and typed characters go straight to typeKey.
     */
    public LessonPanel(BaseLessonPanel blpParent, Frame fFrame, keyCache kcKeys) {
        this.blpParent = blpParent;
        this.kcKeys = kcKeys;
        setFocusable(true);
        addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent ke) {
                    switch (ke.getKeyCode()) {
                    case KeyEvent.VK_ESCAPE:
                        SwingUtilities.invokeLater(() -> blpParent.requestStop());
                        break;
                    case KeyEvent.VK_F2:
                        SwingUtilities.invokeLater(() -> blpParent.requestReport());
                        break;
                    case KeyEvent.VK_F3:
                        SwingUtilities.invokeLater(() -> blpParent.requestLessonReport());
                        break;
                    case KeyEvent.VK_F4:
                        SwingUtilities.invokeLater(() -> blpParent.requestLessonStop());
                        break;
                    }
                }

                // Enter and printable characters pass; Backspace and other control characters
                // below space, Delete and CHAR_UNDEFINED are dropped.
                public void keyTyped(KeyEvent ke) {
                    char cKey = ke.getKeyChar();
                    if (cKey == '\n' || (cKey >= ' ' && cKey != KeyEvent.VK_DELETE
                        && cKey != KeyEvent.CHAR_UNDEFINED)) typeKey(cKey);
                }
            });
    }

    public static void loadDebugPreferences(ConfigFile cfFile, boolean bLogAll) {
        // bLogAll overrides client.logkeys, and "true" in any case turns logging on.
        bLogKeys = bLogAll || "true".equalsIgnoreCase(cfFile.getString("client.logkeys"));
    }

    /**
     * Waits for any frame being drawn, since frames are drawn under the same lock.
     */
    public synchronized void setKeys(keyCache kcKeys) {
        this.kcKeys = kcKeys;
    }

    //  Takes a loaded lesson and its labels, and marks a new scene
    public synchronized void loadAnimationLists(ArrayList alLayers, lessonList llLesson) {
        this.llLesson = llLesson;
        alLabels = new ArrayList();
        for (int iLayer = 0; iLayer < alLayers.size(); ++iLayer) {
            alLabels.addAll((ArrayList) alLayers.get(iLayer));
        }
        resetLabels();
        bEnd = false;
        // A thread running an older scene sees the new number and stops without calling
        // endedLesson.
        ++iScene;
    }

    /**
     * Not locked; the new rate applies from the next sleep.
     */
    public void startingLesson(int iFrameRate, String sLessonName) {
        this.iFrameRate = iFrameRate;
        this.sLessonName = sLessonName;
    }

    //  Null is the default face; LTT is larger
    public void loadFonts(Graphics g, String sFontName, boolean bLTT) {
        // Key labels later derive their size from this font.
        fText = new Font((sFontName == null) ? Font.DIALOG : sFontName, Font.PLAIN,
            bLTT ? 22 : 16);
    }

    //  AutoRun types a key every iFrames frames; 0 is off
    public void setAutoRunSpeed(int iFrames) {
        // At 25 frames a second, 5 types five keys a second.
        iAutoRunFrames = iFrames;
    }

    public synchronized void pause(boolean bPause) {
        // While paused, run still wakes each period but skips the frame step, so nothing moves or
        // is drawn and auto-run stops counting.
        bPaused = bPause;
    }

    //  A frame is due but not yet drawn
    public boolean redrawScheduled() {
        return bRedrawScheduled;
    }

    //  Rewinds the loaded lesson and its score, ready to run again
    public synchronized void restartLesson() {
        // The iScene count is unchanged, so a running thread carries on; its own finished flag
        // stays set, so finishedLesson is not called again for this scene.
        if (llLesson != null) llLesson.restart();
        resetLabels();
        bEnd = false;
    }

    //  Also before the scene's thread starts: it then ends at once
    public void end() {
        bEnd = true;
    }

    /**
     * Labels without x or y start at 0.
     */
    private void resetLabels() {
        aiLabelX = new int[alLabels.size()];
        aiLabelY = new int[alLabels.size()];
        for (int iLabel = 0; iLabel < alLabels.size(); ++iLabel) {
            BaseParseObject bpoLabel = (BaseParseObject) alLabels.get(iLabel);
            aiLabelX[iLabel] = bpoLabel.getInt("x", 0);
            aiLabelY[iLabel] = bpoLabel.getInt("y", 0);
        }
    }

    private synchronized void typeKey(char cKey) {
        // Read once, so a load during this call can't change the lesson in use.
        lessonList llNow = llLesson;
        if (llNow == null) return;
        if (bLogKeys) TQDebug.println("Key: " + cKey);
        // A wrong key after the lesson is done stays silent.
        if (!llNow.typeCharacter(cKey) && !llNow.isDone() && lessonList.bErrorBeep)
            Toolkit.getDefaultToolkit().beep();
    }

    //  The scene: a frame each 1000 / frame rate ms until ended or superseded
    public void run() {
        // Kept for the life of this thread, so a later load never reaches it.
        int iMyScene = iScene;
        lessonList llScene = llLesson;
        int iFrames = 0;
        boolean bFinished = false;
        while (!bEnd && iMyScene == iScene) {
            try {
                // An interrupt only shortens this wait.
                Thread.sleep(1000 / iFrameRate);
            } catch (InterruptedException ie) {
            }
            synchronized (this) {
                // Skipping here also skips the repaint and the finish check.
                if (bPaused || iMyScene != iScene) continue;
                bRedrawScheduled = true;
                moveLabels();
                // With a value of 5, the fifth drawn frame types a key and the counter starts
                // again; 0 never types.
                if (iAutoRunFrames > 0 && ++iFrames >= iAutoRunFrames) {
                    iFrames = 0;
                    char cNext = llScene.nextCharacter();
                    // 0 means there is nothing to type.
                    if (cNext != 0) typeKey(cNext);
                }
                bInPaint = true;
                drawFrame(llScene);
                bInPaint = false;
                bRedrawScheduled = false;
            }
            // Outside the lock: repaint only asks for paintComponent, which reads biFrame without
            // locking.
            repaint();
            // bFinished makes finishedLesson fire once per thread.
            if (!bFinished && llScene.isDone()) {
                bFinished = true;
                // With no right keys, %kpm% labels keep the previous lesson's value.
                if (llScene.getScore().iKeystrokes > 0)
                    lessonScore.iLastKPM = llScene.getScore().kpm();
                SwingUtilities.invokeLater(() -> blpParent.finishedLesson());
            }
        }
        // Only when this thread still owns the current scene, that is when it was stopped by end
        // rather than replaced by a newer load.
        if (iMyScene == iScene) SwingUtilities.invokeLater(() -> blpParent.endedLesson());
    }

    //  Labels move by dx, dy a frame, wrapping round the panel
    private void moveLabels() {
        // Arrays and list are rebuilt together by resetLabels, so the indices match.
        for (int iLabel = 0; iLabel < aiLabelX.length; ++iLabel) {
            BaseParseObject bpoLabel = (BaseParseObject) alLabels.get(iLabel);
            aiLabelX[iLabel] = wrap(aiLabelX[iLabel] + bpoLabel.getInt("dx", 0), getWidth());
            aiLabelY[iLabel] = wrap(aiLabelY[iLabel] + bpoLabel.getInt("dy", 0), getHeight());
        }
    }

    private static int wrap(int iValue, int iRange) {
        // For -3 and a range of 100: -3 % 100 is -3, plus 100 is 97, and 97 % 100 is 97. A range
        // of 0, before layout, leaves the value as it is.
        return (iRange > 0) ? ((iValue % iRange) + iRange) % iRange : iValue;
    }

    private void drawFrame(lessonList llScene) {
        // BufferedImage needs sizes of at least 1.
        int iWidth = Math.max(getWidth(), 1);
        int iHeight = Math.max(getHeight(), 1);
        if (biBack == null || biBack.getWidth() != iWidth || biBack.getHeight() != iHeight)
            biBack = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = biBack.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.white);
        g.fillRect(0, 0, iWidth, iHeight);
        g.setFont(fText);
        FontMetrics fm = g.getFontMetrics();
        int iLine = fm.getHeight();

        g.setColor(Color.darkGray);
        g.drawString(sLessonName, 10, iLine);
        g.setColor(Color.blue);
        for (int iLabel = 0; iLabel < aiLabelX.length; ++iLabel) {
            String sLabel = ((BaseParseObject) alLabels.get(iLabel)).getContent().trim();
            // %kpm% shows the last finished lesson's keys a minute.
            g.drawString(sLabel.replace("%kpm%", "" + lessonScore.iLastKPM),
                aiLabelX[iLabel], aiLabelY[iLabel]);
        }

        //  The keyboard fills the lower part, the mini hands under it
        keyCache kcNow = kcKeys;
        int iRows = (kcNow == null) ? 0 : kcNow.getRowCount();
        int iMaxKeys = 1;
        for (int iRow = 0; iRow < iRows; ++iRow) {
            // Each row starts half a key further right, so it needs its keys plus iRow / 2 plus 1:
            // row 2 with 12 keys needs 14.
            iMaxKeys = Math.max(iMaxKeys, kcNow.getKeys(iRow).length() + iRow / 2 + 1);
        }
        // The key size fits the widest row across the width and all rows plus one into the lower
        // half, clamped to 8..28; at 400 by 300 with 4 rows and 14 keys it is min(380 / 14, 150 /
        // 5) = 27.
        int iKey = Math.max(8, Math.min(28, Math.min((iWidth - 20) / iMaxKeys,
            (iHeight / 2) / (iRows + 1))));
        // 30 pixels are left below the keyboard for the mini hands.
        int iKeyboardTop = iHeight - iRows * iKey - 30;

        //  The text, what is typed in grey, the next character marked
        String sText = llScene.getText();
        // Two lines above the keyboard, but never above the second line.
        int iY = Math.max(iLine * 2, iKeyboardTop - iLine * 2);
        if (sText != null) {
            // One symbol for one character, so positions still match the lesson text.
            String sShown = sText.replace('\n', '\u21b5');
            int iPosition = llScene.getPosition();
            int iStart = 0;
            // Drops typed characters from the left until the typed part fits in half the width,
            // keeping the next character in view.
            while (iStart < iPosition
                && fm.stringWidth(sShown.substring(iStart, iPosition)) > iWidth / 2) ++iStart;
            int iX = 10;
            g.setColor(Color.gray);
            g.drawString(sShown.substring(iStart, iPosition), iX, iY);
            iX += fm.stringWidth(sShown.substring(iStart, iPosition));
            // getText gives null once the lesson is done and otherwise leaves the position inside
            // the text, so this one-character substring is in range.
            String sNext = sShown.substring(iPosition, iPosition + 1);
            g.setColor(Color.red);
            g.drawString(sNext, iX, iY);
            // At least 6 pixels wide, so a space is still marked.
            g.drawLine(iX, iY + 2, iX + Math.max(fm.stringWidth(sNext), 6), iY + 2);
            g.setColor(Color.black);
            g.drawString(sShown.substring(iPosition + 1), iX + fm.stringWidth(sNext), iY);
        }
        lessonScore lsScore = llScene.getScore();
        g.setColor(Color.darkGray);
        g.drawString(RES.getString("errors") + ": " + lsScore.iErrors + "   "
            + RES.getString("kpm") + ": " + lsScore.kpm(), 10, iY + iLine);

        // The key for the next character is drawn orange; null when there is no layout or no key
        // types it.
        int[] aiNext = (kcNow == null) ? null : kcNow.findKey(llScene.nextCharacter());
        g.setFont(fText.deriveFont(iKey * 0.55f));
        fm = g.getFontMetrics();
        for (int iRow = 0; iRow < iRows; ++iRow) {
            String sKeys = kcNow.getKeys(iRow);
            int iX = 10 + iRow * iKey / 2;
            for (int iIndex = 0; iIndex < sKeys.length(); ++iIndex) {
                char cKey = sKeys.charAt(iIndex);
                // The space bar is 6 keys wide and follows a 2-key gap.
                int iKeyWidth = (cKey == ' ') ? iKey * 6 : iKey;
                if (cKey == ' ') iX += iKey * 2;
                boolean bNext = aiNext != null && aiNext[0] == iRow && aiNext[1] == iIndex;
                g.setColor(bNext ? Color.orange : Color.lightGray);
                g.fillRect(iX, iKeyboardTop + iRow * iKey, iKeyWidth - 2, iKey - 2);
                g.setColor(Color.black);
                g.drawRect(iX, iKeyboardTop + iRow * iKey, iKeyWidth - 2, iKey - 2);
                g.drawString(String.valueOf(cKey), iX + 3, iKeyboardTop + iRow * iKey + fm.getAscent());
                iX += iKeyWidth;
            }
        }
        Rectangle[] arHands = (kcNow == null) ? null : kcNow.getMiniHands();
        // The finger digit of the next key, which matches the hand rectangle's index.
        int iFinger = (aiNext == null) ? -1 : kcNow.getFinger(aiNext[0], aiNext[1]);
        for (int iIndex = 0; arHands != null && iIndex < arHands.length; ++iIndex) {
            // A copy, so the layout's own rectangles are not moved.
            Rectangle rFinger = new Rectangle(arHands[iIndex]);
            rFinger.translate(10, iHeight - 26);
            g.setColor((iIndex == iFinger) ? Color.orange : Color.lightGray);
            g.fill(rFinger);
            g.setColor(Color.black);
            g.draw(rFinger);
        }
        g.dispose();

        BufferedImage biShown = biFrame;
        // The finished image becomes visible in one write; the previous one is drawn over in the
        // next frame.
        biFrame = biBack;
        biBack = biShown;
    }

    //  Shows the last frame the scene drew
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        BufferedImage biShown = biFrame;
        if (biShown != null) g.drawImage(biShown, 0, 0, null);
    }
}
