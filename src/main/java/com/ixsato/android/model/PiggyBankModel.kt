/*
 * Groups the piggy bank requests: the list, taking money, the current amount, an activity call and
 * an invite picture. Each returns the API Observable without change.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.PiggyBankBean
import com.ixsato.android.bean.PiggyBankMoneyBean
import com.ixsato.android.http.HttpConfig

import io.reactivex.Observable

class PiggyBankModel {

    fun piggyBankList(): Observable<LoadResultBean<PiggyBankBean>> {
        return HttpConfig.getApiFace().getPiggyBankiList()
    }

    /**
     * money is sent as a Double, and nothing here checks its range or sign.
     */
    fun piggyBankTake(money: Double): Observable<LoadResultBean<PiggyBankMoneyBean>> {
        return HttpConfig.getApiFace().piggyBankTake(money)
    }

    fun piggyBankActivexy(): Observable<LoadResultBean<Any>> {
        return HttpConfig.getApiFace().piggyBankActivexy()
    }

    fun getCurrentMoney(): Observable<LoadResultBean<PiggyBankMoneyBean>> {
        return HttpConfig.getApiFace().getCurrentMoney()
    }
    /**
     * When called with no arguments, it requests pic_id 0 with type "savings".
     */
    fun invitepic(pic_id: Int = 0,type: String = "savings"): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().invitepic(pic_id,type)
    }
}
