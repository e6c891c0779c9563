/*
 * Binds ArticleListItem rows for the help list: a background picked at random from sixteen
 * drawables, a lock icon for paid articles not yet unlocked, the title, and a helpful count.
 * Everything runs in one try block, so an exception stops binding at that point and the row keeps
 * whatever was set before it.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;

public class HelpCenterListAdapter extends MyBaseAdapter<ArticleListItem> implements Cloneable {
    public HelpCenterListAdapter(Activity activityContext, List<ArticleListItem> mDatas, int layoutId) {
        super(activityContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ArticleListItem item) {
        try {
            LinearLayout ll_helpful = holder.getView(R.id.ll_helpful);
            TextView tv_helpful_num = holder.getView(R.id.tv_helpful_num);

            // This is an Integer. If it is null, the comparison with 2 throws while unboxing, the
            // catch ends the bind, and the title and helpful count are not set.
            Integer isFreeToRead = item.getIsFreeToRead();
            ImageView tv_is_free_to_read = holder.getView(R.id.tv_is_free_to_read);

            // Math.random() is in [0, 1), so 16 times it plus 1, cast to int, gives 1 to 16. For
            // example, 0.99 gives 16.84, which becomes 16. A new pick happens on every bind, so a
            // row can change colour when scrolled back into view.
            int random = (int) (1 + (16 * Math.random()));
            View currentView = holder.getmConvertView();
            if (random == 1) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn));
            } else if (random == 2) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_1));
            } else if (random == 3) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_2));
            } else if (random == 4) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_3));
            } else if (random == 5) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_4));
            } else if (random == 6) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_5));
            } else if (random == 7) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_6));
            } else if (random == 8) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_7));
            } else if (random == 9) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_8));
            } else if (random == 10) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_9));
            } else if (random == 11) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_11));
            } else if (random == 12) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_12));
            } else if (random == 13) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_13));
            } else if (random == 14) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_14));
            } else if (random == 15) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_15));
            } else if (random == 16) {
                currentView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_16));
            }
            // The unlock state comes from the application object, keyed by article id.
            boolean articleUnlockedByKey = Pai.getApplication().isArticleUnlockedByKey(item.getArticleId());
            // Only value 2 with no unlock shows the icon. INVISIBLE rather than GONE keeps its
            // space, so the row layout stays the same.
            if(isFreeToRead==2){
                if(!articleUnlockedByKey){
                    tv_is_free_to_read.setVisibility(View.VISIBLE);
                }else{
                    tv_is_free_to_read.setVisibility(View.INVISIBLE);
                }
            }else{
                tv_is_free_to_read.setVisibility(View.INVISIBLE);
            }

            holder.setText(R.id.tv_name, item.getTitle());
            int helpfulNum = item.getHelpfulNum();
            // A count of zero or less hides the helpful row. For example, 5 shows "5 " followed by
            // the helpful string.
            if (helpfulNum > 0) {
                ll_helpful.setVisibility(View.VISIBLE);
                String str = helpfulNum + " " + mActivityContext.getResources().getString(R.string.helpful_str);
                tv_helpful_num.setText(str);
            } else {
                ll_helpful.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
        }
    }
}
