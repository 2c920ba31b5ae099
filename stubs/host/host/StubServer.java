// Stand-in for the two web services the app names by host (stubs/hosts points both at
// 127.0.0.1): the exchange-rate service (/currency?from=&to=, answering {"rate": r}) and the
// directions service (/maps/api/directions/json?origin=&destination=&mode=). Rates come from a
// table of each currency's value; a route is computed from its ends: on foot straight, by car
// through one corner, by public transport through the other. Tests start it on port 80; a run by
// hand: java stubs/host/host/StubServer.java
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {

	/** US dollars for one unit of each currency. */
	public static final Map<String, Double> USD_VALUE = new HashMap<String, Double>();

	static {
		String[] table = { "KRW 0.00075", "USD 1", "EUR 1.08", "JPY 0.0067", "CNY 0.14", "HKD 0.128", "TWD 0.031",
				"GBP 1.27", "CAD 0.74", "CHF 1.13", "SEK 0.095", "AUD 0.66", "NZD 0.61", "ILS 0.27", "DKK 0.145",
				"NOK 0.094", "SAR 0.267", "KWD 3.25", "BHD 2.65", "AED 0.272", "JOD 1.41", "THB 0.028", "SGD 0.74",
				"MYR 0.21", "IDR 0.000064", "INR 0.012", "PKR 0.0036", "PHP 0.018", "VND 0.00004", "RUB 0.011",
				"HUF 0.0028", "PLN 0.25", "TRY 0.031", "KZT 0.0021", "CZK 0.044", "QAR 0.275" };
		for (String row : table) {
			String[] cell = row.split(" ");
			USD_VALUE.put(cell[0], Double.valueOf(cell[1]));
		}
	}

	private static HttpServer server;

	/** Starts the server once; a server already on the port (another run's) is used as it is. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/currency", StubServer::currency);
		server.createContext("/maps/api/directions/json", StubServer::directions);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on http://127.0.0.1:80");
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void currency(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		Double from = USD_VALUE.get(params.get("from"));
		Double to = USD_VALUE.get(params.get("to"));
		if (from == null || to == null) {
			answer(exchange, 400, "{\"err\": \"unknown currency\"}");
			return;
		}
		answer(exchange, 200, "{\"rate\": " + (from / to) + ", \"from\": \"" + params.get("from") + "\", \"to\": \""
				+ params.get("to") + "\"}");
	}

	private static void directions(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		double[] origin, destination;
		try {
			origin = point(params.get("origin"));
			destination = point(params.get("destination"));
		} catch (RuntimeException e) {
			answer(exchange, 200, "{\"routes\": [], \"status\": \"INVALID_REQUEST\"}");
			return;
		}
		String mode = params.getOrDefault("mode", "driving");
		double[][] points;
		if (mode.equals("walking")) {
			points = new double[][] { origin, destination };
		} else if (mode.equals("transit")) {
			points = new double[][] { origin, { destination[0], origin[1] }, destination };
		} else {
			points = new double[][] { origin, { origin[0], destination[1] }, destination };
		}
		StringBuilder steps = new StringBuilder();
		for (int i = 1; i < points.length; i++) {
			steps.append(i > 1 ? ", " : "").append("{\"start_location\": ").append(location(points[i - 1]))
					.append(", \"end_location\": ").append(location(points[i])).append("}");
		}
		// Each step holds only its two ends; a Directions API step also gives distance, duration
		// and a polyline.
		answer(exchange, 200, "{\"routes\": [{\"legs\": [{\"steps\": [" + steps + "]}]}], \"status\": \"OK\"}");
	}

	private static double[] point(String text) {
		String[] latLng = text.split(",");
		return new double[] { Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]) };
	}

	private static String location(double[] point) {
		return String.format(Locale.ROOT, "{\"lat\": %.6f, \"lng\": %.6f}", point[0], point[1]);
	}
}
