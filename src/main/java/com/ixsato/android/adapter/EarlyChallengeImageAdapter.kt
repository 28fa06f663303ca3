/*
 * Shows one row per EcWarSituationBean: a circle-cropped head image, nickname, status text and a
 * badge whose label and background depend on the bean's type. update replaces the list reference
 * with the caller's list and redraws.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.EcWarSituationBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.Util

class EarlyChallengeImageAdapter : BaseAdapter {

    private var context: Context? = null

    private var data = ArrayList<EcWarSituationBean>()

    constructor(context: Context?, data: ArrayList<EcWarSituationBean>) {
        this.context = context
        this.data = data
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val bean = data[position]
        val view: View
        // A recycled view is reused as is, so each of its child views is looked up and rewritten
        // below.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_early_challenge_img, parent, false)!!
        } else {
            view = convertView!!
        }
        val ivImg = view.findViewById<ImageView>(R.id.ivImg)
        val tvStar = view.findViewById<TextView>(R.id.tvStar)
        val tvNick = view.findViewById<TextView>(R.id.tvNick)
        val tvState = view.findViewById<TextView>(R.id.tvState)
        ImageViewBind.setImage(context, ivImg, bean?.headimg, null, "circleCrop")

        // Type 0 and type 1 each get their own label and background; any other value, such as 2 or
        // 5, falls to the third badge. Each branch sets both text and background, so a reused view
        // keeps none of its previous badge.
        if (bean?.type == 0) {
            tvStar.text = "手气之星"
            tvStar.background = Util.getResDrawable(context, R.drawable.bg_yellow_ff9000_c15)
        } else if (bean?.type == 1) {
            tvStar.text = "早起之星"
            tvStar.background = Util.getResDrawable(context, R.drawable.bg_green_c15)
        } else {
            tvStar.text = "毅力之星"
            tvStar.background = Util.getResDrawable(context, R.drawable.bg_orange_f65853_15)
        }
        tvNick.text = bean?.nickname

        // The status TextView takes the bean's data field unchanged.
        tvState.text = bean?.data

        return view
    }


    fun update(data: ArrayList<EcWarSituationBean>) {
        this.data = data
        notifyDataSetChanged()
    }
}
