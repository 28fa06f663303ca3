/*
 * Shows a list of sort options in a RecyclerView and tracks which one is active. notifyData swaps
 * in a new list and finds its active row. A tap goes to itemClick, which sets that row active,
 * clears the previously tracked row and redraws. The face listener is then given the row's title
 * and data. The adapter exists only after initView, which only the two-argument constructor calls,
 * so notifyData needs a view built through that constructor.
 */
package com.ixsato.android.views

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.face.GoodsSearchFace
import com.ixsato.android.model.ScreenItemModel

import java.util.ArrayList

class SortOrderView : RelativeLayout {

    private var datas = ArrayList<ScreenItemModel>()
    /**
     * Index of the row treated as active; itemClick clears it when another row is tapped.
     */
    private var lastPosition=0
    private lateinit var adapter: SortOrderAdapter
    /**
     * Holds the data string of the most recently tapped row.
     */
    private var order = ""
    var face:GoodsSearchFace? = null

    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.sort_order_layout,this)
        findViewById<RecyclerView>(R.id.sortOrderRecycler).layoutManager = LinearLayoutManager(context)
        adapter = SortOrderAdapter(context,datas)
        findViewById<RecyclerView>(R.id.sortOrderRecycler).adapter = adapter
    }

    fun notifyData(datas:ArrayList<ScreenItemModel>){
        this@SortOrderView.datas=datas
        // With flags [false, true, false] this gives 1; with none active indexOfFirst returns -1,
        // and coerceAtLeast turns it into 0 so itemClick can index datas.
        lastPosition = datas.indexOfFirst { it.isActive }.coerceAtLeast(0)

        adapter.update(this@SortOrderView.datas)
    }

    private fun itemClick(position: Int) {
        datas[position].isActive=true

        // A tap on the already active row leaves it active. With lastPosition 0 and a tap at 2,
        // row 0 is cleared and lastPosition becomes 2.
        if (lastPosition != position) {
            datas[lastPosition].isActive=false

            lastPosition = position
        }
        adapter.update(this.datas)
        order = this.datas[position].data
    }

    /**
     * Declared inner so row clicks can reach itemClick and face on the enclosing view.
     */
    inner class SortOrderAdapter(private var context: Context,var model:ArrayList<ScreenItemModel>) : RecyclerView.Adapter<SortOrderAdapter.Holder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.sort_order_adapter,null))
        }

        override fun getItemCount(): Int = model.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            if(holder == null) return
            holder.tvTitle.text=model[position].title

            if (model[position].isActive){
                holder.tvTitle.setTextColor(Color.parseColor("#e83337"))
                holder.ivChoose.visibility = View.VISIBLE
            }else{
                holder.tvTitle.setTextColor(Color.parseColor("#666666"))
                holder.ivChoose.visibility = View.GONE
            }
            holder.content.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // itemClick runs first, so the list is already restyled when sortOrderChange
                    // receives the row's title and data.
                    this@SortOrderView.itemClick(position)
                    face?.also {
                        it.sortOrderChange(model[position].title,model[position].data)
                    }
                }
            })
        }
        /**
         * Replaces the list reference and rebinds every row, which also refreshes each row's click
         * listener with its current position.
         */
        fun update(model:ArrayList<ScreenItemModel>){
            this.model=model
            notifyDataSetChanged()
        }
        inner class Holder(itemView:View) : RecyclerView.ViewHolder(itemView){
            var tvTitle:TextView = itemView.findViewById(R.id.tvTitle)
            var ivChoose:ImageView = itemView.findViewById(R.id.ivChoose)
            var content:RelativeLayout = itemView.findViewById(R.id.content)
        }
    }
}
