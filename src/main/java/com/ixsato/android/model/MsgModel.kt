/*
 * Handles the message screens: push tabs, marking a type as read, toggling and querying push
 * settings, and paging messages of one type.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.MessageBean
import com.ixsato.android.bean.PushBean
import com.ixsato.android.bean.SysMessageListBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable
import java.util.ArrayList

class MsgModel {


    fun pushTab(): Observable<LoadResultBean<ArrayList<MessageBean>>> {
        return HttpConfig.getApiFace().pushTabs()
    }

    /**
     * Marks messages of the given type as read.
     */
    fun read(type: String): Observable<LoadResultBean<ArrayList<String>>> {
        return HttpConfig.getApiFace().read(type)
    }

    /**
     * Sets the push switch for one message type to the given state. The open method returns the
     * current settings as a PushBean.
     */
    fun setopen(type: String,state:Int): Observable<LoadResultBean<ArrayList<String>>> {
        return HttpConfig.getApiFace().setOpen(type,state)
    }

    fun open(): Observable<LoadResultBean<PushBean>> {
        return HttpConfig.getApiFace().open()
    }

    /**
     * type chooses the message category, and p is the page number.
     */
    fun pushList(type: String, p: Int): Observable<LoadResultBean<PageBean<SysMessageListBean>>> {
        return HttpConfig.getApiFace().pushList(type, p)
    }

}
