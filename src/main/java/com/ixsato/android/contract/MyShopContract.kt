/*
 * Declares the shop presenter and view pair. The view gets an invite code with a URL, dialog and
 * page-open calls, and a banner list of Strings paired with an MZHolderCreator typed to
 * BannerViewHolder.
 */
package com.ixsato.android.contract

import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZHolderCreator
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList

interface MyShopContract {

    interface MyShopPresenterI:Contract.Presenter

    interface MyShopViewI:Contract.View{

        fun setInvite(inviteCode:String,url:String)

        fun showOpenDialog()

        fun openPage()

        fun setBanner(list:ArrayList<String>,create: MZHolderCreator<BannerViewHolder>)
    }
}
