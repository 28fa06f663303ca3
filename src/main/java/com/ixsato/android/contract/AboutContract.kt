/*
 * Declares the about screen's view and presenter: the view takes an AboutBean through
 * setAboutData, while the presenter's getAbout returns nothing and its getAdapter builds a
 * DrawableTopAdapter from a PicBean list.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.AboutBean
import com.ixsato.android.bean.PicBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface AboutContract {

    interface AboutViewI: Contract.View {
        fun setAboutData(adoutBean: AboutBean)
    }

    interface AboutPresenterI: Contract.Presenter {
        fun getAbout()

        fun getAdapter(list: ArrayList<PicBean>): DrawableTopAdapter
    }

}
