/*
 * Shows one image taken from the "url" argument. When a "urls" list is also passed, a click opens
 * the photo viewer at the given position. No presenter is bound.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.ixsato.android.R
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class ShowImageFragment : BaseFragment() {
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_show_img,null)
    }

    override fun initialize() {
        val url = arguments?.getString("url")
        val urls = arguments?.getStringArrayList("urls")
        val position = arguments?.getInt("position")
        if(requireView().findViewById<ImageView>(R.id.ivContent) != null){
            // Loads the image with fitCenter only when the view has no drawable yet and url is
            // non-empty, so an image already shown is not reloaded.
            if(requireView().findViewById<ImageView>(R.id.ivContent).drawable == null && !TextUtils.isEmpty(url)){
                ImageViewBind.setImage(context,requireView().findViewById(R.id.ivContent),url!!,null,"fitCenter")
            }
            if(urls != null){
                // A missing "position" argument opens the viewer at index 0.
                RxView.setOnClickListeners(RxView.Action1 { _->
                    AppRoute.jumpPhoto(urls,position?:0)
                }, requireView().findViewById<ImageView>(R.id.ivContent))
            }
        }
    }

    override fun createPresenter(presenter: MultiPresenter) {

    }
}
