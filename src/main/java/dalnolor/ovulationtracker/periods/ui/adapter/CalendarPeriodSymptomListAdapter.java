/*
 * Renders each ModuleContent group as a localized title above a nested ListViewInScrollView of
 * symptom children, where tapping a child flips its selected flag. After each tap the nested list
 * is redrawn and all groups in getmDatas() are rescanned. The total selected count and
 * comma-joined keys are pushed to CalendarPeriodSymptomListAdapterListener, then the device
 * vibrates. Nested adapters wrap the same child objects the outer list holds, so selection
 * persists in the ModuleContent data itself.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CalendarPeriodSymptomListAdapter extends MyBaseAdapter<ModuleContent> {

    /**
     * Optional callback for selection totals; with none set, the rescan still runs and its count
     * is only logged.
     */
    private CalendarPeriodSymptomListAdapterListener calendarPeriodSymptomListAdapterListener;

    public CalendarPeriodSymptomListAdapterListener getCalendarPeriodSymptomListAdapterListener() {
        return calendarPeriodSymptomListAdapterListener;
    }

    public void setCalendarPeriodSymptomListAdapterListener(CalendarPeriodSymptomListAdapterListener calendarPeriodSymptomListAdapterListener) {
        this.calendarPeriodSymptomListAdapterListener = calendarPeriodSymptomListAdapterListener;
    }

    public CalendarPeriodSymptomListAdapter(Activity mActivityContext, List<ModuleContent> mDatas, int mLayoutResId) {
        super(mActivityContext, mDatas, mLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContent item) {
        holder.setText(R.id.tv_title,item.getDialogMsgLan());
        final List<ModuleContentChildren> moduleContentChildrenList = item.getChildren();
        // A fresh ModuleContentChildrenAdapter is made on each bind over the item's own children
        // list, so no nested adapter outlives the row binding that created it.
        final ModuleContentChildrenAdapter moduleContentChildrenAdapter = new ModuleContentChildrenAdapter(mActivityContext,moduleContentChildrenList,R.layout.layout_calendar_content_children_list_item);
        ListViewInScrollView grid_view = (ListViewInScrollView) holder.getView(R.id.grid_view);
        grid_view.setAdapter(moduleContentChildrenAdapter);
        // Captures this binding's children list and adapter; rebinding a recycled view installs a
        // new listener that replaces the old one.
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    ModuleContentChildren moduleContentChildren = moduleContentChildrenList.get(position);
                    if (ValueUtils.isNotEmpty(moduleContentChildren)){
                        // Toggles in place on the shared child object; a null entry is skipped
                        // without stopping the steps that follow.
                        moduleContentChildren.setSelected(!moduleContentChildren.getSelected());
                    }

                    // Re-setting the same list and notifying forces the nested rows to redraw with
                    // the toggled state.
                    moduleContentChildrenAdapter.setmDatas(moduleContentChildrenList);
                    moduleContentChildrenAdapter.notifyDataSetChanged();

                    // Nested try so that an error while counting or in the callback still lets the
                    // vibration run.
                    try {
                        Timber.i("症状选择 %d ",saveModuleContentChildrenSelected(getmDatas()));
                    }catch (Throwable ignored){

                    }


                    SystemManager.getInstance().goToVibrator();

                }catch (Throwable ignored){

                }

            }
        });
    }

    /**
     * Counts selected children across every group and joins their keys with a trailing comma each.
     * For example, one group with selected x and another with selected y and z yields 3 and
     * "x,y,z,". Groups whose children fail ValueUtils.isNotEmpty are skipped.
     */
    private int saveModuleContentChildrenSelected(List<ModuleContent> moduleContentList) throws Throwable {
        int count = 0;
        StringBuffer stringBuffer = new StringBuffer();
        // An exception part-way through stops the scan, but the partial totals are still sent to
        // the listener and returned.
        try {
            Iterator<ModuleContent> iterator = moduleContentList.iterator();
            while (iterator.hasNext()) {
                ModuleContent moduleContent = iterator.next();
                if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {

                    Iterator<ModuleContentChildren> moduleContentChildrenIterator = moduleContent.getChildren().iterator();
                    while (moduleContentChildrenIterator.hasNext()) {
                        ModuleContentChildren moduleContentChildren = moduleContentChildrenIterator.next();
                        if (moduleContentChildren.getSelected()) {
                            stringBuffer.append(moduleContentChildren.getKey()).append(",");
                            count = count + 1;
                        }

                    }
                }

            }
        }catch (Throwable ignored){

        }


        try {
            if (ValueUtils.isNotEmpty(calendarPeriodSymptomListAdapterListener)){
                calendarPeriodSymptomListAdapterListener.selectedChildrenItem(count,stringBuffer.toString());
            }
        }catch (Throwable ignored){

        }

        return count;
    }


    /**
     * Receives the selected-child count and the comma-terminated key string, which is empty when
     * nothing is selected.
     */
    public interface CalendarPeriodSymptomListAdapterListener{
        void selectedChildrenItem(int count,String keyStr);
    }

}
