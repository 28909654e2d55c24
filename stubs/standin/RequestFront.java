/*
 * The stand-in server's front on a public port (plain or TLS): passes every connection on to the inner
 * server, with each request's target made acceptable to java.net.URI. Clients such as OkHttp send GraphQL
 * queries in the URL with raw "{", "}" or "|", which real servers take but the JDK server refuses (400); the
 * front percent-encodes such bytes in each request line and leaves headers, bodies and answers as they are.
 * Part of the stand-in server.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RequestFront implements Closeable {

	private static final String REFUSED = "{}|\\^`\"<> ";

	private final ServerSocket socket;
	private final int innerPort;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in front");
		t.setDaemon(true);
		return t;
	});

	private RequestFront(ServerSocket socket, int innerPort) {
		this.socket = socket;
		this.innerPort = innerPort;
	}

	/** Accepts on the socket and passes the connections on to the inner server's port on this machine. */
	static RequestFront start(ServerSocket socket, int innerPort) {
		RequestFront front = new RequestFront(socket, innerPort);
		front.pool.execute(front::accept);
		return front;
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				pool.execute(() -> serve(client));
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket client) {
		try (Socket c = client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), innerPort)) {
			pool.execute(() -> copy(inner, c));
			requests(new java.io.BufferedInputStream(c.getInputStream()), new java.io.BufferedOutputStream(inner.getOutputStream()));
		} catch (IOException e) {
			// the connection ended
		}
	}

	/** The inner server's answers, unchanged, until either side closes. */
	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// closed
		} finally {
			try {
				to.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Request after request: the request line rewritten, then the headers and the body (by length or chunks). */
	private static void requests(InputStream in, OutputStream out) throws IOException {
		while (true) {
			String line = line(in);
			if (line == null)
				return;
			out.write(requestLine(line).getBytes(StandardCharsets.ISO_8859_1));
			long length = 0;
			boolean chunked = false;
			String header;
			do {
				header = line(in);
				if (header == null)
					return;
				out.write(header.getBytes(StandardCharsets.ISO_8859_1));
				String h = header.trim().toLowerCase(Locale.ROOT);
				if (h.startsWith("content-length:"))
					length = Long.parseLong(h.substring(15).trim());
				else if (h.startsWith("transfer-encoding:") && h.contains("chunked"))
					chunked = true;
			} while (!header.trim().isEmpty());
			out.flush();
			if (chunked) {
				while (true) {
					String size = line(in);
					if (size == null)
						return;
					out.write(size.getBytes(StandardCharsets.ISO_8859_1));
					long n = Long.parseLong(size.trim().split(";")[0], 16);
					if (n == 0) {
						String trailer;
						do {
							trailer = line(in);
							if (trailer == null)
								return;
							out.write(trailer.getBytes(StandardCharsets.ISO_8859_1));
						} while (!trailer.trim().isEmpty());
						break;
					}
					copy(in, out, n + 2);
				}
			} else {
				copy(in, out, length);
			}
			out.flush();
		}
	}

	/** "METHOD target VERSION": bytes of the target that java.net.URI refuses become %XX. */
	static String requestLine(String line) {
		String end = line.endsWith("\r\n") ? "\r\n" : line.endsWith("\n") ? "\n" : "";
		String text = line.substring(0, line.length() - end.length());
		int first = text.indexOf(' '), last = text.lastIndexOf(' ');
		if (first < 0 || last <= first)
			return line;
		StringBuilder target = new StringBuilder();
		for (char ch : text.substring(first + 1, last).toCharArray()) {
			if (ch < 0x20 || ch >= 0x7f || REFUSED.indexOf(ch) >= 0)
				target.append(String.format("%%%02X", (int) ch));
			else
				target.append(ch);
		}
		return text.substring(0, first + 1) + target + text.substring(last) + end;
	}

	/** One line with its end (ISO-8859-1, so bytes stay bytes), or null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			b.write(c);
			if (c == '\n')
				break;
		}
		return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
	}

	private static void copy(InputStream in, OutputStream out, long n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (r < 0)
				throw new IOException("request body ended early");
			out.write(buf, 0, r);
			n -= r;
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
		pool.shutdownNow();
	}
}
