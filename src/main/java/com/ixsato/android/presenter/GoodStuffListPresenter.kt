/*
 * Loads a list of goods through the model and pushes each result into an adapter the presenter
 * creates itself. It also receives that adapter's item clicks. init must run first: it creates the
 * adapter, hands it to the view and triggers the first load. Later loads replace the cached list,
 * and clicks look up items from that cached list by position.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.GoodStuffItemAdapter
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.contract.GoodStuffListContract
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodStuffModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class GoodStuffListPresenter(private var mView: GoodStuffListContract.IGoodStuffView) : BasePresenter<GoodStuffListContract.IGoodStuffView>(), GoodStuffListContract.IGoodStuffPresenter, OnItemClickFace {


    private var page = 1

    /**
     * Only assigned in init. Calling refresh or receiving a click before init would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GoodStuffItemAdapter
    private val model: GoodStuffModel = GoodStuffModel()
    /**
     * Holds the last loaded page's items so a click position can be turned into an item id.
     */
    private var listData = ArrayList<GoodStuffBean>()

     fun init(context: Context){
        adapter = GoodStuffItemAdapter(context, this)
        mView.addAdapter(adapter)
        refresh(true)
    }

     /**
      * Each successful response replaces the whole cached list and the adapter contents. isRefresh
      * is only passed on to the view to finish its loading state.
      */
     fun refresh(isRefresh: Boolean) {
        model.getGoodStuffList()
                .compose(SimpleDataTransformer<PageBean<GoodStuffBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodStuffBean>>(this, compositeDisposable){
                    override fun onNext(data: PageBean<GoodStuffBean>) {
                        super.onNext(data)
                        listData = data.list
                        adapter.update(data.list)
                        mView.loadFinishData(isRefresh)
                    }

                })
    }

    /**
     * A click is ignored until at least one page has loaded. The server response to the click
     * report is not used.
     */
    override fun onItemClick(position: Int) {
        if(listData.size > 0){
            model.goodStuffClick(listData[position].id)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<String>(this, compositeDisposable){
                        override fun onNext(data: String) {
                            super.onNext(data)
                        }
                    })
        }

    }

}
