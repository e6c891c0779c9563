/*
 * Binds one PeriodicReport per row. Each row has a nested list of record types bound by
 * GenericChartPointChartListAdapter, or a no-data message, plus three horizontal bars for the
 * period, ovulation-window and ovulation-day ranges, and a date label. The type field chooses the
 * wording: 1 uses period wording, and any other value uses cycle wording. It affects the
 * current-cycle title and which end date a past cycle shows, so it should be set before the rows
 * are bound.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class GenericChartListAdapter  extends MyBaseAdapter<PeriodicReport>{
    public GenericChartListAdapter(Activity activityContext, List<PeriodicReport> mDatas, int layoutId) {
        super(activityContext, mDatas, layoutId);
    }

    /**
     * A change applies only to rows bound afterwards, so visible rows need notifyDataSetChanged to
     * pick it up.
     */
    private int type=1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, PeriodicReport periodicReport) {
        HorizontalProgressView hpv_english_3=holder.getView(R.id.hpv_english_3);
        HorizontalProgressView hpv_english_2=holder.getView(R.id.hpv_english_2);
        HorizontalProgressView hpv_english_1=holder.getView(R.id.hpv_english_1);

        ListViewInScrollView listViewInScrollView=holder.getView(R.id.grid_common_chart_view);
        AppCompatTextView tvNoDataForThisCycle=holder.getView(R.id.tv_no_data_for_this_cycle);
        Map<String, GenericChartRecordType> recordItems=periodicReport.getGenericChartRecordTypeMap();
        // The record-type map is turned into a list, and a new nested adapter is built on every
        // bind.
        List<GenericChartRecordType> recordTypes= OfflineBusinessManager.getInstance().getGenericChartRecordTypeList(recordItems);
        GenericChartPointChartListAdapter genericChartPointChartListAdapter=new GenericChartPointChartListAdapter(mActivityContext,recordTypes,R.layout.layout_generic_chart_point_chart_list_item);
        listViewInScrollView.setAdapter(genericChartPointChartListAdapter);
        // The nested list gets its adapter even when empty; only visibility decides whether it or
        // the no-data text shows.
        if(ValueUtils.isListNotEmpty(recordTypes)){
            listViewInScrollView.setVisibility(View.VISIBLE);
            tvNoDataForThisCycle.setVisibility(View.GONE);
        }else{
            tvNoDataForThisCycle.setVisibility(View.VISIBLE);
            listViewInScrollView.setVisibility(View.GONE);
        }
        AppCompatTextView tv_current_cycle=holder.getView(R.id.tv_current_cycle);
        AppCompatTextView tv_cycle_start_end=holder.getView(R.id.tv_cycle_start_end);
        // A bar is shown only when its end location is above 0, and its start and end come from
        // the report. A range that ends at 0 is hidden.
        if(periodicReport.getPeriodEndLocation()>0f){
            hpv_english_1.setVisibility(View.VISIBLE);
            hpv_english_1.setStartProgress(periodicReport.getPeriodStartLocation());
            hpv_english_1.setEndProgress(periodicReport.getPeriodEndLocation());
        }else{
            hpv_english_1.setVisibility(View.GONE);
        }
        if(periodicReport.getOvulationEndLocation()>0f){
            hpv_english_2.setVisibility(View.VISIBLE);
            hpv_english_2.setStartProgress(periodicReport.getOvulationStartLocation());
            hpv_english_2.setEndProgress(periodicReport.getOvulationEndLocation());
        }else{
            hpv_english_2.setVisibility(View.GONE);
        }
        if(periodicReport.getOvulationDayEndLocation()>0f){
            hpv_english_3.setVisibility(View.VISIBLE);
            hpv_english_3.setStartProgress(periodicReport.getOvulationDayStartLocation());
            hpv_english_3.setEndProgress(periodicReport.getOvulationDayEndLocation());
        }else{
            hpv_english_3.setVisibility(View.GONE);
        }
        // Progress is reset to 0 on every bind before the three animations start, hidden bars
        // included.
        hpv_english_1.setProgress(0);
        hpv_english_2.setProgress(0);
        hpv_english_3.setProgress(0);
        hpv_english_1.startProgressAnimation();
        hpv_english_2.startProgressAnimation();
        hpv_english_3.startProgressAnimation();
        if(periodicReport.isCurrentCycle()){
            String cycleSRangeStr=mActivityContext.getResources().getString(R.string.cycle_start_date_and_end_date);
            tv_current_cycle.setVisibility(View.VISIBLE);
            if(type==1){
                tv_current_cycle.setText(mActivityContext.getResources().getString(R.string.current_period_str));
            }else {
                tv_current_cycle.setText(mActivityContext.getResources().getString(R.string.current_cycle_str));
            }
            // String.replace swaps every "|" in the template for the start date.
            tv_cycle_start_end.setText(cycleSRangeStr.replace("|", periodicReport.getStartDate()));
        }else{
            tv_current_cycle.setVisibility(View.GONE);
            String cycleSRangeStr="";
            // A past cycle shows "start - end". With type 1 the end is the period end date;
            // otherwise it is the cycle end date.
            if(type==1){
                cycleSRangeStr=periodicReport.getStartDate()+" - "+periodicReport.getPeriodEndDate();
            }else {
                cycleSRangeStr=periodicReport.getStartDate()+" - "+periodicReport.getEndDate();
            }
            tv_cycle_start_end.setText(cycleSRangeStr);
        }

    }
}
