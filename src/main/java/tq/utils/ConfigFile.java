/*
 * Loads key=value settings from a properties file reached through a URL, then reads strings,
 * window positions and sizes from them, giving sentinel values for anything missing or malformed.
 * openFile must run before any getter finds values, and closeFile releases the stream.
 * saveProgramPosition works apart from the loaded values, rewriting a file on disk with a frame's
 * bounds.
 */
package tq.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

/** A properties file named by a URL, such as file:./tq.properties. */
public class ConfigFile {

    /**
     * Integer.MIN_VALUE rather than -1, because a negative x or y is a real screen position.
     */
    public static final int BAD_POS = Integer.MIN_VALUE;
    public static final int BAD_SIZE = -1;

    private String sFileName;
    private Properties pValues = new Properties();
    /**
     * Left open by a successful openFile until closeFile is called.
     */
    private InputStream isFile;

    public ConfigFile(String sFileName) {
        this.sFileName = sFileName;
    }

    public boolean openFile() {
        try {
            isFile = new URL(UnixNames.localString(sFileName)).openStream();
            pValues.load(isFile);
            return true;
        } catch (Exception e) {
            // On failure any opened stream is closed before false is returned.
            closeFile();
            return false;
        }
    }

    //  Ends the reading; the values stay
    public void closeFile() {
        try {
            if (isFile != null) isFile.close();
        } catch (Exception e) {
            TQDebug.printStackTrace(e);
        }
        // Reset so a second closeFile does nothing.
        isFile = null;
    }

    public String getString(String sKey) {
        return pValues.getProperty(sKey);
    }

    public int getXPos(String sName) {
        return getInt(sName + ".x", BAD_POS);
    }

    public int getYPos(String sName) {
        return getInt(sName + ".y", BAD_POS);
    }

    public int getWidth(String sName) {
        int iSize = getInt(sName + ".width", BAD_SIZE);
        // Zero or negative stored sizes also count as bad: "0" gives BAD_SIZE, -1.
        return (iSize > 0) ? iSize : BAD_SIZE;
    }

    public int getHeight(String sName) {
        int iSize = getInt(sName + ".height", BAD_SIZE);
        return (iSize > 0) ? iSize : BAD_SIZE;
    }

    private int getInt(String sKey, int iBad) {
        try {
            // A missing key gives null and a NullPointerException, caught like a format error: "
            // 12 " gives 12, while absent or "abc" gives iBad.
            return Integer.parseInt(getString(sKey).trim());
        } catch (Exception e) {
            return iBad;
        }
    }

    //  Writes the frame's place into sFile, keeping its other keys
    public void saveProgramPosition(java.awt.Frame fFrame, String sFile, String sName) {
        try {
            URL urlFile = new URL(UnixNames.localString(sFile));
            // getPath keeps escapes such as %20, so it is decoded into a usable file name.
            File fPositions = new File(URLDecoder.decode(urlFile.getPath(), "UTF-8"));
            Properties pFile = new Properties();
            // Loading what is there first keeps other windows' keys when the whole file is
            // rewritten below.
            if (fPositions.exists()) {
                InputStream isIn = new FileInputStream(fPositions);
                try {
                    pFile.load(isIn);
                } finally {
                    isIn.close();
                }
            }
            pFile.setProperty(sName + ".x", "" + fFrame.getX());
            pFile.setProperty(sName + ".y", "" + fFrame.getY());
            pFile.setProperty(sName + ".width", "" + fFrame.getWidth());
            pFile.setProperty(sName + ".height", "" + fFrame.getHeight());
            OutputStream osOut = new FileOutputStream(fPositions);
            try {
                pFile.store(osOut, null);
            } finally {
                osOut.close();
            }
        } catch (Exception e) {
            // Any failure is only logged; the position is then not saved.
            TQDebug.printStackTrace(e);
        }
    }
}
