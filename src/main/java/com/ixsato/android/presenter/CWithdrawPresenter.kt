/*
 * Offers a fixed set of withdrawal amounts in a selectable list and submits the chosen one.
 * initView builds the adapter and fills in the options. onItemClick moves the single selection and
 * updates the shown amount. withdrawal sends the request and caches the returned user info.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.WithdrawalAdapter
import com.ixsato.android.bean.MoneyBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WithdrawContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 描述：提现
 */
class CWithdrawPresenter(private var context: Context?, private var mView: WithdrawContract.CWithdrawalViewI)
	: BasePresenter<WithdrawContract.CWithdrawalViewI>(){
	private var adapter: WithdrawalAdapter? = null
	private var list = ArrayList<MoneyBean>()
	/**
	 * The currently selected amount. getEcData starts it at 10 to match the first option, which is
	 * marked active.
	 */
	private var money = 0

	fun initView() {
		adapter = WithdrawalAdapter(context, list)
		mView.getAdapter(adapter!!)
		getEcData()
	}

	fun getEcData() {
		for (i in 0..5) {
			val bean = MoneyBean()
			when (i) {
				0 -> {
					money = 10
					bean.num = 10
					bean.active = 1
				}
				1 -> {
					bean.num = 50
				}
				2 -> {
					bean.num = 100
				}
				3 -> {
					bean.num = 500
				}
				4 -> {
					bean.num = 1000
				}
				else -> {
					bean.isNew = 1
				}
			}
			list!!.add(bean)
		}
		mView.hintCustomer(false)
		mView.setWithdrawalMoney("" + money)
		adapter?.update(list)
	}

	/**
	 * Example: pos 2 sets money to 100, marks only item 2 active and hides the customer hint.
	 */
	fun onItemClick(pos: Int) {
		money = list!![pos].num
		mView.setWithdrawalMoney("" + money)
		val size = list!!.size
		for (i in 0 until size) {
			if (pos == i) {
				if (list.get(i).isNew == 1) {
					mView.hintCustomer(true)

				} else {
					mView.hintCustomer(false)
				}
				list!![i].active = 1
			} else {
				list!![i].active = 0
			}
		}
		adapter?.update(list)
	}

	fun withdrawal(money:String,code:String){
		MineModel().withdrawal( money, code)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				.subscribe(object :SimpleObserver<UserInfoBean>(this,compositeDisposable){
					// The user info is stored before commitSuccess, so it is already in place when
					// the view is notified.
					override fun onNext(data: UserInfoBean) {
						super.onNext(data)
						CommonDataManager.setUserInfo(data)
						mView.commitSuccess()
					}
				})
	}
}
