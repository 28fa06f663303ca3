/*
 * Loads a score statistics summary from MyGoldModel and shows it in two stacked adapters: one
 * bound to the whole bean, one bound to its list of entries. initView creates and registers both
 * adapters and then starts the load. getDataResult pushes the result into them, and failures reach
 * the view only as loadDataError.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.BrowerListAdapter
import com.ixsato.android.adapter.BrowerTopAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.ScoreStatisticsBean
import com.ixsato.android.contract.MyGoldContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MyGoldModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 描述：金币中心
 */
class BrowerRewardPresenter(var context: Context?, var mView:MyGoldContract.BrowerRewardViewI)
	: BasePresenter<MyGoldContract.BrowerRewardViewI>(),MyGoldContract.BrowerRewardPresenterI{

	private var topData = ScoreStatisticsBean()
	private var list = ArrayList<GoldScoreBean>()
	private lateinit var topAdapter: BrowerTopAdapter
	private lateinit var listAdapter: BrowerListAdapter
	private var model = MyGoldModel()

	/**
	 * Registering the top adapter first puts it above the list. Both adapters are built before the
	 * request so that the result callback has them to update.
	 */
	override fun initView() {
		context?.let {
			var topLay = LinearLayoutHelper()
			topAdapter = BrowerTopAdapter(it, topData, topLay)
			var listLay = LinearLayoutHelper()
			listAdapter = BrowerListAdapter(it, list, listLay)
			mView.addAdapter(topAdapter)
			mView.addAdapter(listAdapter)

			getBrower()
		}
	}

	/**
	 * Precondition: initView has run with a non-null context, because getDataResult updates the
	 * lateinit adapters.
	 */
	override fun getBrower() {
		model.detailRule()
				.compose(SimpleDataTransformer(bindToLifecycle()))
				.subscribe(object : SimpleObserver<ScoreStatisticsBean>(this,compositeDisposable){
					override fun onNext(data: ScoreStatisticsBean) {
						super.onNext(data)
						getDataResult(data)
					}
					override fun onError(e: Throwable) {
						super.onError(e)
						mView.loadDataError()
					}
				})

	}

	fun getDataResult(data: ScoreStatisticsBean){
		mView.loadFinishData(true)
		// The fields are replaced as well as pushed to the adapters, so they match the latest
		// response.
		topData = data
		topAdapter.update(topData)
		list = data.list
		listAdapter.update(list)
	}
}
