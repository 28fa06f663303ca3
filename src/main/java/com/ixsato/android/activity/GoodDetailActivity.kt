/*
 * Shows one product's detail page, reached through an ARouter route that supplies the product key
 * and a flag. Once the activity is created, the page's sections are built in order inside one
 * RecyclerView driven by a vlayout DelegateAdapter: banner, info, then description images and
 * recommended items when the server returns them. A scroll listener fades in the title bar and
 * switches the three tab indicators from estimated scroll distances. Clicks scroll to sections,
 * share, toggle the favourite state or start a purchase. A background thread posts a message every
 * six seconds so the handler repeats a coupon request on the main thread.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsInfoOldAdapter as GoodsInfoAdapter
import com.ixsato.android.adapter.GoodsInfoImageAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.ixsato.android.utils.RxView

import kotlin.jvm.JvmField

/**
 * The autowired fields keep their declared defaults until the inject call in setContentView runs.
 */
@Route(path = "/meiquan/goodsDetail", extras = 1)
class GoodDetailActivity : BaseActivity(), RxView.Action1 {

    /**
     * Product key for the detail and favourite requests; both assert it non-null with !!.
     */
    @JvmField
    @Autowired
    var id_2: String? = "0"
    /**
     * Sections appear in the order they are added, and the scroll listener and onClick rely on
     * that order for their position arithmetic.
     */
    internal lateinit var delegateAdapter: DelegateAdapter
    internal lateinit var goodsInfoImageAdapter: GoodsInfoImageAdapter
    /**
     * Height of the view at position 0, cached whenever that view is laid out; it keeps the last
     * seen value after that view scrolls away.
     */
    private var fItemHeight = 0
    internal lateinit var layoutManager: VirtualLayoutManager
    /**
     * Passed unchanged to the detail and favourite requests.
     */
    @JvmField
    @Autowired
    var isAliMaMa: Int = 0
    private var goodsInfoAdapter: GoodsInfoAdapter? = null
    /**
     * Starts as an empty model, so clicks before the detail response read default fields; initData
     * replaces it.
     */
    private var goodInfo: GoodsInfoModel = GoodsInfoModel()
    internal var loadingDialog: LoadingDialog? = null

    /**
     * Assigned only in findLikeGoods, so it stays uninitialised when the product has no
     * description images.
     */
    private lateinit var thread: Thread
    internal lateinit var likeGoodsAdapter: GoodItemAdapter
    /**
     * Cleared in onDestroy; it ends the polling loop and gates the dialog dismissal in setFav.
     */
    internal var isRun = true

    /**
     * Injection comes first so the autowired fields are filled before initData reads them; the
     * loadImg drawable must be an AnimationDrawable or the cast throws.
     */
    override fun setContentView() {
        ARouter.getInstance().inject((this))
        setContentView(R.layout.goods_detail_activity)
        (findViewById<ImageView>(R.id.loadImg).drawable as AnimationDrawable).start()

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The Glide memory cache is cleared on every resume and again on destroy.
        Glide.get(this).clearMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        Glide.get(this).clearMemory()
    }

    override fun initView() {
        // View type 0 may keep up to 20 recycled views in this pool.
        val viewPool = RecyclerView.RecycledViewPool()
        findViewById<RecyclerView>(R.id.recyclerView).setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 20)
        layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        //适配 recyclerview  有三步  1.创建layoutmanager  2.创建adapter 3.绑定
        //这里即是manger，又是 adpater
        delegateAdapter = DelegateAdapter(layoutManager, false)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = delegateAdapter

        // Created empty and attached to delegateAdapter only in bindViewData, and only when
        // description images exist; update fills it.
        val datasInfoImage: List<String> = emptyList()
        val singleLayoutHelper = StaggeredGridLayoutHelper(1)
        goodsInfoImageAdapter = GoodsInfoImageAdapter(this, datasInfoImage, singleLayoutHelper)

