/*
 * Loads a map of hot-search lists keyed by category id as a string and caches it in mapData, so
 * later calls skip the request. It builds one SearchTabView per category taken from
 * CommonDataManager.catList. The grid adapter is created once, from the key "1" list. A tab click
 * reaches the view, which calls updateData with the tab's cid to swap the grid contents.
 * jumpSearchDetail indexes hotList, which holds whichever category updateData loaded last.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.view.View

import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.HotSearchBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MainCatContract.MainCatPresenterI
import com.ixsato.android.contract.MainCatContract.MainCatViewI
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MainCatModel
import com.ixsato.android.ui.customview.SearchTabView
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MainCatPresenter(
    private var mView: MainCatViewI,
    private var context: Context?
) : BasePresenter<MainCatViewI>(), MainCatPresenterI {

    private var adapter: DrawableTopAdapter? = null
    private var model = MainCatModel()
    private var hotListMap = HashMap<String, ArrayList<HotSearchBean>>()
    private var hotList = ArrayList<HotSearchBean>()
    private var catList = ArrayList<CatBean>()
    /**
     * Number of categories with a positive cid; it is counted only while still zero, so repeated
     * initCatList calls do not add to it again.
     */
    var catCount = 0
    private var mapData = HashMap<String, ArrayList<HotSearchBean>>()

    fun getCatListData() {
        // An empty map sends the request, and a filled one is reused directly; an empty server
        // response therefore triggers a new request on the next call.
        if (mapData.size == 0) {
            model.catList()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :
                    SimpleObserver<HashMap<String, ArrayList<HotSearchBean>>>(this, compositeDisposable) {
                    override fun onNext(data: HashMap<String, ArrayList<HotSearchBean>>) {
                        super.onNext(data)
                        mapData = data
                        initCatList(data)
                    }
                })
        } else {
            initCatList(mapData)
        }
    }

    private fun initCatList(data: HashMap<String, ArrayList<HotSearchBean>>) {
        // Needs both a context and the global category list; without either, nothing is built.
        context ?: return
        var cList = CommonDataManager.catList
        cList ?: return
        hotListMap = data

        catList = cList
        if (catCount == 0) {
            for (i in catList.indices)
                if (catList[i].cid > 0)
                    catCount++
        }
        // add catlist first and then grid second
        if (catList.size > 0) {
            for (i in catList.indices) {
                val bean = catList[i]
                // The category with cid 1 is marked as the selected tab, matching the grid shown
                // first from key "1".
                if (bean.cid == 1)
                    bean.isChoosed = true
                var searchTab = SearchTabView(context!!, bean)
                searchTab.tag = bean.cid
                searchTab.setOnClickListener {
                    mView.tabClick(searchTab.tag as Int, catList)
                }
                // Entries with cid of zero or less still get a tab object and a click listener but
                // are never added to the view.
                if (bean.cid > 0)
                    mView.addView(searchTab)
            }
        }
        if (catList.size > 1) {
            val list = hotListMap["1"]
            // The adapter == null check means a second initCatList call adds tabs again but does
            // not rebuild the grid.
            if (list != null && adapter == null) {
                hotList = list
                val drawableList = ArrayList<String>(hotList.map { it.img })
                val list = ArrayList(hotList.map { it.title })
                adapter = DrawableTopAdapter(
                    this.context!!, drawableList,
                    list, arrayListOf(), true, 45f
                )
                mView.setAdapter(adapter!!)
            }
        }
    }

    fun updateData(tag: Int) {
        // With 5 categories, tags 0 to 4 load hotListMap["0"] to ["4"] and show the grid, and tag
        // 5 hides it; the !! throws when the key is absent.
        if (tag <= catList.size - 1) {
            hotList = hotListMap[tag.toString()]!!
            // Before the adapter exists, the grid is made visible without its contents changing.
            if (adapter != null) {
                val list = ArrayList(hotList.map { it.img })
                val list1 = ArrayList(hotList.map { it.title })
                adapter!!.update(list, list1)
            }
            mView.setGridItemVisible(View.VISIBLE)
        } else {
            mView.setGridItemVisible(View.GONE)
        }
    }

    fun jumpSearch() {
        // Opens search with an empty keyword and the TB goods type.
        AppRoute.jumpToSearch("", GoodsType.TB.type)
    }

    fun jumpSearchDetail(i: Int) {
        var bean = hotList[i]
        AppRoute.jumpToSearch(bean.data, GoodsType.TB.type)
    }
}
