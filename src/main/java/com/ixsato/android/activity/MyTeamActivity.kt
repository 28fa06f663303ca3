/*
 * Fetches team counts, order counts and earnings once from ServerApi and writes them into text
 * views. setContentView sets the layout, initView starts the loading animation, initData sends the
 * request and setEvent wires the back button. The response handler hides the loading view before
 * filling the fields. On error it only hides that view, so the fields keep their layout values.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.TeamEarnModel
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_my_team.*

@Route(path = "/meiquan/myTeam")
class MyTeamActivity : BaseActivity(), RxView.Action1 {

    override fun setContentView() {
        setContentView(R.layout.activity_my_team)
    }

    override fun initView() {
        // Starting the animation here keeps it running while the request sent from initData is
        // pending.
        val animationDrawable = loadImage.drawable as AnimationDrawable
        animationDrawable.start()
    }

    override fun initData() {
        getTeamInfo()
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back)
    }

    override fun onClick(view: View) {
        // Only the back button is handled, and it closes the screen; any other id falls through
        // without effect.
        when (view.id) {
            back.id -> this@MyTeamActivity.finish()
        }
    }

    private fun getTeamInfo(){
        ServerApi.get().getTeamInfo(object : CustomObserver<TeamEarnModel>(this) {
            override fun onNext(data: TeamEarnModel) {
                super.onNext(data)
                // loadView may be null, so it is hidden only when present and still visible.
                loadView?.run {
                    if (this.visibility == View.VISIBLE) {
                        this.visibility = View.GONE
                    }
                }
                setData(data)
            }

            // Failure only removes the loading view; setData is never called, so no field is
            // changed.
            override fun onError(e: Throwable) {
                super.onError(e)
                loadView?.run {
                    if (this.visibility == View.VISIBLE) {
                        this.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun setData(data: TeamEarnModel) {
        tvTotalPerson.text = data.allNum
        tvAgent.text = data.agentNum
        tvToday.text = data.dayNum
        tvYesterday.text = data.upperNum
        tvVip.text = data.myFirst
        tvAgents.text = data.myAgent

        // These values are not assigned directly like the counts above, so each one is converted
        // with toString before display.
        tvOrderTotal.text = data.orderNum.toString()
        tvTOrder.text = data.daysOrder.toString()
        tvYOrder.text = data.upperOrder.toString()
        tvMOrder.text = data.monthOrder.toString()
        tvLMOrder.text = data.upmonthOrder.toString()
        tvTotalIncome.text = data.orderMoney.toString()
        tvCTOrder.text = data.daysMoney.toString()
        tvCYOrder.text = data.upperMoney.toString()
        tvCMOrder.text = data.monthMoney.toString()
        tvCLMOrder.text = data.upmonthMoney.toString()
    }

}
