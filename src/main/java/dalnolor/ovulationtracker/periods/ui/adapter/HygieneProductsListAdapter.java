/*
 * Binds ModuleContent choices into MyBaseAdapter rows for hygiene products. Each row shows a
 * localized title from getDialogMsgLan, a selected or unselected flag, and an icon resolved from
 * the item's key. Rows are filled entirely inside convert, using mActivityContext from the base
 * class.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class HygieneProductsListAdapter extends MyBaseAdapter<ModuleContent> {

    public HygieneProductsListAdapter(Activity activity, List<ModuleContent> datas, int resId) {
        super(activity, datas, resId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContent content) {
        ImageView ic_img = (ImageView) holder.getView(R.id.ic_img);
        ImageView iv_select_flag = (ImageView) holder.getView(R.id.iv_select_flag);

        boolean selected = content.getSelected();
        holder.setText(R.id.tv_title,content.getDialogMsgLan());
        // Both states set the flag image, so a reused row never shows the previous item's
        // selection.
        if(selected){
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        }else{
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }

        String key = content.getKey();
        // A non-positive id means the key matched no mipmap. The row then shows
        // ic_default_user_logo rather than an empty or leftover image.
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(mActivityContext, key);
        if(mipmapTypeId > 0) {
            ic_img.setImageDrawable(mActivityContext.getDrawable(mipmapTypeId));
        }else{
            ic_img.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_default_user_logo));
        }
    }

}
