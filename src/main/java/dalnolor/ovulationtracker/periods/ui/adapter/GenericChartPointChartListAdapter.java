/*
 * Binds one GenericChartRecordType per row: its name, a " x<count>" label, and an XSeekBar whose
 * maximum is the cycle length and whose special marks are the periodic sequence numbers of the
 * type's recorded items.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.ui.view.XSeekBar;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class GenericChartPointChartListAdapter extends MyBaseAdapter<GenericChartRecordType>{
    public GenericChartPointChartListAdapter(Activity activityContext, List<GenericChartRecordType> mDatas, int layoutId) {
        super(activityContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GenericChartRecordType genericChartRecordType) {
        AppCompatTextView tv_type_name = holder.getView(R.id.tv_type_name);
        AppCompatTextView tv_updated_at = holder.getView(R.id.tv_updated_at);
        XSeekBar xsb_point_chart = holder.getView(R.id.xsb_point_chart);
        Map<String, GenericChartRecordItem> genericChartRecordItemMap = genericChartRecordType.getGenericChartRecordItemMap();
        // The item map is converted to a list by OfflineBusinessManager, and its size becomes the
        // count label.
        List<GenericChartRecordItem> genericChartRecordItemList = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
        genericChartRecordType.getUpdatedAt();
        Timber.d(genericChartRecordType.getTypeName()+" "+genericChartRecordType.getTypeKey());
        tv_type_name.setText(genericChartRecordType.getTypeName());
        xsb_point_chart.setMax(genericChartRecordType.getCycleLength());
        // The label and the marks are rebuilt only when the list has items. The old marks are
        // cleared first, so marks from a recycled row do not carry over in that case.
        if (ValueUtils.isListNotEmpty(genericChartRecordItemList)) {
            tv_updated_at.setText(" x"+genericChartRecordItemList.size());
            xsb_point_chart.getSpecialMark().clear();
            for (GenericChartRecordItem genericChartRecordItem : genericChartRecordItemList) {
                int periodicSequenceNo = genericChartRecordItem.getPeriodicSequenceNo();
                // The sequence number is stored as both key and value. For example, items with
                // numbers 3 and 7 give marks 3 and 7 and the label " x2".
                xsb_point_chart.getSpecialMark().put(periodicSequenceNo, periodicSequenceNo);
            }
            // The marks are changed through the returned collection and not through a setter, so
            // the bar is asked to redraw itself.
            xsb_point_chart.invalidate();
        }
    }
}
