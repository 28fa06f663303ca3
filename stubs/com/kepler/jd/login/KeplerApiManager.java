// Stand-in for the JD Kepler SDK's KeplerApiManager (not served by any registry): only what the app calls.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    /** Status reported to OpenAppAction when the JD app is not installed. */
    public static final int OPEN_APP_NOT_INSTALLED = 3;

    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    private KeplerApiManager() {}

    /**
     * Succeeds at once without using the key or secret; the Kepler SDK can report failure.
     */
    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        if (listener != null) listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    /** Reports "JD app not installed", so the caller falls back to its own web page. */
    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (action != null) action.onStatus(OPEN_APP_NOT_INSTALLED, url);
    }
}
