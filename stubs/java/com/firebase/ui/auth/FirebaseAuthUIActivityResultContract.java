// Stand-in for FirebaseUI Auth (com.firebase.ui.auth, not served): launches the sign-in intent and turns
// its result into a FirebaseAuthUIAuthenticationResult. On RESULT_OK the local user is signed in: an
// anonymous user is upgraded in place (same uid) when the intent asked for it, otherwise a new user starts.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class FirebaseAuthUIActivityResultContract extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    private boolean upgradeAnonymous;

    @Override
    public Intent createIntent(Context context, Intent input) {
        upgradeAnonymous = input.getBooleanExtra(AuthUI.EXTRA_ANONYMOUS_UPGRADE, false);
        return input;
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        IdpResponse response = IdpResponse.fromResultIntent(intent);
        // FirebaseUI's screen signs the user in before it returns. This stub signs in, or links an
        // anonymous user, here while parsing the result, using the flag that createIntent stored.
        if (resultCode == Activity.RESULT_OK && (response == null || response.getError() == null)) {
            IdpResponse signedIn = response != null ? response : IdpResponse.fromResultIntent(new Intent());
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.getCurrentUser();
            if (upgradeAnonymous && user != null && user.isAnonymous()) {
                user.linkWithCredential(signedIn.credential());
            } else {
                auth.signInWithCredential(signedIn.credential());
            }
        }
        return new FirebaseAuthUIAuthenticationResult(resultCode, response);
    }
}
