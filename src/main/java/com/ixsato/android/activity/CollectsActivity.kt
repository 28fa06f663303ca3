/*
 * Shows the user's favourited goods in a grid that pages in from the server and, when there are
 * few or none, appends a "guess you like" section below them. refresh loads favourite pages. On a
 * first-page load with fewer than 20 rows, or on any error, it calls guessYouGood, which adds a
 * header row and recommendation rows and then turns off load-more. list holds every row the
 * adapter shows, including the header and recommendations, while collectList holds only
 * favourites. collectList decides whether delete-all may open and whether a single delete emptied
 * the favourites. Both delete paths end in the dialogs' callbacks, getItem and clickOk.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.FavAdapter
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.dialog.DeleteDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_collects.*

/**
 * 全部收藏
 */
@Route(path = "/meiquan/collects")
class CollectsActivity:BaseActivity(),ItemLongClickListener, DeleteDialog.onClickOkListener, RxView.Action1, DialogClickFace {

    private var page: Int = 1                   //页码
    private var deletePosition: Int = 0        //删除某一条
    // Sent unchanged as the collection type to both DeleteDialog and eliminateAll.
    private var type = "fav"                   //收藏类型
    // Backing list handed to FavAdapter, so it is also the source the span lookup and long-press
    // positions index into.
    var list = ArrayList<GoodsInfoModel>()     //全部收藏数据
    lateinit var favAdapter: FavAdapter        //全部收藏Adapter
    private lateinit var manager: GridLayoutManager      //管理者
    // Favourites only, kept in step with list's favourite rows so header and recommendation rows
    // never count as deletable.
    var collectList = ArrayList<GoodsInfoModel>()        //收藏商品数据列表
    // Remembered on long press so the later getItem callback knows which row to remove.
    private lateinit var goodInfoModel: GoodsInfoModel                  //商品数据类
    private lateinit var commonDialog: CommonDialog                     //提示Dialog
    private lateinit var deleteDialog: DeleteDialog                     //删除收藏

    override fun setContentView() {
        setContentView(R.layout.activity_collects)
    }

    override fun initView() {
        val loadImage = findViewById<ImageView>(R.id.loadImage)
        // The loading image's drawable is a frame animation; the loadView that contains it is
        // hidden in the first refresh callback.
        val anim = loadImage.drawable as AnimationDrawable
        anim.start()
    }

