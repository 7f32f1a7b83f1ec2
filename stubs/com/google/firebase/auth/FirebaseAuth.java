/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: the user counts
 * as signed in, with one uid made once for the process.
 */
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final String uid = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Never null here, unlike Firebase, which gives null with no signed-in user.
     */
    public String getUid() {
        return uid;
    }
}
