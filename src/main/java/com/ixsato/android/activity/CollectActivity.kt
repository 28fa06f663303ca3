/*
 * Shows the user's favourite goods in a pull-to-refresh, pageable list and appends a
 * recommended-goods grid when there are few favourites. The onResume method clears every section
 * and calls refresh(true). refresh fetches a page with getFavData, rebuilds or extends `list`, and
 * when a reload yields fewer than 20 items it calls guessYouGood, which adds a header and grid
 * section below. A long press opens DeleteDialog, and getItem then drops the item locally and
 * reloads page 1. The delete button opens a CommonDialog, and clickOk sends eliminateAll and then
 * reloads.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.MyAboutGoodAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.dialog.DeleteDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_collect.*

@Route(path = "/meiquan/collect")
class CollectActivity : BaseActivity(), ItemLongClickListener, DeleteDialog.onClickOkListener, RxView.Action1, DialogClickFace {
    // Favourites backing MyAboutGoodAdapter; it is only cleared and refilled in place and never
    // reassigned, so the adapter keeps the same instance.
    private var list = ArrayList<GoodsInfoModel>()
    // Replaced by each non-empty guessYouGood response and then passed to favItemAdapter.update.
    private var favList = ArrayList<GoodsInfoModel>()
    private lateinit var adapter: MyAboutGoodAdapter
    private lateinit var goodInfoModel: GoodsInfoModel
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var manager: VirtualLayoutManager
    // Index in `list` of the last long-pressed item, used by getItem to scroll back to it.
    private var deletePosition = 0
    // One-based page sent to getFavData: reset to 1 on refresh, incremented on load-more.
    private var page = 1
    private lateinit var deleteDialog: DeleteDialog
    private lateinit var favItemAdapter: GoodItemAdapter
    private lateinit var favHeadAdapter: NoClickViewAdapter
    private lateinit var favHead: NoClickViewAdapter
    private lateinit var commonDialog: CommonDialog
    // Passed both to DeleteDialog and to eliminateAll.
    private var type = "fav"

    override fun setContentView() {
        setContentView(R.layout.activity_collect)
    }

    override fun initView() {
        // The loading animation runs until the first response hides loadView.
        val image = findViewById<ImageView>(R.id.loadImage)
        val animationDrawable = image.drawable as AnimationDrawable
        animationDrawable.start()
        manager = VirtualLayoutManager(this)
        collect_list.layoutManager = manager
        // Sections render in the order they are added: favourites first, then a recommendation
        // header, then the grid.
        delegateAdapter = DelegateAdapter(manager, false)
        adapter = MyAboutGoodAdapter(2,list, this, LinearLayoutHelper(),this)
        favHeadAdapter = NoClickViewAdapter(R.layout.collect_fav_item_holder, this)
        favHead = NoClickViewAdapter(R.layout.collect_fav_item_holders, this)
        // Two-column recommendation grid with gap 8, no auto-expand, and a split-coloured
        // background.
        val helper = GridLayoutHelper(2)
        helper.setGap(8)
        helper.setAutoExpand(false)
        helper.setBgColor(resources.getColor(R.color.split))
        favItemAdapter = GoodItemAdapter(favList, this, helper)
        collect_list.adapter = delegateAdapter
        // Pulling down reloads page 1, and pulling up requests the next page.
        refreshLayout.setOnRefreshListener {
            refresh(true)
        }

        refreshLayout.setOnLoadMoreListener {
            refresh(false)
        }
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back, delete)
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == back.id) {
            finish()
        } else if (id == R.id.delete) {
            //提示是否删除收藏
            if(list.size!=0){
                // Asks the user to confirm clearing every favourite; this activity is passed as
                // the dialog's click callback.
                commonDialog = CommonDialog(this,getString(R.string.delete_collect),
                        getString(R.string.cancel),getString(R.string.sure),this, 700)
                if (!commonDialog.isShowing)
                    commonDialog.show()
            }else{
                var toast = Toast.makeText(this,"暂无可删除的数据",Toast.LENGTH_SHORT)
                toast.show()
            }

        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return, so favourites are always reloaded from page 1
        // with the stale sections removed.
        page = 1
        delegateAdapter.clear()
        refresh(true)
    }

    private fun refresh(isRefresh: Boolean) {
        // Example: one refresh gives page 1, and two load-mores after it give page 3.
        if (isRefresh) page = 1
        else page++
        ServerApi.get()
            .getFavData(page,object : CustomObserver<ArrayList<GoodsInfoModel>>(this){
                override fun onNext(data: ArrayList<GoodsInfoModel>) {
                    super.onNext(data)
                    // The findViewById null checks skip the view updates if the views are gone
                    // when the response arrives.
                    if (findViewById<LinearLayout>(R.id.loadView) != null && findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                    }

                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        if (isRefresh) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            // Load-more is enabled again here because guessYouGood may have
                            // disabled it.
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else if (!isRefresh) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                     // A reload discards all data and sections and re-adds the favourites adapter
                     // as the first section, while a load-more only appends.
                     if (isRefresh) {
                        list.clear()
                        favList.clear()
                        delegateAdapter.clear()
                    }
                    if (isRefresh) delegateAdapter.addAdapter(adapter)
                    list.addAll(data!!)
                    // The adapter gets the whole accumulated list plus the size of this page.
                    adapter.update(list, data.size)
                    // Example: a reload returning 5 favourites adds recommendations below them,
                    // while one returning 20 adds none.
                    if (isRefresh&&list.size<20) {
                        //猜你喜欢
                        guessYouGood()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (findViewById<LinearLayout>(R.id.loadView) != null && findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                    }
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        if (isRefresh) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else if (!isRefresh) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                    // After a failed reload `list` is empty, so the size check always passes and
                    // recommendations are always requested; a failed load-more requests them too.
                    if (isRefresh) {
                        list.clear()
                        favList.clear()
                        delegateAdapter.clear()
                        if (list.size<20) {
                            //猜你喜欢
                            guessYouGood()
                        }
                    }else{
                        guessYouGood()
                    }
                }
            })
    }
    //猜你喜欢
    fun guessYouGood(){
        ServerApi.get()
                .guessYouGood("1",object :CustomObserver<ArrayList<GoodsInfoModel>>(this){
                    override fun onNext(data: ArrayList<GoodsInfoModel>) {
                        // Nothing is added for an empty response.
                        if (data!!.size!=0&&data.size != 0) {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                // Load-more is disabled so no more favourite pages are requested
                                // below the grid.
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            }
                            // An empty favourites list gets the favHead layout, and otherwise
                            // favHeadAdapter is used; both sit above the grid.
                            if (list.size == 0)
                                delegateAdapter.addAdapter(favHead)
                            else
                                delegateAdapter.addAdapter(favHeadAdapter)
                            delegateAdapter.addAdapter(favItemAdapter)
                            favList = data
                            favItemAdapter.update(favList)
                        }
                    }
                })
    }

    //长按删除
    override fun getItemLongClick(position: Int) {
        deletePosition = position
        // The position is used directly as an index into `list`, which the favourites section
        // renders first.
        goodInfoModel = list[position]
        deleteItem(goodInfoModel, type)
    }

    //删除收藏
    private fun deleteItem(goodInfo: GoodsInfoModel, type: String) {
        // The goods id is concatenated with an empty string to make a String; the dialog also gets
        // the "fav" type, the goods' own type and this activity.
        deleteDialog = DeleteDialog(this, "" + goodInfo.gid, type, goodInfo.type,this)
        deleteDialog.show()
    }

    override fun getItem() {
        // The local copy is removed and then page 1 is reloaded; when nothing is left, the
        // sections are cleared first.
        list.remove(goodInfoModel)
        if (list.size == 0){
            //全部删除
            delegateAdapter.clear()
            refresh(true)
        }

        else {
            refresh(true)
            // The scroll runs right after the reload request, before its response, using the
            // adapter's current item count.
            if (findViewById<RecyclerView>(R.id.collect_list) != null && adapter.itemCount != 0) {
                scrollToPosition(manager, collect_list, deletePosition)
            }
        }
    }

    //定位删除子条目的位置并显示在最上方
    private fun scrollToPosition(manager: VirtualLayoutManager, recyclerView: RecyclerView, position: Int) {
        // Example: with items 3 to 8 visible, position 5 maps to child 2, and scrolling by that
        // child's top brings it to the top.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()

        when {
            // Position 0 needs no scroll.
            position == 0 -> {
            }
            // Positions at or past the last item smooth-scroll to the last item.
            position >= adapter.itemCount - 1 -> //当要置顶的项超出最后一项后重置到最后一项
                recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            position <= firstItem -> //当要置顶的项在第一个可见项之前
                recyclerView.scrollToPosition(position)
            position <= lastItem -> //当要置顶的项在当前可见范围内
            {
                val top =recyclerView.getChildAt(position - firstItem).top
                recyclerView.scrollBy(0, top)
            }
            else ->
                //要置顶的项在当前显示项的之后
                recyclerView.scrollToPosition(position)
        }
    }

    //自定义的弹框回调
    override fun clickOk() {
        // Sends eliminateAll with the "fav" type and "0", then reloads page 1 on success.
        ServerApi.get()
                .eliminateAll(type,"0",object : CustomObserver<ArrayList<GoodsInfoModel>>(this){
                    override fun onNext(data: ArrayList<GoodsInfoModel>) {
                        super.onNext(data)
                        refresh(true)
                    }
                })
    }

    // Cancel needs no action here.
    override fun clickCancel() {
    }
}
