/*
 * Lets JavaScript in a WebView open a URL. A non-empty string is posted to a Handler and launched
 * from the activity with an ACTION_VIEW intent. Empty or null strings are ignored.
 */
package com.fenrebex.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class JsBrowserBridge {
	LKActivity activity;
	private WebView webView;
	private Handler handler;

	JsBrowserBridge(LKActivity lkActivity, WebView webView) {
		this.activity = lkActivity;
		this.webView = webView;
		// This Handler uses the constructing thread's Looper. JavascriptInterface calls arrive on
		// a WebView background thread, so posting moves startActivity onto that looper.
		this.handler = new Handler();
	}

	@JavascriptInterface
	public final void openBrowser(final String str) {
		if (!TextUtils.isEmpty(str)) {
			this.handler.post(new Runnable() {
				@Override
				public final void run() {
					// Any failure, such as no app being able to handle the URI, is swallowed and
					// nothing opens.
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(str));
						activity.startActivity(intent);
					} catch (Exception ex) {
					}
				}
			});
		}
	}
}
