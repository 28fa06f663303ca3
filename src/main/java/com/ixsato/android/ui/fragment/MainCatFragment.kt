/*
 * Category page: the presenter loads the category list, adds one tab view per top-level category
 * to a horizontal container, and supplies a grid adapter for the hot subcategories. Tab and grid
 * taps go back to the presenter, which updates the grid through setAdapter and setGridItemVisible.
 * The tab container's child count doubles as a loaded flag, so returning to the page retries the
 * request when no tab was added.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.MainCatContract
import com.ixsato.android.presenter.MainCatPresenter
import com.ixsato.android.ui.customview.SearchTabView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

/**
 * des:分类（左侧一级分类，右侧热门二级分类）
 */
class MainCatFragment : BaseBarFragment(), MainCatContract.MainCatViewI {

    private lateinit var mPresenter: MainCatPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        // The bar colour is set before the layout is inflated and returned.
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_main_cat, null)
    }

    override fun initialize() {
        mPresenter = MainCatPresenter(this, context)
    }

    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<View>(R.id.llSearch).setOnClickListener { mPresenter.jumpSearch() }
        // The grid position is passed unchanged to the presenter.
        requireView().findViewById<GridView>(R.id.gvCat).setOnItemClickListener { _, _, position, _ -> mPresenter.jumpSearchDetail(position) }
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter.getCatListData()
    }

    override fun onResume() {
        super.onResume()
        // No tabs means the earlier load produced nothing, so each resume asks again until tabs
        // exist.
        if (requireView().findViewById<LinearLayout>(R.id.llCatTabs).childCount == 0)
            mPresenter.getCatListData()
    }

    override fun setAdapter(adapter: DrawableTopAdapter) {
        requireView().findViewById<GridView>(R.id.gvCat).adapter = adapter
    }

    override fun addView(view: SearchTabView) {
        requireView().findViewById<LinearLayout>(R.id.llCatTabs).addView(view)
    }

    override fun tabClick(index: Int, catList: ArrayList<CatBean>) {
        val tabs = requireView().findViewById<LinearLayout>(R.id.llCatTabs)
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as SearchTabView
            // Each child must be a SearchTabView whose tag holds its index. Only the tab whose tag
            // equals index is marked chosen, and every other tab is cleared.
            tab.data.isChoosed = tab.tag == index
            tab.change(tab.data)
        }
        // The grid content is refreshed after the tab states change.
        mPresenter.updateData(index)
    }

    override fun setGridItemVisible(visible: Int) {
        requireView().findViewById<GridView>(R.id.gvCat).visibility = visible
    }

    companion object {
        fun newInstance(): MainCatFragment = MainCatFragment()
    }
}
