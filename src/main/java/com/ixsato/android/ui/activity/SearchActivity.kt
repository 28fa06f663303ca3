/*
 * Opens the search screen. ARouter fills keyword and type from the launching intent. The activity
 * then pushes either the result list, when a keyword came in, or the plain search page, and passes
 * the goods type under the tabs key.
 */
package com.ixsato.android.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.SearchFragment
import com.ixsato.android.ui.fragment.SearchResultFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

@Route(path = "/youxuanvip/search")
class SearchActivity : BaseActivity(){

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun getFragmentContainerId(): Int = R.id.flContainer

    override fun getLayoutId(): Int = R.layout.activity_search

    @Autowired
    @JvmField
    var keyword = ""
    /**
     * Stays at the TB goods type when the intent carries no type extra.
     */
    @Autowired
    @JvmField
    var type = GoodsType.TB.type

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initialize() {
        // Must run first, because the branch below reads keyword and type.
        ARouter.getInstance().inject(this)
        showClipboard(true)
        setBarViewBGColor(R.color.split,true)
        window?.setBackgroundDrawableResource(R.color.split)
        // An empty keyword, which is the default, selects SearchFragment. For example, keyword
        // shoes with type 2 sends keyword shoes and tabs 2 to SearchResultFragment.
        if (!TextUtils.isEmpty(keyword)) {
            val bundle = Bundle()
            bundle.putString("keyword", "$keyword")
            bundle.putInt("tabs", type)
            pushFragmentToBackStack(SearchResultFragment::class.java, bundle)
        } else {
            val bundle = Bundle()
            bundle.putInt("tabs", type)
            pushFragmentToBackStack(SearchFragment::class.java, bundle)
        }
    }

}
