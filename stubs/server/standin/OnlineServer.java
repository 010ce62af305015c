// Stand-in for the app's online services (translation, English definitions, word-of-day feed, handwriting recognizer), served by path from stubs/server/data/.
// The handwriting recognizer is a plain stand-in: it reads no shapes and returns glossary entries chosen by the number of strokes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers requests over plain HTTP on the loopback address from tab-separated tables that are read
 * once at start. Unlike an online translator, the translate path handles each run of letters or
 * apostrophes on its own: it lowercases the run, replaces it with its glossary entry if one
 * exists, and otherwise leaves it unchanged. Everything else in the text stays as it is, so word
 * order and grammar are never adapted.
 */
public class OnlineServer {
	static final Pattern WORD = Pattern.compile("[\\p{L}']+");
	static final Pattern STROKE = Pattern.compile("\\[\\s*\\[\\s*[-\\d.]");
	static final Pattern MAX_RESULTS = Pattern.compile("\"max_num_results\"\\s*:\\s*(\\d+)");

	HttpServer server;
	List<String[]> glossary, words;
	Map<String, String> definitions = new HashMap<String, String>();
	Map<String, Map<String, String>> dictionaries = new HashMap<String, Map<String, String>>();

	public static OnlineServer start(int port) throws IOException {
		final OnlineServer s = new OnlineServer();
		s.glossary = read("glossary.tsv");
		s.words = read("words.tsv");
		s.dictionaries.put("en", new HashMap<String, String>());
		s.dictionaries.put("fa", new HashMap<String, String>());
		for (String[] row : s.glossary) {
			s.dictionaries.get("en").put(row[0], row[1]);
			s.dictionaries.get("fa").putIfAbsent(row[1], row[0]);
		}
		for (String[] row : read("definitions.tsv"))
			s.definitions.put(row[0], row[1]);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.answer(ex);
			}
		});
		s.server.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8123).baseUrl());
	}

	static List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/data", name), StandardCharsets.UTF_8))
			if (line.contains("\t"))
				rows.add(line.split("\t", 2));
		return rows;
	}

	void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		if (path.equals("/translate_a/single")) {
			Map<String, String> dict = dictionaries.get(query.get("sl"));
			StringBuffer out = new StringBuffer();
			Matcher m = WORD.matcher(query.get("q"));
			while (m.find()) {
				String t = dict.get(m.group().toLowerCase());
				m.appendReplacement(out, Matcher.quoteReplacement(t != null ? t : m.group()));
			}
			m.appendTail(out);
			send(ex, 200, "application/json", "[[[" + json(out.toString()) + "," + json(query.get("q"))
					+ ",null,null,1]],null," + json(query.get("sl")) + "]");
		} else if (path.startsWith("/definition/english/")) {
			String word = path.substring("/definition/english/".length()).toLowerCase();
			String def = definitions.get(word);
			if (def == null)
				send(ex, 404, "text/html", "<html><body>Not found</body></html>");
			else
				send(ex, 200, "text/html", "<html><body><div class=\"entry\"><h2>" + word + "</h2><p>" + def
						+ "</p></div></body></html>");
		} else if (path.equals("/feed")) {
			int days = Integer.parseInt(query.containsKey("days") ? query.get("days") : "30");
			StringBuilder out = new StringBuilder("[");
			for (int i = 0; i < days; i++) {
				LocalDate date = LocalDate.now().minusDays(i);
				String[] w = words.get(Math.floorMod(date.toEpochDay(), words.size()));
				out.append(i > 0 ? "," : "").append("{\"date\":").append(json(date.toString()))
						.append(",\"word\":").append(json(w[0])).append(",\"detail\":")
						.append(json("<h2>" + w[0] + "</h2><p>" + w[1] + "</p>")).append("}");
			}
			send(ex, 200, "application/json", out.append("]").toString());
		} else if (path.equals("/request")) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int inkAt = body.indexOf("\"ink\"");
			int strokes = 0;
			if (inkAt >= 0)
				for (Matcher m = STROKE.matcher(body.substring(inkAt)); m.find(); )
					strokes++;
			Matcher max = MAX_RESULTS.matcher(body);
			int count = strokes == 0 ? 0 : Math.min(max.find() ? Integer.parseInt(max.group(1)) : 10, glossary.size());
			int column = query.get("itc").startsWith("fa") ? 1 : 0;
			StringBuilder out = new StringBuilder();
			for (int i = 0; i < count; i++)
				out.append(i > 0 ? "," : "").append(json(glossary.get((strokes + i) % glossary.size())[column]));
			send(ex, 200, "application/json", "[\"SUCCESS\",[[\"0\",[" + out + "],[],{}]]]");
		} else {
			send(ex, 404, "text/plain", "Not found");
		}
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return map;
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
