/*
 * Shows symptom types with their recorded counts in a RecyclerView. A selected item is drawn
 * highlighted, and tapping a row reports its position to an optional OnItemClickListener.
 * onCreateViewHolder inflates the row and caches its text and icon views. onBindViewHolder styles
 * the row from isSelected, fills the name, count and icon, and attaches the click handler.
 * Selection state lives in the GenericChartRecordType items, so a caller must change the items and
 * notify the adapter for the highlight to move.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class HistoricalSymptomsAnalysisListAdapter extends RecyclerView.Adapter<HistoricalSymptomsAnalysisListAdapter.ViewHolder>
{
    private LayoutInflater mInflater;
    /**
     * This is the caller's list object. setmDatas swaps the reference without notifying
     * RecyclerView.
     */
    private List<GenericChartRecordType> mDatas;
    private Activity mContext;


    public List<GenericChartRecordType> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<GenericChartRecordType> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * May stay null, in which case row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public HistoricalSymptomsAnalysisListAdapter(Activity context, List<GenericChartRecordType> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so mDatas.get in onBindViewHolder is only reached
        // with a valid list.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so layout params are resolved correctly.
        View view = mInflater.inflate(R.layout.layout_historical_symptoms_analysis_list_item,parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_type_name = (AppCompatTextView)view.findViewById(R.id.tv_type_name);
        holder.tv_num = (AppCompatTextView)view.findViewById(R.id.tv_num);
        holder.iv_key_logo = (ImageView)view.findViewById(R.id.iv_key_logo);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GenericChartRecordType historicalSymptomsAnalysisListItem = mDatas.get(position);
        int genericChartRecordItemNum = historicalSymptomsAnalysisListItem.getGenericChartRecordItemNum();
        String typeKey = historicalSymptomsAnalysisListItem.getTypeKey();

        // Both branches set the background and both text colors, because a recycled row would
        // otherwise keep the other state's styling. Selected rows get the highlight background
        // with white text; others get the alternate background with black text.
        boolean selected = historicalSymptomsAnalysisListItem.isSelected();
        if(selected){
            holder.view.setBackground(mContext.getDrawable(R.drawable.bg_historical_symptoms_analysis_list_item_bg));
            holder.tv_type_name.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.view.setBackground(mContext.getDrawable(R.drawable.bg_historical_symptoms_analysis_list_item_bg_g));
            holder.tv_type_name.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.tv_type_name.setText(historicalSymptomsAnalysisListItem.getTypeName());
        // The count is printed as a number followed by " x", e.g. 2 becomes "2 x".
        holder.tv_num.setText(genericChartRecordItemNum+" x");

        // A non-positive id means the type key matched no mipmap, so the generic "symptom" icon is
        // used instead.
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(mContext, typeKey);
        if(mipmapTypeId > 0) {
            holder.iv_key_logo.setImageDrawable(mContext.getDrawable(mipmapTypeId));
        }else{
            int mipmapTypeId2 = ResourceUtil.getMipmapTypeId(mContext, "symptom");
            holder.iv_key_logo.setImageDrawable(mContext.getDrawable(mipmapTypeId2));
        }

        try {
            // A fresh listener is set on the whole row at every bind, replacing the one from the
            // row's previous item. It reports the position received in this bind. Any Throwable
            // thrown by the callback or while setting the listener is caught and dropped, so a
            // failing handler does not crash the list.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }catch (Throwable throwable){
                    }
                }
            });
        }catch (Throwable throwable){
        }
    }


    /**
     * Caches the row's name, count and icon views. It also keeps the root view, which binding uses
     * for background and click handling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        AppCompatTextView tv_type_name;
        AppCompatTextView tv_num;
        ImageView iv_key_logo;
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }

    }


    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

}
