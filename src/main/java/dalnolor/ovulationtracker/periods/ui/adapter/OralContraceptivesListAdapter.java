/*
 * Fills one ModuleContent row: a title from getDialogMsgLan, a selection flag chosen from two
 * mipmaps by getSelected, and an icon found by the item's key through ResourceUtil.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class OralContraceptivesListAdapter extends MyBaseAdapter<ModuleContent> {

    public OralContraceptivesListAdapter(Activity mContext, List<ModuleContent> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContent data) {
        ImageView iv_ic_img = (ImageView) holder.getView(R.id.ic_img);
        ImageView iv_select_flag = (ImageView) holder.getView(R.id.iv_select_flag);
        boolean selected = data.getSelected();
        holder.setText(R.id.tv_title, data.getDialogMsgLan());

        if (selected) {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        } else {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }

        // The key is used unchanged. A result above 0 is a mipmap id; otherwise
        // ic_default_user_logo is shown, so every row has an icon.
        int typeId = ResourceUtil.getMipmapTypeId(mActivityContext, data.getKey());
        if (typeId > 0) {
            Drawable drawable = mActivityContext.getDrawable(typeId);
            iv_ic_img.setImageDrawable(drawable);
        } else {
            Drawable drawable = mActivityContext.getResources().getDrawable(R.mipmap.ic_default_user_logo);
            iv_ic_img.setImageDrawable(drawable);
        }
    }
}
