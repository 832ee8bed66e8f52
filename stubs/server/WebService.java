/*
 * Stand-in for the app's SOAP 1.1 (.NET style) web service, which can't be had here (see README.md).
 * Run as `java stubs/server/WebService.java DATA_DIR BOOKINGS_FILE`; it listens on port 8084 and
 * answers DataHelper's calls from the data files in DATA_DIR:
 *   users.txt     loginName, pw, Name, Tel, Img (a path under files/), Address, Score, tab-separated
 *   messages.txt  Tel, ID, Titile, Content, Pic, tab-separated
 *   version.txt   the newest build's version; files/<version>.apk is its download
 * It records each booking taken in BOOKINGS_FILE (type, pm, tel, num, address) and serves
 * GET /files/NAME with its Content-Length.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs a small HTTP server that answers SOAP calls with a JSON string wrapped in a .NET-style
 * <Method>Result element, and serves files from DATA_DIR/files. soap parses the envelope into a
 * method name and a map of parameter names to text, answer picks the reply from the tab-separated
 * data files, and send writes it out. The booking file is emptied at startup and the set of booked
 * phone numbers lives only in memory, so a number can book once per run.
 */
public class WebService {
	static final String NAMESPACE = "http://tempuri.org/";
	static Path data;
	static Path bookings;
	static final Set<String> booked = new HashSet<>();

	public static void main(String[] args) throws IOException {
		data = Path.of(args[0]);
		bookings = Path.of(args[1]);
		Files.createDirectories(bookings.toAbsolutePath().getParent());
		// Truncates any bookings left from an earlier run, matching the empty in-memory booked
		// set.
		Files.write(bookings, new byte[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress(8084), 0);
		server.createContext("/commonWebservice.asmx", WebService::soap);
		server.createContext("/files/", WebService::file);
		server.start();
		System.out.println("web-service stand-in on port 8084, data " + data);
	}

	static void file(HttpExchange ex) throws IOException {
		// Only the last segment of the request path is used, so /files/a/b.apk reads
		// DATA_DIR/files/b.apk.
		File f = data.resolve("files").resolve(new File(ex.getRequestURI().getPath()).getName()).toFile();
		if (!f.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
	}

	static void soap(HttpExchange ex) throws IOException {
		String method = "";
		String result;
		int status = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			// Takes the first element child of the envelope as the Body; children skips whitespace
			// text nodes, so indented requests parse the same.
			Element body = children(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement()).get(0);
			Element call = children(body).get(0);
			method = call.getLocalName();
			Map<String, String> p = new HashMap<>();
			for (Element e : children(call)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
			// Download and image links are built from the Host header, so they point back at
			// whatever address the client used.
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
			result = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
					+ escape(answer(method, p, base)) + "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			// Any exception, including an unknown method or a missing data file, becomes a
			// soap:Server fault with status 500 instead of a dropped connection.
			status = 500;
			result = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ result + "</soap:Body></soap:Envelope>";
		send(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static String answer(String method, Map<String, String> p, String base) throws IOException {
		switch (method) {
		case "SH_DengLu":
			for (String[] u : rows("users.txt")) {
				if (u[0].equals(p.get("loginName")) && u[1].equals(p.get("pw"))) {
					return json("Ret", "1", "Name", u[2], "Tel", u[3], "Img", base + u[4], "Address", u[5], "Score", u[6]);
				}
			}
			return json("Ret", "0", "Note", "账号或密码错误");
		case "SH_DjdYy":
			// Holding the lock across the duplicate check and the append keeps two requests with
			// the same tel from both being written.
			synchronized (booked) {
				if (!booked.add(p.get("tel"))) {
					return json("Ret", "0", "Note", "该手机号已有预约");
				}
				String line = String.join("\t", p.get("type"), p.get("pm"), p.get("tel"), p.get("num"), p.get("address")) + "\n";
				Files.write(bookings, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
			}
			return json("Ret", "1", "Note", "");
		case "SH_XinXiTuiSong":
			List<String> items = new ArrayList<>();
			for (String[] m : rows("messages.txt")) {
				if (m[0].equals(p.get("loginid"))) {
					items.add(json("ID", m[1], "Titile", m[2], "Content", m[3], "Pic", m[4]));
				}
			}
			return "[" + String.join(",", items) + "]";
		case "SH_Version":
			String newest = Files.readString(data.resolve("version.txt")).trim();
			// A client on v1.2 with version.txt holding v1.10 gets Ret 1 and the link to
			// v1.10.apk; equal or newer versions get Ret 0.
			if (compare(p.get("version"), newest) < 0) {
				return json("Ret", "1", "Note", base + newest + ".apk");
			}
			return json("Ret", "0", "Note", "已是最新版本");
		default:
			throw new IllegalArgumentException("unknown method " + method);
		}
	}

	/** Compares versions such as v1.0 and v1.10 number by number. */
	static int compare(String a, String b) {
		// Every character except digits and dots is removed, so a leading v is ignored.
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A missing part counts as 0, so 1.0 and 1 compare equal; 1.2 against 1.10 gives 2 <
			// 10 at the second part.
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(name))) {
			// Blank lines and lines starting with # are skipped.
			if (!line.isBlank() && !line.startsWith("#")) {
				// The -1 limit keeps trailing empty fields, so a row with an empty last column
				// still has every index that answer reads.
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	static List<Element> children(Element e) {
		List<Element> list = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/**
	 * Takes keys and values alternately and quotes every value, so numbers such as Ret come out as
	 * JSON strings.
	 */
	static String json(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i > 0 ? "," : "").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return sb.append('}').toString();
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String escape(String s) {
		// The & replacement runs first so the ampersands of &lt; and &gt; are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// HttpServer treats -1 as no body, which an empty 404 needs; 0 would mean a chunked body
		// of unknown length.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
