// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (push service, not
// available). A push arrives as an Intent started at the service, in the form the push service uses:
// the "from" extra is the sender, "gcm.notification.body" the notification text, every other string
// extra not named "google.*" or "gcm.*" a data entry. It is handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.equals("from")
                        && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    data.put(key, (String) value);
                }
            }
            String body = extras.getString("gcm.notification.body");
            // Called for every push here; Firebase itself shows notification pushes while the app
            // is in the background.
            onMessageReceived(new RemoteMessage(extras.getString("from"), data,
                    body == null ? null : new RemoteMessage.Notification(body)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
