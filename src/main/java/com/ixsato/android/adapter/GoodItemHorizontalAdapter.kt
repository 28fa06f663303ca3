/*
 * Binds a list of goods into horizontal product cards for a vlayout DelegateAdapter, using the
 * layout helper supplied by the caller. Each bind fills the card with the image, a title prefixed
 * by a marketplace icon, prices, coupon, sales, an earnings figure that depends on the logged-in
 * user, an album count and, in ranking mode, a rank badge. The two icon spans are created lazily
 * once and shared by every row, so their bounds are reset on each bind. Clicks on the content or
 * share area route to the goods page or the share screen. `updata` swaps the list, and recycling
 * clears the row's pending image load.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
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
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.ui.customview.DrawText
import com.ixsato.android.views.RankingView

/**
 * isRanking switches the rank column on for every row, and mHelper is handed to vlayout unchanged.
 */
class GoodItemHorizontalAdapter(
        private var data: ArrayList<GoodsInfoModel>,
        private var context: Context,
        private var mHelper: LayoutHelper,
        private var isRanking: Boolean
) :
        DelegateAdapter.Adapter<GoodItemHorizontalAdapter.Holder>() {
    /**
     * Shared by all rows; the drawable bounds are overwritten on each bind from the current row's
     * line height.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null

    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.goods_item_horizontal, parent, false)
        return if (view != null) {
            Holder(view)
        } else {
            super.createViewHolder(parent, viewType) as Holder
        }
    }


    /**
     * Looks up every child view once per inflated card, so later binds reuse these references.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivGoodImg: ImageView = itemView.findViewById(R.id.ivGoodImg)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        var tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
        var tvSell: TextView = itemView.findViewById(R.id.tvSell)
        var tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        var tvAlbum: TextView = itemView.findViewById(R.id.tvAlbum)
        var rlRankLayout: RelativeLayout = itemView.findViewById(R.id.rlRankLayout)
        var rlRankText: RelativeLayout = itemView.findViewById(R.id.rlRankText)
        var rankImg: ImageView = itemView.findViewById(R.id.rankImg)
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        var llShare: LinearLayout = itemView.findViewById(R.id.llShare)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder == null) {
            return
        }
        // Position must lie within the current list, or the list access throws.
        val model = data[position]
        ImageViewBindings.setImage(holder.ivGoodImg, model.pic, null, ImageViewBindings.FIT_CENTER)

        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.drawable.taobao))
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.drawable.tmall))
        }
        if (model.site == "taobao") {
            // Sizes the icon to one text line high and the line height times a fixed factor wide,
            // e.g. a line height of 40 px gives a width of 70 px.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            // The two leading spaces let the span replace the first character with the icon while
            // the second keeps a gap before the title.
            val string = SpannableString("  " + model.title)
            string.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        } else if (model.site == "tmall") {
            imageTmallSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            val string = SpannableString("  " + model.title)
            string.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        }

        // The final price is shown as the raw number with no currency sign, unlike the old price
        // below.
        holder.tvPrice.setText("" + model.endprice)
        // Assigning replaces all paint flags with strike-through alone.
        holder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvOldPrice.text = "\u00a5" + model.promotion_price
        // The old price is hidden once the final price reaches 1000, e.g. 999 shows it and 1000
        // hides it.
        if (model.endprice >= 1000) {
            holder.tvOldPrice.visibility = View.GONE
        } else {
            holder.tvOldPrice.visibility = View.VISIBLE
        }
        // A coupon of zero or less shows a fixed label; otherwise the amount is truncated to an
        // integer, e.g. 5.9 shows 5.
        if (model.coupon_money <= 0) {
            holder.tvCouponMoney.text = "立即抢购"
        } else {
            holder.tvCouponMoney.text = "" + model.coupon_money.toInt() + "元券"
        }
        holder.tvSell.text = "销量 " + model.formatvolume
        // With no user info the text keeps whatever it held before; agents (isAgent above 0) see
        // agent_money, everyone else gain_integral.
        if (ServerApi.userInfo != null) {
            if (ServerApi.userInfo!!.isAgent > 0) {//合伙人
                holder.tvYugu.text = model.agent_money
            } else {
                holder.tvYugu.text = model.gain_integral
            }
        }

        //商品专辑
        if (model.isAlbum > 0) {
            holder.tvAlbum.text = "共 " + model.goodsnum + " 件"
            holder.tvAlbum.visibility = View.VISIBLE
        } else {
            holder.tvAlbum.visibility = View.GONE
        }

        // Walks from the last child down so each removal does not shift the children still to be
        // checked, dropping the views added by an earlier bind of this recycled holder.
        for (i in holder.rlRankText.childCount - 1 downTo 0) {
            val child = holder.rlRankText.getChildAt(i)
            if (child is RankingView || child is DrawText) holder.rlRankText.removeViewAt(i)
        }
        val rankingView = RankingView(context)
        holder.rlRankText.addView(rankingView)
        val drawText = DrawText(context)
        drawText.textSize = 11f
        drawText.setTextColor(Color.WHITE)
        // The number label is 72 px wide, centred and drawn rotated via setDegrees(315).
        drawText.width = 72
        drawText.gravity = Gravity.CENTER
        drawText.setDegrees(315)
        holder.rlRankText.addView(drawText)
        if (isRanking) {
            holder.rlRankLayout.visibility = View.VISIBLE
        } else {
            holder.rlRankLayout.visibility = View.GONE
        }
        // The first three positions show an image badge; later positions show the rotated
        // one-based number, e.g. position 3 shows 4.
        if (position < 3 && isRanking) {
            when (position) {
                0 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_one)
                1 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_two)
                2 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_three)
            }
            holder.rlRankText.visibility = View.GONE
            holder.rankImg.visibility = View.VISIBLE
        } else if (position >= 3 && isRanking) {
            drawText.text = "   " + (position + 1) + "   "
            holder.rlRankText.visibility = View.VISIBLE
            holder.rankImg.visibility = View.GONE
        }

        // One listener serves both the content and share areas, told apart by view id.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.llContent -> {
                        // Converts the model into a bean through GoodItemAdapter.toBeans and hands
                        // it to AppRoute.goodsJump.
                        AppRoute.goodsJump(GoodItemAdapter.toBeans(listOf(model))[0])
                    }
                    R.id.llShare -> {
                        // Opens the share route through ARouter, passing the goods id as a string
                        // and the isAliMaMa flag.
                        val rePost = ARouter.getInstance().build("/meiquan/share")
                        rePost.withString("id", model.id.toString())
                        rePost.withInt("isAliMaMa", model.isAliMaMa).navigation()
                    }
                }
            }
        }, holder.llContent, holder.llShare)
    }

    /**
     * Replaces the list reference and rebinds every row, since no finer change is reported.
     */
    fun updata(data: ArrayList<GoodsInfoModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Clearing through Glide cancels any pending load for this image view and releases its image
     * before the holder is reused.
     */
    override fun onViewRecycled(holder: Holder) {
        if (holder != null) {
            Glide.with(context).clear(holder.ivGoodImg)
        }
        super.onViewRecycled(holder)
    }
}
