/*
 * Sets up a goods-sharing sub-navigation from one ShareTabBean. Construction builds a title strip
 * and a MainShareSePagerAdapter from the bean's type and list at once, and passes both to the
 * view. The adapter is kept so the ordering methods can reach the page at a given index and read
 * or change its sort order. The class also receives share outcomes and reports each one to the
 * view's JavaScript as AppApi.shareBackCall with code 0 on result, 1 on error and 2 on cancel.
 * onStart reports nothing.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import com.ixsato.android.R
import com.ixsato.android.adapter.MainShareSePagerAdapter
import com.ixsato.android.bean.ShareTabBean
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 商品分享二级导航
 */
class MainShareSePresenter(context: Context?, mView: MainShareContract.MainShareSeViewI, fr: FragmentManager, tabs: ShareTabBean?) : BasePresenter<MainShareContract.MainShareSeViewI>(), MainShareContract.MainShareSePresenterI, UMShareListener {
    internal var mView: MainShareContract.MainShareSeViewI = mView
    internal var tabs: ShareTabBean? = null
    private var context: Context? = null
    private lateinit var pagerAdapter: MainShareSePagerAdapter
    private var fr: FragmentManager

    init {
        this.context = context
        this.fr = fr
        this.tabs = tabs
        // Runs inside init, so initPager reaches the view while the presenter is still being
        // constructed.
        getTabDataResult()
    }

    private fun getTabDataResult() {
        // If the context or the tab bean is null, nothing is built and pagerAdapter stays
        // unassigned.
        if (context == null || this.tabs == null) return
        val commonNavigator = getCommonNavigator(context)
        this.pagerAdapter = MainShareSePagerAdapter(fr, this.tabs!!.type, this.tabs!!.list)
        mView.initPager(commonNavigator, pagerAdapter)
    }

    /**
     * 商品排序方式
     */
    fun refreshPageOrder(order: Int, currPage: Int) {
        // Relies on pagerAdapter, which is assigned only when the constructor got a non-null
        // context and tabs. currPage is the pager index, so 1 refreshes the second page.
        pagerAdapter.getItem(currPage).refreshByOrder(order)
    }

    fun getOrder(currPage: Int): Int {
        // Reads the order currently held by the page at that index, with the same reliance on
        // pagerAdapter.
        return pagerAdapter.getItem(currPage).order
    }

    /**
     * 设置导航样式
     */
    private fun getCommonNavigator(context: Context?): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count follows the bean's list, so a list of four entries gives four titles.
                return tabs!!.list.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                // With a null context the title view comes back with no text, colours or click
                // handler.
                if (context != null) {
                    simplePagerTitleView.text = tabs!!.list[pos].title
                    simplePagerTitleView.normalColor = Util.getResColor(context, R.color.text_84)
                    simplePagerTitleView.selectedColor = Util.getResColor(context, R.color.them_ff2346)
                    simplePagerTitleView.setTextSize(1, 13f)

                    // pos is captured for each title, so each title reports its own index.
                    simplePagerTitleView.setOnClickListener { mView.tableClick(pos) }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // No indicator is drawn without a context.
                if (context == null) return null
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Util.getResColor(context, R.color.them_ff2346))
                indicator.mode = 1
                indicator.lineHeight = 4f
                return indicator
            }
        }
        return commonNavigator
    }


    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onResult(platform: SHARE_MEDIA?) {
        // The view runs this script, and a completed share is reported as code 0.
        mView.evaluateJavascript("AppApi.shareBackCall({code:0})", null)
    }


    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        // A failed share is reported as code 1. The throwable is not passed on.
        mView.evaluateJavascript("AppApi.shareBackCall({code:1})", null)
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        mView.evaluateJavascript("AppApi.shareBackCall({code:2})", null)
    }
}
