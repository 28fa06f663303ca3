/*
 * Lists chat sessions in a session panel and opens a chat for the tapped one. onCreateView uses
 * the base class view, sets up the panel, and registers this fragment as the click listener. The
 * left group of the title bar finishes the hosting activity. onSessionClick pushes either the
 * group or the person chat fragment and passes the SessionInfo as its data.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.tencent.qcloud.uikit.business.session.model.SessionInfo
import com.tencent.qcloud.uikit.business.session.view.SessionPanel
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class ChatSessionFragment : BaseFragment(), SessionClickListener {
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_chat_session, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Panel setup is skipped silently if the view or the panel is missing, because every
        // lookup here is null-safe.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val mSessionPanel = view?.findViewById<SessionPanel>(R.id.sessionPanel)
        mSessionPanel?.let {
            it.initDefault()
            it.setSessionClick(this)
            it.mTitleBar?.mLeftGroup?.setOnClickListener{
                activity?.finish()
            }
        }
        return view
    }

    override fun initialize() {

    }

    override fun onSessionClick(session: SessionInfo?) {
        // A null session is ignored; the session is passed on unchanged, and
        // ChatPersonFragment.onEnter casts it back to SessionInfo.
        session?.let {
            if (it.isGroup) {
                val activity = activity as? BaseActivity
                activity?.pushFragmentToBackStack(ChatGroupFragment::class.java, session)
            } else {
                val activity = activity as? BaseActivity
                activity?.pushFragmentToBackStack(ChatPersonFragment::class.java, session)
            }
        }
    }
}
