/*
 * Shows one share tab either as a pager of pages with a tab indicator or as a full web page,
 * chosen from the ShareTabBean stored in the arguments. initialize reads that bean, switches the
 * layout and builds the presenter, which later calls initPager and tableClick back into this
 * fragment. The order icon and page changes keep a per-page sort state in step with the presenter.
 * ShareBean events arrive over EventBus and open a share dialog only in web mode.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.ixsato.android.adapter.MainShareSePagerAdapter
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.ShareTabBean
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.presenter.MainShareSePresenter
import com.ixsato.android.ui.customview.ChildViewPager
import com.ixsato.android.ui.customview.CustomWebView
import com.ixsato.android.utils.JsAppApi
import com.ixsato.android.utils.initJSApi
import com.ixsato.android.utils.injectJSObj
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class MainShareSeFragment : BaseFragment(), MainShareContract.MainShareSeViewI, ViewPager.OnPageChangeListener {

    private lateinit var mPresenter: MainShareSePresenter
    /**
     * Sort state for the current page: 0 shows the neutral icon, 1 the down icon and 2 the up
     * icon, matching the mapping in onPageSelected.
     */
    private var order = 0
    /**
     * Created on the first share event and reused for later ones.
     */
    private var dialog: ShareDialog? = null

    companion object {
        /**
         * The bean is stored under the key "tabs", and both initialize and showShareDialog read it
         * back under that same key.
         */
        fun newInstance(tabs: ShareTabBean): MainShareSeFragment {
            val fragment = MainShareSeFragment()
            val args = Bundle()
            args.putSerializable("tabs", tabs)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so ShareBean events reach this
        // fragment for its whole lifetime and stop once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setEvent() {
        super.setEvent()
        // This fragment listens to the pager so that scroll and selection changes can be forwarded
        // to the indicator.
        requireView().findViewById<ChildViewPager>(R.id.mSePager)?.addOnPageChangeListener(this)
        RxView.setOnClickListeners(RxView.Action1 {
            requireView().findViewById<ChildViewPager>(R.id.mSePager)?.let {
                // Toggles between 1 and 2, with 0 treated like 2. For example, the first tap goes
                // from 0 to 1 and shows the down icon, the next tap gives 2 and the up icon, and a
                // third tap gives 1 again.
                order = if (order == 0 || order == 2) {
                    requireView().findViewById<ImageView>(R.id.ivOrder).setImageResource(R.mipmap.main_share_order_down)
                    1
                } else {
                    requireView().findViewById<ImageView>(R.id.ivOrder).setImageResource(R.mipmap.main_share_order_up)
                    2
                }

                // The presenter receives the new order together with the index of the visible
                // page, so only that page is re-sorted.
                mPresenter.refreshPageOrder(order, requireView().findViewById<ChildViewPager>(R.id.mSePager).currentItem)
            }
        }, requireView().findViewById<ImageView>(R.id.ivOrder))
    }

    override fun initPager(commonAdapter: CommonNavigator, adapter: MainShareSePagerAdapter) {
        requireView().findViewById<MagicIndicator>(R.id.mSeBar)?.navigator = commonAdapter

        val viewPager = requireView().findViewById<ChildViewPager>(R.id.mSePager)
        viewPager?.adapter = adapter
    }

    override fun tableClick(position: Int) {
        // Passing false jumps straight to the page with no smooth-scroll animation.
        requireView().findViewById<ChildViewPager>(R.id.mSePager)?.setCurrentItem(position, false)
    }

    override fun initialize() {
        var tabs = arguments?.getSerializable("tabs") as? ShareTabBean
        // The tab row is hidden only when the list exists and is empty. A null list leaves the row
        // visible.
        if (tabs?.list != null && tabs.list?.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.llTabs)?.visibility = View.GONE
        }
        // A non-empty types value selects web mode, and data is then used as the URL. If data is
        // null, the !! throws.
        if (!TextUtils.isEmpty(tabs?.types)) {
            requireView().findViewById<LinearLayout>(R.id.llContent)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.llWebContent)?.visibility = View.VISIBLE
            showWeb(tabs?.data!!)
        } else {
            requireView().findViewById<LinearLayout>(R.id.llContent)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.llWebContent)?.visibility = View.GONE
        }
        // mPresenter is lateinit, so createPresenter, onPageSelected, the order click and
        // showShareDialog all throw if they run before this assignment.
        mPresenter = MainShareSePresenter(context, this, childFragmentManager, tabs)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showWeb(url: String){
        requireView().findViewById<RelativeLayout>(R.id.llWebContent).apply {
            visibility = View.VISIBLE
        }
        val seLoadImage = requireView().findViewById<ImageView>(R.id.seLoadImage)
        // The cast needs the image's drawable to be an AnimationDrawable, or it throws. The
        // animation keeps running until the load view is hidden in onProgressChanged.
        val animationDrawable = seLoadImage.drawable as AnimationDrawable
        animationDrawable.start()
        requireView().findViewById<CustomWebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setDefaultTextEncodingName("utf-8")
            setSupportMultipleWindows(true)
        }

        requireView().findViewById<CustomWebView>(R.id.webView).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // At full progress the loading overlay is hidden. The elvis return skips this
                    // step when the view is not found.
                    if (newProgress >= 100) {
                        requireView().findViewById<LinearLayout>(R.id.seLoadView) ?: return
                        requireView().findViewById<LinearLayout>(R.id.seLoadView)?.visibility = View.GONE
                    }
                }
            }

        requireView().findViewById<CustomWebView>(R.id.webView).webViewClient =
            object : WebViewClient() {
                @SuppressLint("ObsoleteSdkInt")
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Above API 18 the JS API is set up after each page finishes loading. On older
                    // versions, a non-empty URL is loaded again instead.
                    if (Build.VERSION.SDK_INT > 18) {
                        view?.initJSApi()
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            view?.loadUrl(url)
                        }
                    }
                }
            }
        // The JS object is injected before loadUrl, so it is already present when the first page
        // loads.
        requireView().findViewById<CustomWebView>(R.id.webView)
            .injectJSObj(object : JsAppApi() {})
        val pageLink = url
        requireView().findViewById<CustomWebView>(R.id.webView).loadUrl(pageLink)
    }

    override fun onPageScrollStateChanged(state: Int) {
        requireView().findViewById<MagicIndicator>(R.id.mSeBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.mSeBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.mSeBar)?.onPageSelected(position)
        // Restores the sort state the presenter keeps for the newly selected page. A value outside
        // 0 to 2 leaves the icon unchanged.
        order = mPresenter.getOrder(requireView().findViewById<ChildViewPager>(R.id.mSePager).currentItem)
        when(order){
            0 -> requireView().findViewById<ImageView>(R.id.ivOrder).setImageResource(R.mipmap.main_share_order)
            1 -> requireView().findViewById<ImageView>(R.id.ivOrder).setImageResource(R.mipmap.main_share_order_down)
            2 -> requireView().findViewById<ImageView>(R.id.ivOrder).setImageResource(R.mipmap.main_share_order_up)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showShareDialog(shareBean: ShareBean) {
        if(dialog == null){
            dialog = ShareDialog(context, null, activity, true, mPresenter)
        }
        var tabs = arguments?.getSerializable("tabs") as? ShareTabBean
        // The dialog is shown only when it is not already visible and the tab is in web mode, so
        // repeated events while it is open are ignored.
        if(!dialog!!.isShowing&&!TextUtils.isEmpty(tabs?.types)){
            dialog!!.showNoPic(shareBean)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the fragment closes any share dialog still left open.
        if(dialog != null&&dialog!!.isShowing){
            dialog?.dismiss()
        }
    }

    override fun getLayoutView(): View {
        // The layout is inflated with no parent, so the base fragment decides where it is
        // attached.
        return layoutInflater.inflate(R.layout.fragment_main_share_second, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Hands the presenter built in initialize to the multi-presenter so its lifecycle is
        // managed alongside this fragment.
        presenter.bind(mPresenter)
    }

    /**
     * Runs the script in the web view, and the result reaches the caller through resultCallback.
     * Nothing runs if the web view is absent.
     */
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        requireView().findViewById<CustomWebView>(R.id.webView)?.evaluateJavascript(script, resultCallback)
    }


}
