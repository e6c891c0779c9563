/*
 * Shows a list of LeucorrheaInfo records as RecyclerView rows, each with a month/day date, a
 * cycle-day label and a status icon. onCreateViewHolder inflates the row layout and keeps its
 * three views on the holder. onBindViewHolder fills them from the record and its
 * PeriodCalendarData, and highlights the row whose code equals today's time from DateTool. The
 * constructor keeps the caller's list itself, so rows change when that list changes and the
 * adapter is notified.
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
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class leucorrheaInfoListAdapter extends RecyclerView.Adapter<leucorrheaInfoListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<LeucorrheaInfo> mDatas;
    private Activity mContext;
    public leucorrheaInfoListAdapter(Activity context, List<LeucorrheaInfo> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // When ValueUtils.isListNotEmpty reports the list as empty or absent, the count is zero
        // and size() is never called.
        return ValueUtils.isListNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_leucorrhea_interpretation_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The views are looked up once here and kept on the holder, so binding never searches the
        // view tree.
        holder.tv_date =  view.findViewById(R.id.tv_date);
        holder.tv_cycle_sequence =  view.findViewById(R.id.tv_cycle_sequence);
        holder.iv_leucorrhea_status =  view.findViewById(R.id.iv_leucorrhea_status);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any failure while binding, such as a record without calendar data, is logged and the row
        // keeps whatever an earlier bind left in it.
        try {
            long toDayTime = DateTool.getToDayTime();
            final LeucorrheaInfo leucorrheaInfo = mDatas.get(position);
            final PeriodCalendarData periodCalendarData = leucorrheaInfo.getPeriodCalendarData();
            String leucorrheaStatus = leucorrheaInfo.getLeucorrheaStatus();
            final int m = periodCalendarData.getMyMonth();
            final int d = periodCalendarData.getMyDay();
            int cycleSequence = periodCalendarData.getCycleSequence();
            if(ValueUtils.isStrNotEmpty(leucorrheaStatus)){
                // The status string is used as a mipmap resource name, and a positive id means a
                // matching drawable exists. Otherwise the image is cleared, so a recycled row does
                // not keep another record's icon.
                int mipmapTypeId = ResourceUtil.getMipmapTypeId(mContext, leucorrheaStatus);
                if(mipmapTypeId>0){
                    holder.iv_leucorrhea_status.setImageDrawable(mContext.getDrawable(mipmapTypeId));
                }else {
                    holder.iv_leucorrhea_status.setImageDrawable(null);
                }
            }else {
                holder.iv_leucorrhea_status.setImageDrawable(null);
            }
            // Month and day are joined with a slash: month 3 and day 7 show as "3/7".
            holder.tv_date.setText(m+"/"+d);
            // Both branches set the label text and both colors, which resets rows reused from the
            // other case. For a day that is not today with cycleSequence 5, the label reads "D5".
            if(toDayTime == periodCalendarData.getCode()){
                holder.tv_cycle_sequence.setText(mContext.getResources().getString(R.string.today_str));
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color._EF5464));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._EF5464));
            }else {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_cycle_sequence.setTextColor(mContext.getResources().getColor(R.color._696969));
                holder.tv_cycle_sequence.setText("D"+cycleSequence);
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    //自定义ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_date;
        TextView tv_cycle_sequence;
        ImageView iv_leucorrhea_status;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    private OnItemClickListener mOnItemClickListener;//声明自定义的接口

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
