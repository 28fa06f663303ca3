/*
 * Hosts a single fragment: it reads the serialized goods-info extra from the launching intent and
 * hands it, under the same key, to WChatFragment in the flContainer view.
 */
package com.ixsato.android.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.WChatFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

@Route(path = "/youxuanvip/shareWchatActivity")
class ShareWchatActivity : BaseActivity() {
    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun getLayoutId() = R.layout.activity_share_wchat

    override fun getFragmentContainerId() = R.id.flContainer

    override fun initialize() {
        // The Elvis return leaves initialize early after a toast, so no fragment is pushed when
        // the extra is missing.
        val goodInfoBean =
                intent.getSerializableExtra("goodsInfoBean")
                        ?: return toast("商品数据获取失败，请重试")
        val bundle = Bundle()
        bundle.putSerializable("goodsInfoBean", goodInfoBean)
        // The key must match the one WChatFragment reads.
        pushFragmentToBackStack(WChatFragment::class.java, bundle)
    }
}
