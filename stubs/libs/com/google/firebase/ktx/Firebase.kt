// Stand-in for firebase-common-ktx, which the registry does not serve: the Firebase object that
// the Kotlin extensions hang on, and its app getter (file facade FirebaseKt, as in the SDK).
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

/** Receiver of the Firebase Kotlin extensions, e.g. `Firebase.analytics`. */
object Firebase

/** The default [FirebaseApp]. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
