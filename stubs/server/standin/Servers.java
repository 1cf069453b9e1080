/*
 * Stand-in for the servers that the app talks to and that can't be had here: its store server
 * (storeHost), the server-address service (ip.storefinder.example), Google's street view metadata
 * (cbk0.google.com) and Google's web geocoder (maps.google.com). One HTTP server answers for all
 * four, routing by the host of the request; the app reaches it through Java's proxy settings
 * (http.proxyHost, http.proxyPort), so its URLs stay as they are. Each answer is computed from the
 * request and the data files: stores.tsv (the stores) and geoip.tsv (caller address -> position).
 * It reads the requests itself rather than through com.sun.net.httpserver, which finds no handler
 * for a proxied request whose URL has no path, as the address service's URL has.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Servers {
	/** The store server's host name, which the address service hands out. */
	public String storeHost = "storefinder.example";
	/** The lowest version code that the store server still serves. */
	public int minVersion = 1;
	/** Caller address -> {lat, lng}. */
	public final Map<String, double[]> geoip = new HashMap<String, double[]>();
	private final List<String[]> stores = new ArrayList<String[]>();
	private ServerSocket server;

	public Servers(Path data) throws IOException {
		stores.addAll(rows(data.resolve("stores.tsv")));
		for (String[] row : rows(data.resolve("geoip.tsv")))
			geoip.put(row[0], new double[] { Double.parseDouble(row[1]), Double.parseDouble(row[2]) });
	}

	private static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#"))
				rows.add(line.split("\t", -1));
		}
		return rows;
	}

	/** Starts listening on a free port of 127.0.0.1 and returns that port. */
	public int start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket client = server.accept();
					new Thread(() -> serve(client)).start();
				} catch (IOException closed) {
					return;
				}
			}
		}, "stand-in servers");
		acceptor.setDaemon(true);
		acceptor.start();
		return server.getLocalPort();
	}

	/** Answers one GET request on this connection, then closes it. */
	private void serve(Socket client) {
		try (Socket connection = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
			URI uri = URI.create(in.readLine().split(" ")[1]);
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				int colon = line.indexOf(':');
				if (colon > 0)
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
			String host = uri.getHost() != null ? uri.getHost() : headers.get("host").replaceFirst(":\\d+$", "");
			Map<String, String> query = query(uri.getRawQuery());
			String path = uri.getPath().isEmpty() ? "/" : uri.getPath();
			int status = 200;
			String cookie = null;
			String body;
			if (host.equals("ip.storefinder.example")) {
				body = storeHost;
			} else if (host.equals("cbk0.google.com") && path.equals("/cbk")) {
				body = streetView(query.get("ll"));
			} else if (host.equals("maps.google.com") && path.equals("/maps/api/geocode/json")) {
				body = geocode(query.get("address"));
			} else if (host.equals(storeHost)) {
				cookie = visits(headers.get("cookie"));
				if (path.equals("/TaiwanLotteryStoretest/here.php")) {
					body = checkVersion(query.get("getaic"));
				} else if (path.equals("/TaiwanLotteryStoretest/geoip.php")) {
					body = locate(connection.getInetAddress().getHostAddress());
				} else if (path.equals("/TaiwanLotteryStoretest/getstore.php")) {
					body = nearestStores(query.get("intlat"), query.get("intlng"), query.get("n"));
				} else {
					status = 404;
					body = path + " not found";
				}
			} else {
				body = host + " holds no store server";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			OutputStream out = connection.getOutputStream();
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/plain; charset=utf-8\r\n"
					+ (cookie == null ? "" : "Set-Cookie: " + cookie + "\r\n") + "Content-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	/** The store server counts a caller's visits in a cookie: the cookie of its next answer. */
	private static String visits(String cookie) {
		int visits = 0;
		if (cookie != null) {
			for (String part : cookie.split(";\\s*")) {
				if (part.startsWith("visits="))
					visits = Integer.parseInt(part.substring(7));
			}
		}
		return "visits=" + (visits + 1);
	}

	private String checkVersion(String code) {
		try {
			return Integer.parseInt(code) >= minVersion ? "ok" : "update";
		} catch (NumberFormatException e) {
			return "error";
		}
	}

	private String locate(String caller) {
		double[] position = geoip.get(caller);
		return position == null ? "FAIL" : "{\"lat\":" + position[0] + ",\"lng\":" + position[1] + "}";
	}

	private String nearestStores(String intlat, String intlng, String n) {
		final double lat, lng;
		int count;
		try {
			lat = Integer.parseInt(intlat) / 1e6;
			lng = Integer.parseInt(intlng) / 1e6;
			count = Integer.parseInt(n);
		} catch (NumberFormatException e) {
			return "error";
		}
		List<String[]> nearest = new ArrayList<String[]>(stores);
		nearest.sort(Comparator.comparingDouble(s -> metres(lat, lng, s)));
		StringBuilder json = new StringBuilder("[");
		for (String[] store : nearest.subList(0, Math.max(0, Math.min(count, nearest.size())))) {
			json.append(json.length() > 1 ? ",{" : "{");
			String[] names = { "name", "address", "type", "tel", "lat", "lng" };
			String separator = "";
			for (int i = 0; i < names.length; i++) {
				if (!store[i].isEmpty()) {
					json.append(separator).append('"').append(names[i]).append("\":\"").append(escape(store[i])).append('"');
					separator = ",";
				}
			}
			json.append('}');
		}
		return json.append(']').toString();
	}

	private String streetView(String ll) {
		String[] point = ll == null ? new String[0] : ll.split(",");
		if (point.length == 2) {
			double lat = Double.parseDouble(point[0]), lng = Double.parseDouble(point[1]);
			for (String[] store : stores) {
				if (!store[6].isEmpty() && metres(lat, lng, store) <= 50) {
					return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><panorama><data_properties lat=\"" + store[4]
							+ "\" lng=\"" + store[5] + "\"/><projection_properties best_view_direction_deg=\""
							+ store[6] + "\"/></panorama>";
				}
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><panorama/>";
	}

	private String geocode(String address) {
		String wanted = address == null ? "" : address.trim().toLowerCase(Locale.ROOT);
		for (String[] store : stores) {
			if (!wanted.isEmpty() && store[1].toLowerCase(Locale.ROOT).contains(wanted)) {
				return "{\"results\":[{\"geometry\":{\"location\":{\"lat\":" + store[4] + ",\"lng\":" + store[5]
						+ "}}}]}";
			}
		}
		return "{\"results\":[]}";
	}

	/** Distance in metres from (lat, lng) to a store, on a sphere. */
	private static double metres(double lat, double lng, String[] store) {
		double lat2 = Math.toRadians(Double.parseDouble(store[4])), lat1 = Math.toRadians(lat);
		double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(store[5]) - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
