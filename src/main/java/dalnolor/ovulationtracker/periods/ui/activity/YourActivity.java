package dalnolor.ovulationtracker.periods.ui.activity;

import android.app.Activity;

/**
 * An empty screen: only ActivityOperateManager.startYourActivity names it, and nothing calls that.
 */
public class YourActivity extends Activity {
}
