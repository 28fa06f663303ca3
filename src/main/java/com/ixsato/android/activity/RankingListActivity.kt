/*
 * Fills the page with the view RankingListUI builds through Anko, with this activity as both the
 * context and the owner of the UI.
 */
package com.ixsato.android.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ixsato.android.view.activityUI.RankingListUI
import org.jetbrains.anko.AnkoContext

/** 排行榜页 (旧版): 显示 RankingListUI, 其返回键关闭本页 */
class RankingListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RankingListUI().createView(AnkoContext.create(this, this)))
    }
}
