/*
 * Forwards an id and a goods type to the API and returns an Observable of the ShareBean it answers
 * with.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class WChatModel {
    fun wChatFriend(id: String, goodsType: Int): Observable<LoadResultBean<ShareBean>> {
        return HttpConfig.getApiFace().wChatFriend(id, goodsType)
    }
}
