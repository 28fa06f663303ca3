/*
 * Drives the search-history screen that sits in front of the search results. initView runs once,
 * building a VirtualLayoutManager with a DelegateAdapter that stacks a history section and, when
 * the cached ad data has keyword ads for the current tab, a title section and a found-keyword
 * section. getHistory loads saved keywords through SearchModel into searchHistoryList, the same
 * list the history adapter shows. Clicks end in jumpSearchList, which may save the keyword and
 * then opens SearchResultFragment. cleanSearchHistory and changeFound remove sections by position,
 * so they depend on the order initView builds: history first, found last.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.SearchFoundAdapter
import com.ixsato.android.adapter.SearchFoundTitleAdapter
import com.ixsato.android.adapter.SearchHistoryAdapter
import com.ixsato.android.adapter.SingleTextViewAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.SearchWordBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SearchRecordContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SearchModel
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.ui.fragment.SearchResultFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * Presenter for the record screen; tabs selects which platform's keyword ads are shown and is
 * passed on to the result fragment.
 */
@SuppressLint("CheckResult")
class SearchRecordPresenter(private var mView: SearchRecordContract.SearchRecordViewI, private var context: Context?, private var tabs: Int, private var activity: SearchActivity)
    : BasePresenter<SearchRecordContract.SearchRecordViewI>(), SearchRecordContract.SearchRecordPresenterI {

    private var searchHistoryAdapter: SearchHistoryAdapter? = null
    private var singleViewAdapter: SingleTextViewAdapter?=null
    private lateinit var manager: VirtualLayoutManager
    private lateinit var deleterAdapter: DelegateAdapter
    /**
     * Cleared before the context check, so if the first initView call sees a null context, later
     * calls also return without building anything.
     */
    private  var isInit=true
    /**
     * Keyword ads for the current tab; it stays empty unless initView finds a non-empty ad list
     * for that tab.
     */
    private var list=ArrayList<AdItemBean>()
    private var model = SearchModel()


    fun initView(){
        if (!isInit){
            return
        }
        isInit=false
        if (context==null) return
        // manager and deleterAdapter are only assigned here, so cleanSearchHistory and changeFound
        // must not run before initView has got this far.
        manager = VirtualLayoutManager(context!!)
        deleterAdapter = DelegateAdapter(manager as VirtualLayoutManager, false)
        addHistoryAdapter()

        val adBean=CommonDataManager.adBean
        if (adBean!=null){
            // Picks the ad list matching tabs. For example, if tabs equals GoodsType.PDD.type and
            // searchPddKeyAd holds 3 items, list becomes that list and both found sections are
            // added. If no branch matches, list stays empty.
            when {
                tabs==GoodsType.TB.type -> {
                    if (adBean.searchTbKeyAd.size>0){
                        list=adBean.searchTbKeyAd
                    }
                }
                tabs==GoodsType.PDD.type->{
                    if (adBean.searchPddKeyAd.size!=0){
                        list=adBean.searchPddKeyAd
                    }
                }
                tabs==GoodsType.JD.type->
                    if (adBean.searchJdKeyAd.size!=0){
                        list=adBean.searchJdKeyAd
                    }
                tabs==GoodsType.WPH.type->
                    if (adBean.searchVipKeyAd.size!=0){
                        list=adBean.searchVipKeyAd
                    }
                tabs==GoodsType.SN.type->
                    if (adBean.searchSnKeyAd.size!=0){
                        list=adBean.searchSnKeyAd
                    }
            }
        }
        // With ads present, the stack becomes history, found title, found items; without them it
        // holds only history.
        if (list.size>0){
            addFoundTitleAdapter()
            addFoundAdapter()
        }

        mView.initManager(manager,deleterAdapter)
    }



    fun jumpSearchList(keyword: String, addToUserInfo: Boolean=false){
        if (addToUserInfo) {
            // Saving the keyword is fire-and-forget: the result is ignored and navigation below
            // does not wait for it.
            model.setKeyword(keyword).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
                override fun onNext(data: ArrayList<String>) {
                    super.onNext(data)
                }
            })
        }
        // The result fragment receives the keyword under "keyword" and the platform under "tabs".
        val bundle= Bundle()
        bundle.putString("keyword",keyword)
        bundle.putInt("tabs",tabs)
        activity.gotoThisFragment(SearchResultFragment::class.java,bundle)

    }

    /**
     * A tapped found keyword is copied into the input, saved to the user's keywords, then
     * searched.
     */
    override fun onFindItemClick(str: String) {
        mView.setWord(str)
        jumpSearchList(str,true)
    }

    fun getHistory(){
        model.getKeyword().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object :SimpleObserver<ArrayList<SearchWordBean>>(this,compositeDisposable){
            override fun onNext(data: ArrayList<SearchWordBean>) {
                super.onNext(data)
                setHistory(data)
            }

            // loadFinishData(true) is called on error as well, so the loading state ends either
            // way.
            override fun onError(e: Throwable) {
                super.onError(e)
                mView.loadFinishData(true)
            }
        })
    }
    fun setHistory(data:ArrayList<SearchWordBean>){
        // The view's loading state is ended before the empty check, so it ends even when no
        // history comes back.
        mView.loadFinishData(true)
        // An empty result leaves the previous history and adapter contents unchanged.
        if (data.size == 0) {
            return
        }
        // The list is refilled in place because SearchHistoryAdapter was constructed with this
        // same instance.
        searchHistoryList.clear()
        searchHistoryList.addAll(data)
        searchHistoryAdapter?.update(searchHistoryList)
    }
    private fun cleanHistory(){
        model.delkeyword().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object :SimpleObserver<ArrayList<String>>(this,compositeDisposable){
            override fun onNext(data: ArrayList<String>) {
                super.onNext(data)
            }
        })
    }


    private fun addHistoryAdapter(){
        val linearLayoutHelper = LinearLayoutHelper()
        searchHistoryAdapter = SearchHistoryAdapter(context!!,searchHistoryList,linearLayoutHelper,this)
        deleterAdapter.addAdapter(searchHistoryAdapter!!)
    }
    private lateinit var searchFoundTitleAdapter: SearchFoundTitleAdapter
    private lateinit var founddAdapter: SearchFoundAdapter
    private fun addFoundTitleAdapter(){
        val linearLayoutHelper = LinearLayoutHelper()
        searchFoundTitleAdapter = SearchFoundTitleAdapter(context!!,linearLayoutHelper,this)
        deleterAdapter.addAdapter(searchFoundTitleAdapter)
    }

    private fun addFoundAdapter(){
        val linearLayoutHelper = LinearLayoutHelper()
        // Shows the ad keywords chosen in initView; changeFound rebuilds it from that same list.
        founddAdapter = SearchFoundAdapter(context!!,list,linearLayoutHelper,this)
        deleterAdapter.addAdapter(founddAdapter)
    }
    private fun addSingleViewAdapter(){
        // Placeholder text section used in place of the found keywords.
        singleViewAdapter = SingleTextViewAdapter(context!!,context!!.getString(R.string.hintSearchFound))
        deleterAdapter.addAdapter(singleViewAdapter!!)
    }


    /**
     * 搜索记录
     */
    private var searchHistoryList=ArrayList<SearchWordBean>()




    override fun setInput(text: String) {
        mView.setWord(text)
    }

    /**
     * Deletes saved keywords through the model, then drops the first section, which initView
     * always adds as history.
     */
    fun cleanSearchHistory() {
        cleanHistory()
        deleterAdapter.removeFirstAdapter()
    }


    /**
     * Swaps whatever section is last: true puts the found keywords back, false puts the hint text
     * in their place.
     */
    fun changeFound(isFound: Boolean) {
        if (isFound){
            deleterAdapter.removeLastAdapter()
            addFoundAdapter()
        }else{
            deleterAdapter.removeLastAdapter()
            addSingleViewAdapter()
        }
    }

}
