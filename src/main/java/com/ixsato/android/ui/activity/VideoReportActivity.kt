/*
 * Screen for reporting a video, with a list of report reasons supplied by a presenter, a text box
 * with a length counter, and a submit button. initialize injects the video id, starts the loading
 * animation and creates the presenter. createPresenter dereferences mPresenter with !!, so it
 * relies on initialize having run first. The presenter attaches the list through addAdapter. Both
 * loadFinishData and loadDataError stop and hide the loading view, so it goes away whether the
 * load succeeds or fails.
 */
package com.ixsato.android.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.VideoReportAdapter
import com.ixsato.android.contract.VideoReportContract
import com.ixsato.android.presenter.VideoReportPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_video_report.*

@Route(path = "/youxuanvip/videoReportActivity")
class VideoReportActivity : BaseTitleBarActivity(), RxView.Action1, VideoReportContract.VideoReportViewI, TextWatcher {
    // The reported video's id, taken from the "id" extra and sent with the text on submit.
    @JvmField
    @Autowired
    var id = ""
    private var mPresenter: VideoReportPresenter? = null
    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_video_report
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // The presenter is bound to the shared MultiPresenter before initView, which is expected
        // to load the reasons.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        ARouter.getInstance().inject(this)
        setTitle("视频举报")
        (loadImage.drawable as AnimationDrawable).start()
        mPresenter = VideoReportPresenter(this, this)

    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvSubmit)
        etReport?.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            tvSubmit -> {
                //提交
                mPresenter?.submitReport(id, etReport?.text.toString())
            }
            else -> {
            }
        }
    }

    override fun addAdapter(manager: LinearLayoutManager, adapter: VideoReportAdapter) {
        reportList?.layoutManager = manager
        reportList?.adapter = adapter
    }

    // The counter shows the current length against 200, so 37 characters display as "37/200".
    override fun afterTextChanged(editable: Editable?) {
        val str = etReport?.text.toString()

        tvNumber?.text = "${str.length}/200"


    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    // Both the success and error paths call loadAnimation, so the spinner never stays up after a
    // load ends.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()

    }

    // It acts only while the view is visible, so calling it again after the view is hidden does
    // nothing.
    private fun loadAnimation() {
        if (loadView != null) {
            if (loadView.visibility == View.VISIBLE) {
                (loadImage.drawable as AnimationDrawable).stop()
                loadView.visibility = View.GONE
            }
        }
    }
}
