/*
 * Category view takes a DrawableTopAdapter, adds SearchTabView views, and handles tab clicks along
 * with the CatBean list.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.ui.customview.SearchTabView
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList

interface MainCatContract {

    interface MainCatViewI : Contract.View {
        fun setAdapter(adapter: DrawableTopAdapter)
        fun addView(view: SearchTabView)
        fun tabClick(index: Int, catList: ArrayList<CatBean>)
        /**
         * visible is an Int, so callers pass a visibility value, not a boolean.
         */
        fun setGridItemVisible(visible: Int)
    }

    interface MainCatPresenterI : Contract.Presenter
}
