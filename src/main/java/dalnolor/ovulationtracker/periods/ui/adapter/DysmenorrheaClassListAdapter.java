/*
 * Adapter over DysmenorrheaClassInfo items whose convert writes nothing into the row, so no
 * per-item data reaches the layout passed as layoutId.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.DysmenorrheaClassInfo;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public class DysmenorrheaClassListAdapter extends MyBaseAdapter<DysmenorrheaClassInfo> {

    public DysmenorrheaClassListAdapter(Activity activity, List<DysmenorrheaClassInfo> list, int layoutId) {
        super(activity, list, layoutId);
    }

    /**
     * Leaves the holder untouched for every item.
     */
    @Override
    public void convert(final ViewHolder holder, final DysmenorrheaClassInfo item) {
    }
}
