/*
 * Binds one goods card per row of a delegate adapter from a GoodsInfoBean. It puts a site badge in
 * front of the title, shows a discount or a free-take label, colors the card by sale state, and
 * fills the coupon, cashback and price fields. The layout helper comes from the caller and is
 * returned unchanged, so the helper passed in decides where rows are placed. Clicks on the card
 * body or the state button are routed by state: states 0 and 3 open the goods, state 1 shows a
 * toast, and any other state is handed to the face callback.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

/**
 * face receives the bound position and flash_type when a card whose state is not 0, 1 or 3 is
 * clicked. If activity is null, opening a flash_url is skipped.
 */
class LtsItemAdapter(
        context: Context,
        private var activity: Activity?,
        private var helper: LayoutHelper,
        var face: (Int, Int) -> Unit//Unit is void
) : BaseDelegateAdapter<GoodsInfoBean>(context) {

    /**
     * Kept as a property so that binding and click code can load resources and show toasts.
     */
    var context: Context = context

    /**
     * Badge spans are built on the first bind and then reused for every row of this adapter. Each
     * site shares one drawable, so its bounds are reset on every bind before the span is attached.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private var imageVipSpan: ImageSpan? = null
    private var imageSnSpan: ImageSpan? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return helper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_lts_item
    }

    /**
     * Views are looked up through the holder on each bind. The casts fail at runtime if
     * adapter_lts_item changes the type of any of these views.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val llContent = holder.getView(R.id.llContent) as LinearLayout
        val ivPic = holder.getView(R.id.ivPic) as ImageView
        val tvStyle = holder.getView(R.id.tvStyle) as TextView
        val ivRobbed = holder.getView(R.id.ivRobbed) as ImageView
        val llNum = holder.getView(R.id.llNum) as LinearLayout
        val tvNum = holder.getView(R.id.tvNum) as TextView
        val tvTitle = holder.getView(R.id.tvTitle) as TextView
        val tvSmallTitle = holder.getView(R.id.tvSmallTitle) as TextView
        val llCoupon = holder.getView(R.id.llCoupon) as LinearLayout
        val tvQuanStyle = holder.getView(R.id.tvQuanStyle) as TextView
        val tvCouponMoney = holder.getView(R.id.tvCouponMoney) as TextView
        val tvCashback = holder.getView(R.id.tvCashback) as TextView
        val tvMoneyStyle = holder.getView(R.id.tvMoneyStyle) as TextView
        val tvEndprice = holder.getView(R.id.tvEndPrice) as TextView
        val tvPrice = holder.getView(R.id.tvPrice) as TextView
        val llState = holder.getView(R.id.llState) as LinearLayout
        val tvState = holder.getView(R.id.tvState) as TextView

        // mDatas comes from the base adapter, and position indexes it directly, so position must
        // be within its size.
        val bean = mDatas[position]

        ImageViewBind.setImage(context, ivPic, bean.pic, null,"round")

        // A bitmap is decoded only while its field is still null, so each badge is decoded at most
        // once per adapter instance.
        if (null == imageTaobaoSpan) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))
        }
        if (null == imageTmallSpan) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))
        }

        if (null == imagePddSpan) {
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))
        }
        if (null == imageJDSpan) {
            imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))
        }
        if (null == imageVipSpan) {
            imageVipSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_vip))
        }
        if (null == imageSnSpan) {
            imageSnSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_sn))
        }

        // The span below replaces the character at index 0 with the badge. The second space keeps
        // a gap between the badge and the title text.
        val string = SpannableString("  " + bean.title)

        // The badge width scales with the title line height. With lineHeight 40 it is (40 *
        // 1.7560975609756098).toInt() = 70 px wide. The TM_GOODS case also starts at top -2 and
        // ends at 40 - 3 = 37.
        if (bean.site == GoodsSite.TM_GOODS.type) {
            imageTmallSpan!!.drawable.setBounds(0, -2, (tvTitle.lineHeight * 1.7560975609756098).toInt(), tvTitle.lineHeight - 3)
            string.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (bean.site == GoodsSite.PDD_GOODS.type) {
            imagePddSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7560975609756098).toInt(), tvTitle.lineHeight)
            string.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (bean.site == GoodsSite.JD_GOODS.type) {
            imageJDSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7560975609756098).toInt(), tvTitle.lineHeight)
            string.setSpan(imageJDSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (bean.site == GoodsSite.WPH_GOODS.type) {
            imageVipSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7560975609756098).toInt(), tvTitle.lineHeight)
            string.setSpan(imageVipSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (bean.site == GoodsSite.SN_GOODS.type) {
            imageSnSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7560975609756098).toInt(), tvTitle.lineHeight)
            string.setSpan(imageSnSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Any site value not matched above falls back to this badge, which uses a wider ratio:
            // lineHeight 40 gives a width of 82 px.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.07142857).toInt(), tvTitle.lineHeight)
            string.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tvTitle.setText(string, TextView.BufferType.SPANNABLE);

        // flash_type 0 or 1 shows the discount label, 2 shows the free-take label, and any other
        // value hides it.
        if (bean.flash_type == 0 || bean.flash_type == 1) {
            // An empty discount and the string "0" both mean no label is shown.
            if (!TextUtils.isEmpty(bean.discount) && bean.discount != "0") {//二选一判断是否有折扣价
                tvStyle.visibility = View.VISIBLE
                tvStyle.text = bean.discount + "折"
            } else {
                tvStyle.visibility = View.GONE
            }
        } else if (bean.flash_type == 2) {
            tvStyle.visibility = View.VISIBLE
            tvStyle.text = "免费拿"
            // A coupon_total of 0 hides the quantity row. A value of 50, for example, is shown
            // inside the limit text.
            if (bean.coupon_total!=0) {
                llNum.visibility=View.VISIBLE
                tvNum.text="限量${bean.coupon_total}件"
            }else{
                llNum.visibility=View.GONE
            }

        } else {
            tvStyle.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bean.small_title)) {
            tvSmallTitle.visibility = View.VISIBLE
            tvSmallTitle.text = bean.small_title
        }else{
            // INVISIBLE rather than GONE, so the row keeps its space when small_title is empty.
            tvSmallTitle.visibility = View.INVISIBLE
        }
        // States 0, 1 and 3 get the red theme. Every other state value, including 2, is drawn
        // gray, shows ivRobbed and uses the gray state button.
        if (bean.state==0||bean.state==1||bean.state==3) {
            tvStyle.setBackgroundResource(R.drawable.gradient_bg_yellow_fd6500)
            ivRobbed.visibility=View.GONE
            tvSmallTitle.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            llCoupon.background=Util.getResDrawable(context,R.drawable.frame_them_ff1915_c3)
            tvQuanStyle.background=Util.getResDrawable(context,R.drawable.bg_them_ff1915_lc3)
            tvCouponMoney.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvCashback.background=Util.getResDrawable(context,R.drawable.bg_ffe3ea_c2)
            tvCashback.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvMoneyStyle.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvEndprice.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvPrice.setTextColor(Util.getResColor(context, R.color.text_94))
            // Within the red theme only the state button differs: states 0 and 3 share the
            // gradient background, and state 1 uses green.
            if (bean.state==0) {
                llState.background=Util.getResDrawable(context,R.drawable.gradient_bg_them_ff5c49_c25)
                tvState.text="马上抢"
            } else if(bean.state==1){
                llState.background=Util.getResDrawable(context,R.drawable.bg_green_c25)
                tvState.text="即将开始"
            }else{
                tvState.text="提前抢"
                llState.background=Util.getResDrawable(context,R.drawable.gradient_bg_them_ff5c49_c25)
            }

        } else {
            tvStyle.setBackgroundResource(R.drawable.bg_999_clr3)
            ivRobbed.visibility=View.VISIBLE
            tvSmallTitle.setTextColor(Util.getResColor(context, R.color.text_999))
            llCoupon.background=Util.getResDrawable(context,R.drawable.frame_gray_999_c3)
            tvQuanStyle.background=Util.getResDrawable(context,R.drawable.bg_gray_999_c3)
            tvCouponMoney.setTextColor(Util.getResColor(context, R.color.text_999))
            tvCashback.background=Util.getResDrawable(context,R.drawable.bg_gray_split_c3)
            tvCashback.setTextColor(Util.getResColor(context, R.color.text_999))
            tvMoneyStyle.setTextColor(Util.getResColor(context, R.color.text_999))
            tvEndprice.setTextColor(Util.getResColor(context, R.color.text_999))
            tvPrice.setTextColor(Util.getResColor(context, R.color.text_94))
            llState.background=Util.getResDrawable(context,R.drawable.bg_gray_c25)
            tvState.text="抢光了"
        }

        // coupon_money is converted to a number only for this check, so 0 or a negative value
        // hides the coupon box. The text shows the value as stored.
        if (bean.coupon_money.toDouble() > 0) {
            llCoupon.visibility = View.VISIBLE
            tvCouponMoney.text = bean.coupon_money + "元"
        } else {
            llCoupon.visibility = View.GONE
        }
        // The cashback amount is computed by MoneyManager from the whole bean.
        tvCashback.text = "返现" + MoneyManager.getCommissionMoney(bean) + "元"
        tvEndprice.text = bean.endprice.toString()

        // An endprice above 10000 hides the original price with INVISIBLE, which keeps its width.
        // Exactly 10000 still shows it.
        if (bean.endprice > 10000) {
            tvPrice.visibility = View.INVISIBLE
        } else {
            tvPrice.visibility = View.VISIBLE
        }
        tvPrice.text = "¥" + bean.price
        tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // The listener captures this bind's bean and position, so a click acts on the row as it
        // was when bound. Both llContent and tvState are registered.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view == llContent || view == tvState) {
                    // For states 0 and 3, flash_url is opened when it is present. Otherwise the
                    // bean goes to AppRoute.goodsJump.
                    if (bean.state==0||bean.state==3) {
                        if (!TextUtils.isEmpty(bean.flash_url)) {
                            // Without an activity the URL cannot be opened, so the click does
                            // nothing.
                            val activity = this@LtsItemAdapter.activity ?: return
                            AlibcUtils.openByUrl(activity, bean.flash_url)
                        } else {
                            AppRoute.goodsJump(bean)
                        }
                    } else if(bean.state==1){
                        // For state 1, only a short toast is shown and no navigation happens.
                        Toast.makeText(context,"还未开始秒杀!",Toast.LENGTH_SHORT).show()
                    }else{
                        // Any other state goes back to the owner with the bound position and the
                        // bean's flash_type.
                        face(position, bean.flash_type)
                    }
                }
            }
        }, llContent, tvState)
    }
}
