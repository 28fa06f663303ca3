/*
 * Shows a list of message categories, each with an icon, title, text and unread marker, and turns
 * a row tap into a mark-as-read request plus navigation. The list is held by reference and
 * replaced wholesale through update. A tap on one of the first five rows goes through updateState,
 * which flips isread locally, rebinds the row and calls setRead before jumping by type; the sixth
 * row opens a web page instead. Row meaning is fixed by position, so the supplied list must be in
 * the order these cases expect.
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
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.MessageModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

class MessageAdapter(private var data: ArrayList<MessageModel>, private var context: Context) : RecyclerView.Adapter<MessageAdapter.MessageHolder>(){

    private val urlPrefix = "https://app.store.example/"
    private var type = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.msg_adapter, parent, false)
        return MessageHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {

        val msgData = data[position]
        ImageViewBindings.setImage(holder.icon, msgData.img, null, ImageViewBindings.FIT_CENTER)
        holder.name_tv.text = msgData.title
        holder.desc_tv.text = msgData.content
        // Only the exact string "0" shows the unread marker; any other value hides it.
        if(msgData.isread == "0"){
            holder.latestIocn.visibility = View.VISIBLE
        }else{
            holder.latestIocn.visibility = View.GONE
        }
        // Divider after every third row: positions 2, 5 and 8 show it, while 0, 1, 3 and 4 do not.
        if ((position % 3) == 2) {
            holder.divider.visibility = View.VISIBLE
        } else {
            holder.divider.visibility = View.GONE
        }

        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                if(view.id == R.id.msg_adapter_ll){
                    // The position captured at bind time picks the category; a tap on a row past
                    // position 5 does nothing.
                    when(position){
                        0 -> {
                            type = 1
                            updateState(msgData,position,holder,"1",type)
                        }
                        1 -> {
                            type = 2
                            updateState(msgData,position,holder,"2",type)
                        }
                        2 -> {
                            type = 3
                            updateState(msgData,position,holder,"3",type)
                        }
                        3 -> {
                            type = 4
                            updateState(msgData,position,holder,"4",type)
                        }
                        4 -> {
                            type = 5
                            updateState(msgData,position,holder,"5",type)
                        }
                        5 -> {
                            //客服
                            AppRoute.mineUrlJump(urlPrefix + "User/contactService","专属客服")
                        }
                    }
                }
            }
        },holder.msg_adapter)
    }


    override fun onViewRecycled(holder: MessageHolder) {
        super.onViewRecycled(holder)
        // Clearing the Glide request for the icon stops a pending load from landing in a reused
        // view.
        if (holder != null) {
            Glide.with(holder.icon.context).clear(holder.icon)
        }
    }


    inner class MessageHolder(itemView : View):RecyclerView.ViewHolder(itemView){
        val msg_adapter: LinearLayout = itemView.findViewById(R.id.msg_adapter_ll)
        var icon: ImageView = itemView.findViewById(R.id.msg_adapter_icon)
        var latestIocn: ImageView = itemView.findViewById(R.id.msg_adapter_newIcon)
        var name_tv: TextView = itemView.findViewById(R.id.msg_adapter_name)
        var desc_tv: TextView = itemView.findViewById(R.id.msg_adapter_desc)
        var divider: View = itemView.findViewById(R.id.msg_adpater_divider2)
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    fun update(data: ArrayList<MessageModel>) {
        this.data  = data
        notifyDataSetChanged()
    }

    fun setRead(type:String){

        ServerApi.get().setRead(type, object : CustomObserver<ArrayList<MessageModel>>(context){
            override fun onNext(data: ArrayList<MessageModel>) {
                super.onNext(data)

            }
        })
    }

    /**
     * Only an unread model is changed and reported, so repeat taps just navigate; messageJump runs
     * in both cases. No payload-aware bind is overridden, so notifyItemChanged does a full rebind,
     * which reads the new "1" and hides the marker.
     */
    fun updateState(messageModel: MessageModel,position: Int,holder: MessageHolder,type:String,types:Int){
        if(messageModel.isread == "0"){
            messageModel.isread = "1"
            notifyItemChanged(position,holder.latestIocn)
            setRead(type)
        }

        AppRoute.messageJump(types)
    }
}
