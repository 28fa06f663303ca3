/*
 * Binds a list of CollageDataModel entries into rows of a vlayout DelegateAdapter section, and
 * lays the section out with the LayoutHelper passed in. onBindViewHolder reads one model and puts
 * a site-specific icon span in front of its title. It also fills the price, coupon and estimate
 * fields, and sends row and share taps to ARouter routes keyed by the model's id. The three icon
 * spans are built on the first bind and reused for every later row. Callers swap in a new list
 * through either update overload, and recycled rows drop their Glide image load.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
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
import com.ixsato.android.model.CollageDataModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

class CollageAdapter(
    private val context: Context
    , private var data: ArrayList<CollageDataModel>
    , private val mHelper: LayoutHelper
) :
    DelegateAdapter.Adapter<CollageAdapter.CollageHolder>() {
    /**
     * Cached title icons, one per known site value; each stays null until the first
     * onBindViewHolder call decodes its bitmap, so resources are decoded once per adapter rather
     * than once per row.
     */
    private var imageJdMySpan: ImageSpan? = null
    private var imageJdSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollageHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.collage_data_adapter, parent, false)
        return CollageHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * DelegateAdapter asks for this helper to place the section's rows; the same instance given to
     * the constructor is returned each time.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: CollageHolder, position: Int) {
        val model = data[position]

        // These null checks make the three spans lazy singletons, which is why the later !!
        // dereferences inside the site branches hold.
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(context,
                BitmapFactory.decodeResource(context.resources,
                    R.mipmap.pdd_icon))
        }
        if (imageJdSpan == null) {
            imageJdSpan = ImageSpan(context,
                BitmapFactory.decodeResource(context.resources,
                    R.mipmap.icon_jd))
        }

        if (imageJdMySpan == null) {
            imageJdMySpan = ImageSpan(context,
                BitmapFactory.decodeResource(context.resources,
                    R.mipmap.icon_jd_my))
        }
        if (model.site == "pdd") {
            val drawable = imagePddSpan!!.drawable
            // The icon height matches the title's line height and its width is that height times a
            // fixed factor, truncated: a 50-pixel line gives an 87-by-50 icon.
            drawable.setBounds(0, 0,
                (holder.titleTv.lineHeight * 1.7560975609756098).toInt(),
                holder.titleTv.lineHeight)
            // The title is prefixed with two spaces; the span covers only index 0, so the first
            // space is drawn as the icon and the second stays as a gap before the text.
            val string = SpannableString("  " + model.title)
            string.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.titleTv.setText(string, TextView.BufferType.SPANNABLE)

        } else if (model.site == "jd") {
            val drawable = imageJdSpan!!.drawable
            drawable.setBounds(0, 0,
                (holder.titleTv.lineHeight * 1.7560975609756098).toInt(),
                holder.titleTv.lineHeight)
            val string = SpannableString("  " + model.title)
            string.setSpan(imageJdSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.titleTv.setText(string, TextView.BufferType.SPANNABLE)
        } else if (model.site == "jdsale") {
            val drawable = imageJdMySpan!!.drawable
            drawable.setBounds(0, 0,
                (holder.titleTv.lineHeight * 1.7560975609756098).toInt(),
                holder.titleTv.lineHeight)
            val string = SpannableString("  " + model.title)
            string.setSpan(imageJdMySpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.titleTv.setText(string, TextView.BufferType.SPANNABLE)
        }

        // The row image is loaded through the shared binding helper; onViewRecycled later clears
        // this same ImageView.
        ImageViewBindings.setImage(holder.img, model.pic, null, "")
        // This is the only call to isStart and it passes false, so every row shows the coupon
        // block and hides the discount block.
        isStart(holder, false)
        holder.onPonMoneyRl.backgroundDrawable =
            context.resources.getDrawable(R.drawable.gradient_button_bg_c2)
        holder.priceTv.textColor = context.resources.getColor(R.color.flash_35)
        holder.operate.visibility = View.GONE
        // The coupon label is a fixed prefix, then coupon_money, then a fixed suffix.
        holder.onPonMoneyTv.text = "\u9886\u52b5\u51cf" + model.coupon_money + "\u5143"
        holder.priceTv.text = "\u00a5 " + model.endprice
        // The divider is hidden only under the final row: with five items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == data.size - 1) {
            holder.flashDivider.visibility = View.GONE
        } else {
            holder.flashDivider.visibility = View.VISIBLE
        }
        // When no user is set, tvYugu is left untouched. Otherwise agents (isAgent above zero) see
        // agent_money and everyone else sees gain_integral.
        if (ServerApi.userInfo != null) {
            if (ServerApi.userInfo!!.isAgent > 0) {
                holder.tvYugu.text = model.agent_money
            } else {
                holder.tvYugu.text = model.gain_integral
            }
        }

        // One listener serves both flashLl and shareLl and branches on the clicked view's id. Both
        // routes pass isAliMaMa 2 for the pdd site and 3 for any other site.
        RxView.setOnClickListeners(RxView.Action1 {
            when (it.id) {
                R.id.flash_ll -> {
                    if (model.site == "pdd") {
                        ARouter.getInstance()
                            .build("/meiquan/goodsDetail")
                            .withString("id", model.id)
                            .withInt("isAliMaMa", 2)
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/meiquan/goodsDetail")
                            .withString("id", model.id)
                            .withInt("isAliMaMa", 3)
                            .navigation()
                    }

                }
                R.id.llShare -> {
                    if (model.site == "pdd") {
                        ARouter.getInstance()
                            .build("/meiquan/share")
                            .withString("id", model.id)
                            .withInt("isAliMaMa", 2)
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/meiquan/share")
                            .withString("id", model.id)
                            .withInt("isAliMaMa", 3)
                            .navigation()
                    }
                }
            }
        }, holder.flashLl, holder.shareLl)
    }

    /**
     * Glide.clear cancels any pending load for the row's ImageView and releases its image before
     * the holder is reused.
     */
    override fun onViewRecycled(holder: CollageHolder) {
        super.onViewRecycled(holder)
        holder?.img?.let {
            Glide.with(it.context).clear(it)
        }
    }


    /**
     * Replaces the list reference and redraws every row; use this when items were removed or
     * reordered.
     */
    fun update(data: ArrayList<CollageDataModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Expects the new list to be the old one with size items appended. A 30-item list with size 10
     * reports an insertion of 10 items starting at position 20.
     */
    fun update(data: ArrayList<CollageDataModel>, size: Int) {
        this.data = data
        notifyItemRangeInserted(data.size - size, size)
    }

    /** Shows the discount block when started, otherwise the coupon block. */
    private fun isStart(holder: CollageHolder, start: Boolean) {
        if (start) {
            holder.discountRl.visibility = View.VISIBLE
            holder.onPonMoneyRl.visibility = View.GONE
        } else {
            holder.discountRl.visibility = View.GONE
            holder.onPonMoneyRl.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up each child view once when the row is created, so binding does not repeat
     * findViewById.
     */
    inner class CollageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flashLl: LinearLayout = itemView!!.findViewById(R.id.flash_ll)
        var shareLl: LinearLayout = itemView!!.findViewById(R.id.llShare)
        var img: ImageView = itemView!!.findViewById(R.id.img)
        var operate: ImageView = itemView!!.findViewById(R.id.operate)
        var titleTv: TextView = itemView!!.findViewById(R.id.titleTv)
        var tvYugu: TextView = itemView!!.findViewById(R.id.tvYugu)
        var discountRl: RelativeLayout = itemView!!.findViewById(R.id.discountRl)
        var discountTv: TextView = itemView!!.findViewById(R.id.discountTv)
        var onPonMoneyRl: RelativeLayout = itemView!!.findViewById(R.id.onPonMoneyRl)
        var onPonMoneyTv: TextView = itemView!!.findViewById(R.id.onPonMoneyTv)
        var priceTv: TextView = itemView!!.findViewById(R.id.priceTv)
        var flashDivider: View = itemView!!.findViewById(R.id.flash_divider)
    }

}
