/*
 * Holds a static debug switch and output stream: loadStatus sets both from a config key, println
 * writes only while the switch is on, and stack traces print either way.
 */
package tq.utils;

import java.io.FileOutputStream;
import java.io.PrintStream;

/** Debug output, switched on by name.debug=true. */
public class TQDebug {

    private static boolean bDebug;
    private static PrintStream psOut = System.err;

    //  Output goes to sDirectory + sName + ".log", or System.err when sDirectory is null
    public static void loadStatus(ConfigFile cfFile, String sDirectory, String sName) {
        // A missing key gives null, so debugging stays off.
        bDebug = "true".equalsIgnoreCase(cfFile.getString(sName + ".debug"));
        // Reset first so a later call without a log file drops the previous stream.
        psOut = System.err;
        if (bDebug && sDirectory != null) {
            try {
                // Autoflush is on, so each line reaches the file at once.
                psOut = new PrintStream(new FileOutputStream(
                    sDirectory + sName + ".log"), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void println(String sText) {
        if (bDebug) psOut.println(sText);
    }

    public static void printStackTrace(Throwable e) {
        e.printStackTrace(bDebug ? psOut : System.err);
    }
}
