/*
 * RecyclerView adapter for ovulation test-strip records. onCreateViewHolder inflates a fixed row
 * layout and stores its three TextViews in the holder. onBindViewHolder fills them from the
 * OvulationTestStripInfo at that position and its PeriodCalendarData. Each row shows a month/day
 * date, either the today string or "D" plus the cycle sequence, and a -, + or ++ mark for the
 * strip status.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class OvulationTestStripListAdapter extends RecyclerView.Adapter<OvulationTestStripListAdapter.ViewHolder> {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<OvulationTestStripInfo> mDatas;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public OvulationTestStripListAdapter(Activity context, List<OvulationTestStripInfo> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // size() is read only when ValueUtils.isListNotEmpty reports true; otherwise the count is
        // 0.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.layout_ovulation_test_strip_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        viewHolder.tv_cycle_sequence = (TextView) view.findViewById(R.id.tv_cycle_sequence);
        viewHolder.tv_test_strip_status = (TextView) view.findViewById(R.id.tv_test_strip_status);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any Throwable during binding is caught, leaving the row with whatever was set before the
        // failure.
        try {
            long toDayTime = DateTool.getToDayTime();

            OvulationTestStripInfo ovulationTestStripInfo = mDatas.get(position);
            PeriodCalendarData periodCalendarData = ovulationTestStripInfo.getPeriodCalendarData();
            String testStripStatus = ovulationTestStripInfo.getTestStripStatus();
            int myMonth = periodCalendarData.getMyMonth();
            int myDay = periodCalendarData.getMyDay();
            int cycleSequence = periodCalendarData.getCycleSequence();

            // The status is cleared first because holders are reused; an empty or unrecognised
            // status leaves it blank.
            holder.tv_test_strip_status.setText("");

            if(ValueUtils.isStrNotEmpty(testStripStatus)){

                // Negative shows "-" in one colour, while positive "+" and strong positive "++"
                // share a second colour.
                if(testStripStatus.equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_NEGATIVE)){
                    holder.tv_test_strip_status.setText("-");
                    holder.tv_test_strip_status.setTextColor(Color.parseColor("#4596E5"));

                }else if(testStripStatus.equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)){
                    holder.tv_test_strip_status.setText("+");
                    holder.tv_test_strip_status.setTextColor(Color.parseColor("#DE508C"));

                }
                else if(testStripStatus.equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)){
                    holder.tv_test_strip_status.setText("++");
                    holder.tv_test_strip_status.setTextColor(Color.parseColor("#DE508C"));
                }
            }

            // Month and day are joined without padding, so 3 and 7 give "3/7".
            holder.tv_date.setText(myMonth + "/" + myDay);
            // A record whose code equals DateTool's today time shows the today string, with date
            // and label in _EF5464. Any other record shows, for example, "D14" for sequence 14, in
            // black and _696969. Both branches set the colours so a reused holder drops today's
            // highlight.
            if(toDayTime == periodCalendarData.getCode()){
                holder.tv_cycle_sequence.setText(mContext.getResources().getString(R.string.today_str));
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color._EF5464));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._EF5464));
            }else {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._696969));
                holder.tv_cycle_sequence.setText("D"+cycleSequence);
            }

        }catch (Throwable e){}
    }

    /**
     * Inner holder for the row view and its three TextViews, which onCreateViewHolder looks up
     * once so binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_date;
        TextView tv_cycle_sequence;
        TextView tv_test_strip_status;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }


}
