/*
 * Binds a PeriodicReport to a row of three HorizontalProgressView bars and text labels for the
 * date range, menstrual length and cycle length. The integer type switches presentation. Type 1
 * labels the current row with the period string, ends past ranges at the period end date and
 * darkens the menstrual length. Any other value uses the cycle string, the cycle end date and a
 * dark cycle length. Bars are reset and re-animated on every bind.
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

public class CycleAndPeriodListAdapter extends MyBaseAdapter<PeriodicReport> {

    /**
     * Defaults to 1 and is only read inside convert, so a change takes effect on the rows drawn
     * after it.
     */
    private int type = 1 ;

    public CycleAndPeriodListAdapter(Activity activity, List<PeriodicReport> list, int layoutId) {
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
        HorizontalProgressView hpv_english_3 = (HorizontalProgressView) holder.getView(R.id.hpv_english_3);
        HorizontalProgressView hpv_english_2 = (HorizontalProgressView) holder.getView(R.id.hpv_english_2);
        HorizontalProgressView hpv_english_1 = (HorizontalProgressView) holder.getView(R.id.hpv_english_1);
        AppCompatTextView tv_cycleLength = (AppCompatTextView)holder.getView(R.id.tv_cycleLength);
        AppCompatTextView tv_menstrualLength = (AppCompatTextView)holder.getView(R.id.tv_menstrualLength);
        AppCompatTextView tv_current_cycle = (AppCompatTextView)holder.getView(R.id.tv_current_cycle);
        AppCompatTextView tv_cycle_start_end = (AppCompatTextView)holder.getView(R.id.tv_cycle_start_end);

        // Each bar spans the start and end locations carried by the report for its range.
        hpv_english_1.setStartProgress(item.getPeriodStartLocation());
        hpv_english_1.setEndProgress(item.getPeriodEndLocation());

        hpv_english_2.setStartProgress(item.getOvulationStartLocation());
        hpv_english_2.setEndProgress(item.getOvulationEndLocation());

        hpv_english_3.setStartProgress(item.getOvulationDayStartLocation());
        hpv_english_3.setEndProgress(item.getOvulationDayEndLocation());

        // Progress is zeroed before the animation starts, so a recycled row replays from the
        // beginning rather than keeping the previous item's progress.
        hpv_english_1.setProgress(0);
        hpv_english_2.setProgress(0);
        hpv_english_3.setProgress(0);

        hpv_english_1.startProgressAnimation();
        hpv_english_2.startProgressAnimation();
        hpv_english_3.startProgressAnimation();


        // For the current cycle, the "|" in the resource template is replaced by a space and the
        // start date, so a template "From|" with start date S reads "From S". The menstrual length
        // label is hidden.
        if (item.isCurrentCycle()){
            String curRetStr = mActivityContext.getResources().getString(R.string.cycle_start_date_and_end_date);
            tv_current_cycle.setVisibility(View.VISIBLE);
            if (type == 1){
                tv_current_cycle.setText(""+mActivityContext.getResources().getString(R.string.current_period_str));
            }else {
                tv_current_cycle.setText(""+mActivityContext.getResources().getString(R.string.current_cycle_str));
            }

            tv_cycle_start_end.setText(""+curRetStr.replace("|"," "+item.getStartDate()));


            tv_menstrualLength.setVisibility(View.GONE);
        }else {
            tv_current_cycle.setVisibility(View.GONE);
            tv_menstrualLength.setVisibility(View.VISIBLE);
            // Past rows show "( start - end )", where the end is the period end date for type 1
            // and the cycle end date otherwise.
            if (type == 1){
                tv_cycle_start_end.setText("   ( " +item.getStartDate()+" - "+item.getPeriodEndDate()+" )");
            }else {
                tv_cycle_start_end.setText("   ( " +item.getStartDate()+" - "+item.getEndDate()+" )");
            }

        }


        // Both length texts are set whether or not their views are visible, each as the number
        // plus the day string; length 28 gives "28 " followed by day_str.
        tv_menstrualLength.setText(item.getMenstrualLength()+" "+mActivityContext.getResources().getString(R.string.day_str));
        tv_cycleLength.setText(item.getCycleLength()+" "+mActivityContext.getResources().getString(R.string.day_str));

        // Whichever length matches the type is drawn black and the other grey.
        if (type == 1){
            tv_menstrualLength.setTextColor(mActivityContext.getResources().getColor(R.color.black));
            tv_cycleLength.setTextColor(mActivityContext.getResources().getColor(R.color._AFAFAF));
        }else {
            tv_menstrualLength.setTextColor(mActivityContext.getResources().getColor(R.color._AFAFAF));
            tv_cycleLength.setTextColor(mActivityContext.getResources().getColor(R.color.black));
        }


    }


}
