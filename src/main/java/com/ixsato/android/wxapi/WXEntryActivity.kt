/*
 * Acts as the WeChat callback activity by extending WXCallbackActivity; its own onReq and onResp
 * overrides have empty bodies, so any request or response reaching them is dropped.
 */
package com.ixsato.android.wxapi

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity:WXCallbackActivity(),IWXAPIEventHandler {
    override fun onReq(p0: BaseReq?) {
    }
    override fun onResp(p0: BaseResp?) {
    }
}
