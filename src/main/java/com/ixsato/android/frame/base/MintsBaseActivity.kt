package com.ixsato.android.frame.base

import android.support.v7.app.AppCompatActivity

/** 旧版分享页(SharedActivity)的基类 */
open class MintsBaseActivity : AppCompatActivity()
