/*
 * Backs an income and expense detail list with a paged request and a three-entry filter drop-down.
 * Construction builds the filter entries, attaches the adapter to the view and loads page 1.
 * refresh asks MineModel.flow for a page with the current type, and setData either replaces or
 * extends the adapter rows. Picking a drop-down entry stores its type, moves the active flag and
 * reloads from page 1. The filter list, current page, refresh flag and type are shared state
 * between these calls.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.widget.LinearLayout

import com.ixsato.android.adapter.IcExAdapter
import com.ixsato.android.bean.InComeExpendBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.IcExDetailContract
import com.ixsato.android.dialog.IcExPopDialog
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class IcExDetailPresenter(context: Context, var mView: IcExDetailContract.IcExDetailViewI) :
    BasePresenter<IcExDetailContract.IcExDetailViewI>(),
    IcExDetailContract.IcExDetailPresenterI, PopClickFace, OnItemClickFace {

    private var popWindow: IcExPopDialog? = null
    var context: Context
    private val popList = ArrayList<ScreenItemBean>()

    private var page = 1
    private var isRefresh = true
    private var adapter: IcExAdapter
    private var type = 0


    /**
     * The adapter must be assigned before refresh(true), because a successful response reaches
     * setData, which uses it.
     */
    init {
        this.context = context
        getData()
        adapter = IcExAdapter(this.context, this)
        mView.addAdapter(adapter)
        refresh(true)
    }

    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        // A refresh restarts at page 1, while loading more asks for the next page; from page 2,
        // refresh(false) requests page 3.
        page = if (isRefresh) {
            1
        } else {
            page + 1
        }
        MineModel().flow(page, type)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(
                object : SimpleObserver<PageBean<InComeExpendBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<InComeExpendBean>) {
                        super.onNext(data)
                        // An empty page goes to loadDataError instead of setData, so the adapter
                        // keeps its current rows.
                        if (data.list.size > 0) {
                            setData(data.list)
                        } else {
                            mView.loadDataError()
                        }
                    }
                })
    }

    /**
     * loadFinishData receives the same flag that decides whether the rows are replaced or
     * appended.
     */
    fun setData(data: ArrayList<InComeExpendBean>) {
        mView.loadFinishData(isRefresh)
        if (isRefresh) {
            adapter.setDatas(data)
        } else {
            adapter.addDatas(data)
        }
    }

    override fun onItemClick(position: Int) {
        val item = adapter.getItem(position)
        mView.jumpDetail(item)
    }

    fun showPop(ll: LinearLayout) {
        // Each call builds a new dialog over the shared popList, so the active flags set by
        // earlier picks carry over.
        popWindow = IcExPopDialog(context, popList, this)
        if (popWindow != null) {
            popWindow?.showAsDropDown(ll)
        }
    }


    /**
     * The type is saved before refresh(true) so the reload uses the newly picked filter.
     */
    override fun getClickItemListener(title: String, data: String, type: Int, pos: Int) {
        this.type = type
        mView.closePopState()
        dissPop()
        // Only the entry at pos stays active; pos 1 turns entries 0 and 2 off and entry 1 on.
        for ((i, item) in popList.withIndex()) {
            item.active = i == pos
        }
        if (popWindow != null)
            popWindow?.update(popList)
        refresh(true)
    }

    /**
     * Dismisses the drop-down only if one exists and is showing, so it can be called at any time.
     */
    fun dissPop() {
        if (popWindow != null) {
            if (popWindow!!.isShowing)
                popWindow!!.dismiss()
        }
    }

    override fun closetPop() {
        mView.closePopState()
    }

    // Builds the three filter entries of the drop-down; the first one starts selected
    private fun getData() {
        val titleList = Constants.TEXT.icExDetailTitle
        val resIdList = Constants.ResId.icExDetailIcon
        for (i in 0..2) {
            val item = ScreenItemBean()
            item.title = titleList[i]
            item.resId = resIdList[i]
            item.type = i
            if (i == 0) {
                item.active = true
            }
            popList.add(item)
        }
    }

}
