/*
 * Full-screen video ad player. onCreate reads the ad JSON from the intent, builds the whole view
 * tree in code and starts an async MediaPlayer. The player's prepared, completion, error and info
 * callbacks drive the loading spinner, the control bar and event reporting. A Timer thread samples
 * the playback position every 500 ms and posts it to the Handler, so handleMessage on the main
 * thread updates the countdown or progress bar, reveals the card and fires the one-shot reports.
 * Surface and lifecycle callbacks share the paused, completed and surfaceState flags to hold and
 * resume playback. closeAd restores the saved music volume, releases the player and finishes.
 */
package com.fenrebex.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrebex.sdk.event.AdEventDispatcher;
import com.fenrebex.sdk.event.AdEventListener;
import com.fenrebex.sdk.image.ImageLoadListener;
import com.fenrebex.sdk.image.ImageLoadTask;
import com.fenrebex.sdk.image.ImageLoader2;
import com.fenrebex.sdk.image.LoadFailReason;
import com.fenrebex.sdk.model.AdData;
import com.fenrebex.sdk.model.AdRequest;
import com.fenrebex.sdk.model.AdResponse;
import com.fenrebex.sdk.net.AdRequestCallback;
import com.fenrebex.sdk.net.AdRequestManager;
import com.fenrebex.sdk.utils.AdJsonUtils;
import com.fenrebex.sdk.utils.DownloadService;
import com.fenrebex.sdk.utils.ResourceUtils;
import com.fenrebex.sdk.utils.SdkContext;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频广告
 *
 */
public class FenreBexActivity extends Activity implements Handler.Callback, SurfaceHolder.Callback, AdEventListener {

    /**
     * Parsed ad description; it is null only when parsing in onCreate fails, and in that case the
     * activity closes at once.
     */
    AdData adInfo;
    ImageView adIcon;
    View adCard;
    MediaPlayer mediaPlayer;
    SurfaceView videoView;
    ImageView loadingView;
    RotateAnimation loadingAnimation;
    Dialog errorDialog;
    Handler handler;
    /**
     * Music-stream volume read in onCreate and refreshed on volume key presses; closeAd and
     * unmuting put the stream back to it.
     */
    int savedVolume;
    TextView countdownText;
    ImageView closeButton;
    ProgressBar progressBar;
    LinearLayout controlBar;
    ImageView voiceButton;
    /**
     * While true, reportEvent drops types 1, 6 and 7, and notifyListener dispatches nothing.
     */
    boolean closing;
    boolean prepared;
    //视频是否播放完成
    boolean completed;
    /**
     * Set before the type 6 request and cleared again if that request fails, so a later timer tick
     * can retry; endEventSent works the same way for type 7.
     */
    boolean progressEventSent;
    /**
     * Becomes true only on playback completion; until then the back key is swallowed and onInfo
     * does not offer the skip text.
     */
    boolean backEnabled;
    boolean startEventSent;
    private boolean endEventSent;
    /**
     * 0 before the surface exists, 1 after surfaceCreated, 2 after surfaceDestroyed; onResume
     * restarts playback only in state 1.
     */
    private int surfaceState = 0;
    /**
     * Set by pauseVideo; onPrepared and onSeekComplete check it so the player does not start while
     * the activity is hidden.
     */
    boolean paused;
    boolean muted;
    /**
     * Read from the intent extra timeId and passed as the first argument of every dispatch from
     * notifyListener.
     */
    private int timeId;
    /**
     * Video length in milliseconds from the prepared player; it is zero until onPrepared.
     */
    int duration;
    String host;
    private String userId;
    String appId;
    private String appKey;
    private String adPosId;
    private String verifyMsg;
    private ImageView divider;
    private Timer progressTimer;
    AudioManager audioManager;

