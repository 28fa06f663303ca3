/*
 * Declares the search record presenter and view pair. The presenter takes a clicked find item and
 * input text as Strings. The view gets its VirtualLayoutManager and DelegateAdapter together in
 * initManager, and a word through setWord.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.obrivia.mvp.framelibrary.contract.Contract

interface SearchRecordContract {

    interface SearchRecordPresenterI:Contract.Presenter{
        fun onFindItemClick(str: String)

        fun setInput(text: String)
    }
    interface SearchRecordViewI:Contract.View{
        fun initManager(manager: VirtualLayoutManager,delegateAdapter: DelegateAdapter)

        fun setWord(str: String)
    }
}
