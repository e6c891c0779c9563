/*
 * Binds one row of the main article list and shares its steps with the "also viewed" list. For
 * each ArticleListItem, convert draws a random background, shows the paid marker only when the
 * article needs payment, and fills in the title and helpful count. Whether to show the marker
 * depends on the application object: a live subscription hides it for all rows, and an article
 * unlocked by key also hides it. Every step runs inside one try, so any Throwable is swallowed and
 * the rest of that row stays as it was.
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

/**
 * Declares Cloneable but overrides no clone method here, so copying relies on the inherited
 * behaviour.
 */
public class ArticleListAdapter extends MyBaseAdapter<ArticleListItem> implements Cloneable{


    public ArticleListAdapter(Activity mActivityContext, List<ArticleListItem> mDatas, int mItemLayoutId) {
        super(mActivityContext, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, ArticleListItem item) {
        try {

            LinearLayout ll_helpful = helper.getView(R.id.ll_helpful);

            TextView tv_helpful_num = helper.getView(R.id.tv_helpful_num);

            Integer isFreeToRead = item.getIsFreeToRead();//是否免费阅读0：免费阅读，1：广告试读 2：付费阅读

            ImageView tv_is_free_to_read =  helper.getView(R.id.tv_is_free_to_read);

            // Math.random() is below 1, so the expression runs from 1.0 up to just under 17 and
            // truncates to 1..16; r = 0.99 gives 16.84, cast to 16.
            int testKey = (int) (1 + Math.random() * (16 - 1 + 1));

            // A background is drawn again on each rebind, so a row scrolled out and back can come
            // back in a different colour.
            View itemView = helper.getmConvertView();

            // Key 1 takes the unsuffixed drawable and keys 2 to 10 take suffix key − 1; keys 11 to
            // 16 take the suffix equal to the key.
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

            // Checked per article id on every bind, so a key unlock shows up as soon as the list
            // is redrawn.
            boolean isFree = Pai.getApplication().isArticleUnlockedByKey(item.getArticleId());

            // A subscription overrides both the read code and the unlock check.
            if (Pai.getApplication().isEffectiveSubscription()) {
                tv_is_free_to_read.setVisibility(View.INVISIBLE);
            }else {
                // The marker is shown only for code 2 with no key unlock. For example, code 2 that
                // is already unlocked hides it, and code 1 hides it too.
                if (isFreeToRead == 2 && !isFree) {
                    tv_is_free_to_read.setVisibility(View.VISIBLE);
                } else {
                    tv_is_free_to_read.setVisibility(View.INVISIBLE);
                }
            }

            helper.setText(R.id.tv_name, item.getTitle());

            int helpfulNum = item.getHelpfulNum();
            // Zero or negative counts collapse the helpful block with GONE. A count of 3 displays
            // "3 " followed by the helpful string resource.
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
