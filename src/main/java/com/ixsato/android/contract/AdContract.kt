/*
 * Empty view and presenter pair that adds nothing to the base Contract interfaces.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface AdContract {

    interface AdViewI: Contract.View

    interface AdPresenterI: Contract.Presenter

}
