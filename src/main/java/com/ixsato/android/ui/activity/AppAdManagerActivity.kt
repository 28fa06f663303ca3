/*
 * Shows a screen picked by the routed `type` extra inside a fragment container, using three
 * presenters. initialize injects `type` and builds the presenters; createPresenter binds them and
 * asks AppAdManagerPresenter to show the UI for that type. initialize must run first, or the
 * lateinit fields throw. A verification request goes through GoAlibcPresenter, and its
 * authorization callback hands control back to AppAdManagerPresenter to jump onward.
 */
package com.ixsato.android.ui.activity

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.AppAdManagerContract
import com.ixsato.android.contract.GoAlibcContract
import com.ixsato.android.presenter.AppAdManagerPresenter
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.GoPddPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlin.jvm.JvmField

@Route(path = "/youxianvip/appAdManager")
class AppAdManagerActivity : BaseActivity(), GoAlibcContract.GoAlibcViewI, AppAdManagerContract.IAppAdManagerView {

	override fun getFragmentContainerId(): Int {
		return R.id.flContainer
	}

	@Autowired
	@JvmField
	var type: String? = ""

	private lateinit var mPresenter: AppAdManagerPresenter
	private lateinit var goAlibcPresenter: GoAlibcPresenter
	private lateinit var goPddPresenter: GoPddPresenter



	override fun getLayoutId(): Int {
		return R.layout.frame_content_layout
	}


	override fun createPresenter(presenter: MultiPresenter) {
		presenter.bind(mPresenter, goAlibcPresenter,goPddPresenter)
		mPresenter.pushUi(type)
	}


	override fun initialize() {
		ARouter.getInstance().inject(this)
		mPresenter = AppAdManagerPresenter(this,this)
		goAlibcPresenter = GoAlibcPresenter(this,false,this)
		goPddPresenter = GoPddPresenter(this)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only request code 11 shows the UI again for the same type. Any other result is ignored
		// here.
		if (requestCode == 11){
			mPresenter.pushUi(type)
		}
	}

	override fun verifyAlibc() {
		// The request gets a fresh GoodsInfoBean, so only its default values are sent.
		goAlibcPresenter.requestData(GoodsInfoBean())
	}

	override fun getAuthorizeSuccess() {
		mPresenter.jumpToAlibc()
	}


}
