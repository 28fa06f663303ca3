/*
 * Renders a single card inside a vlayout DelegateAdapter that sums up the user's friends: a status
 * line with active and resting counts, a five-column grid of friends and two links. The links
 * forward to the presenter's ruleDetail and lookAll. The friend grid is driven by a
 * PiggyBankFriendListAdapter built on bind, and update refreshes both the card and that inner
 * list.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.PiggyBankBean
import com.ixsato.android.contract.PiggyBankContract
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class PiggyBankFriendAdapter(var context: Context,var bean:PiggyBankBean,var mPresenterI: PiggyBankContract.PiggyBankPresenterI) : DelegateAdapter.Adapter<PiggyBankFriendAdapter.PiggyBankFriendHolder>() {

    private var manager:GridLayoutManager = GridLayoutManager(context,5)
    private var adpater:PiggyBankFriendListAdapter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PiggyBankFriendHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_piggy_bank_friend,parent,false)
        return PiggyBankFriendHolder(view)
    }

    /**
     * A linear helper with a 5dp top margin separates this card from the block above it.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = LinearLayoutHelper()
        helper.marginTop = DisplayUtils.dp2px(context,5f)
        return helper
    }

    override fun onBindViewHolder(holder: PiggyBankFriendHolder, position: Int) {
        // A new inner adapter is created on every bind and kept in adpater for update to use; when
        // the list is null or empty, the inner RecyclerView keeps whatever adapter it already had.
        if(bean.list != null && bean.list.size > 0){
            adpater = PiggyBankFriendListAdapter(context,bean.list,mPresenterI)
            // The grid manager is set only once, so rebinding the same holder does not replace it.
            if (holder.recyclerView.layoutManager == null) {
                holder.recyclerView.layoutManager = GridLayoutManager(context,5)
            }
            holder.recyclerView.adapter = adpater
        }
        // For example, active_on = 3 and active_off = 2 give "好友3人工作中,2人休息中", with both numbers
        // wrapped in red font tags before going through Util.formatHtml.
        val s = "好友<font color='#ea3f55'>${bean.active_on}</font>人工作中,<font color='#ea3f55'>${bean.active_off}</font>人休息中"
        holder.tvStatus.text = Util.formatHtml(s)

        // One listener serves both links and tells them apart by comparing the clicked view's
        // identity.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if(view == holder.llRule){
                    mPresenterI.ruleDetail()
                }else if(view == holder.llDetail){
                    mPresenterI.lookAll()
                }
            }
        },holder.llRule,holder.llDetail)
    }

    /**
     * notifyDataSetChanged schedules a rebind, while the inner adapter is updated right away with
     * the new list.
     */
    fun update(data:PiggyBankBean){
        bean = data
        this.notifyDataSetChanged()
        if(adpater != null){
            adpater?.update(bean.list)
        }
    }

    /**
     * The whole card is one row, whatever the bean holds.
     */
    override fun getItemCount() = 1


    class PiggyBankFriendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llRule: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llRule)
        var llDetail: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llDetail)
        var recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        var tvStatus: TextView = itemView.findViewById<TextView>(R.id.tvStatus)
    }
}
