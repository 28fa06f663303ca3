/*
 * Runs the four hooks right after super.onCreate and in a fixed order, so initView finds the
 * layout's views already set and initData can use them.
 */
package com.ixsato.android.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * 旧版页面的基类: onCreate里依次设置布局、初始化控件、数据和事件
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView()
        initView()
        initData()
        setEvent()
    }

    abstract fun setContentView()

    abstract fun initView()

    abstract fun initData()

    abstract fun setEvent()
}
