/*
 * Lists GoodsInfoBean items as one vlayout DelegateAdapter section, each with a title and a
 * selection icon. The icon reflects the bean's isChoosed flag. A tap on the icon only reports the
 * row's position through OnItemClickFace, because this adapter never changes isChoosed itself. A
 * change appears only after the listener edits the data and the list is passed back through
 * update, which redraws all rows. The section's arrangement comes from the LayoutHelper given to
 * the constructor, and all four fields are set only there.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.face.OnItemClickFace

class VideoReportAdapter : DelegateAdapter.Adapter<VideoReportAdapter.VideoReportHolder> {

    var context: Context

    var data: ArrayList<GoodsInfoBean>

    var mHelper: LayoutHelper

    var face: OnItemClickFace

    constructor(context: Context, data: ArrayList<GoodsInfoBean>
                , mHelper: LayoutHelper
                , face: OnItemClickFace) : super() {
        this.context = context
        this.data = data
        this.mHelper = mHelper
        this.face = face
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoReportHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.adapter_video_report, parent, false)

        return VideoReportHolder(view)
    }

    override fun getItemCount(): Int {

        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: VideoReportHolder, position: Int) {

        val bean = data[position]
        // Both branches set an image so a reused holder never keeps the icon of the item it showed
        // before.
        if (bean.isChoosed) {
            holder.ivChoice.setImageResource(R.mipmap.icon_video_select)
        } else {
            holder.ivChoice.setImageResource(R.mipmap.icon_video_unselect)
        }
        holder.tvTitle.text = bean.title

        // A new listener is attached on every bind. It passes the position captured at that bind,
        // for example 3 for the fourth row, not the bean.
        holder.ivChoice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                face.onItemClick(position)

            }
        })
    }

    /**
     * Replaces the list reference and redraws every row, which is how a selection change made by
     * the listener becomes visible.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Declared as a nested class, not inner, so the holder keeps no reference to the adapter.
     */
    class VideoReportHolder : RecyclerView.ViewHolder {
        var ivChoice: ImageView
        var tvTitle: TextView

        constructor(itemView: View) : super(itemView) {
            ivChoice = itemView.findViewById(R.id.ivChoice)
            tvTitle = itemView.findViewById(R.id.tvTitle)
        }

    }

}
