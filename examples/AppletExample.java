/*
 * A stand-in for the browser that hosts TQTestUIApplet: a frame holding the applet, and an
 * AppletStub whose code base is the current folder (the program folder) and whose parameter
 * "Build" comes from the system property Build. It does the browser's part and nothing more.
 *
 *     cd target && java -cp tqtestui.jar [-DBuild=<n>] ../examples/AppletExample.java
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Paths;

import javax.swing.JFrame;

import tq.testui.TQTestUIApplet;

@SuppressWarnings("removal")
public class AppletExample {

    public static void main(String[] args) throws Exception {
        final URL urlCodeBase = Paths.get("").toAbsolutePath().toUri().toURL();
        TQTestUIApplet taApplet = new TQTestUIApplet();
        taApplet.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return urlCodeBase; }
                public URL getCodeBase() { return urlCodeBase; }
                public String getParameter(String sName) { return System.getProperty(sName); }
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int iWidth, int iHeight) {}
            });
        JFrame fBrowser = new JFrame("Applet");
        fBrowser.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fBrowser.getContentPane().add(taApplet);
        taApplet.init();
        taApplet.start();
        fBrowser.setSize(400, 300);
        fBrowser.setVisible(true);
    }
}
