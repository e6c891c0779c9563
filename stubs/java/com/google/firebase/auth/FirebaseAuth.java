// Stand-in for Firebase Auth (com.google.firebase.auth, not served). No auth server is reachable, so
// users are local: signing in makes a user with a random UUID as uid, kept for the process and in the
// app's SharedPreferences, where each account (provider and email) keeps the uid it was first given.
// No email can be sent from here, so the email calls fail. Tasks are real play-services Tasks.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Objects;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final SharedPreferences prefs;
    private FirebaseUser currentUser;

    private FirebaseAuth(SharedPreferences prefs) {
        this.prefs = prefs;
        String uid = prefs.getString("uid", null);
        if (uid != null) {
            currentUser = new FirebaseUser(this, uid, prefs.getString("email", null), prefs.getString("name", null),
                    prefs.getBoolean("anonymous", false), prefs.getStringSet("providers", new HashSet<>()));
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            Context context;
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instance = new FirebaseAuth(context.getSharedPreferences("firebase_auth_local", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Keeps an anonymous user already signed in; otherwise starts a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(this, UUID.randomUUID().toString(), null, null, true, new HashSet<>());
            save();
        }
        // The returned task is already complete, whereas Firebase finishes it only after a server
        // call.
        return Tasks.forResult(result(currentUser));
    }

    /** Signs in the user that an earlier sign-in or link gave this provider and email, else a new one. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Objects.requireNonNull(credential);
        // Any credential is accepted unchecked, and an account not seen before gets a fresh random
        // uid, where Firebase verifies the credential and assigns the uid on its server.
        String uid = prefs.getString(accountKey(credential), UUID.randomUUID().toString());
        currentUser = new FirebaseUser(this, uid, null, null, true, new HashSet<>());
        currentUser.link(credential);
        return Tasks.forResult(result(currentUser));
    }

    public synchronized void signOut() {
        currentUser = null;
        save();
    }

    /** Emails Firebase sends would use the app's language; none are sent here. */
    public void useAppLanguage() {
    }

    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings actionCodeSettings) {
        return noMail();
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return noMail();
    }

    static Task<Void> noMail() {
        return Tasks.forException(new IllegalStateException("No email service here: nothing was sent."));
    }

    static AuthResult result(FirebaseUser user) {
        return () -> user;
    }

    static String accountKey(AuthCredential credential) {
        return "account:" + credential.getProvider() + ":" + credential.email;
    }

    /** Keeps which user holds an account, as the auth server does; the accounts outlive sign-outs. */
    synchronized void remember(AuthCredential credential, String uid) {
        if (credential.email != null) {
            prefs.edit().putString(accountKey(credential), uid).apply();
        }
    }

    synchronized void save() {
        SharedPreferences.Editor editor = prefs.edit().remove("uid").remove("email").remove("name")
                .remove("anonymous").remove("providers");
        if (currentUser != null) {
            editor.putString("uid", currentUser.getUid()).putString("email", currentUser.getEmail())
                    .putString("name", currentUser.getDisplayName()).putBoolean("anonymous", currentUser.isAnonymous())
                    .putStringSet("providers", new HashSet<>(currentUser.providers));
        }
        editor.apply();
    }
}
