/*
 * Shows a seller's shop page for a goods item passed in the "good" extra. The header comes
 * straight from that GoodsInfoBean, and a pull-to-refresh, load-more list is fed by
 * ShopDetailPresenter, keyed by seller_id, which adds adapters and reports load state back. A tap
 * on either shop view asks that presenter for a URL. jumpTb stores the URL and starts
 * GoAlibcPresenter, whose authorize-success callback opens it. initialize must create mPresenter
 * before createPresenter binds it.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.contract.GoAlibcContract
import com.ixsato.android.contract.ShopDetailContract
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.ShopDetailPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_shop_detail.*

@Route(path = "/youxuanvip/shopDetail")
class ShopDetailActivity : BaseTitleBarActivity(), ShopDetailContract.ShopDetailViewI, RxView.Action1,
        GoAlibcContract.GoAlibcViewI {
    private var mPresenter: ShopDetailPresenter? = null
    // Starts as an empty bean and is replaced only when the "good" extra exists.
    private var goodInfo = GoodsInfoBean()
    //初始化淘宝联盟
    private lateinit var goAlibcPresenter: GoAlibcPresenter
    //要跳的淘宝链接
    private var shopUrl: String = ""

    override fun getLayoutId(): Int = R.layout.activity_shop_detail

    override fun createPresenter(presenter: MultiPresenter) {
        // Requires initialize to have created mPresenter; with no "good" extra it is still null
        // and the !! throws.
        presenter.bind(mPresenter!!)
        mPresenter?.init()
    }

    //是否刷新
    private var isRefresh: Boolean = true

    override fun initialize() {
        setTitle("商家店铺")
        setBarViewBGColor(R.color.white, true)
        var good = intent.getSerializableExtra("good")
        if (good != null) {
            goodInfo = good as GoodsInfoBean
            mPresenter = ShopDetailPresenter(this, goodInfo.seller_id, this, this)
            //初始化淘宝联盟
            goAlibcPresenter = GoAlibcPresenter(this, false, this)
            initShopInfo()
        }
    }

    /**
     * 授权结束
     */
    override fun getAuthorizeSuccess() {
        AlibcUtils.openByUrl(this, shopUrl)
    }

    /**
     * 获取淘宝购买链接，跳转淘宝
     */
    override fun jumpTb(url: String) {
        shopUrl = url
        // The URL is not passed here; a fresh empty bean is sent, and the stored shopUrl is what
        // gets opened after authorization.
        goAlibcPresenter.requestData(GoodsInfoBean())
    }

    @SuppressLint("SetTextI18n")
    private fun initShopInfo() {
        ImageViewBind.setImage(this, ivSellerLogo, goodInfo.seller_logo, null, "fitCenter")
        tvNick?.text = goodInfo.nick
        //宝贝描述
        tvDescribe?.text = "宝贝描述：" + goodInfo.describe_score
        // A highgap of -1, 0 or 1 selects the low, flat or high icon; any other value leaves the
        // icon as it was.
        when {
            goodInfo.describe_highgap == -1 -> imgDescribeDescribe.setImageResource(R.mipmap.low)
            goodInfo.describe_highgap == 0 -> imgDescribeDescribe.setImageResource(R.mipmap.flat)
            goodInfo.describe_highgap == 1 -> imgDescribeDescribe.setImageResource(R.mipmap.high)
        }
        //卖家服务
        tvServicee?.text = "卖家服务：" + goodInfo.service_score
        when {
            goodInfo.service_highgap == -1 -> imgServicee.setImageResource(R.mipmap.low)
            goodInfo.service_highgap == 0 -> imgServicee.setImageResource(R.mipmap.flat)
            goodInfo.service_highgap == 1 -> imgServicee.setImageResource(R.mipmap.high)
        }
        //物流服务
        tvLogistics?.text = "物流服务：" + goodInfo.logistics_score
        when {
            goodInfo.logistics_highgap == -1 -> imgLogistics.setImageResource(R.mipmap.low)
            goodInfo.logistics_highgap == 0 -> imgLogistics.setImageResource(R.mipmap.flat)
            goodInfo.logistics_highgap == 1 -> imgLogistics.setImageResource(R.mipmap.high)
        }
        //店铺来源
        when (goodInfo.site) {
            GoodsSite.TB_GOODS.type -> merchantSite.setImageResource(R.mipmap.img_shopstore_taobao_logo)
            GoodsSite.PDD_GOODS.type -> merchantSite.setImageResource(R.mipmap.img_shopstore_pdd)
            GoodsSite.JD_GOODS.type -> merchantSite.setImageResource(R.mipmap.img_shopstore_jd)
            else -> merchantSite.setImageResource(R.mipmap.img_shopstore_tianmao_logo)
        }

    }

    override fun setEvent() {
        super.setEvent()
        // Pull-down asks the presenter for a fresh first load, while load-more asks it for the
        // next part of the list.
        recyclerView?.setOnRefreshListener {
            mPresenter?.refresh(true)
            isRefresh = true
        }
        recyclerView?.setOnLoadMoreListener {
            mPresenter?.refresh(false)
            isRefresh = false
        }
        // Both views share onClick below, so either tap triggers the same shop URL request.
        RxView.setOnClickListeners(this, tvSeeShopDetail, tvGoShop)
    }

    override fun onClick(view: View) {
        mPresenter?.shopUrl()
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // Passes the flag through so the list knows whether a refresh or a load-more has finished.
        recyclerView?.loadFinish(isRefresh)
    }

    override fun noMoreData() {
        super.noMoreData()
        recyclerView?.setUnLoadMore(true)
    }

    // With no data at all, the detail link is hidden, the empty placeholder is shown, and both
    // refresh and load-more are switched off.
    override fun noData() {
        tvSeeShopDetail?.visibility = View.GONE
        llNoData?.visibility = View.VISIBLE
        recyclerView?.setUnRefresh()
        recyclerView?.setUnLoadMore(false)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        // The presenter supplies each section adapter, and it is appended to the list's
        // DelegateAdapter.
        recyclerView?.addAdapter(adapter)
    }

}
