/*
 * Lists medication reminders, showing each drug's name, its non-empty reminder times joined by " ,
 * ", and a switch icon chosen by whether switchStatus equals 1. Tapping the icon does not change
 * the item. It reports the holder's position and the opposite of the current state to
 * DrugReminderListAdapterListener, so the icon only changes once the data is updated and the row
 * rebound.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class DrugReminderListAdapter extends MyBaseAdapter<ReminderInfo> {

    /**
     * Optional receiver for switch taps; while it is null, taps do nothing.
     */
    private DrugReminderListAdapter.DrugReminderListAdapterListener reminderListAdapterListener;

    public DrugReminderListAdapter.DrugReminderListAdapterListener getReminderListAdapterListener() {
        return reminderListAdapterListener;
    }

    public void setReminderListAdapterListener(DrugReminderListAdapter.DrugReminderListAdapterListener reminderListAdapterListener) {
        this.reminderListAdapterListener = reminderListAdapterListener;
    }

    public DrugReminderListAdapter(Activity activity, List<ReminderInfo> list, int layoutId) {
        super(activity, list, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final ReminderInfo item) {
        holder.setText(R.id.tv_reminder_name,item.getDrugName());


        TextView tv_reminder_time = (TextView) holder.getView(R.id.tv_reminder_time);
        ImageView iv_open_reminder = (ImageView) holder.getView(R.id.iv_open_reminder);

        // Empty time strings are skipped. For example, times "08:00", empty and "20:00" give
        // "08:00 , 20:00", because the separator is added before every entry after the first one
        // that is kept.
        String showTimeContent = "";
        if (ValueUtils.isListNotEmpty(item.getRemindTime())){
            List<ReminderStartTime> reminderStartTimes = item.getRemindTime();

            if (ValueUtils.isListNotEmpty(reminderStartTimes)){
                StringBuffer showTimeCont = new StringBuffer();
                for (int i = 0; i < reminderStartTimes.size(); i++) {
                    ReminderStartTime reminderStartTime = reminderStartTimes.get(i);
                    String curShowTimeStr = reminderStartTime.getTimeStr();
                    if (ValueUtils.isStrNotEmpty(curShowTimeStr)){
                        if (i != 0){
                            showTimeCont.append(" , ");
                        }
                        showTimeCont.append(curShowTimeStr);
                    }
                }
                showTimeContent= showTimeCont.toString();
            }

            // Falls back to an empty label when ValueUtils.isStrNotEmpty rejects the joined
            // result.
            if (!ValueUtils.isStrNotEmpty(showTimeContent)){
                showTimeContent = "";
            }
        }

        tv_reminder_time.setText(""+showTimeContent);


        if (item.getSwitchStatus() == 1){
            iv_open_reminder.setImageResource(R.mipmap.ic_period_sexuality_selected);
        }else {
            iv_open_reminder.setImageResource(R.mipmap.ic_period_sexuality_unselect);
        }

        // The status is read when the click happens, not at bind time, and the opposite is
        // requested: status 1 asks to close and any other value asks to open.
        iv_open_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtils.isNotEmpty(reminderListAdapterListener)){
                    if (item.getSwitchStatus() == 1){
                        reminderListAdapterListener.openReminder(holder.getmPosition(),false);
                    }else {
                        reminderListAdapterListener.openReminder(holder.getmPosition(),true);
                    }
                }
            }
        });
    }

    /**
     * position comes from holder.getmPosition() when clicked; open is the state the user asked
     * for.
     */
    public interface DrugReminderListAdapterListener{
        void openReminder(int position,boolean open);
    }

}