        //找可能喜欢的
        val gridLayoutHelper = GridLayoutHelper(2)
        // Two-column grid with an 8-pixel gap and the split colour behind it, used for the
        // recommended items.
        gridLayoutHelper.setGap(8)
        gridLayoutHelper.setAutoExpand(false)
        gridLayoutHelper.bgColor = resources.getColor(R.color.split)
        // Starts with an empty list; findLikeGoods fills it and attaches it.
        likeGoodsAdapter = GoodItemAdapter(ArrayList<GoodsInfoModel>(), this, gridLayoutHelper)
    }

    /**
     * Sends one detail request; on success it stores the model and builds the page from it.
     */
    override fun initData() {
        ServerApi.get().getGoodsDetailAll(id_2!!, isAliMaMa, object : CustomObserver<GoodsInfoModel>(this) {
            override fun onNext(data: GoodsInfoModel) {
                super.onNext(data)
                goodInfo = data
                bindViewData()
            }
        })
    }

    /**
     * Appending adapters here fixes the item positions that onClick scrolls to, so adding or
     * reordering sections moves the tab targets.
     */
    @SuppressLint("SetTextI18n")
    fun bindViewData() {
        delegateAdapter.addAdapter(BannerAdapter(goodInfo.taocdnpic, this))
        goodsInfoAdapter = GoodsInfoAdapter(this, goodInfo)

        delegateAdapter.addAdapter(goodsInfoAdapter)
        //宝贝详情
        if (goodInfo.desc_pic != null && goodInfo.desc_pic!!.size > 0) {
            // The recommendation request and the polling thread start only inside this branch, so
            // neither runs when desc_pic is null or empty.
            delegateAdapter.addAdapter(NoClickViewAdapter(R.layout.goods_detail_line, this))
            delegateAdapter.addAdapter(goodsInfoImageAdapter)
            goodsInfoImageAdapter.update(goodInfo.desc_pic!!)
            findLikeGoods()
        }

        findViewById<TextView>(R.id.endPrice).text = "" + goodInfo.endprice

        // Only exactly 0f selects the first label; any other value, negative ones included,
        // selects the coupon label.
        if (goodInfo.coupon_money == 0f) {
            findViewById<TextView>(R.id.tvBy).text = "立即购买"
        } else {
            findViewById<TextView>(R.id.tvBy).text = "领券购买"
        }


        // Hides the loading overlay, which stays visible until a detail response has been bound.
        findViewById<RelativeLayout>(R.id.llLoad).visibility = View.GONE
    }

    //找相似
    private fun findLikeGoods() {
        // Each pass sleeps 1000*3*2 = 6000 ms and then sends message 1. Because this is a
        // do-while, one more message is sent after isRun turns false during a sleep.
        thread = object :Thread(){
            override fun run() {
                super.run()
                do {
                    sleep(1000 * 3 * 2.toLong())
                    handle.sendEmptyMessage(1)
                } while (isRun)
            }
        }
        thread.start()
        // The divider and grid are added only for a non-empty result, so they come after the
        // description images.
        ServerApi.get().getGoodsGuessYouGoods(goodInfo.cat, object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                if (data.size > 0) {
                    delegateAdapter.addAdapter(NoClickViewAdapter(R.layout.goods_detail_line2, this@GoodDetailActivity))
                    likeGoodsAdapter.update(data)
                    delegateAdapter.addAdapter(likeGoodsAdapter)

                }
            }
        })

    }

    override fun setEvent() {
        findViewById<RelativeLayout>(R.id.llBack).setOnClickListener { finish() }
        // The title bar starts fully transparent; onScrolled raises its alpha.
        findViewById<LinearLayout>(R.id.llTitleContent).alpha = 0.0f

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position = layoutManager.findFirstVisibleItemPosition()
                val firstVisiableChildView = layoutManager.findViewByPosition(position)
                val firstView = layoutManager.findViewByPosition(0)
                if (firstView != null) {
                    fItemHeight = firstView.height
                }
                // Asserts that the first visible item has a view.
                val itemHeight: Int = firstVisiableChildView!!.height

                // Estimates the scroll distance by assuming every earlier item is as tall as the
                // current first item, plus the cached first-item height. Example: position 1,
                // itemHeight 400, top -100 gives moveHeight 500 and alpha 500/700 ≈ 0.71; with
                // fItemHeight 900, bangBaoHeight is 1300.
                val bangBaoHeight = position * itemHeight + fItemHeight
                val moveHeight: Int = position * itemHeight - firstVisiableChildView.top
                if (position < 2) {
                    // The alpha rises linearly and reaches 1 at 700 px scrolled. At position 0
                    // with top 0 it is 0, so the ivGrayBackC container stays shown.
                    val alpha = moveHeight / 700f
                    findViewById<LinearLayout>(R.id.llTitleContent).alpha = alpha
                    if (alpha > 0) {
                        findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivGrayBack).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ivGrayBack).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llTitleContent).alpha = 1f
                }

                // The two tab rules can both fail. At position 0 with a 900 px banner scrolled 650
                // px, 650 < 600 is false, so the indicators keep their previous state.
                if ((position >= 1 && moveHeight > bangBaoHeight - 300) || position > 2) {
                    findViewById<View>(R.id.baobeiView).visibility = View.INVISIBLE
                    findViewById<View>(R.id.infoView).visibility = View.VISIBLE
                    findViewById<View>(R.id.tuijianView).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.backTop).visibility = View.VISIBLE
                }
                if ((position < 1 && moveHeight < bangBaoHeight - 300)) {
                    findViewById<View>(R.id.baobeiView).visibility = View.VISIBLE
                    findViewById<View>(R.id.infoView).visibility = View.INVISIBLE
                    findViewById<View>(R.id.tuijianView).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.backTop).visibility = View.GONE
                }

                //可能喜欢
                if (position >= goodsInfoImageAdapter.itemCount + 2) {
                    findViewById<View>(R.id.baobeiView).visibility = View.INVISIBLE
                    findViewById<View>(R.id.infoView).visibility = View.INVISIBLE
                    findViewById<View>(R.id.tuijianView).visibility = View.VISIBLE
                }
            }
        })

        // Routes these views' clicks to onClick through the Action1 interface.
        RxView.setOnClickListeners(this, findViewById<TextView>(R.id.tvBaobei),
                findViewById<TextView>(R.id.tvInfo),
                findViewById<TextView>(R.id.tvTuijian),
                findViewById<LinearLayout>(R.id.llShare),
                findViewById<LinearLayout>(R.id.llFav),
                findViewById<LinearLayout>(R.id.llBuy),
                findViewById<ImageView>(R.id.backTop))

    }

    /**
     * Matches the clicked view by identity against fresh lookups. The tvInfo and tvTuijian targets
     * depend on the adapter order in bindViewData and are placed 30 dp below the top.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tvBaobei) -> scrollToPositon()
            findViewById<TextView>(R.id.tvInfo) -> scrollToPositon(2, DisplayUtils.dp2px(this, 30f))
            findViewById<TextView>(R.id.tvTuijian) -> scrollToPositon(goodsInfoImageAdapter.itemCount + 3, DisplayUtils.dp2px(this, 30f))
            findViewById<LinearLayout>(R.id.llShare) ->//分享
                ARouter.getInstance().build("/meiquan/share")
                        .withString("id",goodInfo.id)
                        .withInt("isAliMaMa",goodInfo.isAliMaMa)
                        .navigation()
            // The dialog is shown before the request, and setFav's onNext dismisses it.
            findViewById<LinearLayout>(R.id.llFav) -> {
                if (loadingDialog != null) {
                    loadingDialog!!.show()
                }
                setFav()
            }
            // A site of "pdd" or of "jd"/"jdsale" picks its own path; any other value, null
            // included, takes the Taobao path.
            findViewById<LinearLayout>(R.id.llBuy) -> {
                goodsInfoAdapter?.showDialog()
                when (goodInfo.site) {
                    "pdd" -> goodsInfoAdapter?.goPinduoduo()
                    "jd", "jdsale" -> goodsInfoAdapter?.goJd()
                    else -> goodsInfoAdapter?.goTaobao()
                }
            }
            findViewById<ImageView>(R.id.backTop) -> {
                //返回顶端
                scrollToPositon()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the adapter's dialog whenever the activity stops.
        goodsInfoAdapter?.dismissDialog()
    }

    /**
     * Sends the current isfav value and flips it locally only after a successful response: 0
     * becomes 1 with the faved icon, and any other value becomes 0.
     */
    private fun setFav() {
        ServerApi.get().setFav(id_2!!, goodInfo.isfav, isAliMaMa, object : CustomObserver<String>(this) {
            override fun onNext(data: String) {
                super.onNext(data)
                if (isRun && loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
                if (goodInfo.isfav == 0) {
                    goodInfo.isfav = 1
                    findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.faved)
                    Toast.makeText(this@GoodDetailActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                } else {
                    goodInfo.isfav = 0
                    findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.fav)
                    Toast.makeText(this@GoodDetailActivity, "已取消收藏", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    /**
     * With the default arguments it jumps to the top. stopScroll halts any fling first so that the
     * fling does not continue past the jump.
     */
    private fun scrollToPositon(position: Int = 0, offset: Int = 0) {
        if (findViewById<RecyclerView>(R.id.recyclerView) == null) return
        findViewById<RecyclerView>(R.id.recyclerView).stopScroll()
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the auth library's CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The handler is created on the main thread with the activity, so handleMessage runs there;
     * only what == 1 has an effect.
     */
    internal var handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                1 -> {
                    getBroadContent()
                }
            }
        }
    }

    /**
     * Runs once per polling message, about every six seconds while isRun holds.
     */
    private fun getBroadContent(){
        ServerApi.get().getCoupon(GoodDetailActivityGetBroadContentClosure(this, this))
    }

}
