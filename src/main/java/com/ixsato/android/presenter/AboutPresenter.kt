/*
 * Loads AboutBean data through MineModel and passes either the data or a failure signal to the
 * view. It also builds the DrawableTopAdapter for a list of PicBean entries. The request is bound
 * to the lifecycle through bindToLifecycle(), and SimpleObserver registers it with
 * compositeDisposable.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.AboutBean
import com.ixsato.android.bean.PicBean
import com.ixsato.android.contract.AboutContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class AboutPresenter(private var context: Context?, private var mView: AboutContract.AboutViewI) :
    BasePresenter<AboutContract.AboutViewI>(), AboutContract.AboutPresenterI {

    private var mode = MineModel()
    private lateinit var adapter: DrawableTopAdapter

    override fun getAbout() {
        mode.about()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :SimpleObserver<AboutBean>(this,compositeDisposable){
                override fun onNext(data: AboutBean) {
                    super.onNext(data)
                    mView.setAboutData(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.loadDataError()
                }
            })

    }

    override fun getAdapter(list: ArrayList<PicBean>): DrawableTopAdapter {
        // Each PicBean gives its img and its title at the same index, so the two lists stay
        // aligned item by item.
        adapter = DrawableTopAdapter(context,
            list.map { it.img } as ArrayList<String>,
            list.map { it.title } as ArrayList<String>,
            arrayListOf(),
            true,
            32f
        )
        return adapter
    }
}
