/*
 * Fills one ModuleContentChildren row for a drug list: a title from getContentEn, a second text
 * from getText, a selection flag chosen by getSelected, and an icon found through the item's key.
 * Unlike ModuleContentChildrenAdapter, this adapter uses the key unchanged and falls back to a
 * default image when no icon matches.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class ModuleContentChildrenOtherDrugsAdapter extends MyBaseAdapter<ModuleContentChildren> {

    public ModuleContentChildrenOtherDrugsAdapter(Activity mContext, List<ModuleContentChildren> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, ModuleContentChildren oralContraceptivesDrugs) {

        ImageView iv_select_flag = (ImageView) holder.getView(R.id.iv_select_flag);
        ImageView iv_ic_img = (ImageView) holder.getView(R.id.ic_img);
        boolean selected = oralContraceptivesDrugs.getSelected();
        // setText calls can be chained, so both text views are filled in one statement.
        holder.setText(R.id.tv_title, oralContraceptivesDrugs.getContentEn())
                .setText(R.id.tv_time_str, oralContraceptivesDrugs.getText());

        if (selected) {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        } else {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }

        int typeId = ResourceUtil.getMipmapTypeId(mActivityContext, oralContraceptivesDrugs.getKey());
        // A lookup result above 0 is used as a mipmap id; otherwise ic_default_user_logo is shown,
        // so every row gets an icon.
        if (typeId > 0) {
            Drawable drawable = mActivityContext.getDrawable(typeId);
            iv_ic_img.setImageDrawable(drawable);
        } else {
            Drawable drawable = mActivityContext.getResources().getDrawable(R.mipmap.ic_default_user_logo);
            iv_ic_img.setImageDrawable(drawable);
        }

    }

}
