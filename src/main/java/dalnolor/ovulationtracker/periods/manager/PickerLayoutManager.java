/*
 * Lays out a vertical RecyclerView as a wheel picker. The first row is measured once to size the
 * list at five rows, and padding of half the height less half a row lets any row reach the centre.
 * A LinearSnapHelper, attached while the list is on the window, settles scrolls on the centred
 * row, and when scrolling goes idle the listener receives getPickedPosition. A scrollToPosition
 * request is remembered until the next layout completes, so a pick read in between reports the
 * requested row and not what the snap helper finds.
 */
package dalnolor.ovulationtracker.periods.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 选择器布局管理器: a vertical list whose centred row is the picked one. Rows snap to the
 *             centre when a scroll settles, and the listener then hears the picked position.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;
    /** Set by scrollToPosition until the next layout has placed that row in the centre. */
    private int mPendingPosition = RecyclerView.NO_POSITION;
    /** The first row's size, measured once. */
    private int mItemWidth;
    private int mItemHeight;

    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Rows must draw inside the padding set in onLayoutChildren, or the first and last rows
        // would be clipped when centred.
        view.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Detaching the snap helper removes its listeners from the list that is leaving.
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure is off so RecyclerView calls the onMeasure below instead of measuring
        // children itself.
        return false;
    }

    /** Unless its height is fixed, the list shows five rows. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Only the first row is measured, and only once; every row is taken to share its size.
        // With no items the size stays 0 and the list measures to its padding and minimums.
        if (mItemHeight == 0 && getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            // An exact width is loosened to AT_MOST so the row reports its own width, capped at
            // the space available.
            int widthMode = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST;
            view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthSpec), widthMode),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mItemWidth = view.getMeasuredWidth();
            mItemHeight = view.getMeasuredHeight();
            recycler.recycleView(view);
        }
        // chooseSize keeps an exact spec, caps the size at an AT_MOST limit, and otherwise uses
        // the larger of the desired size and the minimum; for example, 40 px rows ask for a 200 px
        // height.
        setMeasuredDimension(chooseSize(widthSpec, mItemWidth + getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
                chooseSize(heightSpec, mItemHeight * 5, getMinimumHeight()));
    }

    /**
     * Pads the list by half its height less half a row, so the first and last rows can reach the
     * centre; a row scrolled to the top of the padded area sits in the centre.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mRecyclerView != null && mItemHeight > 0 && !state.isPreLayout()) {
            // Example: a 200 px list with 40 px rows gets 80 px padding at top and bottom, so the
            // first row spans 80 to 120, the exact middle. Skipped in pre-layout and until a row
            // has been measured.
            int padding = Math.max(0, (getHeight() - mItemHeight) / 2);
            // Padding is reset only when it differs, so each layout pass does not ask for another.
            if (mRecyclerView.getPaddingTop() != padding) {
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), padding, mRecyclerView.getPaddingRight(), padding);
            }
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Once a layout has placed the requested row the snap helper can find it, so the pending
        // position is dropped.
        mPendingPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so a fling notifies once, after it has snapped.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null && mRecyclerView != null) {
            mListener.onPicked(mRecyclerView, getPickedPosition());
        }
    }

    /**
     * 获取选中的位置: the row nearest the centre
     */
    public int getPickedPosition() {
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            // Clamped to the item range: a request for 12 in a 10-row list reports 9, and an empty
            // list gives max(0, -1) = 0.
            return Math.max(0, Math.min(mPendingPosition, getItemCount() - 1));
        }
        View view = mSnapHelper.findSnapView(this);
        // With no row near the centre, 0 is reported.
        return view == null ? 0 : getPosition(view);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            // The builder holds only the context; it is the only way to create one.
            return new PickerLayoutManager(mContext);
        }
    }

    public interface OnPickerListener {

        /**
         * 滚动停止时触发
         */
        void onPicked(RecyclerView recyclerView, int position);
    }
}
