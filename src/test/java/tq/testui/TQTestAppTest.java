/*
 * Starts the typing program through TQTestApp.main in a folder copied for each test, then checks
 * its menus, toolbar, build field, layout status and centred place, that closing it saves its
 * place for the next start, that debug settings send keys to the log, and that About opens and
 * closes its box. The started frame is kept in fApp so that tearDown disposes it, and TQDebug's
 * state is loaded again after each test so one test's debug settings do not reach the next.
 */
package tq.testui;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import tq.utils.ConfigFile;
import tq.utils.TQDebug;

import static org.junit.Assert.*;
import static tq.testui.TestUI.*;

/** The program as it is started: window, place, debug output and About. */
public class TQTestAppTest {

    /**
     * Set by startApp and disposed by tearDown; it stays null if no matching frame was found.
     */
    private JFrame fApp;

    private JFrame startApp(File fDir, String... asMore) throws Exception {
        // The default -b0 comes first and any extra arguments after it; the folder always comes
        // last, with a slash appended.
        List<String> lArgs = new ArrayList<>(Arrays.asList("-b0"));
        lArgs.addAll(Arrays.asList(asMore));
        lArgs.add("-d" + fDir.getPath() + "/");
        TQTestApp.main(lArgs.toArray(new String[0]));
        // Scans every frame and keeps the last showing one whose title starts with "Typequick", so
        // a frame left from an earlier start that is no longer showing is passed over.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().startsWith("Typequick")) fApp = (JFrame) f;
        }
        return fApp;
    }

    @After
    public void tearDown() {
        if (fApp != null) fApp.dispose();
        // TQDebug is reached by a static call, so its state outlives each test; it is loaded here
        // from a ConfigFile made with no file name.
        TQDebug.loadStatus(new ConfigFile(null), null, "TQClient");
    }

    @Test
    public void startShowsMenusToolbarAndLayoutCentred() throws Exception {
        // The status and field checks below show that the -b7 given here, after the default -b0,
        // is the build the window uses.
        JFrame fFrame = startApp(programFolder(), "-b7");
        List<String> lMenus = new ArrayList<>();
        for (Component c : fFrame.getJMenuBar().getComponents()) lMenus.add(((JMenu) c).getText());
        assertEquals(Arrays.asList("Product", "Course", "Language", "Lesson", "LessonPart",
            "Options", "Help"), lMenus);
        for (String sTip : new String[] {"Load", "Run", "About"}) assertNotNull(button(fFrame, sTip));
        assertEquals("Build #", ((JTextPane) find(fFrame, c -> c instanceof JTextPane)).getText());
        assertEquals("7", ((JTextField) find(fFrame, c -> c instanceof JTextField)).getText());
        assertEquals(12, ((Choice) find(fFrame, c -> c instanceof Choice)).getItemCount());
        JLabel lStatus = (JLabel) find(fFrame.getContentPane(), c -> c instanceof JLabel);
        assertTrue(lStatus.getText(), lStatus.getText().contains("/7/Engtfs/keyboards/layouts/keyboards/uskbd.xml"));
        Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
        // The 400 by 300 frame centred on the screen; for a 1920 by 1080 screen this is x 760, y
        // 390.
        java.awt.Rectangle rCentred = new java.awt.Rectangle((dScreen.width - 400) / 2,
            (dScreen.height - 300) / 2, 400, 300);
        //  Read off the screen: without a window manager the frame's own record of its place
        //  can keep a move that the X server reports late
        java.awt.Robot rScreen = new java.awt.Robot();
        // The top left screen pixel is taken as the background, so the frame must not cover that
        // corner.
        java.awt.Color cBack = rScreen.getPixelColor(0, 0);
        // For the 1920 by 1080 example the last pixels inside the frame are x 1159 and y 689.
        int iRight = rCentred.x + rCentred.width - 1, iBottom = rCentred.y + rCentred.height - 1;
        // Both inner corners must differ from the background and the pixels one step diagonally
        // outside them must match it, which holds only when the frame sits exactly on the centred
        // rectangle.
        waitFor(rCentred + " shown", () -> !cBack.equals(rScreen.getPixelColor(rCentred.x, rCentred.y))
            && !cBack.equals(rScreen.getPixelColor(iRight, iBottom))
            && cBack.equals(rScreen.getPixelColor(rCentred.x - 1, rCentred.y - 1))
            && cBack.equals(rScreen.getPixelColor(iRight + 1, iBottom + 1)));
    }

    //  Run in a JVM of its own by the test below: moves the window, then closes it
    public static void main(String[] args) throws Exception {
        // args[0] is the program folder passed by the test below.
        JFrame fFrame = new TQTestAppTest().startApp(new File(args[0]));
        //  The X server's own moves settle first
        Thread.sleep(1000);
        // Bounds are changed on the event thread; these are the values the next test expects to
        // find saved.
        SwingUtilities.invokeAndWait(() -> fFrame.setBounds(50, 60, 500, 350));
        Thread.sleep(1000);
        // Sends the same closing event the window manager would, so the frame's own closing
        // handling runs.
        SwingUtilities.invokeAndWait(() ->
            fFrame.dispatchEvent(new WindowEvent(fFrame, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    public void closingSavesThePlaceAndTheNextStartUsesIt() throws Exception {
        File fDir = programFolder();
        // Runs main above in a child JVM with this JVM's java and class path; its output goes to
        // the test's own output.
        Process pApp = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), TQTestAppTest.class.getName(), fDir.getPath())
            .inheritIO().start();
        // The child must end with exit code 0 before the saved file is read.
        assertEquals(0, pApp.waitFor());
        String sSaved = new String(Files.readAllBytes(new File(fDir, "tqtestui.properties").toPath()));
        assertTrue(sSaved, sSaved.contains("TQTestUI.width=500"));

        // Started again in the same folder, the frame must take the saved bounds; waitFor allows
        // for the placing to land late.
        JFrame fFrame = startApp(fDir);
        waitFor("placed as saved", () -> new java.awt.Rectangle(50, 60, 500, 350).equals(fFrame.getBounds()));
    }

    @Test
    public void debugOutputGoesToTheLogAndLogAllLogsKeys() throws Exception {
        File fDir = programFolder();
        // Turns debug and logall on in the copied folder before the program reads it.
        write(fDir, "tq.properties", "TQClient.debug=true\nclient.logall=true\n");
        JFrame fFrame = startApp(fDir);
        button(fFrame, "Load").doClick();
        button(fFrame, "Run").doClick();
        Component cScene = find(fFrame.getContentPane(), c -> c instanceof tq.client.LessonPanel);
        // Key code 'A' is 65, the same as KeyEvent.VK_A, with the typed character 'a'; the log
        // line checked below names the typed character.
        key(cScene, 'A', 'a');
        File fLog = new File(fDir, "TQClient.log");
        // The log may not exist yet, so a failed read counts as not logged and waitFor tries
        // again.
        waitFor("logged", () -> {
            try {
                return new String(Files.readAllBytes(fLog.toPath())).contains("Key: a");
            } catch (Exception e) {
                return false;
            }
        });
        button(fFrame, "Run").doClick();
    }

    @Test
    public void aboutShowsTheBoxAndOKClosesIt() throws Exception {
        JFrame fFrame = startApp(programFolder());
        // invokeLater keeps this thread free: a modal box's setVisible would hold the click until
        // the box closed, and dialog() must find it meanwhile.
        SwingUtilities.invokeLater(() -> button(fFrame, "About").doClick());
        JDialog dAbout = dialog();
        assertNotNull(find(dAbout, c -> c instanceof JLabel && "Version 1.0".equals(((JLabel) c).getText())));
        assertNotNull(find(dAbout, c -> c instanceof JLabel && "Copyright (c) 2002".equals(((JLabel) c).getText())));
        AbstractButton bOK = (AbstractButton) find(dAbout, c -> c instanceof AbstractButton);
        // invokeAndWait lets the click finish on the event thread before the box is checked as
        // hidden.
        SwingUtilities.invokeAndWait(bOK::doClick);
        assertFalse(dAbout.isShowing());
    }
}
