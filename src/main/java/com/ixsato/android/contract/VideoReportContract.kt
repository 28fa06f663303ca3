/*
 * Declares a presenter with no methods of its own and a view that receives a LinearLayoutManager
 * and a VideoReportAdapter for its list.
 */
package com.ixsato.android.contract

import android.support.v7.widget.LinearLayoutManager
import com.ixsato.android.adapter.VideoReportAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface VideoReportContract {

    interface VideoReportPresenterI : Contract.Presenter

    interface VideoReportViewI : Contract.View {
        fun addAdapter(manager: LinearLayoutManager, adapter: VideoReportAdapter)
    }
}
