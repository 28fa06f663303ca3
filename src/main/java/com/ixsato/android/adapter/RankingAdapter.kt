/*
 * Renders a ranked list of GoodsInfoBean products in a single vlayout column, drawing each row
 * from the adapter_ranking layout through the base class's holder lookups. Each bind sets a medal
 * image for the first three positions, prefixes the title with an icon for the product's site,
 * styles the price, coupon and cash-back fields, and routes a tap to AppRoute.goodsJump. The six
 * site icons are decoded lazily on the first bind and then reused by every later row, with their
 * bounds recomputed from the title's line height each time.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class RankingAdapter(context: Context) : BaseDelegateAdapter<GoodsInfoBean>(context) {
  /**
   * Returns a new LinearLayoutHelper, so the rows stack vertically, one per line.
   */
  override fun onCreateLayoutHelper(): LayoutHelper {
    return LinearLayoutHelper()
  }
  
  /**
   * Cached once per adapter and shared by all rows; it stays null until the first onBindViewHolder
   * call decodes it.
   */
  private var imageTaobaoSpan: ImageSpan? = null
  private var imageTmallSpan: ImageSpan? = null
  private var imagePddSpan: ImageSpan? = null
  private var imageJDSpan: ImageSpan? = null
  private var imageVipSpan: ImageSpan? = null
  private var imageSnSpan: ImageSpan? = null
  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: BaseDelegateAdapter.ViewHolder, position: Int) {
    val bean = mDatas[position]
    ImageViewBind.setImage(mContext, holder.getView(R.id.ivGoodsImg) as ImageView,
        bean.pic,
        imageOption = "round",
        roundRadius = 5
    )
    val ivRanking = holder.getView(R.id.ivRanking) as ImageView
    // Positions 0, 1 and 2 get the top-three badges. Every other position hides the badge
    // explicitly, since a recycled holder may still show one from an earlier row.
    when (position) {
      0 -> {
        ivRanking.visibility = View.VISIBLE
        ivRanking.setImageResource(R.mipmap.ranking_top1)
      }
      1 -> {
        ivRanking.visibility = View.VISIBLE
        ivRanking.setImageResource(R.mipmap.ranking_top2)
      }
      2 -> {
        ivRanking.visibility = View.VISIBLE
        ivRanking.setImageResource(R.mipmap.ranking_top3)
      }
      else -> ivRanking.visibility = View.GONE
    }
    if (imageTaobaoSpan == null) {
      imageTaobaoSpan = ImageSpan(mContext, BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_shop_detail_taobao))
    }
    if (imageTmallSpan == null) {
      imageTmallSpan = ImageSpan(mContext, BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_shop_detail_tianmaoicon))
    }
    if (imagePddSpan == null) {
      imagePddSpan = ImageSpan(mContext, BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_shop_detail_pdd))
    }
    if (imageJDSpan == null) {
      imageJDSpan = ImageSpan(mContext, BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_shop_detail_jd))
    }
    if (imageVipSpan == null) {
      imageVipSpan = ImageSpan(mContext, BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_shop_detail_vip))
    }
    if (imageSnSpan == null) {
      imageSnSpan = ImageSpan(mContext, BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_shop_detail_sn))
    }
    // The two leading spaces reserve room for the site icon. The span below covers index 0 to 1
    // and replaces only the first space, so the second space separates the icon from the title
    // text.
    val spannable = SpannableString("  " + bean.title)
    val tvTitle = holder.getView(R.id.tvTitle) as TextView
    // Each branch sizes the shared icon drawable to the title's line height before attaching it.
    // Width is lineHeight times the branch's factor, truncated to Int: with lineHeight 40, the
    // factor 1.7560975609756098 gives 70 pixels and the Taobao factor 2.07142857 gives 82. Any
    // site value not matched here, including unknown ones, falls to the Taobao icon.
    when (bean.site) {
      GoodsSite.TM_GOODS.type -> {
        val drawable = imageTmallSpan!!.drawable
        val d = tvTitle.lineHeight.toDouble()
        // Unlike the other sites, the Tmall icon's bounds run from -2 to lineHeight - 3. With
        // lineHeight 40 that makes it 39 pixels tall, starting at y -2 instead of 0.
        drawable.setBounds(0, -2, (d * 1.7560975609756098).toInt(), tvTitle.lineHeight - 3)
        spannable.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      GoodsSite.PDD_GOODS.type -> {
        val drawable = imagePddSpan!!.drawable
        val d = tvTitle.lineHeight.toDouble()
        drawable.setBounds(0, 0, (d * 1.7560975609756098).toInt(), tvTitle.lineHeight)
        spannable.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      GoodsSite.JD_GOODS.type -> {
        val drawable = imageJDSpan!!.drawable
        val d = tvTitle.lineHeight.toDouble()
        drawable.setBounds(0, 0, (d * 1.7560975609756098).toInt(), tvTitle.lineHeight)
        spannable.setSpan(imageJDSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      GoodsSite.WPH_GOODS.type -> {
        val drawable = imageVipSpan!!.drawable
        val d = tvTitle.lineHeight.toDouble()
        drawable.setBounds(0, 0, (d * 1.7560975609756098).toInt(), tvTitle.lineHeight)
        spannable.setSpan(imageVipSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      GoodsSite.SN_GOODS.type -> {
        val drawable = imageSnSpan!!.drawable
        val d = tvTitle.lineHeight.toDouble()
        drawable.setBounds(0, 0, (d * 1.7560975609756098).toInt(), tvTitle.lineHeight)
        spannable.setSpan(imageSnSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      else -> {
        val drawable = imageTaobaoSpan!!.drawable
        val d = tvTitle.lineHeight.toDouble()
        drawable.setBounds(0, 0, (d * 2.07142857).toInt(), tvTitle.lineHeight)
        spannable.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    }
    tvTitle.setText(spannable, TextView.BufferType.SPANNABLE)
    val tvEndPrice = holder.getView(R.id.tvEndPrice) as TextView
    val tvCommission = holder.getView(R.id.tvCommission) as TextView
    val rlCoupon = holder.getView(R.id.rlCoupon) as LinearLayout
    val tvQuanStyle = holder.getView(R.id.tvQuanStyle) as TextView
    val tvMoneyStyle = holder.getView(R.id.tvMoneyStyle) as TextView
    val tvCouponMoney = holder.getView(R.id.tvCouponMoney) as TextView
    val tvPrice = holder.getView(R.id.tvPrice) as TextView
    
    val yellowColor = Util.getResColor(mContext, R.color.yellow_f5b300)
    val themColor = Util.getResColor(mContext, R.color.them_ff2e55)
    // SN_GOODS rows use yellow coupon frames and text, and all other sites use the theme colors.
    // Both branches set every styled view, so a recycled row does not carry over the other scheme.
    if (bean.site == GoodsSite.SN_GOODS.type) {
      rlCoupon.background = Util.getResDrawable(mContext, R.drawable.frame_yellow_f5b300_c3)
      tvQuanStyle.background = Util.getResDrawable(mContext, R.drawable.bg_yellow_fecb16_cl3)
      tvMoneyStyle.setTextColor(yellowColor)
      tvCouponMoney.setTextColor(yellowColor)
      tvEndPrice.setTextColor(yellowColor)
      tvCommission.setTextColor(yellowColor)
    } else {
      rlCoupon.background = Util.getResDrawable(mContext, R.drawable.coupon_background)
      tvQuanStyle.background = Util.getResDrawable(mContext, R.drawable.coupon_bg_gradient)
      tvCouponMoney.setTextColor(themColor)
      tvMoneyStyle.setTextColor(themColor)
      tvEndPrice.setTextColor(themColor)
      tvCommission.setTextColor(Util.getResColor(mContext, R.color.text_ff2e46))
    }
    tvEndPrice.text = "${bean.endprice}"
    // Prices above 10000 hide the original price with INVISIBLE. Unlike GONE, this keeps the
    // view's space in the layout.
    if (bean.endprice > 10000) {
      tvPrice.visibility = View.INVISIBLE
    } else {
      tvPrice.visibility = View.VISIBLE
    }
    tvPrice.text = "¥" + bean.price
    // Assigning the flag replaces any other paint flags on the view, leaving strike-through alone.
    tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

    tvCommission.text = "返现¥${MoneyManager.getCommissionMoney(bean)}"
    // The coupon block shows only for a positive coupon amount. Zero or a negative amount hides it
    // with GONE.
    if (bean.coupon_money.toDouble() > 0) {
      rlCoupon.visibility = View.VISIBLE
      tvCouponMoney.text = "${bean.coupon_money}元"
    } else {
      rlCoupon.visibility = View.GONE
    }
    val tvBuyNum = holder.getView(R.id.tvBuyNum) as TextView
    tvBuyNum.text = "爆卖" + FormatUtil.formatNumToW(bean.volume) + "单"
    RxView.setOnClickListeners(RxView.Action1 { AppRoute.goodsJump(bean) }, holder.getView(R.id.llContent))
  }

  /**
   * Supplies the row layout whose views the holder.getView calls above look up.
   */
  override fun getLayoutId(): Int = R.layout.adapter_ranking
}
