/*
 * request does a blocking GET or JSON POST with HttpURLConnection and reads the whole answer as
 * UTF-8. sendAppErrorMsg runs it on a new thread, and PayConfirmPolling also calls it from its own
 * thread.
 */
package com.zaltaro.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the SDK's server at SERVER_URL of sdkconf.ini.
 */
public class GKNetManager {

	/**
	 * Posts an error report (a JSON array) on a background thread. The server URL is the one
	 * already read from sdkconf.ini by the page that failed; failures are only logged.
	 */
	public static void sendAppErrorMsg(final String errorJson) {
		// Until sdkconf.ini has been read with a real context, server is "", so the request fails
		// and the failure is only logged.
		String server = CommonUtils.getConfigValueByName(null, "SERVER_URL", "sdkconf.ini");
		final String url = server + "/api/app/error";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					request(url, errorJson);
				} catch (Exception e) {
					DogLogUtil.logDog("sendAppErrorMsg failed: " + e);
				}
			}
		}).start();
	}

	/**
	 * A GET when body is null, else a JSON POST. Returns the answer, and throws on a failure or a
	 * status other than 200. Call it off the main thread.
	 */
	static String request(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and each read wait at most 5 s before the call throws.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Any status but 200, even another 2xx such as 204, throws with a message like "HTTP
			// 500".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				// read gives -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buf)) > 0; ) {
					answer.write(buf, 0, n);
				}
			}
			return answer.toString("UTF-8");
		} finally {
			// Runs on success and on failure, so the connection is always released.
			conn.disconnect();
		}
	}
}
