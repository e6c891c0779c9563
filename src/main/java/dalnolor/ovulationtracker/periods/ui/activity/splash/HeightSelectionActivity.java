/*
 * Shows the activity_height_selection layout only; initView and initData are empty, so no views
 * are wired and no data is loaded.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;

public class HeightSelectionActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_height_selection;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
