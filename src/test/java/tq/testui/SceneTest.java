/*
 * Starts the full panel with a short lesson 1A and drives it as a user would: the keyboard Choice,
 * Load and Run, keys sent to the LessonPanel, the AutoRun speeds and AutoLesson menu items, and
 * the F-key and About dialogs. It reads the live lessonList through the panel's private parser
 * field to check position and errors. It treats no LessonPanel plus an enabled Load button as the
 * idle state after a scene ends.
 */
package tq.testui;

import java.awt.Choice;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tq.client.LessonPanel;
import tq.objects.lessonList;
import tq.objects.lessonScore;

import static org.junit.Assert.*;
import static tq.testui.TestUI.*;

/** The keyboard choice, Run, AutoRun, AutoLesson and the scene's keys, in the running panel. */
public class SceneTest {

    private File fDir;
    private UnifiedUIJPanel uiMain;
    private JFrame fFrame;

    @Before
    public void setUp() throws Exception {
        fDir = programFolder();
        // Two letters, so a typed run ends after a and b.
        write(fDir, "resources/Engtfs/TFS Keyboard/01/lesson1a.xml", "<lesson><text>ab</text></lesson>");
        uiMain = start(fDir);
        fFrame = uiMain.GetApplicationFrame();
    }

    @After
    public void tearDown() {
        fFrame.dispose();
    }

    private void click(String sTip) {
        button(fFrame, sTip).doClick();
    }

    private Component scene() {
        // null when no LessonPanel is in the content pane.
        return find(fFrame.getContentPane(), c -> c instanceof LessonPanel);
    }

    private boolean idle() {
        return scene() == null && button(fFrame, "Load").isEnabled();
    }

    private void key(int iCode, char cKey) {
        TestUI.key(scene(), iCode, cKey);
    }

    private lessonList lesson() throws Exception {
        // Read by reflection because the parser field is private.
        java.lang.reflect.Field fParser = UnifiedUIJPanel.class.getDeclaredField("parser");
        fParser.setAccessible(true);
        return ((tq.parser.TypeQuickParser) fParser.get(uiMain)).getLesson();
    }

