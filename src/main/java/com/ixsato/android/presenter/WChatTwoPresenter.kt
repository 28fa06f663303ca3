/*
 * Declares the presenter for the WChat contract's second view, adding no members of its own.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.contract.WChatContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WChatTwoPresenter(private var context: Context?, private var mView : WChatContract.WChatTwoViewI) : BasePresenter<WChatContract.WChatTwoViewI>(), WChatContract.WChatTwoPresenterI
