/*
 * Inflates a layout containing a grid and fills it from the goods list. For each row, the adapter
 * calls the owning view's createView factory, casts the result to ListLoad.GoodsDataInterface and
 * binds the item at that position.
 */
package com.ixsato.android.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.ixsato.android.R
import com.ixsato.android.model.Goods
import com.ixsato.android.ui.customview.MyGridView

class FindLikeView(context: Context?,var data:ArrayList<Goods>,var createView:() -> View) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.findlike_view,this)
        findViewById<MyGridView>(R.id.gvLike).adapter = MyAdapter(this)

    }
    class MyAdapter(private val parent:FindLikeView) : BaseAdapter() {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new view is built on every call because convertView is ignored. A factory view
            // that does not implement GoodsDataInterface fails the cast below with
            // ClassCastException.
            val v = this.parent.createView()
            (v as ListLoad.GoodsDataInterface).setData(this.parent.data[position],position)
            return v
        }

        override fun getItem(position: Int): Any {
            // Returns the position itself, not the Goods entry at that position.
            return position
        }

        override fun getItemId(position: Int): Long {
            // Every row reports the same id, 0.
            return 0
        }

        override fun getCount(): Int {
            return parent.data.size
        }

    }
}
