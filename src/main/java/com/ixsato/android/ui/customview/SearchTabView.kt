/*
 * Inflates a menu item layout into this LinearLayout and styles it from a CatBean's isChoosed
 * flag. A chosen item shows the line view on a white background; any other item hides the line and
 * uses the split color. initView also sets the title, while change only restyles the item, so a
 * new title in the passed bean is ignored.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.CatBean

class SearchTabView(context: Context, data: CatBean) : LinearLayout(context){
    /**
     * Keeps the bean given at construction; change does not replace it.
     */
    var data : CatBean = data
    init {
        // Inflating with this as root attaches the item's children here, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.main_search_menu_item,this)
        initView(data)
    }

    private fun initView(data: CatBean) {
        findViewById<TextView>(R.id.menu).text = data.title
        // The text color is the same in both branches; only the line and the background differ.
        if(data.isChoosed){
            findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.white)
            findViewById<TextView>(R.id.menu).setTextColor(ContextCompat.getColor(context,R.color.black_0f0fe0e))
        }else {
            // INVISIBLE rather than GONE keeps the line's space, so the item's height stays the
            // same when it is chosen or not.
            findViewById<View>(R.id.lineView).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.split)
            findViewById<TextView>(R.id.menu).setTextColor(ContextCompat.getColor(context,R.color.black_0f0fe0e))
        }
    }

    /**
     * Use this to update the look when the selection changes. It reads only isChoosed from the
     * argument.
     */
    fun change(data: CatBean) {
        if(data.isChoosed){
            findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.white)
            findViewById<TextView>(R.id.menu).setTextColor(ContextCompat.getColor(context,R.color.black_0f0fe0e))
        }else {
            findViewById<View>(R.id.lineView).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.split)
            findViewById<TextView>(R.id.menu).setTextColor(ContextCompat.getColor(context,R.color.black_0f0fe0e))
        }
    }
}
