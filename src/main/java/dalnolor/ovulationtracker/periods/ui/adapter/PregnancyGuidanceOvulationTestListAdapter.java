/*
 * Binds a list of ovulation-test days to RecyclerView rows. Each row shows the month/day of a
 * PeriodCalendarData and either a today label or a D-prefixed cycle day. It also shows an icon for
 * a suggested or logged test strip, and an O, O+n or O-n offset from the ovulation day. The host
 * passes the ovulation day's cycle sequence through setOvulationDayCycleSequence; while it stays 0
 * no offset is shown. onCreateViewHolder looks up the four row views once per created row, and
 * onBindViewHolder only writes to those cached views.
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
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PregnancyGuidanceOvulationTestListAdapter extends RecyclerView.Adapter<PregnancyGuidanceOvulationTestListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Backing list, held by reference as passed in; the adapter only reads it by position.
     */
    private List<OvulationTestStripInfo> mDatas;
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

    public PregnancyGuidanceOvulationTestListAdapter(Activity context,
                                                     List<OvulationTestStripInfo> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // When ValueUtils.isListNotEmpty rejects the list, the adapter reports 0 rows, so
        // mDatas.get is never reached for an empty list.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public PregnancyGuidanceOvulationTestListAdapter.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // vg still lets the layout's parameters resolve against the list.
        View view = mInflater.inflate(R.layout.layout_pregnancy_guidance_ovulation_test_list_item, vg, false);
        PregnancyGuidanceOvulationTestListAdapter.ViewHolder vh = new PregnancyGuidanceOvulationTestListAdapter.ViewHolder(view);
        // Views are cached on the holder here, once per created row, so binding needs no
        // findViewById.
        vh.tv_date = view.findViewById(R.id.tv_date);
        vh.tv_cycle_sequence = view.findViewById(R.id.tv_cycle_sequence);
        vh.tv_ovulation_win = view.findViewById(R.id.tv_ovulation_win);
        vh.iv_leucorrhea_status = view.findViewById(R.id.iv_leucorrhea_status);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Declared outside the first try so the ovulation block below can use the values the first
        // block reads.
        int isDayOfOvulationPeriod = 0;
        int cycleSequence = 0;
        try {
            long toDayTime = DateTool.getToDayTime();
            OvulationTestStripInfo ethics = mDatas.get(position);
            PeriodCalendarData periodCalendarData = ethics.getPeriodCalendarData();
            int myMonths = periodCalendarData.getMyMonth();
            int myDay = periodCalendarData.getMyDay();
            isDayOfOvulationPeriod = periodCalendarData.getIsDayOfOvulationPeriod();
            cycleSequence = periodCalendarData.getCycleSequence();
            String testStripStatus = ethics.getTestStripStatus();
            boolean suggestTest = ethics.isSuggestTest();
            // Cleared first because holders are recycled; without this, a row with neither flag
            // would keep the previous item's icon. The logged-strip check runs after the
            // suggestion check, so when both hold, the logged icon wins.
            holder.iv_leucorrhea_status.setImageDrawable(null);
            if (suggestTest) {
                holder.iv_leucorrhea_status.setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.ic_suggest_ovulation_test));
            }

            if (ValueUtils.isStrNotEmpty(testStripStatus)) {
                holder.iv_leucorrhea_status.setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.ic_has_ovulation_test_log));
            }

            // Month and day are written without padding; for example, 3 and 7 give "3/7".
            holder.tv_date.setText(myMonths + "/" + myDay);

            // Today is matched by exact equality of the row's code with DateTool.getToDayTime().
            // Both branches set text and both colors, so a recycled row never keeps the other
            // state.
            if (toDayTime == periodCalendarData.getCode()) {
                holder.tv_cycle_sequence.setText(mContext.getResources().getString(R.string.today_str));
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color._EF5464));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._EF5464));
            } else {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._696969));
                // For example, cycleSequence 12 shows "D12".
                holder.tv_cycle_sequence.setText("D" +cycleSequence);
            }
        } catch (Throwable throwable) {
            // Any failure while reading the item or styling the row is logged and ends the bind,
            // so the ovulation block is skipped.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            return;
        }
        try {
            // Reset for the same recycling reason as the icon; rows outside the ovulation period
            // keep it empty.
            holder.tv_ovulation_win.setText("");
            if (isDayOfOvulationPeriod == 1 && getOvulationDayCycleSequence() > 0) {
                // Offset from the ovulation day. With ovulation day 14, cycle day 14 shows "O",
                // day 16 gives i = 2 and "O+2", and day 11 gives i = -3 and "O-3". Math.abs leaves
                // the sign to the literal prefix.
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
     * Plain holder whose view fields are filled by onCreateViewHolder, not by its constructor.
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
     * Click callback taking the clicked view and its adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
