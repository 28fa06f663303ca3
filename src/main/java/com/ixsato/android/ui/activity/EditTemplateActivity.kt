/*
 * Edits a share-text template, showing a loading animation until the presenter reports finish or
 * error. The route's gtype extra is injected first and then passed, with default_, to
 * EditTemplatePresenter. The presenter fills the editor and explanation through setDesc and
 * setExplain. The user can reset the text to the default, preview it or save it, and the title-bar
 * help icon opens an article page.
 */
package com.ixsato.android.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.contract.EditTemplateContract
import com.ixsato.android.presenter.EditTemplatePresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_edit_template.*

@Route(path = "/youxuanvip/editTemplateActivity")
class EditTemplateActivity : BaseTitleBarActivity(), RxView.Action1, EditTemplateContract.EditTemplateViewI {
    // Injected from the "gtype" int extra, keeping 0 when the extra is absent. The presenter
    // receives it only at construction, so later changes don't reach it.
    @Autowired
    @JvmField
    var gtype = 0
    // The presenter is built while this is 0. Pressing reset sets it to 1 and sends it to
    // sharetpl.
    private var default_ = 0
    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_edit_template
    }

    private var mPresenter: EditTemplatePresenter?= null
    private lateinit var rightLinear: LinearLayout

    // Throws if called before initialize creates the presenter.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        setTitle("编辑模板")
        // Injection runs before the presenter is built, so gtype carries the extra and not its
        // default.
        ARouter.getInstance().inject(this)
        // Started here and stopped in loadAnimation once loading ends.
        val animationDrawable = loadImage.getDrawable() as AnimationDrawable
        animationDrawable.start()
        mPresenter = EditTemplatePresenter(this,gtype,default_,this)

        headerTitleBar.getRightImageView().setImageResource(R.mipmap.icon_top_wenhao)
        headerTitleBar.getRightImageView().contentDescription = "说明"
        headerTitleBar.getRightImageView().visibility= View.VISIBLE
        // Kept so setEvent can register the help area and onClick can recognise it.
        rightLinear = headerTitleBar.getRightLinear()


    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvReDefault, tvPreView, tvSave, rightLinear)
    }

    override fun onClick(v: View) {
        if (v == tvReDefault) {
            default_ = 1
            mPresenter?.sharetpl(default_)
        } else if (v == tvPreView) {
            // Preview and save both send nothing when the editor is empty.
            val desc = edText?.text.toString()
            if (!TextUtils.isEmpty(desc)) {
                mPresenter?.seesharetpl(desc)
            }
        } else if (v == tvSave) {
            val desc = edText?.text.toString()
            if (!TextUtils.isEmpty(desc)) {
                mPresenter?.setSharetpl(desc)
            }
        }else if(v == rightLinear){

            // The second argument is passed as an empty string.
            AppRoute.jumpToUrl("http://web.app.example/article/detail?aid=122","")
        }
    }


    //默认文案
    override fun setDesc(desc: String) {
        edText?.setText(desc)
    }

    //说明
    override fun setExplain(explain: String) {
        // The explanation text goes through Util.formatHtml before display, so it may contain HTML
        // markup.
        tvExplain?.text = Util.formatHtml(explain)
    }


    // Success and error both end the loading overlay through loadAnimation.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
    }

    private fun loadAnimation() {
        // Acts only while the overlay is visible. The first call hides it, and any later call does
        // nothing.
        if (null != loadView && loadView.visibility == View.VISIBLE) {
            val animationDrawable = loadImage.getDrawable() as AnimationDrawable
            animationDrawable.stop()
            loadView.visibility = View.GONE
        }
    }

}
