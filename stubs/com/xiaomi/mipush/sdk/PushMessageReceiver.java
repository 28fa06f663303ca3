/* Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served by any registry): the broadcast receiver the
   push SDK delivers to; a message (extra "key_message") goes to the pass-through, arrived or clicked callback, a
   command result (extra "key_command") to onCommandResult and, for "register", onReceiveRegisterResult. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("key_command");
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (command != null) {
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
        } else if (message != null && message.getPassThrough() == 1) {
            onReceivePassThroughMessage(context, message);
        } else if (message != null && ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (message != null) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onCommandResult(Context context, MiPushCommandMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}
}