    //type 消息类型
    final void reportEvent(int type) {
        // Sends one report request of the given type for the current ad; nothing is sent without
        // parsed ad data.
        if (adInfo == null)
            return;
        // While closing, types 1, 6 and 7 are dropped, but types 2 and 3 still go out.
        if (closing && (type == 1 || type == 6 || type == 7))
            return;

        // Types 6 and 7 are one-shot. The flag is set before the request so repeated 500 ms ticks
        // send no duplicates, and onFailure clears it to allow a retry.
        if (type == 6) {
            if (progressEventSent)
                return;
            progressEventSent = true;
        } else if (type == 7) {
            if (endEventSent)
                return;
            endEventSent = true;
        }

        // The request carries the app id and key, host, ad id, position id, asset id, extra info
        // and user id; onSuccess casts its response argument back to AdResponse.
        AdRequestManager.getInstance().request(new AdRequest.AdRequestBuilder(getApplicationContext()).setParams(
                type,
                appId,
                appKey,
                host,
                adInfo.id,
                adPosId,
                adInfo.assetId,
                adInfo.extraInfo,
                userId
        ).build(), new AdResponse(), new AdRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // Only types 2 and 3 use the response. The server's reportUrl wins,
                // adInfo.notifyUrl is the fallback, and if both are empty nothing more happens.
                if (type == 2 || type == 3) {
                    AdResponse adResponse = (AdResponse) response;
                    String clickUrl = adResponse.reportUrl;
                    if (TextUtils.isEmpty(clickUrl)) {
                        clickUrl = adInfo.notifyUrl;
                        if (TextUtils.isEmpty(clickUrl))
                            return;
                    }
                    startReportThread(clickUrl);
                }
            }

            @Override
            public void onFailure(int i, String str) {
                // Clearing the flag lets the next timer tick in handleMessage send the report
                // again.
                if (type == 6) {
                    progressEventSent = false;
                } else if (type == 7) {
                    endEventSent = false;
                }
            }
        });
    }

    /**
     * Forwards an event for this ad's timeId to AdEventDispatcher unless closing is set.
     */
    final void notifyListener(int i, int i2, Object obj) {
        if (!closing) {
            AdEventDispatcher.getInstance().dispatch(timeId, i, i2, obj);
        }
    }

    /**
     * Wraps the loaded card bitmap in an anti-aliased rounded drawable with a 10 px corner radius
     * and puts it on the card view.
     */
    void setCardImage(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setCornerRadius(10.0F);
        ((ImageView) adCard).setImageDrawable(drawable);
    }

    private void startReportThread(String url) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * Both sizes come from the current display metrics, so they follow the present rotation.
     */
    final int screenWidth() {
        return getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    final int screenHeight() {
        return getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Click target for the card and the root layout. Ads with isDownload equal to 1 go to
     * DownloadService with the ad JSON; all others open LKActivity on targetUrl with the same
     * JSON.
     */
    void openAdLanding() {
        String adJson = AdJsonUtils.buildAdJson(host, appId, adInfo);
        if (adInfo.isDownload == 1) {
            DownloadService.startDownload(getApplicationContext(), adJson);
            return;
        }
        LKActivity.start(getApplicationContext(), adInfo.targetUrl, adJson);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Once the video has completed, paused stays false, so surfaceCreated takes its completed
     * branch. Otherwise paused is set even before the player is playing, which keeps onPrepared
     * and onSeekComplete from starting it.
     */
    private void pauseVideo() {
        if (completed)
            return;
        paused = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Cancels the position timer before teardown so no further tick posts, dispatches 801,
     * restores the music stream (3 is STREAM_MUSIC) to savedVolume, releases the player and
     * finishes. When this is called after a failed parse in onCreate, audioManager is still null,
     * so the restore is skipped.
     */
    final void closeAd() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        notifyListener(801, 0, null);
        if (audioManager != null) {
            audioManager.setStreamVolume(3, savedVolume, 0);
        }
        releasePlayer();
        finish();
    }

    /**
     * Each resource is nulled after release, so a second call, for example from onDestroy after
     * closeAd, does nothing.
     */
    private void releasePlayer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Fits the video inside the screen, keeps its aspect ratio and centers it; this needs the
     * player's video size, so it runs from onPrepared.
     */
    void resizeVideoView() {
        float width = screenWidth();
        float height = screenHeight();
        // 按屏幕方向交换宽高
        if (adInfo.screenOrient == 1 ? width > height : height > width) {
            float tmp = height;
            height = width;
            width = tmp;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float videoW = videoWidth;
        float videoH = videoHeight;
        // Scaling by the larger ratio makes both sides fit. A 1280x720 video on a 1080x1920
        // portrait screen gives max(1.185, 0.375) = 1.185, so the view is about 1080 wide by
        // ceil(607.5) = 608 px tall.
        float scale = Math.max(videoW / width, videoH / height);
        int viewWidth = (int) Math.ceil(videoW / scale);
        int viewHeight = (int) Math.ceil(videoH / scale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        // Rule 13 is CENTER_IN_PARENT.
        params.addRule(13);
        videoView.setLayoutParams(params);
    }

    /**
     * Built on first use and reused after that. Back and outside touches cannot dismiss it, so
     * only its buttons close it: the left one cancels the dialog, and the right one also closes
     * the ad.
     */
    void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new Dialog(this, ResourceUtils.getResourceId(this, "style", "KDItDialog"));
            errorDialog.setContentView(ResourceUtils.getResourceId(getApplicationContext(), "layout", "kd_downcancel"));
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            TextView contentView = (TextView) errorDialog.findViewById(ResourceUtils.getResourceId(this, "id", "kd_dialog_content"));
            Button leftButton = (Button) errorDialog.findViewById(ResourceUtils.getResourceId(this, "id", "kd_dialog_left"));
            Button rightButton = (Button) errorDialog.findViewById(ResourceUtils.getResourceId(this, "id", "kd_dialog_right"));
            rightButton.setBackgroundResource(ResourceUtils.getResourceId(this, "drawable", "kd_dialog_btn_right_white_selector"));
            rightButton.setTextColor(Color.parseColor("#323232"));
            contentView.setText("视频加载失败，请确认网络畅通？");
            leftButton.setText("取消");
            rightButton.setText("退出");
            rightButton.setOnClickListener(new ExitDialogListener(this));
            leftButton.setOnClickListener(new CancelDialogListener(this));
        }
        errorDialog.show();
    }

    @Override
    public void onAdEvent(int eventType, int typeId, int messageType, Object message) {
        // Dispatcher event type 3 becomes report type 5.
        if (eventType == 3) {
            reportEvent(5);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only what == 1 messages are handled; the 500 ms timer posts them with the position in
        // arg1. The return value is false either way.
        if (message.what == 1) {
            int arg1 = message.arg1;
            // Remaining seconds truncate toward zero. With duration 30000 and position 12500,
            // 17500 ms remain and 17 is shown; any position within the last second gives 0 and
            // switches to the close state.
            int i = duration - arg1;
            int i2 = i / 1000;
            if (i2 <= 0) {
                // The timer stops at the end unless keepTimer is 1; if it keeps running, each
                // later tick repeats this branch.
                if (!(adInfo.keepTimer == 1 || progressTimer == null)) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
                // In progress-bar mode the countdown and divider were GONE, so here they are made
                // visible (0 is VISIBLE) on the same background as countdown mode.
                if (adInfo.progressMode == 2) {
                    controlBar.setBackgroundResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_splash_btn_bg"));
                    countdownText.setVisibility(0);
                    divider.setVisibility(0);
                }
                countdownText.setText("关闭");
                // From here on the countdown text acts as a close button.
                countdownText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeAd();
                    }
                });
            } else {
                // Countdown mode shows the whole seconds left; any other mode drives the bar's
                // secondary progress as a percentage.
                if (adInfo.progressMode == 1) {
                    if (!closing) {
                        countdownText.setText(String.format(Locale.getDefault(), "%d秒", new Object[]{Integer.valueOf(i2)}));
                    }
                } else {
                    // Percent played: position 12500 of 30000 gives 1250000 / 30000 = 41.67,
                    // truncated to 41. The bar is only updated when that value changes.
                    double d = (double) (arg1 * 100);
                    double d2 = (double) duration;
                    Double.isNaN(d2);
                    Double.isNaN(d);
                    int i3 = (int) (d / (d2 * 1.0d));
                    if (progressBar.getSecondaryProgress() != i3) {
                        progressBar.setSecondaryProgress(i3);
                    }
                }
                // The card starts INVISIBLE (4). Once played seconds reach showCardCd it is shown,
                // along with the ad mark and close button when those are enabled; with showCardCd
                // 5 it appears on the first tick at or after 5000 ms.
                if (adCard.getVisibility() == 4) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("play time==");
                    int playSeconds = arg1 / 1000;
                    stringBuilder.append(playSeconds);
                    stringBuilder.append(",show card time=");
                    stringBuilder.append(adInfo.showCardCd);
                    if (playSeconds >= adInfo.showCardCd) {
                        adCard.setVisibility(0);
                        if (adInfo.advMark == 1 && adIcon != null) {
                            adIcon.setVisibility(0);
                        }
                        if (adInfo.closeBtn == 1) {
                            closeButton.setVisibility(0);
                        }
                    }
                }
            }
            // The type 6 report needs played whole seconds strictly above cpmMinTime. With 5 it
            // goes out at 6000 ms, not 5000 ms, and a cpmMinTime of 0 or less disables it here.
            if (!progressEventSent && adInfo.cpmMinTime > 0 && arg1 / 1000 > adInfo.cpmMinTime) {
                reportEvent(6);
            }
            if (!endEventSent) {
                // When rewardMinTime is set, type 7 needs played seconds above it; otherwise it
                // waits for the countdown to reach zero. Completion also sends type 7, and
                // endEventSent limits it to one successful request.
                if (adInfo.rewardMinTime > 0 ? arg1 / 1000 > adInfo.rewardMinTime : i2 <= 0) {
                    reportEvent(7);
                }
            }
            return false;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册监听事件;
        AdEventDispatcher.getInstance().register(this);

        // All configuration comes from intent extras, and timeId defaults to 0 when absent; the
        // dispatcher registration above lets onAdEvent receive events until onDestroy unregisters.
        String adJson = getIntent().getStringExtra("dataStr");
        verifyMsg = getIntent().getStringExtra("verifyMsg");
        timeId = getIntent().getIntExtra("timeId", 0);
        host = getIntent().getStringExtra("host");
        appId = getIntent().getStringExtra("appId");
        adPosId = getIntent().getStringExtra("adPosId");
        appKey = getIntent().getStringExtra("appKey");
        userId = getIntent().getStringExtra("userId");
        adInfo = AdJsonUtils.parseAdDataJson(adJson);
        // A failed parse dispatches 803 with code 600 and closes at once. Nothing after this runs,
        // so the player, timer and views are never created.
        if (adInfo == null) {
            //视频广告数据解析失败
            AdEventDispatcher.getInstance().dispatch(timeId, 803, 600, "视频广告数据解析失败");
            closeAd();
            return;
        }
        // screenOrient 1 locks portrait and any other value locks landscape; resizeVideoView
        // relies on the same mapping.
        if (adInfo.screenOrient == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The Handler is created on the main thread, so timer messages and the delayed warning
        // removal run there. It exists before the timer that posts to it is scheduled.
        this.handler = new Handler(this);
        //定义界面布局
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(lp);
        rl.setBackgroundColor(Color.rgb(18, 18, 18));
        setContentView(rl);

        final int loadingViewWidth = SdkContext.dipToPx(getApplicationContext(), 45.0F);
        videoView = new SurfaceView(this);
        // The view starts full-screen (-1 is MATCH_PARENT) and centered; resizeVideoView replaces
        // these params once the video size is known.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1, -1);
        videoParams.addRule(13);
        rl.addView(videoView, videoParams);
        // The id is looked up by name so the progress bar can align its rules to this view.
        videoView.setId(ResourceUtils.getResourceId(getApplicationContext(), "id", "keydot_video"));

        this.loadingView = new ImageView(this);
        this.loadingView.setBackgroundResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_video_loading"));
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(loadingViewWidth, loadingViewWidth);
        loadingLp.addRule(13);
        rl.addView(this.loadingView, loadingLp);
        // The spinner keeps rotating until onPrepared or info code 700 clears it.
        this.loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), ResourceUtils.getResourceId(getApplicationContext(), "anim", "kd_ani_loading"));
        this.loadingView.startAnimation(this.loadingAnimation);

        final int btnPadding = SdkContext.dipToPx(getApplicationContext(), 5.0F);
        final int ctLrPadding = SdkContext.dipToPx(getApplicationContext(), 3.0F);
        final int padding = SdkContext.dipToPx(getApplicationContext(), 10.0F);
        final int dividerHeight = SdkContext.dipToPx(getApplicationContext(), 17.0F);
        final int btnWidthHeight = SdkContext.dipToPx(getApplicationContext(), 30.0F);
        final int captionWidth = SdkContext.dipToPx(getApplicationContext(), 45.0F);
        // A horizontal bar (gravity 16 is CENTER_VERTICAL) that holds the countdown text, a 1 px
        // divider and the voice toggle; it stays INVISIBLE until onPrepared starts playback.
        this.controlBar = new LinearLayout(getApplicationContext());
        this.controlBar.setGravity(16);
        this.controlBar.setOrientation(0);
        this.controlBar.setVisibility(LinearLayout.INVISIBLE);
        RelativeLayout.LayoutParams controlBarLp = new RelativeLayout.LayoutParams(-2, btnWidthHeight);
        // Pinned to the top (10). btnPosition 1 puts it at the left edge (9) and any other value
        // at the right (11), with 10 dp margins on the exposed sides.
        controlBarLp.addRule(10);
        if (adInfo.btnPosition == 1) {
            controlBarLp.addRule(9);
            controlBarLp.setMargins(padding, padding, 0, 0);
        } else {
            controlBarLp.addRule(11);
            controlBarLp.setMargins(0, padding, padding, 0);
        }
        rl.addView(this.controlBar, controlBarLp);
        this.countdownText = new TextView(this);
        LinearLayout.LayoutParams countdownLp = new LinearLayout.LayoutParams(captionWidth, btnWidthHeight);
        // -1 is white text; gravity 17 centers it.
        this.countdownText.setTextColor(-1);
        this.countdownText.setTextSize(13.0F);
        this.countdownText.setPadding(ctLrPadding, 0, 0, 0);
        this.countdownText.setGravity(17);
        this.controlBar.addView(this.countdownText, countdownLp);
        this.divider = new ImageView(this);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(1, dividerHeight);
        this.divider.setBackgroundColor(Color.rgb(153, 153, 153));
        this.controlBar.addView(this.divider, dividerLp);
        this.voiceButton = new ImageView(this);
        this.voiceButton.setPadding(0, 0, btnPadding, 0);
        this.voiceButton.setScaleType(ImageView.ScaleType.CENTER);
        this.voiceButton.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_voice_on"));
        this.voiceButton.setContentDescription("声音");
        LinearLayout.LayoutParams voiceBtnLp = new LinearLayout.LayoutParams(btnWidthHeight, btnWidthHeight);
        this.controlBar.addView(this.voiceButton, voiceBtnLp);

        // progressMode 1 shows the countdown on the kd_splash_btn_bg background. progressMode 2
        // hides the countdown and divider (GONE) and adds a 2 dp progress bar instead.
        if (adInfo.progressMode == 1) {
            this.controlBar.setBackgroundResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_splash_btn_bg"));
        }
        final int progressBarHeight = SdkContext.dipToPx(getApplicationContext(), 2.0F);
        if (adInfo.progressMode == 2) {
            this.countdownText.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
            this.progressBar = (ProgressBar) View.inflate(this, ResourceUtils.getResourceId(getApplicationContext(), "layout", "kd_video_progressbar"), null);
            RelativeLayout.LayoutParams progressBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, progressBarHeight);
            // Rules 5, 7 and 8 align the bar's left, right and bottom edges with the video view,
            // so the bar follows the resized video rather than the screen.
            progressBarLp.addRule(5, this.videoView.getId());
            progressBarLp.addRule(7, this.videoView.getId());
            progressBarLp.addRule(8, this.videoView.getId());
            rl.addView(this.progressBar, progressBarLp);
            this.progressBar.setVisibility(View.INVISIBLE);
        }
        final int cardIconMargin = SdkContext.dipToPx(getApplicationContext(), 5.0F);
        final int cardImageMargin = SdkContext.dipToPx(getApplicationContext(), 7.5F);
        final int cardImageBottomMargin = SdkContext.dipToPx(getApplicationContext(), 10.0F);
        SdkContext.dipToPx(getApplicationContext(), 12.5F);
        SdkContext.dipToPx(getApplicationContext(), 15.0F);
        // A card URL ending in .gif, compared in lower case, gets a GifView; anything else gets an
        // ImageView stretched with FIT_XY.
        if (adInfo.card.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
            this.adCard = new GifView(this);
        } else {
            this.adCard = new ImageView(this);
            ((ImageView) this.adCard).setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Card width is the shorter screen side minus 7.5 dp on each side, and the height keeps
        // the card's aspect ratio. At 2x density on 1080x1920 the width is 1080 - 30 = 1050 px,
        // and a 600x200 card gives 350 px.
        int cardWidth = Math.min(screenWidth(), screenHeight()) - (cardImageMargin * 2);
        int cardHeight = (int) (adInfo.cardHeight * cardWidth / (adInfo.cardWidth * 1.0F));
        RelativeLayout.LayoutParams fwImageLp = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        // Anchored bottom-left (rules 12 and 9), with only left and bottom margins.
        fwImageLp.setMargins(cardImageMargin, 0, 0, cardImageBottomMargin);
        fwImageLp.addRule(12);
        fwImageLp.addRule(9);
        rl.addView(this.adCard, fwImageLp);
        this.adCard.setVisibility(View.INVISIBLE);
        // Tapping the card sends report type 2, dispatches 802 and opens the landing target; the
        // root layout does the same for taps elsewhere.
        this.adCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(2);
                notifyListener(802, 0, null);
                openAdLanding();
            }
        });
        final int fwImageId = ResourceUtils.getResourceId(getApplicationContext(), "id", "keydot_fw_image");
        this.adCard.setId(fwImageId);
        // The ad mark sits over the card's bottom-left corner (rules 5 and 8) at half opacity, and
        // handleMessage shows it together with the card.
        if (adInfo.advMark == 1) {
            this.adIcon = new ImageView(this);
            RelativeLayout.LayoutParams adIconLp = new RelativeLayout.LayoutParams(-2, -2);
            adIconLp.addRule(5, fwImageId);
            adIconLp.addRule(8, fwImageId);
            adIconLp.setMargins(cardIconMargin, 0, 0, cardIconMargin);
            rl.addView(this.adIcon, adIconLp);
            this.adIcon.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_ad"));
            this.adIcon.setVisibility(View.INVISIBLE);
            this.adIcon.setAlpha(0.5F);
        }
        // The close button sits at the card's top-right corner (rules 7 and 6), is also half
        // transparent, and stays hidden until the card is shown.
        if (adInfo.closeBtn == 1) {
            this.closeButton = new ImageView(this);
            RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(-2, -2);
            closeBtnLp.addRule(7, fwImageId);
            closeBtnLp.addRule(6, fwImageId);
            rl.addView(this.closeButton, closeBtnLp);
            this.closeButton.setPadding(0, btnPadding, btnPadding, 0);
            this.closeButton.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_close"));
            this.closeButton.setContentDescription("关闭");
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeAd();
                }
            });
            this.closeButton.setVisibility(View.INVISIBLE);
            this.closeButton.setAlpha(0.5F);
        }
        // A non-empty verifyMsg is shown horizontally centered (rules 12 and 14), 80 dp above the
        // bottom, for 6 seconds.
        if (!TextUtils.isEmpty(this.verifyMsg)) {
            final TextView warningView = new TextView(getApplicationContext());
            RelativeLayout.LayoutParams warningLp = new RelativeLayout.LayoutParams(-2, SdkContext.dipToPx(getApplicationContext(), 50.0F));
            warningLp.addRule(12);
            warningLp.addRule(14);
            warningLp.bottomMargin = SdkContext.dipToPx(getApplicationContext(), 80.0F);
            rl.addView(warningView, warningLp);
            warningView.setBackgroundResource(ResourceUtils.getResourceId(getApplication(), "drawable", "kd_view_native_toast"));
            warningView.setText(this.verifyMsg);
            warningView.setTextColor(-1);
            warningView.setTextSize(13.0F);
            warningView.setGravity(17);
            final int warningViewLr = SdkContext.dipToPx(getApplicationContext(), 15.0F);
            warningView.setPadding(warningViewLr, 0, warningViewLr, 0);
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (warningView != null) {
                        // The parent check means nothing is removed once the view is already
                        // detached.
                        if (warningView.getParent() != null) {
                            ((ViewGroup) warningView.getParent()).removeView(warningView);
                        }
                    }
                }

            }, 6000L);
        }

        //设置切换声音按钮点击事件
        this.voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Muting zeroes both the player volume and the whole music stream. Unmuting sets
                // the player back to full volume and the stream back to savedVolume.
                muted = !muted;
                if (muted) {
                    mediaPlayer.setVolume(0.0F, 0.0F);
                    audioManager.setStreamVolume(3, 0, 0);
                    voiceButton.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_voice_off"));
                    return;
                }
                mediaPlayer.setVolume(1.0F, 1.0F);
                audioManager.setStreamVolume(3, savedVolume, 0);
                voiceButton.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_voice_on"));
            }
        });
        // Taps on the background that no clickable child takes count as an ad click.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(2);
                notifyListener(802, 0, null);
                openAdLanding();
            }
        });
        // All listeners are attached before setDataSource and prepareAsync further down, so no
        // callback can fire before its listener exists.
        this.mediaPlayer = new MediaPlayer();

        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Ticks are only posted while the player is playing, and playback starts here
                // after duration is stored, so handleMessage always sees the real length.
                prepared = true;
                duration = mediaPlayer.getDuration();
                resizeVideoView();
                // If the activity was hidden before preparation finished, the player stays idle
                // here, and surfaceCreated or onResume starts it later.
                if (!paused) {
                    mediaPlayer.start();
                    //加载完成
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    controlBar.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // This path dispatches 800 at most once; surfaceCreated also checks
                    // startEventSent before sending it.
                    if (!startEventSent) {
                        startEventSent = true;
                        notifyListener(800, 0, null);
                    }
                }
            }
        });
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion unlocks the back key, sends the type 7 report (dropped if it was
                // already sent) and dispatches 804.
                completed = true;
                backEnabled = true;
                reportEvent(7);
                notifyListener(804, 0, null);
            }
        });
        this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                // A finished seek restarts playback only when the activity is not paused.
                if (!paused) {
                    mediaPlayer.start();
                }
            }
        });
        this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
        this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener; the reset player is left idle behind the error dialog.
                mediaPlayer.reset();
                //视频错误时的处理
                notifyListener(803, 600, "视频资源错误");
                showErrorDialog();
                return true;
            }
        });
        this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
                if (i != 902) {
                    switch (i) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START /*3*/:
                            // Rendering can begin again after a seek or a surface restore; when
                            // the video is completed or paused, playback is halted at once.
                            if (completed || paused) {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                }
                            }

                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING /*700*/:
                            //加载完成
                            loadingView.clearAnimation();
                            loadingView.setVisibility(View.GONE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START /*701*/:
                            loadingView.setVisibility(View.VISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END /*702*/:
                            loadingView.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else if (backEnabled && adInfo.progressMode == 1) {
                    countdownText.setText("跳过");
                    countdownText.setPadding(ctLrPadding, 0, 0, 0);
                    countdownText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeAd();
                        }
                    });
                }
                return false;
            }
        });
        SurfaceHolder holder = this.videoView.getHolder();
        // Type 3 is SURFACE_TYPE_PUSH_BUFFERS. Keep-screen-on holds the display awake while the
        // surface is shown, and this activity takes the surface callbacks that attach the player.
        holder.setType(3);
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        // 获取音频服务
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //设置保存系统音量值为当前音量值
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // soundEnabled sets the initial muted flag and icon; the player volume itself is changed
        // only by the toggle.
        if (adInfo.soundEnabled == 1) {
            this.muted = true;
            this.voiceButton.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_voice_on"));
        } else {
            this.muted = false;
            this.voiceButton.setImageResource(ResourceUtils.getResourceId(getApplicationContext(), "drawable", "kd_icon_voice_off"));
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the window brightness to 127/255, about half of full, for this activity's window.
        layoutParams.screenBrightness = 127.0f / 255.0f;
        window.setAttributes(layoutParams);
        final ImageLoader2 imageLoader = ImageLoader2.getInstance();
        imageLoader.init(getApplicationContext());
        // The card image loads asynchronously, and only a non-null bitmap is applied, through
        // setCardImage.
        imageLoader.displayImage(this.adInfo.card, this.adCard, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    setCardImage(bitmap);
                }
            }

            @Override
            public void onLoadingStarted(String str, View view) {
            }

            @Override
            public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String str, View view) {
            }

        });
        // A non-empty preloadImageUrl is fetched with no listener; nothing in this class uses the
        // result.
        if (!TextUtils.isEmpty(this.adInfo.preloadImageUrl)) {
            final ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            String reserve = this.adInfo.preloadImageUrl;
            imageLoader2.loadImage(reserve, new ImageLoadTask(reserve), null);
        }
        final String videoUrl = this.adInfo.video;
        // reset puts the new player in the idle state before the source is set. Stream 3 is
        // STREAM_MUSIC, the same stream the volume code adjusts.
        this.mediaPlayer.reset();
        this.mediaPlayer.setAudioStreamType(3);
        // If setDataSource or prepareAsync throws, the same 803/600 error as onError is dispatched
        // and the error dialog is shown.
        try {
            this.mediaPlayer.setDataSource(videoUrl);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            notifyListener(803, 600, "视频资源错误");
            showErrorDialog();
        }
        // The task runs on the Timer's own thread every 500 ms, starting at once, but posts only
        // while the player is playing.
        if (this.progressTimer == null) {
            this.progressTimer = new Timer();
            this.progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // Views must be touched on the main thread, so the position travels
                        // through the handler in arg1.
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = currentPosition;
                        handler.sendMessage(message);
                    }
                }
            }, 0, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; releasePlayer does nothing if closeAd already
        // ran.
        AdEventDispatcher.getInstance().unregister(this);
        releasePlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (4) is swallowed until completion sets backEnabled; after that it closes the ad and
        // still passes the event to super.
        if (keyCode == 4) {
            if (!this.backEnabled) {
                return true;
            }
            closeAd();
        }
        // On volume up or down (24, 25), the music volume at the moment the key arrives becomes
        // the level to restore.
        if (keyCode == 24 || keyCode == 25) {
            this.savedVolume = this.audioManager.getStreamVolume(3);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts here only if the surface exists; when the surface was destroyed,
        // surfaceCreated restarts it instead.
        if (this.surfaceState == 1 && this.paused) {
            this.paused = false;
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Holds playback while the activity is hidden; surfaceDestroyed may already have paused
        // it.
        if (!this.paused) {
            pauseVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player is bound to each new surface, since the old one is gone after
        // surfaceDestroyed.
        this.surfaceState = 1;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(surfaceHolder);
        }
        // A completed video is parked one second before its end. Otherwise a paused video resumes,
        // and 800 is dispatched if the start was never reported.
        if (this.completed) {
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.seekTo(this.duration - 1000);
                this.mediaPlayer.pause();
            }
        } else if (this.paused) {
            this.paused = false;
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
                if (!this.startEventSent) {
                    notifyListener(800, 0, null);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Marks the surface as gone so that onResume waits for surfaceCreated.
        this.surfaceState = 2;

        if (!this.paused) {
            pauseVideo();
        }
    }
}