    override fun initData() {
        //创建一个网格布局的管理器，一行显示两列
        manager = GridLayoutManager(this, 2)
        collect_list.layoutManager = manager
        //创建Adapter
        favAdapter = FavAdapter(this, list,this)
        collect_list.adapter = favAdapter
        // 重写GridLayoutManager的getSpanSize()方法，
        // 收藏数据、猜您喜欢标题类型占满整行，其余每个item占一个位置
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Favourite rows and both header types fill a whole row (2 of 2 spans); any other
            // type, such as recommendation rows tagged favLikeData, takes 1 span, so
            // recommendations sit two per row.
            override fun getSpanSize(position: Int): Int {
                if (collect_list.adapter!!.itemCount > 0) {
                    val viewType = collect_list.adapter!!.getItemViewType(position)
                    //该布局占满整行
                    return if (viewType == favAdapter.favData
                            || viewType == favAdapter.favLikeNo
                            || viewType == favAdapter.favLikeHave) {
                        2
                    } else {
                        //该布局占该行的一半
                        1
                    }
                }
                // With an empty adapter every position falls back to a full row.
                return 2
            }
        }
    }


    override fun setEvent() {
        //设置点击事件
        RxView.setOnClickListeners(this, back,delete)
        //设置下拉刷新和上拉加载
        refreshLayout.setOnRefreshListener {
            refresh(true)
        }
        refreshLayout.setOnLoadMoreListener {
            refresh(false)
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            //返回
            back.id -> {
                finish()
            }
            //删除
            delete.id ->
                if (collectList.size != 0) {
                    val content = getString(R.string.delete_collect)
                    val cancel = getString(R.string.cancel)
                    val sure = getString(R.string.sure)
                    commonDialog = CommonDialog(this, content, cancel, sure, this, 700)
                    if (!commonDialog.isShowing) {
                        commonDialog.show()
                    }
                } else {
                    val toast = Toast.makeText(this, "暂无可删除的数据", Toast.LENGTH_SHORT)
                    toast.show()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting here and reloading in refresh(true) means returning to the screen always
        // starts over from page 1.
        page = 1
        if (list != null && favAdapter != null) {
            //清除数据
            favAdapter.clean(list)
        }
        refresh(true)
    }

    /**
     *   刷新数据
     */
    private fun refresh(isRefresh: Boolean) {
        // A pull-to-refresh goes back to page 1; each load-more steps forward, e.g. refresh then
        // two load-mores requests pages 1, 2, 3.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        ServerApi.get().getFavData(page, object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)

                //隐藏加载视图
                if (findViewById<LinearLayout>(R.id.loadView) !=null && findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE){
                    findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                }
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        // Re-enabled on every refresh because guessYouGood switches load-more off
                        // once recommendations are appended.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    } else if (!isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
                // On a refresh, collectList is cleared and list is passed to the adapter's clean
                // before the new page is appended to both.
                if (isRefresh && list != null) {
                    collectList.clear()
                    favAdapter.clean(list)
                }
                for (i in data.indices) {
                    // Tagging every row favData makes the span lookup give each favourite a full
                    // row.
                    data[i].viewType = favAdapter.favData
                }

                list.addAll(data)
                collectList.addAll(data)
                favAdapter.update(list, data.size)
                //数据量小于20 调取猜您喜欢
                if (isRefresh && list.size < 20) {
                    guessYouGood()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                //隐藏加载视图
                if (findViewById<LinearLayout>(R.id.loadView) !=null && findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE){
                    findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                }
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else if (!isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
                // A failed refresh leaves no favourites, so the list holds recommendations only; a
                // failed load-more keeps the rows already shown and still appends recommendations.
                if (isRefresh) {
                    list.clear()
                    collectList.clear()
                    //调取猜你喜欢接口
                    guessYouGood()
                } else {
                    guessYouGood()
                }
            }
        })
    }


    /**
     * 获取猜您喜欢数据
     */
    fun guessYouGood() {
        ServerApi.get().guessYouGood("1", object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                // An empty recommendation list leaves the list and load-more untouched.
                if (data.size == 0){
                    return
                }
                if (data.size != 0) {
                    if (refreshLayout != null) {
                        // Recommendations go after the last favourite, so further paging is
                        // stopped until the next refresh turns it back on.
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.setEnableFooterTranslationContent(false)
                    }
                    for (i in data.indices) {
                        data[i].viewType = favAdapter.favLikeData
                    }
                    //设置猜您喜欢按钮
                    if (list.size == 0) {
                        val model = GoodsInfoModel()
                        model.viewType = favAdapter.favLikeHave
                        list.add(model)
                    } else {
                        val model = GoodsInfoModel()
                        model.viewType = favAdapter.favLikeNo
                        list.add(model)
                    }
                    list.addAll(data)
                    favAdapter.update(list)
                }
            }
        })
    }


    /**
     * 长按删除
     *
     * @param position
     */
    override fun getItemLongClick(position: Int) {
        deletePosition = position
        // position indexes the adapter's full list, the same list the span lookup reads.
        goodInfoModel = list[position]
        deleteItem(goodInfoModel, type)
    }


    /** ---------------------------长按删除收藏 -----------------------------*/
    private fun deleteItem(goodInfo: GoodsInfoModel, type: String) {
        // The dialog receives this activity as its listener, so getItem runs after it reports
        // back.
        deleteDialog = DeleteDialog(this, goodInfo.gid.toString(), type, goodInfo.type, this)
        deleteDialog.show()
    }

    /**
     * 删除回掉
     */
    override fun getItem() {
        // The row is removed by object rather than by deletePosition, from both lists.
        collectList.remove(goodInfoModel)
        favAdapter.remove(goodInfoModel)
        // After the last favourite is removed, a full refresh rebuilds the screen, which now gets
        // the empty-favourites header and recommendations.
        if (collectList.size == 0) {
            refresh(true)
        }
    }

    /**
     * 确认清空全部收藏
     */
    override fun clickOk() {
        // Runs after the user confirms the CommonDialog opened from the delete button.
        ServerApi.get().eliminateAll(type, "0", object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                // After the clear succeeds, reloading page 1 rebuilds the list; finding fewer than
                // 20 rows leads to recommendations again.
                refresh(true)
            }
        })
    }


    override fun clickCancel() {
    }
}
