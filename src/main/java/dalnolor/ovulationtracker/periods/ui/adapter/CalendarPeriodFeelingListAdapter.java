/*
 * Shows each ModuleContent as a single icon whose mipmap is looked up by name from the item's key:
 * the plain key when the item is selected, or the key with "_no" appended otherwise.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class CalendarPeriodFeelingListAdapter extends MyBaseAdapter<ModuleContent> {

    public CalendarPeriodFeelingListAdapter(Activity mActivityContext, List<ModuleContent> mDatas, int mLayoutResId) {
        super(mActivityContext, mDatas, mLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContent item) {
        AppCompatImageView iv_item = (AppCompatImageView) holder.getView(R.id.iv_item);
        String key = item.getKey();
        boolean selected = item.getSelected();
        // The unselected id is resolved on every bind, even when the selected icon is shown. For
        // example, key "mood" maps to mipmap "mood" or "mood_no".
        int noIconResId = ResourceUtil.getMipmapTypeId(mActivityContext,key + "_no");
        if (selected){
            int iconResId = ResourceUtil.getMipmapTypeId(mActivityContext,key);
            iv_item.setImageResource(iconResId);
        }else {
            iv_item.setImageResource(noIconResId);
        }
    }
}
