/*
 * Writes properties text to a temporary file, opens it as a ConfigFile through a file: name and
 * checks how positions, sizes and strings read back, including the BAD_POS and BAD_SIZE results
 * for absent or unusable values. Also checks that an unreadable file does not open and that
 * UnixNames.localString turns backslashes into slashes.
 */
package tq.utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.*;

/** Reading the properties files, and local names. */
public class ConfigFileTest {

    private static ConfigFile open(String sText) throws Exception {
        // Called before each ConfigFile is made.
        UnixNames.initialise();
        File fFile = File.createTempFile("config", ".properties");
        Files.write(fFile.toPath(), sText.getBytes("UTF-8"));
        ConfigFile cfFile = new ConfigFile("file:" + fFile.getPath());
        // The file is closed before any value is read, so the tests rely on the values being kept
        // once read.
        assertTrue(cfFile.openFile());
        cfFile.closeFile();
        return cfFile;
    }

    @Test
    public void absentOrBadPlacesAreBad() throws Exception {
        // W.x of -5 comes back as -5, so negative positions are kept; W.y "ten" is no number and
        // V.x is absent, both BAD_POS; W.width 0, W.height -3 and the absent V.height are all
        // BAD_SIZE; V.width 640 reads as 640; W.z is absent and gives null.
        ConfigFile cfFile = open("W.x=-5\nW.y=ten\nW.width=0\nW.height=-3\nV.width=640\n");
        assertEquals(-5, cfFile.getXPos("W"));
        assertEquals(ConfigFile.BAD_POS, cfFile.getYPos("W"));
        assertEquals(ConfigFile.BAD_POS, cfFile.getXPos("V"));
        assertEquals(ConfigFile.BAD_SIZE, cfFile.getWidth("W"));
        assertEquals(ConfigFile.BAD_SIZE, cfFile.getHeight("W"));
        assertEquals(ConfigFile.BAD_SIZE, cfFile.getHeight("V"));
        assertEquals(640, cfFile.getWidth("V"));
        assertNull(cfFile.getString("W.z"));
    }

    @Test
    public void aFileThatCannotBeReadDoesNotOpen() {
        UnixNames.initialise();
        assertFalse(new ConfigFile("file:/none/tq.properties").openFile());
    }

    @Test
    public void localStringTurnsBackslashesOnUnix() {
        UnixNames.initialise();
        // Only the backslashes change; the "file:./" start stays as written.
        assertEquals("file:./resources/images/a.gif", UnixNames.localString("file:./resources\\images\\a.gif"));
    }
}
