/*
 * Displays one native ad, using showCSJAd when OpenAddManager.showType is CSJ and showTencentAd
 * otherwise, with a load animation running until the ad callback arrives. When an ad is returned,
 * its title, description and image are copied into the layout and the handler starts a
 * three-second countdown. When the countdown ends, showClose swaps the countdown text for a close
 * icon, and tapping that icon finishes the activity. initialize must run before createPresenter,
 * and onDestroy clears any pending countdown messages.
 */
package com.ixsato.android.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTImage
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdType
import com.ixsato.android.contract.AdContract
import com.ixsato.android.presenter.AdPresenter
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.OpenAddManager
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

class AdFragment : BaseBarFragment(), AdContract.AdViewI, RxView.Action1 {

    private var mPresenter: AdPresenter? = null
    private var openAddManager: OpenAddManager? = null
    /**
     * Seconds shown on tvCountDown, decremented once per handler message.
     */
    private var countDown = 3

    private var handler = object : Handler() {
        // Trace starting from 3: the first message reschedules and shows 2s, and the second
        // reschedules and shows 1s. The third finds countDown at 1, shows the close icon and
        // leaves countDown at 0, so the icon appears about three seconds after the ad has loaded.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (countDown > 1)
                sendEmptyMessageDelayed(1, 1000L)
            else {
                showClose(true)
            }
            countDown--
            requireView().findViewById<TextView>(R.id.tvCountDown)?.text = "${countDown}s"
        }
    }

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_ad, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws NullPointerException if initialize returned before creating mPresenter, which it
        // does when context is null.
        presenter.bind(mPresenter ?: throw NullPointerException())
    }

    override fun initialize() {
        if (context == null) return
        mPresenter = AdPresenter(context!!, this)
        val iv = requireView().findViewById<ImageView>(R.id.loadImage)
        val anim = iv.drawable as AnimationDrawable
        anim.start()
        // Without an activity no manager is built and no ad is requested, so the load animation
        // keeps running.
        if (activity == null) return
        openAddManager = OpenAddManager(activity!!)

        // The close icon starts hidden, and only the countdown reveals it.
        showClose(false)
        if (OpenAddManager.showType == AdType.CSJ) {
            showCSJAd()
        } else {
            showTencentAd()
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, requireView().findViewById<ImageView>(R.id.ivClose))
    }

    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<ImageView>(R.id.ivClose) -> {

                if (activity == null) return
                activity?.finish()
            }

        }
    }

    //展示腾讯广告
    private fun showTencentAd() {
        openAddManager?.apply {

            showTencentFeedAd(requireView().findViewById(R.id.adContainer), listOf(
                requireView().findViewById<TextView>(R.id.tvButton),
                requireView().findViewById<ImageView>(R.id.ivAd)), requireView().findViewById(R.id.tvButton)) { msg, tencentFeedAdBean ->
                loadAnimation()
                // loadAnimation runs first, so the load view is hidden on failure too. A null bean
                // returns before the countdown starts, so the close icon stays hidden.
                if (tencentFeedAdBean == null) return@showTencentFeedAd
                handler.sendEmptyMessageDelayed(1, 1000)
                requireView().findViewById<TextView>(R.id.tvDesc).text = tencentFeedAdBean.desc
                requireView().findViewById<TextView>(R.id.tvTitle).text = tencentFeedAdBean.title
                ImageViewBind.setImage(activity, requireView().findViewById(R.id.ivAd), tencentFeedAdBean.imgUrl, imageOption = "fitCenter")
            }
        }
    }

    //展示穿山甲
    private fun showCSJAd() {
        openAddManager?.apply {
            showFeedAd(requireView().findViewById(R.id.llAd), arrayListOf(requireView().findViewById<ImageView>(R.id.ivAd)), arrayListOf(requireView().findViewById<TextView>(R.id.tvButton))) { msg, tt ->
                loadAnimation()
                if (tt == null) return@showFeedAd
                handler.sendEmptyMessageDelayed(1, 1000)
                requireView().findViewById<TextView>(R.id.tvDesc)?.text = tt?.description
                requireView().findViewById<ImageView>(R.id.ivLogo)?.setImageBitmap(tt?.adLogo)
                requireView().findViewById<TextView>(R.id.tvTitle)?.text = tt?.title
                // The button text view is made visible only when the ad supplies button text, and
                // otherwise it keeps its layout visibility.
                if (!TextUtils.isEmpty(tt?.buttonText)) {
                    requireView().findViewById<TextView>(R.id.tvButton)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvButton)?.text = tt?.buttonText
                }

                // Only the first entry of imageList is shown, and nothing is loaded when the list
                // is null or empty.
                if (tt?.imageList?.isNotEmpty() == true) {
                    val value: TTImage? = tt?.imageList?.get(0)
                    ImageViewBind.setImage(activity, requireView().findViewById(R.id.ivAd), value?.imageUrl, imageOption = "fitCenter")
                }
            }


        }
    }

    fun showClose(show: Boolean) {
        if (show) {
            requireView().findViewById<TextView>(R.id.tvCountDown)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivClose)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvCountDown)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivClose)?.visibility = View.GONE
        }
    }

    private fun loadAnimation() {
        // Once the load view is GONE, later calls from the ad callback or loadDataError do
        // nothing.
        if (requireView().findViewById<LinearLayout>(R.id.loadView) == null) return
        if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
            val iv = requireView().findViewById<ImageView>(R.id.loadImage)
            val anim = iv.drawable as AnimationDrawable
            anim.stop()
            requireView().findViewById<LinearLayout>(R.id.loadView)?.visibility = View.GONE
        }
    }

    override fun processBackPressed(): Boolean {
        // Returns true for every back press, and the only finish call in this fragment is the one
        // made by the close icon.
        return true
    }

    override fun onDestroy() {
        // Removes queued countdown messages so that handleMessage cannot call requireView after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
    }
}
