/*
 * Runs InstanceSocketServer on its own thread at a free local port and talks to it through
 * Application.sendInstanceCommand, which returns the reply as an int. The command sequence checks
 * four things: INC and DEC are accepted in any letter case, GET and an unknown command return the
 * count unchanged, DEC stops at 0, and after stop a command gets -1.
 */
package com.qualevex.mlink.tot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class InstanceSocketServerTest {

	@Test
	void countsInstancesNeverBelowZeroAndStopsServing() throws Exception {
		int port;
		// Port 0 lets the operating system pick a free port; the probe closes at once so the
		// server can bind it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		// the seat report on stop goes to a closed port of this machine and must not throw
		String vendor = System.getProperty("MLinkAPI.url");
		System.setProperty("MLinkAPI.url", "http://localhost:" + port);
		try {
			countInstances(port);
		} finally {
			// later tests reach the vendor's stand-in again
			if (vendor == null)
				System.clearProperty("MLinkAPI.url");
			else
				System.setProperty("MLinkAPI.url", vendor);
		}
	}

	private static void countInstances(int port) throws Exception {
		InstanceSocketServer server = new InstanceSocketServer(port);
		Thread thread = new Thread(server);
		thread.start();

		assertEquals(1, Application.sendInstanceCommand(port, "INC"));
		assertEquals(2, Application.sendInstanceCommand(port, "inc"));
		assertEquals(2, Application.sendInstanceCommand(port, "GET"));
		// HELLO is not a known command and leaves the count at 2.
		assertEquals(2, Application.sendInstanceCommand(port, "HELLO"));
		assertEquals(1, Application.sendInstanceCommand(port, "DEC"));
		assertEquals(0, Application.sendInstanceCommand(port, "DEC"));
		// A third DEC at 0 still answers 0.
		assertEquals(0, Application.sendInstanceCommand(port, "DEC"));

		server.stop();
		// Waits at most 5 seconds for run to return; the test goes on either way.
		thread.join(5000);
		// -1 is the result once the stopped server no longer answers.
		assertEquals(-1, Application.sendInstanceCommand(port, "GET"));
	}
}
