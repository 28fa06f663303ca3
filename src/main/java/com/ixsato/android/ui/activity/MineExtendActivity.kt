/*
 * Hosts a screen chosen by the routed "type" extra. initialize injects the extra and creates
 * MineExtendPresenter, then createPresenter binds the presenter and calls pushUI with that type,
 * presumably to show the matching content in flContainer.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.presenter.MineExtendPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

@Route(path = "/youxuanvip/mineExtend")
class MineExtendActivity : BaseActivity() {

    /**
     * Starts as an empty string but is replaced by the injected extra, which can be null.
     */
    @Autowired
    @JvmField
    var type: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_mine_extend

    /**
     * Content pushed by the presenter is placed in this container.
     */
    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }

    /**
     * Depends on initialize having run first: mPresenter must exist, and type must already be
     * injected.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.pushUI(type)
    }

    override fun initialize() {
        ARouter.getInstance().inject(this)
        mPresenter = MineExtendPresenter(this)
    }

    private lateinit var mPresenter: MineExtendPresenter
}
