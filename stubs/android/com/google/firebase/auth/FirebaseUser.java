// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not on Maven Central): keeps the
// signed-in user's id.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
