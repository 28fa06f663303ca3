/*
 * Shows a vertical, page-by-page list of short videos for the item id passed in as iid, and plays
 * the video on whichever page is snapped into view. The presenter is built with that id and gives
 * the activity its adapter through addAdapter. Each time scrolling settles, the activity asks the
 * presenter whether to load more data, starts playback on the snapped page and restarts a
 * three-second timer that may animate that page's buy panel. The lifecycle callbacks pause, resume
 * and release the shared GSYVideoManager player, so playback follows the activity's visibility.
 */
package com.ixsato.android.ui.activity

import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.ShortVideoAdapter
import com.ixsato.android.contract.ShortVideoContract
import com.ixsato.android.presenter.ShortVideoPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.RxView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_short_video.*

import kotlin.jvm.JvmField

/**
 * 短视频详情
 */
@Route(path = "/youxuanvip/ShortVideoActivity", extras = 1)
class ShortVideoActivity : BaseActivity(), ShortVideoContract.IVideoView {
    /**
     * Filled from the launching intent by ARouter.getInstance().inject(this) in initialize; the
     * presenter receives it right after that call.
     */
    @Autowired
    @JvmField
    var iid = ""

    /**
     * Compared with the position passed to startCountDownTimer; a new timer is built only when the
     * two differ.
     */
    private var lastPosition = -1
    private lateinit var pagerSnapHelper: PagerSnapHelper
    private lateinit var layoutManager: LinearLayoutManager
    override fun getLayoutId(): Int {
        return R.layout.activity_short_video
    }

    /**
     * mPresenter is lateinit, so initialize must already have assigned it, or this access throws.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.init()
    }

    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresenter: ShortVideoPresenter

    override fun initialize() {
        // Must run before the presenter is built, otherwise the presenter would receive the empty
        // default id.
        ARouter.getInstance().inject(this)
        mPresenter = ShortVideoPresenter(this, this, iid)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableAutoLoadMore(false)
        // The snap helper makes each fling stop on exactly one page, and findSnapView later
        // identifies that page as the current video.
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
    }

    override fun setEvent() {
        super.setEvent()
        refreshLayout?.setOnLoadMoreListener {
            mPresenter.refresh(false)
        }
        recyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This is -1 when no item is fully visible; the same value goes to the
                        // presenter and to the timer.
                        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                        mPresenter.enableLoadData(position)
                        // Type 0 starts the snapped page's video only if it is not already
                        // playing, so settling on the same page does not restart it.
                        startVideo(0)
                        startCountDownTimer(position)
                    }
                }
            }
        })
        RxView.setOnClickListeners(RxView.Action1 { finish() }, ivBack)
    }

    /**
     * @param type 0开始播放 1暂停播放 2恢复暂停播放
     *
     */
    private fun startVideo(type: Int) {
        // Acts only on the snapped item; it returns when there is none or when its holder is not a
        // ShortVideoAdapter.ViewHolder.
        val view = pagerSnapHelper.findSnapView(layoutManager) ?: return
        val viewHolder = recyclerView.getChildViewHolder(view)
        viewHolder?.let {
            val myViewHolder = viewHolder as? ShortVideoAdapter.ViewHolder
            when (type) {
                0 -> myViewHolder?.let {
                    if (!it.sampleVideo.isInPlayingState) {
                        it.sampleVideo.startPlayLogic()
                    }
                }
                1 -> myViewHolder?.run {
                    if (this.sampleVideo.isInPlayingState) {
                        this.sampleVideo.onVideoPause()
                    }
                }
                2 -> myViewHolder?.run {
                    if (!this.sampleVideo.isInPlayingState) {
                        this.sampleVideo.startPlayLogic()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Called when scrolling goes idle and after a refresh. It schedules a one-shot check three
     * seconds later (ticks every second are ignored) on whichever page is snapped at that moment.
     */
    private fun startCountDownTimer(position: Int) {
        if (lastPosition != position) {
            if (null != countDownTimer) {
                // Cancelling the previous timer keeps at most one check pending, so quick swipes
                // do not stack animations.
                countDownTimer?.cancel()
            }
            countDownTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    val view = pagerSnapHelper.findSnapView(layoutManager)
                    if (view == null || recyclerView == null) {
                        return
                    }
                    val viewHolder = recyclerView.getChildViewHolder(view)
                    viewHolder?.let {
                        val myViewHolder = viewHolder as? ShortVideoAdapter.ViewHolder
                        myViewHolder?.run {
                            // The panel is animated only while it is still hidden, so a panel that
                            // is already shown is left as it is.
                            if (this.llBuyLayout.visibility == View.GONE) {
                                mPresenter.setAnimation(this.llBuyLayout, false)
                            }
                        }
                    }
                }
            }
            countDownTimer!!.start()
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        if (!isRefresh) {
            // Ends the load-more spinner that the load-more listener started, but only while the
            // refresh layout is on screen.
            if (null != refreshLayout && refreshLayout?.visibility == View.VISIBLE) {
                refreshLayout?.finishLoadMore()
            }
        }
        if (isRefresh) {
            // After a refresh the first page is the snapped one, so the timer is armed for
            // position 0.
            startCountDownTimer(0)
        }
    }

    override fun addAdapter(adapter: ShortVideoAdapter) {
        recyclerView?.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player so a backgrounded screen does not keep playing.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(false)
        // Type 2 restarts the snapped page's video if returning to the screen left it stopped.
        startVideo(2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees every video that GSYVideoManager holds once the screen is gone.
        GSYVideoManager.releaseAllVideos()
    }
}
