/*
 * Runs TQTestUIApplet as a browser would, with an AppletStub giving src/main/dist as document and
 * code base and "0" for the Build parameter. Placed in a JFrame before init, the applet builds
 * seven menus, an enabled Load button and a layout status under src/main/dist/resources;
 * initialised with no frame around it, it gets no menu bar.
 */
package tq.testui;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.Test;

import static org.junit.Assert.*;
import static tq.testui.TestUI.*;

/** The applet in a frame, with this test in the browser's place. */
@SuppressWarnings("removal")
public class TQTestUIAppletTest {

    @Test
    public void initInAFrameShowsTheMenusToolbarAndLayoutAndAloneNothing() throws Exception {
        // An absolute file URL, so the status path checked below ends in src/main/dist/resources.
        URL urlCodeBase = new File("src/main/dist").getAbsoluteFile().toURI().toURL();
        AppletStub asBrowser = new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return urlCodeBase; }
                public URL getCodeBase() { return urlCodeBase; }
                // Only Build has a value; every other parameter reads as null.
                public String getParameter(String sName) { return "Build".equals(sName) ? "0" : null; }
                // No applet context is given, so init must not need one.
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int iWidth, int iHeight) {}
            };
        TQTestUIApplet taApplet = new TQTestUIApplet();
        taApplet.setStub(asBrowser);
        JFrame fBrowser = new JFrame();
        // The applet is put in a frame before init; the second case below shows init builds
        // nothing without it.
        fBrowser.getContentPane().add(taApplet);
        taApplet.init();
        Component[] acMenus = taApplet.getJMenuBar().getComponents();
        assertEquals(7, acMenus.length);
        assertEquals("Product", ((JMenu) acMenus[0]).getText());
        assertTrue(button(taApplet, "Load").isEnabled());
        JLabel lStatus = (JLabel) find(taApplet.getContentPane(), c -> c instanceof JLabel);
        // Only the end of the path is checked, since the start depends on where the project lies.
        assertTrue(lStatus.getText(), lStatus.getText().endsWith("src/main/dist/resources/Engtfs/keyboards/layouts/keyboards/uskbd.xml"));
        fBrowser.dispose();

        //  Without a frame around it the applet stays empty
        TQTestUIApplet taAlone = new TQTestUIApplet();
        taAlone.setStub(asBrowser);
        taAlone.init();
        assertNull(taAlone.getJMenuBar());
    }
}
