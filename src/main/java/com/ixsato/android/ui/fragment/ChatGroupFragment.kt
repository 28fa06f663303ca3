/*
 * Shows a group-chat screen that only inflates its layout; it binds no presenter and does nothing
 * when initialized.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import com.ixsato.android.R
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class ChatGroupFragment : BaseFragment() {
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        // A null parent means the layout params of the XML root are not applied.
        return layoutInflater.inflate(R.layout.fragment_chat_group, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {

    }
}
