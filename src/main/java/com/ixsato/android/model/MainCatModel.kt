/*
 * Fetches the category map, in which each string key maps to a list of HotSearchBean items.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.HotSearchBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap

class MainCatModel  {

    fun catList(): Observable<LoadResultBean<HashMap<String,ArrayList<HotSearchBean>>>> {
        return HttpConfig.getApiFace().catList()
    }

}
