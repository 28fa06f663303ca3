/*
 * Shows CollegeBean entries as a vertical vlayout section, with each row giving the title, learner
 * count, share and favourite counts, and the date it was added. A row whose bean has isPlay set
 * gets a theme-coloured title and a pause icon; any other row gets a black title and a play icon.
 * A row tap is passed to PopClickFace, and only the position argument carries information. update
 * swaps in a new list and redraws every row, so callers change which row looks active by editing
 * the beans and calling update.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util

class BcVoiceCatalogAdapter(
    var conetxt: Context,
    var data: ArrayList<CollegeBean>,
    var face: PopClickFace
) : DelegateAdapter.Adapter<BcVoiceCatalogAdapter.BcVoiceCatalogHoler>() {

    private var isPlay: Boolean = true

    class BcVoiceCatalogHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var ivPlay: ImageView = itemView.findViewById(R.id.ivPlay)
        var tvHear: TextView = itemView.findViewById(R.id.tvHear)
        var tvShare: TextView = itemView.findViewById(R.id.tvShare)
        var tvFav: TextView = itemView.findViewById(R.id.tvFav)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var vDiver: View = itemView.findViewById(R.id.vDiver)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BcVoiceCatalogHoler {
        return BcVoiceCatalogHoler(
            LayoutInflater.from(conetxt)
                .inflate(R.layout.adapter_pop_bc_voice_catelog, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BcVoiceCatalogHoler, position: Int) {
        val bean = data[position]
        holder.tvTitle.text = bean.title
        // Each count is formatted by FormatUtil.formatNumToW before its fixed label is attached.
        holder.tvHear.text = FormatUtil.formatNumToW(bean.ck_num) + "人已学习"
        holder.tvShare.text = "" + FormatUtil.formatNumToW(bean.share_num)
        holder.tvFav.text = "" + FormatUtil.formatNumToW(bean.fav_num)
        // addtime is converted to Int and then formatted as a year-month-day date.
        holder.tvTime.text = TimeUtils.getYMD(bean.addtime.toInt())
        // Both branches set the colour and the icon because holders are recycled, and a reused row
        // would otherwise keep the previous row's styling.
        if (bean.isPlay) {
            holder.tvTitle.setTextColor(Util.getResColor(conetxt, R.color.them_ff1951))
            holder.ivPlay.setImageResource(R.mipmap.icon_bc_voice_small_pause)
        } else {
            holder.tvTitle.setTextColor(Util.getResColor(conetxt, R.color.black))
            holder.ivPlay.setImageResource(R.mipmap.icon_bc_voice_gray_play)
        }


        // The listener is registered on every bind with the position being bound, so the callback
        // receives the row index that was tapped.
        RxView.setOnClickListeners(RxView.Action1 {
            face.getClickItemListener("", "", 0, position)
        }, holder.llContent)

        // The divider is hidden only under the last row; with 5 items, row 4 has none. The else
        // branch restores the divider on a recycled holder.
        if (position == data.size - 1) {
            holder.vDiver.visibility = View.GONE
        } else {
            holder.vDiver.visibility = View.VISIBLE
        }
    }

    /**
     * The new list reference replaces the old one, and the full notify makes every row rebind.
     */
    fun update(data: ArrayList<CollegeBean>) {
        this.data = data
        notifyDataSetChanged()
    }
}
