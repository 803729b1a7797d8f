// Stand-in for the Firebase Messaging SDK, which the registry does not serve: the service base
// class an app extends to receive pushes. Nothing delivers pushes here; a test delivers a message
// the way the service receives it by calling its public onMessageReceived(new RemoteMessage(body)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each message received. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the push token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
