/*
 * Binds a list of goods into rows of a vlayout DelegateAdapter, drawing each row in one of three
 * modes chosen by the constructor's type: 1 shows dated history rows, 2 shows rows with a
 * remaining-time badge, and any other value shows rows with a plain end date. onBindViewHolder
 * reads the item at a position and calls isRecordShow to switch the row between the dated frame
 * and the other frame. It then fills the title, validity, price and coupon views from the item's
 * site and state. The update and delete methods swap or shrink the shared data list and send the
 * matching RecyclerView notifications. onViewRecycled clears the Glide image of whichever frame
 * the mode uses.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/**
 * type is fixed for the adapter's life and drives the branch taken in both onBindViewHolder and
 * onViewRecycled; clickLong receives the bound position when a row's main layout is long-pressed.
 */
class MyAboutGoodAdapter(private var type:Int, private var data:ArrayList<GoodsInfoModel>, private var context: Context,
                         private val mHelper: LayoutHelper,private var clickLong:ItemLongClickListener):DelegateAdapter.Adapter<MyAboutGoodAdapter.MyAboutHolder>() {
    /**
     * Holds the add date of the item above the one being bound; it is reassigned on every bind in
     * mode 1, so it carries no state between rows.
     */
    private var addTime:String? = null
    /**
     * Overwritten by each onCreateViewHolder call, so it refers only to the most recently inflated
     * holder.
     */
    lateinit var aboutHolder:MyAboutHolder
    private var deletePosition:Int = 0
    private var holders:MyAboutHolder? = null
    /**
     * The site icon spans are decoded lazily on the first bind and then shared by every row, so
     * their drawable bounds are reset on each bind.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJdSpan: ImageSpan? = null
    private var imageJdMySpan: ImageSpan? = null

    /**
     * Returns the helper passed in, so the owning DelegateAdapter lays this section out with that
     * helper.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * All rows inflate the same layout, because getItemViewType reports one constant type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAboutGoodAdapter.MyAboutHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.about_good_item_holder, parent, false)
        aboutHolder = MyAboutHolder(inflate)
        return aboutHolder
    }

    override fun onBindViewHolder(holder: MyAboutHolder, position: Int) {
        val model = data[position]
        holders = holder
        deletePosition = position
        if (imageTaobaoSpan == null)
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.drawable.taobao))
        if (imageTmallSpan == null)
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.drawable.tmall))
        if (imagePddSpan == null)
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.pdd_icon))
        if (imageJdSpan == null)
            imageJdSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_jd))
        if (imageJdMySpan == null)
            imageJdMySpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_jd_my))
        // The site icon replaces the first leading space of the title, scaled to the line height
        if (model.site == "taobao"){
            // The icon height is the title's line height and the width is that height times the
            // constant, truncated; a line height of 50 px gives bounds of 87 by 50. The two
            // leading spaces give a span over index 0 to 1, which swaps the first space for the
            // icon and keeps the second as a gap before the title.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (holder.good_title.lineHeight * 1.7560975609756098).toInt(), holder.good_title.getLineHeight())
            val spannableString = SpannableString("  " + model.title)
            spannableString.setSpan(imageTaobaoSpan, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.good_title.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else if (model.site == "tmall"){
            imageTmallSpan!!.drawable.setBounds(0, 0, (holder.good_title.lineHeight * 1.7560975609756098).toInt(), holder.good_title.getLineHeight())
            val spannableString = SpannableString("  " + model.title)
            spannableString.setSpan(imageTmallSpan, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.good_title.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else if (model.site == "pdd"){
            imagePddSpan!!.drawable.setBounds(0, 0, (holder.good_title.lineHeight * 1.7560975609756098).toInt(), holder.good_title.getLineHeight())
            val spannableString = SpannableString("  " + model.title)
            spannableString.setSpan(imagePddSpan, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.good_title.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else if (model.site == "jd"){
            imageJdSpan!!.drawable.setBounds(0, 0, (holder.good_title.lineHeight * 1.7560975609756098).toInt(), holder.good_title.getLineHeight())
            val spannableString = SpannableString("  " + model.title)
            spannableString.setSpan(imageJdSpan, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.good_title.setText(spannableString, TextView.BufferType.SPANNABLE)
        }else if (model.site == "jdsale"){
            imageJdMySpan!!.drawable.setBounds(0, 0, (holder.good_title.lineHeight * 1.7560975609756098).toInt(), holder.good_title.getLineHeight())
            val spannableString = SpannableString("  " + model.title)
            spannableString.setSpan(imageJdMySpan, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.good_title.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
        // In mode 1 the dated frame is shown, and state 0 versus state 1 chooses between the
        // coupon block with the end date and the expired mask with the similar-items block. Other
        // state values leave these views as isRecordShow set them.
        if (type == 1){
            isRecordShow(true,holder)
            ImageViewBindings.setImage(holder.good_img, model.pic, null, ImageViewBindings.FIT_CENTER)
            if (model.state == 0){
                holder.good_overDue.visibility = View.GONE
                holder.good_validity.text = "有效期至：${model.formatend}"
                holder.good_price.textColor = context.resources.getColor(R.color.text_price)
                holder.good_ouponMoney_rl.visibility = View.VISIBLE
                holder.good_similar_rl.visibility = View.GONE
                // The coupon amount is truncated toward zero by toInt, so 5.9 is shown as 5.
                holder.good_ouponMoney.text = "${model.coupon_money.toInt()}元券"
            }else if (model.state == 1){
                holder.good_overDue.visibility = View.VISIBLE
                holder.good_validity.text = "已过期"
                holder.good_validity.backgroundColor = context.resources.getColor(R.color.window_color)
                holder.good_validity.textColor = context.resources.getColor(R.color.text_999)
                holder.good_price.textColor = context.resources.getColor(R.color.over_time)
                holder.good_ouponMoney_rl.visibility = View.GONE
                holder.good_similar_rl.visibility = View.VISIBLE
            }
            // Show the date header only when the date differs from the item above it
            if (position == 0){
                if (!TextUtils.isEmpty(model.formataddtime)){
                    addTime = model.formataddtime
                    holder.good_date_ll.visibility = View.VISIBLE
                    holder.good_date.text = model.formataddtime
                    holder.good_no_date.visibility = View.GONE
                    holder.good_have_date.visibility = View.GONE
                }
            }else{
                addTime = data[position - 1].formataddtime
                if (!TextUtils.isEmpty(model.formataddtime)){
                    if (addTime == model.formataddtime){
                        holder.good_date_ll.visibility = View.GONE
                        holder.good_no_date.visibility = View.VISIBLE
                        holder.good_have_date.visibility = View.GONE
                    }else{
                        addTime = model.formataddtime
                        holder.good_date_ll.visibility = View.VISIBLE
                        holder.good_date.text = model.formataddtime
                        holder.good_no_date.visibility = View.GONE
                        holder.good_have_date.visibility = View.VISIBLE
                    }
                }
            }
        }else if (type == 2){
            // Both non-dated modes hide the date header through isRecordShow and show good_no_date
            // on every row except the first.
            isRecordShow(false,holder)
            if (position == 0){
                holder.good_no_date.visibility = View.GONE
                holder.good_have_date.visibility = View.GONE
            }else{
                holder.good_no_date.visibility = View.VISIBLE
                holder.good_have_date.visibility = View.GONE
            }
            ImageViewBindings.setImage(holder.good_collect_img, model.pic, null, ImageViewBindings.FIT_CENTER)
            holder.good_ouponMoney.text = "${model.coupon_money.toInt()}元券"
            if (model.state == 0){
                holder.good_collect_overDue.visibility = View.GONE
                // The result of remainTime decides the badge. An empty result leaves the validity
                // text as it was. A result equal to formatend is drawn in grey as an end date. Any
                // other result is shown in white on the gradient background.
                var remainTime = TimeUtils.remainTime(model.end, model.formatend)
                if (!TextUtils.isEmpty(remainTime)){
                    if (remainTime == model.formatend){
                        holder.good_validity.text = "${model.formatend}到期"
                        holder.good_validity.textColor = context.resources.getColor(R.color.text_999)
                        holder.good_validity.backgroundColor = context.resources.getColor(R.color.window_color)
                    }else{
                        // The gradient drawable replaces the background set by other branches, so
                        // rebinding a recycled view always sets a background explicitly in every
                        // state-0 and state-1 branch.
                        holder.good_validity.background = context.resources.getDrawable(R.drawable.gradient_button_bg_cc)
                        holder.good_validity.textColor = context.resources.getColor(R.color.white)
                        holder.good_validity.text = remainTime
                    }
                }
                holder.good_price.textColor = context.resources.getColor(R.color.text_price)
                holder.good_ouponMoney_rl.visibility = View.VISIBLE
                holder.good_similar_rl.visibility = View.GONE
                holder.good_ouponMoney.text = "${model.coupon_money.toInt()}元券"
            }else if (model.state == 1){
                holder.good_collect_overDue.visibility = View.VISIBLE
                holder.good_validity.text = "已过期"
                holder.good_validity.backgroundColor = context.resources.getColor(R.color.window_color)
                holder.good_validity.textColor = context.resources.getColor(R.color.text_999)
                holder.good_price.textColor = context.resources.getColor(R.color.over_time)
                holder.good_ouponMoney_rl.visibility = View.GONE
                holder.good_similar_rl.visibility = View.VISIBLE
            }
        }else{
            // This fallback mode matches mode 2 except that the validity text always shows the end
            // date, with no remaining-time check.
            isRecordShow(false,holder)
            if (position == 0){
                holder.good_no_date.visibility = View.GONE
                holder.good_have_date.visibility = View.GONE
            }else{
                holder.good_no_date.visibility = View.VISIBLE
                holder.good_have_date.visibility = View.GONE
            }
            ImageViewBindings.setImage(holder.good_collect_img, model.pic, null, ImageViewBindings.FIT_CENTER)
            holder.good_ouponMoney.text = "${model.coupon_money.toInt()}元券"
            if (model.state == 0){
                holder.good_collect_overDue.visibility = View.GONE
                holder.good_validity.text = "${model.formatend}到期"
                holder.good_validity.textColor = context.resources.getColor(R.color.text_999)
                holder.good_validity.backgroundColor = context.resources.getColor(R.color.window_color)
                holder.good_price.textColor = context.resources.getColor(R.color.text_price)
                holder.good_ouponMoney_rl.visibility = View.VISIBLE
                holder.good_similar_rl.visibility = View.GONE
                holder.good_ouponMoney.text = "${model.coupon_money.toInt()}元券"
            }else if (model.state == 1){
                holder.good_collect_overDue.visibility = View.VISIBLE
                holder.good_validity.text = "已过期"
                holder.good_validity.backgroundColor = context.resources.getColor(R.color.window_color)
                holder.good_validity.textColor = context.resources.getColor(R.color.text_999)
                holder.good_price.textColor = context.resources.getColor(R.color.over_time)
                holder.good_ouponMoney_rl.visibility = View.GONE
                holder.good_similar_rl.visibility = View.VISIBLE
            }
        }
        // Prices are set after the mode branches, so they apply in every mode. The old price gets
        // a strike-through paint flag, which replaces any other paint flags on that view.
        holder.good_price.setText("${model.endprice}")
        holder.good_Oldprice.setText("¥ ${model.promotion_price}")
        holder.good_Oldprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        // One click handler, built around this row's model, is attached to both the main layout
        // and the similar-items block.
        RxView.setOnClickListeners(MyAboutGoodAdapterOnBindViewHolderClosure(model), holder.good_ll, holder.good_similar_rl)
        // The listener captures the position from this bind, and returning true marks the long
        // press as consumed.
        holder.good_ll.setOnLongClickListener( object:View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                if (clickLong != null)
                    clickLong.getItemLongClick(position)
                return true
            }
        })
    }

    /**
     * Every row reports the same enum ordinal, so all rows come from one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.MyAboutGoodAdapter.ordinal
    }
    
    /**
     * Meant for appends: the list must already hold the old items followed by size new ones. For
     * example, 10 old items plus 10 new ones give a size of 20, so rows 10 to 19 are announced as
     * inserted.
     */
    fun update(data:ArrayList<GoodsInfoModel>, size:Int){
        this.data = data
        notifyItemRangeInserted(data.size - size, size)
    }

    /**
     * Replaces the list and redraws every row, for changes that are not a plain append.
     */
    fun update(data:ArrayList<GoodsInfoModel>){
        this.data = data
        notifyDataSetChanged()
    }
    
    /**
     * Removes the item from the list this adapter shares with its caller and announces only that
     * removal, so later rows shift up without a full rebind. The position must lie within the
     * list, or the lookup throws.
     */
    fun delete(position: Int){
        data.remove(data[position])
        notifyItemRemoved(position)
    }

    /**
     * Looks up every child view once per inflated row so that binds do not search the view tree
     * again; each id must exist in the item layout.
     */
    inner class MyAboutHolder(itemView: View):RecyclerView.ViewHolder(itemView){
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
    }

    /**
     * Cancels or clears the Glide load on the image view used in this mode (good_img in mode 1,
     * good_collect_img otherwise), so a reused row cannot show the previous item's picture.
     */
    override fun onViewRecycled(holder: MyAboutHolder) {
        super.onViewRecycled(holder)
        if (type == 1){
            if (holder != null) {
                Glide.with(holder.good_img.context).clear(holder.good_img)
            }
        }else{
            if (holder != null) {
                Glide.with(holder.good_collect_img.context).clear(holder.good_collect_img)
            }
        }
    }


    /**
     * Switches between the dated frame with the similar-items block (true) and the other frame
     * with the coupon block (false). Callers then override single views, for example the state-1
     * branches reshow the similar-items block.
     */
    private fun isRecordShow(isRecord:Boolean,holder:MyAboutHolder){
        if (isRecord){
            holder.good_date_ll.visibility = View.VISIBLE
            holder.good_fl.visibility = View.VISIBLE
            holder.good_collect_fl.visibility = View.GONE
            holder.good_similar_rl.visibility = View.VISIBLE
        }else{
            holder.good_date_ll.visibility = View.GONE
            holder.good_fl.visibility = View.GONE
            holder.good_collect_fl.visibility = View.VISIBLE
            holder.good_similar_rl.visibility = View.GONE
            holder.good_ouponMoney_rl.visibility = View.VISIBLE
        }
    }
}
