/*
 * Binds one row per GoodsInfoBean in a flash-sale list laid out by vlayout's LinearLayoutHelper.
 * For each row it puts a platform icon chosen by item.site in front of the title and shows a
 * discount or free-item label chosen by flash_type. It then fills the coupon, cash-back and price
 * text and styles the row as sold out or active from item.state. A tap on the row opens the
 * flash-sale screen by route. A tap on the state button opens the goods, shows a toast, or asks
 * the CountDownFace for its sold-out dialog, depending on the same state.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.face.CountDownFace
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

/**
 * face receives the sold-out callback. activity may be null, and then a tap that would open a
 * flash_url does nothing.
 */
class LimitTimeAdapter constructor(var context: Context, var activity: Activity?,
                                   private var face: CountDownFace, private var pos: Int) : BaseDelegateAdapter<GoodsInfoBean>(context) {

    /**
     * The icon spans are decoded lazily on the first bind and then shared by every row this
     * adapter binds, so each resource is decoded once per adapter.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private var imageVipSpan: ImageSpan? = null
    private var imageSnSpan: ImageSpan? = null
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_item_litmit_time
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val tvStyle = holder.getView<TextView>(R.id.tvStyle)
        val llNum = holder.getView<LinearLayout>(R.id.llNum)
        val tvLimitNum = holder.getView<TextView>(R.id.tvLimitNum)
        val ivRobbed = holder.getView<ImageView>(R.id.ivRobbed)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvSmallTitle = holder.getView<TextView>(R.id.tvSmallTitle)
        val llCoupon = holder.getView<LinearLayout>(R.id.ll_coupon)
        val tvQuanStyle = holder.getView<TextView>(R.id.tvQuanStyle)
        val tvCouponMoney = holder.getView<TextView>(R.id.tv_coupon_money)
        val tvCommission = holder.getView<TextView>(R.id.tvCommission)
        val tvMoneyStyle = holder.getView<TextView>(R.id.tvMoneyStyle)
        val tvEndPrice = holder.getView<TextView>(R.id.tvEndPrice)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val llState = holder.getView<LinearLayout>(R.id.llState)
        val tvState = holder.getView<TextView>(R.id.tvState)
        val vDivider = holder.getView<View>(R.id.v_divider)
        // mDatas comes from the base adapter. The last row hides its divider and every other row
        // shows it again, because a recycled holder may carry either state.
        val item = mDatas[position]
        if (position == mDatas.size - 1) {
            vDivider.visibility = View.GONE
        } else {
            vDivider.visibility = View.VISIBLE
        }
        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))//通过图片资源id来得到bitmap，用一个ImageSpan来包装
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))//通过图片资源id来得到bitmap，用一个ImageSpan来包装
        }
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))//图片资源id来得到bitmap，用一个ImageSpan来包装
        }
        if (imageJDSpan == null) {
            imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))//通过图片资源id来得到bitmap，用一个ImageSpan来包装
        }
        if (imageVipSpan == null) {
            imageVipSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_vip))//通过图片资源id来得到bitmap，用一个ImageSpan来包装
        }
        if (imageSnSpan == null) {
            imageSnSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_sn))//通过图片资源id来得到bitmap，用一个ImageSpan来包装
        }
        //设置标记,对图片进行标记前进行替换
        val ss = SpannableString("  " + item.title)
        // The title is prefixed with two spaces, and the span covers only index 0 to 1. The first
        // space is drawn as the icon and the second keeps a gap before the text. Any site value
        // not matched below, including unknown ones, falls back to imageTaobaoSpan.
        if (item.site == GoodsSite.TM_GOODS.type) {
            // The icon is scaled to the title's line height with a fixed width ratio. For example,
            // a lineHeight of 40 px gives a width of (40 × 1.7636…).toInt() = 70 px. The bounds
            // are set on the shared drawable at every bind.
            this.imageTmallSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            ss.setSpan(this.imageTmallSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (item.site == GoodsSite.PDD_GOODS.type) {
            this.imagePddSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            ss.setSpan(this.imagePddSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (item.site == GoodsSite.JD_GOODS.type) {
            this.imageJDSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            ss.setSpan(this.imageJDSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (item.site == GoodsSite.WPH_GOODS.type) {
            this.imageVipSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            ss.setSpan(this.imageVipSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (item.site == GoodsSite.SN_GOODS.type) {
            this.imageSnSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            ss.setSpan(this.imageSnSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            this.imageTaobaoSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight.toDouble() * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            ss.setSpan(this.imageTaobaoSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //Span到TextView中
        tvTitle.setText(ss, TextView.BufferType.SPANNABLE)

        ImageViewBind.setImage(context, ivPic, item.pic, null, "round")
        // The quantity row is hidden first, so only the free-item branch with a non-zero
        // coupon_total shows it, whatever a recycled holder showed before.
        llNum.visibility = View.GONE
        if (item.flash_type == 0 || item.flash_type == 1) {
            // A discount that is null, empty or "0" hides the label; for example, "8.5" shows
            // "8.5折".
            if (!TextUtils.isEmpty(item.discount) && item.discount != "0") {
                tvStyle.visibility = View.VISIBLE
                tvStyle.text = item.discount + "折"
            } else {
                tvStyle.visibility = View.GONE
            }
        } else if (item.flash_type == 2) {
            // flash_type 2 always shows the free-item label, and any flash_type other than 0, 1 or
            // 2 hides the label.
            tvStyle.visibility = View.VISIBLE
            tvStyle.text = "免费拿"
            if (item.coupon_total != 0) {
                llNum.visibility = View.VISIBLE
                // coupon_total is used here as the limited quantity and is formatted through
                // FormatUtil.
                tvLimitNum.text = "限量" + FormatUtil.formatNum(item.coupon_total) + "件"
            } else {
                llNum.visibility = View.GONE
            }
        } else {
            tvStyle.visibility = View.GONE
        }
        tvSmallTitle.text = item.small_title
        if (item.coupon_money.toDouble() > 0) {
            llCoupon.visibility = View.VISIBLE
            tvCouponMoney.text = item.coupon_money + "元"
        } else {
            llCoupon.visibility = View.GONE
        }
        // The cash-back amount is computed by MoneyManager from the whole item, not read from a
        // single field.
        tvCommission.text = "返现" + MoneyManager.getCommissionMoney(item) + "元"
        tvEndPrice.text = "" + item.endprice
        tvPrice.text = "¥" + item.price
        // Assigning the flags instead of adding to them leaves strike-through as the only paint
        // flag on the original price.
        tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // States 0, 1 and 3 count as active, and every other value, including unknown ones, gets
        // the sold-out styling. Both branches set the same backgrounds and colors, so a recycled
        // holder never keeps the other branch's look.
        if (item.state != 0 && item.state != 1 && item.state != 3) {
            tvStyle.setBackgroundResource(R.drawable.bg_999_clr3)
            ivRobbed.visibility = View.VISIBLE
            tvSmallTitle.setTextColor(Util.getResColor(context, R.color.text_999))
            llCoupon.background = Util.getResDrawable(context, R.drawable.frame_gray_999_c3)
            tvQuanStyle.background = Util.getResDrawable(context, R.drawable.bg_gray_999_c3)
            tvCouponMoney.setTextColor(Util.getResColor(context, R.color.text_999))
            tvCommission.background = Util.getResDrawable(context, R.drawable.bg_gray_split_c3)
            tvCommission.setTextColor(Util.getResColor(context, R.color.text_999))
            tvMoneyStyle.setTextColor(Util.getResColor(context, R.color.text_999))
            tvEndPrice.setTextColor(Util.getResColor(context, R.color.text_999))
            tvPrice.setTextColor(Util.getResColor(context, R.color.text_94))
            tvState.text = "抢光了"
            llState.background = Util.getResDrawable(context, R.drawable.bg_gray_c25)
        } else {
            tvStyle.setBackgroundResource(R.drawable.gradient_bg_yellow_fd6500)
            ivRobbed.visibility = View.GONE
            tvSmallTitle.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            llCoupon.background = Util.getResDrawable(context, R.drawable.frame_them_ff1915_c3)
            tvQuanStyle.background = Util.getResDrawable(context, R.drawable.bg_them_ff1915_lc3)
            tvCouponMoney.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvCommission.background = Util.getResDrawable(context, R.drawable.bg_ffe3ea_c2)
            tvCommission.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvMoneyStyle.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvEndPrice.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvPrice.setTextColor(Util.getResColor(context, R.color.text_94))
            // Within the active branch, only state 3 reaches the final else; it shares state 0's
            // background but has its own label.
            if (item.state == 0) {
                tvState.text = "马上抢"
                llState.background = Util.getResDrawable(context, R.drawable.gradient_bg_them_ff5c49_c25)
            } else if (item.state == 1) {
                tvState.text = "即将开始"
                llState.background = Util.getResDrawable(context, R.drawable.bg_green_c25)
            } else {
                tvState.text = "提前抢"
                llState.background = Util.getResDrawable(context, R.drawable.gradient_bg_them_ff5c49_c25)
            }
        }
        //设置点击事件
        RxView.setOnClickListeners(object : RxView.Action1 {
            // One listener serves both views and tells them apart by identity. It captures this
            // bind's item, so it is registered again at every bind to keep up with holder reuse.
            override fun onClick(v: View) {
                if (v == llContent) {
                    // Any tap on the row body opens the same route, whatever the item.
                    ARouter.getInstance().build("/youxuanvip/ui/LitmitTimeSpikeActivity").navigation()
                } else if (v == llState) {
                    // States 0 and 3 open the goods. A non-empty flash_url goes through AlibcUtils
                    // with the host activity; otherwise AppRoute.goodsJump handles the item.
                    if (item.state == 0 || item.state == 3) {
                        if (!TextUtils.isEmpty(item.flash_url)) {
                            if (activity == null) {
                                return
                            }
                            AlibcUtils.openByUrl(activity!!,item.flash_url)
                        } else {
                            AppRoute.goodsJump(item)
                        }
                    } else if (item.state == 1) {
                        Toast.makeText(context, "还未开始秒杀!", Toast.LENGTH_SHORT).show()
                    } else {
                        // This is reached for every state other than 0, 1 and 3, matching the
                        // sold-out styling above.
                        face.robbedDialog()
                    }
                }

            }
        }, llContent, llState)
    }

}
