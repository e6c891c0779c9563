/*
 * Binds HowCanWeHelp options into rows of a MyBaseAdapter list, each showing its title and a check
 * icon chosen from isSelected.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.HowCanWeHelp;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public class HowCanWeHelpListAdapter extends MyBaseAdapter<HowCanWeHelp> {

    public HowCanWeHelpListAdapter(Activity activity, List<HowCanWeHelp> datas, int resId) {
        super(activity, datas, resId);
    }

    @Override
    public void convert(ViewHolder holder, HowCanWeHelp howCanWeHelp) {
        holder.setText(R.id.tv_select_text,howCanWeHelp.getTitle());
        AppCompatImageView tv_select_checkbox = (AppCompatImageView) holder.getView(R.id.tv_select_checkbox);
        // The icon is set in both branches so a reused row never shows the previous item's check
        // state. Selected items get ic_in_period_yeas and unselected ones ic_in_period_no.
        if(howCanWeHelp.isSelected()){
            tv_select_checkbox.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_yeas));
        }else{
            tv_select_checkbox.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_in_period_no));
        }
    }

}
