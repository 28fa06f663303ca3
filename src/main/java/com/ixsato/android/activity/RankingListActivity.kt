package com.ixsato.android.activity

import android.support.v7.app.AppCompatActivity

/** 旧版排行榜列表页(RankingListUI 点返回时关闭它) */
class RankingListActivity : AppCompatActivity()
