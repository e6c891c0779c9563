/*
 * Supplies pages for a ViewPager, one page per AppUserComment. Each page is inflated from a layout
 * that holds both a member-benefits block and a user-comment block. instantiateItem fills the
 * comment fields for its position, then picks which block is visible from adSloganType and the
 * page index. destroyItem and isViewFromObject use the page View itself as the key object.
 * Changing adSloganType affects only pages instantiated afterwards.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.hjq.widget.view.RatingBar;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.AppUserComment;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class HorizontalVpAdapter extends PagerAdapter {
    private int fromCode;

    private Context mContext;

    /**
     * Defaults to "comment". Only the value "rights" switches instantiateItem to its alternate
     * visibility rule.
     */
    private String adSloganType = "comment";
    private List<AppUserComment> appUserCommentList;

    public HorizontalVpAdapter(Context mContext, List<AppUserComment> appUserCommentList, int fromCode) {
        this.mContext = mContext;
        this.appUserCommentList = appUserCommentList;
        this.fromCode = fromCode;
    }


    public String getAdSloganType() {
        return adSloganType;
    }

    public void setAdSloganType(String adSloganType) {
        Timber.d("adSloganType "+adSloganType);
        this.adSloganType = adSloganType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //这个方法用来实例化页卡
        //position 每一个页卡的位置
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_comment, null);
        LinearLayout ll_member_benefits = (LinearLayout) view.findViewById(R.id.ll_member_benefits);
        LinearLayout ll_user_comment = (LinearLayout) view.findViewById(R.id.ll_user_comment);
        RatingBar rv_score = (RatingBar) view.findViewById(R.id.rv_score);
        TextView tv_comment_msg = (TextView) view.findViewById(R.id.tv_comment_msg);
        TextView tv_comment_user_name = (TextView) view.findViewById(R.id.tv_comment_user_name);

        // Rating, user name and comment are filled only when the list is non-empty and the item at
        // this position passes ValueUtils.isNotEmpty. Otherwise the layout's default values
        // remain.
        if(ValueUtils.isListNotEmpty(appUserCommentList)){
            AppUserComment appUserComment = appUserCommentList.get(position);
            if(ValueUtils.isNotEmpty(appUserComment)) {
                rv_score.setRating(appUserComment.getScore(), false);
                tv_comment_user_name.setText(appUserComment.getUserName());
                tv_comment_msg.setText(appUserComment.getComment());
            }
        }

        // With "rights", page 0 shows the benefits block and every other page shows a comment.
        // With any other type, benefits show on all pages except index 3, which shows the comment.
        // Each branch sets both blocks, so exactly one is visible per page.
        if("rights".equals(getAdSloganType())){
            if (position == 0) {
                ll_member_benefits.setVisibility(View.VISIBLE);
                ll_user_comment.setVisibility(View.GONE);
            } else {
                ll_member_benefits.setVisibility(View.GONE);
                ll_user_comment.setVisibility(View.VISIBLE);
            }
        }else{
            if (position == 3) {
                ll_member_benefits.setVisibility(View.GONE);
                ll_user_comment.setVisibility(View.VISIBLE);
            } else {
                ll_member_benefits.setVisibility(View.VISIBLE);
                ll_user_comment.setVisibility(View.GONE);
            }
        }

        // The page must be added to the container here. The same View is returned so
        // isViewFromObject can match it by identity and destroyItem can remove it.
        container.addView(view);
        return view;
    }

    /**
     * A null list gives zero pages. Otherwise the count equals the list size, so positions passed
     * to instantiateItem stay within the list while it is unchanged.
     */
    @Override
    public int getCount() {
        //返回页数
        return appUserCommentList ==null ? 0:appUserCommentList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //销毁
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //判断view和object是否为相同的对象
        return view == object;
    }

}
