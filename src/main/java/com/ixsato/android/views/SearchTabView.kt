/*
 * Shows one search menu tab: the view inflates a menu item layout into itself, puts the CatModel's
 * cname on the menu text, and styles it as chosen or not from isChoosed. A chosen tab gets a
 * visible underline, a white background and accent text; otherwise the underline is hidden and the
 * tab uses the split background with black text.
 */
package com.ixsato.android.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.model.CatModel

class SearchTabView : LinearLayout {

    var data :CatModel

    constructor(context: Context, data: CatModel) : super(context) {
        this.data = data
        // Passing this as root attaches the inflated views to this LinearLayout, so the
        // findViewById calls in initView work only after this line.
        LayoutInflater.from(context).inflate(R.layout.main_search_menu_item,this)
        initView(this.data)
    }

    fun initView(data: CatModel) {
        findViewById<TextView>(R.id.menu).text = data.cname
        if(data.isChoosed){
            findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.white)
            findViewById<TextView>(R.id.menu).setTextColor(context.resources.getColor(R.color.colorAccent))
        }else{
            findViewById<View>(R.id.lineView).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.split)
            findViewById<TextView>(R.id.menu).setTextColor(context.resources.getColor(R.color.black))

        }
    }

    /**
     * Only the styling is reapplied from the given model; the label text and the data property
     * keep what construction set.
     */
    fun change(data:CatModel){
        if(data.isChoosed){
            findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.white)
            findViewById<TextView>(R.id.menu).setTextColor(context.resources.getColor(R.color.colorAccent))
        }else{
            findViewById<View>(R.id.lineView).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.menu).setBackgroundResource(R.color.split)
            findViewById<TextView>(R.id.menu).setTextColor(context.resources.getColor(R.color.black))

        }

    }

}
