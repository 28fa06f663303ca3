/*
 * A thin data layer for the "mine" screens that hands every request straight to the API interface
 * returned by HttpConfig.getApiFace(). Each method forwards its arguments unchanged, in the same
 * order, and returns that call's Observable untouched, with the payload wrapped in LoadResultBean.
 * It holds no state and needs no call order, so callers handle subscription, threading and errors
 * themselves.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.AboutBean
import com.ixsato.android.bean.CmsBean
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.GoldBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GrowValueBean
import com.ixsato.android.bean.GrowthBean
import com.ixsato.android.bean.InComeExpendBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.MineMenuBean
import com.ixsato.android.bean.NoticeBean
import com.ixsato.android.bean.PicBean
import com.ixsato.android.bean.SettleBaseBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.TutorCodeBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.WithdrawRecordBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable
import java.util.ArrayList

/**
 * The class has no fields and looks up the interface through HttpConfig.getApiFace() on every call
 * instead of keeping a reference.
 */
class MineModel {

    fun getNotice(): Observable<LoadResultBean<NoticeBean>> {
        return HttpConfig.getApiFace().getGetNotice()
    }

    fun getUserNav():Observable<LoadResultBean<ArrayList<TabBean>>>{
        return HttpConfig.getApiFace().getGetUserNav()
    }

    fun getUserEarnings():Observable<LoadResultBean<EarningsBean>>{
        return HttpConfig.getApiFace().getGetEarnings()
    }

    /**
     * Nothing is checked or converted here: money stays a String and is sent together with code
     * exactly as the caller supplied them.
     */
    fun withdrawal(money: String, code: String):Observable<LoadResultBean<UserInfoBean>>{
        return HttpConfig.getApiFace().withdrawal(money,code)
    }

    /**
     * The Int p is forwarded without any bounds check, so a zero or negative value reaches the API
     * call as it is.
     */
    fun earning(p:Int):Observable<LoadResultBean<SettleBaseBean>>{
        return HttpConfig.getApiFace().earning(p)
    }

    fun invite(): Observable<LoadResultBean<ArrayList<PicBean>>>{
        return HttpConfig.getApiFace().invite()
    }

    fun invitepic(pic_id: Int, type: String): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().invitepic(pic_id,type)
    }

    /**
     * Name, account and code are passed positionally, so swapping two String arguments at a call
     * site would not be caught by the compiler.
     */
    fun alipay(alipayName:String, alipayAccount:String, code:String):Observable<LoadResultBean<UserInfoBean>>{
        return HttpConfig.getApiFace().alipay(alipayName, alipayAccount, code)
    }

    /**
     * The result is paged through PageBean, and status goes first, then page.
     */
    fun withdrawRecord(status:Int, page:Int): Observable<LoadResultBean<PageBean<WithdrawRecordBean>>>{
        return HttpConfig.getApiFace().withdrawRecord(status, page)
    }

    fun growup():Observable<LoadResultBean<GrowValueBean>>{
        return HttpConfig.getApiFace().growup()
    }

    fun themeTab(): Observable<LoadResultBean<ArrayList<TabBean>>> {
        return HttpConfig.getApiFace().themeTab()
    }

    /**
     * Delegates to sharethemeList rather than a method named like this one, passing type through
     * unchanged.
     */
    fun themePicList(type:Int): Observable<LoadResultBean<ArrayList<PicBean>>> {
        return HttpConfig.getApiFace().sharethemeList(type)
    }

    fun about():Observable<LoadResultBean<AboutBean>>{
        return HttpConfig.getApiFace().about()
    }

    fun untyingWx(): Observable<LoadResultBean<UserInfoBean>>{
        return HttpConfig.getApiFace().untyingWx()
    }

    fun bindWX(wxdata: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().bindWx(wxdata)
    }

    fun upteam(): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().upteam()
    }

    fun updataPwd(password: String): Observable<LoadResultBean<UserInfoBean>>{
        return HttpConfig.getApiFace().updataPassword(password)
    }

    fun getCms(): Observable<LoadResultBean<CmsBean>> {
        return HttpConfig.getApiFace().getWebCms()
    }

    /**
     * Takes no page argument even though the result is a PageBean, so every call returns whatever
     * single page the API method returns.
     */
    fun growuplog():Observable<LoadResultBean<PageBean<GoldScoreBean>>>{
        return HttpConfig.getApiFace().growuplog()
    }

    fun getMineMenu():Observable<LoadResultBean<ArrayList<MineMenuBean>>> {
        return HttpConfig.getApiFace().mineMenu()
    }

    /**
     * Arguments go through as p then type; the order must match the interface method's signature.
     */
    fun flow(p:Int,type: Int): Observable<LoadResultBean<PageBean<InComeExpendBean>>>{
        return HttpConfig.getApiFace().flow(p,type)
    }

    fun growupList(): Observable<LoadResultBean<GrowthBean>>{
        return HttpConfig.getApiFace().growupList()
    }
    fun getTutorqrcode(): Observable<LoadResultBean<TutorCodeBean>> {
        return HttpConfig.getApiFace().getTutorqrcode()
    }

    fun goldExtract(): Observable<LoadResultBean<GoldBean>> {
        return HttpConfig.getApiFace().goldExtract()
    }

}
