package com.qualevex.mlink.tot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import com.qualevex.mlink.tot.diag.Diag;
import com.qualevex.mlink.tot.logging.AppLog;
import com.qualevex.mlink.tot.logging.StdOutToFile;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	/** Loopback port of the instance counter (InstanceSocketServer). */
	static final int INSTANCE_PORT = 47110;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Diag.mark("app-start");
		Display display = PlatformUI.createDisplay();
		Diag.mark("display-created");
		StdOutToFile.hook();
		AppLog.init();

		// The first instance hosts the counter; the port is taken when another one already does.
		InstanceSocketServer host = null;
		try {
			host = new InstanceSocketServer(INSTANCE_PORT);
			Thread thread = new Thread(host, "InstanceSocketServer");
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			AppLog.info("[BOOT] instance counter hosted by another instance: " + e);
		}
		AppLog.info("[BOOT] instances: " + sendInstanceCommand(INSTANCE_PORT, "INC"));

		try {
			Diag.mark("workbench-run");
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			Diag.mark("workbench-returned", String.valueOf(returnCode));
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			else
				return IApplication.EXIT_OK;
		} finally {
			int left = sendInstanceCommand(INSTANCE_PORT, "DEC");
			if (host != null && left == 0) {
				host.stop();
			}
			display.dispose();
			Diag.mark("app-exit");
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(() -> {
			if (!display.isDisposed())
				workbench.close();
		});
	}

	/**
	 * Sends one command (INC, GET or DEC) to the instance counter and returns the count it answers,
	 * or -1 when it can't be reached.
	 */
	static int sendInstanceCommand(int port, String command) {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			out.println(command);
			return Integer.parseInt(in.readLine().trim());
		} catch (IOException | RuntimeException e) {
			return -1;
		}
	}
}
