// Stand-in for FirebaseUI Auth (com.firebase.ui.auth, not served): the sign-in intent opens the app's own
// sign-in screen (ui.activity.auth.FirebaseUIActivity), carrying the builder's choices as extras; its
// result is turned into a signed-in local user by FirebaseAuthUIActivityResultContract.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    static final String EXTRA_ANONYMOUS_UPGRADE = "anonymous_upgrade";
    private static final String SIGN_IN_ACTIVITY = "dalnolor.ovulationtracker.periods.ui.activity.auth.FirebaseUIActivity";
    private static AuthUI instance;

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Signs out of FirebaseAuth only and returns an already finished task; FirebaseUI also signs
     * out of Google and Smart Lock and completes later.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public static class SignInIntentBuilder {
        private final Intent intent = new Intent();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.providerId);
            }
            intent.putStringArrayListExtra("providers", ids);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            intent.putExtra("smart_lock", enabled);
            return this;
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            intent.putExtra(EXTRA_ANONYMOUS_UPGRADE, true);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            intent.putExtra("tos_url", tosUrl).putExtra("privacy_policy_url", privacyPolicyUrl);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            intent.putExtra("logo", logo);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        public Intent build() {
            Context context;
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The intent opens the app's own sign-in screen, found through the current
            // application, rather than FirebaseUI's own sign-in activity.
            return new Intent(intent).setClassName(context, SIGN_IN_ACTIVITY);
        }
    }
}
