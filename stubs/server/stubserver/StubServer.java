/*
 * Stand-in for the content servers the app calls (news, videos, health topics, the NLM health
 * topic search and healthfinder.gov with its logo, a placeholder in stubs/bw_hf_logo.gif), which
 * can't be had here. One small server on 127.0.0.1:80 and, for wsearch.nlm.nih.gov, on
 * 127.0.0.1:443 over TLS; the app's JVM maps those host names to 127.0.0.1 through stubs/hosts
 * (-Djdk.net.hosts.file). Every answer is computed from the data file stubs/data.json (or the file
 * named by -Dstubs.data), read again on every request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

	private StubServer() {
	}

	/** Starts both servers once per JVM (Robolectric reloads classes, so a property guards it). */
	public static synchronized void startOnce() throws Exception {
		if (System.getProperty("stubs.started") != null) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", StubServer::handle);
		http.start();

		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stubs.tls.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", StubServer::handle);
		https.start();
		System.setProperty("stubs.started", "true");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body;
		byte[] image = null;
		int status = 200;
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(
					Paths.get(System.getProperty("stubs.data", "stubs/data.json"))), StandardCharsets.UTF_8));
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/news")) {
				body = news(data.getJSONArray("news"), query).toString();
			} else if (path.equals("/video")) {
				body = videos(data.getJSONArray("videos"), query).toString();
			} else if (path.equals("/healthtopiccategory")) {
				body = new JSONObject().put("categories", data.getJSONArray("categories")).toString();
			} else if (path.equals("/healthtopic")) {
				body = new JSONObject().put("items", allTopics(data.getJSONArray("categories"))).toString();
			} else if (path.equals("/ws/query")) {
				body = topicSearch(data.getJSONArray("documents"), query.get("term"));
			} else if (path.equals("/developer/MyHFSearch.json")) {
				body = recommendations(data.getJSONArray("recommendations"), query).toString();
			} else if (path.equals("/HealthTopics/glmedia/bw_hf_logo.gif")) {
				image = Files.readAllBytes(Paths.get("stubs/bw_hf_logo.gif"));
				body = "";
			} else {
				status = 404;
				body = "not found";
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString();
		}
		byte[] bytes = image != null ? image : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static int number(Map<String, String> query, String name, int otherwise) {
		try {
			return Integer.parseInt(query.get(name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Items of a category (or holding a search term), newest first, blocked sources left out. */
	static JSONObject news(JSONArray all, Map<String, String> query) throws JSONException {
		String search = query.get("search");
		List<String> blocked = Arrays.asList(query.getOrDefault("blocksources", "").split(","));
		long before = Long.MAX_VALUE;
		try {
			before = Long.parseLong(query.get("publishedbefore"));
		} catch (NumberFormatException e) {
			// first page: nothing newer to leave out
		}
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			boolean wanted = search != null
					? (item.getString("title") + " " + item.getString("description")).toLowerCase().contains(search.toLowerCase())
					: String.valueOf(item.getInt("category")).equals(query.get("category"));
			if (wanted && !blocked.contains(String.valueOf(item.getInt("source"))) && millis(item) <= before) {
				matches.add(item);
			}
		}
		matches.sort((a, b) -> Long.compare(millis(b), millis(a)));
		long publishedAt = before != Long.MAX_VALUE ? before
				: matches.isEmpty() ? System.currentTimeMillis() : millis(matches.get(0));
		JSONArray items = new JSONArray();
		for (JSONObject item : page(matches, query)) {
			JSONObject out = new JSONObject();
			for (String key : new String[] { "title", "link", "description", "pubDate", "author", "imageURL" }) {
				if (item.has(key)) {
					out.put(key, item.get(key));
				}
			}
			out.put("elapasedTime", elapsed(millis(item)));
			items.put(out);
		}
		return new JSONObject().put("publishedAt", String.valueOf(publishedAt)).put("items", items);
	}

	static JSONObject videos(JSONArray all, Map<String, String> query) throws JSONException {
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject video = all.getJSONObject(i);
			if (String.valueOf(video.getInt("category")).equals(query.get("category"))) {
				matches.add(video);
			}
		}
		JSONArray items = new JSONArray();
		for (JSONObject video : page(matches, query)) {
			JSONObject out = new JSONObject(video.toString());
			out.remove("category");
			out.put("viewCount", String.valueOf(video.getLong("viewCount")));
			items.put(out);
		}
		return new JSONObject().put("items", items);
	}

	private static List<JSONObject> page(List<JSONObject> matches, Map<String, String> query) {
		int start = Math.min(number(query, "start", 0), matches.size());
		int end = Math.min(start + number(query, "limit", 50), matches.size());
		return matches.subList(start, end);
	}

	private static long millis(JSONObject item) {
		return ZonedDateTime.parse(item.optString("pubDate"), DateTimeFormatter.RFC_1123_DATE_TIME)
				.toInstant().toEpochMilli();
	}

	private static String elapsed(long millis) {
		Duration age = Duration.ofMillis(Math.max(0, System.currentTimeMillis() - millis));
		if (age.toDays() > 0) {
			return age.toDays() + (age.toDays() == 1 ? " day ago" : " days ago");
		}
		if (age.toHours() > 0) {
			return age.toHours() + (age.toHours() == 1 ? " hour ago" : " hours ago");
		}
		return age.toMinutes() + (age.toMinutes() == 1 ? " minute ago" : " minutes ago");
	}

	/** Every topic of the category tree once. */
	static JSONArray allTopics(JSONArray categories) throws JSONException {
		Map<Integer, JSONObject> topics = new LinkedHashMap<Integer, JSONObject>();
		for (int i = 0; i < categories.length(); i++) {
			JSONArray subCategories = categories.getJSONObject(i).getJSONArray("subCategories");
			for (int j = 0; j < subCategories.length(); j++) {
				JSONArray list = subCategories.getJSONObject(j).getJSONArray("topics");
				for (int k = 0; k < list.length(); k++) {
					topics.putIfAbsent(list.getJSONObject(k).getInt("topicID"), list.getJSONObject(k));
				}
			}
		}
		return new JSONArray(topics.values());
	}

	/** NLM-style XML: documents whose title matches term=title:X, exact, then prefix, then inside. */
	static String topicSearch(JSONArray documents, String term) throws JSONException {
		String wanted = (term == null ? "" : term.replaceFirst("^title:", "")).trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int rank = 0; rank < 3; rank++) {
			for (int i = 0; i < documents.length(); i++) {
				String title = documents.getJSONObject(i).getString("title").toLowerCase();
				if (!wanted.isEmpty() && (rank == 0 ? title.equals(wanted)
						: rank == 1 ? title.startsWith(wanted) && !title.equals(wanted)
						: title.contains(wanted) && !title.startsWith(wanted))) {
					found.add(documents.getJSONObject(i));
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><nlmSearchResult>");
		xml.append("<count>").append(found.size()).append("</count><list num=\"").append(found.size()).append("\">");
		for (JSONObject document : found) {
			xml.append("<document>");
			content(xml, "title", document.getString("title"));
			JSONArray altTitles = document.optJSONArray("altTitles");
			for (int i = 0; altTitles != null && i < altTitles.length(); i++) {
				content(xml, "altTitle", altTitles.getString(i));
			}
			content(xml, "FullSummary", document.getString("summary"));
			xml.append("<health-topic>");
			JSONArray sites = document.getJSONArray("sites");
			for (int i = 0; i < sites.length(); i++) {
				JSONObject site = sites.getJSONObject(i);
				xml.append("<site title=\"").append(escape(site.getString("title")))
						.append("\" url=\"").append(escape(site.getString("url"))).append("\">");
				JSONArray categories = site.getJSONArray("categories");
				for (int j = 0; j < categories.length(); j++) {
					xml.append("<information-category>").append(escape(categories.getString(j))).append("</information-category>");
				}
				xml.append("<organization>").append(escape(site.getString("organization"))).append("</organization></site>");
			}
			xml.append("</health-topic></document>");
		}
		return xml.append("</list></nlmSearchResult>").toString();
	}

	private static void content(StringBuilder xml, String name, String value) {
		xml.append("<content name=\"").append(name).append("\">").append(escape(value)).append("</content>");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The topics whose rules fit the age, gender and pregnancy asked for. */
	static JSONObject recommendations(JSONArray all, Map<String, String> query) throws JSONException {
		JSONArray topics = new JSONArray();
		int age = number(query, "age", -1);
		boolean pregnant = "1".equals(query.get("pregnant"));
		for (int i = 0; age >= 0 && i < all.length(); i++) {
			JSONObject topic = all.getJSONObject(i);
			JSONObject rule = topic.getJSONObject("rule");
			if (age >= rule.optInt("minAge", 0) && age <= rule.optInt("maxAge", 120)
					&& (!rule.has("gender") || rule.getString("gender").equalsIgnoreCase(query.get("gender")))
					&& (!rule.optBoolean("pregnant") || pregnant)) {
				JSONObject out = new JSONObject(topic.toString());
				out.remove("rule");
				topics.put(out);
			}
		}
		return new JSONObject().put("Result", new JSONObject().put("Topics", topics));
	}
}
