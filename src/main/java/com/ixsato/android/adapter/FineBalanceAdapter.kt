/*
 * Shows AliPayModel records as rows inside a vlayout DelegateAdapter section, laid out by the
 * LayoutHelper passed in. Each row shows a status label and colour, a balance text chosen by
 * status, the formatted addtime and the money value. A click action on the balance text copies
 * alipay_num to the clipboard for approved records. update either swaps the whole list or reports
 * items appended at its end.
 */
package com.ixsato.android.adapter

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.model.AliPayModel
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

import java.util.ArrayList

import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.textColor

class FineBalanceAdapter(private var context: Context,
                         private var data: ArrayList<AliPayModel>,
                         private val mHelp: LayoutHelper) : DelegateAdapter.Adapter<FineBalanceAdapter.BalanceHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.fine_balance_adapter, parent, false)
        return BalanceHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the same helper instance that was given to the constructor, so the DelegateAdapter
     * lays out this section with it.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: BalanceHolder, position: Int) {
        val aliPayModel = data[position]
        // The status strings "-1", "0" and "1" pick the label and its colour. A rejected row shows
        // descr, a pending row shows nothing, and an approved row shows alipay_num. Any other
        // status blanks both texts but leaves the label colour from the holder's previous bind.
        if (aliPayModel.status == "-1") {
            holder.tvType.text = "已拒绝"
            holder.tvType.textColor = context.resources.getColor(R.color.text_1f)
            holder.tvBalance.text = "" + aliPayModel.descr
        } else if (aliPayModel.status == "0") {
            holder.tvType.text = "审核中"
            holder.tvType.textColor = context.resources.getColor(R.color.text_1f)
            holder.tvBalance.text = ""
        } else if (aliPayModel.status == "1") {
            holder.tvType.text = "审核通过"
            holder.tvType.textColor = context.resources.getColor(R.color.green_76)
            holder.tvBalance.text = "" + aliPayModel.alipay_num
        } else {
            holder.tvType.text = ""
            holder.tvBalance.text = ""
        }
        // The time is set only when addtime is non-empty; otherwise the recycled view keeps its
        // earlier time text.
        if (!TextUtils.isEmpty(aliPayModel.addtime)) {
            val ymd = TimeUtils.getYMD(aliPayModel.addtime)
            holder.tvTime.text = ymd
        }
        // Concatenating with "" turns the value into a string, so a null money shows as "null".
        holder.tvPay.text = "" + aliPayModel.money
        // Tapping the balance of an approved entry copies the account number
        RxView.setOnClickListeners(object :RxView.Action1{
            override fun onClick(view: View) {
                // The action is attached to every row, so the status is checked again at click
                // time; on rows that are not approved, a click does nothing.
                if (aliPayModel.status == "1"){
                    val manager:ClipboardManager? = context?.clipboardManager
                    manager!!.text = "" + aliPayModel.alipay_num
                    Toast.makeText(context, "复制成功!", Toast.LENGTH_SHORT).show()
                }
            }
        },holder.tvBalance)
    }

    /**
     * Expects the full list with size new items at its end; e.g. 12 items with size 2 reports
     * positions 10 and 11 as inserted.
     */
    fun update(data: ArrayList<AliPayModel>, size: Int) {
        this.data = data
        notifyItemRangeInserted(data.size - size, size)
    }

    fun update(data: ArrayList<AliPayModel>) {
        this.data = data
        notifyDataSetChanged()
    }


    /**
     * Looks up the four text views once per holder, so binding does not have to search the row
     * again.
     */
    inner class BalanceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvType:TextView = itemView.findViewById(R.id.tvType)
        var tvBalance:TextView = itemView.findViewById(R.id.tvBalance)
        var tvTime:TextView = itemView.findViewById(R.id.tvTime)
        var tvPay:TextView = itemView.findViewById(R.id.tvPay)

    }
}
