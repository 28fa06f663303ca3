/*
 * Binds one goods item model into a recycler row. setData picks a site badge image for the title,
 * then fills the picture, album count, earnings, sales, prices and coupon text. Last, it wires
 * taps on the content and share areas to navigation. Badge spans are decoded on first use and
 * cached on the holder, so each bitmap is decoded at most once per holder. Every view is reached
 * through the holder passed into setData, not through this one.
 */
package com.ixsato.android.holder

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

class FavLikeDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Badge spans are built on first use in setData and reused across later binds of this holder;
     * null means the bitmap has not been decoded yet.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    var ivGoodImg: ImageView = itemView.findViewById(R.id.ivGoodImg)
    var tvAlbum: TextView = itemView.findViewById(R.id.tvAlbum)
    var tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
    var tvSell: TextView = itemView.findViewById(R.id.tvSell)
    var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    var tvOldPrice:TextView= itemView.findViewById(R.id.tvOldPrice)
    var tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)

    var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    var llShare: LinearLayout = itemView.findViewById(R.id.llShare)


    /**
     * Touches views, so it runs on the main thread. Each call rebinds the row, and the click
     * handler closes over this call's goodsInfo, so a recycled row navigates for its latest item.
     */
    fun setData(context: Context, favLikeDataHolder: FavLikeDataHolder, goodsInfo: GoodsInfoModel) {

        if (imageTaobaoSpan == null) {
            // 加载图片资源
            val b = BitmapFactory.decodeResource(context.resources, R.drawable.taobao)
            imageTaobaoSpan = ImageSpan(context, b)
        }
        if (imageTmallSpan == null) {
            // 加载图片资源
            val b = BitmapFactory.decodeResource(context.resources, R.drawable.tmall)
            imageTmallSpan = ImageSpan(context, b)
        }
        if (imagePddSpan == null) {
            // 加载图片资源
            val b = BitmapFactory.decodeResource(context.resources, R.mipmap.pdd_icon)
            imagePddSpan = ImageSpan(context, b)
        }
        // Only these three exact, case-sensitive site strings get a badge; any other value falls
        // through to plain title text.
        if (goodsInfo.site == "taobao") {
            val customDraw = imageTaobaoSpan!!.drawable
            // Scales the badge to the title's line height at a 72:41 width-to-height ratio. For
            // example, lineHeight 41 gives bounds 72x41, and lineHeight 30 gives a width of 52
            // (52.68 truncated).
            customDraw.setBounds(
                0, 0, (favLikeDataHolder.tvTitle.lineHeight * (72.0 / 41.0)).toInt(),
                favLikeDataHolder.tvTitle.lineHeight
            )
            // The title starts with two spaces: the span replaces only index 0 with the image, and
            // the second space leaves a gap before the text.
            val spannableString = SpannableString("  " + goodsInfo.title)
            spannableString.setSpan(imageTaobaoSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            favLikeDataHolder.tvTitle.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else if (goodsInfo.site == "tmall") {
            val customDraw = imageTmallSpan!!.drawable
            customDraw.setBounds(
                0, 0, (favLikeDataHolder.tvTitle.lineHeight * (72.0 / 41.0)).toInt(),
                favLikeDataHolder.tvTitle.lineHeight
            )
            val spannableString = SpannableString("  " + goodsInfo.title)
            spannableString.setSpan(imageTmallSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            favLikeDataHolder.tvTitle.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else if (goodsInfo.site == "pdd") {
            val customDraw = imagePddSpan!!.drawable
            customDraw.setBounds(
                0, 0, (favLikeDataHolder.tvTitle.lineHeight * (72.0 / 41.0)).toInt(),
                favLikeDataHolder.tvTitle.lineHeight
            )
            val spannableString = SpannableString("  " + goodsInfo.title)
            spannableString.setSpan(imagePddSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            favLikeDataHolder.tvTitle.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else {
            favLikeDataHolder.tvTitle.text = goodsInfo.title
        }
        ImageViewBindings.setImage(favLikeDataHolder.ivGoodImg, goodsInfo.pic, null, ImageViewBindings.FIT_CENTER)
        // Album items show their count, e.g. goodsnum 12 gives "共 12 件". Other items set the label
        // to GONE, so a recycled row drops the old label.
        if (goodsInfo.isAlbum > 0) {
            favLikeDataHolder.tvAlbum.text = "共 " + goodsInfo.goodsnum + " 件"
            favLikeDataHolder.tvAlbum.visibility = View.VISIBLE
        } else {
            favLikeDataHolder.tvAlbum.visibility = View.GONE
        }
        // The earnings label is set only when user info exists. Agents (isAgent > 0) see
        // agent_money, and everyone else sees gain_integral.
        if (ServerApi.userInfo != null) {
            if (ServerApi.userInfo!!.isAgent >0){
                favLikeDataHolder.tvYugu.text=goodsInfo.agent_money
            }else{
                favLikeDataHolder.tvYugu.text=goodsInfo.gain_integral
            }
        }

        favLikeDataHolder.tvSell.text="销量 "+goodsInfo.formatvolume
        favLikeDataHolder.tvPrice.text = goodsInfo.endprice.toString()
        favLikeDataHolder.tvOldPrice.text = "¥ " + goodsInfo.promotion_price
        // Assigning the flag draws a line through the original price and replaces any other paint
        // flags on that view.
        favLikeDataHolder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // An exact float zero shows the buy-now label. Any other amount is truncated to a whole
        // number, e.g. 5.9 becomes "5元券".
        if (goodsInfo.coupon_money == 0f) {
            favLikeDataHolder.tvCouponMoney.text="立即抢购"
        } else {
            favLikeDataHolder.tvCouponMoney.text=goodsInfo.coupon_money.toInt().toString()+"元券"
        }
        // One listener serves both areas and dispatches by view id. "pdd" items always route with
        // isAliMaMa 2. Other items go through AppRoute.goodJump on content taps, or pass their own
        // isAliMaMa on share.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.llContent -> {
                        if (goodsInfo.site=="pdd"){
                            ARouter.getInstance().build("/meiquan/goodsDetail").withString("id", goodsInfo.id).withInt("isAliMaMa", 2).navigation()
                        }else{
                            AppRoute.goodJump(goodsInfo)
                        }
                    }

                    R.id.llShare -> {
                        if (goodsInfo.site=="pdd"){
                            ARouter.getInstance().build("/meiquan/share")
                                    .withString("id", goodsInfo.id)
                                    .withInt("isAliMaMa", 2)
                                    .navigation()
                        }else{
                            ARouter.getInstance().build("/meiquan/share")
                                    .withString("id", goodsInfo.id)
                                    .withInt("isAliMaMa", goodsInfo.isAliMaMa)
                                    .navigation()
                        }
                    }
                }
            }
        }, favLikeDataHolder.llContent, favLikeDataHolder.llShare)

    }

}
