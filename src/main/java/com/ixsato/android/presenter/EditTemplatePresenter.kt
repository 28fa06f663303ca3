/*
 * Edits the share template for the type given by `gtype`. Construction immediately fetches the
 * template with id 0; the result sets the view's description and an HTML explanation built from
 * the template keys. seesharetpl fetches a preview for a template string and shows it in a single
 * reusable dialog. Confirming that dialog saves the template through setSharetpl. `currentTpl`
 * carries the previewed text from the preview step to the save step.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.bean.EditTemplateBean
import com.ixsato.android.bean.EditTemplateModelBean
import com.ixsato.android.contract.EditTemplateContract
import com.ixsato.android.dialog.EditTemplateDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.EditTemplateModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 设置模板
 */
class EditTemplatePresenter(
    var context: Context,
    var gtype: Int,
    var default: Int = 0,
    var mView: EditTemplateContract.EditTemplateViewI
) :
    BasePresenter<EditTemplateContract.EditTemplateViewI>(),
    EditTemplateContract.EditTemplatePresenterI {
    private val model = EditTemplateModel()

    init {
        // Fetching from init means `mView` must be ready to receive results as soon as the
        // presenter is built.
        sharetpl()
    }

    /**
     * 获取模板信息
     */
    fun sharetpl(tpl_id: Int = 0) {
        model.sharetpl(gtype, tpl_id)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :
                SimpleObserver<EditTemplateModelBean>(this, compositeDisposable) {
                override fun onNext(data: EditTemplateModelBean) {
                    super.onNext(data)
                    setData(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // After the base observer handles the error, the view is told the load failed.
                    mView.loadDataError()
                }
            })
    }

    /**
     * 设置子布局数据
     */
    fun setData(data: EditTemplateModelBean) {
        // Marks loading as finished before any fields are filled in.
        mView.loadFinishData(true)
        var explain = ""
        mView.setDesc(data.tpl_val)
        val keyList = data.tpl_key
        // With an empty key list setExplain is not called, so the view keeps whatever explanation
        // it already had.
        if (keyList.size > 0) {
            for (key in keyList) {
                explain += key.title
                // Each title is followed by a red marker when `essential` is 1; for example, keys
                // A (1) and B (0) give "A<font color='#ff2343'>必填</font><br/>B<br/>".
                explain += if (key.essential == 1) "<font color='#ff2343'>必填</font><br/>"
                else "<br/>"
            }
            mView.setExplain(explain)
        }
    }

    /**
     * 获取预览
     */
    fun seesharetpl(tpl: String) {
        model.seesharetpl(tpl)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                override fun onNext(data: String) {
                    super.onNext(data)
                    // Passes the original template text along so the save step stores exactly what
                    // was previewed.
                    showEditTemplate(data, tpl)
                }
            })
    }

    /**
     * 设置模板Dialog
     */
    private var editTemplateDialog: EditTemplateDialog? = null
    private var currentTpl: String = ""
    fun showEditTemplate(data: String, tpl: String) {
        // Updated on every call because the dialog's callback is created only once and reads this
        // field, not the `tpl` that was current when the dialog was first built.
        currentTpl = tpl
        if (editTemplateDialog == null) {
            editTemplateDialog = EditTemplateDialog(context) {
                setSharetpl(currentTpl)
            }
        }
        if (isRun) {
            editTemplateDialog?.show()
            // The preview content is applied after show, and only while `isRun` is true.
            editTemplateDialog?.update(data)
        }
    }

    /**
     * 设置模板
     */
    fun setSharetpl(tpl: String) {
        model.setSharetpl(gtype, tpl)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<EditTemplateBean>(this, compositeDisposable) {
                override fun onNext(data: EditTemplateBean) {
                    super.onNext(data)
                    // The success message is displayed through the base presenter's showError.
                    showError("保存成功")
                }
            })
    }
}
