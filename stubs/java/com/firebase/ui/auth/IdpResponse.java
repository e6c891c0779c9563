// Stand-in for FirebaseUI Auth (com.firebase.ui.auth, not served): what the sign-in screen returned. The
// app's sign-in screen puts "email", "name" and "provider" in its result, or "error_code" and
// "error_message" when it failed. No identity provider is reached, so there are no provider tokens.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.AuthCredential;

public class IdpResponse {

    private final String email;
    private final String name;
    private final String provider;
    private final FirebaseUiException error;

    private IdpResponse(String email, String name, String provider, FirebaseUiException error) {
        this.email = email;
        this.name = name;
        this.provider = provider;
        this.error = error;
    }

    /** Null when the screen returned nothing (the user backed out). */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.hasExtra("error_code")) {
            return new IdpResponse(null, null, null, new FirebaseUiException(
                    data.getIntExtra("error_code", ErrorCodes.UNKNOWN_ERROR), data.getStringExtra("error_message")));
        }
        String provider = data.getStringExtra("provider");
        return new IdpResponse(data.getStringExtra("email"), data.getStringExtra("name"),
                provider != null ? provider : "password", null);
    }

    AuthCredential credential() {
        return new AuthCredential(provider, email, name);
    }

    public FirebaseUiException getError() {
        return error;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Always null here; FirebaseUI returns the provider's token, such as a Google ID token, and a
     * secret for providers that have one.
     */
    public String getIdpToken() {
        return null;
    }

    public String getIdpSecret() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    /** Only set for an anonymous-upgrade merge conflict, which a single local account never has. */
    public AuthCredential getCredentialForLinking() {
        return null;
    }
}
