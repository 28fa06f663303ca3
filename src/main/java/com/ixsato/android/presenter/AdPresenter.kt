/*
 * Binds an AdContract view and a context to BasePresenter; the class body adds no methods of its
 * own.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.ixsato.android.contract.AdContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class AdPresenter(var context: Context,var mView:AdContract.AdViewI) :BasePresenter<AdContract.AdViewI>(),
    AdContract.AdPresenterI {
}
