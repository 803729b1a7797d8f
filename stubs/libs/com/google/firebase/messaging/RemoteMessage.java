// Stand-in for the Firebase Messaging SDK, which the registry does not serve: a push message with
// its notification part. The public constructor is the way a test builds the message it hands to
// a service's onMessageReceived (nothing delivers pushes here).
package com.google.firebase.messaging;

public final class RemoteMessage {

    private final Notification notification;

    /** A message whose notification part has the given body. */
    public RemoteMessage(String body) {
        this.notification = new Notification(body);
    }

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
