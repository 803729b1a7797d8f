// Stand-in for the Firebase Analytics SDK, which the registry does not serve: analytics is a
// service not rebuilt here, so events only go to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Writes the event and its parameters to logcat; nothing is sent anywhere. */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, name + " " + params);
    }
}
