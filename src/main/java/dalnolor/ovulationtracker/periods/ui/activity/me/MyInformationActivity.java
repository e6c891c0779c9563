/*
 * Shows the activity_my_information layout with no view binding or data loading, since both setup
 * hooks are empty.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;

public class MyInformationActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_information;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
