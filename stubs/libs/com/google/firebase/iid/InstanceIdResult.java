// Stand-in for the Firebase Instance ID SDK, which the registry does not serve: the result of
// FirebaseInstanceId.getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {

    /** The push token of this installation. */
    String getToken();
}
