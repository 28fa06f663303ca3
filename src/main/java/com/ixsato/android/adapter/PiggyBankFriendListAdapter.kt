/*
 * Shows a list of friend rows whose integer `active` code picks one of three looks. Code 1 shows a
 * progress ring, a white label and the nickname, and hands the row's add views to the presenter's
 * `showAnimation`. Code 5 shows an invite tile. Every other code shows a grey status label. A tap
 * on a row's content goes back to the presenter by row position. `update` swaps in a new list and
 * redraws every row.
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
import com.ixsato.android.bean.PiggyBankInfoBean
import com.ixsato.android.contract.PiggyBankContract
import com.ixsato.android.ui.customview.SimpleRoundProgress
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

/**
 * `context` is used to inflate rows and resolve colours and drawables, and `data` is read by
 * position. `mPresenterI` receives the animation views and the row tap callbacks.
 */
class PiggyBankFriendListAdapter(
        var context: Context,
        var data: ArrayList<PiggyBankInfoBean>,
        var mPresenterI: PiggyBankContract.PiggyBankPresenterI
) : RecyclerView.Adapter<PiggyBankFriendListAdapter.PiggyBankFriendListHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PiggyBankFriendListHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_piggy_bank_friend_list, parent, false)
        return PiggyBankFriendListHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holders are recycled, so each branch sets the visibility of the ring, the status label, the
     * invite text and the nickname. Without this, a row last bound in another state would keep
     * showing its views.
     */
    override fun onBindViewHolder(holder: PiggyBankFriendListHolder, position: Int) {
        val infoBean = data[position]

        if (infoBean.active == 1) {//工作中
            holder.roundProgress?.visibility = View.VISIBLE
            holder.tvAtWork?.visibility = View.VISIBLE
            holder.tvInvite?.visibility = View.GONE
            holder.tvNick?.visibility = View.VISIBLE

            holder.tvAtWork.text = "工作中"
            holder.tvAtWork.setTextColor(Util.getResColor(context, R.color.white))
            holder.tvAtWork.background = Util.getResDrawable(
                    context, R.drawable.bg_gradient_ec6752_c20
            )
            holder.tvNick.text = infoBean.nickname

            ImageViewBind.setImage(context, holder.ivAvatar, infoBean.headimg, null, "circleCrop")

            // The presenter receives this row's `llAdd`, `tvAdd` and progress ring, and what it
            // does with them is up to the presenter.
            mPresenterI.showAnimation(holder.llAdd, holder.tvAdd, holder.roundProgress)
        } else if (infoBean.active == 5) {//邀请
            // The invite tile clears `tvAdd`, hides the nickname and status views, and shows a
            // fixed add icon in place of a loaded avatar.
            holder.tvAdd?.text = ""
            holder.roundProgress?.visibility = View.GONE
            holder.tvAtWork?.visibility = View.GONE
            holder.tvInvite?.visibility = View.VISIBLE
            holder.tvNick?.visibility = View.GONE

            holder.ivAvatar.setImageResource(R.mipmap.icon_piggy_bank_invte_add)
        } else {//0-休息中，2-未取钱，3-未激活，4-未登录
            holder.roundProgress?.visibility = View.GONE
            holder.tvAtWork?.visibility = View.VISIBLE
            holder.tvInvite?.visibility = View.GONE
            holder.tvNick?.visibility = View.VISIBLE
            holder.tvAtWork.setTextColor(Util.getResColor(context, R.color.text_999))
            holder.tvAtWork.background = Util.getResDrawable(
                    context, R.drawable.frame_color_efefef_c15
            )
            holder.tvNick.text = infoBean.nickname

            ImageViewBind.setImage(context, holder.ivAvatar, infoBean.headimg, null, "circleCrop")

            // For example, a row with active 2 gets grey text on the `efefef` frame and the label
            // "未取钱".
            if (infoBean.active == 0) {
                holder.tvAtWork.text = "休息中"
            } else if (infoBean.active == 2) {
                holder.tvAtWork.text = "未取钱"
            } else if (infoBean.active == 3) {//未激活
                holder.tvAtWork.text = "未激活"
            } else if (infoBean.active == 4) {
                holder.tvAtWork.text = "未登录"
            }
        }

        // A new listener is set on every bind and captures this bind's `infoBean` and `position`.
        // Only a tap on `llContent` reaches the presenter. For example, a row at position 3 with
        // active 5 calls `getInvite(3)`, and active 3 calls `noActive()`.
        RxView.setOnClickListeners(RxView.Action1 {
            when (it) {
                holder.tvInvite -> {

                }
                holder.llContent -> {
                    if (infoBean.active == 5) {//邀请
                        mPresenterI.getInvite(position)
                    } else if (infoBean.active == 3) {//未激活
                        mPresenterI.noActive()
                    }
                }

            }
        }, holder.tvInvite, holder.llContent)
    }

    /**
     * Keeps the passed list itself rather than a copy, and `notifyDataSetChanged` rebinds every
     * visible row.
     */
    fun update(data: ArrayList<PiggyBankInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Each view is looked up once per holder. The results are stored in non-null Kotlin types, so
     * a layout that lacks one of these ids fails when the holder is created.
     */
    inner class PiggyBankFriendListHolder(view: View) : RecyclerView.ViewHolder(view) {
        var llContent: LinearLayout = view.findViewById<LinearLayout>(R.id.llContent)
        var llAdd: LinearLayout = view.findViewById<LinearLayout>(R.id.llAdd)
        val tvAdd: TextView = view.findViewById<TextView>(R.id.tvAdd)
        val roundProgress: SimpleRoundProgress = view.findViewById<SimpleRoundProgress>(R.id.srProgress)

        val ivAvatar: ImageView = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvAtWork: TextView = view.findViewById<TextView>(R.id.tvAtWork)
        val tvInvite: TextView = view.findViewById<TextView>(R.id.tvInvite)
        val tvNick: TextView = view.findViewById<TextView>(R.id.tvNick)


    }
}
