/*
 * Binds a list of HistoricalPeriodInfo records into RecyclerView rows, one past period per row,
 * showing a cycle-number label, a three-step flow bar, and color, cramps and clots icons. The
 * caller's list is held in mDatas and can be swapped through setmDatas. onCreateViewHolder
 * inflates the row and caches its child views in the ViewHolder, so onBindViewHolder only reads
 * the record and updates those cached views. Icons are found by turning string keys from the
 * record into mipmap resource ids, with a fixed no-data drawable when a key resolves to nothing.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.HistoricalPeriodInfo;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class HistoricalPeriodAnalysisListAdapter extends RecyclerView.Adapter<HistoricalPeriodAnalysisListAdapter.ViewHolder>
{
    private LayoutInflater mInflater;
    /**
     * This is the caller's list object, not a copy. Replacing it through setmDatas does not
     * refresh the RecyclerView, so the caller must also notify the adapter.
     */
    private List<HistoricalPeriodInfo> mDatas;
    private Activity mContext;


    public List<HistoricalPeriodInfo> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<HistoricalPeriodInfo> mDatas) {
        this.mDatas = mDatas;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The Activity supplies the inflater as well as the resources, strings and drawables used
     * during binding.
     */
    public HistoricalPeriodAnalysisListAdapter(Activity context, List<HistoricalPeriodInfo> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never asked to index into
        // it.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.layout_historical_period_analysis_list_item,parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.v_Light = view.findViewById(R.id.v_Light);
        holder.v_medium = view.findViewById(R.id.v_medium);
        holder.v_heavy = view.findViewById(R.id.v_heavy);
        holder.tv_days = (TextView) view.findViewById(R.id.tv_days);
        holder.iv_clots = (ImageView) view.findViewById(R.id.iv_clots);
        holder.iv_cramps = (ImageView) view.findViewById(R.id.iv_cramps);
        holder.iv_color = (ImageView) view.findViewById(R.id.iv_color);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HistoricalPeriodInfo historicalPeriodInfo = mDatas.get(position);
        // The label number comes from the nested period calendar data, so that object must be
        // non-null for every record bound here.
        int cycleSequence = historicalPeriodInfo.getPeriodCalendarData().getCycleSequence();
        String tv_days_str = mContext.getResources().getString(R.string.tv_days_str);

        // Flow is drawn as cumulative bars: 1 shows light only, 2 adds medium, and 3 shows all
        // three. Any other value, such as 0 or 4, hides all of them. INVISIBLE rather than GONE
        // keeps each bar's space so rows stay aligned. Every branch sets all three views because a
        // recycled row would otherwise keep the previous row's visibility.
        int flowNum = historicalPeriodInfo.getFlowNum();
        if(flowNum == 1){
            holder.v_Light.setVisibility(View.VISIBLE);
            holder.v_medium.setVisibility(View.INVISIBLE);
            holder.v_heavy.setVisibility(View.INVISIBLE);
        }else if(flowNum == 2){
            holder.v_Light.setVisibility(View.VISIBLE);
            holder.v_medium.setVisibility(View.VISIBLE);
            holder.v_heavy.setVisibility(View.INVISIBLE);
        }else if(flowNum == 3){
            holder.v_Light.setVisibility(View.VISIBLE);
            holder.v_medium.setVisibility(View.VISIBLE);
            holder.v_heavy.setVisibility(View.VISIBLE);
        }else{
            holder.v_Light.setVisibility(View.INVISIBLE);
            holder.v_medium.setVisibility(View.INVISIBLE);
            holder.v_heavy.setVisibility(View.INVISIBLE);
        }

        // String.replace swaps every "|" in the localized template for the cycle number. For
        // example, with cycleSequence 5 each "|" becomes "5".
        tv_days_str = tv_days_str.replace("|", cycleSequence+"");

        holder.tv_days.setText(tv_days_str);
        String colorKey = historicalPeriodInfo.getColorKey();
        // A result above zero means the color key matched a mipmap. Otherwise a named no-data
        // drawable is shown, so a recycled row never keeps the last row's color icon.
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(mContext, colorKey);
        if(mipmapTypeId > 0) {
            holder.iv_color.setImageDrawable(mContext.getDrawable(mipmapTypeId));
        }else{
            int mipmapTypeId1 = ResourceUtil.getMipmapTypeId(mContext, "menstrual_color_light_red_not_data");
            holder.iv_color.setImageDrawable(mContext.getDrawable(mipmapTypeId1));
        }

        // Cramps, and clots below, use the same key-to-mipmap lookup, each falling back to a named
        // no-data resource when the key matches nothing.
        String crampsKey = historicalPeriodInfo.getCrampsKey();
        int mipmapTypeId2 = ResourceUtil.getMipmapTypeId(mContext, crampsKey);
        if(mipmapTypeId2 > 0) {
            holder.iv_cramps.setImageDrawable(mContext.getDrawable(mipmapTypeId2));
        }else{
            int mipmapTypeId3 = ResourceUtil.getMipmapTypeId(mContext, "clots_barely_any_not_data");
            holder.iv_cramps.setImageDrawable(mContext.getDrawable(mipmapTypeId3));
        }

        String clotsKey = historicalPeriodInfo.getClotsKey();
        int mipmapTypeId4 = ResourceUtil.getMipmapTypeId(mContext, clotsKey);
        if(mipmapTypeId4 > 0) {
            holder.iv_clots.setImageDrawable(mContext.getDrawable(mipmapTypeId4));
        }else{
            int mipmapTypeId5 = ResourceUtil.getMipmapTypeId(mContext, "clots_barely_any_not_data");
            holder.iv_clots.setImageDrawable(mContext.getDrawable(mipmapTypeId5));
        }

    }


    /**
     * Holds the row's child views, filled once in onCreateViewHolder, so binding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView tv_days;
        ImageView iv_cramps;
        ImageView iv_color;
        ImageView iv_clots;
        View v_Light;
        View v_medium;
        View v_heavy;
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
