/*
 * Shows a single header row with the total and effective member counts and a button that toggles
 * the filter popup through TeamItemPresenter. isScreen decides whether the next tap opens or
 * closes the popup. When the popup closes by other means, closeScreenDialog must be called so the
 * next tap opens it again. update replaces the counts and rebinds the row.
 */
package com.ixsato.android.adapter

import android.content.Context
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
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.presenter.TeamItemPresenter
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class TeamScreenAdapter(var context: Context, var total: Int, var effect: Int, val mPresenter: TeamItemPresenter) : DelegateAdapter.Adapter<TeamScreenAdapter.TeamScreenHolder>() {

    // true while the screen popup is not showing
    private var isScreen: Boolean = true;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamScreenHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_team_screen_adapter, parent, false)
        return TeamScreenHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper();
    }

    /**
     * Always exactly one row, whatever the counts are.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.TeamScreenAdapter.ordinal;
    }

    override fun onBindViewHolder(holder: TeamScreenHolder, position: Int) {
        // Builds HTML so both numbers render in colour #f4114c; for example, total 12 and effect 5
        // appear highlighted inside the fixed sentence.
        val con = "共有<font color='#f4114c'>${total}</font>人,有效<font color='#f4114c'>${effect}</font>人"
        holder.tvEffective.text = Util.formatHtml(con);
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(vId: View) {
                when (vId.id) {
                    R.id.llScreen -> {
                        // When isScreen is true, shows the popup for llScreen and clears the flag.
                        // Otherwise it dismisses the popup and sets the flag again.
                        isScreen = if (isScreen) {
                            mPresenter.showScreenPopDialog(holder.llScreen)
                            false
                        } else {
                            mPresenter.dissScreenPopDialog();
                            true
                        }
                    }
                }
            }
        }, holder.llScreen);
    }

    class TeamScreenHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvEffective: TextView;
        val llScreen: LinearLayout;

        init {
            tvEffective = itemView.findViewById(R.id.tvEffective);
            llScreen = itemView.findViewById(R.id.llScreen)
        }
    }

    /**
     * The counts are read only in onBindViewHolder, so the full rebind is what makes the new
     * values visible.
     */
    fun update(total: Int, effect: Int) {
        this.total = total;
        this.effect = effect;
        notifyDataSetChanged();
    }

    /**
     * Only resets the flag without dismissing anything, so the popup's own close path must call
     * it.
     */
    fun closeScreenDialog() {
        isScreen = true
    }
}
