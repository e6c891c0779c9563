// Stand-in for Firebase Auth (com.google.firebase.auth, not served): how an emailed link should open. No
// email is sent here, so the settings carry nothing further.
package com.google.firebase.auth;

public class ActionCodeSettings {

    private ActionCodeSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every setter here drops its argument and the built settings hold nothing, while the
         * Firebase builder keeps each value.
         */
        public Builder setUrl(String url) {
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            return this;
        }

        public Builder setIOSBundleId(String iOSBundleId) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings();
        }
    }
}
