/*
 * Shows one product's detail page. The product model comes either from a serialized intent extra
 * or from a detail request by id, and the page offers buying, favouriting, sharing and section
 * jumps. initView builds the recommendation grid, and bindViewData later fills it along with every
 * other section. initData chooses where the model comes from and starts a background loop. That
 * loop sends messages to handle so getBroadContent runs on the main thread. isRun is cleared in
 * onDestroy; it ends that loop and stops later banner and logo image loads, and onScrollChanged
 * fades the title bar and marks the section tab for the scroll offset.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsInfoImageAdapter
import com.ixsato.android.face.ScrollViewListener
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageUrlModel
import com.ixsato.android.model.GoodDetailImage
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.model.RecomGoodsModel
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.ixsato.android.views.CustomGridLayoutManager
import com.ixsato.android.views.MyScrollView
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

@SuppressLint("HandlerLeak")
class GoodsInfoActivity : BaseActivity(), ScrollViewListener, RxView.Action1  {

    /**
     * Adapter for the recommendation grid. It is created in initView over goodsList and refreshed
     * from the recommendation response in bindViewData, so initView has to run before any
     * bindViewData call.
     */
    private lateinit var adapter: GoodItemAdapter
    /**
     * Injected by ARouter in setContentView and passed with id_2 to the detail, favourite and
     * recommendation requests. It stays 0 when the route does not carry it.
     */
    @Autowired
    @kotlin.jvm.JvmField
    var isAliMaMa: Int =0

    /**
     * Started once in initData and never joined; it is stopped only through isRun.
     */
    private lateinit var thread:Thread

    /**
     * Product id injected from the route, "0" when the route lacks it. getGoodsDetail and the
     * favourite request assert it non-null with !!, while getRecomGoods substitutes "0" for null.
     */
    @Autowired
    @kotlin.jvm.JvmField
    var id_2: String? ="0"


    /**
     * The product currently shown. initData replaces it with the intent extra or the detail
     * response, and setFav changes its isfav. Until data arrives it is an empty default model, so
     * clicks before then read default fields.
     */
    var goodInfo = GoodsInfoModel()

    /**
     * Cleared in onDestroy; it ends the polling loop and stops the banner loader and seller logo
     * from loading images afterwards.
     */
    private var isRun = true

    /**
     * Created with the activity on the main thread, so messages from the polling thread are
     * handled there. Only what == 1 triggers getBroadContent; other messages are ignored.
     */
    private var handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg!!.what == 1) {
                getBroadContent()
            }
        }
    }
    /**
     * Backing list for the recommendation adapter. The callback replaces this reference and hands
     * the new list to adapter.update, because the adapter was built around the initial empty list.
     */
    private var goodsList = ArrayList<GoodsInfoModel>()

    override fun setContentView() {
        // Injection must happen before isAliMaMa or id_2 are read, so it runs here ahead of the
        // layout.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.goods_info_activity)
    }

    /**
     * The loading animation started here keeps playing until bindViewData hides llLoad. The
     * recommendation grid uses two columns, an 8 px gap and the split colour as background.
     */
    override fun initView() {
        (findViewById<ImageView>(R.id.loadImg).drawable as AnimationDrawable).start()
        val layoutManager = CustomGridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        val gridLayoutHelper = GridLayoutHelper(2)
        gridLayoutHelper.setGap(8)
        gridLayoutHelper.setAutoExpand(false)
        gridLayoutHelper.setBgColor(resources.getColor(R.color.split))
        adapter = GoodItemAdapter(goodsList, this, gridLayoutHelper)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GoodsInfoItemDecoration(layoutManager))

    }

    /**
     * With a "good" extra the page binds at once without a request. Otherwise the detail is
     * fetched by id_2 and isAliMaMa and bound in onNext. In both cases bindViewData runs only
     * after goodInfo is assigned.
     */
    override fun initData() {
        Log.d("goodInfo", goodInfo.toString())
        val dataInfo:GoodsInfoModel? = intent.getSerializableExtra("good") as GoodsInfoModel?
        if(dataInfo != null){
            goodInfo = dataInfo
            bindViewData()
        }else{
            ServerApi.get().getGoodsDetail(id_2!!,isAliMaMa,object :CustomObserver<GoodsInfoModel>(this){
                override fun onNext(data: GoodsInfoModel) {
                    super.onNext(data)
                    goodInfo = data
                    bindViewData()
                }
            })
        }

        // Polls the broadcast content every 6 seconds until the activity is destroyed
        thread = object :Thread() {
            // Each pass sleeps 6000 ms and then sends message 1, so the first broadcast request
            // fires about 6 s after start. The flag is tested after the send, so one more message
            // is posted after isRun turns false before the loop exits.
            override fun run() {
                super.run()

                while (true) {
                    Thread.sleep(6000)
                    handle.sendEmptyMessage(1)
                    if (!isRun) {
                        break
                    }
                }
            }
        }
        thread.start()
    }

    override fun onResume() {
        super.onResume()
        // Glide's memory cache is emptied every time the page comes back to the foreground,
        // including the first resume.
        Glide.get(this).clearMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the flag is changed; the polling thread notices it after its current sleep and
        // send, up to about 6 s later.
        isRun = false
    }

    @SuppressLint("SetTextI18n")
    override fun setEvent() {
        findViewById<RelativeLayout>(R.id.llBack).setOnClickListener {
            finish()
        }
        // The title bar starts fully transparent; onScrollChanged reveals it as the page scrolls.
        findViewById<LinearLayout>(R.id.llTitleContent).alpha = 0f
        findViewById<MyScrollView>(R.id.myScrollView).setScrollViewListener(this)
        // Each listed view is routed to onClick through this activity as the RxView action; views
        // not listed here never reach onClick.
        RxView.setOnClickListeners(this,findViewById<TextView>(R.id.tvSeeShopDetail),findViewById<ImageView>(R.id.backTop)
                ,findViewById<LinearLayout>(R.id.llShare)
                ,findViewById<LinearLayout>(R.id.llFav),findViewById<LinearLayout>(R.id.llBuy),findViewById<TextView>(R.id.tvBuy),
                findViewById<TextView>(R.id.tvBaobei),findViewById<TextView>(R.id.tvInfo),findViewById<TextView>(R.id.tvTuijian))

    }

    /**
     * Matches the clicked view by reference against fresh findViewById lookups. llBuy and tvBuy
     * behave the same: site "pdd" goes to goPinduoduo, and any other value, null included, goes to
     * goTaobao. tvInfo and tvTuijian subtract the title height so the section lands just under the
     * bar. For example, splitInfoView.top 1500 and llTitle.height 120 scroll to 1380.
     */
    override fun onClick(view: View) {
        when {
            view===findViewById<TextView>(R.id.tvSeeShopDetail) -> ARouter.getInstance().build("/meiquan/shopDetail").withSerializable("good",goodInfo).navigation()

            // post defers fullScroll until pending layout work on the scroll view has run.
            view===findViewById<ImageView>(R.id.backTop) -> findViewById<MyScrollView>(R.id.myScrollView).post { findViewById<MyScrollView>(R.id.myScrollView).fullScroll(View.FOCUS_UP) }
            view===findViewById<LinearLayout>(R.id.llShare) -> ARouter.getInstance().build("/meiquan/share").withString("id",goodInfo.id).withInt("isAliMaMa",goodInfo.isAliMaMa).navigation()
            // Sends the current isfav to the server; only after a successful response does setFav
            // flip the local state and icon.
            view===findViewById<LinearLayout>(R.id.llFav) -> ServerApi.get().setFav(id_2!!,goodInfo.isfav,isAliMaMa,object : CustomObserver<String>(this){
                override fun onNext(data: String) {
                    super.onNext(data)
                    setFav()
                }
            })
            view===findViewById<LinearLayout>(R.id.llBuy) ->{
                if (goodInfo.site == "pdd"){
                    goPinduoduo()
                }else{
                    goTaobao()
                }
            }
            view===findViewById<TextView>(R.id.tvBuy) ->{
                if (goodInfo.site == "pdd"){
                    goPinduoduo()
                }else{
                    goTaobao()
                }
            }
            view===findViewById<TextView>(R.id.tvBaobei) -> findViewById<MyScrollView>(R.id.myScrollView).smoothScrollTo(0,0)
            view===findViewById<TextView>(R.id.tvInfo) -> findViewById<MyScrollView>(R.id.myScrollView).smoothScrollTo(0,findViewById<View>(R.id.splitInfoView).top - findViewById<RelativeLayout>(R.id.llTitle).height)
            view===findViewById<TextView>(R.id.tvTuijian) -> findViewById<MyScrollView>(R.id.myScrollView).smoothScrollTo(0,findViewById<LinearLayout>(R.id.goodsInfoImgs).bottom - findViewById<RelativeLayout>(R.id.llTitle).height)
        }
    }


    /**
     * Fetches a link for num_iid. If the checked app package is installed, it opens openApp as a
     * deep link, and does nothing when openApp is empty. If not installed and
     * Util.isWeixinAvilible is false, it tries the stock browser activity explicitly and falls
     * back to the in-app url view on any exception. If that check is true, it goes straight to the
     * url view.
     */
    fun goPinduoduo(){
        ServerApi.get().getGoPdd(goodInfo.num_iid,object :CustomObserver<CollageUrlModel>(this){
            override fun onNext(t: CollageUrlModel) {
                super.onNext(t)
                if (AppUtils.checkHasInstalledApp(this@GoodsInfoActivity, "com.xunmeng.pinduoduo")) {
                    if (!TextUtils.isEmpty(t.openApp)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(t.openApp))
                        startActivity(intent)
                    }
                } else {
                    if (!Util.isWeixinAvilible(this@GoodsInfoActivity)){

                        try {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(t.url))
                            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ARouter.getInstance().build("/meiquan/urlView").withString("url",t.url).withString("title","拼多多").withBoolean("isAppUrl",false).navigation()
                        }
                    }else{
                        ARouter.getInstance().build("/meiquan/urlView").withString("url",t.url).withString("title","拼多多").withBoolean("isAppUrl",false).navigation()
                    }

                }
            }

        })
    }


    /**
     * Fills every section from goodInfo and starts the description image and recommendation
     * requests. goodInfo must already be set and adapter created. The loading overlay is hidden at
     * the end synchronously, before those requests reply.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViewData() {
        findViewById<Banner>(R.id.bannerView).setBannerStyle(1)
        // Banner images come from taocdnpic and page every 3000 ms.
        findViewById<Banner>(R.id.bannerView).setImages(goodInfo.taocdnpic)

        findViewById<Banner>(R.id.bannerView).setDelayTime(3000)
        findViewById<Banner>(R.id.bannerView).setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                        // The loader skips null paths and any load after isRun is cleared; paths
                        // are cast to String, fit-centered.
                        if (isRun && path != null) {
                            ImageViewBindings.setImage(imageView, path as String, null, "fitCenter")
                        }
                    }
                })
        findViewById<Banner>(R.id.bannerView).start()

        if (isRun && findViewById<ImageView>(R.id.ivSellerLogo) != null) {
            ImageViewBindings.setImage(findViewById<ImageView>(R.id.ivSellerLogo), goodInfo.seller_logo, null, ImageViewBindings.FIT_CENTER)
        }
        findViewById<TextView>(R.id.originalPrice).paint.flags=  Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.originalPrice).text = "原价 "+"¥" + goodInfo.promotion_price
        // "tmall" and "taobao" set their own site icons. "pdd" hides both site icons and the
        // shop-detail link and swaps the buy icon. Any other site leaves the layout's defaults.
        when (goodInfo.site) {
            "tmall" -> {
                findViewById<ImageView>(R.id.site).setImageResource(R.mipmap.img_shop_detail_tianmaoicon)
                findViewById<ImageView>(R.id.merchantSite).setImageResource(R.mipmap.img_shopstore_tianmao_logo)
            }
            "taobao" -> {
                findViewById<ImageView>(R.id.site).setImageResource(R.mipmap.img_shop_detail_taobao)
                findViewById<ImageView>(R.id.merchantSite).setImageResource(R.mipmap.img_shopstore_taobao_logo)
            }
            "pdd" -> {
                findViewById<ImageView>(R.id.site).visibility = View.GONE
                findViewById<ImageView>(R.id.merchantSite).visibility = View.GONE
                findViewById<ImageView>(R.id.ivBy).setImageResource(R.mipmap.pdd_icon)
                findViewById<TextView>(R.id.tvSeeShopDetail).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tvTitle).text = goodInfo.title
        findViewById<TextView>(R.id.tvPrice).text = "" + goodInfo.endprice
        findViewById<TextView>(R.id.endPrice).text = "" + goodInfo.endprice
        findViewById<TextView>(R.id.tvVolume).text = goodInfo.volume.toString() + "笔成交"
        // Only an exact 0f hides the coupon block and shows the plain buy label. Otherwise the
        // amount is truncated by toInt, so 5.9 shows "5", and the validity range is shown.
        if (goodInfo.coupon_money == 0f) {
            findViewById<RelativeLayout>(R.id.rlCoupon).visibility = View.GONE
            findViewById<TextView>(R.id.tvBy).text = "立即购买"
            findViewById<ImageView>(R.id.ivQuan).visibility=View.GONE
        } else {
            findViewById<ImageView>(R.id.ivQuan).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvBy).text = "领券购买"
            findViewById<TextView>(R.id.tvCouponMoney).text = goodInfo.coupon_money.toInt().toString()
            findViewById<TextView>(R.id.tvCouponTime).text = "使用期限：${goodInfo.format_coupon_start} — ${goodInfo.format_coupon_end}"
        }
        findViewById<TextView>(R.id.tvNick).text = goodInfo.nick
        findViewById<TextView>(R.id.tvDescribe).text = "宝贝描述："+goodInfo.describe_score
        // "down", "flat" and "top" select the low, flat or high level icon. Any other value leaves
        // the layout's image; the next two scores follow the same rule.
        if (goodInfo.format_describe_highgap == "down") {
            findViewById<ImageView>(R.id.imgDescribeDescribe).setImageResource(R.mipmap.img_shop_store_level_low)
        } else if (goodInfo.format_describe_highgap == "flat") {
            findViewById<ImageView>(R.id.imgDescribeDescribe).setImageResource(R.mipmap.img_shop_store_level_flat)
        } else if (goodInfo.format_describe_highgap == "top") {
            findViewById<ImageView>(R.id.imgDescribeDescribe).setImageResource(R.mipmap.img_shop_store_level_hight)
        }

        findViewById<TextView>(R.id.tvServicee).text = "卖家服务："+goodInfo.servicee_score
        if (goodInfo.format_servicee_highgap == "down") {
            findViewById<ImageView>(R.id.imgServicee).setImageResource(R.mipmap.img_shop_store_level_low)
        } else if (goodInfo.format_servicee_highgap == "flat") {
            findViewById<ImageView>(R.id.imgServicee).setImageResource(R.mipmap.img_shop_store_level_flat)
        } else if (goodInfo.format_servicee_highgap == "top") {
            findViewById<ImageView>(R.id.imgServicee).setImageResource(R.mipmap.img_shop_store_level_hight)
        }
        findViewById<TextView>(R.id.tvLogistics).text = "物流服务："+goodInfo.logistics_score
        if (goodInfo.format_logistics_highgap == "down") {
            findViewById<ImageView>(R.id.imgLogistics).setImageResource(R.mipmap.img_shop_store_level_low)
        } else if (goodInfo.format_logistics_highgap == "flat") {
            findViewById<ImageView>(R.id.imgLogistics).setImageResource(R.mipmap.img_shop_store_level_flat)
        } else if (goodInfo.format_logistics_highgap == "top") {
            findViewById<ImageView>(R.id.imgLogistics).setImageResource(R.mipmap.img_shop_store_level_hight)
        }

        // Starts empty so the image adapter exists before the response; it is replaced only when
        // the response carries images.
        var list =  emptyList<String>()

        // fastjson serializes this holder into the request body, so num_iid "123" becomes
        // {"item_num_id":"123"}.
        val item_num_id = Numiid()
        item_num_id.item_num_id = goodInfo.num_iid
        findViewById<RecyclerView>(R.id.goodsInfoRecycler).layoutManager = CustomGridLayoutManager(this, 1)
        val goodsInfoAdapter = GoodsInfoImageAdapter(this, list, GridLayoutHelper(1))
        findViewById<RecyclerView>(R.id.goodsInfoRecycler).adapter = goodsInfoAdapter

        // For "pdd" the description section is hidden and no image request is made, so
        // goodsInfoAdapter stays empty.
        if(goodInfo.site == "pdd"){
            findViewById<LinearLayout>(R.id.llGoodsInfo).visibility = View.GONE
        }else{
            ServerApi.get().getGoodDetailImg(JSON.toJSON(item_num_id ).toString(),object : CustomObserver<GoodDetailImage>(this) {
                override fun onNext(t: GoodDetailImage) {
                    super.onNext(t)
                    // A null or empty image list keeps the empty adapter as it is.
                    if (t.images != null && t.images.size != 0) {
                        list  = t.images
                        goodsInfoAdapter.update(list)
                    }
                }

            })
        }


        // A non-empty recommendation list replaces goodsList and shows the section; a null or
        // empty list hides it. When t.goods is present, the agent text shows agent_money unless it
        // is the empty string, else gain_integral, and the favourite icon follows t.goods.isfav: 0
        // is unfavourited, anything else favourited.
        ServerApi.get().getRecomGoods(id_2?:"0",isAliMaMa,object : CustomObserver<RecomGoodsModel>(this){
            override fun onNext(t: RecomGoodsModel) {
                super.onNext(t)
                if (t.recomgoods != null && t.recomgoods.size>0){
                    goodsList = t.recomgoods
                    adapter.update(goodsList,t.recomgoods.size)
                    findViewById<LinearLayout>(R.id.llLikeContent).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.llLikeContent).visibility = View.GONE
                }
                if(t.goods != null){
                    if (t.goods.agent_money != ""){
                        findViewById<TextView>(R.id.tvIsAgent).text = t.goods.agent_money
                    }else{
                        findViewById<TextView>(R.id.tvIsAgent).text = t.goods.gain_integral
                    }


                    if (t.goods.isfav ==  0){
                        findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.fav)
                    }else{
                        findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.faved)
                    }
                }
            }
        })

        findViewById<RelativeLayout>(R.id.llLoad).visibility = View.GONE
    }

    /**
     * Called on the main thread from handle every poll; the response is handled by
     * BroadContentObserver, built with this activity.
     */
    private fun getBroadContent() {
        ServerApi.get().getCoupon(BroadContentObserver(this, this))
    }
    /**
     * Request-body holder for getGoodDetailImg; its single field becomes the JSON key.
     */
    class Numiid {
        var item_num_id: String = ""

    }

    /**
     * A null num_iid shows a failure toast without any request. Otherwise the returned string is
     * opened as an AlibcPage with OpenType.Native through AlibcTrade, with results going to
     * AlibcTradeCallbackImpl.
     */
    private fun goTaobao() {
        if (goodInfo.num_iid != null) {
            ServerApi.get().getGoTaoBao(goodInfo.num_iid,goodInfo.isAliMaMa,object : CustomObserver<String>(this){
                override fun onNext(data: String) {
                    super.onNext(data)
                    val alibcShowParams = AlibcShowParams(OpenType.Native, false)
                    val exParams = HashMap<String, String>()
                    exParams["isv_code"] = "appisvcode"
                    AlibcTrade.show(this@GoodsInfoActivity as Activity, AlibcPage(data), alibcShowParams, null, null, AlibcTradeCallbackImpl())
                }
            })
        } else {
            val toast = Toast.makeText(this, "商品信息获取失败！请重试", Toast.LENGTH_SHORT)
            toast.show()
        }
    }



    /**
     * Every result is passed to the auth SDK's CallbackContext after the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Toggles local favourite state only: isfav 0 becomes 1, and any other value becomes 0. It
     * updates the icon and shows the matching toast; the server call has already succeeded by the
     * time this runs.
     */
    private fun setFav() {

        if (goodInfo.isfav == 0) {
            goodInfo.isfav = 1
            findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.faved)
            val toast = Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            goodInfo.isfav = 0
            findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.fav)
            val toast = Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    /**
     * At y ≤ 0 the title is transparent, backTop is hidden and the grey back container shows.
     * Inside the banner, alpha is y/(banner bottom - 200); with bottom 800 and y 300 that gives
     * 0.5. Past the banner, alpha is 1 and backTop shows.
     */
    override fun onScrollChanged(scrollView: View, x: Int, y: Int, oldx: Int, lody: Int) {
        if (y<=0){
            findViewById<LinearLayout>(R.id.llTitleContent).alpha = 0f
            findViewById<ImageView>(R.id.backTop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivGrayBack).visibility = View.GONE

        }else if (y>0&&y<findViewById<Banner>(R.id.bannerView).bottom){

            val f = y/(findViewById<Banner>(R.id.bannerView).bottom-200f)
            findViewById<LinearLayout>(R.id.llTitleContent).alpha = f
            findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGrayBack).visibility = View.VISIBLE
            
        }else{
            findViewById<LinearLayout>(R.id.llTitleContent).alpha = 1f
            findViewById<ImageView>(R.id.backTop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGrayBack).visibility = View.VISIBLE
        }

        // Marks the title tab of the section currently under the title bar
        val height = findViewById<RelativeLayout>(R.id.llTitle).height
        // With d = splitInfoView.top - y, 0 < d ≤ title height marks the info tab. A description
        // bottom within the title height while d < 0 marks the recommendation tab. More than 500
        // px of description still below marks info, and d > 500 marks the product tab. Any other
        // offset, such as d between the title height and 500, keeps the previous marker. For
        // example, with height 120 and top 1500, y 1420 gives d 80, which marks info.
        if (0<findViewById<View>(R.id.splitInfoView).top -y&&height>=findViewById<View>(R.id.splitInfoView).top -y){
            findViewById<View>(R.id.baobeiView).visibility=View.GONE
            findViewById<View>(R.id.infoView).visibility=View.VISIBLE
            findViewById<View>(R.id.tuijianView).visibility=View.GONE
        }else if(findViewById<LinearLayout>(R.id.goodsInfoImgs).bottom-y <= height&&findViewById<View>(R.id.splitInfoView).top -y<0){
            findViewById<View>(R.id.baobeiView).visibility=View.GONE
            findViewById<View>(R.id.infoView).visibility=View.GONE
            findViewById<View>(R.id.tuijianView).visibility=View.VISIBLE
        }else if(findViewById<LinearLayout>(R.id.goodsInfoImgs).bottom-y >500&&findViewById<View>(R.id.splitInfoView).top -y<0){
            findViewById<View>(R.id.baobeiView).visibility=View.GONE
            findViewById<View>(R.id.infoView).visibility=View.VISIBLE
            findViewById<View>(R.id.tuijianView).visibility=View.GONE
        }else if(findViewById<View>(R.id.splitInfoView).top -y>500){
            findViewById<View>(R.id.baobeiView).visibility=View.VISIBLE
            findViewById<View>(R.id.infoView).visibility=View.GONE
            findViewById<View>(R.id.tuijianView).visibility=View.GONE
        }
    }
    override fun onStop() {
        super.onStop()
        // Stops the banner's automatic paging while the page is not visible.
        findViewById<Banner>(R.id.bannerView).stopAutoPlay()
    }
}
