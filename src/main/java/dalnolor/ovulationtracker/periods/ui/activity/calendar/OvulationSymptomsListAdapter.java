/*
 * Binds a list of OvulationSymptoms rows, each tied to its calendar day, into a RecyclerView. Each
 * row shows month/day and either a today marker or a D-number for the cycle day. It also shows an
 * icon when breast symptom or drip bleeding status text is present. On fertile days it adds the
 * distance from the ovulation day set by setOvulationDayCycleSequence. That value must be set
 * before binding, and 0 turns the ovulation labels off.
 */
package dalnolor.ovulationtracker.periods.ui.activity.calendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.OvulationSymptoms;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 日历排期列表
 */
public class OvulationSymptomsListAdapter extends RecyclerView.Adapter<OvulationSymptomsListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<OvulationSymptoms> mDatas;
    private Activity mContext;
    /**
     * Cycle day of ovulation. Row labels are computed against it and shown only when it is above
     * 0.
     */
    private int ovulationDayCycleSequence;

    public int getOvulationDayCycleSequence() {
        return ovulationDayCycleSequence;
    }

    public void setOvulationDayCycleSequence(int ovulationDayCycleSequence) {
        this.ovulationDayCycleSequence = ovulationDayCycleSequence;
    }

    //自定义监听，在Adapter中设置set方法
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public OvulationSymptomsListAdapter(Activity context, List<OvulationSymptoms> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself. The
        // child views are looked up once here and cached on the holder.
        View view = mInflater.inflate(R.layout.layout_ovulation_symptoms_list_item, viewGroup,
                false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_date = view.findViewById(R.id.tv_date);
        holder.tv_cycle_sequence = view.findViewById(R.id.tv_cycle_sequence);
        holder.tv_ovulation_win = view.findViewById(R.id.tv_ovulation_win);
        holder.iv_leucorrhea_status = view.findViewById(R.id.iv_leucorrhea_status);
        return holder;
    }

    @Override
    public void onBindViewHolder(final OvulationSymptomsListAdapter.ViewHolder viewHolder, final int i) {

        // Declared outside the first try so the second block can use the values read there. They
        // stay 0 if reading fails, though that path returns early.
        int isDayOfOvulationPeriod = 0;

        int cycleSequence = 0;

        try {
            long today = DateTool.getToDayTime();

            OvulationSymptoms ovulationSymptoms = mDatas.get(i);

            PeriodCalendarData periodCalendarData = ovulationSymptoms.getPeriodCalendarData();

            int myMonth = periodCalendarData.getMyMonth();

            int myDay = periodCalendarData.getMyDay();

            //0、不易孕期 1、易孕期
            isDayOfOvulationPeriod = periodCalendarData.getIsDayOfOvulationPeriod();

            //周期序号
            cycleSequence = periodCalendarData.getCycleSequence();

            String breastSymptomsStatusStr = ovulationSymptoms.getBreastSymptomsStatus();

            String dripBleedingStatusStr = ovulationSymptoms.getDripBleedingStatus();

            // Holders are reused, so the icon is cleared first; otherwise a row without status
            // would keep the previous row's icon.
            viewHolder.iv_leucorrhea_status.setImageDrawable(null);
            //乳房  滴血
            if (ValueUtils.isStrNotEmpty(breastSymptomsStatusStr) || ValueUtils.isStrNotEmpty(dripBleedingStatusStr)) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_menstrual_period);
                viewHolder.iv_leucorrhea_status.setImageDrawable(drawable);
            }

            // For example, month 3 and day 7 show 3/7.
            viewHolder.tv_date.setText(myMonth + "/" + myDay);

            // Today is found by exact equality between DateTool's today value and the day's code.
            // That row gets the highlight color and the today text; other rows show the D-number,
            // e.g. D5 for cycle day 5.
            if (today == periodCalendarData.getCode()) {
                viewHolder.tv_cycle_sequence.setText(mContext.getResources().getString(R.string.today_str));
                viewHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color._EF5464));
                viewHolder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._EF5464));
            } else {
                viewHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._696969));
                viewHolder.tv_cycle_sequence.setText(("D" + cycleSequence));
            }
        } catch (Throwable e) {
            // Any failure while reading the row logs the error and returns, leaving the ovulation
            // label as it was.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            return;
        }
        try {
            // Cleared first for the same reuse reason, so rows outside the fertile window show no
            // label.
            viewHolder.tv_ovulation_win.setText("");
            //不易受孕期不允许显示  排卵窗
            if (isDayOfOvulationPeriod == 1 && getOvulationDayCycleSequence() > 0) {
                // For example, with ovulation on day 14, day 14 shows O, day 16 shows O+2 and day
                // 12 shows O-2.
                int interval_s = cycleSequence - getOvulationDayCycleSequence();
                if (interval_s == 0) {
                    viewHolder.tv_ovulation_win.setText("O");
                } else if (interval_s > 0) {
                    viewHolder.tv_ovulation_win.setText(("O+" + Math.abs(interval_s)));
                } else if (interval_s < 0) {
                    viewHolder.tv_ovulation_win.setText(("O-" + Math.abs(interval_s)));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    //使用自定义接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and its adapter position.
         */
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        TextView tv_cycle_sequence;
        TextView tv_ovulation_win;
        ImageView iv_leucorrhea_status;
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
