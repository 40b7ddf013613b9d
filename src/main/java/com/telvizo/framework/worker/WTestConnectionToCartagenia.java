package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Command testConnectionToCartagenia: signs in to Cartagenia Bench at BENCH_AUTH_URL with the client file's
 * CLIENT_KEY and CLIENT_SECRET and the user's USERNAME and PASSWORD, and tells the user (PARENT) the result.
 */
public class WTestConnectionToCartagenia extends Work {
	private static Logger objLogger = Logger.getLogger(WTestConnectionToCartagenia.class.getName());

	/**
	 * Takes the first "access_token" string value from the answer by pattern, not by parsing JSON.
	 * Escaped quotes inside the token are not handled.
	 */
	private static final Pattern TOKEN = Pattern.compile("\"access_token\"\\s*:\\s*\"([^\"]+)\"");

	/**
	 * Applies to connecting and, separately, to each read: 15000 ms is 15 seconds each.
	 */
	private static final int TIMEOUT_MILLIS = 15000;

	@Override
	public boolean doJob(Context context) {
		try {
			signIn((String) context.get("BENCH_AUTH_URL"), (String) context.get("CLIENT_KEY"),
					(String) context.get("CLIENT_SECRET"), (String) context.get("USERNAME"), (String) context.get("PASSWORD"));
		} catch (IOException e) {
			objLogger.error("Cartagenia sign-in failed", e);
			String message = Messages.applyPattern("CARTAGENIA_CONNECTION_FAILED", new Object[] { e.getMessage() });
			setErrorMsg(message);
			// The progress dialog is hidden before the modal message is shown.
			hideProgressDialog();
			JOptionPane.showMessageDialog((Component) context.get("PARENT"), message, Messages.getMessage(150682),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		JOptionPane.showMessageDialog((Component) context.get("PARENT"), Messages.getMessage("CARTAGENIA_CONNECTION_OK"),
				Messages.getMessage(150682), JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	/**
	 * Signs in with the client credentials and the user's name and password.
	 *
	 * @return the access token of the session
	 * @throws IOException when the server can't be reached or refuses the sign-in
	 */
	static String signIn(String authUrl, String clientKey, String clientSecret, String userName, String password)
			throws IOException {
		// Every value is form-encoded, so "&" or "=" in a password cannot split a field. A null
		// value is sent as empty.
		String form = "grant_type=password&client_id=" + encode(clientKey) + "&client_secret=" + encode(clientSecret)
				+ "&username=" + encode(userName) + "&password=" + encode(password);
		HttpURLConnection connection = open(new URL(authUrl), "application/x-www-form-urlencoded", null);
		// Closing the stream ends the body. The request completes only when answer reads the
		// response.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String answer = answer(connection);
		Matcher token = TOKEN.matcher(answer);
		// An answer below 400 that carries no token still counts as a refused sign-in, with the
		// whole answer as the message.
		if (!token.find()) {
			throw new IOException(answer);
		}
		return token.group(1);
	}

	/**
	 * Every request made here is a POST with a body. A null token sends no Authorization header.
	 */
	static HttpURLConnection open(URL url, String contentType, String token) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		if (token != null) {
			connection.setRequestProperty("Authorization", "Bearer " + token);
		}
		return connection;
	}

	/**
	 * @return the body of a successful answer
	 * @throws IOException with the server's answer when it refused the request
	 */
	static String answer(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		// On 400 or above the body comes from the error stream, which may be null. The body is
		// then empty and the message is just the code.
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			try (InputStream stream = in) {
				stream.transferTo(body);
			}
		}
		String text = body.toString(StandardCharsets.UTF_8.name());
		if (code >= 400) {
			// The message is the code and then the body, for example "401 {...}".
			throw new IOException(code + " " + text);
		}
		return text;
	}

	private static String encode(String value) throws IOException {
		// URLEncoder turns a space into "+", as form encoding expects.
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8.name());
	}
}
