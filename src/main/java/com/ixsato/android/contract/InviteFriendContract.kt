/*
 * Invite view takes a picture URL string, an invite code and banner data.
 */
package com.ixsato.android.contract

import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZHolderCreator
import com.ixsato.android.bean.PicBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList

interface InviteFriendContract {

    interface InviteFriendViewI: Contract.View {
        fun getPicUrl(data: String)
        /**
         * The PicBean list and the string list arrive together with the MZHolderCreator that
         * builds each BannerViewHolder page.
         */
        fun setBanner(data: ArrayList<PicBean>, list: ArrayList<String>, create: MZHolderCreator<BannerViewHolder>)
        fun inviteCode(inviteCode:String)
    }

    interface InviteFriendPresentI: Contract.Presenter
}