    @Test
    public void theKeyboardChoiceParsesThePickedLayout() {
        JLabel lStatus = (JLabel) find(fFrame.getContentPane(), c -> c instanceof JLabel);
        assertTrue(lStatus.getText(), lStatus.getText().endsWith("keyboards/uskbd.xml"));
        Choice cKeyboards = (Choice) find(fFrame, c -> c instanceof Choice);
        for (String sKeyboard : new String[] {"UK Keyboard", "Dutch Keyboard"}) {
            cKeyboards.select(sKeyboard);
            // Choice.select fires no item event, so itemStateChanged is called by hand for each
            // pick.
            uiMain.itemStateChanged(new ItemEvent(cKeyboards, ItemEvent.ITEM_STATE_CHANGED,
                sKeyboard, ItemEvent.SELECTED));
        }
        // A layout that fails leaves the failure in the status, not the earlier UK name.
        assertTrue(lStatus.getText(), lStatus.getText().contains("dutchkbd.xml failed"));
        cKeyboards.select("UK Keyboard");
        // The event carries an empty item, yet the status must name ukkbd.xml, so the layout
        // follows the Choice's selection.
        uiMain.itemStateChanged(new ItemEvent(cKeyboards, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
        assertTrue(lStatus.getText(), lStatus.getText().matches("Parsed keyboard .*/ukkbd.xml"));
    }

    @Test
    public void runPlaysTheLessonUntilItIsTypedThenTheBlankPanelComesBack() throws Exception {
        // Cleared so the last check proves this run set it.
        lessonScore.iLastKPM = 0;
        click("Load");
        click("Run");
        // Load stays off while a scene plays.
        assertFalse(button(fFrame, "Load").isEnabled());
        key('A', 'a');
        Thread.sleep(100);
        key('X', 'x');
        // x where b is due is one error.
        assertEquals(1, lesson().getScore().iErrors);
        key('B', 'b');
        waitFor("the scene ends", this::idle);
        assertTrue(lessonScore.iLastKPM > 0);
    }

    @Test
    public void runOrEscapeWhilePlayingStopsTheScene() throws Exception {
        click("Load");
        click("Run");
        // A second Run while playing stops the scene.
        click("Run");
        waitFor("Run stops it", this::idle);
        click("Run");
        key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        waitFor("Escape stops it", this::idle);
    }

    @Test
    public void autoRunTypesAtThePickedSpeed() throws Exception {
        pick(fFrame, "Options", "Fast AutoRun");
        click("Load");
        click("Run");
        waitFor("typed by itself", this::idle);

        //  VSlow: a key each 20 frames at 25 a second
        pick(fFrame, "Options", "VSlow AutoRun");
        click("Run");
        Thread.sleep(1000);
        // At 25 frames a second a key comes every 0.8 s, so after 1 s at most one has been typed.
        assertTrue(lesson().getPosition() <= 1 && scene() != null);
        pick(fFrame, "Options", "No AutoRun");
        // Turning AutoRun off mid-scene freezes the position.
        int iPosition = lesson().getPosition();
        Thread.sleep(1000);
        assertEquals(iPosition, lesson().getPosition());
        // Run stops the scene left playing.
        click("Run");
    }

    @Test
    public void autoLessonRunsTheNextPartAndStopsWhereNoneFollows() throws Exception {
        pick(fFrame, "Options", "AutoLesson");
        pick(fFrame, "Options", "Fast AutoRun");
        click("Load");
        click("Run");
        waitFor("the report runs", () -> fFrame.getTitle().endsWith("Report 1 A"));
        Thread.sleep(500);
        // Still running after 500 ms, even on Fast AutoRun.
        assertNotNull(scene());
        //  The report ends at a key; there is no A Extension
        key('X', 'x');
        waitFor("the scene ends", this::idle);
        // With no next part, AutoLesson turns itself off.
        assertFalse(item(fFrame, "Options", "AutoLesson").isSelected());
    }

    @Test
    public void autoLessonPassesOverThePartsTheCourseDisables() throws Exception {
        write(fDir, "resources/Engltt/keypad/01/report1a.xml", "<lesson><text>1</text></lesson>");
        write(fDir, "resources/Engltt/keypad/01/lesson1b.xml", "<lesson><text>12</text></lesson>");
        pick(fFrame, "Product", "LTT");
        pick(fFrame, "Course", "Keypad");
        // Starting at the report, so the next enabled part is B.
        pick(fFrame, "LessonPart", "A Report");
        pick(fFrame, "Options", "AutoLesson");
        pick(fFrame, "Options", "Slow AutoRun");
        click("Load");
        click("Run");
        //  A Extension and its report are disabled for the keypad
        waitFor("B follows", () -> fFrame.getTitle().endsWith("Lesson 1 B"));
        click("Run");
    }

    @Test
    public void fKeysShowTheirMessagesAndAboutHoldsTheScene() throws Exception {
        // Long enough not to be finished while the dialogs are open.
        write(fDir, "resources/Engtfs/TFS Keyboard/01/lesson1a.xml", "<lesson><text>abcdefghijklmnopqrstuvwx</text></lesson>");
        click("Load");
        click("Run");
        int[] aiKeys = {KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4};
        String[] asShown = {"Show lesson analysis", "Show lesson report", "Stop lesson report"};
        for (int iKey = 0; iKey < 3; ++iKey) {
            key(aiKeys[iKey], KeyEvent.CHAR_UNDEFINED);
            // Each key opens a message box whose text starts with that key's own prompt.
            JDialog dShown = dialog();
            JOptionPane opMessage = (JOptionPane) find(dShown, c -> c instanceof JOptionPane);
            assertTrue(((String) opMessage.getMessage()).startsWith(asShown[iKey]));
            // Closed on the Swing event thread before the next key is sent.
            SwingUtilities.invokeAndWait(dShown::dispose);
        }

        pick(fFrame, "Options", "Normal AutoRun");
        // invokeLater because About is modal: a direct doClick would block this thread until the
        // box closed.
        SwingUtilities.invokeLater(() -> button(fFrame, "About").doClick());
        JDialog dAbout = dialog();
        int iPosition = lesson().getPosition();
        Thread.sleep(500);
        // Even with Normal AutoRun, the position does not move while About is open.
        assertEquals(iPosition, lesson().getPosition());
        SwingUtilities.invokeAndWait(dAbout::dispose);
        // Once About is gone, typing goes on by itself.
        waitFor("goes on", () -> {
            try {
                return lesson().getPosition() > iPosition;
            } catch (Exception e) {
                return false;
            }
        });
        click("Run");
    }
}
