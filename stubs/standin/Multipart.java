/*
 * Reads a multipart/form-data request body (RFC 7578) into its parts, for the stand-in services that
 * take file uploads. Part of the stand-in server.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

final class Multipart {

	/** One part: its field name, its file name (null for a plain field) and its content. */
	static final class Part {
		final String name;
		final String filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

	private Multipart() {
	}

	/** The parts of the request; empty when it is not multipart. */
	static List<Part> parts(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = BOUNDARY.matcher(type);
		byte[] body = ex.getRequestBody().readAllBytes();
		List<Part> parts = new ArrayList<>();
		if (!type.startsWith("multipart/") || !m.find())
			return parts;
		byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			start = skipCrlf(body, start);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, start);
			if (headerEnd < 0 || next < 0)
				break;
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the delimiter
			byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
			Matcher n = NAME.matcher(headers);
			Matcher f = FILENAME.matcher(headers);
			parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, data));
			pos = next;
		}
		return parts;
	}

	/** The plain fields by name (the last value wins). */
	static Map<String, String> fields(List<Part> parts) {
		Map<String, String> map = new LinkedHashMap<>();
		for (Part p : parts)
			if (p.filename == null)
				map.put(p.name, p.text());
		return map;
	}

	/** The first file part of the given field name, or null. */
	static Part file(List<Part> parts, String name) {
		for (Part p : parts)
			if (p.name.equals(name) && p.filename != null)
				return p;
		return null;
	}

	private static int skipCrlf(byte[] b, int i) {
		return i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n' ? i + 2 : i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
