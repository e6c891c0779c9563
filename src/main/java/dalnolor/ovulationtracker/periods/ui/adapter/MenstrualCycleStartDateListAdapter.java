/*
 * Binds each String from the list into the tv_month text view of a MyBaseAdapter row, with no
 * formatting or other state.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public class MenstrualCycleStartDateListAdapter extends MyBaseAdapter<String> {

    public MenstrualCycleStartDateListAdapter(Activity activity, List<String> datas, int resId) {
        super(activity, datas, resId);
    }

    @Override
    public void convert(ViewHolder holder, String months) {
        holder.setText(R.id.tv_month,months);
    }

}
