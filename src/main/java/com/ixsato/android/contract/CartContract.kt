/*
 * Cart view shows or hides the cart, shows an order, or takes a login failure text.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface CartContract {

    interface CartViewI : Contract.View {
        fun showCart()
        fun showOrder()
        fun hideCart()
        fun loginFail(fail: String)
    }

    interface CartPresenterI : Contract.Presenter

}
