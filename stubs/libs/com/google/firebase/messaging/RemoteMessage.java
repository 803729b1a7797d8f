// Stand-in for the Firebase Messaging SDK, which the registry does not serve: a push message read
// from the extras of the Intent that delivers it (see FirebaseMessagingService), with its
// notification part under the SDK's key "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String body = bundle == null ? null : bundle.getString("gcm.notification.body");
        this.notification = body == null ? null : new Notification(body);
    }

    /** The notification part, or null for a message that carries only data. */
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static final class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
