// Stand-in for Firebase Auth (com.google.firebase.auth, not served): what a sign-in provider vouches for
// (provider id such as "password" or "google.com", and the account's email and name when known).
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String email;
    final String displayName;

    public AuthCredential(String provider, String email, String displayName) {
        this.provider = provider;
        this.email = email;
        this.displayName = displayName;
    }

    public String getProvider() {
        return provider;
    }
}
