/*
 * Lists MessageBean entries in a RecyclerView and turns a row tap into a read update plus
 * navigation through the MsgContract presenter. onBindViewHolder fills the icon, title, content,
 * an unread badge and a divider. A tap on the row's llContent calls updateState, which marks the
 * message read locally, refreshes the row and tells the presenter via setRead. It then asks the
 * presenter to jump with the message type and title. update swaps in a new list and redraws
 * everything.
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

import com.ixsato.android.R
import com.ixsato.android.bean.MessageBean
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

import java.util.ArrayList

class MsgAdapter(
    private var data: ArrayList<MessageBean>,
    private val context: Context,
    private val mPresent: MsgContract.MsgPresenterI
) : RecyclerView.Adapter<MsgAdapter.MessageHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        return MessageHolder(
            LayoutInflater.from(context).inflate(R.layout.item_msg_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val messageModel = data[position]
        ImageViewBind.setImage(context, holder.ivIcon, messageModel.img, null, "fitCenter")

        holder.tvName.text = messageModel.title
        holder.tvDesc.text = messageModel.content
        // read 0 means unread and shows the badge; any other value hides it.
        if (messageModel.read == 0) {
            holder.ivNew.visibility = View.VISIBLE
        } else {
            holder.ivNew.visibility = View.GONE
        }
        // The divider shows after every third row: positions 2, 5, 8 and so on.
        if (position % 3 == 2) {
            holder.divider.visibility = View.VISIBLE
        } else {
            holder.divider.visibility = View.GONE
        }
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view!!.id == R.id.llContent) {
                    when (position) {
                        // Only rows 0 to 5 respond, so a tap on position 6 or later does nothing.
                        0, 1, 2, 3, 4, 5 -> {
                            updateState(messageModel, position, holder, messageModel.type)
                        }
                    }
                }
            }

        }, holder.llContent)
    }

    fun update(data: ArrayList<MessageBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    private fun setRead(type: String) {
        mPresent.setRead(type)
    }
    private fun updateState(
        messageModel: MessageBean,
        position: Int,
        holder: MsgAdapter.MessageHolder,
        type: String
    ) {
        // read is set before notifyItemChanged so that the rebind hides ivNew. holder.ivNew is
        // only a payload, and without a payload overload of onBindViewHolder the full bind runs.
        // setRead is sent only on the first tap, while jumpSystemNotify runs on every tap.
        if (messageModel.read == 0) {
            messageModel.read = 1
            notifyItemChanged(position, holder.ivNew)
            setRead(type)
        }
        mPresent.jumpSystemNotify(type, messageModel.title)
    }

    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent = itemView.findViewById(R.id.llContent) as LinearLayout
        var ivIcon = itemView.findViewById(R.id.ivIcon) as ImageView
        var ivNew = itemView.findViewById(R.id.ivNew) as ImageView
        var tvName = itemView.findViewById(R.id.tvName) as TextView
        var tvDesc = itemView.findViewById(R.id.tvDesc) as TextView
        var divider = itemView.findViewById(R.id.vDivider2) as View
    }

}
