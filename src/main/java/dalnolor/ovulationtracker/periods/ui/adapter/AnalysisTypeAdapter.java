/*
 * Shows a list of analysis types in a RecyclerView. Each AnalysisTypeInfo supplies a title string
 * resource, an icon resource and a selected flag, and one fixed layout is inflated per row. A
 * click on a row goes to the listener registered through setOnItemClickListener, passing the
 * adapter position captured at bind time. Binding errors are caught and ignored, so one failing
 * row does not stop the others.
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
import dalnolor.ovulationtracker.periods.db.entity.AnalysisTypeInfo;

public class AnalysisTypeAdapter extends RecyclerView.Adapter<AnalysisTypeAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener can be set or replaced at any time, because onClick reads the field when the
     * click happens, not when the row is bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private List<AnalysisTypeInfo> mDatas;

    private LayoutInflater mInflater;

    private Activity mContext;


    public AnalysisTypeAdapter(Activity context, List<AnalysisTypeInfo> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is held directly, not copied, so the caller must
        // notify the adapter after changing it.
        return mDatas.size();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Child views are looked up once here and stored on the holder, so binding does not search
        // the layout again.
        View view = mInflater.inflate(R.layout.layout_img_type_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.iv_shrinkage = (ImageView) view.findViewById(R.id.iv_shrinkage);
        holder.line_b = view.findViewById(R.id.line_b);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {

            // The position is copied into a final local so the anonymous click listener can
            // capture it; it stays fixed until the row is bound again.
            final int pos2 = position;

            final AnalysisTypeInfo analysisTypeInfo = mDatas.get(position);

            final int ic_id = analysisTypeInfo.getIcId();

            final int titleId = analysisTypeInfo.getTitleId();

            // Only selected entries show the line_b view; the others use GONE so it takes no
            // space.
            if (analysisTypeInfo.isSelect()) {
                holder.line_b.setVisibility(View.VISIBLE);
            } else {
                holder.line_b.setVisibility(View.GONE);
            }

            // getTitleId must be a valid string resource id, or getString throws and the outer
            // catch skips the rest of this bind, including the click listener.
            holder.tv_name.setText(mContext.getResources().getString(titleId));

            try {

                // An icon id of 0 or below falls back to the launcher icon. The inner try keeps an
                // icon load failure from skipping the click setup that follows.
                if (ic_id > 0) {
                    holder.iv_shrinkage.setImageDrawable(mContext.getDrawable(ic_id));
                } else {
                    holder.iv_shrinkage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
                }

            } catch (Throwable throwable) {
            }

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v,pos2);
                        }
                    }catch (Throwable throwable){
                    }
                }
            });

        } catch (Throwable throwable) {
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_shrinkage;
        TextView tv_name;
        View line_b;
        /**
         * The row's root view, kept here so the click listener is attached to the whole row.
         */
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
