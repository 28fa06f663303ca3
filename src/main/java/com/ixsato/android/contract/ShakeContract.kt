package com.ixsato.android.contract

import com.ixsato.android.bean.RedPacketBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface ShakeContract {


    interface ShakePresenterI:Contract.Presenter
    interface ShakeViewI:Contract.View{
        fun scrollToPositon(position: Int = 0)

        fun startGetRedPacketShowAnimation()

        fun startBigRedPacketShowAnimation()

        fun bigRedPacketShowStart(redPacketBean: RedPacketBean)

        fun haveEnergy(refreshProgress: Boolean = true)

        fun openRedPacket(id: String?,type:Int = 0)

        fun setCanShake()

        fun setPigClickable(clickable:Boolean)

    }

}
