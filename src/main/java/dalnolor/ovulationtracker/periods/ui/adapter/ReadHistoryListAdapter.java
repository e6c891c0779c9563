/*
 * Fills each article row of a read-history list, called by MyBaseAdapter once per bound item with
 * the holder and that ArticleListItem. Each card gets one of sixteen background drawables picked
 * at random, the title is set, and a helpful-count row is shown only when the count is positive.
 * The free-to-read marker is set INVISIBLE whether or not Pai reports an effective subscription.
 * The whole body sits in one try, so a failure leaves the row partly filled without reaching the
 * caller.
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

public class ReadHistoryListAdapter extends MyBaseAdapter<ArticleListItem> implements Cloneable {

    public ReadHistoryListAdapter(Activity context, List<ArticleListItem> dataBean, int itemLayoutID) {
        super(context, dataBean, itemLayoutID);
    }

    @Override
    public void convert(ViewHolder holder, ArticleListItem bean) {
        // Any exception is swallowed, so a missing view or a bad cast leaves the row with whatever
        // the earlier steps already set.
        try {
            LinearLayout ll_helpful = (LinearLayout) holder.getView(R.id.ll_helpful);
            TextView tv_helpful_num = (TextView) holder.getView(R.id.tv_helpful_num);
            Integer isFreeToRead = bean.getIsFreeToRead();
            ImageView tv_is_free_to_read = (ImageView) holder.getView(R.id.tv_is_free_to_read);
            int min = 1;
            int max = 16;
            // Math.random() lies in [0, 1), so multiplying by 16, adding 1 and truncating gives 1
            // to 16 inclusive. For example, 0.53 gives 9.48, then 9, which picks
            // bg_article_list_item_btn_8.
            int s = (int) (Math.random() * max + min);

            // 随机设置卡片样式背景
            View mConvertView = holder.getmConvertView();
            // A new value is drawn on every bind, so the same article can show a different card
            // background after scrolling or a refresh. Each value from 1 to 16 maps to exactly one
            // drawable, so every row gets a background.
            if (s == 1) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn));
            } else if (s == 2) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_1));
            } else if (s == 3) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_2));
            } else if (s == 4) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_3));
            } else if (s == 5) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_4));
            } else if (s == 6) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_5));
            } else if (s == 7) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_6));
            } else if (s == 8) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_7));
            } else if (s == 9) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_8));
            } else if (s == 10) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_9));
            } else if (s == 11) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_11));
            } else if (s == 12) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_12));
            } else if (s == 13) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_13));
            } else if (s == 14) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_14));
            } else if (s == 15) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_15));
            } else if (s == 16) {
                mConvertView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_16));
            }

            boolean articleUnlockedByKey = Pai.getApplication().isArticleUnlockedByKey(bean.getArticleId());
            boolean isSubscription = Pai.getApplication().isEffectiveSubscription();
            // Both branches hide the marker with INVISIBLE, which keeps its space in the layout,
            // unlike GONE.
            if (isSubscription) {
                tv_is_free_to_read.setVisibility(View.INVISIBLE);
            } else {
                tv_is_free_to_read.setVisibility(View.INVISIBLE);
            }

            // The title goes into tv_name through the holder's own lookup.
            holder.setText(R.id.tv_name, bean.getTitle());

            int helpfulNum = bean.getHelpfulNum();
            // A count of 0 or below uses GONE, so the helpful row takes no space. For example, a
            // count of 5 shows "5 " followed by the helpful_str text.
            if (helpfulNum > 0){
                ll_helpful.setVisibility(View.VISIBLE);
                tv_helpful_num.setText(helpfulNum+" "+mActivityContext.getResources().getString(R.string.helpful_str));
            } else {
                ll_helpful.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
        }
    }

}
