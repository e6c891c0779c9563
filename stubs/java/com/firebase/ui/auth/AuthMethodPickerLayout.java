// Stand-in for FirebaseUI Auth (com.firebase.ui.auth, not served): a custom layout for the provider
// picker. The app builds one but never hands it to the sign-in intent, so it carries nothing.
package com.firebase.ui.auth;

public class AuthMethodPickerLayout {

    private AuthMethodPickerLayout() {
    }

    public static class Builder {
        public Builder(int mainLayout) {
        }

        /**
         * Ignores the id; FirebaseUI records it as that provider's picker button.
         */
        public Builder setGoogleButtonId(int id) {
            return this;
        }

        public Builder setEmailButtonId(int id) {
            return this;
        }

        public Builder setTosAndPrivacyPolicyId(int id) {
            return this;
        }

        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout();
        }
    }
}
