package tq.utils;

import java.io.File;

/** Turns the program's Windows style names into local ones. */
public class UnixNames {

    public static boolean bUnixSystem;

    public static void initialise() {
        bUnixSystem = File.separatorChar == '/';
    }

    //  Every '\' becomes '/' on Unix; elsewhere the name is left alone
    public static String localString(String sName) {
        if (bUnixSystem && sName != null) return sName.replace('\\', '/');
        return sName;
    }
}
