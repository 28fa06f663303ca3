/*
 * Groups three view/presenter pairs. In the list pair, the view can scroll to the top or react to
 * a tab position, and the presenter reserves an item by its position. The voice and live pairs are
 * empty.
 */
package com.ixsato.android.contract

import com.ixsato.android.bean.CollegeBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface CollegeContract {

    interface ListViewI : Contract.View {
        fun scrollTop()
        fun onTabClick(position: Int)
    }

    interface ListPresenterI : Contract.Presenter {
        fun setReserve(bean: CollegeBean, position: Int)
    }

    interface VoiceViewI: Contract.View

    interface VoicePresenterI: Contract.Presenter

    interface LiveViewI: Contract.View

    interface LivePresenterI: Contract.Presenter

}
