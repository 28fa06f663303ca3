// Stand-in for the Umeng share SDK's UMShareAPI (not served by any registry): the platforms' activity results, and the
// WeChat sign-in. getPlatformInfo asks WeChat for a sign-in through the real WeChat SDK and waits for its answer, which
// WeChat sends to the app's wxapi.WXEntryActivity (WXCallbackActivity hands it here). There is no WeChat server to turn
// the answer's code into a profile, so the listener gets the answer's fields (code, state, lang, country) as they came.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action a profile request reports with. */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /** The sign-in waiting for WeChat's answer. */
    private UMAuthListener pending;

    private UMShareAPI() {}

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No platform activity is started by the stand-in, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** Asks WeChat to sign the user in (the request goes nowhere when WeChat is not installed) and waits for its answer. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        pending = listener;
        listener.onStart(platform);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "umeng";
        // The platform argument is ignored here: this stub always asks WeChat, whereas Umeng's
        // getPlatformInfo signs in with whichever platform it is given.
        WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId(), false).sendReq(req);
    }

    /** The handler WeChat's answers go to (WXCallbackActivity's). */
    public IWXAPIEventHandler weixinHandler() {
        return new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {}

            @Override
            public void onResp(BaseResp resp) {
                UMAuthListener listener = pending;
                if (!(resp instanceof SendAuth.Resp) || listener == null) return;
                pending = null;
                SendAuth.Resp auth = (SendAuth.Resp) resp;
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Map<String, String> data = new HashMap<>();
                    data.put("code", auth.code);
                    data.put("state", auth.state);
                    data.put("lang", auth.lang);
                    data.put("country", auth.country);
                    listener.onComplete(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE, data);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE);
                } else {
                    listener.onError(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE, new Throwable(resp.errStr));
                }
            }
        };
    }
}
