/*
 * Fetches the college section list from CollegeModel and rebuilds the view's adapter stack from
 * it. The stack is an optional top banner, then one adapter per section chosen by layout_type,
 * then a trailing split line. The same presenter handles live-session reservations, which refresh
 * the live adapter once the request succeeds.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.graphics.Color

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.BusinessCollegeAudiodapter
import com.ixsato.android.adapter.BusinessCollegeListAdapter
import com.ixsato.android.adapter.BusinessCollegeLiveAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.CollegeModel
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BusinessCollegePresenter(private val context: Context, mView: BusinessCollegeContratc.BusinessCollegeViewI)
	: BasePresenter<BusinessCollegeContratc.BusinessCollegeViewI>() {

	/**
	 * Assigned only when a section of layout_type 2 is laid out, and then it points to the last
	 * such section. setReserve depends on it.
	 */
	private lateinit var liveAdapter: BusinessCollegeLiveAdapter
	var mView = mView
	private var noClickViewAdapter : NoClickViewAdapter?=null
	private var list = ArrayList<CollegeTypeBean>()
	private val model = CollegeModel()

	fun getData(){
		model.schollList()
				.compose(SimpleDataTransformer(bindToLifecycle()))
				.subscribe(object :SimpleObserver<PageBean<CollegeTypeBean>>(this,compositeDisposable){
					override fun onNext(data: PageBean<CollegeTypeBean>) {
						super.onNext(data)
						list = data.list
						mView.initListData(list)
						setData(data.list)

					}
					override fun onError(e: Throwable) {
						super.onError(e)
						mView.loadDataError()
					}
				})
	}

	/**
	 * The view is cleared first so that repeated loads don't stack adapters. The banner goes in
	 * before the sections, and the sections keep their list order. Types other than 1 to 4 produce
	 * no adapter.
	 */
	fun setData(data: ArrayList<CollegeTypeBean>){
		mView.loadFinishData(true)
		mView.cleanAdapter()
		getAdapter()
		data.forEach {
			when(it.layout_type){
				1 -> {
					val adapter =  BusinessCollegeAudiodapter(context)
					adapter.setData(it)
					mView.addAdapter(adapter)
				}
				2 -> {//直播
					liveAdapter = BusinessCollegeLiveAdapter(context,this)
					liveAdapter.setData(it)
					mView.addAdapter(liveAdapter)
				}
				// Types 3 and 4 both use BusinessCollegeListAdapter and differ only in the second
				// constructor argument, 0 or 1.
				3 ->{
					val adapter = BusinessCollegeListAdapter(context,0)
					adapter.setData(it)
					mView.addAdapter(adapter)
				}
				4 -> {
					val adapter = BusinessCollegeListAdapter(context,1)
					adapter.setData(it)
					mView.addAdapter(adapter)
				}
			}
		}
		noClickViewAdapter = NoClickViewAdapter(R.layout.split_line,context,DisplayUtils.dp2px(context,8.0f))
		mView.addAdapter(noClickViewAdapter!!)
	}

	/**
	 * Adds a banner only when the cached ad data has a non-empty schoolTopAd list. Its height is
	 * the screen width divided by 4.9285, truncated: a screen 1080 px wide gives 219 px.
	 */
	fun getAdapter(){
		val adBean = CommonDataManager.adBean
		val bannerDatas = adBean?.schoolTopAd
		if (bannerDatas!= null && bannerDatas.size>0){
			var w = Util.getScreenWidth(context)
			val bannerLayoutHelper = SingleLayoutHelper()
			bannerLayoutHelper.marginTop = DisplayUtils.dp2px(context,8.0f)
			bannerLayoutHelper.bgColor = Color.parseColor("#f1f1f1")
			val bannerAdapter = BannerAdapter(bannerLayoutHelper,bannerDatas!!,(w/4.9285).toInt(),context,0,8)
			mView.addAdapter(bannerAdapter)
		}
	}

	/**
	 * On success this shows the confirmation text through showError, runs the caller's callback,
	 * and then redraws the live list. There is no onError override here.
	 */
	fun setReserve(id: Int,callBack : () ->Unit){
		model.setReserve(id)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				.subscribe(object :SimpleObserver<Any>(this){
					override fun onNext(data: Any) {
						super.onNext(data)
						showError("预约成功")
						callBack.invoke()
						liveAdapter.notifyDataSetChanged()
					}
				})
	}
}
