/*
 * Collects an email address and, if it matches the platform email pattern, finishes with RESULT_OK
 * carrying that address and the provider name. An invalid address shows the field's hint as an
 * error and keeps the screen open.
 */
package dalnolor.ovulationtracker.periods.ui.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import dalnolor.ovulationtracker.periods.R;

/**
 * The sign-in screen that AuthUI's sign-in intent opens: an email address and a sign-in button. It
 * returns RESULT_OK with "email" and "provider", which FirebaseAuthUIActivityResultContract reads.
 */
public class FirebaseUIActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_ui);
        EditText email = findViewById(R.id.et_sign_in_email);
        findViewById(R.id.btn_sign_in_email).setOnClickListener(v -> {
            // Trimmed so surrounding spaces do not fail the pattern.
            String address = email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                email.setError(email.getHint());
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("email", address).putExtra("provider", "password"));
            finish();
        });
    }
}
