/*
 * RecyclerView adapter base that keeps its items in one private list. getItemCount reads the
 * list's size, setData replaces the whole contents with a full refresh, and addItem appends with a
 * single insert notification. Subclasses bind rows through getItem.
 */
package dalnolor.ovulationtracker.periods.app;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类, holding a list of items
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private final List<T> mDataSet = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet.size();
    }

    /** Replaces all items; null empties the list. */
    public void setData(List<T> data) {
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void addItem(T item) {
        mDataSet.add(item);
        // The new item's index is the size minus one; for example, the third item added is
        // reported at position 2.
        notifyItemInserted(mDataSet.size() - 1);
    }
}
