/*
 * Helpers the UI tests share: a writable temporary copy of src/main/dist, the main panel built
 * against such a copy, and searches of the component tree for menu items, toolbar buttons by
 * tooltip, any component by predicate and the showing dialog. waitFor polls for up to about ten
 * seconds, key delivers key events straight to listeners, and errors captures what a task prints
 * to System.err.
 */
package tq.testui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import static org.junit.Assert.assertTrue;

/** Test helpers: a copy of the program folder, the panel joined as the program joins it,
 * and ways to reach the window's parts. */
public class TestUI {

    //  A copy of src/main/dist, so that tests may write into it
    public static File programFolder() throws IOException {
        Path pSource = Paths.get("src/main/dist");
        Path pTarget = Files.createTempDirectory("tqtestui");
        try (Stream<Path> sFiles = Files.walk(pSource)) {
            // Files.walk visits each directory before its entries, so every target directory
            // exists before files are copied into it.
            for (Path p : (Iterable<Path>) sFiles::iterator) {
                // The relative path is turned into a string before resolving, so it is resolved
                // against the target as a plain name.
                Path pTo = pTarget.resolve(pSource.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(pTo);
                else Files.copy(p, pTo, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return pTarget.toFile();
    }

    public static void write(File fDir, String sName, String sText) throws IOException {
        File fFile = new File(fDir, sName);
        fFile.getParentFile().mkdirs();
        Files.write(fFile.toPath(), sText.getBytes("UTF-8"));
    }

    //  As TQTestApp joins it, from the program folder fDir
    public static UnifiedUIJPanel start(File fDir) throws Exception {
        // The name ends in a backslash, as Windows names do; UnixNames.localString turns such
        // backslashes into slashes, as ConfigFileTest checks.
        String sSource = "file:" + fDir.getPath() + "/resources\\";
        UnifiedUIJPanel uiMain = new UnifiedUIJPanel(new JFrame(), null, false);
        // The resource file name must be set before parse reads it.
        tq.utils.RES.sResourceFileName = sSource + "resources.xml";
        tq.utils.RES.parse();
        // setSourceDirectory is called both before and after jbInit; keep both calls when changing
        // this order.
        uiMain.setSourceDirectory(sSource, sSource, null);
        uiMain.jbInit();
        uiMain.setSourceDirectory(sSource, sSource, null);
        uiMain.GetApplicationFrame().setSize(400, 300);
        uiMain.GetApplicationFrame().setVisible(true);
        return uiMain;
    }

    public static JMenuItem item(JFrame fFrame, String sMenu, String sItem) {
        // Every menu bar component must be a JMenu or the cast fails; a menu's items are reached
        // through getMenuComponents because they live in its popup, not among its own components.
        for (Component cMenu : fFrame.getJMenuBar().getComponents()) {
            if (!((JMenu) cMenu).getText().equals(sMenu)) continue;
            for (Component cItem : ((JMenu) cMenu).getMenuComponents()) {
                // Separators and other non-item components are skipped; the first item with
                // matching text in the first matching menu wins.
                if (cItem instanceof JMenuItem && ((JMenuItem) cItem).getText().equals(sItem))
                    return (JMenuItem) cItem;
            }
        }
        // Fails the test with the menu path that was not found instead of returning null.
        throw new AssertionError("no " + sMenu + " > " + sItem);
    }

    public static void pick(JFrame fFrame, String sMenu, String sItem) {
        item(fFrame, sMenu, sItem).doClick();
    }

    //  The toolbar button with this tooltip
    public static AbstractButton button(Container cIn, String sTip) {
        return (AbstractButton) find(cIn, c -> c instanceof AbstractButton
            && sTip.equals(((AbstractButton) c).getToolTipText()));
    }

    public static Component find(Container cIn, java.util.function.Predicate<Component> pWhich) {
        // Searches depth first, testing each child before its own children, and returns the first
        // match; the container itself is never tested, and null means nothing matched.
        for (Component c : cIn.getComponents()) {
            if (pWhich.test(c)) return c;
            if (c instanceof Container) {
                Component cFound = find((Container) c, pWhich);
                if (cFound != null) return cFound;
            }
        }
        return null;
    }

    public static void waitFor(String sWhat, BooleanSupplier bsDone) throws InterruptedException {
        // Up to 200 tries 50 ms apart, about ten seconds; the final check runs once more, so a
        // condition that comes true after the last sleep still passes.
        for (int iTry = 0; iTry < 200 && !bsDone.getAsBoolean(); ++iTry) Thread.sleep(50);
        assertTrue(sWhat, bsDone.getAsBoolean());
    }

    //  A key pressed and typed, to the component's key listeners whatever has the focus
    public static void key(Component cTo, int iCode, char cKey) {
        // Listeners are called directly on the caller's thread, with no event queue or focus
        // involved; the events carry time 0 and no modifiers.
        for (java.awt.event.KeyListener klTo : cTo.getKeyListeners()) {
            klTo.keyPressed(new KeyEvent(cTo, KeyEvent.KEY_PRESSED, 0, 0, iCode, cKey));
            // A typed event follows only for a real character, and it carries VK_UNDEFINED as AWT
            // expects of typed events.
            if (cKey != KeyEvent.CHAR_UNDEFINED)
                klTo.keyTyped(new KeyEvent(cTo, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, cKey));
        }
    }

    //  The modal dialog that is showing
    public static JDialog dialog() throws InterruptedException {
        // A one-element array lets the lambda hand back the dialog it found.
        JDialog[] adFound = new JDialog[1];
        waitFor("a dialog", () -> {
            for (Window w : Window.getWindows()) {
                // Any showing JDialog counts, and when several show the last in Window.getWindows
                // wins.
                if (w instanceof JDialog && w.isShowing()) adFound[0] = (JDialog) w;
            }
            return adFound[0] != null;
        });
        return adFound[0];
    }

    //  What r writes to System.err
    public static String errors(Runnable r) {
        PrintStream psOld = System.err;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Autoflush is on so all output reaches the buffer before it is read.
        System.setErr(new PrintStream(baos, true));
        try {
            r.run();
        } finally {
            // System.err is put back even if r throws; the exception then passes on and the
            // captured text is lost.
            System.setErr(psOld);
        }
        return baos.toString();
    }
}
