/*
 * Gives the view one voice-list adapter for the presenter's lifetime. refresh only reports
 * finished loading to the view and requests nothing, so the rows come solely from getAdapter.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.CollegeVoiceAdapter
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.contract.CollegeContract
import com.ixsato.android.model.CollegeModel
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 大学课程语音列表
 */
class CollegeVoicePresenter(
    private val context: Context,
    private val mView: CollegeContract.VoiceViewI
) : BasePresenter<CollegeContract.VoiceViewI>(), CollegeContract.VoicePresenterI {
    /**
     * Created once with the presenter, so every getAdapter call returns the same instance.
     */
    private val adapter = CollegeVoiceAdapter(context, "")
    private val model = CollegeModel()
    fun getAdapter(): CollegeVoiceAdapter {
        // Each call builds a new nine-row list of identically constructed beans and passes it to
        // setDatas before returning the adapter.
        val list = ArrayList<CollegeBean>()
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        list.add(CollegeBean(""))
        adapter.setDatas(list)
        return adapter
    }

    fun refresh(isRefresh: Boolean) {
        mView.loadFinishData(isRefresh)
    }
}
