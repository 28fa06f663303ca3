/*
 * Shows a full-screen in-app web page with a title bar, a thin progress bar and an error panel,
 * launched through start() with a URL and a JSON download-settings string passed as intent extras.
 * onCreate builds the whole view tree in code, configures the WebView and loads the URL. The
 * chrome client drives the progress bar and title. The view client records load errors in
 * failedUrl and loadFailed, which onPageFinished reads to swap between page and error panel and
 * which the reload button uses to retry. Links not starting with "http" are turned into intents
 * for the system, and page downloads merge their URL into the stored JSON before going to
 * DownloadService.
 */
package com.fenrebex.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrebex.sdk.event.EventCenter;
import com.fenrebex.sdk.utils.DownloadService;
import com.fenrebex.sdk.utils.ResourceUtils;
import com.fenrebex.sdk.utils.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class LKActivity extends Activity {
    private TextView reloadButton;
    private JsBrowserBridge jsBridge;
    /**
     * Set only by onReceivedError, which also sets loadFailed, so it is non-null whenever the
     * error panel and its reload button can be visible.
     */
    String failedUrl;
    /**
     * Stays true until the reload button clears it, so while it is set every finished page, even
     * one reached by a later link, still shows the error panel.
     */
    boolean loadFailed;
    LinearLayout errorView;
    WebView webView;
    TextView titleView;
    ProgressBar progressBar;
    /**
     * JSON object text taken from the launching intent; each download rewrites it with a "uri"
     * key, so a later download starts from the previously merged object.
     */
    private String downSet;
    /**
     * Shared by the back key and the arrow button: stops any in-progress page load if the WebView
     * exists, posts event 3 with zero arguments and a null payload to EventCenter, then finishes.
     */
    final void close() {

        if (webView != null) {
            webView.stopLoading();
        }

        EventCenter.getInstance().post(3, 0, 0, null);
        finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a Context that is not an Activity, such as
     * an application context.
     */
    public static void start(Context context, String url, String downSet) {
        Intent intent = new Intent(context, LKActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("downSet", downSet);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Vertical stack, top to bottom: a 50 dp title bar, a 2 dp progress bar, then a content
        // area holding the WebView and error panel.
        LinearLayout rootLayout = new LinearLayout(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);

        RelativeLayout titleLayout = new RelativeLayout(getApplicationContext());
        final int titleHeight = SdkContext.dipToPx(getApplicationContext(), 50);
        titleLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        rootLayout.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
        final ImageView closeView = new ImageView(getApplicationContext());
        // Despite the name this is 20 dp converted to pixels, used as left and right padding
        // around the arrow icon.
        int closeId = SdkContext.dipToPx(getApplicationContext(), 20);
        RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        closeparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(closeView, closeparams);
        closeView.setPadding(closeId, 0, closeId, 0);

        StateListDrawable rectangle = new StateListDrawable();
        // While pressed the arrow gets a translucent black overlay (alpha 85 of 255); otherwise
        // its background is fully transparent.
        ColorDrawable pressFocusOn = new ColorDrawable(Color.argb(85, 0, 0, 0));
        ColorDrawable pressFocusOff = new ColorDrawable(Color.argb(0, 0, 0, 0));
        rectangle.addState(new int[]{android.R.attr.state_pressed}, pressFocusOn);
        rectangle.addState(new int[]{-android.R.attr.state_pressed}, pressFocusOff);
        // setBackground exists only from API 16, so older releases use the deprecated
        // setBackgroundDrawable, one reason the class suppresses deprecation warnings.
        if (Build.VERSION.SDK_INT > 15) {
            closeView.setBackground(rectangle);
        } else {
            closeView.setBackgroundDrawable(rectangle);
        }
        closeView.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_arrow"));
        closeView.setContentDescription("返回");
        RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 80 dp side margins keep a long centred title clear of the arrow, and setMaxLines limits
        // it to one line.
        int margin = SdkContext.dipToPx(getApplicationContext(), 80);
        tvparams.setMargins(margin, 0, margin, 0);
        titleView = new TextView(getApplicationContext());
        titleLayout.addView(titleView, tvparams);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.rgb(50, 50, 50));
        titleView.setMaxLines(1);
        titleView.setText("");

        // Resources are looked up by name at runtime, so this layout must exist in the host app
        // and its root must be a ProgressBar or the cast fails.
        int resId = ResourceUtils.getResourceId(getApplicationContext(), "layout", "kd_web_progressbar");
        progressBar = (ProgressBar) View.inflate(getApplicationContext(), resId, null);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        rootLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkContext.dipToPx(getApplicationContext(), 2)));

        // Unlike the other views, the WebView is created with the Activity itself rather than the
        // application context.
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不缓存
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Appends a marker plus the API level to the default agent, e.g. on API 30 it ends in
        // ";FenreBexSDKApp30".
        settings.setUserAgentString(settings.getUserAgentString() + ";FenreBexSDKApp" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setDownloadListener(new JsonDownloadListener());

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout frameLayout = new RelativeLayout(getApplicationContext());
        rootLayout.addView(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(webView, lParams);
        resId = ResourceUtils.getResourceId(getApplicationContext(), "layout", "kd_web_error");
        // The inflated layout must contain a TextView with id kd_web_reload; otherwise
        // reloadButton is null and setting its click listener throws.
        errorView = (LinearLayout) View.inflate(getApplicationContext(), resId, null);

        RelativeLayout.LayoutParams eParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.addView(errorView, eParams);
        resId = ResourceUtils.getResourceId(getApplicationContext(), "id", "kd_web_reload");
        reloadButton = (TextView) errorView.findViewById(resId);
        errorView.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden after 500 ms without being set to 100, so it keeps its
                // last value; any other value re-shows it and updates progress.
                if (newProgress == 100) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webView != null) {
                    // Empty titles and "." are ignored, so the previous title text stays.
                    if (!TextUtils.isEmpty(title) && !title.equals(".")) {
                        titleView.setText(title);
                    }
                }
            }
        });


        jsBridge = new JsBrowserBridge(this, webView);
        // The bridge is exposed to page scripts as FenreBexSDKAndroid only on API 17 and later;
        // below that no bridge is added and only three interface names are removed.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(jsBridge, "FenreBexSDKAndroid");
        } else {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Relies on onReceivedError having set loadFailed earlier in the same load;
                // INVISIBLE keeps the WebView's space in the layout under the error panel.
                if (loadFailed) {
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                new StringBuilder()
                        .append("errorCode：")
                        .append(errorCode)
                        .append(",onReceivedError：")
                        .append(description);
                failedUrl = failingUrl;
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Anything beginning with "http", https included, is left to the WebView by
                // returning false; every other URL is consumed with true whether or not an
                // activity starts.
                if (!url.startsWith("http")) {
                    try {
                        // The lowercase copy is used only for prefix checks; the original url is
                        // parsed so its case is kept.
                        String lUrl=url.toLowerCase(Locale.getDefault());
                        Intent intent;

                        // For android-app and intent URIs the component is cleared and BROWSABLE
                        // added, so the intent resolves through browsable intent filters rather
                        // than a component named in the URL.
                        if (lUrl.startsWith("android-app://")) {
                            intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);

                        } else {
                            if (lUrl.startsWith("intent")){
                                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                            }else {
                                // Any other scheme, e.g. "tel:123", becomes a plain ACTION_VIEW
                                // intent for that URI.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            }
                        }

                        if (TextUtils.isEmpty(intent.getScheme())) {
                            return true;
                        }

                        // The intent is started from the application context, which is not an
                        // Activity, so a new-task flag is added first.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);

                    } catch (Exception e) {
                        // Parse failures and launch failures, such as no activity handling the
                        // intent, are swallowed and the URL is still consumed.
                        new StringBuilder("shouldOverrideUrlLoading()-->").append(e.getMessage());
                    }
                    return true;
                }
                return false;
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before reloading lets onPageFinished show the page if the
                // retry succeeds.
                loadFailed = false;
                errorView.setVisibility(View.GONE);
                webView.loadUrl(failedUrl);
            }
        });
        // Without extras nothing is loaded and downSet stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            downSet = bundle.getString("downSet");
            String url = bundle.getString("url");
            webView.loadUrl(url);
        }
    }

    /**
     * WebView passes the download URL as s; only that parameter is read.
     */
    final class JsonDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            // Downloads that begin while the activity is finishing are ignored.
            if (!isFinishing()) {
                try {
                    // E.g. {"dir":"x"} becomes {"dir":"x","uri":"<url>"}, with any existing uri
                    // replaced; text that is not a valid JSON object drops the download silently.
                    JSONObject jsonObject = new JSONObject(downSet);
                    jsonObject.put("uri", s);
                    downSet = jsonObject.toString();
                    DownloadService.startDownload(getApplicationContext(), downSet);
                } catch (JSONException e) {
                }
            }
        }
    }

}
