/*
 * Screen that logs in to the chat service and, once login succeeds, shows one of three chat
 * fragments chosen by the routed type. Routed extras are injected in initialize, which also
 * creates the presenter. createPresenter then binds it and starts the login, and success arrives
 * in loginSuccess. Closing the screen tears down the one-to-one chat state.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.ChatType
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.ChatContract
import com.ixsato.android.presenter.ChatPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.ChatGroupFragment
import com.ixsato.android.ui.fragment.ChatPersonFragment
import com.ixsato.android.ui.fragment.ChatSessionFragment
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager
import com.tencent.qcloud.uikit.business.session.model.SessionInfo
import com.tencent.qcloud.uikit.ixsato.bean.OftenQuickBean
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

@Route(path = "/youxuanvip/chat")
class ChatActivity : BaseActivity(),ChatContract.ChatViewI{

    /**
     * This is lateinit and set in initialize, so createPresenter works only after initialize has
     * run; any earlier access throws.
     */
    private lateinit var mPresenter: ChatPresenter
    /**
     * Peer or group id taken from the "friendId" extra; the default stays when that extra is
     * missing.
     */
    @Autowired
    @JvmField
    var friendId:String="admin111"
    @Autowired
    @JvmField var type:String = ChatType.CHAT_SESSION.type

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        //登录im
        mPresenter.loginTencentChat()
    }

    override fun initialize() {
        setBackgroundDrawableResource(R.color.white_color,true)
        window.decorView.setPadding(0,CommonDataManager.barHeight,0,0)
        // Both this read and the injection below take the "type" extra and fall back to the
        // current value, so a missing extra keeps the session default.
        type=intent.getStringExtra("type") ?: type
        ARouter.getInstance().inject(this)
        mPresenter = ChatPresenter(this,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.frame_content_layout
    }

    override fun editOftenResult(success: Boolean, content: String) {
    }

    override fun getDataSuccess(bean: OftenQuickBean) {
    }

    override fun finish() {
        C2CChatManager.getInstance().destroyC2CChat()
        super.finish()
    }

    override fun loginSuccess() {
        // A type that matches none of the three values pushes no fragment.
        when(type){
            ChatType.CHAT_SESSION.type->{
                pushFragmentToBackStack(ChatSessionFragment::class.java,null)
            }
            ChatType.CHAT_PERSON.type->{
                // A missing extra, or one that is not a UserInfoBean, gives null, and the title
                // then falls back to friendId.
                val userInfo = intent.getSerializableExtra("userInfo") as? UserInfoBean
                val sessionInfo = SessionInfo()
                if (userInfo != null){
                    sessionInfo.setTitle(userInfo.nickname)
                    sessionInfo.setIconUrl(userInfo.headimg)
                }else{
                    sessionInfo.setTitle(friendId)
                }
                sessionInfo.setPeer(friendId)
                pushFragmentToBackStack(ChatPersonFragment::class.java,sessionInfo)
            }
            ChatType.CHAT_GROUP.type->{
                pushFragmentToBackStack(ChatGroupFragment::class.java,friendId)
            }
        }
    }

    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }
}
