/*
 * Holds a string list and an image callback given by the caller. When initData is called, it
 * builds a MyImageAdapter over them and passes it to the view through addAdpter.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.MyImageAdapter
import com.ixsato.android.contract.PhotoViewContract
import com.ixsato.android.face.MyImageAdapterFace
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class PhotoViewPresenter(private var mView: PhotoViewContract.PhotoViewViewI,
                         private var context: Context,
                         private var list: ArrayList<String>, private var face: MyImageAdapterFace)
    : BasePresenter<PhotoViewContract.PhotoViewViewI>(), PhotoViewContract.PhotoViewPresenterI {
    fun initData() {


        adapter = MyImageAdapter(context, list, face)
        mView.addAdpter(adapter)
    }

    /**
     * Lateinit and assigned only in initData, so it must not be read before initData has run.
     */
    private lateinit var adapter: MyImageAdapter


}
