/*
 * Drives the video tab screen: it fetches the categories and builds a MagicIndicator tab strip and
 * a fragment pager from them. It also opens a dropdown of categories and filters. `getTabData`
 * fills the shared category list. `setTabList` and the navigator's adapter then read that list to
 * build the tabs, and a tab click or a dialog pick goes back to the view as `tableClick`. A local
 * broadcast receiver for the login result is registered at construction and stays registered until
 * `unreceivedBrocast` is called.
 */
package com.ixsato.android.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.TypedValue
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.BcVideoPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.VideoCatBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.dialog.BcVideoMoreDialogDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.BcVideoModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class BcVideoPresenter(context: Context, var mView: BusinessCollegeContratc.BcVideoViewI, var fr: FragmentManager) : BasePresenter<BusinessCollegeContratc.BcVideoViewI>() {
    var context: Context = context
    var pagerAdapter: BcVideoPagerAdapter? = null
    /**
     * The navigator adapter reads this field on every `getCount` and `getTitleView` call, so
     * reassigning it changes the tabs that are drawn.
     */
    var list = ArrayList<ScreenItemBean>()
    private val model = BcVideoModel()
    /**
     * Holds an empty default until `getTabData` succeeds; `showMoreDialog` reads it.
     */
    private var tabData = VideoCatBean()

    private var moreDialog: BcVideoMoreDialogDialog? = null

    /**
     * Any local broadcast with the login-result action triggers `reLogin(true)`, whatever the
     * intent carries.
     */
    private val received = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            mView.reLogin(true)
        }
    }

    init {
        val filter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
        LocalBroadcastManager.getInstance(this.context).registerReceiver(received, filter)
    }

    /**
     * On success it keeps the whole bean for the dialog and stores its category list. It then
     * tells the view and builds the pager. Failures fall to `SimpleObserver`'s own `onError`.
     */
    fun getTabData() {
        model.videoCat()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<VideoCatBean>(this) {
                    override fun onNext(data: VideoCatBean) {
                        super.onNext(data)
                        tabData = data
                        list = data.cat.list
                        mView.initTabData(list)
                        setTabList(list)
                    }
                })
    }

    /**
     * Each call builds a new navigator, but the pager adapter is created only once, so later calls
     * reuse the adapter built with the first list.
     */
    fun setTabList(list: ArrayList<ScreenItemBean>) {
        val commnavigation = getCommnavigation(context)
        if (pagerAdapter == null) {
            pagerAdapter = BcVideoPagerAdapter(fr, list)
        }
        mView.initPager(commnavigation, pagerAdapter!!)
    }

    private fun getCommnavigation(context: Context): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            // If `context` is null, the title view is returned without text, colours or a click
            // listener.
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                if (context != null) {
                    view.text = list[pos].title
                    view.normalColor = ContextCompat.getColor(context, R.color.text_333)
                    view.selectedColor = ContextCompat.getColor(context, R.color.them_ff1951)
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

                    // The click passes the tab index to the view rather than moving the pager
                    // directly.
                    view.setOnClickListener { mView.tableClick(pos) }
                }
                return view
            }

            // Returns no indicator when `context` is null; otherwise it returns a line in the
            // theme colour, 3f high, with `mode` 1.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                if (context != null) {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(ContextCompat.getColor(context, R.color.them_ff1951))
                    indicator.mode = 1
                    indicator.lineHeight = 3f
                    return indicator
                }
                return null
            }

        }
        return navigator
    }

    /**
     * The dialog is built once from the `tabData` present at the first call, so later category
     * data does not reach it. It is shown only while `isRun` is true, and its callback forwards
     * the picked index to `tableClick`.
     */
    fun showMoreDialog(view: View) {
        if (moreDialog == null) {
            moreDialog = BcVideoMoreDialogDialog(context, tabData.cat, tabData.funs) {
                mView.tableClick(it)
            }
        }
        if (isRun) {
            moreDialog?.showAsDropDown(view)
        }
    }

    /**
     * Pairs with the registration in `init`; until it runs, `LocalBroadcastManager` keeps a
     * reference to the receiver and through it to this presenter.
     */
    fun unreceivedBrocast() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(received)
    }

}
