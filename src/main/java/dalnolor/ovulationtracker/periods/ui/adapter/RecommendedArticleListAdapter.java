/*
 * Fills each recommended-article row for MyBaseAdapter. Each card gets a random background from
 * sixteen drawables and a title, plus a helpful-count row when the count is positive. A
 * free-to-read marker is shown only for articles that are neither covered by an effective
 * subscription nor unlocked by key, and only when isFreeToRead is 2. Subscription and unlock state
 * are read from the Pai application object on each bind, so rebinding reflects changes to them.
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

public class RecommendedArticleListAdapter extends MyBaseAdapter<ArticleListItem> implements Cloneable {

    public RecommendedArticleListAdapter(Activity context, List<ArticleListItem> dataBean, int itemLayoutID) {
        super(context, dataBean, itemLayoutID);
    }

    @Override
    public void convert(ViewHolder holder, ArticleListItem bean) {
        // A single catch swallows every failure, leaving the row with whatever was set before the
        // failing step.
        try {
            LinearLayout ll_helpful = (LinearLayout) holder.getView(R.id.ll_helpful);
            TextView tv_helpful_num = (TextView) holder.getView(R.id.tv_helpful_num);
            Integer isFreeToRead = bean.getIsFreeToRead();
            ImageView tv_is_free_to_read = (ImageView) holder.getView(R.id.tv_is_free_to_read);
            int min = 1;
            int max = 16;
            // The range is 1 to 16 inclusive: Math.random() is below 1, so the product stays below
            // 17 before truncation. For example, 0.05 gives 1.8, then 1, which picks
            // bg_article_list_item_btn.
            int s = (int) (Math.random() * max + min);

            // 随机设置卡片样式背景
            View mConvertView = holder.getmConvertView();
            // Redrawn on every bind, so a card's background can change when the row is rebound.
            // Each of the sixteen values sets exactly one drawable.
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
            // A subscriber never sees the marker; INVISIBLE keeps its layout space.
            if (isSubscription) {
                tv_is_free_to_read.setVisibility(View.INVISIBLE);
            } else {
                // Without a subscription, the marker shows only when isFreeToRead equals 2 and the
                // article is not unlocked by key: 2 and locked shows it, while 2 and unlocked, or
                // any other value, hides it. isFreeToRead is an Integer, so the comparison unboxes
                // it and a null throws, which the outer catch absorbs.
                if (isFreeToRead == 2 && !articleUnlockedByKey) {
                    tv_is_free_to_read.setVisibility(View.VISIBLE);
                } else {
                    tv_is_free_to_read.setVisibility(View.INVISIBLE);
                }
            }

            holder.setText(R.id.tv_name, bean.getTitle());

            int helpfulNum = bean.getHelpfulNum();
            // Non-positive counts collapse the helpful row with GONE. For example, 12 shows "12 "
            // followed by the helpful_str text.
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
