/*
 * Binds answer choices for a question list: convert sets each QuestionsAnswersBean's title and
 * passes its selected flag to updateBackground. That method sets text colour, background and the
 * check icon from the selected flag and the choice-mode code. The code must be set before the list
 * is drawn, because it is read on every bind.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.QuestionsAnswersBean;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public class AnswersListAdapter extends MyBaseAdapter<QuestionsAnswersBean> {

    /**
     * Only the value 2 shows the check icon; any other value, including the default 0, hides it.
     */
    private int CHOICE_MODE_SINGLE_CODE = 0;//1:单选； 2：多选 ；

    public int getCHOICE_MODE_SINGLE_CODE() {
        return CHOICE_MODE_SINGLE_CODE;
    }

    public void setCHOICE_MODE_SINGLE_CODE(int CHOICE_MODE_SINGLE_CODE) {
        this.CHOICE_MODE_SINGLE_CODE = CHOICE_MODE_SINGLE_CODE;
    }

    public AnswersListAdapter(Activity mActivityContext, List<QuestionsAnswersBean> mDatas, int mItemLayoutId) {
        super(mActivityContext, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, QuestionsAnswersBean item) throws Throwable {

        TextView tv_name = helper.getView(R.id.tv_name);

        ImageView tv_is_free_to_read =  helper.getView(R.id.iv_is_free_to_read);

        tv_name.setText(item.getTitle());

        View itemView = helper.getmConvertView();

        updateBackground(item.isSelected(),itemView,tv_name,tv_is_free_to_read);

    }

    /**
     * Public so a caller can restyle a row directly when a click toggles it, without rebinding the
     * whole list.
     */
    public void updateBackground(boolean isSelected, View itemView, TextView textView,ImageView tv_is_free_to_read) {

        int bgId = 0;

        if (isSelected) {
            textView.setTextColor(mActivityContext.getResources().getColor(R.color.white));

            bgId = R.drawable.bg_select_list_item_btn;

            // In mode 2 the icon is always visible and switches between the select and un-select
            // images, so a multi-choice row shows both states.
            if (CHOICE_MODE_SINGLE_CODE == 2) {
                tv_is_free_to_read.setVisibility(View.VISIBLE);
                tv_is_free_to_read.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_select));
            } else {
                tv_is_free_to_read.setVisibility(View.GONE);
            }

        } else {
            textView.setTextColor(mActivityContext.getResources().getColor(R.color.black));

            bgId = R.drawable.bg_un_select_list_item_btn;

            if (CHOICE_MODE_SINGLE_CODE == 2) {
                tv_is_free_to_read.setVisibility(View.VISIBLE);
                tv_is_free_to_read.setImageDrawable(mActivityContext.getResources().getDrawable(R.mipmap.ic_un_select));
            } else {
                tv_is_free_to_read.setVisibility(View.GONE);
            }

        }

        // The background id is set in one of the two branches above, so it is never 0 at this
        // point.
        itemView.setBackground(mActivityContext.getResources().getDrawable(bgId));
    }
}
