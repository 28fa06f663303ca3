/*
 * Declares the shake presenter and view pair. The view also implements RedPacketFace and handles
 * red packet animations, energy and whether the pig can be clicked; several of its calls have
 * default parameters.
 */
package com.ixsato.android.contract

import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.face.RedPacketFace
import com.obrivia.mvp.framelibrary.contract.Contract

interface ShakeContract {


    interface ShakePresenterI:Contract.Presenter
    interface ShakeViewI:Contract.View, RedPacketFace{
        fun scrollToPositon(position: Int = 0)

        fun startGetRedPacketShowAnimation()

        fun startBigRedPacketShowAnimation()

        fun bigRedPacketShowStart(redPacketBean: RedPacketBean)

        fun haveEnergy(refreshProgress: Boolean = true)

        /**
         * id may be null, and type defaults to 0 when omitted.
         */
        fun openRedPacket(id: String?,type:Int = 0)

        /**
         * Redeclared with override from RedPacketFace, so it stays abstract and every ShakeViewI
         * must implement it.
         */
        override fun setCanShake()

        fun setPigClickable(clickable:Boolean)

    }

}
