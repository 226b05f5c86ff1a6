/*
 * Listens for the notification.BroadCast action and re-sends the same Intent, extras included,
 * under Config.PUSH_NOTIFICATION; all other actions are ignored.
 */
package com.lordevia.HowMuch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class PushCastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("notification.BroadCast")){

            // Re-dispatch the notification locally so open screens can show the shop/product
            intent.setAction(Config.PUSH_NOTIFICATION);

            // LocalBroadcastManager delivers only to receivers registered within this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
