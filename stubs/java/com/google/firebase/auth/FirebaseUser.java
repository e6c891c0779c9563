// Stand-in for Firebase Auth (com.google.firebase.auth, not served): a local user. Its profile and linked
// providers change only through these calls and are saved by FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String displayName;
    private boolean anonymous;
    final Set<String> providers;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, boolean anonymous, Set<String> providers) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.anonymous = anonymous;
        this.providers = new HashSet<>(providers);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Local users have no profile photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public String getTenantId() {
        return null;
    }

    /** No verification email can reach anyone here, so no email is ever verified. */
    public boolean isEmailVerified() {
        return false;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    void link(AuthCredential credential) {
        providers.add(credential.getProvider());
        if (credential.email != null) {
            email = credential.email;
        }
        if (credential.displayName != null) {
            displayName = credential.displayName;
        }
        anonymous = false;
        auth.remember(credential, uid);
        auth.save();
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        Objects.requireNonNull(credential);
        // Linking always succeeds here, even for an account another user already holds, where
        // Firebase fails with a credential-already-in-use error.
        link(credential);
        return Tasks.forResult(FirebaseAuth.result(this));
    }

    public Task<AuthResult> unlink(String provider) {
        if (!providers.remove(provider)) {
            return Tasks.forException(new IllegalStateException("User was not linked to an account with the given provider."));
        }
        auth.save();
        return Tasks.forResult(FirebaseAuth.result(this));
    }

    public Task<Void> updateEmail(String email) {
        // Any value, null included, is stored without checks, and no recent sign-in is asked for
        // as Firebase may require.
        this.email = email;
        auth.save();
        return Tasks.forResult(null);
    }

    /** A local user keeps no password; setting one links the email-password provider. */
    public Task<Void> updatePassword(String password) {
        providers.add("password");
        auth.save();
        return Tasks.forResult(null);
    }

    public Task<Void> sendEmailVerification(ActionCodeSettings actionCodeSettings) {
        return FirebaseAuth.noMail();
    }
}
