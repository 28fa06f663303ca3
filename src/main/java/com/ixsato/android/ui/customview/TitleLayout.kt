/*
 * A compound title bar that inflates layout_title into itself from each of its constructors. Its
 * setters and getter reach child views by id.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R

class TitleLayout : LinearLayout{
    constructor(context: Context) : super(context){
        initView(context)
    }
    /**
     * These constructors take a non-null AttributeSet, so a null attrs cannot be passed to them.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr:Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }

    fun initView(context: Context){
        LayoutInflater.from(context).inflate(R.layout.layout_title, this)
    }
    fun setLeftTitle(text: String){
        // The safe call makes this do nothing when tvTitle is missing from the inflated layout.
        findViewById<TextView>(R.id.tvTitle)?.text = text
    }
    fun setRightImageResoiurse(@DrawableRes imgRes: Int){
        findViewById<ImageView>(R.id.ivRight)?.setImageResource(imgRes)
    }
    /**
     * Hands out the right-hand container itself. Unlike the setters this has no safe call, so a
     * missing llRight is not silently ignored.
     */
    fun getRightLL(): LinearLayout = findViewById<LinearLayout>(R.id.llRight)
}
