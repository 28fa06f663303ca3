/*
 * Shows withdrawal records as one vlayout DelegateAdapter section. Each record's string status
 * chooses a label, a label colour and what the second text shows: the reason when rejected,
 * nothing while under review, and the payout account when approved. An unknown status clears both
 * texts. A non-zero addtime is formatted as a date, and a zero hides the date line. The money
 * string is shown as it is. Only for approved records does a tap on the account text copy it to
 * the clipboard, with a toast when the copy succeeds. update swaps the list and redraws all rows.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.WithdrawRecordBean
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util

class WithdrawRecordAdapter(private var context: Context, private var data: ArrayList<WithdrawRecordBean>, private var mHelp: LayoutHelper)
    : DelegateAdapter.Adapter<WithdrawRecordAdapter.BalanceHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record_adapter, parent, false)

        return BalanceHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * The annotation only guides lint checks and does not stop the method from running on older
     * API levels.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: BalanceHolder, position: Int) {

        val bean = data[position]
        if (bean.status == "-1") {//已拒绝

            holder.tvType.text = "已拒绝"
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.text_1d))
            // A null reason becomes an empty string so a reused row does not keep text from an
            // earlier item.
            holder.tvBalance.text = bean.descr?: ""
        } else if (bean.status == "0") {//审核中

            holder.tvType.text = "审核中"
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.text_1d))
            holder.tvBalance.text = ""
        } else if (bean.status == "1") {//审核通过

            holder.tvType.text = "审核通过"
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.green_62d669))
            holder.tvBalance.text = bean.alipay_num?:""
        }else{
            holder.tvType.text = ""
            holder.tvBalance.text = ""
        }

        // Zero is treated as having no time, so the date line is removed rather than showing a
        // date for timestamp 0.
        if(bean.addtime!=0) {
            holder.tvTime.visibility = View.VISIBLE
            holder.tvTime.text = TimeUtils.getYMD(bean.addtime)
        }else{
            holder.tvTime.visibility = View.GONE
        }

        holder.tvPay.text = bean.money

        // The listener is attached to every row, but the status check inside means only approved
        // records react to a tap.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {

                if (bean.status == "1") {
                    Util.copyString(context, bean.alipay_num) {
                        // Comparing with true treats a null result the same as false, so the toast
                        // appears only on a reported success.
                        if (it == true) {
                            Toast.makeText(context, "复制成功!", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }, holder.tvBalance)
    }

    /**
     * Looks up the four text views once per holder. They are reassigned on every bind.
     */
    inner class BalanceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvType: TextView = itemView.findViewById<TextView>(R.id.tvType)

        var tvBalance: TextView = itemView.findViewById<TextView>(R.id.tvBalance)

        var tvTime: TextView = itemView.findViewById<TextView>(R.id.tvTime)

        var tvPay: TextView = itemView.findViewById<TextView>(R.id.tvPay)
    }

    /**
     * Keeps the given list as is and redraws every row, with no finer change reported.
     */
    fun update(data: ArrayList<WithdrawRecordBean>) {
        this.data= data
        notifyDataSetChanged()
    }




}
