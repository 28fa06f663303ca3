/*
 * Declares the piggy bank presenter and view pair. The presenter is handed view widgets for
 * showAnimation and takes invite, rule and view-all actions. The view is fed its layout manager
 * and adapter, money, activity and login state.
 */
package com.ixsato.android.contract

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.bean.PiggyBankBean
import com.ixsato.android.ui.customview.SimpleRoundProgress
import com.obrivia.mvp.framelibrary.contract.Contract

interface PiggyBankContract {

    interface PiggyBankPresenterI:Contract.Presenter{
        fun showAnimation(llAdd: LinearLayout, tvAdd: TextView, roundProgressBar: SimpleRoundProgress)

        fun getInvite(pos: Int)

        fun noActive()

        fun lookAll()

        fun ruleDetail()
    }

    interface PiggyBankViewI:Contract.View{
        fun initAdapter(virtualLayoutManager: VirtualLayoutManager,delegateAdapter: DelegateAdapter)

        /**
         * state defaults to 0. Kotlin takes the defaults of an overridden method from this
         * declaration, so setState(money) passes 0 in every implementation.
         */
        fun setState(money: String,state:Int = 0)

        fun setMoneyState(take_active: Int, take_time: Long)

        fun setMoney(money: String)

        fun setDataBean(bean: PiggyBankBean)

        fun setActive(isActive: Int)

        fun setActivityNum(number: Int)

        fun loadGetMoney(money:String,take_time: Long)

        fun watchVideoFinish()

        fun reLogin(isLogin:Boolean)

        fun addMoney()
    }
}
