// Stand-in for the Umeng push SDK's UmengMessageService (not served by any registry): the service the push SDK hands a
// received message to, as an intent whose "body" extra is the message's JSON; the app's subclass answers onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {
    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
