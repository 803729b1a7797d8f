// Stand-in for the Firebase core SDK (FirebaseApp), which the registry does not serve: only the
// default app and its application context, which the analytics extension reads.
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app. Nothing is initialised: the context is the running process's
 * Application, looked up on every call, so a new Application (as in each Robolectric test) is seen.
 */
public final class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    /**
     * Never throws; Firebase throws while no default app is initialised.
     */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    public Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No Application in this process", e);
        }
    }
}
