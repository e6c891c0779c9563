/*
 * Renders each ModuleContent group as a title above a nested ListViewInScrollView of its
 * ModuleContentChildren, where tapping a child flips its selected flag. Each tap refreshes that
 * nested adapter, then rescans every group held by this outer adapter for selected children. The
 * resulting count and comma-joined key string go to the registered
 * CalendarOtherDrugsListAdapterListener, and the device then vibrates. Selection state lives on
 * the child entities themselves, so the nested lists and the outer getmDatas() share the same
 * objects.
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

public class CalendarOtherDrugsListAdapter extends MyBaseAdapter<ModuleContent> {

    /**
     * Optional receiver of selection totals; while it is null, saveModuleContentChildrenSelected
     * still counts and returns but notifies no one.
     */
    private CalendarOtherDrugsListAdapter.CalendarOtherDrugsListAdapterListener calendarOtherDrugsListAdapterListener;

    public CalendarOtherDrugsListAdapter.CalendarOtherDrugsListAdapterListener getCalendarOtherDrugsListAdapterListener() {
        return calendarOtherDrugsListAdapterListener;
    }

    public void setCalendarOtherDrugsListAdapterListener(CalendarOtherDrugsListAdapter.CalendarOtherDrugsListAdapterListener calendarOtherDrugsListAdapterListener) {
        this.calendarOtherDrugsListAdapterListener = calendarOtherDrugsListAdapterListener;
    }

    public CalendarOtherDrugsListAdapter(Activity mActivityContext, List<ModuleContent> mDatas, int mLayoutResId) {
        super(mActivityContext, mDatas, mLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContent item) {
        holder.setText(R.id.tv_title,item.getText());
        final List<ModuleContentChildren> moduleContentChildrenList = item.getChildren();
        // A new nested adapter is built on every bind, backed by the item's own children list, so
        // a toggle made through it changes the ModuleContent held in getmDatas().
        final ModuleContentChildrenOtherDrugsAdapter moduleContentChildrenAdapter = new ModuleContentChildrenOtherDrugsAdapter(mActivityContext,moduleContentChildrenList,R.layout.layout_calendar_content_children_other_drugs_list_item);
        ListViewInScrollView grid_view = (ListViewInScrollView) holder.getView(R.id.grid_view);
        grid_view.setAdapter(moduleContentChildrenAdapter);
        // The listener captures this row's children list and nested adapter; setting it on each
        // bind replaces whatever a recycled view carried before.
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ModuleContentChildren moduleContentChildren = moduleContentChildrenList.get(position);
                    // A null child at the tapped position is left alone, but the refresh, rescan
                    // and vibration below still run.
                    if (ValueUtils.isNotEmpty(moduleContentChildren)){
                        if (moduleContentChildren.getSelected()){
                            moduleContentChildren.setSelected(false);
                        }else {
                            moduleContentChildren.setSelected(true);
                        }
                    }

                    // Handing the same list back and notifying makes the nested rows redraw with
                    // their new selected state.
                    moduleContentChildrenAdapter.setmDatas(moduleContentChildrenList);
                    moduleContentChildrenAdapter.notifyDataSetChanged();

                    // This inner try keeps a failure in counting or in the listener callback from
                    // skipping the vibration.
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
     * Walks every group and then every child in order, counting selected children and appending
     * each key followed by a comma. For example, selected keys a and c in one group and d in
     * another give count 3 and the string "a,c,d,".
     */
    private int saveModuleContentChildrenSelected(List<ModuleContent> moduleContentList) throws Throwable {
        int count = 0;
        StringBuffer stringBuffer = new StringBuffer();
        // If iteration throws, whatever count and keys were gathered up to that point are still
        // reported and returned.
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
            if (ValueUtils.isNotEmpty(calendarOtherDrugsListAdapterListener)){
                calendarOtherDrugsListAdapterListener.selectedChildrenItem(count,stringBuffer.toString());
            }
        }catch (Throwable ignored){

        }

        return count;
    }



    /**
     * count is the number of selected children across all groups; keyStr holds their keys, each
     * followed by a comma, and is empty when none are selected.
     */
    public interface CalendarOtherDrugsListAdapterListener{
        void selectedChildrenItem(int count,String keyStr);
    }

}
