/*
 * Shows category tabs taken from ServerApi.catList and a grid of hot searches for the selected
 * category. On the first onViewCreated it fetches a map keyed "cat_<cid>", then builds one
 * SearchTabView per category from index 1 on and fills the grid with index 1's list. tabClick
 * moves the chosen flag on the shared catList models, redraws the old and new tabs and reloads the
 * adapter. Tapping a grid item opens goods search with its word and title; the search bar opens
 * the search route.
 */
package com.ixsato.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.HotSearch
import com.ixsato.android.views.SearchTabView

import java.util.ArrayList
import java.util.HashMap

/**
 * 首页搜索：分类热搜
 */

class MainSearchFragment : Fragment() {

    /**
     * Inflated only once and reused on later onCreateView calls.
     */
    private var rootView: View? = null
    private var isInit = false
    /**
     * catList index of the selected tab; starts at 1 to match the tab that initView marks chosen,
     * since index 0 never gets a tab.
     */
    private var lastPosition = 1
    /**
     * True while data still has to be loaded; initView sets it back to true when it finds no view,
     * so the next onViewCreated fetches again.
     */
    private var init = true
    /**
     * Keys have the form "cat_" plus a category cid.
     */
    private var catHotSearchList = HashMap<String, ArrayList<HotSearch>>()
    private var dataList = ArrayList<HotSearch>()
    /**
     * Assigned only when the first category has a list; tabClick checks isInitialized before using
     * it.
     */
    private lateinit var adapter: DrawableTopAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == rootView){
            rootView = inflater!!.inflate(R.layout.main_search_fragment, container, false)
        }

        return rootView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isInit) {

            isInit = true
        }
    }

    private fun initData() {
        ServerApi.get().catHotSearch(object : CustomObserver<HashMap<String, ArrayList<HotSearch>>>(context){
            override fun onNext(t: HashMap<String, ArrayList<HotSearch>>) {
                super.onNext(t)
                // An empty response keeps the previous map and builds nothing.
                if (t.size == 0) {
                    return
                }

                catHotSearchList = t
                initView()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (init) {
            initData()
            init = false
        }

        setEvent()
    }

    @SuppressLint("InflateParams")
    private fun initView(){
        if (null != ServerApi.catList){
            ServerApi.catList!![1].isChoosed = true
            // Tab for catList[i] becomes child i - 1 of llMenu, e.g. size 5 gives tabs for indices
            // 1 to 4; tabClick relies on this offset.
            for (i in 1 until ServerApi.catList!!.size){
                val catModel = ServerApi.catList!![i]

                // A null context ends the whole of initView at this point.
                val searchTabView = context?.let { SearchTabView(it, catModel) }?: return

                // The tag carries the catList index back to tabClick.
                searchTabView.tag = i
                searchTabView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        tabClick(searchTabView.tag as Int)
                    }
                })

                val mllMenu = view?.findViewById<LinearLayout>(R.id.llMenu)
                if (null == mllMenu) {
                    init = true
                } else {
                    view!!.findViewById<LinearLayout>(R.id.llMenu).addView(searchTabView)
                }
            }
        }

        // The grid first shows the list of catList[1], matching the preselected tab.
        if (null != ServerApi.catList && ServerApi.catList!!.size > 1) {
            val list = catHotSearchList["cat_${ServerApi.catList!![1].cid}"]

            if (null != list) {
                dataList = list

                // Images and titles are mapped in dataList order, so a grid position indexes
                // dataList directly.
                adapter = DrawableTopAdapter(context, dataList.mapTo(ArrayList<String>()) { it.img },
                        dataList.mapTo(ArrayList<String>()) { it.title },
                        isUrlImg = true, imgHeight = 45f)

                val mgvItem = view?.findViewById<GridView>(R.id.gvItem)
                if (null == mgvItem){
                    init = true
                } else {
                    view!!.findViewById<GridView>(R.id.gvItem).adapter = adapter
                    // dataList is read at tap time, so the item comes from whichever category
                    // tabClick last loaded.
                    view!!.findViewById<GridView>(R.id.gvItem).onItemClickListener = AdapterView.OnItemClickListener {
                        _, _, position, _ ->
                        val hotSearch = dataList[position]
                        ARouter.getInstance().build("/meiquan/goodsSearch")
                                .withString("keyword", hotSearch.word)
                                .withString("title", hotSearch.title)
                                .navigation()
                    }
                }
            }
        }
    }

    /**
     * 切换
     */
    private fun tabClick(position: Int){
        // Tapping the selected tab again does nothing.
        if (position == lastPosition) return

        val currentModel = ServerApi.catList!![position] // 获取当前选中Model
        currentModel.isChoosed = true

        // 当前选中TabView
        val currentTabView = view!!.findViewById<LinearLayout>(
                R.id.llMenu).getChildAt(position - 1) as SearchTabView
        currentTabView.change(currentModel)

        // 上次TabView
        val lastTabView = view!!.findViewById<LinearLayout>(
                R.id.llMenu).getChildAt(lastPosition - 1) as SearchTabView
        // 上次Model
        val lastModel = ServerApi.catList!![lastPosition]
        lastModel.isChoosed = false
        lastTabView.change(lastModel)

        // A category with no entry gives an empty list, which empties the grid.
        dataList = catHotSearchList["cat_${ServerApi.catList!![position].cid}"] ?: ArrayList()
        // Without an adapter, switching tabs still updates the tabs and dataList.
        if (::adapter.isInitialized) {
            adapter.update(dataList.mapTo(ArrayList<String>()) { it.img }, dataList.mapTo(ArrayList<String>()) { it.title })
        }

        lastPosition = position
    }

    private fun setEvent(){
        // The search bar opens the /meiquan/search route.
        view!!.findViewById<LinearLayout>(R.id.llSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouter.getInstance().build("/meiquan/search").navigation()
            }
        })
    }

}
