/*
 * Binds a PeriodicReport to a chart row of four HorizontalProgressView bars, with date-range and
 * cycle-length labels. hpv_english_0 always spans the cycle's start and end locations. The period,
 * ovulation-window and ovulation-day bars are shown only when their end location is positive. The
 * integer type picks the current-row label, the end date of past ranges and the cycle-length
 * colour. Every bar is reset to zero and re-animated on each bind.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

import timber.log.Timber;

public class CycleChartListAdapter extends MyBaseAdapter<PeriodicReport> {
    /**
     * Defaults to 1; any other value selects the cycle-oriented labels and colours in convert.
     */
    private int type = 1 ;

    public CycleChartListAdapter(Activity activity, List<PeriodicReport> list, int layoutId) {
        super(activity, list, layoutId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, PeriodicReport item) {
        HorizontalProgressView hpv_english_0 = (HorizontalProgressView) holder.getView(R.id.hpv_english_0);
        HorizontalProgressView hpv_english_3 = (HorizontalProgressView) holder.getView(R.id.hpv_english_3);
        HorizontalProgressView hpv_english_2 = (HorizontalProgressView) holder.getView(R.id.hpv_english_2);
        HorizontalProgressView hpv_english_1 = (HorizontalProgressView) holder.getView(R.id.hpv_english_1);
        AppCompatTextView tv_cycleLength = (AppCompatTextView)holder.getView(R.id.tv_cycleLength);
        AppCompatTextView tv_current_cycle = (AppCompatTextView)holder.getView(R.id.tv_current_cycle);
        AppCompatTextView tv_cycle_start_end = (AppCompatTextView)holder.getView(R.id.tv_cycle_start_end);

        // An end location of zero or less hides the bar; for example, a report whose period end
        // location is 0 shows no hpv_english_1.
        if (item.getPeriodEndLocation() > 0){
            hpv_english_1.setVisibility(View.VISIBLE);
            hpv_english_1.setStartProgress(item.getPeriodStartLocation());
            hpv_english_1.setEndProgress(item.getPeriodEndLocation());
        }else {
            hpv_english_1.setVisibility(View.GONE);
        }

        if (item.getOvulationEndLocation() > 0){
            hpv_english_2.setVisibility(View.VISIBLE);
            hpv_english_2.setStartProgress(item.getOvulationStartLocation());
            hpv_english_2.setEndProgress(item.getOvulationEndLocation());
        }else {
            hpv_english_2.setVisibility(View.GONE);
        }

        if (item.getOvulationDayEndLocation() > 0){
            hpv_english_3.setVisibility(View.VISIBLE);
            hpv_english_3.setStartProgress(item.getOvulationDayStartLocation());
            hpv_english_3.setEndProgress(item.getOvulationDayEndLocation());

            // Logs the ovulation-day span each time that bar is shown.
            Timber.d("hpv_english_3  getOvulationDayStartLocation "+item.getOvulationDayStartLocation());
            Timber.d("hpv_english_3  getOvulationDayEndLocation "+item.getOvulationDayEndLocation());

        }else {
            hpv_english_3.setVisibility(View.GONE);
        }

        // The whole-cycle bar is set unconditionally, with no visibility check.
        hpv_english_0.setStartProgress(item.getCycleStartLocation());
        hpv_english_0.setEndProgress(item.getCycleEndLocation());

        // All four bars, including hidden ones, are zeroed and then animated, so recycled rows
        // restart their animation.
        hpv_english_1.setProgress(0);
        hpv_english_2.setProgress(0);
        hpv_english_3.setProgress(0);
        hpv_english_0.setProgress(0);

        hpv_english_1.startProgressAnimation();
        hpv_english_2.startProgressAnimation();
        hpv_english_3.startProgressAnimation();
        hpv_english_0.startProgressAnimation();

        if (item.isCurrentCycle()){
            String curRetStr = mActivityContext.getResources().getString(R.string.cycle_start_date_and_end_date);
            tv_current_cycle.setVisibility(View.VISIBLE);
            if (type == 1){
                tv_current_cycle.setText(""+mActivityContext.getResources().getString(R.string.current_period_str));
            }else {
                tv_current_cycle.setText(mActivityContext.getResources().getString(R.string.current_cycle_str));
            }
            // The "|" in the template is swapped for a space and the start date; a template
            // "From|" with start date S becomes "From S".
            tv_cycle_start_end.setText(""+curRetStr.replace("|"," "+item.getStartDate()));
            // The later visibility call wins, so for the current cycle the length label ends up
            // hidden even though its text is still updated.
            tv_cycleLength.setVisibility(View.VISIBLE);
            tv_cycleLength.setVisibility(View.GONE);
            tv_cycleLength.setText(item.getCycleLength()+" "+mActivityContext.getResources().getString(R.string.day_str));
        }else {
            tv_current_cycle.setVisibility(View.GONE);
            if (type == 1){
                // Past ranges end at the period end date when type is 1 and at the cycle end date
                // otherwise.
                tv_cycle_start_end.setText(" ( " +item.getStartDate()+" - "+item.getPeriodEndDate()+" )");
            }else {
                tv_cycle_start_end.setText(" ( " +item.getStartDate()+" - "+item.getEndDate()+" )");
            }
            tv_cycleLength.setVisibility(View.VISIBLE);
            tv_cycleLength.setText(item.getCycleLength()+" "+mActivityContext.getResources().getString(R.string.day_str));

        }

        // Type 1 greys the cycle length; any other type draws it black.
        if (type == 1){
            tv_cycleLength.setTextColor(mActivityContext.getResources().getColor(R.color._AFAFAF));
        }else {
            tv_cycleLength.setTextColor(mActivityContext.getResources().getColor(R.color.black));
        }
    }

}
