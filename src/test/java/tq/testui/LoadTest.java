/*
 * Starts the full panel in a fresh program folder for each test and works its menus and buttons as
 * a user would. It checks the window title after Load, when Run becomes enabled, which course,
 * lesson and part items each product and course enables, and loading from a build-number folder.
 */
package tq.testui;

import java.awt.Choice;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static tq.testui.TestUI.*;

/** Load, the course menus and the build number, in the running panel. */
public class LoadTest {

    private File fDir;
    private UnifiedUIJPanel uiMain;
    private JFrame fFrame;

    @Before
    public void setUp() throws Exception {
        fDir = programFolder();
        uiMain = start(fDir);
        fFrame = uiMain.GetApplicationFrame();
    }

    @After
    public void tearDown() {
        // Disposing the frame ends the panel between tests.
        fFrame.dispose();
    }

    private void load() {
        button(fFrame, "Load").doClick();
    }

    @Test
    public void loadParsesThePickedLessonAndEnablesRun() {
        load();
        // The title ends with the part, the lesson number and the letter.
        assertEquals("Typequick v11.2.1, Lesson 1 A", fFrame.getTitle());
        assertTrue(button(fFrame, "Run").isEnabled());
        pick(fFrame, "LessonPart", "A Report");
        load();
        assertTrue(fFrame.getTitle().endsWith(", Report 1 A"));
        pick(fFrame, "LessonPart", "Dance");
        load();
        assertTrue(fFrame.getTitle().endsWith(", Dance 1"));
    }

    @Test
    public void aMissingLessonLeavesRunDisabledAndIsLogged() {
        pick(fFrame, "Lesson", "2");
        // No file exists for lesson 2, so the log from load names the path it looked for.
        String sLog = errors(this::load);
        assertTrue(sLog, sLog.contains("TFS Keyboard/02/lesson2a.xml"));
        assertFalse(button(fFrame, "Run").isEnabled());
    }

    @Test
    public void aKeypadLessonSwitchesTheChoiceToKeypads() {
        pick(fFrame, "Product", "LTT");
        pick(fFrame, "Course", "Keypad");
        load();
        Choice cKeyboards = (Choice) find(fFrame, c -> c instanceof Choice);
        // The Choice now lists seven keypads, with Standard Keypad picked.
        assertEquals(7, cKeyboards.getItemCount());
        assertEquals("Standard Keypad", cKeyboards.getSelectedItem());
    }

    @Test
    public void courseMenusFollowTheProductAndCourse() {
        // Keypad is off for the default product until LTT is picked.
        assertFalse(item(fFrame, "Course", "Keypad").isEnabled());
        pick(fFrame, "Product", "LTT");
        for (String sCourse : new String[] {"Keypad", "HenKan", "Hiragana", "Katakana", "Speed",
            "Accuracy", "Advanced", "Elite"}) assertTrue(sCourse, item(fFrame, "Course", sCourse).isEnabled());
        assertFalse(item(fFrame, "Course", "Royal Challenge").isEnabled());

        pick(fFrame, "Course", "Hiragana");
        assertTrue(item(fFrame, "Language", "Japanese").isSelected());

        pick(fFrame, "Course", "Keypad");
        for (String sLesson : new String[] {"0", "1", "2", "3", "4", "10"})
            assertEquals(sLesson, "123".contains(sLesson), item(fFrame, "Lesson", sLesson).isEnabled());
        for (String sPart : new String[] {"A", "A Report", "B", "B Report", "A Extension", "C", "Dance"})
            assertEquals(sPart, sPart.matches("[AB]( Report)?"), item(fFrame, "LessonPart", sPart).isEnabled());
    }

    @Test
    public void theBuildNumberLoadsFromItsFolder() throws Exception {
        write(fDir, "3/Engtfs/TFS Keyboard/04/lesson4a.xml", "<lesson><text>ab</text></lesson>");
        pick(fFrame, "Lesson", "4");
        JTextField tfBuild = (JTextField) find(fFrame, c -> c instanceof JTextField);
        tfBuild.setText("3");
        // postActionEvent fires the field's action listeners as Enter would.
        tfBuild.postActionEvent();
        JLabel lStatus = (JLabel) find(fFrame.getContentPane(), c -> c instanceof JLabel);
        // The status must come to name the layout under the 3/ folder; waitFor polls until it
        // does.
        waitFor("the layout from 3/", () -> lStatus.getText().contains("/3/Engtfs/keyboards/layouts/keyboards/uskbd.xml"));
        load();
        // Lesson 4 exists only under 3/, written above, so it loads from there.
        assertEquals("Typequick v11.2.1, Lesson 4 A", fFrame.getTitle());
        assertTrue(button(fFrame, "Run").isEnabled());
    }
}
