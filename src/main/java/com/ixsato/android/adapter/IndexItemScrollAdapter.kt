/*
 * Renders one block of a vlayout page that holds three things: a background chosen from the first
 * item's bg_data, a horizontally scrolling two-row grid of menu entries with a progress bar
 * tracking the scroll, and an optional strip that flips through small-ad titles. All the work
 * happens in onBindViewHolder, which reads the views cached by IndexItemScrollHolder. Because
 * getItemCount is fixed at 1, the whole data and smallAd lists appear inside that single row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.ui.customview.ScrollProgressbar
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class IndexItemScrollAdapter(private var context: Context, private var data: ArrayList<AdItemBean>, private val smallAd: ArrayList<AdItemBean>, private val marginTop: Int) : DelegateAdapter.Adapter<IndexItemScrollAdapter.IndexItemScrollHolder>() {
    /**
     * Reassigned on every bind, so it only holds the layout manager from the latest binding.
     */
    private lateinit var manager: GridLayoutManager
    /**
     * Inflated without attaching to parent, so the parent only supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexItemScrollHolder {
        return IndexItemScrollHolder(LayoutInflater.from(context).inflate(R.layout.index_item_scroll_adapter, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        return layoutHelper
    }

    /**
     * Every position returns the same type, the ordinal of IndexItemScrollAdapter in
     * AdapterItemType, which keeps this block's holders apart from those of other delegate
     * adapters.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexItemScrollAdapter.ordinal
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: IndexItemScrollHolder, position: Int) {
        // The background depends only on data[0].bg_data. If it is empty, a split colour is used
        // with a white rounded content box. If it starts with "#", it is parsed as a colour and
        // the content is transparent. Otherwise it is loaded as an image with fitCenter. For
        // example, "#FF0000" paints the background red, but a malformed value such as "#12" makes
        // Color.parseColor throw IllegalArgumentException.
        if (data[0].bg_data.isEmpty()){
            holder.imgeBg.setImageResource(R.color.split)
            holder.llContent.setBackgroundResource(R.drawable.corner_white_bg_c7)
        }else if (data[0].bg_data.startsWith("#")){
            if (data[0].bg_data.isNotEmpty()) {
                holder.imgeBg.setBackgroundColor(Color.parseColor(data[0].bg_data))
            }
            holder.llContent.setBackgroundResource(R.color.transparent)
        }else{
            holder.llContent.setBackgroundResource(R.color.transparent)
            ImageViewBind.setImage(context, holder.imgeBg, data[0].bg_data, null, "fitCenter")
        }

        // With span count 2 and horizontal orientation, items fill two rows and extend sideways,
        // so ten entries make five columns.
        manager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        holder.recyclerView.layoutManager = manager
        // The grid gets the whole data list, not only data[0], plus a size of 40 converted by
        // DisplayUtils.dp2px.
        val adapter = MenuRecycleAdapter(data, DisplayUtils.dp2px(context,40f), context)

        holder.recyclerView.adapter = adapter


        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val computeHorizontalScrollExtent = holder.recyclerView.computeHorizontalScrollExtent()// 当前屏幕显示的区域宽度
                val computeHorizontalScrollRange = holder.recyclerView.computeHorizontalScrollRange() // 整个recyclerView宽度
                val computeHorizontalScrollOffset = holder.recyclerView.computeHorizontalScrollOffset() // 当前屏幕之前滑过的距离

                // When the visible extent equals the full range, everything fits on screen and
                // there is nothing to track, so the bar is hidden.
                if (computeHorizontalScrollExtent == computeHorizontalScrollRange) {
                    holder.progress.visibility = View.GONE
                } else {
                    holder.progress.visibility = View.VISIBLE
                }
                // The maximum is the scrollable distance. With a range of 1500 and an extent of
                // 1000 it is 500, so an offset of 250 shows the bar half filled.
                holder.progress.maxValue = (computeHorizontalScrollRange - computeHorizontalScrollExtent).toFloat() // 最大值
                // A zero dx resets the value to 0. Scrolling in either direction sets it to the
                // absolute offset, so both later branches give the same result.
                if (dx == 0) {
                    holder.progress.value = 0f
                } else if (dx > 0) {
                    holder.progress.value = computeHorizontalScrollOffset.toFloat()
                } else if (dx < 0) {
                    holder.progress.value = computeHorizontalScrollOffset.toFloat()
                }
            }
        })

        holder.progress.bgColor = ContextCompat.getColor(context, R.color.split)
        holder.progress.valueColor = ContextCompat.getColor(context, R.color.them_ff1951)
        holder.progress.setBgPadding(5,5)
        holder.progress.setValuePadding(5,5)
        holder.progress.valueWidth = 40
        // The bar height is written straight into its existing layout params.
        holder.progress.layoutParams.height=DisplayUtils.dp2px(context,6.5f)
        // With no small ads, the whole ad strip is hidden.
        if (smallAd.size==0){
            holder.llSmallAd.visibility=View.GONE
        }else{
            holder.viewFlipper.setInAnimation(context, R.anim.flipper_into)
            holder.viewFlipper.setOutAnimation(context, R.anim.flipper_out)
            // Clearing first means a rebind replaces the titles instead of appending a second
            // copy.
            holder.viewFlipper.removeAllViews()
            for (i in smallAd.indices) {
                val textView = TextView(context)
                // The value -1 is MATCH_PARENT for both dimensions, so each title fills the
                // flipper.
                textView.layoutParams = LinearLayout.LayoutParams(-1, -1)
                textView.setTextColor(Color.parseColor("#121212"))
                textView.textSize = 12f
                textView.setSingleLine()
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.text = smallAd[i].title
                // The closure captures i, so each title's click passes its own ad to
                // AppRoute.adJump.
                RxView.setOnClickListeners(object : RxView.Action1 {
                    override fun onClick(v: View) {
                        AppRoute.adJump(smallAd[i])
                    }
                },
                        textView)
                holder.viewFlipper.addView(textView)
            }
            // Titles switch every 5000 ms, using the in and out animations set above.
            holder.viewFlipper.setFlipInterval(5000)
            holder.viewFlipper.startFlipping()
        }
    }

    /**
     * Fixed at one row, whatever the sizes of data and smallAd.
     */
    override fun getItemCount(): Int {
        return 1
    }
    /**
     * Looks up the views once when the holder is created, so each bind reuses them.
     */
    class IndexItemScrollHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        val progress: ScrollProgressbar= itemView.findViewById(R.id.progress)
        val llSmallAd: LinearLayout = itemView.findViewById(R.id.llSmallAd)
        val viewFlipper: ViewFlipper = itemView.findViewById(R.id.viewFlipper)
        val imgeBg:ImageView=itemView.findViewById(R.id.imgeBg)
        val llContent: LinearLayout= itemView.findViewById(R.id.llContent)
    }
}
