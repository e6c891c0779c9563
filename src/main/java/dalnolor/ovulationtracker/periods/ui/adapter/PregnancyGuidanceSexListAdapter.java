/*
 * Binds a list of days to RecyclerView rows for intercourse guidance. Each row shows the month/day
 * of a PeriodCalendarData and either a today label or a D-prefixed cycle day. It also shows an
 * icon for a suggested or already logged entry, and an O, O+n or O-n offset from the ovulation
 * day. The ovulation day's cycle sequence comes from setOvulationDayCycleSequence; while it stays
 * 0, no offset is shown. Row views are looked up once in onCreateViewHolder, and onBindViewHolder
 * writes only to those cached views.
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
import dalnolor.ovulationtracker.periods.db.entity.PregnancyGuidanceSex;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PregnancyGuidanceSexListAdapter extends RecyclerView.Adapter<PregnancyGuidanceSexListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Backing list kept by reference from the constructor; binding reads items from it by
     * position.
     */
    private List<PregnancyGuidanceSex> mDatas;
    private Activity mContext;
    private OnItemClickListener mOnItemClickListener;

    // 排卵日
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

    public PregnancyGuidanceSexListAdapter(Activity context,
                                           List<PregnancyGuidanceSex> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Gives 0 rows whenever ValueUtils.isListNotEmpty rejects the list, so binding never
        // indexes an empty list.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public PregnancyGuidanceSexListAdapter.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = mInflater.inflate(R.layout.layout_pregnancy_guidance_sex_list_item, vg, false);
        PregnancyGuidanceSexListAdapter.ViewHolder vh = new PregnancyGuidanceSexListAdapter.ViewHolder(view);
        // Cached once per created holder so rebinding a recycled row skips the view lookups.
        vh.tv_date = view.findViewById(R.id.tv_date);
        vh.tv_cycle_sequence = view.findViewById(R.id.tv_cycle_sequence);
        vh.tv_ovulation_win = view.findViewById(R.id.tv_ovulation_win);
        vh.iv_leucorrhea_status = view.findViewById(R.id.iv_leucorrhea_status);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Kept outside the first try so the ovulation label block can read what the first block
        // loaded.
        int isDayOfOvulationPeriod = 0;
        int cycleSequence = 0;

        try {
            long toDayTime = DateTool.getToDayTime();
            PregnancyGuidanceSex ethics = mDatas.get(position);
            PeriodCalendarData periodCalendarData = ethics.getPeriodCalendarData();
            int myMonths = periodCalendarData.getMyMonth();
            int myDay = periodCalendarData.getMyDay();
            isDayOfOvulationPeriod = periodCalendarData.getIsDayOfOvulationPeriod();
            cycleSequence = periodCalendarData.getCycleSequence();
            String sexLogStatus = ethics.getSexLogStatus();
            boolean suggestSex = ethics.isSuggestSex();

            // Cleared before the checks because recycled holders would otherwise show the previous
            // item's icon. The log check comes last, so a day that is both suggested and logged
            // shows ic_has_sex_log.
            holder.iv_leucorrhea_status.setImageDrawable(null);
            if (suggestSex) {
                holder.iv_leucorrhea_status.setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.ic_suggest_sex));
            }

            if (ValueUtils.isStrNotEmpty(sexLogStatus)) {
                holder.iv_leucorrhea_status.setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.ic_has_sex_log));
            }

            // Unpadded month/day text; for example, 11 and 4 give "11/4".
            holder.tv_date.setText(myMonths + "/" + myDay);

            // A row is today only when its code equals DateTool.getToDayTime() exactly. Each
            // branch sets both colors, so a reused row drops the other state's styling.
            if (toDayTime == periodCalendarData.getCode()) {
                holder.tv_cycle_sequence.setText(mContext.getResources().getString(R.string.today_str));
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color._EF5464));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._EF5464));
            } else {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._696969));
                // For example, cycle day 5 shows "D5".
                holder.tv_cycle_sequence.setText("D" +cycleSequence);
            }
        } catch (Throwable throwable) {
            // A failure here is logged and the bind stops before the ovulation label is touched.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            return;
        }

        try {
            // Emptied on every bind so reused rows outside the ovulation period carry no stale
            // label.
            holder.tv_ovulation_win.setText("");
            if (isDayOfOvulationPeriod == 1 && getOvulationDayCycleSequence() > 0) {
                // With ovulation day 15, cycle day 15 gives "O", day 13 gives i = -2 and "O-2",
                // and day 18 gives i = 3 and "O+3".
                int i = cycleSequence - getOvulationDayCycleSequence();
                if (i == 0) {
                    holder.tv_ovulation_win.setText("O");
                } else if (i > 0) {
                    holder.tv_ovulation_win.setText("O+" + Math.abs(i));
                } else if (i < 0) {
                    holder.tv_ovulation_win.setText("O-" + Math.abs(i));
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Its view fields are assigned by onCreateViewHolder after construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv_date;
        TextView tv_cycle_sequence;
        ImageView iv_leucorrhea_status;
        TextView tv_ovulation_win;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    /**
     * Click callback receiving the clicked view and its adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
