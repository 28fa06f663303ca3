/*
 * Binds a single header row of three advertisement images for a vlayout DelegateAdapter, reading
 * them from the shared ServerApi.ad.nineAd list at bind time. The LayoutHelper given to the
 * constructor is returned unchanged from onCreateLayoutHelper, so the caller decides where the
 * header sits. The Activity is used both to inflate the row and as the context for ad navigation.
 * Each image view gets a click listener that maps its id back to the list entry it shows.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.http.ServerApi
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

class JiuItemHeaderAdapter(
    private var mHelper: LayoutHelper
    , private var activity: Activity
) : DelegateAdapter.Adapter<JiuItemHeaderAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JiuItemHeaderAdapter.Holder {

        val view: View = LayoutInflater.from(activity).inflate(R.layout.jiu_item_header, parent, false)

        return Holder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {

        return mHelper
    }

    override fun getItemCount(): Int {
        // Always one row, even when no ads are loaded; the row then stays as inflated.
        return 1
    }

    override fun onBindViewHolder(holder: JiuItemHeaderAdapter.Holder, position: Int) {

        // A null ad, a null list or fewer than three entries skips all image binding and attaches
        // no click listeners; entries past index 2 are ignored.
        if (ServerApi.ad != null && ServerApi.ad!!.nineAd != null && ServerApi.ad!!.nineAd!!.size >= 3){

            val jkjAd  = ServerApi.ad!!.nineAd!!

            ImageViewBindings.setImage(holder.headImg0, jkjAd[0].img,null,"fitCenter")
            ImageViewBindings.setImage(holder.headImg1, jkjAd[1].img,null,"fitCenter")
            ImageViewBindings.setImage(holder.headImg2, jkjAd[2].img,null,"fitCenter")

            RxView.setOnClickListeners(object : RxView.Action1{
                override fun onClick(view: View) {
                    val model = when (view.id) {
                        R.id.headImg0 -> {
                            jkjAd[0]
                        }
                        R.id.headImg1 -> {
                            jkjAd[1]
                        }
                        else -> {
                            jkjAd[2]
                        }
                    }

                    AppRoute.adJump(activity, model)
                }
            }, holder.headImg0, holder.headImg1, holder.headImg2)

        }

    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var headImg0: ImageView = itemView.findViewById(R.id.headImg0)
        var headImg1: ImageView = itemView.findViewById(R.id.headImg1)
        var headImg2: ImageView = itemView.findViewById(R.id.headImg2)
    }
}
