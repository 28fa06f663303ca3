/*
 * Shows one vlayout row with an amount and a withdraw button, placed 5dp below the previous block.
 * A tap on the button sends the amount currently shown to `WithdrawFace.withdrawMoney`. The amount
 * starts as "0" and changes only through `update`, which triggers a rebind.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.face.WithdrawFace
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class PiggyBankWithdrawInfoAdapter(
        private var context: Context,
        private var money: String = "0",
        var face: WithdrawFace
) : DelegateAdapter.Adapter<PiggyBankWithdrawInfoAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_piggy_bank_withdraw_info, parent, false)
        return Holder(itemView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = LinearLayoutHelper().apply {
            marginTop = DisplayUtils.dp2px(context, 5f)
        }
        return linearLayoutHelper
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The tap handler reads the text view at tap time rather than the `money` field. Since the
        // text is set to `money` just below, it sends the last bound amount. For example, after
        // `update("12.50")` a tap calls `withdrawMoney("12.50")`, and after `update("")` a tap
        // does nothing.
        RxView.setOnClickListeners(RxView.Action1 {
            val am = holder.tvMoney.text.toString()
            if (!TextUtils.isEmpty(am))
                face.withdrawMoney(am)
        }, holder.tvWithdraw)
        holder.tvMoney.text = money
    }

    /**
     * Replaces the stored amount, then `notifyDataSetChanged` rebinds the row so both the label
     * and the value sent on a tap reflect it.
     */
    fun update(money: String) {
        this.money = money
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvMoney: TextView = itemView.findViewById<TextView>(R.id.tvMoney)
        var tvWithdraw: TextView = itemView.findViewById<TextView>(R.id.tvWithdraw)

    }
}
