package com.lordevia.HowMuch;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Receives push messages and hands their data to PushCastReciever as a "notification.BroadCast"
 * broadcast. The extra "data" holds the notification as JSON (type, shop_id, product_id, ...),
 * which NavbarActivity parses into GenericJson.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String ACTION_NOTIFICATION = "notification.BroadCast";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage == null ? null : remoteMessage.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        // A payload that carries its JSON under "data" is passed on as is; otherwise the payload's
        // own keys are the notification.
        String json = data.containsKey("data") ? data.get("data") : new Gson().toJson(data);

        Intent intent = new Intent(ACTION_NOTIFICATION);
        intent.putExtra("data", json);
        // Kept inside this app, where PushCastReciever is declared.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
