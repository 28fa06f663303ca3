/*
 * Shows a paged list of goods from getPurchaseData in a vlayout RecyclerView, with pull-to-refresh
 * and load-more driving a shared page counter. initView builds one DelegateAdapter and three
 * sub-adapters, and each response decides which are attached: the list adapter on a successful
 * refresh, and the header plus two-column grid when favList holds items. When the first page
 * fails, guessYouGood replaces all content with the header and grid filled from a second request.
 * onResume resets to page 1 and reloads each time the screen returns, so initView must already
 * have set the lateinit adapters.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.MyAboutGoodAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.dialog.DeleteDialog
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/meiquan/coupon")
class CouponActivity : BaseActivity(), RxView.Action1, ItemLongClickListener {

    private var deleteDialog: DeleteDialog? = null

    private var goodInfoModel: GoodsInfoModel? = null
    /**
     * list accumulates every page loaded since the last refresh and is handed to adapter both at
     * construction and on each update; favList feeds the grid section.
     */
    var list = ArrayList<GoodsInfoModel>()
    var favList = ArrayList<GoodsInfoModel>()

    lateinit var adapter: MyAboutGoodAdapter
    lateinit var favHeadAdapter: NoClickViewAdapter
    lateinit var favItemAdapter: GoodItemAdapter
    lateinit var delegateAdapter: DelegateAdapter
    override fun setContentView() {

        setContentView(R.layout.activity_coupon)
    }

    override fun initData() {



    }

    override fun initView() {


        val loadImage = findViewById<ImageView>(R.id.loadImage)
        // The cast requires the loadImage drawable to be an AnimationDrawable, otherwise initView
        // throws ClassCastException; the animation runs until a response hides loadView.
        val drawable = loadImage.drawable as AnimationDrawable
        drawable.start()
        val layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.coupon_list).layoutManager = layoutManager
        // false tells vlayout that the sub-adapters do not share view types, so each keeps its own
        // type range.
        delegateAdapter = DelegateAdapter(layoutManager, false)
        val helper = LinearLayoutHelper()
        adapter = MyAboutGoodAdapter(3, list, this, helper, this)
        favHeadAdapter = NoClickViewAdapter(R.layout.coupon_fav_item_holder, this)
        // Two columns with an 8 pixel gap; auto-expand off keeps a short last row (one item of
        // two) at single-column width instead of stretching it across.
        val helper2 = GridLayoutHelper(2)
        helper2.setGap(8)

        helper2.setAutoExpand(false)

        helper2.setBgColor(this.resources.getColor(R.color.split))
        favItemAdapter = GoodItemAdapter(favList, this, helper2)
        // Attached while empty; sub-adapters are only added once a response arrives in refresh or
        // guessYouGood.
        findViewById<RecyclerView>(R.id.coupon_list).adapter = delegateAdapter
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this,

                findViewById(R.id.back)

        )
        // Pull-to-refresh restarts from page 1, load-more asks for the next page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refresh(true)
        }//下拉刷新回调

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            refresh(false)
        }//加载更多回调

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                finish()
            }

        }
    }

    override fun getItemLongClick(position: Int) {

    }

    override fun onResume() {
        super.onResume()
        page = 1
        // Clearing removes every section, so the screen is rebuilt from the first page whenever
        // the activity returns to the foreground.
        if (delegateAdapter != null) {
            delegateAdapter.clear()
        }
        refresh(true)


    }

    var page = 1
    /**
     * isRefresh true resets page to 1 and re-enables load-more that a failed later page may have
     * switched off; false advances the page, so from page 3 a load-more requests page 4. The page
     * is changed before the request and is not rolled back if it fails.
     */
    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1

            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterTranslationContent(true)
            }

        } else {
            page++
        }
        ServerApi.get().getPurchaseData(page, object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                if (findViewById<LinearLayout>(R.id.loadView) != null) {
                    if (findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                    }
                }

                // Only the indicator that started this request is stopped, chosen by isRefresh.
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else if (!isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    }
                }
                // A refresh rebuilds from scratch: both lists and all sections are cleared, and
                // the list adapter is re-added first so it stays at the top.
                if (isRefresh) {
                    list.clear()
                    favList.clear()
                    delegateAdapter.clear()
                    delegateAdapter.addAdapter(adapter)

                }
                list.addAll(data)
                // update receives the whole accumulated list plus the count just added, e.g. 20
                // existing and 10 new items give a list of 30 and a count of 10.
                adapter.update(list, data.size)
                // When favList holds items, the header and grid sections are appended below the
                // list.
                if (favList.size != 0) {
                    delegateAdapter.addAdapter(favHeadAdapter)
                    delegateAdapter.addAdapter(favItemAdapter)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (findViewById<LinearLayout>(R.id.loadView) != null) {
                    if (findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                    }
                }
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else if (!isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
                // A failure on page 1 falls back to guessYouGood; on later pages it is taken as
                // the end of data and load-more stays disabled until the next refresh.
                if (page == 1) {
                    guessYouGood()
                } else {
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterTranslationContent(false)

                    }


                }
            }
        })


    }

    /**
     * Requests with the fixed argument "1"; an empty result leaves current content untouched.
     * Otherwise every section, the purchase list included, is removed so only the header and grid
     * remain, with favList pointing at the new data before update.
     */
    fun guessYouGood() {
        ServerApi.get().guessYouGood("1", object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                if (data.size == 0 || data.size == 0) {
                    return
                }
                delegateAdapter.clear()
                delegateAdapter.addAdapter(favHeadAdapter)
                delegateAdapter.addAdapter(favItemAdapter)
                favList = data
                favItemAdapter.update(favList, data.size)
            }
        })
    }
}
