/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification part is shown as a
 * system notification that opens SplashActivity. A refreshed registration token is saved in
 * preferences and then posted to the server, using Basic credentials built from the login and
 * password of the user held by GlobalState. With no stored login, the token is only saved locally.
 * Upload errors are printed and dropped, so a failed upload is not retried here.
 */
package com.quanenix.box.ui.messages;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanenix.box.ServerUrls;
import com.quanenix.box.GlobalState;
import com.quanenix.box.ui.facelift.splash.SplashActivity;
import com.quanenix.sfera.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String text) {
        Intent intent = new Intent(this, SplashActivity.class);
        // The extra asks the splash screen for screen 1. NEW_TASK is needed because the activity
        // is started from outside an activity context, and CLEAR_TASK removes any existing task
        // first.
        intent.putExtra("screen", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 (API 31), a PendingIntent must declare its mutability, so on those
        // versions it is marked immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingIntentFlags);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Notification channels exist only from Android 8. Creating an already existing channel ID
        // again leaves the settings the user has changed as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHANNEL_ID");

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(text);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        // Because the id is fixed at 0, each new message replaces the previous notification
        // instead of stacking below it.
        notificationManager.notify(0, builder.build());
    }

    private void sendTokenToServer(String token) throws Exception {
        // The token is saved before the login check, so it is kept even when it cannot be
        // uploaded.
        GlobalState.getInstance().getPreferences().setToken(token);
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        if(GlobalState.getInstance().getUserProvider().getUser().getLogin() == null)
            return;
        // For example, login a and password b encode "a:b" into the header "Basic YTpi". NO_WRAP
        // keeps a line break out of the header value.
        String basicAuthorization = "Basic " + Base64.encodeToString((GlobalState.getInstance().getUserProvider().getUser().getLogin()
                + ":" + GlobalState.getInstance().getUserProvider().getUser().getPassword()).getBytes(), Base64.NO_WRAP);
        RequestBody body = RequestBody.create(JSON, "{\"token\":\"" + token + "\"}");
        Request request = new Request.Builder()
                .url(ServerUrls.TOKEN_URL)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", basicAuthorization)
                .post(body)
                .build();
        // execute blocks the calling thread until the response arrives. close releases the
        // response body, and the status code is never checked.
        client.newCall(request).execute().close();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with data only has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification().getBody());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("NEW_TOKEN", "token refreshed");
        try {
            // Any exception from saving or uploading is caught here, so onNewToken itself does not
            // throw.
            sendTokenToServer(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
