// Stand-in for the Umeng share SDK's WXCallbackActivity (not served by any registry): the screen WeChat sends its
// answers to (the app's wxapi.WXEntryActivity extends it). It reads the answer with the real WeChat SDK and hands it to
// UMShareAPI's sign-in, then closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(getApplicationContext(), PlatformConfig.weixinAppId(), false)
                .handleIntent(intent, UMShareAPI.get(this).weixinHandler());
        finish();
    }
}
