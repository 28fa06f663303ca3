/*
 * Binds a list of SysMessageListBean messages into one reusable row layout for a vlayout
 * DelegateAdapter, using the LayoutHelper passed in. The adapter-wide type string picks which
 * section of the row is visible and which message fields fill it. onBindViewHolder first decides
 * whether to show a day header by comparing each item's day with the previous item's day, then
 * fills the section for the type and wires a click on the content area. A click copies the
 * message's title, type and data into an AdItemBean and passes it to AppRoute.adJump. updata swaps
 * in a new list and redraws everything.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.SysMessageListBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

import java.util.ArrayList

/**
 * The data list is kept by reference and read on every bind, so changes made to it outside the
 * adapter show up only after a notify call such as updata. type defaults to "system" and applies
 * to every row.
 */
class SysNotifyAdapter(private var context: Context,
                       private var mHelper: LayoutHelper,
                       private var data: ArrayList<SysMessageListBean>,
                       var type: String = "system") : DelegateAdapter.Adapter<SysNotifyAdapter.Holder>() {

    /**
     * Holds the list size before the most recent updata call.
     */
    private var oldSize = data.size
    /**
     * Scratch value shared across binds; each bind overwrites it before reading it, so it carries
     * no state from one row to the next.
     */
    private var addTime = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SysNotifyAdapter.Holder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_sys_notify_adapter, parent, false)
        return Holder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: SysNotifyAdapter.Holder, position: Int) {

        val model = data[position]

        // An addtime of 0 skips the date block entirely, so the header's visibility and text stay
        // as the recycled holder last had them.
        if (model.addtime != 0){
            val ymd = TimeUtils.getYMD(model.addtime)
            // The first row always shows its day. Later rows show it only when the day differs
            // from the row above. For example, days A, A, B give headers at positions 0 and 2.
            if (position == 0){
                addTime = ymd
                holder.llDate.visibility  = View.VISIBLE
                holder.tvDate.text = addTime
            } else {
                // Assumes the previous item also has a nonzero addtime. Its day string is
                // formatted the same way, so a plain string comparison tells whether both items
                // fall on the same day.
                addTime = TimeUtils.getYMD(data[position - 1].addtime)
                if(addTime == ymd){
                    holder.llDate.visibility  = View.GONE
                }else{
                    holder.llDate.visibility  = View.VISIBLE
                    addTime = ymd
                    holder.tvDate.text = addTime
                }
            }
        }

        // Each branch sets the visibility of all six section views that follow the divider. A
        // recycled holder therefore never keeps a section from an earlier bind. A type matching no
        // branch leaves the row as it was.
        when(type){
            "goods","college" -> {
                holder.vDivider.visibility = View.GONE
                holder.rlTitle.visibility = View.VISIBLE
                holder.tvNotifyDesc.visibility = View.GONE
                holder.llFeedback.visibility = View.GONE
                holder.rlFans.visibility = View.GONE
                holder.llEarn.visibility = View.GONE
                holder.rlBaokuan.visibility = View.VISIBLE
                holder.ivLogo.setImageResource(R.mipmap.icon_msg_baokuan)
                holder.tvTitle.text = "每日爆款"
                if (model.addtime != 0){
                    holder.tvTime.text = TimeUtils.getHMS(model.addtime)
                }
                // The item image is loaded with the "round" option and the value 5, through
                // ImageViewBind.
                ImageViewBind.setImage(context,holder.ivBAvatar,model.img,null,"round",5)
                holder.tvBTitle.text = model.title
                holder.tvBDesc.text = model.content

            }
            "system" -> {
                // Plain notices show the title and content text under the header and keep the
                // divider visible.
                holder.vDivider.visibility = View.VISIBLE
                holder.rlTitle.visibility = View.VISIBLE
                holder.tvNotifyDesc.visibility = View.VISIBLE
                holder.llFeedback.visibility = View.GONE
                holder.rlFans.visibility = View.GONE
                holder.llEarn.visibility = View.GONE
                holder.rlBaokuan.visibility = View.GONE
                holder.ivLogo.setImageResource(R.mipmap.icon_msg_system_notify)
                holder.tvTitle.text = model.title
                if (model.addtime != 0){
                    holder.tvTime.text = TimeUtils.getHMS(model.addtime)
                }
                holder.tvNotifyDesc.text = model.content

            }
            "feedback" -> {
                // Feedback rows use a fixed title. The message title fills the question line and
                // the content fills the answer line.
                holder.vDivider.visibility = View.GONE
                holder.rlTitle.visibility = View.VISIBLE
                holder.tvNotifyDesc.visibility = View.GONE
                holder.llFeedback.visibility = View.VISIBLE
                holder.rlFans.visibility = View.GONE
                holder.llEarn.visibility = View.GONE
                holder.rlBaokuan.visibility = View.GONE
                holder.ivLogo.setImageResource(R.mipmap.icon_msg_feedback)
                holder.tvTitle.text = "感谢您的反馈"
                if (model.addtime != 0){
                    holder.tvTime.text = TimeUtils.getHMS(model.addtime)
                }
                holder.tvQuestion.text = model.title
                holder.tvAnswer.text = model.content
                
            }
            "invite" -> {

                // Invite rows hide the header row and show only the avatar and nickname. For this
                // type, addtime is used only by the date block above.
                holder.vDivider.visibility = View.VISIBLE
                holder.rlTitle.visibility = View.GONE
                holder.tvNotifyDesc.visibility = View.GONE
                holder.llFeedback.visibility = View.GONE
                holder.rlFans.visibility = View.VISIBLE
                holder.llEarn.visibility = View.GONE
                holder.rlBaokuan.visibility = View.GONE
                // The avatar is loaded with the "circleCrop" option. The title is used as the
                // nickname.
                ImageViewBind.setImage(context, holder.ivAvatar, model.img, null, "circleCrop")
                holder.tvNick.text = model.title

            }
            "order" -> {
                // Order rows map title to order number, content to order type, small_title to
                // payment amount and data to estimated earnings.
                holder.vDivider.visibility = View.GONE
                holder.rlTitle.visibility = View.VISIBLE
                holder.tvNotifyDesc.visibility = View.GONE
                holder.llFeedback.visibility = View.GONE
                holder.rlFans.visibility = View.GONE
                holder.llEarn.visibility = View.VISIBLE
                holder.rlBaokuan.visibility = View.GONE
                holder.ivLogo.setImageResource(R.mipmap.icon_msg_earn)
                holder.tvTitle.text = "恭喜您有一笔新的收益"
                if (model.addtime != 0){
                    holder.tvTime.text = TimeUtils.getHMS(model.addtime)
                }
                // Writes "0" back into the model itself, so the change lasts in the list for later
                // binds. With small_title "" and data "1.5", the summary and money lines show 0
                // and the earnings line shows 1.5.
                if (TextUtils.isEmpty(model.small_title)){
                    model.small_title = "0"
                }
                holder.tvEarnTitle.text = "付款金额${model.small_title}元，预估返现收入${model.data}元"
                holder.tvOrderNum.text = "订单号:${model.title}"
                holder.tvOrderType.text = "订单类型:${model.content}"
                holder.tvOrderMoney.text = "订单金额:${model.small_title}"
                holder.tvOrderEarn.text = "订单收益:${model.data}"
            }
        }

        // A new handler is registered on every bind and captures this bind's model. A recycled
        // holder therefore opens the item it currently shows.
        RxView.setOnClickListeners({
            when(it){
                holder.llContent -> {
                    jumpSys(model)
                }
            }
        }, holder.llContent)

    }

    /**
     * Keeps a reference to the caller's list rather than a copy. notifyDataSetChanged rebinds
     * every visible row, which also recomputes the day headers.
     */
    fun updata(data: ArrayList<SysMessageListBean>) {
        this.oldSize = this.data.size
        this.data = data
        this.notifyDataSetChanged()
    }

    /**
     * Only title, type and data are carried over. Where the click leads is decided by
     * AppRoute.adJump from these fields.
     */
    private fun jumpSys(model: SysMessageListBean){
        val bean = AdItemBean()
        bean.title = model.title
        bean.types = model.type
        bean.data = model.data
        AppRoute.adJump(bean)
    }

    /**
     * Looks up every view of item_sys_notify_adapter once, when the holder is created, and casts
     * it to its type. The bind code then only toggles visibility and sets content.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent = itemView.findViewById(R.id.llContent) as LinearLayout
        val llDate = itemView.findViewById(R.id.llDate) as LinearLayout
        val ivClock = itemView.findViewById(R.id.ivClock) as ImageView
        val tvDate = itemView.findViewById(R.id.tvDate) as TextView
        val vDivider = itemView.findViewById(R.id.vDivider) as View
        val rlTitle = itemView.findViewById(R.id.rlTitle) as RelativeLayout
        val ivLogo = itemView.findViewById(R.id.ivLogo) as ImageView
        val tvTitle = itemView.findViewById(R.id.tvTitle) as TextView
        val tvTime = itemView.findViewById(R.id.tvTime) as TextView
        val tvNotifyDesc = itemView.findViewById(R.id.tvNotifyDesc) as TextView
        val llFeedback = itemView.findViewById(R.id.llFeedback) as LinearLayout
        val tvQuestion = itemView.findViewById(R.id.tvQuestion) as TextView
        val tvAnswer = itemView.findViewById(R.id.tvAnswer) as TextView
        val rlFans = itemView.findViewById(R.id.rlFans) as RelativeLayout
        val ivAvatar = itemView.findViewById(R.id.ivAvatar) as ImageView
        val tvNick = itemView.findViewById(R.id.tvNick) as TextView
        val llEarn = itemView.findViewById(R.id.llEarn) as LinearLayout
        val tvEarnTitle = itemView.findViewById(R.id.tvEarnTitle) as TextView
        val tvOrderNum = itemView.findViewById(R.id.tvOrderNum) as TextView
        val tvOrderType = itemView.findViewById(R.id.tvOrderType) as TextView
        val tvOrderMoney = itemView.findViewById(R.id.tvOrderMoney) as TextView
        val tvOrderEarn = itemView.findViewById(R.id.tvOrderEarn) as TextView
        val rlBaokuan = itemView.findViewById(R.id.rlBaokuan) as RelativeLayout
        val ivBAvatar = itemView.findViewById(R.id.ivBAvatar) as ImageView
        val tvBTitle = itemView.findViewById(R.id.tvBTitle) as TextView
        val tvBDesc = itemView.findViewById(R.id.tvBDesc) as TextView
    }

}
