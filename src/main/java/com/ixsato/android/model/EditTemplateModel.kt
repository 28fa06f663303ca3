/*
 * Loads, previews and saves share templates through three API calls, each returned as the raw
 * Observable.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.EditTemplateBean
import com.ixsato.android.bean.EditTemplateModelBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class EditTemplateModel {
    /**
     * 分享模板
     */
    fun sharetpl(gtype:Int , name_id:Int = 0): Observable<LoadResultBean<EditTemplateModelBean>> {
        // name_id defaults to 0 when the caller omits it.
        return HttpConfig.getApiFace().sharetpl(gtype,name_id)
    }
    /**
     * 分享模板
     */
    fun seesharetpl(tpl:String): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().seesharetpl(tpl)
    }

    /**
     * 分享模板
     */
    fun  setSharetpl(gtype:Int ,  tpl :String): Observable<LoadResultBean<EditTemplateBean>> {
        // Sends the edited template string tpl for the given gtype and returns the resulting
        // EditTemplateBean.
        return HttpConfig.getApiFace().  setSharetpl(gtype,tpl)
    }
}
