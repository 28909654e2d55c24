/*
 * Redirects System.out and System.err to stdout.log and stderr.log in the bundle's Eclipse state
 * location. It then writes one boot line to each stream, so the redirect is recorded in the files
 * themselves.
 */
package com.qualevex.mlink.tot.logging;

import com.qualevex.mlink.tot.Activator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public final class StdOutToFile {

    private StdOutToFile() {}

    public static void hook() {
        try {
            IPath stateLoc = Platform.getStateLocation(Activator.getDefault().getBundle());
            File outFile = stateLoc.append("stdout.log").toFile();
            File errFile = stateLoc.append("stderr.log").toFile();
            outFile.getParentFile().mkdirs();
            // Append mode keeps output from earlier runs, and autoflush true pushes each println
            // to disk at once.
            PrintStream outStream = new PrintStream(new FileOutputStream(outFile, true), true, "UTF-8");
            PrintStream errStream = new PrintStream(new FileOutputStream(errFile, true), true, "UTF-8");
            System.setOut(outStream);
            System.setErr(errStream);
            System.out.println(ts() + " [BOOT] System.out redirected to: " + outFile.getAbsolutePath());
            System.err.println(ts() + " [BOOT] System.err redirected to: " + errFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String ts() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
