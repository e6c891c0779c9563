/*
 * Fills one ModuleContentChildren row for a list built by MyBaseAdapter with a title, a selection
 * flag and an icon. The flag is one of two mipmaps chosen by getSelected. The icon is a mipmap
 * looked up by name from the item's key, after a KEY_MAXIMUM_RECORDS prefix is dropped when
 * present.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class ModuleContentChildrenAdapter extends MyBaseAdapter<ModuleContentChildren> {

    public ModuleContentChildrenAdapter(Activity mContext, List<ModuleContentChildren> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContentChildren o) {
        ImageView iv_select_flag = (ImageView) holder.getView(R.id.iv_select_flag);
        ImageView iv_ic_img = (ImageView) holder.getView(R.id.ic_img);
        boolean selected = o.getSelected();
        holder.setText(R.id.tv_title, o.getDialogMsgLan());

        if (selected) {
            // Both branches set an image, so a reused row never keeps the flag of the item it
            // showed before.
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        } else {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }

        String key = o.getKey();
        String temp = Constants.CalendarConfig.KEY_MAXIMUM_RECORDS + "_";
        // For a key made of KEY_MAXIMUM_RECORDS, an underscore and then a name, the cut keeps only
        // the name, and that name is the mipmap looked up below.
        if(key.contains(temp)){
            key = key.substring(temp.length(), key.length());
        }
        int typeId = ResourceUtil.getMipmapTypeId(mActivityContext, key);
        // A lookup result of 0 or less counts as no match, and the icon is then cleared so a
        // reused row does not show an old image.
        if (typeId > 0) {
            Drawable drawable = mActivityContext.getDrawable(typeId);
            iv_ic_img.setImageDrawable(drawable);
        } else {
            iv_ic_img.setImageDrawable(null);
        }
    }
}
