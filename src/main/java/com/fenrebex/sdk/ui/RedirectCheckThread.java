/*
 * Runs on its own thread and requests the URL with a timeout of 5000. It follows HTTP 3xx
 * responses through their Location header, up to three hops, then disconnects. No response body is
 * read and nothing is returned to the activity.
 */
package com.fenrebex.sdk.ui;

import com.fenrebex.sdk.net.HttpClient;
import com.fenrebex.sdk.net.HttpRequest;

import java.net.HttpURLConnection;

final class RedirectCheckThread extends Thread {
	final FenreBexActivity activity;
	final String url;

	RedirectCheckThread(FenreBexActivity fenreBexActivity, String str) {
		super();
		this.activity = fenreBexActivity;
		this.url = str;
	}

	@Override
	public final void run() {
		super.run();
		HttpURLConnection httpURLConnection = null;
		try {
			HttpRequest httpRequest = new HttpRequest(this.url);
			httpRequest.timeout = 5000;
			httpURLConnection = HttpClient.openConnection(httpRequest);
			int responseCode = httpURLConnection.getResponseCode();
			// The loop ends at the first non-3xx code or after three follows. For example, 302,
			// 301, 302 and then 302 leaves the fourth 3xx response unfollowed.
			int i = 0;
			// follow at most three redirects
			while (responseCode / 100 == 3 && i < 3) {
				// The same request object is reused with only its url replaced, so the timeout
				// carries over to each hop.
				httpRequest.url = httpURLConnection.getHeaderField("Location");
				httpURLConnection = HttpClient.openConnection(httpRequest);
				responseCode = httpURLConnection.getResponseCode();
				i++;
			}
			if (httpURLConnection == null) {
				return;
			}
		} catch (Exception e) {
			// Any exception, such as a failed connect or a null Location, disconnects the latest
			// connection and ends the thread quietly.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			return;
		} catch (Throwable th) {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			// Non-Exception throwables are rethrown after the disconnect.
			throw th;
		}
		httpURLConnection.disconnect();
	}
}
