/*
 * Service that receives the push SDK's command, app and data messages. Each one is handed to the
 * base implementation, app messages are also logged, and data messages get the application context
 * instead of the one passed in.
 */
package com.ixsato.android.push

import android.content.Context
import android.util.Log

import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.mode.AppMessage
import com.coloros.mcssdk.mode.CommandMessage
import com.coloros.mcssdk.mode.SptDataMessage

class OPPOService : PushService() {


    override fun processMessage(context: Context, commandMessage: CommandMessage) {
        super.processMessage(context, commandMessage)
    }

    override fun processMessage(context: Context, appMessage: AppMessage) {
        super.processMessage(context, appMessage)
        Log.e("--oppoMsg","------")
    }

    override fun processMessage(context: Context, sptDataMessage: SptDataMessage) {
        super.processMessage(context.getApplicationContext(), sptDataMessage)
    }
}
