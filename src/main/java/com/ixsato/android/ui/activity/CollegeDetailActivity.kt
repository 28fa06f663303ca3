/*
 * Shows one course item from CollegeBean and plays it as audio in scVoice or as video in
 * detailPlayer, depending on bean.type. initialize reads the bean from the intent and builds the
 * presenter, then typePlay toggles the layouts and startPlay configures the GSY player and fills
 * the text views. The presenter's setData repeats the same two calls for a new item. isPlay,
 * seekTo and durationTime are shared by the progress listener, the play button and the seek bar,
 * and the lifecycle hooks pause, resume and release through curPlay.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.SeekBar

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.presenter.BcVoiceCoursePresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_college_detail.*

import kotlin.jvm.JvmField

@Route(path = "/youxuanvip/CollegeDetailActivity")
class CollegeDetailActivity : BaseTitleBarActivity(), BusinessCollegeContratc.BcVoiceCoureseViewI, RxView.Action1, SeekBar.OnSeekBarChangeListener {
    private var mPresenter: BcVoiceCoursePresenter? = null
    /**
     * True while the play icon shows pause. onPrepared and a play click set it; a pause click or
     * reaching the end clears it.
     */
    private var isPlay = false
    private var isPause = false
    /**
     * True means the next catalog click opens the popup. closeCatalogPop resets it when the popup
     * is closed some other way.
     */
    private var isCatalog = true
    /**
     * Mirrors the last state from setFav. A click sends the opposite state: liked sends 0, not
     * liked sends 1.
     */
    private var isLike = true
    private var orientationUtils: OrientationUtils? = null
    private var status = 0
    @JvmField
    @Autowired
    var mTitle = "语音教程"
    /**
     * Replaced by setData whenever the presenter switches to another item.
     */
    var bean = CollegeBean()
    override fun getLayoutId(): Int {
            setBarViewBGColor(R.color.white, true)
            return R.layout.activity_college_detail
        }

    override fun createPresenter(presenter: MultiPresenter) {
        // Uses !!, so mPresenter must already be assigned by initialize when this runs.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        // Injection must run before title is set, so that a routed mTitle replaces the default.
        ARouter.getInstance().inject(this)
        // A missing extra, or one of another type, falls back to an empty CollegeBean.
        bean = intent.getSerializableExtra("bean") as? CollegeBean ?: CollegeBean()
        title = mTitle
        mPresenter = BcVoiceCoursePresenter(this, this, bean.c_id, bean.id)
        typePlay(bean.type)
        startPlay(bean)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, ivPlay, llCatalog, llLike, llShare)
        // Keeps durationTime current for seek math. When currentPosition equals duration, both
        // labels show the duration and the icon returns to play, which the play click later
        // detects as the end.
        scVoice.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            sbProgress?.progress = progress
            durationTime = duration
            if (currentPosition == duration) {
                ivPlay?.setImageResource(R.mipmap.icon_bc_red_play)
                isPlay = false
                tvVStart?.text = TimeUtils.formatDuration(duration.toLong(), mTimePattern)
                tvVEnd?.text = TimeUtils.formatDuration(duration.toLong(), mTimePattern)
            } else {
                tvVStart?.text = TimeUtils.formatDuration(currentPosition.toLong(), mTimePattern)
                tvVEnd?.text = TimeUtils.formatDuration(duration.toLong(), mTimePattern)
            }
        }
        sbProgress?.setOnSeekBarChangeListener(this)
    }

    override fun onClick(v: View) {
        if (v == ivPlay) {
            if (isPlay) {
                ivPlay?.setImageResource(R.mipmap.icon_bc_red_play)
                scVoice?.onVideoPause()
                isPlay = false
            } else {
                // Playback reached the end, so start over
                if (tvVStart?.text.toString() == tvVEnd?.text.toString()) {
                    startPlay(bean)
                }
                // seekTo holds a target only when the bar was dragged while paused. Playback then
                // restarts from it, otherwise it simply resumes.
                if (seekTo != -1L) {
                    ivPlay?.setImageResource(R.mipmap.icon_bc_red_pause)
                    scVoice?.setSeekOnStart(seekTo)
                    scVoice?.startPlayLogic()
                    // Cleared so that a later resume does not seek again.
                    seekTo = -1L
                    isPlay = true
                } else {
                    ivPlay?.setImageResource(R.mipmap.icon_bc_red_pause)
                    scVoice?.onVideoResume()
                    isPlay = true
                }
            }
        } else if (v == llCatalog) {
            if (isCatalog) {
                mPresenter?.showCatalogPop(llBottom)
                isCatalog = false
            } else {
                mPresenter?.dissCatalogPop()
                isCatalog = true
            }
        } else if (v == llLike) {
            // Sends the inverse of the current like state. isLike is updated only when the
            // presenter calls setFav back.
            status = if (isLike) 0 else 1
            mPresenter?.setFav(bean.id, status)
        } else if (v == llShare) {
            mPresenter?.schoolShare(this, bean.id)
        }
    }

    override fun closeCatalogPop() {
        isCatalog = true
    }

    private fun loadAnimation() {
        if (loadView != null) {
            if (loadView.visibility == View.VISIBLE) {
                val drawable = loadImage!!.drawable as AnimationDrawable
                drawable.stop()
                loadView!!.visibility = View.GONE
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekbar: SeekBar) {
        // The bar value is divided by 100 through AppUtils.divider and then scaled by
        // durationTime. For example, 25 on a 200000 duration targets 50000.
        val progress = AppUtils.divider(seekbar.progress.toString(), 100.toString(), 2)
        seekTo = (durationTime * progress).toLong()
        scVoice?.seekTo(seekTo)
        // While playing, the seek has already taken effect. While paused, seekTo is kept so the
        // next play click starts from it.
        if (isPlay) seekTo = -1L
        tvVStart?.text = TimeUtils.formatDuration((durationTime * progress).toLong(), mTimePattern)
    }

    /**
     * Called by the presenter with the favourite state, and drives both the icon and the next
     * toggle value.
     */
    override fun setFav(isFav: Boolean) {
        this.isLike = isFav
        if (isFav) {
            ivLike?.setImageResource(R.mipmap.icon_bc_voice_like)
        } else {
            ivLike?.setImageResource(R.mipmap.icon_bc_voice_dislike)
        }
    }

    override fun setData(data: CollegeBean) {
        bean = data
        typePlay(data.type)
        startPlay(bean)
    }

    /**
     * "0" hides both players, "1" shows the audio layout and "2" shows the video player. Any other
     * value, including null, leaves visibility unchanged.
     */
    private fun typePlay(type: String? = "0") {

        when (type) {
            "0" -> {
                rlVoice?.visibility = View.GONE
                detailPlayer?.visibility = View.GONE
            }
            "1" -> {
                rlVoice?.visibility = View.VISIBLE
                detailPlayer?.visibility = View.GONE
            }
            "2" -> {
                rlVoice?.visibility = View.GONE
                detailPlayer?.visibility = View.VISIBLE
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun startPlay(bean: CollegeBean) {
        // Each new item starts with its content scrolled to the top.
        svContent.scrollTo(0, 0)
        if (bean.type.equals("0")) {
            // A "0" item has no media, so any playback is paused and the progress UI and
            // durationTime are reset.
            GSYVideoManager.onPause()
            sbProgress?.progress = 0
            tvVStart?.text = "00:00"
            tvVEnd?.text = "00:00"
            durationTime = 0
        } else if (bean.type.equals("1") || bean.type.equals("2")) {
            resolveNormalVideoUI()
            // Recreated for each item. It stays disabled until onPrepared, so rotation is ignored
            // before the media is ready.
            orientationUtils = OrientationUtils(this, detailPlayer)
            orientationUtils?.isEnable = false
            val gsyVideoOption = GSYVideoOptionBuilder()
            gsyVideoOption.setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setSeekRatio(1f)
                    .setAutoFullWithSize(true)
                    .setUrl(bean.data_url)
                    .setCacheWithPlay(false)
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            // Orientation handling is enabled and isPlay set only once the media
                            // is prepared.
                            orientationUtils?.isEnable = true
                            isPlay = true
                        }

                        override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                            super.onEnterFullscreen(url, *objects)
                        }

                        override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                            if (orientationUtils != null) {
                                // Leaving fullscreen restores the portrait orientation.
                                orientationUtils?.backToProtVideo()
                            }
                        }
                    }).setLockClickListener { view, lock ->
                        if (orientationUtils != null) {
                            // Locking the player disables orientation changes, and unlocking
                            // re-enables them.
                            orientationUtils?.isEnable = !lock
                        }
                    }
            detailPlayer.fullscreenButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (orientationUtils != null) {
                        // Lets OrientationUtils rotate before the player switches to the
                        // fullscreen window.
                        orientationUtils?.resolveByClick()
                    }
                    detailPlayer.startWindowFullscreen(this@CollegeDetailActivity, true, true)
                }
            })
            detailPlayer.setLinkScroll(false)
            // The same option builder targets scVoice for audio and detailPlayer for video, and
            // only that player is started.
            if (bean.type.equals("1")) {
                gsyVideoOption.build(scVoice)
                scVoice?.startPlayLogic()
            } else {
                gsyVideoOption.build(detailPlayer)
                detailPlayer?.startPlayLogic()
            }
            ivPlay?.setImageResource(R.mipmap.icon_bc_red_pause)
        }
        tvTitle?.text = bean.title
        // Learner count formatted by FormatUtil.formatNumToW.
        tvHead?.text = "${FormatUtil.formatNumToW(bean.ck_num)}人已学习"
        // addtime is converted to Int before formatting as a date.
        tvTime?.text = TimeUtils.getYMD(bean.addtime.toInt())
        tvVTitle?.text = bean.title
        tvLike?.text = FormatUtil.formatNumToW(bean.fav_num).toString()
        tvShare?.text = FormatUtil.formatNumToW(bean.share_num).toString()
        // The item body is rendered from an HTML string.
        tvDesc.setHtmlFromString(bean.data)
    }

    private fun resolveNormalVideoUI() {
        detailPlayer.titleTextView.visibility = View.GONE
        detailPlayer.backButton.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Portrait is restored first. If backFromWindowFull returns true, fullscreen was left and
        // the back press is consumed.
        if (orientationUtils != null) {
            orientationUtils?.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // curPlay pauses the video or its fullscreen copy. Audio playback in scVoice is paused
        // separately for "1" items.
        curPlay.onVideoPause()
        if (bean.type == "1") scVoice?.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        curPlay.onVideoResume()
        // Audio resumes only if it was playing before the pause.
        if (bean.type == "1" && isPlay) scVoice?.onVideoResume()
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The current player is released only while isPlay is set. releaseAllVideos then clears
        // the shared manager.
        if (isPlay) {
            curPlay.release()
        }
        if (orientationUtils != null) orientationUtils?.releaseListener()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation is forwarded to the player only while media is playing and the activity is not
        // paused.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    /**
     * Returns the fullscreen window player when one exists, otherwise detailPlayer, so lifecycle
     * calls reach whichever player is shown.
     */
    private val curPlay: GSYVideoPlayer
        get() {
            return if (detailPlayer.fullWindowPlayer != null) {
                detailPlayer.fullWindowPlayer
            } else detailPlayer
        }

    /**
     * Last duration reported by the progress listener. It is reset to 0 for "0" items.
     */
    private var durationTime = 0
    private val mTimePattern = "mm:ss"
    /**
     * -1 means there is no pending seek for the next play click.
     */
    private var seekTo: Long = -1
}
