/* Stand-in for Huawei HMS push's PushReceiver (not served by any registry): the broadcast receiver HMS delivers to;
   a token (REGISTRATION, extra "device_token") goes to onToken with the token as extras' "deviceToken", a message
   (RECEIVE, extra "msg") to onPushMsg. */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = new Bundle();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(intent.getAction())) {
            String token = new String(intent.getByteArrayExtra("device_token"));
            extras.putString("deviceToken", token);
            onToken(context, token, extras);
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg"), extras);
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onToken(Context context, String token, Bundle extras) {}
}
