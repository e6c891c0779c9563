/*
 * Binds reminder start-time rows for MyBaseAdapter, each showing a title and a time string. A tap
 * on the row's start-time area is forwarded to an optional listener together with the row position
 * and its ReminderStartTime.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class ReminderStartTimeListItmAdapter extends MyBaseAdapter<ReminderStartTime> {

    /**
     * Optional, and read only when a tap happens, so it can be set or replaced after rows are
     * bound.
     */
    private ReminderStartTimeListItmAdapterListener timeListItmAdapterListener;

    public ReminderStartTimeListItmAdapterListener getTimeListItmAdapterListener() {
        return timeListItmAdapterListener;
    }

    public void setTimeListItmAdapterListener(ReminderStartTimeListItmAdapterListener timeListItmAdapterListener) {
        this.timeListItmAdapterListener = timeListItmAdapterListener;
    }

    public ReminderStartTimeListItmAdapter(Activity context, List<ReminderStartTime> dataBean, int itemLayoutID) {
        super(context, dataBean, itemLayoutID);
    }

    @Override
    public void convert(ViewHolder holder, ReminderStartTime bean) throws Throwable {
        holder.setText(R.id.tv_reminder_time_title, bean.getTitle())
                .setText(R.id.tv_reminder_start_time, bean.getTimeStr());
        LinearLayout ll_reminder_start_time = (LinearLayout) holder.getView(R.id.ll_reminder_start_time);
        // A fresh listener is attached on every bind and replaces the one left from the view's
        // previous item, so a recycled row reports its current bean. The position is read from
        // holder.getmPosition() at tap time.
        ll_reminder_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (ValueUtils.isNotEmpty(timeListItmAdapterListener)) {
                    timeListItmAdapterListener.updateStartTime(holder.getmPosition(), bean);
                }
            }
        });
    }

    /**
     * Receives the tapped row's position and its ReminderStartTime.
     */
    public interface ReminderStartTimeListItmAdapterListener {
        void updateStartTime(int position, ReminderStartTime bean);
    }

}
