/*
 * Shows the user's browsing history as a paged list with pull-to-refresh and load-more, and lets
 * them delete one item by long press or clear all of it after a confirmation dialog. initView
 * connects a VirtualLayoutManager, a DelegateAdapter and one MyAboutGoodAdapter that shares
 * historyList. initData then starts the first refresh. The refresh callbacks update page,
 * historyList and the no-data view. A long press stores goodInfoModel before the delete dialog
 * opens, and getItem later removes that same object, so a long press must happen before getItem
 * runs.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.MyAboutGoodAdapter
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.dialog.DeleteDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_browse_history.*

@Route(path = "/meiquan/browseHistory")
class BrowseHistoryActivity : com.ixsato.android.activity.BaseActivity(), RxView.Action1, ItemLongClickListener, DeleteDialog.onClickOkListener,
        DialogClickFace {

    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var deleteDialog: DeleteDialog
    private lateinit var commonDialog: CommonDialog
    private lateinit var adapter: MyAboutGoodAdapter
    // One-based page number: refresh resets it to 1 and load-more adds 1, but a failed request
    // never rolls it back.
    private var page = 1
    // Sent both to DeleteDialog and to eliminateAll.
    private var type = "footprint"
    // This same list instance goes to the adapter, so in-place clear, addAll and remove change the
    // adapter's data without handing over a new list.
    private var historyList = ArrayList<GoodsInfoModel>()


    override fun setContentView() {
        setContentView(R.layout.activity_browse_history)
    }

    override fun initView() {
        (loadImage.drawable as AnimationDrawable).start()
        val virtualLayoutManager = VirtualLayoutManager(this)//创建VirtualLayoutManager对象
        history_list.layoutManager = virtualLayoutManager
        delegateAdapter = DelegateAdapter(virtualLayoutManager, false)
        // The activity is passed as the long-click listener, which is how getItemLongClick
        // receives positions.
        adapter = MyAboutGoodAdapter(1, historyList, this, LinearLayoutHelper(), this)
        delegateAdapter.addAdapter(adapter)

        history_list.adapter = delegateAdapter
    }

    override fun initData() {
        //进入页面调用刷新
        refresh(true)

    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back, delete)

        refreshLayout.setOnRefreshListener {
            refresh(true)
        }


        refreshLayout.setOnLoadMoreListener {
            refresh(false)

        }
    }

    //刷新判断
    private fun refresh(isRefresh: Boolean) {

        // Re-enables load-more here because a failed load-more turns it off.
        if (isRefresh) {
            page = 1
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setEnableFooterTranslationContent(true)
            }
        } else {
            // For example, page goes from 1 to 2 on the first load-more; if that request fails,
            // page stays 2 until the next refresh resets it.
            page += 1
        }
        //获取浏览历史数据
        ServerApi.get().getFootprintData(page, object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)

                if (loadView != null) {
                    if (loadView.visibility == View.VISIBLE) {
                        loadView.visibility = View.GONE
                    }
                }
                if (refreshLayout != null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()//结束刷新

                    } else if (!isRefresh) {
                        refreshLayout.finishLoadMore()//结束加载

                    }

                }
                noData(false)
                // A refresh replaces the data instead of appending, so both the list and the
                // delegate's adapters are reset and the single adapter is re-added.
                if (isRefresh) {
                    historyList.clear()  //清空原来的数据
                    delegateAdapter.clear() //清空原来的数据
                    delegateAdapter.addAdapter(adapter)
                }

                historyList.addAll(data)
                // Passes the full accumulated list plus the size of the newly fetched page.
                adapter.update(historyList, data.size)

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (loadView != null) {

                    if (loadView.visibility == View.VISIBLE) {
                        loadView.visibility = View.GONE
                    }
                }
                if (refreshLayout != null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()//结束刷新
                        // After a failed refresh the local list is empty, so the delete button
                        // then shows the toast instead of the dialog.
                        historyList.clear()
                    } else if (!isRefresh) {
                        refreshLayout.finishLoadMore()//结束加载

                    }

                }
                //如果请求失败第一页展示无数据页面
                if (page == 1) {
                    // page is 1 only on a refresh or the first load, so the no-data view appears
                    // only when the first page fails; a failed later page instead disables further
                    // load-more.
                    if (refreshLayout.visibility == View.VISIBLE) {
                        noData(true)

                    }
                } else {
                    if (refreshLayout != null) {
                        //失败时，不加载。并且禁止底部上拉
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.setEnableFooterTranslationContent(false)
                    }
                }

            }

        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            back.id -> finish()

            delete.id -> {
                // The confirmation dialog is only offered when at least one item is loaded.
                if (historyList.size != 0) {

                    commonDialog = CommonDialog(this@BrowseHistoryActivity, getString(R.string.delete_footPrint), getString(R.string.cancel),
                            getString(R.string.sure), this, 700)
                    if (!commonDialog.isShowing) {
                        commonDialog.show()
                    }
                } else {
                    val toast = Toast.makeText(this, "暂无可删除的数据", Toast.LENGTH_SHORT)
                    toast.show()
                 }

            }
        }
    }

    // Holds the item from the most recent long press until getItem removes it.
    private lateinit var goodInfoModel: GoodsInfoModel

    override fun getItemLongClick(position: Int) {
        // position indexes historyList directly, which assumes the adapter's positions match the
        // list order.
        goodInfoModel = historyList[position]
        deleteItem(goodInfoModel, this.type)
    }

    //  弹出删除提示框
    private fun deleteItem(goodInfo: GoodsInfoModel, type: String) {
        deleteDialog = DeleteDialog(this@BrowseHistoryActivity, goodInfo.gid.toString(), type, goodInfo.type, this)
        deleteDialog.show()

    }


    // Removes the first element equal to the stored item, then refreshes the adapter or switches
    // to the no-data view when nothing is left.
    override fun getItem() {
        //移除长按选中的条目
        historyList.remove(goodInfoModel)
        if (historyList.size != 0) {
            adapter.notifyDataSetChanged()
        } else {
            noData(true)

        }

    }


    // Exactly one of the list and the no-data layout is visible at any time.
    fun noData(isNoData: Boolean) {
        if (isNoData) {
            //如果没有数据，则显示暂无数据的图画
            history_list.visibility = View.GONE
            noData_ll.visibility = View.VISIBLE
        } else {
            history_list.visibility = View.VISIBLE
            noData_ll.visibility = View.GONE
        }

    }


    // Only after the server reports success is page 1 reloaded; refresh(true) then clears the
    // local list and re-fetches the data.
    override fun clickOk() {
        //点击确定后清空数据
        ServerApi.get().eliminateAll(type, "0", object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                refresh(true)

            }
        })
    }

    override fun clickCancel() {

    }


}
