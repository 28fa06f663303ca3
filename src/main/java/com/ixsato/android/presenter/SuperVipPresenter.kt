/*
 * Presenter that, on construction, gives the view a vertical layout manager and a list adapter,
 * then fills that adapter with four fixed label strings.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.ixsato.android.adapter.SuperVipAdapter
import com.ixsato.android.contract.SuperVipContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class SuperVipPresenter(private val context: Context?,private val mView:SuperVipContract.SuperVipViewI) : BasePresenter<SuperVipContract.SuperVipViewI>(),
        SuperVipContract.SuperVipPresenterI {
	private val manager:LinearLayoutManager by lazy { LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false) }
	private val list:ArrayList<String> by lazy{ ArrayList<String>()}
	/**
	 * Created on first access, which happens in init, so a null context throws at construction.
	 */
	private val adapter:SuperVipAdapter by lazy { SuperVipAdapter(context!!,list) }
	
	init{
		mView.addAdapter(manager,adapter)
		getSuperVipData(arrayListOf("一级合伙人","二级合伙人","近30天收入","自购返现比例"))
	}
	
	private fun getSuperVipData(any: ArrayList<String>){
		mView.loadFinishData(true)
		list.addAll(any)
		adapter.update(list)
	}
}
