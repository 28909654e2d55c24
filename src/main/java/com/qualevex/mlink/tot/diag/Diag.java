/*
 * Appends timestamped phase lines to diag.log in a .mlink-diag directory under the user's home and
 * drops an empty <phase>.touch marker per phase, without touching any Eclipse runtime classes.
 * Both mark overloads go through write, and the directory is created once when the class loads.
 */
package com.qualevex.mlink.tot.diag;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Minimal diagnostic logger that does NOT depend on the plugin/Activator/Platform.
 *
 * Written under ~/.mlink-diag/.
 */
public final class Diag {

    private static final File DIR = new File(System.getProperty("user.home"), ".mlink-diag");
    static {
        DIR.mkdirs();
    }

    private Diag() {}

    public static void mark(String phase) {
        write(phase, null);
    }

    public static void mark(String phase, String detail) {
        write(phase, detail);
    }

    public static String dir() {
        return DIR.getAbsolutePath();
    }

    /**
     * Each call opens diag.log in append mode and closes it again, and IOExceptions are swallowed
     * so a logging failure never reaches the caller.
     */
    private static void write(String phase, String detail) {
        try (PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(new File(DIR, "diag.log"), true)))) {
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
                    + " [" + phase + "] " + (detail == null ? "" : detail);
            pw.println(line);
        } catch (IOException ignore) { }
        // touch a per-phase marker file
        try {
            // createNewFile leaves an existing marker alone, so the file only shows that the phase
            // was reached at least once.
            new File(DIR, phase + ".touch").createNewFile();
        } catch (IOException ignore) { }
    }
}
