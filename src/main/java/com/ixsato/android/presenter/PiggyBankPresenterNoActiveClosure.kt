/*
 * Ignores its Boolean argument, fetches the piggy bank activity stream from the presenter's model,
 * binds it to the presenter's lifecycle and subscribes a dedicated observer.
 */
package com.ixsato.android.presenter

import com.ixsato.android.http.transformer.SimpleDataTransformer

internal class PiggyBankPresenterNoActiveClosure(var presenter: PiggyBankPresenter) : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        presenter.model.piggyBankActivexy()
                .compose(SimpleDataTransformer(presenter.bindToLifecycle()))
                .subscribe(PiggyBankPresenterNoActiveClosure1x1(this, presenter, presenter.compositeDisposable))
    }

}
