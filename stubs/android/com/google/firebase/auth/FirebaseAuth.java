// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, not on Maven Central): no server
// checks the token here; keeps the signed-in user for the process. A custom token signs in the user its
// "uid" claim names (the token itself is the id when it is not a JWT); signOut forgets the user.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        currentUser = new FirebaseUser(uidOf(token));
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        // Firebase fails the Task for a bad token; here a token not in three parts, or lacking
        // uid, becomes the uid.
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                return new JSONObject(new String(payload, StandardCharsets.UTF_8)).getString("uid");
            } catch (IllegalArgumentException | JSONException e) {
                return token;
            }
        }
        return token;
    }
}
