/*
 * Shows calendar days with a symptom suggestion in a RecyclerView. Each row shows the month/day
 * date, either a today label or the day's cycle number as "D<n>", a suggestion icon, and the day's
 * distance from ovulation day. onBindViewHolder reads the PregnancyGuidanceSymptoms at the
 * position and its PeriodCalendarData. The caller must set ovulationDayCycleSequence before
 * binding for the ovulation labels to appear.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PregnancyGuidanceSymptoms;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PhysicalSymptomsListAdapter extends
        RecyclerView.Adapter<PhysicalSymptomsListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<PregnancyGuidanceSymptoms> mDatas;
    private Activity mContext;
    /**
     * Cycle number of ovulation day; 0 or less turns the ovulation labels off.
     */
    private int ovulationDayCycleSequence;

    public int getOvulationDayCycleSequence() {
        return ovulationDayCycleSequence;
    }

    public void setOvulationDayCycleSequence(int ovulationDayCycleSequence) {
        this.ovulationDayCycleSequence = ovulationDayCycleSequence;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference, so changes to it show once the caller notifies the adapter.
     */
    public PhysicalSymptomsListAdapter(Activity context, List<PregnancyGuidanceSymptoms> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {

        // attachToRoot is false because RecyclerView attaches the row itself. The child views are
        // looked up once here and kept on the holder.
        View view = mInflater.inflate(R.layout.layout_pregnancy_guidance_ovulation_symptoms_item,
                viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_date = view.findViewById(R.id.tv_date);
        viewHolder.tv_cycle_sequence = view.findViewById(R.id.tv_cycle_sequence);
        viewHolder.tv_ovulation_win = view.findViewById(R.id.tv_ovulation_win);
        viewHolder.iv_leucorrhea_status = view.findViewById(R.id.iv_leucorrhea_status);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Defaults used by the second block, which only runs when the first block succeeded, since
        // a failure there returns early.
        int myMonth = 0;
        int myDay = 0;
        int isDayOfOvulationPeriod = 0;
        int cycleSequence = 0;

        try {
            long toDayTime = DateTool.getToDayTime();

            PregnancyGuidanceSymptoms pregnancyGuidanceSymptoms = mDatas.get(i);
            PeriodCalendarData periodCalendarData = pregnancyGuidanceSymptoms.getPeriodCalendarData();

            myMonth = periodCalendarData.getMyMonth();
            myDay = periodCalendarData.getMyDay();

            isDayOfOvulationPeriod = periodCalendarData.getIsDayOfOvulationPeriod();

            cycleSequence = periodCalendarData.getCycleSequence();

            boolean isSuggestTest = pregnancyGuidanceSymptoms.isSuggestTest();

            // Cleared first because holders are reused, and an old icon would otherwise stay on a
            // row without a suggestion.
            holder.iv_leucorrhea_status.setImageDrawable(null);

            if (isSuggestTest) {
                holder.iv_leucorrhea_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_suggest_symptoms));
            }

            holder.tv_date.setText(myMonth + "/" + myDay);

            // Today is found by comparing the row's code with DateTool.getToDayTime(). That row
            // shows the today label in red instead of the cycle number.
            if (toDayTime == periodCalendarData.getCode()) {


                holder.tv_cycle_sequence.setText(mContext.getResources().getString(R.string.today_str));
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color._EF5464));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._EF5464));
            } else {

                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._696969));
                holder.tv_cycle_sequence.setText("D" + cycleSequence);
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            return;
        }


        try {
            // Cleared for the same reuse reason; it stays empty outside the ovulation period.
            holder.tv_ovulation_win.setText("");

            // Only ovulation-period days get a label, showing the signed distance from ovulation
            // day. With ovulation day 14, cycle day 12 shows "O-2", day 14 shows "O" and day 16
            // shows "O+2".
            if (isDayOfOvulationPeriod == 1 && getOvulationDayCycleSequence() > 0) {
                int diff = cycleSequence - getOvulationDayCycleSequence();

                if (diff == 0) {
                    holder.tv_ovulation_win.setText("O");
                } else if (diff > 0) {
                    holder.tv_ovulation_win.setText("O+" + Math.abs(diff));
                } else if (diff < 0) {
                    holder.tv_ovulation_win.setText("O-" + Math.abs(diff));
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Holds the row's views found in onCreateViewHolder; view keeps the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date;
        TextView tv_cycle_sequence;
        TextView tv_ovulation_win;
        ImageView iv_leucorrhea_status;
        View view;


        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }


}
