/*
 * Drives a paged, sortable and filterable team list on a vlayout screen, plus the dialogs opened
 * from its rows. The constructor loads sort and filter options from CommonDataManager and takes
 * their first entries as defaults. initView registers a header adapter and a TeamAdapter that
 * shares the presenter's list. refresh queries TeamModel with the current sort, filter and page,
 * then replaces or appends rows. Both popups report clicks through one callback, told apart by the
 * type field set when each popup is shown, and any choice restarts paging through refresh(true).
 */
package com.ixsato.android.presenter

import android.content.Context
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.adapter.TeamAdapter
import com.ixsato.android.adapter.TeamScreenAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.TeamDetailBean
import com.ixsato.android.bean.TeamListBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.UserOrderBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.dialog.CommonPopDialog
import com.ixsato.android.dialog.TeamInfoDialog
import com.ixsato.android.dialog.TeamRemberDialog
import com.ixsato.android.dialog.TeamReviseRemarkDialog
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.face.TeamFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.TeamModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class TeamItemPresenter(var mView: TeamContract.TeamItemViewI, private val context: Context, private var siteType: Int) :
	BasePresenter<TeamContract.TeamItemViewI>(), TeamFace, PopClickFace {

	var adapter: TeamAdapter? = null


	/**
	 * Passed to TeamScreenAdapter only when it is built; later counts arrive through update in
	 * refresh.
	 */
	private var effect = 0
	private var noClickAdapter: NoClickViewAdapter? = null

	var screenAdapter: TeamScreenAdapter? = null
	private var screennPopDialog: CommonPopDialog? = null
	private var sortPopDialog: CommonPopDialog? = null

	private var teamInfoDialog: TeamInfoDialog? = null
	private var teamRemberDialog: TeamRemberDialog? = null

	private var total = 0


	/**
	 * 1 after the sort popup was opened and 2 after the screen popup; getClickItemListener and
	 * closetPop branch on it.
	 */
	private var type = 0
	private var userInfoBean: UserInfoBean? = null
	private var page = 1
	private var isRefresh = true
	var list = ArrayList<TeamListBean>()
	/**
	 * Together with an empty list, makes initView add adapters only on its first call.
	 */
	private var isInit = true
	private var search = ""
	var model = TeamModel()

	/**
	 * Holds teamList entries from index 3 on. With six options, indices 3 to 5 go here and the
	 * first three reach the view through setSort.
	 */
	private var sortList = ArrayList<ScreenItemBean>()
	private var screenList = ArrayList<ScreenItemBean>()
	private var teamList = ArrayList<ScreenItemBean>()
	private var sort = 0
	private var filter = 0

	init {
		teamList = CommonDataManager.teamSort
		screenList = CommonDataManager.teamFilter
		if (teamList.size > 0) {
			// The default sort comes from teamList[0], an entry the sort popup never lists.
			sort = teamList[0].type
			mView.setSort(teamList)
			// only the entries after the first three go into the sort popup
			for (i in 0 until teamList.size) {
				if (i > 2) {
					sortList.add(teamList[i])
				}
			}
		}
		if (screenList.size > 0) {
			filter = screenList[0].type
		}
	}

	fun initView(location: Int) {
		// Runs once, so repeated calls cannot stack duplicate adapters on the view.
		if (list.size == 0 && isInit) {
			isInit = false
			// Location 0 gets a plain spacer row; any other location gets the screen header that
			// shows the counts.
			if (location == 0) {
				noClickAdapter = NoClickViewAdapter(R.layout.line_splite_h12, context)
				mView.addAdapter(noClickAdapter!!)
			} else {
				screenAdapter = TeamScreenAdapter(context, total, effect, this)
				mView.addAdapter(screenAdapter!!)
			}
			// The adapter gets the same list instance that getListData later fills.
			adapter = TeamAdapter(context, list, LinearLayoutHelper(), this)
			mView.addAdapter(adapter!!)
		}

	}

	/**
	 * conditionSort and conditionFilter pass no keyword, so a sort or filter change queries with
	 * an empty search.
	 */
	fun refresh(isRefresh: Boolean, search: String = "") {
		this.isRefresh = isRefresh
		if (isRefresh) {
			this.page = 1
		} else {
			// If loading page 3 fails, onError steps page back to 2, so the next load-more asks
			// for page 3 again.
			this.page++
		}
		model.teamUserList(tabs = siteType, sort = sort, filter = filter, keyword = search, p = this.page).compose(SimpleDataTransformer(bindToLifecycle<PageBean<TeamListBean>>()))
			.subscribe(object : SimpleObserver<PageBean<TeamListBean>>(this, compositeDisposable) {
				override fun onNext(data: PageBean<TeamListBean>) {
					super.onNext(data)
					// Counts are refreshed only on a first-page load, not when appending.
					if (isRefresh) {
						mView.setEffect(data.total, data.valid_num)
						screenAdapter?.update(data.total, data.valid_num)
					}
					// An empty page is reported the same way as a failure, and the rows already
					// shown are kept.
					if (data.list.size > 0) {
						getListData(data.list)
					} else {
						mView.loadDataError()
					}
				}

				override fun onError(e: Throwable) {
					super.onError(e)
					if (!isRefresh) page--
					mView.loadDataError()
				}
			})
	}

	private fun getListData(data: ArrayList<TeamListBean>) {
		// The view learns whether this was a refresh before the list is cleared or extended.
		mView.loadFinishData(isRefresh)
		if (isRefresh) {
			list.clear()
		}
		list.addAll(data)
		adapter?.update(list)
	}

	override fun loadErrorData() {
		super.loadErrorData()
		mView.loadDataError()
	}

	/**
	 * The tapped row is passed through unchanged so the dialog can show it next to the fetched
	 * detail.
	 */
	override fun getUserOrder(userId: Int, user: TeamListBean) {
		model.teamInfo(userId).compose(SimpleDataTransformer(bindToLifecycle<TeamDetailBean>()))
			.subscribe(object : SimpleObserver<TeamDetailBean>(this, compositeDisposable) {
				override fun onNext(data: TeamDetailBean) {
					super.onNext(data)
					showTeamRemberDialog(user, data)
				}
			})
	}

	override fun getInviteDetail(teamUid: Int) {
		mView.jumpInviteDetail(teamUid)
	}

	/**
	 * pos indexes both list and the adapter. It is used to store the returned remark and to redraw
	 * that row.
	 */
	override fun showReviseRemark(setuid: Int, pos: Int) {
		val dialog = TeamReviseRemarkDialog(context, {
			model.remark(setuid, it).compose(SimpleDataTransformer(bindToLifecycle<UserInfoBean>()))
				.subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
					override fun onNext(data: UserInfoBean) {
						super.onNext(data)
						mView.showError("修改成功")
						list[pos].remake = data.remake
						adapter?.notifyItemChanged(pos)
					}
				})
		})
		// The dialog is built on every call but shown only while isRun, inherited from
		// BasePresenter, is true.
		if (isRun) {
			dialog.show()
		}

	}


	fun showOrderInfoDialog(data: UserOrderBean, user: UserInfoBean) {
		// Built once and reused, and shown before update fills in the new data.
		if (teamInfoDialog == null) {
			teamInfoDialog = TeamInfoDialog(context)
		}
		if (isRun) {
			teamInfoDialog?.show()
			teamInfoDialog?.update(data, user)
		}
	}

	fun showTeamRemberDialog(user: TeamListBean, detail: TeamDetailBean) {
		if (teamRemberDialog == null) {
			teamRemberDialog = TeamRemberDialog(context)
		}
		if (isRun) {
			teamRemberDialog?.show()
			teamRemberDialog?.update(user, detail)
		}
	}

	fun showSortPopDialog(ll: LinearLayout) {
		// type is set before the isRun check, so a later click is routed as a sort choice even if
		// the popup did not open.
		type = 1
		if (sortPopDialog == null) {
			sortPopDialog = CommonPopDialog(context, sortList, this, 300)
		}
		if (isRun) {
			sortPopDialog?.showAsDropDown(ll)
			sortPopDialog?.update(sortList)
		}
		// The dismiss listener is set again on every show, so closing the popup by any path tells
		// the view.
		sortPopDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
			override fun onDismiss() {
				mView.closeSortDialog()
			}

		})
	}

	fun dissSortPopDialog() {
		if (sortPopDialog != null && sortPopDialog!!.isShowing) {
			sortPopDialog?.dismiss()
		}
	}

	fun showScreenPopDialog(ll: LinearLayout) {
		type = 2
		if (screennPopDialog == null) {
			screennPopDialog = CommonPopDialog(context, screenList, this, 200)
		}
		if (isRun) {
			screennPopDialog?.showAsDropDown(ll)
			screennPopDialog?.update(screenList)
		}
		screennPopDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
			override fun onDismiss() {
				screenAdapter?.closeScreenDialog()
				mView.closeScreenDialog()
			}
		})
	}

	fun dissScreenPopDialog() {
		if (screennPopDialog != null && screennPopDialog!!.isShowing) {
			screennPopDialog?.dismiss()
		}
	}

	/**
	 * Closes whichever kind of popup was opened most recently.
	 */
	override fun closetPop() {
		if (type == 1) {
			mView.closeSortDialog()
		} else if (type == 2) {
			screenAdapter?.closeScreenDialog()
			mView.closeScreenDialog()
		}
	}

	override fun getClickItemListener(title: String, data: String, types: Int, pos: Int) {
		if (type == 1) {
			dissSortPopDialog()
			for (i in 0 until sortList.size) {
				// pos is an index into sortList, not teamList, and only that entry stays marked
				// active.
				sortList[i].active = pos == i

			}
			sortPopDialog?.update(sortList)
			sort = sortList[pos].type
			mView.choiceSort()
			mView.showAnimation()
			// conditionSort also resets the filter to the first option, and resetScreenList marks
			// that option active so the popup matches.
			conditionSort(sort)
			resetScreenList()
		} else if (type == 2) {
			dissScreenPopDialog()
			for (i in 0 until screenList.size) {
				screenList[i].active = pos == i
			}
			screennPopDialog?.update(screenList)
			filter = screenList[pos].type
			conditionFilter(filter)
		}
	}


	/**
	 * Clears every mark, while resetScreenList keeps the first filter marked as the default.
	 */
	fun resetSortList() {
		for (i in 0 until sortList.size) {
			sortList[i].active = false
		}
		sortPopDialog?.update(sortList)
	}

	fun resetScreenList() {
		for (i in 0 until screenList.size) {
			screenList[i].active = i == 0
		}
		screennPopDialog?.update(screenList)
	}


	fun conditionSort(sort: Int = 0) {
		this.sort = sort
		// Requires screenList to be non-empty. A sort change always resets filtering to the first
		// option.
		this.filter = screenList[0].type
		refresh(true)
	}

	/**
	 * Keeps the current sort and restarts from page 1.
	 */
	fun conditionFilter(filter: Int = 0) {
		this.filter = filter
		refresh(true)
	}

}
