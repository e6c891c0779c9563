/*
 * Shows a list of CategoryData as cards in a RecyclerView, each with a name, a helpful count, a
 * cover image loaded through Glide and a rounded background in the item's own colour.
 * onCreateViewHolder inflates the row and stores its child views in ViewHolder fields.
 * onBindViewHolder fills those views for one position and attaches a click handler that passes the
 * position to the listener given to setOnItemClickListener. Each binding step has its own try
 * block, so a failure in one step, such as a bad colour string, leaves the other steps applied and
 * never escapes the bind.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.CategoryData;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.utitls.ScreenUtil;
import dalnolor.ovulationtracker.periods.utitls.ShapeSettingUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * After the constructor this is never null: a list that ValueUtils.isListEmpty reports as
     * empty is replaced by a new ArrayList, so getItemCount can always call size(). Any other list
     * is kept as the same instance the caller passed in.
     */
    private List<CategoryData> mDatas;
    private LayoutInflater mInflater;

    /**
     * The Activity supplies string resources and the Glide request owner for the cover images.
     */
    private Activity mContext;

    /**
     * This may stay null; the click handler checks it before each call.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public GalleryAdapter(Activity context, List<CategoryData> mDatas) {
        mInflater = LayoutInflater.from(context);
        if (ValueUtils.isListEmpty(mDatas)) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = mDatas;
        }
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The constructor keeps only the root view, which is used for the background and for clicks.
     * The other fields are filled by onCreateViewHolder right after construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover_picture;
        TextView tv_name;
        ImageView tv_is_free_to_read;

        LinearLayout ll_helpful;
        TextView tv_helpful_num;

        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.layout_class_list_item_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ll_helpful = (LinearLayout) view.findViewById(R.id.ll_helpful);
        viewHolder.tv_helpful_num = (TextView) view.findViewById(R.id.tv_helpful_num);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_is_free_to_read = (ImageView) view.findViewById(R.id.tv_is_free_to_read);
        viewHolder.iv_cover_picture = (ImageView) view.findViewById(R.id.iv_cover_picture);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            CategoryData data = mDatas.get(position);
            String name = data.getName();
            String bgColor = data.getBgColor();
            String coverPicture = data.getCoverPicture();
            try {
                viewHolder.tv_name.setText(name);
                int helpfulNum = data.getHelpfulNum();
                // A count of zero or less hides the whole row. For example, 12 gives "12 "
                // followed by the helpful string.
                if (helpfulNum > 0) {
                    viewHolder.ll_helpful.setVisibility(View.VISIBLE);
                    String str = helpfulNum + " " + mContext.getResources().getString(R.string.helpful_str);
                    viewHolder.tv_helpful_num.setText(str);
                } else {
                    viewHolder.ll_helpful.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
            }
            try {
                // Rows are recycled, so both branches set the alpha. Clearing cancels a pending or
                // shown cover from the item this holder showed before, and alpha 100 dims the
                // empty view. Alpha 255 restores full opacity for a holder that was dimmed
                // earlier.
                if (ValueUtils.isStrNotEmpty(coverPicture)) {
                    viewHolder.iv_cover_picture.setImageAlpha(255);
                    GlideApp.with(mContext).load(coverPicture).into(viewHolder.iv_cover_picture);
                } else {
                    GlideApp.with(mContext).clear(viewHolder.iv_cover_picture);
                    viewHolder.iv_cover_picture.setImageAlpha(100);
                }
            } catch (Throwable e) {
            }
            try {
                // The 11 dp corner size is converted to pixels for the screen. bgColor is passed
                // both as fill and as the last argument. If the colour fails to parse, only the
                // background is skipped.
                GradientDrawable shape = ShapeSettingUtil.getDrawable(ScreenUtil.dp2px(mContext, 11.0F), bgColor, 0, bgColor);
                viewHolder.view.setBackground(shape);
            } catch (Throwable e) {
            }
            // The click reports the position captured at bind time, so the index matches mDatas
            // only as long as rows are rebound after the list changes.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Callback for taps on a card. It receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
