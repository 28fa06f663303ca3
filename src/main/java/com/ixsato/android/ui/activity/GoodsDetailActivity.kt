/*
 * Shows the detail page for one goods item as a scrolling list built from adapters the presenter
 * adds, with a title bar and tab strip that fade in and track the scroll position. The item
 * arrives as the "goodsInfoBean" intent extra. If its id is 0, the presenter fetches the full item
 * and hands it back through setGoodsInfoBean; otherwise the page binds at once. The buy action is
 * routed by the item's site to one of three jump presenters, all of which share one JumpTbDialog.
 * createPresenter reads lateinit presenters, so it needs initialize to have run first.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.GoAlibcContract
import com.ixsato.android.contract.GoodsDetailContract
import com.ixsato.android.dialog.GoodsDetailPopWindow
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.GoJDPresenter
import com.ixsato.android.presenter.GoPddPresenter
import com.ixsato.android.presenter.GoodsDetailPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 *Describe:优选商品详情
 */
@SuppressLint("SetTextI18n")
@Route(path = "/youxuanvip/goodsDetail")
class GoodsDetailActivity : BaseActivity(), GoodsDetailContract.ViewI, RxView.Action1, AdapterView.OnItemClickListener,
    GoAlibcContract.GoAlibcViewI {


    /**
     * Height of the view at adapter position 0. It is cached whenever that view is laid out, so
     * the scroll math can still use it after the view scrolls away.
     */
    private var fItemHeight: Int = 0
    /**
     * Holds an empty bean until the intent extra is read. An id of 0 means the details still have
     * to be fetched.
     */
    private var goodsInfoBean: GoodsInfoBean = GoodsInfoBean()
    private lateinit var mPresenter: GoodsDetailPresenter
    private lateinit var popupMenu: GoodsDetailPopWindow
    private lateinit var alibcPresenter: GoAlibcPresenter
    private lateinit var goPddPresenter: GoPddPresenter
    private lateinit var goJDPresenter: GoJDPresenter
    /**
     * Stays null until an item with a real id is known, because the dialog is built from the
     * item's site.
     */
    private var jumpTbDialog: JumpTbDialog?=null

    override fun getLayoutId(): Int = R.layout.activity_goods_detail

    override fun createPresenter(presenter: MultiPresenter) {
        // The presenters must be bound first. When the id is 0, initView is deferred to
        // setGoodsInfoBean, since jumpTbDialog is still null at this point.
        presenter.bind(mPresenter, alibcPresenter, goPddPresenter, goJDPresenter)

        if (goodsInfoBean.id != 0) {
            mPresenter.initView(goodsInfoBean, jumpTbDialog!!)
            alibcPresenter.init(goodsInfoBean)
        }
    }

    override fun initialize() {
        StatusBarUtil.setLightMode(this)
        showClipboard(true)
        alibcPresenter = GoAlibcPresenter(this, true, this)
        goPddPresenter = GoPddPresenter(this)
        goJDPresenter = GoJDPresenter(this)
        mPresenter = GoodsDetailPresenter(this, this, supportFragmentManager, alibcPresenter, goPddPresenter, goJDPresenter)
        mPresenter.initTitleTab()

        // With no extra, the method returns early, so the ad, the title alpha and the recycler
        // flags below are never set up.
        if (intent.getSerializableExtra("goodsInfoBean") == null) {
            toast("商品信息获取失败，请重试")
            return
        }
        goodsInfoBean = intent.getSerializableExtra("goodsInfoBean") as GoodsInfoBean
        //通过id获取商品详情
        if (goodsInfoBean.id == 0) {
            // Buying stays disabled until setGoodsInfoBean runs with the fetched item.
            findViewById<TextView>(R.id.tvBuy).isClickable = false
            mPresenter.getGoodsInfo(goodsInfoBean)
        } else {
            jumpTbDialog = JumpTbDialog(this,goodsInfoBean.site)
            bindData()
        }
        // The ad shows only when at least one detail ad exists and it was not closed earlier.
        // Closing it clears the shared showDetailAd flag.
        if(CommonDataManager.adBean!=null&&CommonDataManager.adBean!!.detailAd.size>0&&CommonDataManager.showDetailAd){
            findViewById<RelativeLayout>(R.id.rlAd).visibility=View.VISIBLE
            ImageViewBind.setImage(this,findViewById(R.id.ivAd),CommonDataManager.adBean!!.detailAd[0].img, imageOption = "centerCrop")
        }
        // The title elements start fully transparent, and the scroll listener fades them in.
        findViewById<MagicIndicator>(R.id.titleTab).alpha = 0F
        findViewById<LinearLayout>(R.id.llTitleSearch).alpha = 0F
        findViewById<View>(R.id.goodsInfoBarView).alpha = 0F
        setTitleLayout()
        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).setUnLoadMore()
        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).setUnRefresh()
    }

    /**
     * Presenter callback after getGoodsInfo. It repeats the non-zero-id setup from initialize and
     * re-enables the buy button.
     */
    override fun setGoodsInfoBean(bean: GoodsInfoBean) {
        goodsInfoBean = bean
        jumpTbDialog = JumpTbDialog(this,goodsInfoBean.site)
        mPresenter.initView(bean,jumpTbDialog!!)
        findViewById<TextView>(R.id.tvBuy).isClickable = true
        bindData()
    }

    /**
     * 赋值
     */
    private fun bindData() {
        // The same commission value fills both the share price and the save-money labels. The
        // second call, made with false, only feeds the subsidy breakdown.
        val money = MoneyManager.getCommissionMoney(goodsInfoBean)
        val cutMoney = MoneyManager.getCommissionMoney(goodsInfoBean,false)
        findViewById<TextView>(R.id.tvSharePrice).text = "( ¥${money}元 )"
        findViewById<TextView>(R.id.tvSaveMoney).text ="( ¥${money}元 )"
        if(MoneyManager.showSubsidyMoney(goodsInfoBean)){
            findViewById<LinearLayout>(R.id.llMoneyDetail).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvMoneyDetail).text="返现¥$cutMoney+平台补贴¥${goodsInfoBean.subsidy_money}"
        }
        // With no coupon, the buy label switches to "立即购买".
        if (goodsInfoBean.coupon_money.toDouble()==0.0){
            findViewById<TextView>(R.id.tvBuy).text = "立即购买"
        }
    }

    override fun setEvent() {
        super.setEvent()
        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).addOnScrollListener(onScrollListener())
        // Every listed view reports its clicks to onClick through RxView.
        RxView.setOnClickListeners(this, findViewById(R.id.llBack), findViewById(R.id.rlMenu),
            findViewById(R.id.llFav), findViewById(R.id.llIndex), findViewById(R.id.llShare), findViewById(R.id.llBuy),findViewById(R.id.ivAdClose),
        findViewById(R.id.ivAd),findViewById(R.id.llSearch))
    }

    /**
     * Each branch finds the clicked view by comparing it with the view returned for an id.
     */
    override fun onClick(view: View) {
        if (view == findViewById<RelativeLayout>(R.id.llBack)) {
            finish()
        } else if (view == findViewById<RelativeLayout>(R.id.rlMenu)) {
            // The popup is built lazily on first use and then reused.
            if (!this::popupMenu.isInitialized) {
                popupMenu = GoodsDetailPopWindow(this, Constants.ResId.goodsDetailPopImg, Constants.TEXT.goodsDetailPopText,this)
            }
            popupMenu.isClippingEnabled = false
            popupMenu.animationStyle = R.style.goodsDetailPopStyle

            popupMenu.showAtLocation(findViewById<View>(R.id.rlParent), Gravity.TOP, 0, 0)
        } else if (view == findViewById<LinearLayout>(R.id.llIndex)) {
            // The local broadcast goes out before the main route opens and this page finishes. The
            // popup's home entry does the same.
            val mainIntent = Intent("com.ixsato.android.MAIN_INDEX")
            LocalBroadcastManager.getInstance(this).sendBroadcast(mainIntent)
            ARouter.getInstance().build("/youxuanvip/main").navigation()
            finish()
        } else if (view == findViewById<LinearLayout>(R.id.llShare)) {
            AppRoute.jumpToShare(goodsInfoBean)
        } else if (view == findViewById<LinearLayout>(R.id.llFav)) {//收藏功能
            mPresenter.setFav()
        } else if (view == findViewById<LinearLayout>(R.id.llBuy)) {//购买
            // Records the buy action before routing. TB and TM go to Alibc; PDD, WPH and SN go to
            // the PDD presenter; JD goes to the JD presenter. Any other site gets only the
            // setUserGoods call.
            mPresenter.setUserGoods(2)
            val site = goodsInfoBean.site
            if (site == GoodsSite.TB_GOODS.type || site == GoodsSite.TM_GOODS.type) {
                alibcPresenter.requestData(goodsInfoBean,jumpTbDialog)
            } else if (site == GoodsSite.PDD_GOODS.type || site == GoodsSite.WPH_GOODS.type || site == GoodsSite.SN_GOODS.type) {
                goPddPresenter.getJumpData(goodsInfoBean,jumpTbDialog)
            } else if (site == GoodsSite.JD_GOODS.type) {
                goJDPresenter.getJumpData(goodsInfoBean,jumpTbDialog)
            }
        }else if(view == findViewById<ImageView>(R.id.ivAdClose)){
            findViewById<RelativeLayout>(R.id.rlAd).visibility = View.GONE
            // Clearing the shared flag keeps the ad hidden on later detail pages too, because
            // initialize checks it.
            CommonDataManager.showDetailAd = false
        }else if(view == findViewById<ImageView>(R.id.ivAd)){
            if(CommonDataManager.adBean == null){
                return
            }
            // Opens the first detail ad, which is the one whose image was shown.
            AppRoute.adJump(CommonDataManager.adBean!!.detailAd[0])
        }else if(view == findViewById<LinearLayout>(R.id.llSearch)){
            AppRoute.jumpToSearch("", goodsInfoBean.site)
        }
    }

    /**
     * Tab 0 returns to the top. Tab 1 jumps to position 2, offset 95dp below the title bar. Tab 2
     * jumps past the image items, for example to position 8 when the image adapter has 5 items.
     * Tab 2 does nothing while the image adapter is null.
     */
    override fun onBarClick(index: Int) {
        when (index) {
            0 ->{
                findViewById<MagicIndicator>(R.id.titleTab)?.onPageSelected(index)
                findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).scrollToPosition()
            }
            1 ->{
                findViewById<MagicIndicator>(R.id.titleTab)?.onPageSelected(index)
                findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).scrollToPosition(2,DisplayUtils.dp2px(this,95F))
            }
            2 ->
                if (mPresenter.goodsInfoImageAdapter == null) return else{
                    findViewById<MagicIndicator>(R.id.titleTab)?.onPageSelected(index)
                    findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).scrollToPosition(mPresenter.goodsInfoImageAdapter!!.itemCount+3,DisplayUtils.dp2px(this,95F))
                }
        }

    }



    /**
     * Popup entries are matched by position. Whichever entry is tapped, the popup is closed
     * afterwards.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        when (position) {
            0 -> AppRoute.jumpMsg()//消息
            1 ->{
                val mainIntent = Intent("com.ixsato.android.MAIN_INDEX")
                LocalBroadcastManager.getInstance(this).sendBroadcast(mainIntent)
                ARouter.getInstance().build("/youxuanvip/main").navigation()
                finish()
            }//首页
            // This search always uses the TB type, whereas the page's own search button passes the
            // item's site.
            2 ->  AppRoute.jumpToSearch("", GoodsType.TB.type)//搜索
            3 ->  AppRoute.jumpToShare(goodsInfoBean)//分享
            4 ->  AppRoute.jumpToMineExtend("footprint")//足迹
            5 ->  AppRoute.jumpToMineExtend("fav")//我的收藏
            else -> {
            }
        }
        if(this::popupMenu.isInitialized&&popupMenu.isShowing){
            popupMenu.dismiss()
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).addAdapter(adapter)
    }

    /**
     * The bottom bar is revealed once, on the first finished load.
     */
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).loadFinish(isRefresh)
        if (findViewById<LinearLayout>(R.id.llBootom).visibility == View.GONE) {
            findViewById<LinearLayout>(R.id.llBootom).visibility = View.VISIBLE
        }
    }

    /**
     * On API 21 and above, the placeholder bar view takes the status bar height, so the title sits
     * below the status bar.
     */
    private fun setTitleLayout() {
        // 用于View 根据状态栏高度，适当进行缩放，防止状态栏的遮挡问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val titleRelat = findViewById<View>(R.id.goodsInfoBarView)
            val lp = titleRelat.layoutParams
            lp.height = CommonDataManager.barHeight

            findViewById<View>(R.id.goodsInfoBarView).layoutParams = lp
            findViewById<View>(R.id.goodsInfoBarView).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Glide's memory cache is cleared when the page is destroyed.
        Glide.get(this).clearMemory()
        isRun=false
    }

    override fun onStop() {
        super.onStop()
        // Dismissed on stop, so the dialog does not stay up while the page is hidden.
        if (jumpTbDialog!=null)
        jumpTbDialog!!.dismiss()
    }

    private var isRun:Boolean = true
    private fun onScrollListener() :RecyclerView.OnScrollListener{
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The scrolled distance is estimated by assuming that every item above has the
                // same height as the first visible one. For example, with firstPosition 0 and top
                // -350, lastItemPosition is 350, which gives an alpha of 0.5.
                val layoutManager = findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).layoutManager
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                //获取可视的第一个view
                val topView = layoutManager.findViewByPosition(firstPosition)
                val firstView = layoutManager.findViewByPosition(0)
                if (firstView != null)
                    fItemHeight = firstView.height
                if (topView != null) {
                    // The estimated height of everything down to the bottom of the first visible
                    // item, using the cached height of item 0. For example, with fItemHeight 800,
                    // firstPosition 1 and a height of 400, it is 1200.
                    val topItemHeight = fItemHeight + topView.height * firstPosition
                    //获取与该view的顶部的偏移量
                    val lastItemPosition = topView.height * firstPosition - topView.top
                    // Over positions 0 and 1, the alpha grows by 1 for every 700px scrolled. From
                    // position 2 onward, it is fixed at 1.
                    if (firstPosition < 2) {
                        //标题栏随滑动距离渐显
                        val alphaFloat = lastItemPosition / 700F
                        findViewById<View>(R.id.goodsInfoBarView).alpha = alphaFloat
                        findViewById<LinearLayout>(R.id.llTitleSearch).alpha = alphaFloat
                        findViewById<MagicIndicator>(R.id.titleTab).alpha = alphaFloat
                        // Past 0.3 alpha, the layout variants of the back and menu buttons give
                        // way to the plain ImageView variants, and they swap back below that.
                        if (alphaFloat > 0.3F) {
                            findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility=View.GONE
                            findViewById<ImageView>(R.id.ivGrayBack).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.ivMenuC).visibility=View.GONE
                            findViewById<ImageView>(R.id.ivMenu).visibility=View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.ivGrayBackC).visibility=View.VISIBLE
                            findViewById<ImageView>(R.id.ivGrayBack).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.ivMenuC).visibility=View.VISIBLE
                            findViewById<ImageView>(R.id.ivMenu).visibility=View.GONE
                        }
                    } else {
                        findViewById<View>(R.id.goodsInfoBarView).alpha = 1F
                        findViewById<LinearLayout>(R.id.llTitleSearch).alpha = 1F
                        findViewById<MagicIndicator>(R.id.titleTab).alpha = 1F
                    }
                    // Selects tab 1 once the list is at position 1 or later and scrolled within
                    // 300px of topItemHeight, or whenever it is past position 2. For example, at
                    // firstPosition 1 with heights of 400, top -100 and fItemHeight 800, 500 is
                    // not greater than 900, so the tab does not change.
                    if ((firstPosition >= 1 && lastItemPosition > topItemHeight - 300)||firstPosition >2) {
                        findViewById<MagicIndicator>(R.id.titleTab)?.onPageSelected(1)
                        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).showBackTopButton(true)
                    }
                    // Returns to tab 0 only while still on the first item and more than 300px
                    // short of topItemHeight.
                    if (firstPosition < 1 && lastItemPosition < topItemHeight - 300) {
                        findViewById<MagicIndicator>(R.id.titleTab)?.onPageSelected(0)
                        findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).showBackTopButton(false)
                    }

                     // Without the image adapter, tab 2 cannot be placed, so the rest is skipped.
                     if(mPresenter.goodsInfoImageAdapter==null) return
                     // Tab 2 starts two positions after the image count. The tab-2 jump in
                     // onBarClick targets one position further, so it always lands inside this
                     // range.
                     if (firstPosition >= mPresenter.goodsInfoImageAdapter!!.itemCount+2){
                         findViewById<MagicIndicator>(R.id.titleTab)?.onPageSelected(2)
                         findViewById<MyRecyclerView>(R.id.goodsDetailRecycler).showBackTopButton(true)

                     }

                }
            }
        }
    }

    /**
     * Swaps the favourite icon to match the state the presenter reports.
     */
    override fun setFavSuccess(isFav: Boolean) {
        if (isFav)
            findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.goods_detail_faved)
        else
            findViewById<ImageView>(R.id.imgFav).setImageResource(R.mipmap.goods_detail_fav)
    }

    override fun initTabTitle(adapter: CommonNavigatorAdapter) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = adapter
        // Adjust mode spreads the tab titles evenly across the strip's width.
        commonNavigator.isAdjustMode = true
        findViewById<MagicIndicator>(R.id.titleTab)?.navigator = commonNavigator

    }

    /**
     * After authorization succeeds, the presenter continues on to the shop jump.
     */
    override fun getAuthorizeSuccess() {
        if(mPresenter!=null){
            mPresenter.jumpShop()
        }
    }

    /**
     * Removes a section from the list's delegate adapter. It does nothing if the recycler or its
     * delegate adapter is missing.
     */
    override fun deteleAdapter(adapter: DelegateAdapter.Adapter<*>) {
        val delegateAdapter = findViewById<MyRecyclerView>(R.id.goodsDetailRecycler)?.delegateAdapter
        delegateAdapter?.removeAdapter(adapter)
    }

}
