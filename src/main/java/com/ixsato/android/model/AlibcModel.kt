/*
 * Sends a cart string to the API interface's getAlibcCartData call and returns its paged goods
 * result as an untransformed Observable.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class AlibcModel {

    fun requestCartData(cartString: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>{
        return HttpConfig.getApiFace().getAlibcCartData(cartString)
    }
}
