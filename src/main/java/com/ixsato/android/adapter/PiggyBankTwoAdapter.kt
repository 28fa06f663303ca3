/*
 * Supplies a single vlayout row that holds a non-scrolling grid, inset 5dp on each side. On every
 * bind it puts a new `DrawableAdapter` over the string list into the grid, together with a size
 * derived from the screen width. `update` replaces the list and rebinds the row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.ui.customview.NoScrollGridView
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class PiggyBankTwoAdapter(
        var context: Context,
        var data: ArrayList<String>
) : DelegateAdapter.Adapter<PiggyBankTwoAdapter.PiggyBankTwoHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PiggyBankTwoHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_piggy_bank_two, parent, false)
        return PiggyBankTwoHolder(itemView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val singleLayoutHelper = SingleLayoutHelper().apply {
            marginLeft = DisplayUtils.dp2px(context, 5f)
            marginRight = DisplayUtils.dp2px(context, 5f)
        }
        return singleLayoutHelper
    }

    /**
     * There is one row whatever the size of the list, because the list items become grid cells
     * inside that row.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: PiggyBankTwoHolder, position: Int) {
        // The value subtracts 20dp from the screen width, halves it, and divides by 2.086. For
        // example, a 1080px screen at density 3 gives (1080 − 60) / 2 / 2.086 ≈ 244.5, which is
        // passed to `DrawableAdapter`.
        val max = (Util.getScreenWidth(context) - DisplayUtils.dp2px(
                context, 20f
        )) / 2 / 2.086f

        // Each bind builds a new grid adapter, so a call to `update` reaches the grid only through
        // this rebind.
        holder.noGridView.adapter = DrawableAdapter(context, data, max)
        RxView.setOnItemClickListeners(RxView.OnItemClickFace {


        }, holder.noGridView)
    }

    fun update(data: ArrayList<String>) {
        this.data = data
        notifyDataSetChanged()
    }

    class PiggyBankTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var noGridView: NoScrollGridView = itemView.findViewById<NoScrollGridView>(R.id.noGridView)
    }
}
