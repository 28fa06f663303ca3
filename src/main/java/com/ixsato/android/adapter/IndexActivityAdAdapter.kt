/*
 * Builds one home-page block from an ActivityAdBean: a titled icon grid, a top ad image and two
 * image grids, each with its own background. Holder looks up the seven views once.
 * onBindViewHolder fills each part only when its list in data is non-empty. For a grid, the first
 * item's bg_data starting with "http" is loaded as an image, and any other non-empty value is
 * parsed as a color. Clicks pass the matching item to AppRoute.adJump.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.ActivityAdBean
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.ui.customview.MyGridView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import android.widget.ImageView

class IndexActivityAdAdapter(private var context: Context, private val data: ActivityAdBean)
    : DelegateAdapter.Adapter<IndexActivityAdAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.index_activity_ad_adapter, parent, false))
    }

    /**
     * SingleLayoutHelper lays out one item, which matches getItemCount.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
      return SingleLayoutHelper()
    }
    /**
     * Every position reports the same enum ordinal, so the DelegateAdapter can keep this block's
     * holders apart from other sections' view types.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexActivityAdAdapter.ordinal
    }
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val indexNav = data.indexNav
        if(indexNav.size > 0){
            // Images and titles are taken in list order, so grid position i shows indexNav[i],
            // which the item click handler at the end relies on.
            val c5 = indexNav.map { it.img } as ArrayList<String>
            val c5T = indexNav.map { it.title } as ArrayList<String>
            holder.gvColumns5.adapter = DrawableTopAdapter(context, c5, c5T, isUrlImg = true, imgHeight = 45f, textColor = R.color.white)
            holder.gvColumns5.clearFocus()
            var param = holder.ivBgC5.layoutParams;
            // The background keeps a width-to-height ratio of 2.48: on a 1080 px wide screen, 1080
            // / 2.48 = 435.48, truncated to 435.
            param.height = (Util.getScreenWidth(context) / 2.48).toInt()
            holder.ivBgC5.layoutParams = param;
            val text = indexNav[0].bg_data
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // nothing here catches it.
            if (text.isNotEmpty()) {
                if (text.startsWith("http")) {
                    ImageViewBind.setImage(context,holder.ivBgC5,text,imageOption = "fitCenter")
                } else
                    holder.ivBgC5.setBackgroundColor(Color.parseColor(text));
            }
        }
        if(data.indexAdTop.size > 0){
            // 加载 gif 进行限制
            if((data.indexAdTop.get(0) as AdItemBean).img.contains(".gif")){
                ImageViewBind.setImageWithHeight(context,holder.ivCenterImage,(data.indexAdTop.get(0) as AdItemBean).img,Util.getScreenWidth(context),"gif");
            }else{
                ImageViewBind.setImageWithHeight(context,holder.ivCenterImage,(data.indexAdTop.get(0) as AdItemBean).img,Util.getScreenWidth(context),"fitCenter");
            }
            RxView.setOnClickListeners({
                AppRoute.adJump(data.indexAdTop.get(0) as AdItemBean)
            },holder.ivCenterImage)
        }
        val indexAd = data.indexAd
        if(indexAd.size > 0){
            // Sets the item size for the two-column grid: screen width minus 17 dp of spacing,
            // halved, then divided by 2.565. With 1080 px and a 51 px margin that is about 1029 /
            // 2 / 2.565 ≈ 200.
            val s2 = (Util.getScreenWidth(context)-DisplayUtils.dp2px(context,17f))/2/2.565f
            val val_c2 = indexAd.map{it.img} as ArrayList<String>
            holder.gvColumns2.adapter = DrawableAdapter(context,val_c2,s2)
            val text = indexAd[0].bg_data
            if (text.isNotEmpty()) {
                if (text.startsWith("http")) {
                    ImageViewBind.setImage(context,holder.ivBgC2,text,imageOption = "fitCenter")
                } else
                    holder.ivBgC2.setBackgroundColor(Color.parseColor(text));
            }
        }
        val indexAdButton = data.indexAdButton
        if(indexAdButton.size > 0){
            // The four-column grid uses the same rule with 25 dp of spacing and a 0.6389 ratio:
            // (1080 − 75) / 4 / 0.6389 ≈ 393.
            val s4 = (Util.getScreenWidth(context)-DisplayUtils.dp2px(context,25f))/4/0.6389f
            val val_c4 = indexAdButton.map{it.img} as ArrayList<String>
            holder.gvColumns4.adapter = DrawableAdapter(context,val_c4,s4)
            val text = indexAdButton[0].bg_data
            if (text.isNotEmpty()) {
                if (text.startsWith("http")) {
                    ImageViewBind.setImage(context,holder.ivBgC4,text,imageOption = "fitCenter")
                } else
                    holder.ivBgC4.setBackgroundColor(Color.parseColor(text));
            }
        }
        // Each lambda indexes the same list that filled its grid, so a clicked position maps
        // straight to its ad item.
        RxView.setOnItemClickListeners({AppRoute.adJump(indexNav[it])},holder.gvColumns5)
        RxView.setOnItemClickListeners({AppRoute.adJump(indexAd[it])},holder.gvColumns2)
        RxView.setOnItemClickListeners({AppRoute.adJump(indexAdButton[it])},holder.gvColumns4)

    }

    /**
     * The whole block is one RecyclerView item.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Finds the seven views once per holder, so each bind reuses them rather than searching the
     * layout again.
     */
    inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView){
        val gvColumns5 : MyGridView
        val gvColumns2 : MyGridView
        val gvColumns4 : MyGridView
        val ivBgC5 : ImageView
        val ivBgC2 : ImageView
        val ivBgC4 : ImageView
        val ivCenterImage : ImageView
        init {
            gvColumns5 = itemView.findViewById(R.id.gvColumns5)
            gvColumns2 = itemView.findViewById(R.id.gvColumns2)
            gvColumns4 = itemView.findViewById(R.id.gvColumns4)
            ivBgC5 = itemView.findViewById(R.id.ivBgC5)
            ivBgC2 = itemView.findViewById(R.id.ivBgC2)
            ivBgC4 = itemView.findViewById(R.id.ivBgC4)
            ivCenterImage = itemView.findViewById(R.id.ivCenterImage)
        }

    }

}
