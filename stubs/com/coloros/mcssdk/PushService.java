/* Stand-in for OPPO push's (com.coloros.mcssdk) PushService (not served by any registry): the service OPPO push
   starts with a message (extra "message"); it hands it to the processMessage that takes its kind. */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object message = intent == null ? null : intent.getSerializableExtra("message");
        if (message instanceof CommandMessage) processMessage(this, (CommandMessage) message);
        else if (message instanceof AppMessage) processMessage(this, (AppMessage) message);
        else if (message instanceof SptDataMessage) processMessage(this, (SptDataMessage) message);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage commandMessage) {}

    public void processMessage(Context context, AppMessage appMessage) {}

    public void processMessage(Context context, SptDataMessage sptDataMessage) {}
}
