/*
 * Backs a paged list of goods records of one type. The constructor builds a HistoryAdapter that
 * calls back into this presenter, refresh loads pages from GoodsLogModel into the shared list, and
 * the edit methods toggle selection mode and delete chosen records. The page counter advances on
 * load-more and is rolled back on failure. isRefresh decides whether new data replaces the list or
 * extends it. A deletion sends either the selected ids or, when every row is selected, the string
 * "0". It then either clears selected rows locally or reloads from page 1.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.util.Log

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.HistoryAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.HistoryContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsLogModel
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class HistoryPresenter(
  private var mView: HistoryContract.HistoryViewI,
  private var context: Context?,
  private var type: Int
) : BasePresenter<HistoryContract.HistoryViewI>(), HistoryContract.HistoryPresenterI {
  private var isInit = true // 初始化数据
  private var model = GoodsLogModel() // 数据层
  private var isOpen = false
  private lateinit var adapter: HistoryAdapter
  private var list: ArrayList<GoodsInfoBean> = ArrayList()
  private var isRefresh = true
  private var page = 1

  /**
   * Builds the adapter at construction, so it exists before refresh or any edit method uses it.
   */
  init {
    if (isInit) {
      isInit = false
      initView()
    }
  }

  fun initView() {
    if (context != null) {
      adapter = HistoryAdapter(
          context!!,
          list,
          LinearLayoutHelper(),
          this
      )
      mView.addAdapter(adapter)
    }
  }

  fun refresh(isRefresh: Boolean) {
    this.isRefresh = isRefresh
    // Example: after pages 1 and 2 have loaded, refresh(false) requests page 3, while
    // refresh(true) starts again at page 1.
    page = if (isRefresh) 1 else page + 1
    model.goodsLog(type, page)
        .compose(SimpleDataTransformer(bindToLifecycle()))
        .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
          override fun onNext(data: PageBean<GoodsInfoBean>) {
            super.onNext(data)
            if (data.list.size > 0) {
              getHistory(data.list)
            } else {
              // An empty first page clears the old rows. An empty later page leaves the shown rows
              // in place and only signals the view.
              if (isRefresh) {
                list.clear()
                adapter.update(list)
              }
              mView.loadDataError()
            }
          }

          override fun onError(e: Throwable) {
            super.onError(e)
            // Rolls the counter back so the next load-more asks for the same page again. For
            // example, a failed page 3 leaves page at 2.
            if (!isRefresh) page--
            mView.loadDataError()
          }
        })
  }

  private fun getHistory(data: ArrayList<GoodsInfoBean>) {
    // isRefresh here is the field set by the latest refresh call, which decides between replacing
    // and appending.
    mView.loadFinishData(isRefresh)
    if (isRefresh) {
      list.clear()
    }
    list.addAll(data)
    adapter.update(list)
  }

  fun editItem() {
    if (isOpen) {
      isOpen = false
      adapter.isShowEdit(isOpen)
    } else {
      isOpen = true
      adapter.isShowEdit(isOpen)
    }
  }

  fun isChoiceAll(isAll: Boolean) {
    adapter.isChoiceAll(isAll)
  }

  fun choiceDelete() {
    val lid = adapter.getLid()
    val counts = adapter.getCounts()
    // When every item is selected, "0" is sent instead of the id string. When nothing is selected,
    // no request is made.
    if (counts == adapter.itemCount) {
      mView.isDelete()
      delGood("0")
    } else if (counts == 0) {
      mView.showToast("请您先选择需要删除的商品")
    } else {
      mView.isDelete()
      delGood(lid)
    }
  }

  fun delGood(lid: String) {
    Log.e("-------data---", lid)
    model.delGood(type, lid)
        .compose(SimpleDataTransformer(bindToLifecycle()))
        .subscribe(object : SimpleObserver<ArrayList<GoodsInfoBean>>(this, compositeDisposable) {
          override fun onNext(data: ArrayList<GoodsInfoBean>) {
            // A partial delete only calls adapter.clean on the current rows, while a full delete
            // reloads page 1 from the server.
            if (lid != "0") {
              adapter.clean()
            } else {
              refresh(true)
            }

            mView.showToast("删除成功!")
            mView.editState(false)
          }

          override fun onError(e: Throwable) {
            super.onError(e)
            mView.editState(false)
          }
        })
  }

  override fun foundSimilar(title: String, position: Int) {
    AppRoute.jumpToSearch(title, list[position].site)
  }

  /**
   * Counts chosen rows and compares the count with the adapter's item count. For example, 3 chosen
   * of 3 items gives changAll(false), and 2 of 3 gives changAll(true).
   */
  override fun all() {
    var count = 0
    for (i in 0 until list.size) {
      if (list[i].isChoosed) {
        count++
      }
    }
    if (count == adapter.itemCount) {
      mView.changAll(false)
    } else {
      mView.changAll(true)
    }
  }
}
