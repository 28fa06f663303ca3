/*
 * Full-screen image pager that reads a start index, a URL list and a save flag from the intent. If
 * the list is empty, initialize shows a toast and finishes without creating a presenter. Otherwise
 * the presenter builds a MyImageAdapter and hands it back through addAdpter, which jumps to the
 * start page and shows a 1-based "n/total" counter. Page changes keep currentPosition current, so
 * the save button downloads the visible image, and tapping a photo closes the screen.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.MyImageAdapter
import com.ixsato.android.contract.PhotoViewContract
import com.ixsato.android.face.MyImageAdapterFace
import com.ixsato.android.presenter.PhotoViewPresenter
import com.ixsato.android.ui.activity.base.BaseBarActivity
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.cactivity_photo_view.*

@Route(path = "/youxuanvip/photoViewActivity")
class IxsaToPhotoViewActivity : BaseBarActivity(), PhotoViewContract.PhotoViewViewI,
        ViewPager.OnPageChangeListener,
        MyImageAdapterFace, RxView.Action1 {
    // Required by OnPageChangeListener; only onPageSelected updates state.
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    //当前图片的位置
    var currentPosition: Int = 0
    // Replaced in initialize by the intent's list. currentPosition indexes into it.
    var imgUrls: ArrayList<String> = ArrayList()

    private var mPresenter: PhotoViewPresenter? = null

    //是否保存图片
    var isSave: Boolean = false


    // mPresenter is still null when initialize found no images, so binding and initData are
    // skipped. This relies on initialize running first.
    override fun createPresenter(presenter: MultiPresenter) {
        if (null != mPresenter) {
            presenter.bind(mPresenter!!)
            mPresenter!!.initData()
        }
    }

    override fun initialize() {
        currentPosition = intent.getIntExtra("currentPosition", 0)
        imgUrls = intent.getStringArrayListExtra("imgUrls")
        isSave = intent.getBooleanExtra("isSave", false)


        // The save bar appears only when the caller passed isSave as true.
        if (isSave) {
            llSave?.visibility = View.VISIBLE
        } else {
            llSave?.visibility = View.GONE
        }

        // For example, 3 URLs create the presenter, while 0 URLs show the failure toast and close
        // the screen.
        if (imgUrls.size > 0) {
            mPresenter = PhotoViewPresenter(this, this, imgUrls, this)
        } else {
            toast("图片加载失败！请重试")
            finish()
        }
    }


    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.cactivity_photo_view
    }

    override fun setEvent() {
        myViewPger?.addOnPageChangeListener(this@IxsaToPhotoViewActivity)
        RxView.setOnClickListeners(this, llSave)

    }

    //给adapter赋值
    @SuppressLint("SetTextI18n")
    override fun addAdpter(adapter: MyImageAdapter) {
        if (null != myViewPger) {
            myViewPger.adapter = adapter
            // The jump is made without animation. Start index 0 with 3 URLs shows "1/3".
            myViewPger.setCurrentItem(currentPosition, false)
            tvImageCount?.text = " ${currentPosition + 1}/${imgUrls.size}"
        }
    }

    //Viewpager 标签
    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        // Keeps currentPosition in step with the pager, so save picks the visible image. Selecting
        // index 2 of 5 shows "3/5".
        currentPosition = position
        tvImageCount?.text = "${currentPosition + 1}/${imgUrls.size}"
    }

    //点击图片关闭
    override fun onPhotoClick() {
        finish()
    }

    override fun onClick(v: View) {
        if (v == llSave) {
            if (imgUrls.size > 0) {
                // Wraps only the currently shown URL in a one-element list for downBitmap.
                SaveBitmapToFile(this).downBitmap(arrayListOf(imgUrls.get(currentPosition)))
            }
        }
    }
}
