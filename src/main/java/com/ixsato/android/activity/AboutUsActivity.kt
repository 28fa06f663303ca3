/*
 * Shows an about screen: the version text is filled in at start, then an asynchronous request
 * loads the logo and name images, the contact text and a link URL. All three clickable rows share
 * one click handler. Feedback opens a fixed web page, back closes the screen, and the video row
 * opens the loaded URL or shows a toast if it is not there yet.
 */
package com.ixsato.android.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.AboutUsModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

@Route(path = "/meiquan/aboutUs")
class AboutUsActivity : BaseActivity(), RxView.Action1 {
    // cleared in onDestroy so a late response no longer touches the views
    private var isRun = true
    /**
     * Set only when the data response arrives. Until then, or if the request never succeeds, the
     * video row shows the retry toast.
     */
    private var jumpUrl: String? = ""
    override fun setContentView() {
        setContentView(R.layout.aboutus_layout)
    }

    override fun initView() {
        val version = findViewById<View>(R.id.version) as TextView
        version.text = ServerApi.getVer()
    }

    override fun initData() {
        ServerApi.get().getAboutUsData(object : CustomObserver<AboutUsModel>(this) {
            override fun onNext(data: AboutUsModel) {
                super.onNext(data)
                // The response can arrive after onDestroy, and this check keeps it from updating
                // views of a finished screen.
                if (!isRun) return
                val logo = findViewById<View>(R.id.ivLogo) as ImageView
                val name = findViewById<View>(R.id.ivName) as ImageView
                ImageViewBindings.setImage(logo, data.logo, null, ImageViewBindings.FIT_CENTER)
                ImageViewBindings.setImage(name, data.name, null, ImageViewBindings.FIT_CENTER)
                val contact = findViewById<View>(R.id.tvContact) as TextView
                contact.text = data.cooperation
                jumpUrl = data.url
            }
        })
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, findViewById<LinearLayout>(R.id.llFeedback), findViewById<LinearLayout>(R.id.back), findViewById<LinearLayout>(R.id.llVideo))
    }

    override fun onClick(view: View) {
        // Each branch looks the row up by id again and compares it with the clicked view, so a
        // view matching none of the three ids does nothing.
        if (view == findViewById<LinearLayout>(R.id.llFeedback)) {
            //意见反馈
            AppRoute.mineUrlJump(ServerApi.baseUrl + "User/feedback", "建议反馈")
        } else if (view == findViewById<LinearLayout>(R.id.back)) {
            finish()
        } else if (view == findViewById<LinearLayout>(R.id.llVideo)) {
            // Null and empty both count as not loaded, for example before the response or when the
            // server sends no url.
            if (jumpUrl == "" || jumpUrl == null) {
                val toast = Toast.makeText(this, "页面加载失败，请重试", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                AppRoute.mineUrlJump(jumpUrl!!, "新用户必看")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }
}
