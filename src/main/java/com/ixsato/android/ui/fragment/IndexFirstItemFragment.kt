/*
 * Shows a vlayout-backed list driven by IndexFirstPresenter, with an ad bar that can be closed and
 * that slides away while the list scrolls. initialize creates the presenter, configures
 * indexRecycle and registers a local login-status receiver; onResume then asks the presenter to
 * load. Pull-to-refresh and load-more call refresh(true) and refresh(false). The presenter answers
 * through the view callbacks here, which add or remove adapters, end loading and show the ad. A
 * login-status broadcast reloads only the ad data.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.contract.IndexFirstContract
import com.ixsato.android.face.MyRecyclerFace
import com.ixsato.android.presenter.IndexFirstPresenter
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlinx.android.synthetic.main.fragment_index_first_item.*

class IndexFirstItemFragment : BaseFragment(), IndexFirstContract.IndexFirstViewI, RxView.Action1, MyRecyclerFace {
    private var adItemBean: AdItemBean? = null
    companion object {
        /**
         * Puts cid into the arguments bundle under the key "cid", so the value survives fragment
         * recreation.
         */
        fun newInstance(cid: Int): IndexFirstItemFragment {
            val fragment = IndexFirstItemFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The safe call makes this a no-op while the synthetic view is not bound.
    override fun cleanAdapter() {
        this.indexRecycle?.cleanAdapter()
    }

    private lateinit var mPresenter: IndexFirstPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View = LayoutInflater.from(context)
            .inflate(R.layout.fragment_index_first_item, null)

    // mPresenter is lateinit, so this must run only after initialize has assigned it, or Kotlin
    // throws UninitializedPropertyAccessException.
    override fun createPresenter(presenter: MultiPresenter) {
        val list = arrayOf(mPresenter)
        presenter.bind(*list)
    }

    override fun initialize() {
        mPresenter = IndexFirstPresenter(context, 0, this, activity)
        indexRecycle?.addBackTopButton()
        indexRecycle?.setTopRight()
        indexRecycle?.setRefreshLayoutBackground(R.color.split)
        indexRecycle?.face = this
        // The action string must match the sender's exactly; this registration is paired with the
        // unregister in onDestroy.
        val filter = IntentFilter("com.ixsato.android.LoginStatusChange")
        context?.let {
            LocalBroadcastManager.getInstance(it)
                    .registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!)
                .unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation.
        mPresenter.init()
    }

    override fun setEvent() {
        super.setEvent()
        // true means reload from the start and false means fetch the next page; loadMoreData below
        // uses the same false path.
        indexRecycle?.setOnRefreshListener {
            mPresenter.refresh(true)
        }
        indexRecycle?.setOnLoadMoreListener {
            mPresenter.refresh(false)
        }
        // Clicks on both views arrive in onClick through the RxView.Action1 implementation.
        RxView.setOnClickListeners(
                this,
                ivAdClose,
                ivAd
        )
        indexRecycle?.addOnScrollListener(addOnScroll())
    }

    override fun loadMoreData() {
        mPresenter.refresh(false)
    }

    override fun onClick(v: View) {
        v?.let {
            when (v) {
                // Once the bar is GONE, the scroll listener stops animating it, because it checks
                // for VISIBLE first.
                ivAdClose -> llAd.visibility = View.GONE
                ivAd -> {
                    // Returns early when no ad has arrived yet, so adJump is only reached with a
                    // loaded bean.
                    adItemBean?:run{return}
                    AppRoute.adJump(adItemBean!!)
                }
            }
        }

    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        indexRecycle?.addAdapter(adapter)
    }

    override fun removeAdapter(adapter: DelegateAdapter.Adapter<*>) {
        indexRecycle?.removeAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        indexRecycle?.loadFinish(isRefresh)
        // Only the first finished load calls initShowDialogs; if the host is not a MainActivity
        // nothing is shown, but the flag is still cleared.
        if (isInit){
            (activity as? MainActivity)?.initShowDialogs()
            isInit = false
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        indexRecycle?.setUnLoadMore(true)
    }

    // Keeps the bean for the ad click and shows the bar; a null img leaves the image untouched
    // while the bar is still made visible.
    override fun showAd(adBean: AdItemBean) {
        adItemBean = adBean
        llAd?.visibility = View.VISIBLE
        adBean.img?.apply {
            // A substring match, so any URL containing "gif" anywhere loads with the gif option.
            if(contains("gif")) {
                ImageViewBind.setImage(context, ivAd, adBean.img, imageOption = "gif")
            } else {
                ImageViewBind.setImage(context, ivAd, adBean.img, imageOption = "fitCenter")
            }
        }
    }

    override fun resetLoadMore() {
        indexRecycle?.loadMore()
    }
    private var isInit = true
    // true means the ad bar sits in place, false means it has been slid away; each animation flips
    // it.
    var scrollStateOld = true

    // Slides the ad bar away while the list scrolls and back 500 ms after scrolling stops
    fun addOnScroll(): RecyclerView.OnScrollListener {
        val onScrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // newState follows RecyclerView's constants: 0 is idle, 1 is dragging and 2 is
                // settling.
                if (llAd?.visibility == View.VISIBLE)
                    when (newState) {
                        0 -> {
                            indexRecycle?.postDelayed({
                                // The flag is read when the delayed block runs, 500 ms after
                                // scrolling stops, not when it is posted.
                                if (!scrollStateOld) {
                                    // Either value may be null by the time the delay ends if the
                                    // view is gone, so the block bails out.
                                    context ?: return@postDelayed
                                    llAd ?: return@postDelayed
                                    val distance = DisplayUtils.dp2px(context, 65f)
                                    AnimationUtils().translationAnimation(
                                            ad = llAd,
                                            isTop = false,
                                            distance = distance
                                    )
                                    scrollStateOld = !scrollStateOld
                                }
                            }, 500)
                        }
                        1, 2 -> {
                            if (scrollStateOld) {
                                context ?: return
                                val distance = DisplayUtils.dp2px(context, 65f)
                                llAd ?: return
                                // Positional arguments follow the named call above (ad, isTop,
                                // distance); true slides the bar away instead of back.
                                AnimationUtils().translationAnimation(llAd, true, distance)
                                scrollStateOld = !scrollStateOld
                            }
                        }
                    }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }
        return onScrollListener
    }


    // onReceive reads mPresenter, which initialize assigns before registering this receiver.
    private val receiver :BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent) {
            mPresenter.getAdData()
        }
    }
}
