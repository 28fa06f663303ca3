// Stand-in for GSYVideoPlayer's GSYVideoPlayer (not served by any registry): a plain player view playing through android.widget.VideoView.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Holds its url, title and state and plays the url in a VideoView: {@link #startPlayLogic()} prepares and starts it
 * (state preparing, then playing; the VideoAllCallBack hears onPrepared / onPlayError), pause and resume move between
 * playing and pause, the GSYVideoProgressListener hears the progress while playing. One player plays at a time
 * (GSYVideoManager keeps the current one). Full screen is a copy of the player laid over the activity's content.
 */
public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Value 3 is the library's buffering state and is not defined here, and no state here marks
     * buffering. A stream that stalls while playing stays in CURRENT_STATE_PLAYING.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected final VideoView mVideoView;
    protected final TextView mTitleTextView;
    protected final ImageView mBackButton;
    protected final ImageView mFullscreenButton;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    /**
     * The cache-while-playing, touch-gesture, full-screen-lock and link-scroll options are only
     * stored. Playback goes through a VideoView with no caching proxy, no seek, volume or
     * brightness gestures and no lock button, all of which the library's player provides.
     */
    protected boolean mCacheWithPlay;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;
    protected boolean mLinkScroll;
    protected int mPlayPosition = -22;
    protected long mSeekOnStart = -1;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mProgressListener;

    /** The full-screen copy while it is shown. */
    private GSYVideoPlayer mFullWindowPlayer;
    /** In a full-screen copy: the player it was opened from. */
    private GSYVideoPlayer mParentPlayer;
    private boolean mFullHidActionBar;
    private boolean mFullHidStatusBar;
    private int mPausePosition;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        int icon = (int) (36 * density);

        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(mBackButton, new LinearLayout.LayoutParams(icon, icon));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine();
        topBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(icon, icon, Gravity.BOTTOM | Gravity.END));

        mVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(mLooping);
            if (mSeekOnStart > 0) {
                mVideoView.seekTo((int) mSeekOnStart);
                mSeekOnStart = -1;
            }
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                mCurrentState = CURRENT_STATE_PLAYING;
                startProgress();
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mCurrentState = CURRENT_STATE_ERROR;
            stopProgress();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return true;
        });
        mVideoView.setOnCompletionListener(mp -> {
            if (mLooping) {
                return;
            }
            // The VideoAllCallBack hears nothing on completion here, whereas the library calls its
            // onAutoComplete. Only the progress listener gets a final 100%.
            mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
            stopProgress();
            int duration = mVideoView.getDuration();
            if (mProgressListener != null && duration > 0) {
                mProgressListener.onProgress(100, 100, duration, duration);
            }
        });
    }

    // ---- set up (by GSYVideoOptionBuilder) ----

    /** Takes a new url and title; the state starts afresh. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            release();
        }
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title == null ? "" : title);
        return true;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setLinkScroll(boolean linkScroll) {
        mLinkScroll = linkScroll;
    }

    // ---- playing ----

    /** Prepares the url and starts playing it (the current player of GSYVideoManager stops). */
    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrentPlayer(this);
        if (TextUtils.isEmpty(mUrl)) {
            mCurrentState = CURRENT_STATE_ERROR;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return;
        }
        // The callback gets no onStartPrepared here, unlike the library, which reports the start
        // of preparing before opening the url.
        mCurrentState = CURRENT_STATE_PREPAREING;
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mPausePosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            mCurrentState = CURRENT_STATE_PAUSE;
            stopProgress();
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Goes on playing after a pause; with seek, from where it was paused. */
    public void onVideoResume(boolean seek) {
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (seek && mPausePosition > 0) {
            mVideoView.seekTo(mPausePosition);
        }
        mVideoView.start();
        mCurrentState = CURRENT_STATE_PLAYING;
        startProgress();
    }

    public void seekTo(long position) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            mVideoView.seekTo((int) position);
            mPausePosition = (int) position;
        } else {
            mSeekOnStart = position;
        }
    }

    public void release() {
        stopProgress();
        mVideoView.stopPlayback();
        mCurrentState = CURRENT_STATE_NORMAL;
        mPausePosition = 0;
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    /** Preparing, playing or paused (not idle, finished or failed). */
    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private void startProgress() {
        removeCallbacks(mProgressTick);
        post(mProgressTick);
    }

    private void stopProgress() {
        removeCallbacks(mProgressTick);
    }

    private void reportProgress() {
        if (mProgressListener == null) {
            return;
        }
        int duration = mVideoView.getDuration();
        if (duration <= 0) {
            return;
        }
        int position = mVideoView.getCurrentPosition();
        mProgressListener.onProgress(position * 100 / duration, mVideoView.getBufferPercentage(), position, duration);
    }

    // ---- views ----

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    // ---- full screen ----

    /** The full-screen copy while it is shown, else null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer;
    }

    /**
     * Lays a copy of this player over the activity's content and goes on playing there from the same place; the
     * copy's full-screen button (or GSYVideoManager.backFromWindowFull) comes back.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null || mFullWindowPlayer != null) {
            return mFullWindowPlayer;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYVideoPlayer full = newCopy(activity);
        full.mParentPlayer = this;
        full.mLooping = mLooping;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mNeedLockFull = mNeedLockFull;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.mProgressListener = mProgressListener;
        full.setUp(mUrl, mCacheWithPlay, mTitle);
        full.getFullscreenButton().setOnClickListener(v -> backFromFull());
        full.getBackButton().setOnClickListener(v -> backFromFull());

        boolean wasPlaying = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING;
        int position = wasPlaying ? mVideoView.getCurrentPosition() : mPausePosition;
        onVideoPause();
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;

        mFullHidStatusBar = statusBar;
        mFullHidActionBar = actionBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = actionBar && activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.hide();
        }
        // The copy opens the url anew and seeks to the saved position, so the stream is prepared
        // and buffered again. The library's window full screen hands the running playback over to
        // the copy's surface instead.
        if (wasPlaying || mCurrentState == CURRENT_STATE_PAUSE) {
            full.setSeekOnStart(position);
            full.startPlayLogic();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Takes the full-screen copy away and goes on playing here from where the copy was. */
    protected void backFromFull() {
        GSYVideoPlayer full = mFullWindowPlayer;
        if (full == null) {
            return;
        }
        boolean wasPlaying = full.mCurrentState == CURRENT_STATE_PLAYING;
        int position = full.mVideoView.getCurrentPosition();
        full.release();
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        mFullWindowPlayer = null;

        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (mFullHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ActionBar bar = mFullHidActionBar && activity instanceof AppCompatActivity
                    ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            if (bar != null) {
                bar.show();
            }
        }
        if (wasPlaying) {
            mPausePosition = position;
            if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume(true);
            } else {
                setSeekOnStart(position);
                startPlayLogic();
            }
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** True for the full-screen copy laid over the activity. */
    public boolean isIfCurrentIsFullscreen() {
        return mParentPlayer != null;
    }

    /** In the full-screen copy: takes it away and goes back to the player it was opened from. */
    public void clearFullscreenLayout() {
        if (mParentPlayer != null) {
            mParentPlayer.backFromFull();
        }
    }

    /** Landscape opens full screen, portrait comes back from it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mFullWindowPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (mFullWindowPlayer != null) {
                backFromFull();
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    private GSYVideoPlayer newCopy(Context context) {
        try {
            return getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            return new GSYVideoPlayer(context);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startProgress();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgress();
    }
}
