package com.lordevia.HowMuch;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Keeps the push token: the new one in Prefs "DeviceToken" (sent as the Device-Token header), the
 * one it replaces in "DeviceToken_Old".
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            return;
        }
        String oldToken = Prefs.getString("DeviceToken", "");
        if (!oldToken.isEmpty() && !oldToken.equals(token)) {
            Prefs.putString("DeviceToken_Old", oldToken);
        }
        Prefs.putString("DeviceToken", token);
    }
}
