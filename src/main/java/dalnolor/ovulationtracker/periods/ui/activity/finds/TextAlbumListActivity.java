package dalnolor.ovulationtracker.periods.ui.activity.finds;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.glide.GlideApp;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.adapter.ArticleListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.UnlockMethodDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * @description: 专辑列表页面
 */
public class TextAlbumListActivity extends AppActivity implements AdapterView.OnItemClickListener {

    private LinearLayout ll_title, ll_recommend_article_title, ll_not_data, ll_helpful;
    private RelativeLayout rl_title;
    private TextView tv_add_record, tv_name, tv_description, tv_introduction, tv_helpful_num;
    private ListViewInScrollView grid_view;
    private ImageView iv_cover_picture;
    private ArticleListAdapter articleListAdapter;
    private List<ArticleListItem> articleList = new ArrayList<>();
    private NestedScrollView nsv_data;
    private RefreshLayout mRefreshLayout;//刷新试图
    /**
     * Chooses which indicator updateListViewIsRefresh finishes. refresh sets it true, loadMore
     * sets it false, and it keeps the last value until the next gesture.
     */
    private boolean listViewIsRefresh = true;
    /**
     * initData replaces the bgColor default with the intent extra, which is null when the caller
     * passed none.
     */
    private String title, date, coverPicture, bgColor = "#CCEAFF";
    /**
     * pageNum is the last page requested, counting from 1. totalPageNum starts at 1 and changes
     * only in updatePage when total exceeds pageSize, so a single page is assumed until a reply
     * says otherwise.
     */
    private int pageNum = 1, pageSize = 10, total = 10, totalPageNum = 1, categoryId;
    private LoadingAdsDialog loadingAdsDialog;
    /**
     * Only onUserEarnedReward sets this to true. closeAd reads it to choose between unlocking the
     * article and showing the watch-the-full-ad notice.
     */
    private boolean isRewardedVideoStarted = false;
    /**
     * isShowRewardedAd lets fetchAdSuccess show the ad once per loadRewardedAd call.
     * isLoadSuccessRewardedAd tells timeout code 10 whether a fill arrived in time.
     */
    public boolean isShowRewardedAd = true, isLoadSuccessRewardedAd = false;
    //顶部提示广告弹窗
    private BaseMsgDialog baseMsgDialogAds, baseMsgDialog;
    //ROI解锁文章全文
    private UnlockMethodDialog.Builder unlockMethodDialog;
    /**
     * Holds the article from the last tap in onItemClick. updateVipData unlocks and opens this
     * item, so it stays null until a row has been tapped.
     */
    private ArticleListItem mArticleListItem;
    /**
     * Read by code 10 of handler. While it is still false, the interstitial preloading flag and
     * listener are reset before the page closes.
     */
    private boolean checkLinkAdShowSuccess = false;
    private boolean isShowInterstitialAd = false;
    public boolean isLoadingAd = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_album_list2;
    }

    /**
     * Binds every view field before initEvent wires the listeners, so the initEvent call must stay
     * last here.
     */
    @Override
    protected void initView() {
        grid_view = findViewById(R.id.grid_view);
        tv_description = findViewById(R.id.tv_description);
        tv_introduction = findViewById(R.id.tv_introduction);
        tv_name = findViewById(R.id.tv_name);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ll_title = findViewById(R.id.ll_title);
        rl_title = findViewById(R.id.rl_title);
        ll_recommend_article_title = findViewById(R.id.ll_recommend_article_title);
        tv_add_record = findViewById(R.id.tv_add_record);
        ll_not_data = findViewById(R.id.ll_not_data);
        nsv_data = findViewById(R.id.nsv_data);
        ll_helpful = findViewById(R.id.ll_helpful);
        tv_helpful_num = findViewById(R.id.tv_helpful_num);
        iv_cover_picture = findViewById(R.id.iv_cover_picture);
        initEvent();
    }

    /**
     * Builds the adapter and all listeners once, and every one of them uses view fields that
     * initView has already bound.
     */
    private void initEvent() {
        try {
            // The adapter receives the same articleList instance that later updates append to. If
            // this fails, the error is logged and grid_view is left without an adapter.
            articleListAdapter = new ArticleListAdapter(this, articleList, R.layout.layout_article_list_item);
            grid_view.setAdapter(articleListAdapter);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Load-more fires automatically near the end of the list. Both listeners wait for a short
        // posted delay before they fetch.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setOnLoadMoreListener(this::loadMore);
        grid_view.setOnItemClickListener(this);
        // The left title-bar button closes the screen.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                TextAlbumListActivity.this.finish();
            }
        });
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey("");
                    // Clears the reminder record key and posts a TabPageEvent on the shared bus
                    // before closing this screen. The event's values are passed through as they
                    // are.
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 2, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

            }
        });
        // While ll_title is scrolled out of view, the title bar shows title, and once the header
        // is visible again the bar title is cleared so the name does not appear twice. Only
        // category mode, with categoryId above 0, does this.
        nsv_data.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                try {
                    if (categoryId > 0) {
                        Rect bounds = new Rect();
                        boolean localVisibleRect = ll_title.getLocalVisibleRect(bounds);
                        if (!localVisibleRect) { // 不可见
                            Timber.d("onScrollChanged bu可见");
                            if (ValueUtils.isStrNotEmpty(title)) {
                                getTitleBar().setTitle(title);
                            }
                        } else { // 可见
                            Timber.d("onScrollChanged 可见");
                            getTitleBar().setTitle("");
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        try {
            // Scrolls the NestedScrollView to a 2-pixel offset and makes it non-focusable. The
            // same pair runs again after each list update in updateAdapter and
            // updateRecommendArticleAdapter.
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Must run after initView because it writes to tv_name and the title bar. The intent extras
     * fix the mode for the whole life of the screen.
     */
    @Override
    protected void initData() {
        initLiveEventBus();
        getTitleBar().setLineVisible(false);
        // A missing categoryId reads as -1. If the date is also empty, the screen still uses
        // category mode and requests category -1.
        categoryId = getIntent().getIntExtra("categoryId", -1);
        date = getIntent().getStringExtra("date");
        title = getIntent().getStringExtra("title");
        bgColor = getIntent().getStringExtra("bgColor");
        coverPicture = getIntent().getStringExtra("coverPicture");
        // Recommended mode puts a fixed string in the title bar. Category mode writes the intent
        // title into the header name view instead.
        if (categoryId == -1 && ValueUtils.isStrNotEmpty(date)) {
            getTitleBar().setTitle(getString(R.string.professional_advice_tailored));
        } else if (ValueUtils.isStrNotEmpty(title)) {
            tv_name.setText(title);
        }
        // The delays, in ms, order the startup steps. Code 20 (cover) runs at 50, 21 (cached
        // render) at 80 and 22 (auto refresh) at 100. Code 23 (interstitial preload) is also at
        // 100 but is queued after 22, and code 24 (subscription check) runs at 120. The cached
        // render must come before the refresh, because refresh clears articleList before fetching
        // page 1 again.
        mHandler.sendEmptyMessageDelayed(20, 50);
        mHandler.sendEmptyMessageDelayed(21, 80);
        mHandler.sendEmptyMessageDelayed(22, 100);
        mHandler.sendEmptyMessageDelayed(23, 100);
        mHandler.sendEmptyMessageDelayed(24, 120);
        // For non-subscribers, an interstitial is loaded through the application object when
        // interstitial ads are enabled. Subscribers skip this step.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }

    /**
     * 加载更多数据
     *
     * @param refreshLayout
     */
    private void loadMore(RefreshLayout refreshLayout) {
        // Runs 100 ms after the gesture. With totalPageNum 3, pageNum 1 becomes 2 and page 2 is
        // fetched, then page 3. Once pageNum equals totalPageNum, the indicator ends with no more
        // data and nothing is requested.
        refreshLayout.getLayout().postDelayed(() -> {
            // Marks this request as a load-more, so its reply finishes the load-more indicator
            // rather than the refresh one.
            listViewIsRefresh = false;
            try {
                if (pageNum <= totalPageNum) {
                    if (pageNum == totalPageNum) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageNum += 1;
                        // The mode is decided again on each call from categoryId and date, using
                        // the same test as initData.
                        if (categoryId == -1 && ValueUtils.isStrNotEmpty(date)) {
                            getRecommendArticleList(pageNum, pageSize, date);
                        } else {
                            getCategoryDetail(pageNum, pageSize, categoryId);
                        }
                    }
                } else {
                    // pageNum can exceed totalPageNum when a later reply reports a smaller total.
                    // That case is also treated as no more data.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }, 100);
    }

    /**
     * 下拉刷新数据
     *
     * @param refreshLayout
     */
    private void refresh(RefreshLayout refreshLayout) {
        // Runs 500 ms after the pull. The clear is posted to the main thread, so it runs after
        // this runnable has issued the page-1 request. The reply's update is posted only once the
        // response arrives.
        refreshLayout.getLayout().postDelayed(() -> {
            try {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (ValueUtils.isListNotEmpty(articleList)) {
                                articleList.clear();
                                articleListAdapter.setmDatas(articleList);
                                articleListAdapter.notifyDataSetChanged();
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
                // Resetting to page 1 restarts paging. totalPageNum keeps its old value until the
                // reply's updatePage runs.
                listViewIsRefresh = true;
                pageNum = 1;
                if (categoryId == -1 && ValueUtils.isStrNotEmpty(date)) {
                    getRecommendArticleList(pageNum, pageSize, date);
                } else {
                    getCategoryDetail(pageNum, pageSize, categoryId);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }, 500);
    }

    /**
     * 获取分类详情
     *
     * @param pageNum
     * @param pageSize
     * @param categoryId
     */
    private void getCategoryDetail(int pageNum, int pageSize, int categoryId) {
        // The pageNum parameter shadows the field. The callbacks use this captured request page,
        // and only onFail writes back to the field through TextAlbumListActivity.this.
        EasyHttpApiManager.getInstance().getCategoryDetail(this, new HttpCallback<HttpResponse<ArticleListInfo>>(this) {

            @Override
            public void onSucceed(HttpResponse<ArticleListInfo> data) {
                Timber.d("getCategoryDetail  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(data) && ValueUtils.isNotEmpty(data.getResponse())) {
                        // Only the first page is cached, keyed by the category id as a string.
                        // Code 21 reads this entry to draw the list before the network answers.
                        if (pageNum == 1) {
                            Pai.getApplication().setArticleList(categoryId + "", data.getResponse());
                        }
                        // An empty response skips the UI update, but the indicator is still
                        // finished as successful below.
                        setDate(data.getResponse());
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Reports success whenever a reply arrives, even when it carried no data.
                    updateListViewIsRefresh(true);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCategoryDetail onStart");
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getCategoryDetail %s - onFail", ExceptionTool.getExceptionDetail(e));
                // After a failed load-more, the field is rolled back one page, so the next
                // load-more asks for the same page. For example, a failed request for page 3
                // leaves pageNum at 2, and a failed page 1 leaves it unchanged.
                if (pageNum > 1) {
                    TextAlbumListActivity.this.pageNum = pageNum - 1;
                }
                try {
                    // Ends whichever indicator listViewIsRefresh selects, marking it as failed.
                    updateListViewIsRefresh(false);
                } catch (Throwable e2) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e2));
                }
            }
        }, pageNum, pageSize, categoryId);
    }

    /**
     * 获取文章推荐列表
     *
     * @param pageNum
     * @param pageSize
     * @param date
     */
    private void getRecommendArticleList(int pageNum, int pageSize, String date) {
        EasyHttpApiManager.getInstance().getRecommendArticleList(this, new HttpCallback<HttpResponse<ArticleListInfo>>(this) {

            @Override
            public void onSucceed(HttpResponse<ArticleListInfo> data) {
                Timber.d("getRecommendArticleList  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(data) && ValueUtils.isNotEmpty(data.getResponse())) {
                        // Cached under the expert advice key rather than a category id. Code 21
                        // reads this entry back in recommended mode.
                        if (pageNum == 1) {
                            Pai.getApplication().setArticleList(Constants.SP_EXPERT_ADVICE, data.getResponse());
                        }
                        setRecommendArticle(data.getResponse());
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateListViewIsRefresh(true);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getRecommendArticleList onStart");
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getRecommendArticleList %s - onFail", ExceptionTool.getExceptionDetail(e));
                if (pageNum > 1) {
                    TextAlbumListActivity.this.pageNum = pageNum - 1;
                }
                try {
                    // Even on failure, recommended mode switches to the recommended header and
                    // shows the empty view when no rows are held.
                    updateNotDataView();
                } catch (Throwable e2) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e2));
                }
                try {
                    updateListViewIsRefresh(false);
                } catch (Throwable e2) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e2));
                }
            }
        }, date, pageNum, pageSize);
    }

    /**
     * 设置专家推荐文章
     *
     * @param data
     */
    private void setRecommendArticle(ArticleListInfo data) throws Throwable {
        // Posts through a Handler bound to the calling thread's looper. The two steps sit in
        // separate try blocks, so a failure in updatePage does not stop the rows from appearing.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                try {
                    updatePage(data);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateRecommendArticleAdapter(data);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    /**
     * 更新专家推荐数据
     *
     * @param data
     */
    private void updateRecommendArticleAdapter(ArticleListInfo data) throws Throwable {
        try {
            if (articleList != null) {
                // Appends rather than replaces, so refresh relies on its earlier clear to avoid
                // duplicates. If articleList were null, it would take the response's own list
                // instead.
                articleList.addAll(data.getArticles());
            } else {
                articleList = data.getArticles();
            }
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            // Runs after the rows are appended, so the empty view reflects the updated list.
            updateNotDataView();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 更新无文章视图
     */
    private void updateNotDataView() throws Throwable {
        // Hides both parts of the category header and shows the recommended header. The empty view
        // appears only when articleList has no rows.
        ll_title.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        ll_recommend_article_title.setVisibility(View.VISIBLE);
        if (ValueUtils.isListEmpty(articleList)) {
            ll_not_data.setVisibility(View.VISIBLE);
        } else {
            ll_not_data.setVisibility(View.GONE);
        }
    }

    /**
     * 更新UI数据
     *
     * @param data
     */
    private void setDate(ArticleListInfo data) {
        // Follows the same posting pattern as setRecommendArticle, with a third step for the
        // category header. A failure in any step is dropped without logging.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                try {
                    updateTitle(data);
                } catch (Throwable e) {

                }
                try {
                    updatePage(data);
                } catch (Throwable e) {

                }
                try {
                    updateAdapter(data);
                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * 更新标题
     *
     * @param data
     */
    private void updateTitle(ArticleListInfo data) throws Throwable {
        // Shows the category header and hides the recommended one. The name and description views
        // are made visible only when their text is non-empty, so an empty value leaves them as the
        // layout set them.
        rl_title.setVisibility(View.VISIBLE);
        ll_title.setVisibility(View.VISIBLE);
        ll_recommend_article_title.setVisibility(View.GONE);
        String name = data.getName();
        String description = data.getDescription();
        int helpfulNum = data.getHelpfulNum();
        // A count of 12 shows as "12 " followed by the localized helpful label. Zero or a negative
        // count hides the row.
        if (helpfulNum > 0) {
            ll_helpful.setVisibility(View.VISIBLE);
            tv_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.person_found_this_helpful_str));
        } else {
            ll_helpful.setVisibility(View.GONE);
        }
        if (ValueUtils.isStrNotEmpty(name)) {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(name);
        }
        if (ValueUtils.isStrNotEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            tv_introduction.setVisibility(View.VISIBLE);
            tv_description.setText(description);
        }
    }

    /**
     * 更新分页
     *
     * @param data
     */
    private void updatePage(ArticleListInfo data) throws Throwable {
        // total is overwritten on every reply. With pageSize 10, a total of 25 gives 25 / 10 = 2
        // plus 1 for the remainder 5, so 3 pages, and a total of 30 gives exactly 3. A total of 10
        // or less leaves totalPageNum at its previous value.
        total = data.getTotal();
        if (total > pageSize) {
            if (total % pageSize == 0) {
                totalPageNum = total / pageSize;
            } else {
                totalPageNum = (total / pageSize) + 1;
            }
        }
        Timber.d("getCategoryList  total" + total);
        Timber.d("getCategoryList  totalPageNum" + totalPageNum);
    }

    /**
     * 更新数据
     *
     * @param data
     * @throws Throwable
     */
    private void updateAdapter(ArticleListInfo data) throws Throwable {
        try {
            // Appends the reply's articles to the shared list and rebinds the adapter. Exceptions
            // here are dropped silently, and the scroll step below still runs.
            if (articleList != null) {
                articleList.addAll(data.getArticles());
            } else {
                articleList = data.getArticles();
            }
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {

        }
        try {
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }


    /**
     * 更新列表刷新状态
     *
     * @param isRefresh
     */
    public void updateListViewIsRefresh(boolean isRefresh) throws Throwable {
        // Pass true on success and false on failure. listViewIsRefresh was set by the gesture that
        // started the request and picks the indicator, so changing it in between would finish the
        // wrong one.
        if (listViewIsRefresh) {
            mRefreshLayout.finishRefresh(isRefresh);
        } else {
            mRefreshLayout.finishLoadMore(isRefresh);
        }
    }

    /**
     * 文章列表item 跳转至文章详情页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into articleList, so the adapter must show the
        // same list in the same order.
        try {
            if (ValueUtils.isListNotEmpty(articleList)) {
                mArticleListItem = articleList.get(position);
                if (ValueUtils.isNotEmpty(mArticleListItem)) {
                    try {
                        // Read history is recorded for every tap, locked or not, and a failure
                        // there does not stop the navigation.
                        Pai.getApplication().addReadHistory(mArticleListItem);
                    } catch (Throwable e) {

                    }
                    // Unlock state is looked up by article id from the application object.
                    // addArticleUnlocked writes that state after a reward or a confirmed
                    // subscription.
                    Integer isFreeToRead = mArticleListItem.getIsFreeToRead();
                    boolean articleUnlockedStatus = Pai.getApplication().isArticleUnlockedByKey(mArticleListItem.getArticleId());
                    // Subscribers open every article, whatever its lock state.
                    if (Pai.getApplication().isEffectiveSubscription()) {//用户是否为订阅用户
                        try {
                            ActivityOperateManager.getInstance().startArticleDetailActivity(TextAlbumListActivity.this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), false, true, 16);
                        } catch (Throwable e) {

                        }
                    } else {
                        // When isFreeToRead is 2 and the id has not been unlocked, the tap goes to
                        // watchAdsOrPay. Any other value opens the article directly.
                        if (isFreeToRead == 2 && !articleUnlockedStatus) {//ROI解锁 且未解锁
                            watchAdsOrPay(mArticleListItem);
                        } else {//可免费阅读文章 或者 ROI解锁 且已解锁
                            try {
                                ActivityOperateManager.getInstance().startArticleDetailActivity(TextAlbumListActivity.this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), false, true, 16);
                            } catch (Throwable e) {
                            }
                        }
                    }
                    //文章数据上报事件
                    int articleId = mArticleListItem.getArticleId();
                    // The click report is posted for every handled tap, including taps that ended
                    // in the unlock dialog or the pay screen.
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));//数据上报
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * ROI解锁
     *
     * @param mArticleListItem
     */
    private void watchAdsOrPay(ArticleListItem mArticleListItem) throws Throwable {
        // When the ads-unlock feature is on, showUnlockMethodDialog lets the user choose between a
        // rewarded ad and premium. When it is off, the pay screen opens directly with the article
        // id.
        if (Pai.getApplication().getAdsUnlockFeatures()) {
            showUnlockMethodDialog(mArticleListItem);
        } else {
            try {
                //跳转至支付页面
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(TextAlbumListActivity.this, 4, mArticleListItem.getArticleId(), -1);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 加载激励视频
     *
     * @param context
     * @param isLoadAds
     * @param mArticleListItem
     */
    private void loadRewardedAd(Activity context, boolean isLoadAds, ArticleListItem mArticleListItem) throws Throwable {
        // Resets all three reward flags for this attempt, so an earned reward or fill from an
        // earlier attempt cannot carry into this one.
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", TextAlbumListActivity.class.getName(), 1, "用户请求激励视频");
        if (isLoadAds) {
            // Arms the timeout: code 10 fires after adsLoadTime seconds (a value of 8 becomes 8000
            // ms). If no fill has arrived by then, it hides the loading dialog and shows the
            // watch-the-full-ad notice.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);//开启定时任务
            showLoading(context, context.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            isRewardedVideoStarted = false;
            // Replaces the rewarded listener on each call. Code 10 detaches it again when the
            // timeout is reached.
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String adId, boolean b, boolean b1, String adsID) {
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", TextAlbumListActivity.class.getName(), 1, "激励视频填充成功");
                    // Shows the ad only once per attempt. Setting isLoadSuccessRewardedAd first
                    // makes the pending timeout code 10 do nothing.
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", TextAlbumListActivity.class.getName(), 1, "激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(context);
                        isShowRewardedAd = false;
                    }
                    if (b) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + TextAlbumListActivity.this.getClass().getName());
                    } else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + TextAlbumListActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String idAdId, String errorMsg, boolean bl, String adType) {
                    // After a fill error, the loading dialog stays open until timeout code 10
                    // closes it.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", TextAlbumListActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String idAdId, boolean bl, String adType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", TextAlbumListActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }

                @Override
                public void onAdClicked(String idAdId, boolean bl, String adType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", TextAlbumListActivity.class.getName(), 1, "激励视频-用户点击广告");
                }

                @Override
                public void showAdMobError(String idAdId, boolean bl, String adType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", TextAlbumListActivity.class.getName(), 1, "激励视频展示失败");
                    // Queues the same timeout check after 2 seconds. It acts only if
                    // isLoadSuccessRewardedAd is still false.
                    mHandler.sendEmptyMessageDelayed(10, 2000);//开启定时任务
                }

                @Override
                public void closeAd(String idAdId, boolean b, String adType) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", TextAlbumListActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // isRewardedVideoStarted is true only if onUserEarnedReward was the last
                    // callback to set it before close, because every other callback resets it to
                    // false. With a reward, the article is unlocked by id and opened with the
                    // unlocked flag. Without one, the user is told to watch the full ad.
                    if (isRewardedVideoStarted) {
                        Pai.getApplication().addArticleUnlocked(mArticleListItem.getArticleId());
                        try {
                            //跳转至文章详情页面
                            ActivityOperateManager.getInstance().startArticleDetailActivity(TextAlbumListActivity.this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), isRewardedVideoStarted, true, 16);
                        } catch (Throwable e) {

                        }
                    } else {
                        try {
                            showAdsFlag();
                        } catch (Throwable e) {

                        }
                    }
                    //再次发送预加载广告信号
                    try {
                        // The preloading event is posted on every close, rewarded or not, and
                        // names this class.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(TextAlbumListActivity.this.getClass().getName(), 2));
                    } catch (Throwable e) {

                    }

                }

                //开始播放 视频
                @Override
                public void onRewardedVideoStarted(String idAdId, boolean b, String adType) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                //视频播放完成
                @Override
                public void onRewardedVideoCompleted(String idAdId, boolean b, String adType) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                //获取奖励值
                @Override
                public void onUserEarnedReward(String idAdId, String rewardItem, boolean b, String adType) {
                    // The only place that grants the reward. Clearing isShowRewardedAd prevents a
                    // second show.
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", TextAlbumListActivity.class.getName(), 1, "激励视频-用户获取奖励");
                }

                @Override
                public void onPaidEvent(String idAdId, String adType, Bundle bundle, boolean b, String adsSource) {
                    // A paid event also resets isRewardedVideoStarted, so the reward survives to
                    // closeAd only if onUserEarnedReward arrives after it.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }
            });
            // The ad is requested after the listener is attached, so the callbacks above receive
            // its results.
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.L, 1, false);
        } catch (Throwable e) {
            // If setup throws, the show flags are cleared and the loading dialog is closed through
            // dismissDialog. The listener passed in logs the exception from
            // finishDownTimerDismissDialog.
            isRewardedVideoStarted = false;
            isShowRewardedAd = false;
            hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable " + ExceptionTool.getExceptionDetail(e));
                }
            });
        }
    }

    /**
     * Creates a new dialog on each call and stores it in loadingAdsDialog for hideLoading to
     * close.
     */
    public void showLoading(Activity activity, String msg) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(msg)) {
                loadingAdsDialog.setText(msg);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }
            // Consumes only the back key, so the user cannot dismiss the loading dialog while the
            // ad loads. All other keys keep their normal handling.
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable e) {
        }
    }

    public void hideLoading(boolean isFinishDownTimerDismissDialog, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            // Does nothing if no dialog exists or it is already closed. With a listener, the
            // dialog's own dismissDialog path runs with the given flag. Without one, the listener
            // and timer are cleared and the dialog closes at once.
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isFinishDownTimerDismissDialog);
                } else {
                    loadingAdsDialog.setLoadingDialogListener(null);
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 展示广告提示
     */
    public void showAdsFlag() throws Throwable {
        // Reuses one notice dialog. Its left button is hidden and both buttons only dismiss it.
        if (baseMsgDialogAds == null) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }
        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str))
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setVisibilityLogo(true)
                .setMsgText(getString(R.string.watch_the_full_ad_msg_str))
                .setRightBtnText(getResources().getString(R.string.i_see_str));
        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        // Shown only when not already showing, so repeated timeouts do not stack copies of the
        // notice.
        if (!baseMsgDialogAds.isShowing()) {
            baseMsgDialogAds.setCancelable(true);
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            baseMsgDialogAds.show();
        }
    }


    /**
     * ROI 解锁弹窗
     *
     * @param mArticleListItem
     */
    public void showUnlockMethodDialog(ArticleListItem mArticleListItem) {
        // The builder is created once and reused. Each call sets the listeners again so they
        // capture the article passed in this time.
        if (ValueUtils.isEmpty(unlockMethodDialog)) {
            unlockMethodDialog = new UnlockMethodDialog.Builder(TextAlbumListActivity.this);
        }
        // Set not cancelable, including by touches outside the dialog, so one of its three buttons
        // has to close it.
        unlockMethodDialog.setCancelable(false);
        unlockMethodDialog.setCanceledOnTouchOutside(false);
        unlockMethodDialog
                .setTitle(getResources().getString(R.string.continue_reading_str))
                .setMsg(getResources().getString(R.string.or_str))
                .setVisibilityUnlockMsg(true)
                .setUnlock_1000_insights(getResources().getString(R.string.unlock_1000_insights_str))
                .setBtnAText(getResources().getString(R.string.watch_an_ads_str))
                .setBtnBText(getResources().getString(R.string.premium_str))
                .setBtnA(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMethodDialog.dismiss();
                        try {
                            // Button A starts the rewarded ad with the loading dialog. If that
                            // call throws, the article detail opens with the current
                            // isRewardedVideoStarted value.
                            loadRewardedAd(TextAlbumListActivity.this, true, mArticleListItem);
                        } catch (Throwable e1) {
                            try {
                                ActivityOperateManager.getInstance().startArticleDetailActivity(TextAlbumListActivity.this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), isRewardedVideoStarted, true, 16);
                            } catch (Throwable e) {

                            }
                        }
                    }
                })
                .setBtnB(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMethodDialog.dismiss();
                        // Button B opens the pay screen for this article, the same call
                        // watchAdsOrPay makes when the ads-unlock feature is off.
                        try {
                            //跳转至支付页面
                            ActivityOperateManager.getInstance().startPaiGooglePayActivity2(TextAlbumListActivity.this, 4, mArticleListItem.getArticleId(), -1);
                        } catch (Throwable e) {

                        }
                    }
                })
                .setClosure(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMethodDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 检测用户的订阅状态
     */
    public void checkUserSubStatus() throws Throwable {
        //判断支付链接是否正常
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            // Queries only when the billing client is ready; otherwise it logs, and no retry is
            // scheduled here. The query asks for subscription purchases and answers on a billing
            // callback.
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // An OK result with purchases is handled here. Only acknowledged
                            // purchases add a token, so the list passed to getUserData can be
                            // empty. Response codes other than OK do nothing.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                                Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                                try {
                                    List<String> purchaseTokens = new ArrayList<>();
                                    for (Purchase purchase : list) {
                                        Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.getOrderId());
                                        if (purchase.isAcknowledged()) {
                                            String orderId = purchase.getOrderId();//订单号
                                            String purchaseToken = purchase.getPurchaseToken();//购买token
                                            String originalJson = purchase.getOriginalJson();
                                            String productId = "";
                                            // productId is read from the purchase's JSON only for
                                            // logging, and a parse error leaves it empty.
                                            if (ValueUtils.isStrNotEmpty(originalJson)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(originalJson);
                                                    if (ValueUtils.isNotEmpty(jsonObject)) {
                                                        productId = jsonObject.optString("productId");
                                                    }
                                                } catch (JSONException e) {

                                                }
                                            }
                                            Timber.d(" orderId " + orderId);
                                            Timber.d(" productId " + productId);
                                            purchaseTokens.add(purchaseToken);
                                        }
                                    }
                                    getUserData(purchaseTokens);
                                } catch (Throwable e) {

                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                                // An OK result with no purchases is logged as an event. Code 1 on
                                // mHandler then posts the article status event and calls
                                // updateVipData(false).
                                Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                                Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", TextAlbumListActivity.class.getName(), 1, "检测用户订阅商品失败");
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }
            );
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }


    /**
     * Mobile 获取用户数据接口
     */
    public void getUserData(List<String> purchaseTokens) throws Throwable {
        // Sends the tokens to the server. On both success and failure, the loading dialog is
        // closed first.
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    UserDataApi.Bean data = result.getResponse();
                    if (ValueUtils.isNotEmpty(data)) {
                        int isFeeUser = data.getIsFeeUser();//	是否为订阅用户
                        //	开始时间 单位秒
                        long subscriptionStartTime = data.getSubscriptionStartTime();
                        //	结束时间 单位秒
                        long subscriptionExpiryTime = data.getSubscriptionExpiryTime();
                        //订阅状态
                        String subscriptionState = data.getSubscriptionState();

                        Timber.d("isFeeUser " + isFeeUser);
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                        Timber.d("subscriptionState " + subscriptionState);

                        // The server values are in seconds, and updateSubscriptionState converts
                        // them to milliseconds.
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                    }
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    // On failure, the locally stored subscription flag decides whether the tapped
                    // article is unlocked and opened.
                    updateVipData(Pai.getApplication().isEffectiveSubscription());
                } catch (Throwable e1) {

                }
            }
        }, purchaseTokens);
    }


    /**
     * 更新VIP数据
     *
     * @param b
     * @throws Throwable
     */
    private void updateVipData(boolean b) throws Throwable {
        // Only true has an effect, and only after an article has been tapped: the article is
        // marked unlocked by id and opened with the unlocked flag. Because only onItemClick sets
        // mArticleListItem, the startup check opens nothing before a tap.
        if (b) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + b);
            if (ValueUtils.isNotEmpty(mArticleListItem)) {
                Pai.getApplication().addArticleUnlocked(mArticleListItem.getArticleId());
                try {
                    //跳转至文章详情页面
                    ActivityOperateManager.getInstance().startArticleDetailActivity(TextAlbumListActivity.this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), true, true, 16);
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * 更新订阅状态
     *
     * @param subscriptionState
     * @param isFeeUser
     * @param subscriptionExpiryTime
     * @param subscriptionStartTime
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        // Converts seconds to milliseconds, so 90 seconds is stored as 90000.
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);//过期时间（订阅过期或者取消订阅之后）
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);//订阅开始时间（订阅过期或者取消订阅之后）
        // Maps each state to the unsubscribe flag. In grace period and canceled set it true;
        // active, paused, on hold and expired set it false; unspecified and pending leave it
        // unchanged. subscriptionState must be non-null, since equals is called on it.
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
            Pai.getApplication().setGooglePayUnsubscribe(false);//退订谷歌支付
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);//退订谷歌支付
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);//退订谷歌支付
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);//退订谷歌支付
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);//退订谷歌支付
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);//退订谷歌支付
        }
        // effectiveSubscription stays true only when isFeeUser is 0, and any other value makes it
        // false. A value of 1 also sets the unsubscribe flag to false, overriding the state branch
        // above.
        boolean effectiveSubscription = true;
        if (isFeeUser != 0) {
            if (isFeeUser == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);//退订谷歌支付
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // Stores the result, then posts the article status event so observers redraw lock states.
        // This screen is one of them, through initLiveEventBus, and the post happens before the
        // tapped article may be opened.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);//用户是否为订阅用户
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());//订阅用户 强制转换所有文章 解锁状态
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable e) {

        }
    }

    /**
     * Both observers are tied to this activity's lifecycle and end in updateArticleStatus, which
     * rebinds the current rows so their lock states redraw.
     */
    private void initLiveEventBus() {
        //更新文章数据
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS, UpdateArticleStatusEvent.class).observe(this,
                new Observer<UpdateArticleStatusEvent>() {
                    @Override
                    public void onChanged(UpdateArticleStatusEvent courseRecordEvent) {
                        if (ValueUtils.isNotEmpty(courseRecordEvent)) {
                            getUpdateArticleStatusEvent(courseRecordEvent);
                        }

                    }
                });
        //用户状态
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this,
                new Observer<UpdateVipInfoEvent>() {
                    @Override
                    public void onChanged(UpdateVipInfoEvent courseRecordEvent) {
                        if (ValueUtils.isNotEmpty(courseRecordEvent)) {
                            getUpdateVipInfoEvent(courseRecordEvent);
                        }

                    }
                });
    }

    /**
     * 更新用户VIP状态信号
     *
     * @param updateVipInfoEvent
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        // The VIP-info and article-status events both lead to updateArticleStatus, and errors from
        // it are dropped.
        try {
            updateArticleStatus();
        } catch (Throwable e) {

        }
    }

    /**
     * 更新文章列表
     */
    private void updateArticleStatus() throws Throwable {
        Timber.d("updateArticleStatus 刷新文章列表");
        // Skipped when no rows are held. The list itself is not fetched again.
        if (ValueUtils.isListNotEmpty(articleList)) {
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新文章解锁状态信号
     *
     * @param event
     */
    private void getUpdateArticleStatusEvent(UpdateArticleStatusEvent event) {
        Timber.d("getUpdateArticleStatusEvent 更新文章状态");
        try {
            updateArticleStatus();
        } catch (Throwable e) {

        }
    }

    /**
     * Created at field initialization on the main thread, so it uses the main looper. Because
     * dispatchMessage is overridden, only the what codes below are acted on and a Runnable posted
     * here would not run. Every step is wrapped, so a failure drops only that message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Sent by checkUserSubStatus when the billing query returns no subscriptions.
                    case 1://检测用户订阅商品为空
                    {
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        updateVipData(false);
                    }
                    break;

                    case 10://激励视频加载超时
                    {
                        // Acts only if no fill arrived before the timeout. The rewarded manager is
                        // put back into preloading mode, this activity's listener is detached, and
                        // the notice replaces the loading dialog.
                        if (!isLoadSuccessRewardedAd) {
                            isShowRewardedAd = false;
                            try {
                                AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                            } catch (Throwable e) {

                            }
                            try {
                                AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                            } catch (Throwable e) {

                            }
                            hideLoading(false, null);
                            showAdsFlag();
                        }
                    }
                    break;

                    case 20://专题列表
                    {
                        try {
                            iv_cover_picture.setVisibility(View.VISIBLE);
                            // Without a cover URL, the placeholder is drawn at alpha 135 of 255,
                            // about 53 percent opaque. With a URL, the image is fully opaque and
                            // loaded by Glide.
                            if (ValueUtils.isStrNotEmpty(coverPicture)) {
                                iv_cover_picture.setImageAlpha(255);
                                GlideApp.with(TextAlbumListActivity.this).load(coverPicture).into(iv_cover_picture);
                            } else {
                                iv_cover_picture.setImageAlpha(135);
                            }
                        } catch (Throwable e) {
                            try {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            } catch (Throwable e1) {

                            }
                        }
                    }
                    break;

                    case 21://专题标题
                    {
                        try {
                            // Shows cached data right away: the recommended list under the expert
                            // advice key, or the category page under its id. Each cached entry is
                            // a first page saved by an earlier successful page-1 request.
                            if (categoryId == -1 && ValueUtils.isStrNotEmpty(date)) {
                                ll_title.setVisibility(View.GONE);
                                rl_title.setVisibility(View.GONE);
                                ll_recommend_article_title.setVisibility(View.VISIBLE);
                                ll_not_data.setVisibility(View.GONE);
                                ArticleListInfo articleListInfo = Pai.getApplication().getArticleList(Constants.SP_EXPERT_ADVICE);//缓存专家推荐列表文章接口数据
                                if (ValueUtils.isNotEmpty(articleListInfo)) {
                                    try {
                                        setRecommendArticle(articleListInfo);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            } else {
                                ArticleListInfo articleListInfo = Pai.getApplication().getArticleList(categoryId + "");//缓存文章列表接口数据
                                if (ValueUtils.isNotEmpty(articleListInfo)) {
                                    try {
                                        setDate(articleListInfo);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            try {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            } catch (Throwable e1) {

                            }
                        }
                    }
                    break;

                    case 22://自动刷新列表
                    {
                        // Triggers the refresh listener, which clears the rows drawn by code 21
                        // and fetches page 1.
                        mRefreshLayout.autoRefresh();
                    }
                    break;

                    case 23://进入播放页面
                    {
                        // Preloads an interstitial only for non-subscribers, and only when
                        // isBackShowAdsByArticleClassificationId returns true for categoryId.
                        if (!Pai.getApplication().isEffectiveSubscription() && Pai.getApplication().isBackShowAdsByArticleClassificationId(categoryId)) {
                            Timber.e("进入播放页面，预加载插页");
                            Pai.getApplication().preloadingInterstitialAd(TextAlbumListActivity.this.getClass().getName());
                        }
                    }
                    break;

                    case 24://检测用户订阅状态
                    {
                        try {
                            // Runs last, after the cached render and the refresh have been queued.
                            checkUserSubStatus();
                        } catch (Throwable e) {
                            try {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            } catch (Throwable e1) {

                            }
                        }
                    }
                    break;
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * 判定插页广告是否达标，进行页面关闭
     */
    Handler handler = new Handler() {
        // Uses handleMessage, so unlike mHandler it runs posted Runnables normally. Both codes end
        // by finishing the activity.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    //控制插页广告时长
                    case 10: {
                        // When checkLinkAdShowSuccess is false, the interstitial manager returns
                        // to preloading, its listener is detached and the loading dialog is
                        // closed.
                        if (!checkLinkAdShowSuccess) {
                            try {
                                AdManager.getInstance().getInterstitialAdManager().setmIsPreloading(true);
                            } catch (Throwable e) {

                            }
                            try {
                                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
                            } catch (Throwable e) {

                            }
                            //准备开始结束该页面
                            hideLoading(false, null);
                        }
                        // Finishes whether or not the reset above ran.
                        finish();
                    }
                    break;
                    // Detaches the interstitial listener and closes the page without the
                    // preloading reset that code 10 performs.
                    case 12: {
                        try {
                            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
                        } catch (Throwable e) {
                        }
                        finish();
                    }
                    break;
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * 加载插页广告成功之后进入播放广告
     */
    public void showInterstitial(Activity context) throws Throwable {
        // Shows the interstitial only when the manager exists, and clears isShowInterstitialAd
        // whether or not it was shown.
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(context);
        }
        isShowInterstitialAd = false;
    }
}
