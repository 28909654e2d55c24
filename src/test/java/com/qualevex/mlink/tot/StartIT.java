/*
 * Launches the packaged program through ./start with a temporary home and polls the diagnostic log
 * it writes for boot markers. It then closes the main window by sending an X11 WM_DELETE_WINDOW
 * client message and checks that the program exits with workbench result 0. The window is found by
 * its title with xdotool. The process is killed in finally whatever the outcome.
 */
package com.qualevex.mlink.tot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;

/**
 * Starts the packaged program with ./start on $DISPLAY, waits for the boot markers it writes, closes
 * its window as a window manager would (WM_DELETE_WINDOW) and waits for it to exit.
 */
class StartIT {

	@Test
	void startOpensMainViewAndExits() throws Exception {
		// Passed as user.home through JAVA_OPTS, so the diag log is written into a fresh directory
		// on each run.
		Path home = Files.createTempDirectory("mlink-home");
		// stdout and stderr are merged into one file, so no pipe has to be drained while the
		// program runs.
		ProcessBuilder pb = new ProcessBuilder("./start").redirectErrorStream(true)
				.redirectOutput(home.resolve("console.log").toFile());
		pb.environment().put("JAVA_OPTS", "-Duser.home=" + home);
		pb.environment().put("RUN_DIR", home.resolve("run").toString());
		Process app = pb.start();
		File diag = home.resolve(".mlink-diag/diag.log").toFile();
		try {
			// The first marker gets up to 120 seconds; the later ones get 30 or less.
			assertTrue(waitFor(diag, "[window-open] MainView=true", 120), "the window with MainView opened");
			assertTrue(waitFor(diag, "[helpers-started]", 30), "the helpers were started");
			Process search = new ProcessBuilder("xdotool", "search", "--name", "오픈마켓 판매 관리").start();
			// Takes the first whitespace-separated window id from xdotool's output; parseLong
			// throws if nothing matched.
			String id = new String(search.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+")[0];
			closeWindow(Long.parseLong(id));
			assertTrue(app.waitFor(60, TimeUnit.SECONDS), "the program exited");
			// After exit the log no longer grows, so one second of polling is enough.
			assertTrue(waitFor(diag, "[workbench-returned] 0", 1));
			assertTrue(waitFor(diag, "[app-exit]", 1));
		} finally {
			// Has no effect if the program already exited, and ends it if an earlier assertion
			// failed.
			app.destroyForcibly();
		}
	}

	/**
	 * Reads the whole file again every 100 ms, seconds * 10 times (120 gives up to 1200 checks).
	 * Returns false if the marker never appears or the file never exists.
	 */
	private static boolean waitFor(File log, String marker, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++) {
			if (log.exists() && Files.readString(log.toPath()).contains(marker))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	private static void closeWindow(long window) {
		X11 x = X11.INSTANCE;
		// null opens the display named by $DISPLAY.
		X11.Display display = x.XOpenDisplay(null);
		X11.XEvent event = new X11.XEvent();
		event.type = X11.ClientMessage;
		// Selects the xclient member of the XEvent union before its fields are written.
		event.setType(X11.XClientMessageEvent.class);
		event.xclient.type = X11.ClientMessage;
		event.xclient.window = new X11.Window(window);
		event.xclient.message_type = x.XInternAtom(display, "WM_PROTOCOLS", false);
		// Format 32 means the data is read as longs, hence the l array.
		event.xclient.format = 32;
		event.xclient.data.setType(NativeLong[].class);
		// l[0] names the protocol, WM_DELETE_WINDOW; l[1] is the timestamp, 0 here.
		event.xclient.data.l[0] = new NativeLong(x.XInternAtom(display, "WM_DELETE_WINDOW", false).longValue());
		event.xclient.data.l[1] = new NativeLong(0);
		// With propagate 0 and an empty event mask, the event goes to the client that created the
		// window.
		x.XSendEvent(display, new X11.Window(window), 0, new NativeLong(0), event);
		// Flushes before closing so the event leaves the output buffer.
		x.XFlush(display);
		x.XCloseDisplay(display);
	}
}
