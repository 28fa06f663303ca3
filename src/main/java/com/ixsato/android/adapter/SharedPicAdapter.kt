/*
 * Renders photo thumbnails in a BaseAdapter, each with a round-corner image and a chosen or
 * unchosen marker read from SharedAdapterBean.isChoosed. Nothing here handles taps or changes
 * isChoosed. Any selection change must be made in the list, followed by a call to update so that
 * notifyDataSetChanged redraws. The constructor options pick an optional square size in dp and
 * either a gray frame or a white background.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.ixsato.android.bean.SharedAdapterBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class SharedPicAdapter(private val context: Context, private var list: ArrayList<SharedAdapterBean>, private val imgHeight: Float = 0f, private val isBg: Boolean= true) : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return position
    }

    /**
     * All rows share the id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return list.size
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        if (view == null) {
            // Inflates the same shared_adapter layout that SharedAdapter uses, looking up
            // rlContent in addition to the photo and marker.
            view = LayoutInflater.from(context).inflate(R.layout.shared_adapter, parent, false)
        }
        val photo = view!!.findViewById(R.id.photo) as ImageView
        val ivChoose = view.findViewById(R.id.iv_choose) as ImageView
        val rlContent = view.findViewById(R.id.rlContent) as RelativeLayout
        // The background is set on every call, so a reused view always matches isBg.
        if (isBg){
            rlContent.background = Util.getResDrawable(context,R.drawable.gray_frame)
        }else{
            rlContent.background = Util.getResDrawable(context,R.color.white)
        }
        val bean = list[position]
        // A positive imgHeight makes the photo a dp square, and 0 leaves the layout's own size.
        if(imgHeight>0) {
            photo.layoutParams = RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, imgHeight), DisplayUtils.dp2px(context, imgHeight))
        }
        ImageViewBind.setImage(context, photo, "${bean.iconUrl}", null, "round", 2)
        // The marker reflects only the bean's current flag, so it changes only after an update or
        // another redraw.
        if (bean.isChoosed) {
            ivChoose.setImageResource(R.mipmap.share_choosed)
        } else {
            ivChoose.setImageResource(R.mipmap.share_choose)
        }
        return view
    }

    /**
     * Keeps the new list by reference, and notifyDataSetChanged makes the host view call getView
     * again.
     */
    fun update(list: ArrayList<SharedAdapterBean>){
        this.list = list
        notifyDataSetChanged()
    }

}
