package dalnolor.ovulationtracker.periods.ui.activity.auth;

import android.app.Activity;

/**
 * An empty screen: only ActivityOperateManager.startFirebaseUIActivity names it, and nothing calls that.
 */
public class FirebaseUIActivity extends Activity {
}
