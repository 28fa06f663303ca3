/*
 * Shows selectable photos in a RecyclerView. Each model's isChoosed flag picks the checked or
 * unchecked marker. A tap on a photo flips that flag in the shared list and changes the marker at
 * once, without a rebind. It then reports the position to the SharedFace callback. Only the first
 * row shows the bottom bar.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.ixsato.android.model.SharedAdapterModel
import com.ixsato.android.face.SharedFace
import com.ixsato.android.utils.ImageViewBind

class SharedAdapter(private val context: Context, private var face: SharedFace, private var dataArray: ArrayList<SharedAdapterModel>):
        RecyclerView.Adapter<SharedAdapter.SharedHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.shared_adapter, parent, false)
        return SharedHolder(view)
    }

    override fun getItemCount(): Int {
        return dataArray.size
    }

    /**
     * Replaces the list by reference, so later taps write into the caller's objects.
     */
    fun update(list: ArrayList<SharedAdapterModel>){
        dataArray = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SharedHolder, position: Int) {
        val bean = dataArray[position]
        // A Kotlin string template turns a null iconUrl into the text "null" before it reaches the
        // loader.
        ImageViewBind.setImage(context,holder.photo,"${bean.iconUrl}",null,"fitCenter")
        if (bean.isChoosed) {
            holder.ivChoose.setImageResource(R.mipmap.selected)
        } else {
            holder.ivChoose.setImageResource(R.mipmap.select)
        }
        // The else branch is needed because a recycled holder at a later position could still show
        // the bar.
        if (position==0){
            holder.rlBottom.visibility = View.VISIBLE
        }else{
            holder.rlBottom.visibility = View.GONE
        }
        // position is captured at bind time, so the toggle and the callback both use the index
        // from the last bind.
        holder.photo.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // For example, a photo that is not chosen becomes chosen here and shows the
                // selected icon before face is told.
                dataArray[position].isChoosed = !dataArray[position].isChoosed
                if (dataArray[position].isChoosed) {
                    holder.ivChoose.setImageResource(R.mipmap.selected)
                } else {
                    holder.ivChoose.setImageResource(R.mipmap.select)
                }
                face.choosedPhoto(position)
            }

        })
    }

    /**
     * Holds the three views found in shared_adapter.
     */
    inner class SharedHolder(view: View):RecyclerView.ViewHolder(view){
       var ivChoose: ImageView = view.findViewById(R.id.iv_choose)
       var photo: ImageView = view.findViewById(R.id.photo)
       var rlBottom: RelativeLayout = view.findViewById(R.id.rl_bottom)
    }
}
