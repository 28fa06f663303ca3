/*
 * Binds GoodsInfoBean rows into one vlayout DelegateAdapter section, where every row inflates the
 * same layoutId and onBindViewHolder gives it one of three faces: an ad image when site is 998, a
 * pig/gold-coin panel when site is 999, and otherwise a goods card with a badge-prefixed title,
 * prices, coupon or discount, sales count, cashback and an optional rank badge. Data comes in
 * through the primary constructor or update; the GoodsInfoModel constructor and overload pass
 * through toBeans first. update and changeLayout both end in notifyDataSetChanged, so every
 * visible row is rebound. Taps go out to AppRoute, ARouter or the optional GoldCoinFace.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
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
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.Constants
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.ui.customview.DrawText
import com.ixsato.android.ui.customview.RankingView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class
/**
 * isShow swaps the card background, isRanking turns on the rank badge, and face receives the coin
 * animation and claim taps; when face is null those calls are skipped through the safe call.
 */
GoodItemAdapter(private var data: ArrayList<GoodsInfoBean>, private val context: Context,
                private val mHelper: LayoutHelper, private val isShow: Boolean = false,
                private val isRanking: Boolean = false, private var layoutId: Int = R.layout.goods_item_holder,
                internal var face: GoldCoinFace? = null)
    : DelegateAdapter.Adapter<GoodItemAdapter.GoodsHolder>() {

    // Title badge spans, one per site branch below, each built on the first goods-card bind and
    // then reused for every later row of this adapter.
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private var imageVipSpan: ImageSpan? = null
    private var imageSnSpan: ImageSpan? = null
    private lateinit var holder: GoodsHolder
    // Index last drawn at random into pigList.
    private var radom: Int = 0
    // Last pig image resource picked; it is also written into the bean so the row keeps that
    // picture.
    var goldImg: Int = 0
    // Pig image list for the current layout, reassigned on each site-999 bind.
    private var pigList: ArrayList<Int> = ArrayList()

    // Reads layoutId at call time, so after changeLayout only holders made from then on inflate
    // the new layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsHolder {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        holder = GoodsHolder(view)
        return holder
    }

    // Every row reports one fixed type, so RecyclerView may hand any holder to any kind of row;
    // that is why each branch below resets the visibility of the views the other branches use.
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.GoodItemAdapter.ordinal
    }


    override fun getItemCount(): Int {
        return data.size
    }

    // Returns the helper given to the constructor, which decides how DelegateAdapter lays out this
    // section.
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
        // Site 998 returns early, so the store name and click wiring at the end of this method run
        // only for pig and goods rows.
        val goodsInfoBean = data[position]
        if (goodsInfoBean.site == 998){
            holder.ivAD.visibility = View.VISIBLE
            holder.llContent.visibility = View.GONE
            holder.llPig.visibility = View.GONE
            // Loads seller_logo into the ad image with the round option; the ad image has its own
            // click action.
            ImageViewBind.setImage(context,holder.ivAD,goodsInfoBean.seller_logo,null,"round")
            RxView.setOnClickListeners(GoodItemAdapterOnBindViewHolderClosure(goodsInfoBean),
                    holder.ivAD)
            return
        }
        if (goodsInfoBean.site == 999) {
            holder.llPig.visibility = View.VISIBLE
            holder.llContent.visibility = View.GONE
            holder.ivAD.visibility= View.GONE
            holder.tvPigDesc.text = goodsInfoBean.remark
            // The default item layout takes pigV; any other layout takes pigH.
            pigList = if (layoutId == R.layout.goods_item_holder) {
                Constants.ResId.pigV
            } else {
                Constants.ResId.pigH
            }

            // A goldImg of zero means no picture has been chosen yet: pick an index in [0, size)
            // and store the resource back into data so rebinding the same row shows the same
            // picture. Example: size 4 and Math.random() 0.6 give 2.4, truncated to index 2.
            if (goodsInfoBean.goldImg == 0) {
                radom = (Math.random() * pigList.size).toInt()
                goldImg = pigList[radom]
                data[position].goldImg = goldImg
            }
            ImageViewBind.setLocalImage(context, holder.ivPig, "", null, "fitCenter", localResId = goodsInfoBean.goldImg)
            // Starts the coin animation only when a face is attached.
            face?.showGoldCoinAnimation(holder.ivGold)
        } else{
            holder.llContent.visibility = View.VISIBLE
            holder.llPig.visibility = View.GONE
            holder.ivAD.visibility= View.GONE
            // Image height is half the screen width minus 27 px; a 1080 px wide screen gives 540 -
            // 27 = 513.
            holder.ivGoodImg.layoutParams.height = Util.getScreenWidth(context)/2-27
            if (layoutId == R.layout.goods_item_holder)
                ImageViewBind.setImage(context, holder.ivGoodImg, goodsInfoBean.pic, imageOption = "corner")
            else{
                ImageViewBind.setImage(context, holder.ivGoodImg, goodsInfoBean.pic, imageOption = "round")
            }


            // Each span decodes its bitmap once, on the first goods bind, and is then reused.
            if (imageTaobaoSpan == null) {
                imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))
            }
            if (imageTmallSpan == null) {
                imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))
            }
            if (imagePddSpan == null) {
                imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))
            }
            if (imageJDSpan == null) {
                imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))
            }
            if (imageVipSpan == null) {
                imageVipSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_vip))
            }
            if (imageSnSpan == null) {
                imageSnSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_sn))
            }

            // The two leading spaces give the title a first character that the badge span covers
            // at [0, 1); the second space separates the badge from the title text.
            val string = SpannableString("  " + goodsInfoBean.title)

            // Each branch sizes its badge to the title's line height, with a width of line height
            // times 1.7636…; a line height of 40 px gives 70.5, truncated to 70. A site that
            // matches none of the constants falls through to the final else branch's badge.
            if (goodsInfoBean.site == GoodsSite.TM_GOODS.type) {
                imageTmallSpan?.apply {
                    drawable.setBounds(0, 0, (holder.tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(),
                            holder.tvTitle.lineHeight)
                }
                string.setSpan(imageTmallSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (goodsInfoBean.site == GoodsSite.PDD_GOODS.type) {
                imagePddSpan?.apply {
                    drawable.setBounds(0, 0, (holder.tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(),
                            holder.tvTitle.lineHeight)
                }
                string.setSpan(imagePddSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (goodsInfoBean.site == GoodsSite.JD_GOODS.type) {
                imageJDSpan?.apply {
                    drawable.setBounds(0, 0, (holder.tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(),
                            holder.tvTitle.lineHeight)
                }
                string.setSpan(imageJDSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (goodsInfoBean.site == GoodsSite.WPH_GOODS.type){
                imageVipSpan?.apply {
                    drawable.setBounds(0, 0, (holder.tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(),
                            holder.tvTitle.lineHeight)
                }
                string.setSpan(imageVipSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (goodsInfoBean.site == GoodsSite.SN_GOODS.type){
                imageSnSpan?.apply {
                    drawable.setBounds(0, 0, (holder.tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(),
                            holder.tvTitle.lineHeight)
                }
                string.setSpan(imageSnSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else {
                imageTaobaoSpan?.apply {
                    drawable.setBounds(0, 0, (holder.tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(),
                            holder.tvTitle.lineHeight)
                }
                string.setSpan(imageTaobaoSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
            holder.tvPrice.text = goodsInfoBean.endprice.toString()
            // The old price is INVISIBLE, keeping its space, when endprice is above 10000; its
            // text is still set either way.
            if (goodsInfoBean.endprice>10000){
                holder.tvOldPrice.visibility = View.INVISIBLE
            }else
                holder.tvOldPrice.visibility = View.VISIBLE
            holder.tvOldPrice.text = "¥" + goodsInfoBean.price
            // Assigns the strike-through flag as the whole paintFlags value.
            holder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

            // Defaults for each goods bind: sales count shown, discount row hidden; the coupon
            // checks below may override both.
            holder.tvBug.visibility = View.VISIBLE
            holder.llDiscount.visibility = View.GONE
            if (goodsInfoBean.coupon_money.isNotEmpty() && goodsInfoBean.coupon_money.toDouble() > 0) {
                holder.rlCoupon.visibility = View.VISIBLE
                holder.tvCouponMoney.text = goodsInfoBean.coupon_money + "元"
                // For WPH_GOODS and SN_GOODS rows with a coupon, the sales count is hidden as
                // well.
                if (goodsInfoBean.site == GoodsSite.WPH_GOODS.type || goodsInfoBean.site == GoodsSite.SN_GOODS.type){
                    holder.llDiscount.visibility = View.GONE
                    holder.tvBug.visibility = View.GONE
                }
            } else {
                holder.rlCoupon.visibility = View.GONE
                // Without a coupon, these two sites replace the sales count with a discount row,
                // shown only when discount is non-empty and not "0"; a discount of "8.5" shows
                // 8.5折.
                if (goodsInfoBean.site == GoodsSite.WPH_GOODS.type || goodsInfoBean.site == GoodsSite.SN_GOODS.type){
                    holder.ivZkLogo.setImageResource(R.mipmap.icon_vip_zk)
                    holder.tvDiscount.setTextColor(Util.getResColor(context,R.color.yellow_4c))
                    holder.tvBug.visibility = View.GONE
                    if (!TextUtils.isEmpty(goodsInfoBean.discount) && goodsInfoBean.discount != "0"){
                        holder.llDiscount.visibility = View.VISIBLE
                        holder.tvDiscount.text = goodsInfoBean.discount+"折"
                    }else{
                        holder.llDiscount.visibility = View.GONE
                    }
                }
            }
            // The sales text is set even when tvBug was hidden above.
            holder.tvBug.text = FormatUtil.formatNumToW(goodsInfoBean.volume) + "人已购"
            // Cashback amount comes from MoneyManager.getCommissionMoney for this bean.
            holder.tvYugu.text = "返现" + MoneyManager.getCommissionMoney(goodsInfoBean) + "元"
            // The background is set only when isShow is true; no line here sets it back.
            if (isShow) {
                holder.rlContent.background = ContextCompat.getDrawable(context, R.drawable.corner_gray_bg_c7)
            }

            // Walks children from last to first so that removeViewAt does not shift indices not
            // yet visited; it drops the RankingView and DrawText added by an earlier bind of this
            // reused holder, so they do not pile up.
            for (i in holder.rlRankText.childCount - 1 downTo 0) {
                val child = holder.rlRankText.getChildAt(i)
                if (child is RankingView || child is DrawText) holder.rlRankText.removeViewAt(i)
            }
            val rankingView = RankingView(context)
            holder.rlRankText.addView(rankingView)
            val drawText = DrawText(context)
            drawText.setTextSize(11f)
            drawText.setTextColor(-1)
            drawText.setWidth(72)
            drawText.setGravity(Gravity.CENTER)
            // Rank text is white (-1 is the ARGB int 0xFFFFFFFF), 72 wide, centred and drawn at
            // 315 degrees.
            drawText.setDegrees(315)
            holder.rlRankText.addView(drawText)
            holder.rlRankLayout.visibility = if (isRanking) View.VISIBLE else View.GONE
            // With isRanking, positions 0 to 2 get medal images and later positions get the number
            // text; position 4 shows "   5   ". Without isRanking the whole rank layout is GONE
            // and neither branch runs.
            if (position < 3 && isRanking) {
                when (position) {
                    0 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_one)
                    1 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_two)
                    2 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_three)
                }
                holder.rlRankText.visibility = View.GONE
                holder.rankImg.visibility = View.VISIBLE
            } else if (position>=3 && isRanking){
                drawText.setText("   " + (position + 1) + "   ")
                holder.rlRankText.visibility = View.VISIBLE
                holder.rankImg.visibility = View.GONE
            }
        }
        // Reached by pig and goods rows: the store name and its icon show only when nick is
        // non-empty.
        val nick = goodsInfoBean.nick
        if (!TextUtils.isEmpty(nick)){
            holder.tvStore.visibility=View.VISIBLE
            holder.ivStore.visibility=View.VISIBLE
            holder.tvStore.text = nick
        }else{
            holder.tvStore.visibility=View.GONE
            holder.ivStore.visibility=View.GONE
        }
        // One listener serves three views and dispatches by identity. It passes the bind-time
        // position to face.getGoldCoin. tvStore opens the shop detail route only for TB_GOODS and
        // TM_GOODS rows; taps on rows from other sites do nothing.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    holder.llContent -> AppRoute.goodsJump(goodsInfoBean)
                    holder.llGetGold -> face?.getGoldCoin(position)
                    holder.tvStore -> if (goodsInfoBean.site==GoodsSite.TB_GOODS.type || goodsInfoBean.site==GoodsSite.TM_GOODS.type){
                        ARouter.getInstance().build("/youxuanvip/shopDetail")
                                .withSerializable("good", goodsInfoBean)
                                .navigation()
                    }
                }
            }
        }, holder.llContent, holder.llGetGold,holder.tvStore)
    }

    // Keeps the passed list itself as the backing data, not a copy, then rebinds every row.
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    /** 旧版页面 (activity/) 的商品 (model.GoodsInfoModel): 转成 GoodsInfoBean 显示 */
    constructor(data: ArrayList<GoodsInfoModel>, context: Context, mHelper: LayoutHelper) : this(toBeans(data), context, mHelper)

    // JvmName keeps this overload apart from update(ArrayList<GoodsInfoBean>) on the JVM, where
    // both erase to update(ArrayList).
    @JvmName("updateModels")
    fun update(data: ArrayList<GoodsInfoModel>, size: Int = data.size) = update(toBeans(data))

    companion object {
        // Maps each model into a new ArrayList. A null title or pic becomes an empty string,
        // promotion_price supplies price, and a volume that is null or not an integer becomes 0;
        // "1.2k" gives 0.
        fun toBeans(list: List<GoodsInfoModel>) = list.mapTo(ArrayList()) {
            GoodsInfoBean(title = it.title ?: "", num_iid = it.num_iid, pic = it.pic ?: "", endprice = it.endprice.toDouble(),
                    price = it.promotion_price.toString(), coupon_money = it.coupon_money.toString(), volume = it.volume?.toIntOrNull() ?: 0)
        }
    }

    // Rebinds all rows. layoutId also picks the pig list and the image option in onBindViewHolder,
    // while onCreateViewHolder reads it only when it makes new holders.
    fun changeLayout(layoutId : Int){
        this.layoutId = layoutId
        notifyDataSetChanged()
    }


    // Looks up each view once per holder; every id must exist in whatever layout layoutId names,
    // since assigning a missing view to these non-null properties throws.
    inner class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivGoodImg: ImageView = itemView.findViewById(R.id.ivGoodImg)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
        val rlCoupon: LinearLayout = itemView.findViewById(R.id.rlCoupon)
        val tvBug: TextView = itemView.findViewById(R.id.tvBug)
        val llDiscount:LinearLayout = itemView.findViewById(R.id.llDiscount)
        val tvDiscount:TextView = itemView.findViewById(R.id.tvDiscount)
        val ivZkLogo: ImageView= itemView.findViewById(R.id.ivZkLogo)
        val tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        val rlContent: RelativeLayout = itemView.findViewById(R.id.rlContent)
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        val rlRankLayout: RelativeLayout = itemView.findViewById(R.id.rlRankLayout)
        val rankImg: ImageView = itemView.findViewById(R.id.rankImg)
        val rlRankText: RelativeLayout = itemView.findViewById(R.id.rlRankText)
        val llPig: LinearLayout = itemView.findViewById(R.id.llPig)
        val ivPig: ImageView = itemView.findViewById(R.id.ivPig)
        val tvPigDesc: TextView = itemView.findViewById(R.id.tvPigDesc)
        val llGetGold: LinearLayout = itemView.findViewById(R.id.llGetGold)
        val ivGold: ImageView = itemView.findViewById(R.id.ivGold)
        val ivAD: ImageView = itemView.findViewById(R.id.ivAD)
        val tvQuanStyle: TextView = itemView.findViewById(R.id.tvQuanStyle)
        val tvMoneyStyle: TextView = itemView.findViewById(R.id.tvMoneyStyle)
        val tvStore: TextView = itemView.findViewById(R.id.tvStore)
        val ivStore: ImageView = itemView.findViewById(R.id.ivStore)

    }
}
