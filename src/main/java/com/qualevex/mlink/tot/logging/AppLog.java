/*
 * Writes each message three ways: appended to runtime.log in the bundle's Eclipse state location,
 * to the Eclipse error log, and to System.out. The file location is resolved lazily by init, which
 * needs Activator.getDefault() to be available, and every logging call and getLogFile runs init
 * first if it has not run yet. All writes go through the synchronized log, so lines from different
 * threads don't interleave within the file.
 */
package com.qualevex.mlink.tot.logging;

import com.qualevex.mlink.tot.Activator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class AppLog {

    private static File file;
    private static volatile boolean inited = false;

    // enable debug logs when -Dmlink.debug=true is passed
    private static final boolean DEBUG = Boolean.getBoolean("mlink.debug");

    private AppLog() {}

    public static synchronized void init() {
        if (inited) return;
        IPath stateLoc = Platform.getStateLocation(Activator.getDefault().getBundle());
        file = stateLoc.append("runtime.log").toFile();
        file.getParentFile().mkdirs();
        // inited is set before the info call so that log, which re-enters init under the same
        // lock, sees it as true and does not recurse.
        inited = true;
        info("[BOOT] AppLog initialized. File: " + file.getAbsolutePath());
    }

    public static void info(String msg)  { log(IStatus.INFO,  msg, null); }
    public static void warn(String msg)  { log(IStatus.WARNING, msg, null); }
    public static void error(String msg, Throwable t) { log(IStatus.ERROR, msg, t); }

    /** Logs only when system property -Dmlink.debug=true */
    public static void debug(String msg) { if (DEBUG) { log(IStatus.OK, "[DEBUG] " + msg, null); } }

    /**
     * Console output goes to whatever System.out currently is, so after StdOutToFile.hook it lands
     * in stdout.log rather than the terminal.
     */
    private static synchronized void log(int severity, String msg, Throwable t) {
        if (!inited) init();
        String line = ts() + " " + msg + (t != null ? " :: " + t : "");
        // file write
        try (FileWriter fw = new FileWriter(file, true);
             BufferedWriter bw = new BufferedWriter(fw);
             PrintWriter out = new PrintWriter(bw)) {
            out.println(line);
            if (t != null) t.printStackTrace(out);
        } catch (IOException ignore) {}
        // eclipse error log
        Activator.getDefault().getLog().log(new Status(severity, "com.qualevex.mlink.tot", msg, t));
        // console
        System.out.println(line);
        if (t != null) t.printStackTrace(System.out);
    }

    public static File getLogFile() {
        if (!inited) init();
        return file;
    }

    private static String ts() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
