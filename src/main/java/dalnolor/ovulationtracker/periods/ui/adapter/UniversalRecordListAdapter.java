/*
 * Binds selectable record options: each row shows the option's localized title and a yes or no
 * mark taken from its selected flag. It also shows an icon whose mipmap is looked up by the
 * option's key on each bind.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

public class UniversalRecordListAdapter extends MyBaseAdapter<ModuleContent> {

    public UniversalRecordListAdapter(Activity context, List<ModuleContent> dataBean, int itemLayoutID) {
        super(context, dataBean, itemLayoutID);
    }

    @Override
    public void convert(ViewHolder holder, ModuleContent bean) {
        ImageView ic_img = (ImageView) holder.getView(R.id.ic_img);
        ImageView iv_select_flag = (ImageView) holder.getView(R.id.iv_select_flag);
        boolean selected = bean.getSelected();

        holder.setText(R.id.tv_title, bean.getDialogMsgLan());

        // Both states set an image, so a recycled row never keeps the previous item's mark.
        if (selected) {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        } else {
            iv_select_flag.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }

        // The key is turned into a mipmap id through ResourceUtil. Only a positive id is used; any
        // other result falls back to ic_default_user_logo, and both branches set an image, so
        // reused rows lose their old icon.
        int identifier = ResourceUtil.getMipmapTypeId(mActivityContext, bean.getKey());
        if (identifier > 0) {
            ic_img.setImageDrawable(mActivityContext.getDrawable(identifier));
        } else {
            ic_img.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_default_user_logo));
        }
    }

}
