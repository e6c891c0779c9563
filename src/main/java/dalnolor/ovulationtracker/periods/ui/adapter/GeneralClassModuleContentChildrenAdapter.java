/*
 * Binds one ModuleContentChildren per row: its title, a yes or no mark taken from getSelected, and
 * an icon found by name among the mipmap resources.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class GeneralClassModuleContentChildrenAdapter extends MyBaseAdapter<ModuleContentChildren> {

    public GeneralClassModuleContentChildrenAdapter(Activity activityContext, List<ModuleContentChildren> mDatas, int layoutId) {
        super(activityContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContentChildren moduleContentChildren) {
        ImageView iv_select_flag = holder.getView(R.id.iv_select_flag);
        ImageView ic_img = holder.getView(R.id.ic_img);
        boolean selected = moduleContentChildren.getSelected();
        holder.setText(R.id.tv_title, moduleContentChildren.getDialogMsgLan());
        // The mark is read again on every bind, so toggling the flag and calling
        // notifyDataSetChanged, as the parent selection adapter does, updates it.
        if (selected) {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        } else {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }
        // The icon is looked up first by the child's key and then by its module key, and an id of
        // zero or less counts as no match. If neither key matches, the image is cleared so a
        // recycled row does not keep the icon of another child.
        int idResource = ResourceUtil.getMipmapTypeId(mActivityContext, moduleContentChildren.getKey());
        if (idResource > 0) {
            ic_img.setImageDrawable(mActivityContext.getDrawable(idResource));
        } else {
            idResource = ResourceUtil.getMipmapTypeId(mActivityContext, moduleContentChildren.getModuleKey());
            if (idResource > 0) {
                ic_img.setImageDrawable(mActivityContext.getDrawable(idResource));
            } else {
                ic_img.setImageDrawable(null);
            }
        }
    }
}
