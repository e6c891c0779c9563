// Stand-in for Firebase Auth (com.google.firebase.auth, not served): the result of a sign-in or link.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
