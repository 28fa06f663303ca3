/*
 * Loads the theme tab list from MineModel and turns it into a tab strip and pager for the view.
 * getTab subscribes to themeTab through SimpleDataTransformer bound to the lifecycle. On success,
 * tabDataResult stores the list, builds a CommonNavigator whose title views read that same list,
 * and passes the navigator and a ThemePagerAdapter to the view through initPager. The pager map of
 * fragments is handed to the adapter and shared with it. A request error reports loadDataError to
 * the view instead.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View

import com.ixsato.android.adapter.ThemePagerAdapter
import com.ixsato.android.bean.TabBean
import com.ixsato.android.contract.ThemeContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.ixsato.android.ui.customview.ThemeBar
import com.ixsato.android.ui.fragment.ThemeItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ThemePresenter(view: ThemeContract.ThemeViewI, private val context: Context?, private val fr: FragmentManager) : BasePresenter<ThemeContract.ThemeViewI>(), ThemeContract.ThemePresenterI {

    internal var mView: ThemeContract.ThemeViewI = view

    internal var list: ArrayList<TabBean> = ArrayList<TabBean>()

    /**
     * Fragment map given to every adapter this presenter builds; the presenter never reads or
     * writes it itself.
     */
    private val pager: HashMap<Int, ThemeItemFragment> = HashMap()
    /**
     * Assigned only in tabDataResult and only when context is non-null, so reading it before then
     * throws.
     */
    private lateinit var adapter: ThemePagerAdapter
    private val model: MineModel = MineModel()

    fun getTab() {
        model.themeTab()
                .compose<ArrayList<TabBean>>(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<TabBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<TabBean>) {
                        super.onNext(data)
                        // The success path goes through tabDataResult, which builds the navigator
                        // and pager.
                        tabDataResult(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }

    fun tabDataResult(data: ArrayList<TabBean>) {
        // The list is replaced, not merged, and it must be set before the navigator is built
        // because getCount and getTitleView read this field.
        this.list = data
        // With a null context the list is still stored, but nothing is built and the view gets no
        // initPager call.
        if (context != null) {
            val commnavigation = getCommnavigation(context)
            adapter = ThemePagerAdapter(fr, this.list, pager)
            mView.initPager(commnavigation, adapter)
        }
    }

    private fun getCommnavigation(context: Context): CommonNavigator {

        val commnavigation = CommonNavigator(context)

        commnavigation.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This reads the field at call time, so a later tabDataResult changes the count
                // the navigator sees.
                return list.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val bar = ThemeBar(context, list[pos].title)
                // The listener is attached only when a context is passed in; pos is captured so
                // tabClick receives the tapped tab's index.
                if (context != null) {
                    bar.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            mView.tabClick(pos)
                        }

                    })
                }

                return bar
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // The tab strip gets no indicator view.
                return null
            }
        }
        return commnavigation
    }
}
