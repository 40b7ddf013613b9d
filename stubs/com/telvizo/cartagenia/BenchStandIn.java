/*
 * Stand-in for Cartagenia Bench (the lab's web service for variant interpretation, which cannot be had): a small
 * HTTP server on localhost. It is started with the client key and secret of the lab's client file and a folder:
 *   java -cp <class path> com.telvizo.cartagenia.BenchStandIn PORT CLIENT_KEY CLIENT_SECRET FOLDER
 * It writes the client file FOLDER/client.properties (CLIENT_KEY, CLIENT_SECRET, BENCH_AUTH_URL) that the Cartagenia
 * settings screen imports, signs in a user (POST /oauth/token, form grant_type=password, client_id, client_secret,
 * username, password: a token when the client key and secret are the ones it was started with and the user name and
 * password are given, else 401) and keeps each file uploaded with a valid token (POST /bench/upload?file=NAME, header
 * Authorization: Bearer TOKEN) in FOLDER/uploads/USER.
 */
package com.telvizo.cartagenia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BenchStandIn {

	private final String clientKey;
	private final String clientSecret;
	private final File folder;
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public BenchStandIn(String clientKey, String clientSecret, File folder) {
		this.clientKey = clientKey;
		this.clientSecret = clientSecret;
		this.folder = folder;
	}

	/**
	 * Starts the server on the port (0: a free one) and writes the client file.
	 *
	 * @return the sign-in address (BENCH_AUTH_URL)
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/oauth/token", this::signIn);
		server.createContext("/bench/upload", this::upload);
		server.start();
		String authUrl = "http://localhost:" + server.getAddress().getPort() + "/oauth/token";
		Properties client = new Properties();
		client.setProperty("CLIENT_KEY", clientKey);
		client.setProperty("CLIENT_SECRET", clientSecret);
		client.setProperty("BENCH_AUTH_URL", authUrl);
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, "client.properties"))) {
			client.store(out, "Cartagenia Bench client file");
		}
		return authUrl;
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void signIn(HttpExchange exchange) throws IOException {
		Map<String, String> values;
		try (InputStream in = exchange.getRequestBody()) {
			values = form(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		if (!clientKey.equals(values.get("client_id")) || !clientSecret.equals(values.get("client_secret"))) {
			reply(exchange, 401, "{\"error\":\"invalid_client\"}");
		} else if (isEmpty(values.get("username")) || isEmpty(values.get("password"))) {
			reply(exchange, 401, "{\"error\":\"invalid_grant\"}");
		} else {
			String token = UUID.randomUUID().toString();
			users.put(token, values.get("username"));
			reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\"}");
		}
	}

	private void upload(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String user = authorization == null ? null : users.get(authorization.replaceFirst("^Bearer ", ""));
		String query = exchange.getRequestURI().getRawQuery();
		String name = query == null ? null : form(query).get("file");
		if (user == null) {
			reply(exchange, 401, "{\"error\":\"invalid_token\"}");
			return;
		}
		if (isEmpty(name) || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
			reply(exchange, 400, "{\"error\":\"invalid_file\"}");
			return;
		}
		File target = new File(new File(folder, "uploads"), user.replaceAll("[^A-Za-z0-9_.-]", "_"));
		target.mkdirs();
		try (InputStream in = exchange.getRequestBody()) {
			Files.copy(in, new File(target, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		reply(exchange, 201, "{\"file\":\"" + name + "\"}");
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static void main(String[] args) throws IOException {
		BenchStandIn bench = new BenchStandIn(args[1], args[2], new File(args[3]));
		System.out.println("Cartagenia Bench stand-in: " + bench.start(Integer.parseInt(args[0])));
	}
}
