/*
 * Shows a vertical, one-page-per-item list of videos and plays whichever item the snap helper has
 * settled on. initialize builds a ShortVideoPresenter and takes its adapter. The presenter reports
 * back through addAdapter and loadFinishData. Playback starts when the fragment becomes visible,
 * resumes, or a scroll comes to rest. It pauses through the shared GSYVideoManager on hide or
 * pause, and all videos are released in onDestroy. After each settle or refresh, a three-second
 * timer may animate in the snapped item's buy layout.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ixsato.android.R
import com.ixsato.android.adapter.ShortVideoAdapter
import com.ixsato.android.contract.ShortVideoContract
import com.ixsato.android.presenter.ShortVideoPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class ShortVideoFragment : BaseFragment(), ShortVideoContract.IVideoView {
    private var layoutManager: LinearLayoutManager? = null
    private var pagerSnapHelper: PagerSnapHelper?  = null
    private var mPresenter : ShortVideoPresenter? = null
    /**
     * Compared with the position given to startCountDownTimer; a new timer starts only when the
     * two differ, so the initial -1 never blocks a real position.
     */
    private var lastPosition:Int  = -1
    /**
     * Holds the last value passed to setUserVisibleHint, so onResume only resumes playback for a
     * page the user can see.
     */
    private var isVisibleToUser:Boolean = false
    /**
     * At most one pending timer: each new one cancels the previous, and onDestroy cancels the
     * last.
     */
    private var countDownTimer:CountDownTimer? = null
    companion object {
        fun newInstance(): ShortVideoFragment{
            return ShortVideoFragment()
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.activity_short_video,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if mPresenter is still null, so this must run after initialize has created it.
        presenter.bind(mPresenter!!)
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

            this.isVisibleToUser = isVisibleToUser
            if (isVisibleToUser){
                // view is null before layout; then the whole ?. chain does nothing. A first
                // visible call only attaches the adapter and does not start playback.
                if(view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter == null) {
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mPresenter?.getAdapter(true)
                }else{
                    // An empty list asks the presenter for data instead of playing.
                    if(view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 0){
                        mPresenter?.refresh(true,true)
                        return
                    }
                    startVideo(2)
                }
            }else{
                GSYVideoManager.onPause()
            }
    }
    override fun onResume() {
        super.onResume()
        if(isVisibleToUser) {
            // With no adapter, itemCount is null, and null == 0 is false, so it falls through to
            // startVideo and not to refresh.
            if(requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 0){
                mPresenter?.refresh(true,true)
                return
            }
            startVideo(2)
        }else{
            GSYVideoManager.onPause()
        }
    }
    override fun initialize() {
        mPresenter = ShortVideoPresenter(this,context!!,"")
        // Pull-to-refresh and auto load-more are both off, so more data arrives only through the
        // load-more listener set in setEvent.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableAutoLoadMore(false)
        // Makes each fling settle on exactly one item; findSnapView later picks out that item to
        // play or animate.
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper!!.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
        layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mPresenter?.getAdapter()
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
    }
    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.refresh(false)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recyclerView?.let {
                    // Acts only once scrolling stops, so playback and the timer change once per
                    // settle rather than on every frame.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if(null == layoutManager) return
                        // Despite its name, this is the first completely visible position, or -1
                        // when no item is fully shown.
                        val lastVisibleItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                        mPresenter?.enableLoadData(lastVisibleItemPosition)
                        // Without a snap helper or a snapped view, nothing plays and no timer
                        // starts.
                        val view = when(pagerSnapHelper){
                            null -> null
                            else-> pagerSnapHelper?.findSnapView(layoutManager)
                        } ?: return
                        val holder = it.getChildViewHolder(view)
                        if(holder is ShortVideoAdapter.ViewHolder){
                            holder.sampleVideo.startPlayLogic()
                        }
                        // For example, settling on item 3 starts a fresh three-second timer for 3
                        // unless lastPosition is also 3.
                        startCountDownTimer(lastVisibleItemPosition)
                    }
                }
            }
        })
    }
    /**
     * Types 0 and 2 start playback, 1 pauses, and anything else does nothing; every caller here
     * passes 2.
     */
    private fun startVideo(type:Int){
        val view = when(pagerSnapHelper){
            null -> null
            else-> pagerSnapHelper?.findSnapView(layoutManager)
        } ?: return
        if(requireView().findViewById<RecyclerView>(R.id.recyclerView) == null) return
        // Releases every video before looking up the holder, so only the snapped item is left
        // playing, even when the holder is not a video holder.
        GSYVideoManager.releaseAllVideos()
        val holder = requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildViewHolder(view)
        if(holder is ShortVideoAdapter.ViewHolder){
            when(type){
                0->{
                    holder.sampleVideo.startPlayLogic()
                }
                1->{
                    holder.sampleVideo.onVideoPause()
                }
                2->{
                    holder.sampleVideo.startPlayLogic()
                }
                else->{

                }
            }
        }
    }
    // After 3 seconds, animates in the buy layout of the snapped item if it is still hidden
    private fun startCountDownTimer(position: Int){
        if(lastPosition != position) {
            countDownTimer?.cancel()
            // 3000 ms in total with 1000 ms ticks; only onFinish does any work.
            countDownTimer = object : CountDownTimer(3000, 1000) {
                override fun onFinish() {
                    // Looks up the snapped view again when the timer fires, so the animation goes
                    // to the item on screen after three seconds.
                    val view = when(pagerSnapHelper){
                        null -> null
                        else-> pagerSnapHelper?.findSnapView(layoutManager)
                    } ?: return
                    if(requireView().findViewById<RecyclerView>(R.id.recyclerView) == null) return
                    val holder = requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildViewHolder(view)
                    if (holder is ShortVideoAdapter.ViewHolder) {
                        // Only a hidden buy layout is animated; one that is already visible is
                        // left as is.
                        if (holder.llBuyLayout.visibility == View.GONE) {
                            mPresenter?.setAnimation(holder.llBuyLayout, false)
                        }
                    }
                }
                override fun onTick(millisUntilFinished: Long) {}
            }
            countDownTimer!!.start()
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // Only a load-more result closes the load-more indicator, and only while the layout is
        // visible.
        if(!isRefresh && requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility == View.VISIBLE){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
        if(isRefresh){
            // After a refresh the list starts at its top item, so the timer is keyed to position
            // 0.
            startCountDownTimer(0)
        }
    }

    override fun addAdapter(adapter: ShortVideoAdapter) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player whenever the fragment pauses, whether or not it is the visible
        // page.
        GSYVideoManager.onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so onFinish cannot call requireView after the fragment is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        GSYVideoManager.releaseAllVideos()
    }
}
