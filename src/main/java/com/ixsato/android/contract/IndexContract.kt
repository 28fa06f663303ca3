/*
 * Index view sets up its pages, reacts to bar and popup indexes, and receives a new-message flag
 * together with a read count.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface IndexContract {

    interface IndexViewI: Contract.View {
        fun initPage()
        fun onBarClick(index: Int)
        fun onPopOnClick(position: Int)
        fun pushMsg(haveNew: Boolean, readNum: Int)
    }

    interface IndexPresenterI: Contract.Presenter
}
