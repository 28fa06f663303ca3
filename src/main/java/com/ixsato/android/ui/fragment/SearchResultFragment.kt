/*
 * Shows the results for a keyword as ViewPager pages, one per tab, keeps a MagicIndicator in step
 * with the pager, and offers a popup menu of shortcuts. The keyword and tab type arrive in a
 * Bundle through onEnter, or later through onBackWithData when SearchFragment returns. initialize
 * fills the read-only search box and builds the presenter, which hands the tabs and pages to
 * initPager. Tapping the search box pushes SearchFragment with the current text and tab. isOpen
 * tracks the popup state, and isRun stops share dialogs after the view is destroyed.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixsato.android.R
import com.ixsato.android.adapter.SearchResultPagerAdapter
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.SearchResultContract
import com.ixsato.android.dialog.GoodsDetailPopWindow
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.presenter.SearchResultPresenter
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import java.util.ArrayList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 搜索结果fragment
 *
 */
class SearchResultFragment : BaseFragment(), SearchResultContract.SearchResultViewI, RxView.Action1, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    private var mPresenter: SearchResultPresenter? = null
    private var popWindow: GoodsDetailPopWindow? = null
    private var shareDialog: ShareDialog? = null
    private var keyword: String = ""
    /**
     * True while the popup is closed, so the next llMsg tap opens it; the popup's dismiss listener
     * and closeMsgPopState set it back to true.
     */
    private var isOpen = true
    private var tabs = GoodsType.TB.type
    /**
     * Cleared in onDestroyView so that share stops showing dialogs.
     */
    private var isRun = true
    /**
     * Tabs from the presenter; each tab's data string is parsed as an Int and matched against tabs
     * to find the page to select.
     */
    private var tabList: ArrayList<TabBean> = arrayListOf()
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.apply {
            // Throws ClassCastException if data is not a Bundle; missing keys fall back to an
            // empty keyword and the TB type.
            val bundle = data as Bundle
            keyword = bundle.getString("keyword", "")
            tabs = bundle.getInt("tabs", GoodsType.TB.type)
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_search_result, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        // A non-empty keyword is shown, but the box is made non-focusable, so a tap fires onClick
        // and reopens SearchFragment instead of letting the user type here.
        if (!TextUtils.isEmpty(keyword)) {
            (view?.findViewById<View>(R.id.edSearch) as EditText).setText(keyword)
            (view?.findViewById<View>(R.id.edSearch) as EditText).isFocusable = false
            if (activity != null) {
                KeyBoardUtils.closeKeyboard(activity!!)
            }
        }
        // Must run before createPresenter, which dereferences mPresenter with !!.
        mPresenter = SearchResultPresenter(this, this.context, childFragmentManager, keyword, tabs)
    }

    override fun onBackWithData(data: Any?) {
        super.onBackWithData(data)
        data?.apply {
            val bundle = data as Bundle
            keyword = bundle.getString("keyword", "")
            tabs = bundle.getInt("tabs", GoodsType.TB.type)
            if (!TextUtils.isEmpty(keyword)) {
                (view?.findViewById<View>(R.id.edSearch) as EditText?)?.setText(keyword)
                (view?.findViewById<View>(R.id.edSearch) as EditText?)?.isFocusable = false
                if (activity != null) {
                    KeyBoardUtils.closeKeyboard(activity!!)
                }
            }
            // Example: with tabs 2 and tab data "1","2","3", index 1 is selected in both the pager
            // and the indicator; if no tab matches, the current page stays.
            for (index in tabList.indices) {
                if (tabs == tabList[index].data.toInt()) {
                    (view?.findViewById<View>(R.id.viewPager) as ViewPager?)?.currentItem = index
                    view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.onPageSelected(index)
                    break
                }
            }
            // Reloads the results even when the returned keyword is empty.
            refresh(keyword, tabs)
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, view?.findViewById<View>(R.id.back) as LinearLayout,
                view?.findViewById<View>(R.id.edSearch) as EditText,
                view?.findViewById<View>(R.id.llMsg) as LinearLayout)
        (view?.findViewById<View>(R.id.viewPager) as ViewPager?)?.addOnPageChangeListener(this)
    }

    override fun onClick(view: View) {
        when {
            // Views are matched by identity against fresh lookups; requireView throws if there is
            // no view.
            view === requireView().findViewById<View>(R.id.back) -> {
                if (activity == null) {
                    return
                }
                (activity as XActivity).onBackPressed()
            }
            view === requireView().findViewById<View>(R.id.edSearch) -> {
                val bundle = Bundle()
                // Sends the text now in the box, not the stored keyword, along with the current
                // tab.
                bundle.putString("keyword", (requireView().findViewById<View>(R.id.edSearch) as EditText).text.toString())
                bundle.putInt("tabs", tabs)
                dismissPop()
                var activity = activity as? SearchActivity
                activity?.pushFragmentToBackStack(SearchFragment::class.java, bundle)
            }
            view === requireView().findViewById<View>(R.id.llMsg) -> {
                // A tap while isOpen is true shows the popup and records false; the next tap
                // dismisses it and records true.
                isOpen = if (isOpen) {
                    showPopWindow()
                    false
                } else {
                    dismissPop()
                    true
                }
            }
        }
    }

    override fun initPager(commonAdapter: CommonNavigator, adapter: SearchResultPagerAdapter, tabList: ArrayList<TabBean>) {
        this.tabList = tabList
        // Keeps every tab's page alive instead of destroying off-screen pages.
        view?.findViewById<ViewPager?>(R.id.viewPager)?.offscreenPageLimit = tabList.size
        if (tabList.size == 1) {
            view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.visibility = View.GONE
        } else {
            view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.visibility = View.VISIBLE
        }
        view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.navigator = commonAdapter
        view?.findViewById<ViewPager?>(R.id.viewPager)?.adapter = adapter
        for (index in tabList.indices) {
            if (tabs == tabList[index].data.toInt()) {
                view?.findViewById<ViewPager?>(R.id.viewPager)?.currentItem = index
                view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.onPageSelected(index)
                break
            }
        }
    }

    override fun tableClick(position: Int) {
        // Switches without the smooth-scroll animation.
        view?.findViewById<ViewPager?>(R.id.viewPager)?.setCurrentItem(position, false)
    }

    private fun showPopWindow() {
        if (context != null) {
            // Created once and reused; this fragment is the popup's item listener, handled in
            // onItemClick.
            if (popWindow == null) {
                popWindow = GoodsDetailPopWindow(
                        context!!,
                        Constants.ResId.goodsDetailPopImg,
                        Constants.TEXT.goodsDetailPopText,
                        this
                )
            }
            popWindow?.isClippingEnabled = false
            popWindow?.animationStyle = R.style.goodsDetailPopStyle
            popWindow?.showAtLocation(view?.findViewById<ImageView>(R.id.ivMsg), Gravity.TOP, 0, 0)
            // Any dismissal, including a tap outside the popup, resets isOpen so the next llMsg
            // tap opens it again.
            popWindow?.setOnDismissListener { isOpen = true }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Each handled item closes the popup first; positions outside 0 to 5 do nothing.
        when (position) {
            0 -> {
                dismissPop()
                AppRoute.jumpMsg()
            }
            1 -> {
                dismissPop()
                // Broadcasts locally, asks the presenter to jump, then finishes the host activity.
                val intent = Intent("com.ixsato.android.MAIN_INDEX")
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                mPresenter?.jumpIndex()
                activity?.finish()
            }
            2 -> {
                val bundle = Bundle()
                // Same bundle as the search box tap, but it goes through gotoThisFragment rather
                // than pushFragmentToBackStack.
                bundle.putString("keyword", (requireView().findViewById<View>(R.id.edSearch) as EditText).text.toString())
                bundle.putInt("tabs", tabs)
                dismissPop()
                (activity as? SearchActivity)?.gotoThisFragment(SearchFragment::class.java, bundle)
            }
            3 -> {
                dismissPop()
                // Uses the keyword stored by onEnter or onBackWithData, not the box text.
                mPresenter?.searchUrl(keyword, tabs)
            }
            4 -> {
                dismissPop()
                AppRoute.jumpToMineExtend("footprint")
            }
            5 -> {
                dismissPop()
                AppRoute.jumpToMineExtend("fav")
            }
        }
    }

    private fun dismissPop() {
        if (popWindow != null) {
            if (popWindow?.isShowing == true) {
                popWindow?.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissPop()
        isRun = false
    }

    override fun share(data: ShareBean) {
        // Returns silently after onDestroyView or when context or activity is missing; the dialog
        // is built once and reused.
        if (!isRun) {
            return
        }
        if (context == null) {
            return
        }
        if (activity == null) {
            return
        }
        if (shareDialog == null) {
            shareDialog = ShareDialog(context!!, null, activity!!, true)
        }
        shareDialog?.showNoPic(data)
    }

    override fun onPageScrollStateChanged(state: Int) {
        view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        view?.findViewById<MagicIndicator?>(R.id.miTableBar)?.onPageSelected(position)
    }
    /**
     * tabs defaults to the TB type when the caller passes only a keyword.
     */
    fun refresh(keyword: String, tabs: Int = GoodsType.TB.type) {
        mPresenter?.refreshData(keyword, tabs)
    }

    fun closeMsgPopState() {
        isOpen = true
    }

    fun setKeyWord(keyword: String) {
        // An empty keyword leaves the box text unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            (view?.findViewById<View>(R.id.edSearch) as EditText?)?.setText(keyword)
        }
    }
}
