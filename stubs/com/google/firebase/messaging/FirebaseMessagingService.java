// Stand-in for Firebase Messaging's service (Firebase can't be had here): a plain Service whose
// onMessageReceived the app overrides; whoever delivers a message calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
