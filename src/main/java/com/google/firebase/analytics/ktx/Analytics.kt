package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.app

/**
 * Lock used only while the instance is still null; once it is set the getter never takes it.
 */
private val lock = Any()

@Volatile
private var instance: FirebaseAnalytics? = null

/**
 * Returns the [FirebaseAnalytics] instance of the default app, created once on first access.
 */
val com.google.firebase.ktx.Firebase.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: the volatile read skips the lock once set; the second check
        // inside the lock stops two threads creating two instances.
        return instance
                ?: synchronized(lock) {
            // Created from the default app's application context, so the instance does not hold on
            // to any activity.
            instance
                    ?: FirebaseAnalytics.getInstance(this.app.applicationContext).also { instance = it }
        }
    }
