/*
 * Fills one row of a MyBaseAdapter-backed list from a GenericChartRecordType: the type's name, how
 * many times it was recorded, and an icon resolved from its type key. The row's views are fetched
 * through the given ViewHolder, and the Activity context comes from the base class as
 * mActivityContext.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;

import timber.log.Timber;

public class HistoricalSexAnalysisListAdapter extends MyBaseAdapter<GenericChartRecordType> {

    public HistoricalSexAnalysisListAdapter(Activity activity, List<GenericChartRecordType> datas, int resId) {
        super(activity, datas, resId);
    }

    @Override
    public void convert(ViewHolder holder, GenericChartRecordType historicalSymptomsAnalysisListItem) {
        AppCompatTextView tv_type_name = (AppCompatTextView)holder.getView(R.id.tv_type_name);
        AppCompatTextView tv_num = (AppCompatTextView)holder.getView(R.id.tv_num);
        ImageView iv_key_logo = (ImageView)holder.getView(R.id.iv_key_logo);

        // The count is shown with an " x" suffix, so a count of 3 becomes "3 x".
        int genericChartRecordItemNum = historicalSymptomsAnalysisListItem.getGenericChartRecordItemNum();
        String typeKey = historicalSymptomsAnalysisListItem.getTypeKey();
        Timber.d(historicalSymptomsAnalysisListItem.getTypeName()+" "+ historicalSymptomsAnalysisListItem.getTypeKey());
        tv_type_name.setText(historicalSymptomsAnalysisListItem.getTypeName());
        tv_num.setText(genericChartRecordItemNum+" x");

        // A non-positive id means the type key matched no mipmap, so the generic
        // "sexuality_and_libido" icon is looked up and shown instead.
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(mActivityContext, typeKey);
        if(mipmapTypeId > 0) {
            iv_key_logo.setImageDrawable(mActivityContext.getDrawable(mipmapTypeId));
        }else{
            int mipmapTypeId2 = ResourceUtil.getMipmapTypeId(mActivityContext, "sexuality_and_libido");
            iv_key_logo.setImageDrawable(mActivityContext.getDrawable(mipmapTypeId2));
        }
    }
}
