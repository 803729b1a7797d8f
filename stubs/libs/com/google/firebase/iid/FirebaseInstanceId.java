// Stand-in for the Firebase Instance ID SDK, which the registry does not serve: push is a service
// not rebuilt here, so the token is made on this machine (a random UUID, kept for the process).
// The Task is the real one from play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * New every process; the SDK keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** An already completed task whose result holds this process's token. */
    public Task<InstanceIdResult> getInstanceId() {
        InstanceIdResult result = new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        };
        return Tasks.forResult(result);
    }
}
