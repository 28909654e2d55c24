package standin;

import java.nio.file.Paths;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the stand-in server once for the unit tests (surefire points the JVM at its hosts file and
 * trust store); the integration tests set standin.skip, since ./start runs its own.
 */
public class StandInSession implements LauncherSessionListener {

	private StandInServer server;

	@Override
	public void launcherSessionOpened(LauncherSession session) {
		if (Boolean.getBoolean("standin.skip"))
			return;
		try {
			server = StandInServer.start(Paths.get("target/standin"), 80, 443);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	@Override
	public void launcherSessionClosed(LauncherSession session) {
		if (server != null)
			server.stop();
	}
}
