/*
 * Builds a navigation row in code: each cell is an icon over a small title, in a grid with one
 * column per item. The adapter keeps one selected position, and binding marks that cell selected,
 * which switches its title to the pink colour. A tap on another cell asks the listener first; only
 * if it agrees does the selection move, and then every cell rebinds.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalnolor.ovulationtracker.periods.app.AppAdapter;

/**
 *    desc   : 导航栏适配器: one cell per item, the selected one drawn in its selected state
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem> {

    /** 当前选中条目位置 */
    private int mSelectedPosition = 0;

    /** 导航栏点击监听 */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // One column per item puts all items in a single row; max keeps the span count at least 1
        // for an empty list, since GridLayoutManager rejects a span count below 1.
        return new GridLayoutManager(context, Math.max(1, getCount()), RecyclerView.VERTICAL, false);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // A full refresh rebinds every cell, so the old selection is cleared as well as the new
        // one set.
        notifyDataSetChanged();
    }

    /** A null listener lets every tap select its item. */
    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    private final class ViewHolder extends AppAdapter<MenuItem>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = (LinearLayout) getItemView();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            // RecyclerView layout params are set here because the cell is built in code, not
            // inflated into a parent.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mIconView = new ImageView(context);
            int size = (int) (24 * density);
            layout.addView(mIconView, new LinearLayout.LayoutParams(size, size));
            mTitleView = new TextView(context);
            mTitleView.setTextSize(11);
            // The first matching state wins: selected cells get pink, and all others fall through
            // to the empty state set and get grey.
            mTitleView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFFFF7A93, 0xFF999999}));
            layout.addView(mTitleView);
            layout.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Taps while the cell has no adapter position are ignored, as are taps on the cell
                // already selected.
                if (position == RecyclerView.NO_POSITION || position == mSelectedPosition) {
                    return;
                }
                // Without a listener every tap selects; with one, a false return keeps the current
                // selection.
                if (mListener == null || mListener.onNavigationItemSelected(position)) {
                    setSelectedPosition(position);
                }
            });
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // The selected state drives the title colour list set in the constructor.
            getItemView().setSelected(position == mSelectedPosition);
        }
    }

    /**
     * 菜单项
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航栏条目点击: return true to select the item
         */
        boolean onNavigationItemSelected(int position);
    }
}
