/*
 * Declares three presenter and view pairs. Only the first view receives a SharedPicAdapter and a
 * list of files to save. Only the third view receives a ShareBean to bind, and the second view
 * adds nothing.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.SharedPicAdapter
import com.ixsato.android.bean.ShareBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.io.File

interface WChatContract {

    interface WChatPresenterI : Contract.Presenter

    interface WChatViewI : Contract.View {
        fun addAdapter(adapter: SharedPicAdapter)

        fun savePic(fileList: ArrayList<File>)
    }

    interface WChatTwoPresenterI : Contract.Presenter

    interface WChatTwoViewI : Contract.View

    interface WChatThreePresenterI : Contract.Presenter

    interface WChatThreeViewI : Contract.View {
        fun bindData(data: ShareBean)
    }
}
