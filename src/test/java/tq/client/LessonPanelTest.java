/*
 * Drives a LessonPanel on its own thread against a stub parent that counts finish and end
 * callbacks, checking they fire once each, not at all for a superseded scene, and that an early
 * end still stops the next run. It also paints a label into pixels to check that %kpm% is filled
 * from lessonScore.iLastKPM.
 */
package tq.client;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import tq.objects.LessonRulesTest;
import tq.objects.lessonScore;
import tq.parser.TypeQuickParser;

import static org.junit.Assert.*;
import static tq.testui.TestUI.waitFor;

/** The scene's own rules: one finish, one end (also one before the thread starts), a superseded scene, labels. */
public class LessonPanelTest {

    private int iFinished;
    private int iEnded;

    /**
     * Only the two counted callbacks matter; the request methods do nothing.
     */
    private BaseLessonPanel blpParent = new BaseLessonPanel() {
            public void requestReport() {}
            public void requestStop() {}
            public void requestLessonReport() {}
            public void requestLessonStop() {}
            public void endedLesson() { ++iEnded; }
            public void finishedLesson() { ++iFinished; }
        };

    private static void load(LessonPanel lpScene, String sLesson) throws Exception {
        TypeQuickParser tqpParser = LessonRulesTest.parse(sLesson);
        assertTrue(tqpParser.parse());
        lpScene.loadAnimationLists(tqpParser.getLayers(), tqpParser.getLesson());
    }

    @Test
    public void aSceneFinishesOnceAndEndsOnceWhenEnded() throws Exception {
        LessonPanel lpScene = new LessonPanel(blpParent, null, null);
        load(lpScene, "<lesson><text>a</text></lesson>");
        // With an AutoRun speed set the scene types by itself, so finishing needs no keys.
        lpScene.setAutoRunSpeed(1);
        Thread tScene = new Thread(lpScene);
        tScene.start();
        waitFor("finished", () -> iFinished == 1);
        // Gives the thread time to fire a second finish or end, if it would.
        Thread.sleep(300);
        lpScene.end();
        tScene.join(2000);
        // Runs nothing, but lets callbacks queued on the Swing event thread run before the counts
        // are read.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(1, iFinished);
        assertEquals(1, iEnded);

        //  An end that comes before the next run's thread starts still ends that run
        lpScene.restartLesson();
        lpScene.end();
        tScene = new Thread(lpScene);
        tScene.start();
        tScene.join(2000);
        // join has a timeout, so the liveness check tells an ended thread from one still waiting.
        assertFalse(tScene.isAlive());
    }

    @Test
    public void aSupersededSceneStopsQuietly() throws Exception {
        LessonPanel lpScene = new LessonPanel(blpParent, null, null);
        load(lpScene, "<lesson><text>a</text></lesson>");
        Thread tScene = new Thread(lpScene);
        tScene.start();
        Thread.sleep(100);
        // Loading new lists under the running thread supersedes it, and it must stop without
        // calling back.
        load(lpScene, "<lesson><text>b</text></lesson>");
        tScene.join(2000);
        assertFalse(tScene.isAlive());
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(0, iEnded + iFinished);
    }

    //  The scene's picture with this label, after a few frames
    private static int[] frameWith(String sLabel) throws Exception {
        LessonPanel lpScene = new LessonPanel(null, null, null);
        lpScene.setSize(200, 60);
        load(lpScene, "<lesson><layer><label x=\"5\" y=\"40\">" + sLabel + "</label></layer></lesson>");
        Thread tScene = new Thread(lpScene);
        tScene.start();
        Thread.sleep(300);
        // Pausing keeps the frame still while it is painted.
        lpScene.pause(true);
        BufferedImage biShown = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
        lpScene.paint(biShown.getGraphics());
        // Empty lists end the thread, as in the superseded case.
        lpScene.loadAnimationLists(new java.util.ArrayList(), null);
        return biShown.getRGB(0, 0, 200, 60, null, 0, 200);
    }

    @Test
    public void kpmInALabelShowsTheLastKPM() throws Exception {
        lessonScore.iLastKPM = 123;
        int[] aiKPM = frameWith("%kpm% KPM");
        assertArrayEquals(frameWith("123 KPM"), aiKPM);
        // A different number gives a different picture, so the match comes from the substituted
        // text and not from a label that draws alike whatever it holds.
        assertFalse(Arrays.equals(frameWith("124 KPM"), aiKPM));
    }
}
