/*
 * Shows ModuleContent groups, each with a title and a nested list of its children bound by
 * GeneralClassModuleContentChildrenAdapter. Tapping a child flips its selected flag in place,
 * refreshes the nested list, counts the selected children across all groups, reports the count and
 * the keys to the registered listener, and vibrates. Selection state is stored on the
 * ModuleContentChildren objects themselves, which the nested adapters and this adapter's data
 * share.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class GeneralClassificationSelectionListAdapter extends MyBaseAdapter<ModuleContent> {
    /**
     * no is the total number of selected children, and nos joins their keys with a comma after
     * each one, for example "a,b," for two keys.
     */
    public interface GeneralClassificationSelectionListAdapterListener{
        void selectedChildrenItem(int no,String nos);
    }

    public GeneralClassificationSelectionListAdapter(Activity activityContext, List<ModuleContent> mDatas, int layoutId) {
        super(activityContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ModuleContent item) {
        holder.setText(R.id.tv_title,item.getDialogMsgLan());
        // This is the group's own children list, shared with the nested adapter, so toggling an
        // object here changes what both adapters see.
        final List<ModuleContentChildren> list=item.getChildren();
        // A new nested adapter is created on each bind, so it always shows the current children of
        // this item.
        final GeneralClassModuleContentChildrenAdapter generalClassModuleContentChildrenAdapter=new GeneralClassModuleContentChildrenAdapter(mActivityContext,list,R.layout.layout_calendar_content_general_class_children_list_item);
        ListViewInScrollView listViewInScrollView=holder.getView(R.id.grid_view);
        listViewInScrollView.setAdapter(generalClassModuleContentChildrenAdapter);
        listViewInScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    ModuleContentChildren moduleContentChildrenTarge=list.get(position);
                    // these modules allow only one selected child
                    boolean singleSelection= "spotting_color".equals(item.getKey()) || "spotting_flow".equals(item.getKey())
                            || "vaginal_discharge_flow".equals(item.getKey()) || "vaginal_discharge_texture".equals(item.getKey());
                    if(singleSelection){
                        for(ModuleContentChildren moduleContentChildren:list){
                            // Children are compared by key, so a sibling that shares the tapped
                            // child's key keeps its flag.
                            if(!moduleContentChildren.getKey().equals(moduleContentChildrenTarge.getKey())){
                                moduleContentChildren.setSelected(false);
                            }
                        }
                    }
                    if(ValueUtils.isNotEmpty(moduleContentChildrenTarge)){
                        // The flag is inverted, not set, so tapping a selected single-choice child
                        // leaves none selected.
                        moduleContentChildrenTarge.setSelected(!(moduleContentChildrenTarge.getSelected()));
                    }
                    // The same list is set again; the refresh that follows redraws the marks from
                    // the changed flags.
                    generalClassModuleContentChildrenAdapter.setmDatas(list);
                    generalClassModuleContentChildrenAdapter.notifyDataSetChanged();
                    try{
                        // getmDatas() is the outer group list, so the count covers every group and
                        // not only the tapped one.
                        Timber.i("症状选择 %d ",saveModuleContentChildrenSelected(getmDatas()));
                    }catch (Throwable e){
                    }
                    // The phone vibrates after every tap that gets this far. Any exception in the
                    // handler is swallowed, and then the tap has no further effect.
                    SystemManager.getInstance().goToVibrator();
                }catch (Throwable e){
                }
            }
        });
    }

    /**
     * This is null until set, and saveModuleContentChildrenSelected skips the callback while it is
     * empty.
     */
    private GeneralClassificationSelectionListAdapterListener selectionListAdapterListener;

    public GeneralClassificationSelectionListAdapterListener getSelectionListAdapterListener() {
        return selectionListAdapterListener;
    }

    public void setSelectionListAdapterListener(GeneralClassificationSelectionListAdapterListener selectionListAdapterListener) {
        this.selectionListAdapterListener = selectionListAdapterListener;
    }

    /**
     * This walks every group and child and returns the count. For example, one selected child "a"
     * in group 1 and one selected child "b" in group 2 give no = 2 and values "a,b,". An exception
     * during the walk keeps the partial totals, and an exception thrown by the listener is
     * swallowed.
     */
    private int saveModuleContentChildrenSelected(List<ModuleContent> moduleContents)throws Throwable{
        StringBuffer values=new StringBuffer();
        int no=0;
        try {
            for (ModuleContent moduleContent : moduleContents) {
                if (ValueUtils.isNotEmpty(moduleContent.getChildren())) {
                    for (ModuleContentChildren moduleContentChildren : moduleContent.getChildren()) {
                        if(moduleContentChildren.getSelected()){
                            values.append(moduleContentChildren.getKey());
                            values.append(",");
                            no = no + 1;
                        }
                    }
                }
            }
        }catch (Throwable e){
        }
        try {
            if (ValueUtils.isNotEmpty(selectionListAdapterListener)) {
                selectionListAdapterListener.selectedChildrenItem(no,values.toString());
            }
        }catch (Throwable e){
        }
        return no;
    }
}
