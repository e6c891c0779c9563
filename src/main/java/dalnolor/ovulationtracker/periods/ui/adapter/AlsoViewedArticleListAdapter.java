/*
 * Binds one article row of an "also viewed" list: MyBaseAdapter passes each ArticleListItem with
 * its ViewHolder to convert. convert picks a random background, decides whether the paid-article
 * marker shows, then fills in the title and the helpful count. The marker depends on two checks on
 * the Pai.getApplication() object. An active subscription hides the marker on every row. Otherwise
 * it shows only for paid articles that have not been unlocked by key.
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

public class AlsoViewedArticleListAdapter extends MyBaseAdapter<ArticleListItem> implements Cloneable {

    public AlsoViewedArticleListAdapter(Activity mActivityContext, List<ArticleListItem> mDatas, int mItemLayoutId) {
        super(mActivityContext, mDatas, mItemLayoutId);

    }

    @Override
    public void convert(ViewHolder helper, ArticleListItem item) {

        // Any Throwable thrown while binding is caught and dropped, so a failure part way through
        // leaves the row with whatever was set before it.
        try {

            LinearLayout ll_helpful = helper.getView(R.id.ll_helpful);

            TextView tv_helpful_num = helper.getView(R.id.tv_helpful_num);

            Integer isFreeToRead = item.getIsFreeToRead();

            ImageView tv_is_free_to_read =  helper.getView(R.id.tv_is_free_to_read);

            // Math.random() returns a value in [0,1), so 1 + r * 16 truncates to an integer from 1
            // to 16; for example r = 0.53 gives 9.48, which casts to 9. A new draw happens on
            // every bind, so a recycled row can change colour when it is rebound.
            int testKey = (int) (1 + Math.random() * (16 - 1 + 1));

            View itemView = helper.getmConvertView();

            // Key 1 uses the unsuffixed drawable, keys 2 to 10 use the suffix key − 1, and keys 11
            // to 16 use the suffix equal to the key.
            if (testKey == 1) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn));
            } else if (testKey == 2) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_1));
            } else if (testKey == 3) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_2));
            } else if (testKey == 4) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_3));
            } else if (testKey == 5) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_4));
            } else if (testKey == 6) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_5));
            } else if (testKey == 7) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_6));
            } else if (testKey == 8) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_7));
            } else if (testKey == 9) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_8));
            } else if (testKey == 10) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_9));
            } else if (testKey == 11) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_11));
            } else if (testKey == 12) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_12));
            } else if (testKey == 13) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_13));
            } else if (testKey == 14) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_14));
            } else if (testKey == 15) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_15));
            } else if (testKey == 16) {
                itemView.setBackground(mActivityContext.getDrawable(R.drawable.bg_article_list_item_btn_16));
            }

            // Looks up, by article id, whether this article was unlocked by key; the result
            // matters only when there is no active subscription.
            boolean isFree = Pai.getApplication().isArticleUnlockedByKey(item.getArticleId());

            // A subscription takes priority over the article's own read code, so subscribers never
            // see the marker.
            if (Pai.getApplication().isEffectiveSubscription()) {
                tv_is_free_to_read.setVisibility(View.INVISIBLE);
            }else {
                // isFreeToRead is an Integer. A null here is treated as not a paid article.
                if (isFreeToRead != null && isFreeToRead == 2 && !isFree) {
                    tv_is_free_to_read.setVisibility(View.VISIBLE);
                } else {
                    tv_is_free_to_read.setVisibility(View.INVISIBLE);
                }
            }

            // The title is set through the holder helper by view id, unlike the other views, which
            // are fetched first and then set.
            helper.setText(R.id.tv_name, item.getTitle());

            int helpfulNum = item.getHelpfulNum();
            // A count of 0 or below hides the whole helpful block with GONE, so it takes no space.
            // A count of 12 shows "12 " followed by the helpful string resource.
            if (helpfulNum > 0) {
                ll_helpful.setVisibility(View.VISIBLE);
                tv_helpful_num.setText(helpfulNum + " " +mActivityContext.getResources().getString(R.string.helpful_str));
            } else {
                ll_helpful.setVisibility(View.GONE);
            }


        } catch (Throwable throwable) {
        }
    }
}
