/*
 * Shows a row of advert images, sizing each one so its width follows the advert's aspect ratio at
 * the layout's height. Each image is loaded with a gray placeholder and gets a 3 rounding. A tap
 * hands the bound advert to AppRoute.adJump with the activity. The list passed to the constructor
 * is the only data source.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.R
import com.ixsato.android.model.AdItemModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.views.RoundImageView

import java.util.ArrayList

/**
 * desc    : ImageAdapter
 */

class AdvertImgAdapter(
    private var context: Context, private var activity: Activity, private var data: ArrayList<AdItemModel>
) : RecyclerView.Adapter<AdvertImgAdapter.AdvertItemHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvertItemHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.collage_ad_img, parent, false)
        return AdvertItemHolder(view)
    }
    override fun getItemCount() = data.size
    override fun onBindViewHolder(holder: AdvertItemHolder, position: Int) {
        var advertModel = data[position]
        var layParams = holder.ivImg.layoutParams
        // Holds the image view's layout height, which stays fixed while the width is derived from
        // it.
        var itemWidth = layParams.height
        var widdY = advertModel.width / advertModel.height
        // Width follows the advert's aspect ratio: a 400 by 200 advert in a view 100 high gives
        // 100 × 2 = 200.
        var thisViewWidth = itemWidth * (widdY)
        // Adverts whose sub_title is "0" get 2 extra pixels, so the example above becomes 202.
        if(advertModel.sub_title == "0"){
            layParams.width = (thisViewWidth+2).toInt()
        }else{
            layParams.width = (thisViewWidth).toInt()
        }
        holder.ivImg.layoutParams = layParams
        holder.ivImg.setCurrRound(3)
        ImageViewBindings.setImage(
            holder.ivImg, advertModel.img,
            context.resources.getDrawable(R.drawable.circle_gray_bg), ""
        )
        // The listener captures this row's model, and a recycled holder gets a new listener for
        // its current advert on each bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                AppRoute.adJump(activity, advertModel)
            }
        }, holder.ivImg)
    }
    inner class AdvertItemHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var ivImg: RoundImageView = itemview.findViewById(R.id.ivImg)
    }
}
