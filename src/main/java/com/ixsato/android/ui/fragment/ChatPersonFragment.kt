/*
 * Shows a one-to-one chat panel for the peer taken from the SessionInfo passed to onEnter, with a
 * fixed id as the fallback. initialize creates the presenter and data manager. createPresenter
 * binds the presenter and requests data. getDataSuccess stores the returned often and quick lists
 * in the data manager and connects this fragment to the panel. Editing an entry saves its position
 * and opens a dialog. On success, the new text is written back into the stored list at that
 * position and the panel is refreshed.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsato.android.R
import com.ixsato.android.contract.ChatContract
import com.ixsato.android.dialog.EditOftenDialog
import com.ixsato.android.presenter.ChatPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel
import com.tencent.qcloud.uikit.business.session.model.SessionInfo
import com.tencent.qcloud.uikit.ixsato.ChatViewFace
import com.tencent.qcloud.uikit.ixsato.IxsatoDataManager
import com.tencent.qcloud.uikit.ixsato.bean.OftenQuickBean
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class ChatPersonFragment : BaseFragment(), ChatContract.ChatViewI, ChatViewFace {
    /**
     * Set only in initialize, and only when a context exists; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ChatPresenter
    private lateinit var dataManager: IxsatoDataManager
    /**
     * Index of the often entry being edited; editOften sets it and editOftenResult reads it.
     */
    private var position: Int = 0
    private var title: String = ""
    private var friendId: String = "admin111"
    private var editOftenDialog: EditOftenDialog? = null
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_chat_persion, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Depends on initialize having already assigned mPresenter, or the lateinit read throws.
        presenter.bind(mPresenter)
        mPresenter.getData()
    }

    override fun loginSuccess() {

    }

    /**
     * Bypasses getLayoutView and inflates the same layout directly, so that the chat panel is
     * configured with friendId and title as they stand at this moment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_chat_persion, null)
        initView(view)
        return view
    }

    override fun editOftenResult(success: Boolean, content: String) {
        if (success) {
            editOftenDialog?.dismiss()
            val quicks = dataManager.often
            // Both title and data take the edited text, at the index saved by the last editOften
            // call.
            quicks[position].title = content
            quicks[position].data = content
            // Assigned back so the data manager receives the modified list before the panel
            // refreshes.
            dataManager.often = quicks
            view!!.findViewById<C2CChatPanel>(R.id.chatPanel).refreshOften()
        }
    }

    private fun initView(view: View) {
        val mChatPanel = view.findViewById<ChatPanel>(R.id.chatPanel)
        mChatPanel.initDefault()
        mChatPanel.setBaseChatId(friendId, title)
        mChatPanel.titleBar.setLeftClick {
            val activity = activity as? BaseActivity
            // Pops this fragment first and then tears down the C2C chat.
            activity?.popTopFragment(null)
            C2CChatManager.getInstance().destroyC2CChat()
        }
    }

    override fun initialize() {
        context?.let {
            mPresenter = ChatPresenter(this, it)
            dataManager = IxsatoDataManager(context)
        }
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.let {
            val sessionInfo = data as SessionInfo
            // A null peer falls back to the same fixed default id as the field initializer.
            friendId = sessionInfo.peer ?: "admin111"
            title = sessionInfo.title
        }
    }

    override fun getDataSuccess(bean: OftenQuickBean) {
        val mChatLayout = view!!.findViewById<C2CChatPanel>(R.id.chatPanel)
        // Registers this fragment as the ChatViewFace that the panel calls back, for example
        // through editOften.
        mChatLayout.setIxsatoData(this)
        bean.run {
            val quickBeanList = often
            dataManager.setOften(quickBeanList)
            dataManager.setQuick(quick)
        }
    }

    override fun editOften(position: Int) {
        this.position = position
        context?.let {
            editOftenDialog = EditOftenDialog(it, position, dataManager.often[position].title, mPresenter)
            // Compared with false because the property is nullable; a new dialog is not yet
            // showing, so it is shown.
            if (editOftenDialog?.isShowing == false){
                editOftenDialog?.show()
            }
        }
    }
}
