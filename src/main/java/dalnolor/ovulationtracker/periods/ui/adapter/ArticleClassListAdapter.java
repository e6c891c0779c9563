/*
 * Builds a vertical list of article columns, each row holding a title and its own horizontal
 * RecyclerView of categories. For every bind, convert creates a new LinearLayoutManager and
 * GalleryAdapter over that column's CategoryData list. A category click opens the album list
 * screen through ActivityOperateManager, then posts a click report on LiveEventBus. Each step has
 * its own try, so a failure to open the screen still lets the report be sent.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleColumn;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CategoryData;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class ArticleClassListAdapter extends MyBaseAdapter<ArticleColumn> {

    private ArticlesPayReadListener articlesPayReadListener;

    public ArticlesPayReadListener getArticlesPayReadListener() {
        return articlesPayReadListener;
    }

    public void setArticlesPayReadListener(ArticlesPayReadListener articlesPayReadListener) {
        this.articlesPayReadListener = articlesPayReadListener;
    }

    public ArticleClassListAdapter(Activity mActivityContext, List<ArticleColumn> mDatas, int mItemLayoutId) {
        super(mActivityContext, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, ArticleColumn item) {

        RecyclerView recyclerview_horizontal3 = helper.getView(R.id.recyclerview_horizontal3);

        TextView tv_class_title = helper.getView(R.id.tv_class_title);

        tv_class_title.setText(item.getName());

        // The list is final so the click listener below can read the same list that the
        // GalleryAdapter displays.
        final List<CategoryData> categoryDataList = item.getCategoryData();

        // A new layout manager and adapter are created on every bind, because a recycled row view
        // may still hold the previous column's categories.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal3.setLayoutManager(linearLayoutManager);
        GalleryAdapter mAdapter = new GalleryAdapter(mActivityContext, categoryDataList);
        recyclerview_horizontal3.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {

                    // An empty or null category list returns early, so get(position) below is
                    // never called on it.
                    if (!ValueUtils.isListNotEmpty(categoryDataList)){
                        return;
                    }

                    CategoryData categoryData = categoryDataList.get(position);

                    int id = categoryData.getId();

                    String name = categoryData.getName();

                    String bgColor = categoryData.getBgColor();

                    String coverPicture = categoryData.getCoverPicture();

                    try {
                        // The fourth argument is passed as an empty string, while the category's
                        // name, id, background colour and cover picture go straight through to the
                        // album list screen.
                        ActivityOperateManager.getInstance().startTextAlbumListActivity(mActivityContext,name,id,"",bgColor,coverPicture);
                    }catch (Throwable throwable){
                    }
                    try {
                        // The report carries the click type constant, the category id and 0 as its
                        // third value. It is posted after the screen is started, so opening the
                        // screen does not wait on listeners.
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,id,0));
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
    }

    /**
     * Callback a host can implement to receive an article when the reader chooses to watch ads or
     * pay.
     */
    public interface ArticlesPayReadListener {
        void watchAdsOrPay(ArticleListItem articleListItem);
    }
}
