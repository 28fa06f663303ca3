/*
 * Declares the photo view presenter and view pair; the view's only call receives a MyImageAdapter
 * through addAdpter.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.MyImageAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface PhotoViewContract {

    interface PhotoViewPresenterI:Contract.Presenter
    interface PhotoViewViewI:Contract.View{
        fun addAdpter(adapter: MyImageAdapter)
    }
}
