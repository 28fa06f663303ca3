/*
 * Loads system messages of one type page by page into a list shared with `SysNotifyAdapter`.
 * `refresh(true)` reloads page 1 and replaces the list. `refresh(false)` fetches the next page and
 * appends to it.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.SysNotifyAdapter
import com.ixsato.android.bean.SysMessageListBean
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MsgModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MsgNotifyPresenter(
    context: Context,
    private var mView: MsgContract.MsgNotifyViewI,
    private val type: String
) : BasePresenter<MsgContract.MsgNotifyViewI>(), MsgContract.MsgNotifyPresenterI {
    /**
     * This records the mode of the latest request. `getMsgNotify` reads it when the response
     * arrives to decide whether to replace or append.
     */
    private var isRefrsh = true
    /**
     * The same list instance is given to the adapter in `init` and is changed in place.
     */
    private val list = ArrayList<SysMessageListBean>()
    private var adapter: SysNotifyAdapter
    private var page = 1
    private var model: MsgModel = MsgModel()

    init {
        adapter = SysNotifyAdapter(context, LinearLayoutHelper(), list, type)
        mView?.addAdapter(adapter)
    }

    fun refresh(isRefrsh: Boolean) {
        this.isRefrsh = isRefrsh
        if (isRefrsh) {
            page = 1
        } else {
            // The page number is advanced before the request. It is stepped back on an empty page
            // or an error, so the next load-more asks for the same page again. For example, page 3
            // becomes 4, an empty reply sets it back to 3.
            page++
        }

        model.pushList(type, page)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<SysMessageListBean>>(this@MsgNotifyPresenter, compositeDisposable) {
                override fun onNext(data: PageBean<SysMessageListBean>) {
                    super.onNext(data)
                    if (data.list.size > 0) {
                        getMsgNotify(data.list)
                    } else {
                        if (!isRefrsh) page--
                        mView?.loadDataError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!isRefrsh) page--
                    mView?.loadDataError()
                }
            })
    }

    fun getMsgNotify(data: ArrayList<SysMessageListBean>) {
        mView?.loadFinishData(isRefrsh)
        // Only a refresh discards the old items. A load-more keeps them and appends the new page.
        if (isRefrsh) {
            list.clear()
        }
        list.addAll(data)
        adapter.updata(list)
    }

    /**
     * 请求数据异常
     */
    override fun loadErrorData() {
        // The base error handling runs first, and then the view is told that loading failed.
        super.loadErrorData()
        mView?.loadDataError()
    }
}
