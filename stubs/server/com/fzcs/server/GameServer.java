/*
 * The constructor starts one JDK HttpServer with two form-POST endpoints, address() gives the port
 * to configure, and stop() ends it. Verification needs user_id and token and gives each new user
 * ID a lasting name. An order needs userID and productID, gets the next number from one counter,
 * and echoes extension.
 */
package com.fzcs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's account and order server (/fzcs/1_verifyAccount.php and
 * /fzcs/2_getOrderId.php): a small JDK HttpServer on 127.0.0.1, on a free port, for the start and
 * the tests. It answers in the JSON shape that PPSTWActivity parses.
 */
public class GameServer {
	private final HttpServer mServer;
	private final Map<String, String> mUserNames = new HashMap<String, String>();
	private long mLastOrderID = 0;

	public GameServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/fzcs/1_verifyAccount.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				String userID = form.get("user_id");
				if (isEmpty(userID) || isEmpty(form.get("token"))) {
					answer(exchange, "{\"errorCode\":\"invalid_token\"}");
					return;
				}
				answer(exchange, "{\"errorCode\":\"succeed\",\"userID\":\"" + userID + "\",\"userName\":\"" + userName(userID) + "\"}");
			}
		});
		mServer.createContext("/fzcs/2_getOrderId.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				if (isEmpty(form.get("userID")) || isEmpty(form.get("productID"))) {
					answer(exchange, "{\"errorCode\":\"invalid_order\"}");
					return;
				}
				answer(exchange, "{\"errorCode\":\"succeed\",\"orderID\":\"" + newOrderID() + "\",\"extension\":\"" + form.get("extension") + "\"}");
			}
		});
		mServer.start();
	}

	// host:port, for the "gjwow.server" setting.
	public String address() {
		return "127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	// A user keeps the name that the server gave at the first verification.
	private synchronized String userName(String userID) {
		if (!mUserNames.containsKey(userID)) {
			mUserNames.put(userID, "player" + (mUserNames.size() + 1));
		}
		return mUserNames.get(userID);
	}

	private synchronized String newOrderID() {
		return String.valueOf(++mLastOrderID);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
