/*
 * Fills one goods-detail card inside a vlayout DelegateAdapter from the GoodsInfoBean given at
 * construction. onBindViewHolder writes prices, the upgrade banner, commission, platform icons,
 * coupon, shop scores, remark and star rating. It also asks the detail presenter for similar goods
 * and registers this adapter as the RxView click action for four views. onClick then hands the buy
 * tap to one of three jump presenters chosen by goodInfo.site, opens the shop-detail route, or
 * asks the presenter for the shop URL. Every collaborator is injected, so the adapter holds no
 * data source of its own beyond the single bean.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.GoJDPresenter
import com.ixsato.android.presenter.GoPddPresenter
import com.ixsato.android.presenter.GoodsDetailPresenter
import com.ixsato.android.ui.activity.GoodsDetailActivity
import com.ixsato.android.ui.customview.StarBar
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ClipboardManagerCompat
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView

import java.io.Serializable
import java.math.BigDecimal

/**
 * goodInfo is a val, so the card always shows the bean it was built with; showing another goods
 * item needs a new adapter instance.
 */
class GoodsInfoAdapter(private var context: GoodsDetailActivity, private val goodInfo: GoodsInfoBean,
                       private val mPresenter : GoodsDetailPresenter, private val alibcPresenter: GoAlibcPresenter, private val goPddPresenter: GoPddPresenter,
                       private val jumpTbDialog: JumpTbDialog, private val goJDPresenter: GoJDPresenter
) : DelegateAdapter.Adapter<GoodsInfoAdapter.Holder>() ,RxView.Action1{

        /**
         * Null until the first onBindViewHolder call; after that it refers to the most recently
         * bound holder.
         */
        private var holder : Holder? = null

        override fun onCreateLayoutHelper(): LayoutHelper {
                // SingleLayoutHelper places exactly one item, which matches getItemCount returning
                // 1.
                return SingleLayoutHelper()
        }

        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                // Inflating with a null root means the layout_ attributes on the XML root are not
                // applied against parent; the lint warning for this is suppressed above.
                val views = LayoutInflater.from(context).inflate(R.layout.goods_detail_center, null)
                return Holder(views)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: Holder, position: Int) {
                this.holder = holder
                ImageViewBind.setImage(context,holder.ivSellerLogo,goodInfo.seller_logo,null,"fitCenter")
                val paint = holder.originalPrice.paint
                // Assigning the flags makes the original price draw struck through, set against
                // the final price that goes into tvPrice below.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                holder.originalPrice.text = "¥" + goodInfo.price
                val user = CommonDataManager.getUserInfo()
                // Picks the upgrade banner by role. A CEO gets no banner. A team member (is_team
                // 1) sees ceo_commission_money plus subsidy_money. A non-team user (is_team 0)
                // sees up_commission_money plus subsidy_money. A null user or any other is_team
                // value leaves llAgent as the layout left it.
                if(user != null && user.is_ceo ==1){
                        holder.llAgent.visibility = View.GONE
                }else if(user != null && user.is_team== 1){
                        holder.llAgent.visibility = View.VISIBLE
                        val ceoCommissionMoney = BigDecimal(goodInfo.ceo_commission_money)
                        val subsidyMoney = BigDecimal(goodInfo.subsidy_money)
                        // BigDecimal addition keeps decimal digits as given; with "3.20" and
                        // "0.50" the banner ends in 立赚3.70元.
                        val notice = ceoCommissionMoney.add(subsidyMoney)
                        holder.tvAgentMoney.text = "现在升级为高级总监，立赚"+ notice +"元"
                }else if(user != null && user.is_team == 0){
                        holder.llAgent.visibility = View.VISIBLE
                        val ceoCommissionMoney = BigDecimal(goodInfo.up_commission_money)
                        val subsidyMoney = BigDecimal(goodInfo.subsidy_money)
                        val notice = ceoCommissionMoney.add(subsidyMoney)
                        holder.tvAgentMoney.text = "现在升级为运营总监，立赚"+ notice +"元"
                }

                holder.tvCommissionMoney.text = MoneyManager.getCommissionMoney(goodInfo)
                // All four non-Taobao platforms (PDD, JD, WPH, SN) hide both the shop-detail and
                // go-shop links, so only Tmall, Taobao and unknown sites can reach those click
                // branches. Any unmatched site value falls back to the Taobao icons.
                when (goodInfo.site) {
                        GoodsSite.TM_GOODS.type -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_tianmaoicon)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_tianmao_logo)
                        }
                        GoodsSite.TB_GOODS.type -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_taobao)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_taobao_logo)
                        }
                        GoodsSite.PDD_GOODS.type -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_pdd)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_pdd)
                                holder.tvSeeShopDetail.visibility = View.GONE
                                holder.tvGoShop.visibility = View.GONE
                        }
                        GoodsSite.JD_GOODS.type -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_jd)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_jd)
                                holder.tvSeeShopDetail.visibility = View.GONE
                                holder.tvGoShop.visibility = View.GONE
                        }
                        GoodsSite.WPH_GOODS.type -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_vip)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_wph)
                                holder.tvSeeShopDetail.visibility = View.GONE
                                holder.tvGoShop.visibility = View.GONE
                        }
                        GoodsSite.SN_GOODS.type -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_sn)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_sn)
                                holder.tvSeeShopDetail.visibility = View.GONE
                                holder.tvGoShop.visibility = View.GONE
                        }
                        else -> {
                                holder.site.setImageResource(R.mipmap.img_shop_detail_taobao)
                                holder.merchantSite.setImageResource(R.mipmap.img_shopstore_taobao_logo)
                        }
                }
                holder.tvTitle.text = goodInfo.title
                holder.tvPrice.text = goodInfo.endprice.toString()
                // The empty-string prefix turns volume into a string before the suffix is joined.
                holder.tvVolume.text = "" + goodInfo.volume + "人已付款"

                if (goodInfo.coupon_money.toDouble() == 0.0) {
                        holder.rlCoupon.visibility = View.GONE
                } else {
                        holder.tvCouponMoney.text = goodInfo.coupon_money
                        // The start and end dates are shown as received, with no formatting.
                        holder.tvCouponTime.text = "使用期限：" + goodInfo.coupon_start + " — " + goodInfo.coupon_end
                }
                holder.tvNick.text = goodInfo.nick
                holder.tvDescribe.text = "宝贝描述：" + goodInfo.describe_score
                // highgap -1, 0 and 1 map to the low, flat and high arrows; any other value leaves
                // the image the layout already had. The same mapping repeats for service and
                // logistics below.
                when {
                        goodInfo.describe_highgap == -1 -> holder.imgDescribeDescribe.setImageResource(R.mipmap.low)
                        goodInfo.describe_highgap == 0 -> holder.imgDescribeDescribe.setImageResource(R.mipmap.flat)
                        goodInfo.describe_highgap == 1 -> holder.imgDescribeDescribe.setImageResource(R.mipmap.high)
                }
                holder.tvServicee.text = "卖家服务：" + goodInfo.service_score
                when {
                        goodInfo.service_highgap == -1 -> holder.imgServicee.setImageResource(R.mipmap.low)
                        goodInfo.service_highgap == 0 -> holder.imgServicee.setImageResource(R.mipmap.flat)
                        goodInfo.service_highgap == 1 -> holder.imgServicee.setImageResource(R.mipmap.high)
                }
                holder.tvLogistics.text = "物流服务：" + goodInfo.logistics_score
                when {
                        goodInfo.logistics_highgap == -1 -> holder.imgLogistics.setImageResource(R.mipmap.low)
                        goodInfo.logistics_highgap == 0 -> holder.imgLogistics.setImageResource(R.mipmap.flat)
                        goodInfo.logistics_highgap == 1 -> holder.imgLogistics.setImageResource(R.mipmap.high)
                }
                //同类商品
                mPresenter.getSimilarGoods( goodInfo.num_iid)
                val remark = goodInfo.remark
                // An empty remark hides the whole remark row, yet the long-press listener below is
                // still attached to tvRemark.
                if (remark.isEmpty()) {
                        holder.rlRemark.visibility = View.GONE
                } else {
                        holder.tvRemark.text = remark
                }
                // A long press on the remark asks for confirmation before copying; only listener
                // code 1 (the 复制 button) writes the remark to the clipboard.
                holder.tvRemark.setOnLongClickListener {
                        val dialog = CommonDialog.Builder(context)
                                .setContentTitle("温馨提醒")
                                .setContentMessage("您是要复制商品评语吗？")
                                .setCancel("取消")
                                .setSure("复制")
                                .build()
                        dialog?.setListener {
                                when (it) {
                                        1 -> ClipboardManagerCompat.setText(remark, context)
                                }
                        }
                        dialog?.show()
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        true
                }
                // Integer mode is switched on before the score is set, so the seller score is
                // drawn under that mode.
                holder.starBar.setIntegerMark(true)
                holder.starBar.setStarMark(goodInfo.seller_score)
                // Loads a bundled animated image as a gif rather than fetching it from a URL.
                ImageViewBind.setLocalImage(context, holder.ivUpdate, null, imageOption = "gif", localResId = R.mipmap.goods_info_update)
                // These four views route their taps to onClick below through the RxView.Action1
                // interface this class implements; a view not listed here never reaches onClick.
                RxView.setOnClickListeners(this, holder.tvSeeShopDetail, holder.tvBuy,holder.llAgent,holder.tvGoShop)
        }

        /**
         * 给列表添加 item 装饰
         */
        private fun setSpanLine(recyclerView: RecyclerView){
                // The anonymous decoration overrides nothing, so it adds no item offsets and draws
                // nothing.
                val itemDecoration = object : RecyclerView.ItemDecoration() {}
                recyclerView.addItemDecoration(itemDecoration)
        }

        /**
         * Every view is looked up once, when the holder is created. Each id must exist in
         * goods_detail_center, because assigning a null lookup to these non-null properties throws
         * while the holder is being built.
         */
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val originalPrice: TextView = itemView.findViewById(R.id.originalPrice)
                val tvSeeShopDetail: TextView = itemView.findViewById(R.id.tvSeeShopDetail)
                val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
                val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
                val tvVolume: TextView = itemView.findViewById(R.id.tvVolume)
                val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
                val tvCouponTime: TextView = itemView.findViewById(R.id.tvCouponTime)
                val tvNick: TextView = itemView.findViewById(R.id.tvNick)
                val tvDescribe: TextView = itemView.findViewById(R.id.tvDescribe)
                val tvServicee: TextView = itemView.findViewById(R.id.tvServicee)
                val tvLogistics: TextView = itemView.findViewById(R.id.tvLogistics)
                val tvBuy: TextView = itemView.findViewById(R.id.tvBuy)
                val tvCommissionMoney: TextView = itemView.findViewById(R.id.tvCommissionMoney)
                val ivSellerLogo: ImageView = itemView.findViewById(R.id.ivSellerLogo)
                val site: ImageView = itemView.findViewById(R.id.site)
                val merchantSite: ImageView = itemView.findViewById(R.id.merchantSite)
                val imgDescribeDescribe: ImageView = itemView.findViewById(R.id.imgDescribeDescribe)
                val imgServicee: ImageView = itemView.findViewById(R.id.imgServicee)
                val imgLogistics: ImageView = itemView.findViewById(R.id.imgLogistics)
                val rlCoupon: RelativeLayout = itemView.findViewById(R.id.rlCoupon)
                val llRecommend: LinearLayout = itemView.findViewById(R.id.llRecommend)
                val recommendRecycler: RecyclerView = itemView.findViewById(R.id.recommendRecycler)

                val tvAgentMoney: TextView = itemView.findViewById(R.id.tvAgentMoney)
                val llAgent: LinearLayout = itemView.findViewById(R.id.llAgent)
                val rlRemark: RelativeLayout = itemView.findViewById(R.id.rlRemark)
                val tvRemark: TextView = itemView.findViewById(R.id.tvRemark)
                val starBar: StarBar = itemView.findViewById(R.id.starBar)
                val ivUpdate: ImageView = itemView.findViewById(R.id.ivUpdate)

                val tvGoShop: TextView = itemView.findViewById(R.id.tvGoShop)
        }

        /**
         * 展示同款商品回调
         */
        fun showSimilarGoods() {
        }

        override fun onClick(v: View) {
                if (v==null) return
                // Dispatches on the id of the tapped view; ids other than the four registered in
                // onBindViewHolder fall through with no action.
                when(v.id){
                        R.id.tvBuy ->{
                                //用户行为字段
                                mPresenter.setUserGoods(2)
                                when {
                                        // Taobao and Tmall go through alibcPresenter. PDD, WPH and
                                        // SN share goPddPresenter. JD uses goJDPresenter. Every
                                        // presenter receives the same jumpTbDialog, and any other
                                        // site value starts no jump.
                                        goodInfo.site == GoodsSite.TB_GOODS.type || goodInfo.site == GoodsSite.TM_GOODS.type -> alibcPresenter.requestData(goodInfo,jumpTbDialog)
                                        goodInfo.site == GoodsSite.PDD_GOODS.type || goodInfo.site == GoodsSite.WPH_GOODS.type || goodInfo.site == GoodsSite.SN_GOODS.type -> goPddPresenter.getJumpData(goodInfo,jumpTbDialog)
                                        goodInfo.site == GoodsSite.JD_GOODS.type-> goJDPresenter.getJumpData(goodInfo,jumpTbDialog)
                                }
                        }
                        R.id.tvSeeShopDetail ->{
                                // The bean travels under key "good"; the cast throws
                                // ClassCastException if the bean does not implement Serializable.
                                ARouter.getInstance().build("/youxuanvip/shopDetail")
                                        .withSerializable("good", goodInfo as Serializable).navigation()
                        }
                        R.id.llAgent ->{
                                // The upgrade banner opens the extended mine page with the
                                // argument rememberCenter.
                                AppRoute.jumpToMineExtend("rememberCenter")
                        }

                        R.id.tvGoShop ->{//进店看看
                                // Only the presenter call happens here; this adapter does nothing
                                // further with the shop URL.
                                mPresenter.getShopUrl()
                        }
                }
        }

        override fun getItemCount(): Int {
                // Fixed at one, since this adapter always renders a single detail card.
                return 1
        }
    }
