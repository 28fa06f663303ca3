/*
 * Presenter for a paged member list of team_uid. On construction it loads the filter options and
 * takes the first one's type as the active filter. refresh requests a page with that filter, and
 * each result either replaces or extends the list held by the adapter. The detail, remark and
 * filter dialogs are built on demand and shown only while isRun is true. Choosing a filter marks
 * it active and reloads from page one. Results only reach the screen if initView has created the
 * adapter first.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.widget.LinearLayout

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.TeamAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.TeamDetailBean
import com.ixsato.android.bean.TeamInfoBean
import com.ixsato.android.bean.TeamListBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.dialog.CommonPopDialog
import com.ixsato.android.dialog.TeamRemberDialog
import com.ixsato.android.dialog.TeamReviseRemarkDialog
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.face.TeamFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.TeamModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class TeamInviteDetailPresenter(var context: Context, var mView: TeamContract.TeamInviteDetailViewI, var team_uid: Int) : BasePresenter<TeamContract.TeamInviteDetailViewI>(), TeamFace,
        PopClickFace {

	private var adapter:TeamAdapter? = null
    private var list = ArrayList<TeamListBean>()

	private var screennPopDialog: CommonPopDialog? =null
	private var teamRemberDialog: TeamRemberDialog? =null

	private var model = TeamModel()
	
	/**
	 * Whether the current load replaces the list (true) or appends a page (false); getListData
	 * reads it.
	 */
	private var isRefresh = true

    /**
     * One-based page number: a refresh resets it to 1, a load-more adds one, and a failed
     * load-more steps it back.
     */
    private var page = 1

	private var screenList = ArrayList<ScreenItemBean>()
	/**
	 * Type of the active filter option, sent with each list request; it stays 0 until the config
	 * arrives with at least one option.
	 */
	private var filter = 0
	init{
		getTeamListConfig()
	}

    fun getTeamListConfig(){
	    model.teamListConfig().compose(SimpleDataTransformer(bindToLifecycle<TeamInfoBean>()))
		        .subscribe(object : SimpleObserver<TeamInfoBean>(this, compositeDisposable) {
			        override fun onNext(data: TeamInfoBean) {
				        super.onNext(data)
				        screenList = data.filter
				        // the first screen option is the default filter
				        if (screenList.size > 0) screenList[0].let {
					        filter = it.type
				        }
			        }
            })
    }

    private var isInit = true

    fun initView() {
        // Builds the adapter at most once, and only while the list is empty, so later calls never
        // replace it.
        if (list.size == 0 && isInit) {
            isInit =false
            adapter = TeamAdapter(context,list, LinearLayoutHelper(),this,0)
            mView.addAdapter(this.adapter!!)
        }
    }

	fun refresh(isRefresh:Boolean){
		this.isRefresh = isRefresh
		if(isRefresh) {
			page = 1
		}else{
			page+=1
		}
		// Example: after a refresh, two load-mores request pages 2 and 3; if page 3 fails, page
		// drops back to 2, so the next load-more asks for 3 again.
		model.teamUserList(team_uid, filter = filter, p = page)
				.compose(SimpleDataTransformer(bindToLifecycle<PageBean<TeamListBean>>()))
				.subscribe(object : SimpleObserver<PageBean<TeamListBean>>(this,compositeDisposable){
					override fun onNext(data: PageBean<TeamListBean>) {
						super.onNext(data)
						// Totals are sent to the view only on a refresh, and an empty page is
						// reported as an error without clearing the list.
						if(isRefresh)mView.setEffect(data.total,data.valid_num)
						if (data.list.size > 0) getListData(data.list) else mView.loadDataError()
					}

					override fun onError(e: Throwable) {
						super.onError(e)
						if (!isRefresh) page--
						mView.loadDataError()
					}
				})
	}

	internal fun getListData(data: ArrayList<TeamListBean>) {
		mView.loadFinishData(isRefresh)
		// The adapter is given the same list instance on every update.
		if(isRefresh)list.clear()
		list.addAll(data)
        adapter?.update(list)
	}

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    override fun getInviteDetail(team_uid: Int) {
        mView.jumpInviteDetail(team_uid)
    }

	override fun getUserOrder(userId: Int,user: TeamListBean) {
		model.teamInfo(userId).compose(SimpleDataTransformer(bindToLifecycle<TeamDetailBean>()))
				.subscribe(object : SimpleObserver<TeamDetailBean>(this,compositeDisposable){
					override fun onNext(data: TeamDetailBean) {
						super.onNext(data)
                        showTeamRemberDialog(user,data)
					}
				})
	}
	
	override fun showReviseRemark(setuid: Int, pos: Int) {
		// On success, only row pos takes the returned remark, so pos must still index the same
		// member.
		val dialog = TeamReviseRemarkDialog(context, {
			model.remark(setuid, it).compose(SimpleDataTransformer(bindToLifecycle<UserInfoBean>()))
				.subscribe(object : SimpleObserver<UserInfoBean>(this,compositeDisposable){
					override fun onNext(data: UserInfoBean) {
						super.onNext(data)
						mView.showError("修改成功")
						list[pos].remake = data.remake
						adapter?.notifyItemChanged(pos)
					}
				})
		})
		if (isRun) dialog.show()
	}

    fun showTeamRemberDialog(user: TeamListBean,detail: TeamDetailBean) {
		// The dialog is created once and reused; show comes before update, and neither runs while
		// isRun is false.
		if (this.teamRemberDialog ==null) teamRemberDialog = TeamRemberDialog(context)
		if (isRun) {
			teamRemberDialog?.show()
			teamRemberDialog?.update(user,detail)
		}
	}

	fun showScreenPopDialog(ll: LinearLayout) {
		if (this.screennPopDialog ==null) this.screennPopDialog = CommonPopDialog(context, screenList, this,200)
		if (isRun) {
			screennPopDialog?.showAsDropDown(ll)
		}
		screennPopDialog?.setOnDismissListener {
			mView.closeScreenDialog()
		}
	}

	fun dissScreenPopDialog() {
		if (this.screennPopDialog != null && this.screennPopDialog!!.isShowing) {
			screennPopDialog?.dismiss()
		}
	}
	
	override fun closetPop() {
		mView.closeScreenDialog()
	}
	
	override fun getClickItemListener(title: String, data: String, types: Int, pos: Int) {
		dissScreenPopDialog()
		// Marks only the chosen index active; with four options and pos 2, entries 0, 1 and 3
		// become inactive. pos must be a valid index.
		for (i in 0 until screenList.size) screenList[i].active = pos == i
		screennPopDialog?.update(screenList)
		filter = screenList[pos].type
		refresh(true)
	}
}
