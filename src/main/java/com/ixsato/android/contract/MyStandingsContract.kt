/*
 * Declares only a view for standings: it receives a MyStandingsBean or a noData call.
 */
package com.ixsato.android.contract

import com.ixsato.android.bean.MyStandingsBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface MyStandingsContract {

    interface ViewI:Contract.View{
        fun standingsData(bean: MyStandingsBean)

        fun noData()
    }
}
