/*
 * Sends one form POST per call on a new thread and reads the whole reply body as UTF-8 text. It
 * reports through an HttpCallbackListener. Calls share nothing; each owns its connection.
 */
package com.brinetor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTool {

	/**
	 * POSTs the form params to address on a new thread. The listener is called on that thread:
	 * onFinish with the body, or onError when the request fails.
	 */
	public static void sendRequest(final String address, final String params, final HttpCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setRequestMethod("POST");
					// Connecting and reading are each capped at 5 s, so a silent server ends in
					// onError instead of holding the thread.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					// params goes out as already-encoded form text; no Content-Type is set here.
					out.write(params.getBytes("UTF-8"));
					out.close();
					// getInputStream throws for 4xx and 5xx replies, so those also arrive as
					// onError.
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					StringBuilder body = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						// readLine drops line breaks, so a body "a\nb" arrives as "ab".
						body.append(line);
					}
					response = body.toString();
				} catch (Exception e) {
					// onError runs before the finally block disconnects; the return skips
					// onFinish.
					listener.onError(e);
					return;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				// Runs after disconnect and outside the try, so an exception thrown by onFinish
				// does not turn into onError.
				listener.onFinish(response);
			}
		}).start();
	}
}
