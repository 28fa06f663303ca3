/*
 * Bar-style activity that only supplies its layout; presenter creation and initialization do
 * nothing.
 */
package com.ixsato.android.ui.activity

import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

class DemoTest :BaseBarActivity(){
    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {
    }

    override fun getLayoutId(): Int {
        return R.layout.rest
    }
}
