/*
 * Binds one favourites-list row of a RecyclerView to a GoodsInfoModel. The init block looks up
 * every child view once, and setData runs on each bind. On each bind it prefixes the title with a
 * platform badge, forces the favourites layout through isRecordShow(false), and styles the
 * validity, price and coupon views by the item's state. It then sets the click and long-click
 * handlers. The badge ImageSpans are cached on the holder, so their bitmaps are decoded only on
 * the first bind of each holder.
 */
package com.ixsato.android.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

/**
 * The view references below are filled by findViewById in init, so each id must exist in the
 * inflated item layout.
 */
class FavDataHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)  {
    var good_ll: LinearLayout
    var good_date_ll: LinearLayout
    var good_date: TextView
    var good_fl: FrameLayout
    var good_img: ImageView
    var good_overDue: TextView

    var good_collect_fl: FrameLayout
    var good_collect_img: ImageView
    var good_collect_overDue: TextView

    var good_title: TextView
    var good_validity: TextView
    var good_price: TextView
    var good_Oldprice: TextView
    var good_ouponMoney_rl: RelativeLayout
    var good_ouponMoney: TextView
    var good_similar_rl: RelativeLayout
    var good_similar: TextView
    var good_no_date: View
    var good_have_date: View

    /**
     * Created lazily on the first setData of this holder instance and reused on every rebind, so
     * each holder decodes each badge bitmap at most once.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJdSpan: ImageSpan? = null
    private var imageJdMySpan: ImageSpan? = null

    init {
        good_ll = itemView.findViewById(R.id.good_ll)
        good_date_ll = itemView.findViewById(R.id.good_date_ll)
        good_date = itemView.findViewById(R.id.good_date)
        good_fl = itemView.findViewById(R.id.good_fl)
        good_img = itemView.findViewById(R.id.good_img)
        good_overDue = itemView.findViewById(R.id.good_overDue)

        good_collect_fl = itemView.findViewById(R.id.good_collect_fl)
        good_collect_img = itemView.findViewById(R.id.good_collect_img)
        good_collect_overDue = itemView.findViewById(R.id.good_collect_overDue)

        good_title = itemView.findViewById(R.id.good_title)
        good_validity = itemView.findViewById(R.id.good_validity)
        good_price = itemView.findViewById(R.id.good_price)
        good_Oldprice = itemView.findViewById(R.id.good_Oldprice)
        good_ouponMoney_rl = itemView.findViewById(R.id.good_ouponMoney_rl)
        good_ouponMoney = itemView.findViewById(R.id.good_ouponMoney)
        good_similar_rl = itemView.findViewById(R.id.good_similar_rl)
        good_similar = itemView.findViewById(R.id.good_similar)
        good_no_date = itemView.findViewById(R.id.good_no_date)
        good_have_date = itemView.findViewById(R.id.good_have_date)
    }

    @SuppressLint("NewApi")
    fun setData(context: Context, favDataHolder: FavDataHolder, goodsInfo: GoodsInfoModel, clickLong: ItemLongClickListener) {
        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.drawable.taobao))
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.drawable.tmall))
        }
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.pdd_icon))
        }
        if (imageJdSpan == null) {
            imageJdSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_jd))
        }
        if (imageJdMySpan == null) {
            imageJdMySpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_jd_my))
        }

        // A site other than taobao, tmall, pdd, jd or jdsale matches no branch, so good_title
        // keeps whatever text the recycled holder showed last.
        if (goodsInfo.site == "taobao") {
            // The badge height equals one title line, and its width scales from that height by a
            // fixed factor. For example, a lineHeight of 40 gives 40 × 1.756… = 70.24, which
            // truncates to a width of 70 px.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (favDataHolder.good_title.lineHeight * 1.7560975609756098).toInt(), favDataHolder.good_title.lineHeight)
            // The two leading spaces matter. The span covers only index 0, so the badge image
            // replaces the first space and the second space separates the badge from the title.
            val ss = SpannableString("  " + goodsInfo.title)
            ss.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            favDataHolder.good_title.setText(ss, TextView.BufferType.SPANNABLE)
        } else if (goodsInfo.site == "tmall") {
            imageTmallSpan!!.drawable.setBounds(0, 0, (favDataHolder.good_title.lineHeight * 1.7560975609756098).toInt(), favDataHolder.good_title.lineHeight)
            val ss = SpannableString("  ${goodsInfo.title}")
            ss.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            favDataHolder.good_title.setText(ss, TextView.BufferType.SPANNABLE)
        } else if (goodsInfo.site == "pdd") {
            imagePddSpan!!.drawable.setBounds(0, 0, (favDataHolder.good_title.lineHeight * 1.7560975609756098).toInt(), favDataHolder.good_title.lineHeight)
            val ss = SpannableString("  ${goodsInfo.title}")
            ss.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            favDataHolder.good_title.setText(ss, TextView.BufferType.SPANNABLE)
        } else if (goodsInfo.site == "jd") {
            imageJdSpan!!.drawable.setBounds(0, 0, (favDataHolder.good_title.lineHeight * 1.7560975609756098).toInt(), favDataHolder.good_title.lineHeight)
            val ss = SpannableString("  ${goodsInfo.title}")
            ss.setSpan(imageJdSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            favDataHolder.good_title.setText(ss, TextView.BufferType.SPANNABLE)
        } else if (goodsInfo.site == "jdsale") {
            imageJdMySpan!!.drawable.setBounds(0, 0, (favDataHolder.good_title.lineHeight * 1.7560975609756098).toInt(), favDataHolder.good_title.lineHeight)
            val ss = SpannableString("  ${goodsInfo.title}")
            ss.setSpan(imageJdMySpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            favDataHolder.good_title.setText(ss, TextView.BufferType.SPANNABLE)
        }

        // Shows good_collect_fl and the coupon box, and hides the date row, good_fl and the
        // similar button. The state branches below may then swap the coupon and similar boxes
        // again.
        isRecordShow(false, favDataHolder)

        // The first row hides both date separators, and every other row shows the good_no_date
        // one. good_have_date is hidden in both cases.
        if (position == 0) {
            favDataHolder.good_no_date.visibility = View.GONE
            favDataHolder.good_have_date.visibility = View.GONE
        } else {
            favDataHolder.good_no_date.visibility = View.VISIBLE
            favDataHolder.good_have_date.visibility = View.GONE
        }

        ImageViewBindings.setImage(favDataHolder.good_collect_img, goodsInfo.pic, null, ImageViewBindings.FIT_CENTER)
        // toInt truncates rather than rounds, so a coupon_money of 5.9 shows as "5元券".
        favDataHolder.good_ouponMoney.text = "${goodsInfo.coupon_money.toInt()}元券"

        // Only states 0 and 1 are styled. Any other value leaves the overlay, validity, price
        // colour and boxes as the previous bind left them.
        if (goodsInfo.state == 0) {
            favDataHolder.good_collect_overDue.visibility = View.GONE
            // When TimeUtils.remainTime returns exactly formatend, the end date is shown in grey
            // with "到期". Any other non-empty result is shown as white text on the gradient
            // background. An empty result leaves good_validity unchanged.
            val remainTime = TimeUtils.remainTime(goodsInfo.end, goodsInfo.formatend)
            if (!TextUtils.isEmpty(remainTime)) {
                if (remainTime == goodsInfo.formatend) {
                    favDataHolder.good_validity.text = "${goodsInfo.formatend}到期"
                    favDataHolder.good_validity.setTextColor(context.resources.getColor(R.color.text_999))
                    favDataHolder.good_validity.setBackgroundColor(context.resources.getColor(R.color.window_color))
                } else {
                    favDataHolder.good_validity.background = context.resources.getDrawable(R.drawable.gradient_button_bg_cc)
                    favDataHolder.good_validity.setTextColor(context.resources.getColor(R.color.white))
                    favDataHolder.good_validity.text = remainTime
                }
            }
            favDataHolder.good_price.setTextColor(context.resources.getColor(R.color.text_price))
            favDataHolder.good_ouponMoney_rl.visibility = View.VISIBLE
            favDataHolder.good_similar_rl.visibility = View.GONE
            favDataHolder.good_ouponMoney.text = "${goodsInfo.coupon_money.toInt()}元券"
        } else if (goodsInfo.state == 1) {
            favDataHolder.good_collect_overDue.visibility = View.VISIBLE
            favDataHolder.good_validity.text = "已过期"
            favDataHolder.good_validity.setBackgroundColor(context.resources.getColor(R.color.window_color))
            favDataHolder.good_validity.setTextColor(context.resources.getColor(R.color.text_999))
            favDataHolder.good_price.setTextColor(context.resources.getColor(R.color.over_time))
            favDataHolder.good_ouponMoney_rl.visibility = View.GONE
            favDataHolder.good_similar_rl.visibility = View.VISIBLE
        }
        favDataHolder.good_price.text = goodsInfo.endprice.toString()
        favDataHolder.good_Oldprice.text = "¥ ${goodsInfo.promotion_price}"
        // Assigning paintFlags replaces all existing flags with the strike-through flag, rather
        // than adding it to them.
        favDataHolder.good_Oldprice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // The handlers are set again on every bind, so each lambda captures the goodsInfo of the
        // current bind. The clicked view's id selects the action.
        RxView.setOnClickListeners({
            when (it.id) {
                R.id.good_ll -> {
                    // Clicks on an expired row (state 1) do nothing here.
                    if (goodsInfo.state == 0) {
                        AppRoute.goodJump(goodsInfo)
                    }
                }
                R.id.good_similar_rl -> {
                    // Opens the goods search route through ARouter, passing the item title as the
                    // "keyword" extra.
                    ARouter.getInstance().build("/meiquan/goodsSearch")
                            .withString("keyword", goodsInfo.title).navigation()
                }
            }
        }, favDataHolder.good_ll, favDataHolder.good_similar_rl)

        // Returning true consumes the long press, so a normal click does not also fire. The
        // listener reports the holder's position at the time of the press, not the position at
        // bind time.
        favDataHolder.good_ll.setOnLongClickListener {
            clickLong.getItemLongClick(getPosition())
            true
        }
    }

    /**
     * With isRecord true, the date row, good_fl and the similar button are shown and the collect
     * frame is hidden. With false, the reverse holds and the coupon box is also shown. setData
     * always passes false.
     */
    private fun isRecordShow(isRecord: Boolean, holder: FavDataHolder) {
        if (isRecord) {
            holder.good_date_ll.visibility = View.VISIBLE
            holder.good_fl.visibility = View.VISIBLE
            holder.good_collect_fl.visibility = View.GONE
            holder.good_similar_rl.visibility = View.VISIBLE
        } else {
            holder.good_date_ll.visibility = View.GONE
            holder.good_fl.visibility = View.GONE
            holder.good_collect_fl.visibility = View.VISIBLE
            holder.good_similar_rl.visibility = View.GONE
            holder.good_ouponMoney_rl.visibility = View.VISIBLE
        }
    }

}
