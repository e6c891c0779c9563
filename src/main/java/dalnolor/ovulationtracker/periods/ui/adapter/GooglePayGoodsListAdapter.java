/*
 * A MyBaseAdapter over GooglePayGoodsListItem whose convert leaves each inflated row unchanged, so
 * rows show only what the layout itself contains.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public class GooglePayGoodsListAdapter extends MyBaseAdapter<GooglePayGoodsListItem> {

    public GooglePayGoodsListAdapter(Activity activityContext, List<GooglePayGoodsListItem> mDatas, int layoutId) {
        super(activityContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GooglePayGoodsListItem item) {

    }
}
