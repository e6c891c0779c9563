/*
 * Shows a paged list of articles for one article id passed in the intent, first from a copy cached
 * in the application object and then from the server, and routes taps on locked articles to a
 * rewarded ad or a purchase page. Pull-to-refresh and load-more both call getArticleListByTag,
 * whose success path feeds setDate, which posts title, page-count and adapter updates to the
 * looper. A locked tap goes through watchAdsOrPay; the ad path runs loadRewardedAd, where ad
 * callbacks, a timeout message on mHandler and three boolean flags decide whether the article gets
 * unlocked. On entry the billing client is queried, the server confirms subscription state, and
 * LiveEventBus events make the list redraw its rows.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.auth.FirebaseAuth;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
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
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.adapter.RecommendedArticleListAdapter;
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
 * The activity is its own item-click listener for the list; initData uses mRefreshLayout and
 * nsv_data, which initView looks up, so initView has to run first.
 */
public class RecommendedArticleListActivity extends AppActivity implements AdapterView.OnItemClickListener {
    private TextView tv_description;
    private TextView tv_name;
    private RefreshLayout mRefreshLayout;
    /**
     * Source code from the intent extra "fromCode" (-1 when absent), passed through to click
     * reports and the purchase page.
     */
    private int fromCode;
    private FirebaseAuth mAuth;
    private RecommendedArticleListAdapter articleListAdapter;
    /**
     * Backing list shared by reference with the adapter; refresh clears it and each successful
     * page appends to it.
     */
    private List<ArticleListItem> articleList = new ArrayList<>();
    /**
     * True while the last user action was a refresh, false after a load-more;
     * updateListViewIsRefresh reads it to choose which finish call ends the spinner.
     */
    private boolean listViewIsRefresh = true;
    /**
     * One-based number of the page most recently requested.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Last total item count the server reported; updatePage overwrites it.
     */
    private int total = 10;
    /**
     * Page count derived in updatePage; stays 1 until a total larger than pageSize arrives.
     */
    private int totalPageNum = 1;
    private ListViewInScrollView grid_view;
    private LinearLayout ll_title;
    private LinearLayout ll_recommend_article_title;
    private LinearLayout ll_not_data;
    private NestedScrollView nsv_data;
    private TextView tv_add_record;
    /**
     * Set only by onUserEarnedReward and read by closeAd to choose between unlocking the article
     * and showing the "watch the full ad" dialog; most other ad callbacks clear it.
     */
    private boolean isRewardedVideoStarted = false;
    /**
     * Id from the intent (-1 if missing); sent as a request parameter and, as a string, used as
     * the cache key for page one.
     */
    private int articleId;
    /**
     * Last tapped row; updateVipData opens this item once a paid subscription is confirmed.
     */
    private ArticleListItem mArticleListItem;
    private UnlockMethodDialog.Builder unlockMethodDialog;
    private BaseMsgDialog baseMsgDialogAds, baseMsgDialog;
    private LoadingAdsDialog loadingAdsDialog;
    /**
     * Whether the next ad fill should be shown at once; cleared after the first show, on errors
     * and when the timeout gives up, so a late fill is not shown.
     */
    public boolean isShowRewardedAd = true;
    /**
     * Set when a fill was shown; the pending timeout message 10 checks it and does nothing once it
     * is true.
     */
    public boolean isLoadSuccessRewardedAd = false;
    /**
     * A Handler built with no Looper argument is bound to the looper of the thread that creates
     * the activity, so messages sent from billing or ad callbacks run there; every failure inside
     * is swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                int code = msg.what;
                switch (code) {
                    // Message 1 comes from checkUserSubStatus when the subscription query returns
                    // no purchases; it makes every observer of the article-status event, this
                    // screen included, redraw its list.
                    case 1:
                        // 通知刷新文章列表
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        updateVipData(false);
                        break;
                    // Message 10 is the ad-load timeout, queued by loadRewardedAd after
                    // adsLoadTime seconds and by showAdMobError after 2 seconds.
                    case 10:
                        // Nothing happens if an ad already filled and was shown by then.
                        if (!isLoadSuccessRewardedAd) {
                            isShowRewardedAd = false;
                            // Passes true to setmIsPreloading and detaches this screen's listener,
                            // so a fill arriving after the timeout no longer reaches these
                            // callbacks.
                            try {
                                AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                            } catch (Throwable throwable) {
                            }
                            try {
                                AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                            } catch (Throwable throwable) {
                            }
                            // Closes the loader without a callback, then asks the user to watch
                            // the full ad.
                            hideLoading(false, null);
                            showAdsFlag();
                        }
                        break;
                }
            } catch (Throwable throwable) {
            }
        }
    };
    private String date;
    /**
     * Title from the intent; it replaces the title bar text once the header scrolls out of view.
     */
    private String title;
    private String tag;

    @Override
    protected void initView() {
        // Observers are registered before the views exist; their handlers check the list is
        // non-empty first, and the list starts empty, so an early event never reaches the adapter
        // before initEvent creates it.
        initLiveEventBus();
        grid_view = (ListViewInScrollView) findViewById(R.id.grid_view);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_recommend_article_title = (LinearLayout) findViewById(R.id.ll_recommend_article_title);
        tv_add_record = (TextView) findViewById(R.id.tv_add_record);
        ll_not_data = (LinearLayout) findViewById(R.id.ll_not_data);
        nsv_data = findViewById(R.id.nsv_data);
        // initEvent uses every view found above, so it has to come last.
        initEvent();
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);
        // Missing extras fall back to -1 for the ints and null for the strings.
        articleId = getIntent().getIntExtra("articleId", -1);
        fromCode = getIntent().getIntExtra("fromCode", -1);
        date = getIntent().getStringExtra("date");
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        getTitleBar().setTitle(getString(R.string.professional_advice_tailored));
        // The billing query is asynchronous; its result arrives later through mHandler or
        // getUserData and may open the last tapped article.
        try {
            // 检测用户的订阅状态
            checkUserSubStatus();
        } catch (Throwable throwable) {
        }
        try {
            // getArticleListByTag caches page one of this id in the application object; showing it
            // first gives content before the network reply.
            ArticleListInfo articleListInfo = Pai.getApplication().getArticleList("" + articleId);
            if (ValueUtils.isNotEmpty(articleListInfo)) {
                setDate(articleListInfo);
            }
        } catch (Throwable throwable) {
        }
        // autoRefresh fires the refresh listener set in initEvent, which clears the cached rows
        // and reloads page one.
        mRefreshLayout.autoRefresh();
        try {
            // The same two calls run again after each adapter update in updateAdapter; a failure
            // here is only logged.
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // 免费用户进入页面时展示插页广告
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            // The interstitial is requested only when both the subscription check and this ad-type
            // switch allow it.
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                //展示插页广告
                Pai.getApplication().loadInterstitialAdSynchronization(1, RecommendedArticleListActivity.this);
            }
        }
    }

    private void initEvent() {
        try {
            // The adapter gets the same list object, so later addAll and clear calls on
            // articleList change what it shows once notifyDataSetChanged runs.
            articleListAdapter = new RecommendedArticleListAdapter(this, articleList, R.layout.layout_recommended_article_list_item);
            grid_view.setAdapter(articleListAdapter);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
        }
        // With auto load more on, reaching the bottom triggers loadMore without a pull gesture.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setOnLoadMoreListener(this::loadMore);
        grid_view.setOnItemClickListener(this);
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clears the reminder key, posts a tab event and closes this screen; the
                    // TabPageEvent arguments are passed as they stand.
                    Pai.getApplication().setReminderRecordKey("");
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 2, 3));
                    finish();
                } catch (Throwable throwable) {
                }
            }
        });
        // Runs on every scroll of the outer NestedScrollView; getLocalVisibleRect returns false
        // once ll_title is fully off screen, and then the intent title replaces the title bar
        // text. Scrolling back only logs, so the bar keeps the intent title from then on.
        nsv_data.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                try {
                    if (ll_title != null) {
                        Rect bound = new Rect();
                        boolean localVisibleRect = ll_title.getLocalVisibleRect(bound);
                        if (!localVisibleRect) {
                            Timber.d("onScrollChanged bu可见");
                            if (ValueUtils.isStrNotEmpty(title)) {
                                getTitleBar().setTitle(title);
                            }
                        } else {
                            Timber.d("onScrollChanged 可见");
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        });
    }

    private void loadMore(RefreshLayout refreshlayout) {
        // The flag is set first inside the 100 ms delayed task, so the completion of this request
        // calls finishLoadMore rather than finishRefresh.
        refreshlayout.getLayout().postDelayed(() -> {
            listViewIsRefresh = false;
            try {
                // Example: a total of 25 with pageSize 10 gives totalPageNum 3; from pageNum 1 the
                // next two calls fetch pages 2 and 3, and the third call, at pageNum 3, ends with
                // no more data. A pageNum above totalPageNum ends the same way.
                if (pageNum <= totalPageNum) {
                    if (pageNum == totalPageNum) {
                        refreshlayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageNum++;
                        getArticleListByTag(pageNum, pageSize, articleId);
                    }
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            } catch (Throwable throwable) {
            }
        }, 100);
    }

    private void refresh(RefreshLayout refreshlayout) {
        // Waits 500 ms, then queues the clear and starts page one; the clear is a separately
        // posted task, so it runs after this runnable returns, with the request already started.
        refreshlayout.getLayout().postDelayed(() -> {
            try {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Skipped when the list is already empty, avoiding a redundant redraw.
                            if (ValueUtils.isListNotEmpty(articleList)) {
                                articleList.clear();
                                articleListAdapter.setmDatas(articleList);
                                articleListAdapter.notifyDataSetChanged();
                            }
                        } catch (Throwable throwable) {
                        }
                    }
                });
                // Resetting pageNum to 1 also makes the reply overwrite the cache entry for this
                // id.
                listViewIsRefresh = true;
                pageNum = 1;
                getArticleListByTag(pageNum, pageSize, articleId);
            } catch (Throwable throwable) {
            }
        }, 500);
    }

    private void updateTitle(ArticleListInfo data) throws Throwable {
        // Hides the recommended-articles header and shows the category header, filling name and
        // description only when they are non-empty; an empty value leaves that view as it was.
        ll_recommend_article_title.setVisibility(View.GONE);
        String name = data.getName();
        String description = data.getDescription();
        if (ValueUtils.isStrNotEmpty(name)) {
            ll_title.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(name);
        }
        if (ValueUtils.isStrNotEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(description);
        }
    }

    private void updatePage(ArticleListInfo data) throws Throwable {
        // Unboxing a null total throws, which the caller's try swallows, leaving the page count
        // unchanged.
        Integer total = data.getTotal();
        this.total = total;
        // Ceiling division: 20 items give 2 pages, 21 give 3; a total of pageSize or less keeps
        // the previous totalPageNum.
        if (this.total > pageSize) {
            if (this.total % pageSize == 0) {
                totalPageNum = this.total / pageSize;
            } else {
                totalPageNum = this.total / pageSize + 1;
            }
        }
        Timber.e("getCategoryList  total" + this.total);
        Timber.e("getCategoryList  totalPageNum" + totalPageNum);
    }

    private void updateAdapter(ArticleListInfo data) throws Throwable {
        try {
            // Appends rather than replaces, so a refresh must clear the list first; if the list
            // were null, the response list itself would become the backing list.
            if (articleList != null) {
                articleList.addAll(data.getArticles());
            } else {
                articleList = data.getArticles();
            }
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
        }
        try {
            // Runs after every appended page, repeating the scroll and focus calls from initData.
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Called with true on every successful reply, even one with no body, and with false on
     * failure; the boolean tells the layout whether the action succeeded.
     */
    public void updateListViewIsRefresh(boolean isSucList) throws Throwable {
        if (listViewIsRefresh) {
            mRefreshLayout.finishRefresh(isSucList);
        } else {
            mRefreshLayout.finishLoadMore(isSucList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (ValueUtils.isListNotEmpty(articleList)) {
                // position indexes articleList directly, which matches the rows because the
                // adapter is handed this same list.
                mArticleListItem = articleList.get(position);
                if (ValueUtils.isNotEmpty(mArticleListItem)) {
                    try {
                        // Every tap is added to read history, whether the article is locked or
                        // not.
                        Pai.getApplication().addReadHistory(mArticleListItem);
                    } catch (Throwable throwable) {
                    }
                    // Subscribers always open the article; otherwise only an item whose
                    // isFreeToRead is 2 and that is not already unlocked goes to the ad-or-pay
                    // path. For a non-subscriber, a null isFreeToRead throws on unboxing and the
                    // outer catch then drops the click report too.
                    Integer isFreeToRead = mArticleListItem.getIsFreeToRead();
                    // 通过key文章是否解锁
                    boolean unlockedArticle = Pai.getApplication().isArticleUnlockedByKey(mArticleListItem.getArticleId());
                    if (Pai.getApplication().isEffectiveSubscription()) {
                        try {
                            // The trailing false, true, 15 are passed as they stand; closeAd and
                            // updateVipData pass true for the first flag instead.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(this, mArticleListItem.getTitle(), mArticleListItem.getArticleId()
                                    , false, true, 15);
                        } catch (Throwable throwable) {
                        }
                    } else if (isFreeToRead == 2 && !unlockedArticle) {
                        watchAdsOrPay(mArticleListItem);
                    } else {
                        try {
                            ActivityOperateManager.getInstance().startArticleDetailActivity(this, mArticleListItem.getTitle(), mArticleListItem.getArticleId()
                                    , false, true, 15);
                        } catch (Throwable throwable) {
                        }
                    }
                    // The click report is posted for every tapped item, whichever path it took,
                    // with fromCode as its source.
                    int articleId = mArticleListItem.getArticleId();
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, fromCode));
                }
            }
        } catch (Throwable throwable) {
        }
    }

    private void watchAdsOrPay(ArticleListItem item) throws Throwable {
        // An app-wide switch decides: with ad unlocking on, the user picks in the unlock dialog;
        // otherwise the purchase page opens directly with -1 as its last argument.
        boolean hasAdsUnlockFeatures = Pai.getApplication().getAdsUnlockFeatures();
        if (hasAdsUnlockFeatures) {// 已激活广告解锁功能，解锁弹框
            showUnlockMethodDialog(item);
        } else {// 没有激活广告解锁功能，跳转内购页
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, fromCode, item.getArticleId(), -1);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Loads a rewarded ad and shows it if it fills in time; the article is unlocked only if the
     * reward callback fired before the ad closed. fetchAdSuccess shows the ad, onUserEarnedReward
     * sets isRewardedVideoStarted, and closeAd reads it to either unlock and open articleListItem
     * or show the "watch the full ad" dialog. A fill slower than adsLoadTime seconds is cut off by
     * message 10.
     */
    private void loadRewardedAd(Activity context, boolean isShowLoading, ArticleListItem articleListItem) throws Throwable {
        // The flags are reset first so the results of a previous request do not carry over.
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        // 请求广告事件
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", RecommendedArticleListActivity.class.getName(), 1, "用户请求激励视频");
        //显示加载的Dialog
        if (isShowLoading) {
            //启动延迟Handler，
            mHandler.sendEmptyMessageDelayed(10,
                    (1000 * Pai.getApplication().adsLoadTime));
            showLoading(context, context.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            // 填充广告
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String adPosId, boolean isLoadSucc, boolean isPreloading, String tranId) {
                    // Any fill, fresh or already cached, closes the loader first.
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    // 填充广告事件
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", RecommendedArticleListActivity.class.getName(), 1, "激励视频填充成功");
                    // Only the first fill after a request is shown: the flag is cleared right
                    // after, and the timeout or an error clears it too.
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", RecommendedArticleListActivity.class.getName(), 1, "激励视频用户尝试展示");
                        // The activity passed in is the context used to show the ad.
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(context);
                        isShowRewardedAd = false;
                    }
                    if (isLoadSucc) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + RecommendedArticleListActivity.this.getClass().getName());
                    } else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + RecommendedArticleListActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String adPosId, String error, boolean isPreloading, String tranId) {
                    // No loader is closed here; the pending timeout later hides it and shows the
                    // "watch the full ad" dialog, since no fill succeeded.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    // 填充广告事件
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", RecommendedArticleListActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String adPosId, boolean isPreloading, String tranId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", RecommendedArticleListActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }

                @Override
                public void onAdClicked(String adPosId, boolean isPreloading, String tranId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", RecommendedArticleListActivity.class.getName(), 1, "激励视频-用户点击广告");
                }

                @Override
                public void showAdMobError(String adPosId, boolean isPreloading, String tranId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", RecommendedArticleListActivity.class.getName(), 1, "激励视频展示失败");
                    // Queues the timeout again for 2 s; it acts only if isLoadSuccessRewardedAd is
                    // still false.
                    mHandler.sendEmptyMessageDelayed(10, (1000 * 2));
                }

                @Override
                public void closeAd(String adPosId, boolean isPreloading, String tranId) {
                    // 加载动画隐藏
                    hideLoading(false, null);
                    // 关闭广告事件
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", RecommendedArticleListActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // True only if onUserEarnedReward ran since the last reset; the unlock is
                    // stored before the detail page opens.
                    if (isRewardedVideoStarted) {
                        // 关闭奖励的广告视频
                        //1:存入 文章已经查看列表
                        Pai.getApplication().addArticleUnlocked(articleListItem.getArticleId());
                        //跳转文章详详情页面
                        try {
                            // isRewardedVideoStarted is true on this branch, so the detail page
                            // receives true.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(RecommendedArticleListActivity.this, articleListItem.getTitle(), articleListItem.getArticleId()
                                    , isRewardedVideoStarted, true, 15);
                        } catch (Throwable throwable) {
                        }
                    } else {
                        try {
                            // 未看完广告，提示观看完整广告
                            showAdsFlag();
                        } catch (Throwable throwable) {
                        }
                    }
                    try {
                        // Posts a preloading event for the next ad; the argument 2 is passed as it
                        // stands.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(RecommendedArticleListActivity.this.getClass().getName(), 2));
                    } catch (Throwable throwable) {
                    }
                    // Reset so a later close without a new reward does not unlock again.
                    isRewardedVideoStarted = false;
                }

                @Override
                public void onRewardedVideoStarted(String adPosId, boolean isPreloading, String tranId) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String adPosId, boolean isPreloading, String tranId) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adPosId, String error, boolean isPreloading, String tranId) {
                    // The only place that sets the reward flag that closeAd acts on.
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", RecommendedArticleListActivity.class.getName(), 1, "激励视频-用户获取奖励");
                }

                @Override
                public void onPaidEvent(String adPosName, String adPosId, Bundle adValue, boolean isPreloading, String tranId) {
                    // Clears both flags, as the show and click callbacks do.
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                }
            });
            // The load starts only after the listener is set, so the first fill reaches it;
            // PriceType.H and 2 are passed as they stand.
            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable throwable) {
            // A failure while setting the listener or loading lands here: both flags are cleared
            // and the loader is dismissed through its callback path, which logs the exception when
            // the dialog finishes.
            isRewardedVideoStarted = false;
            isShowRewardedAd = false;
            hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                @Override
                public void finishDownTimerDismissDialog() {
                    Timber.d("Throwable " + ExceptionTool.getExceptionDetail(throwable));
                }
            });
        }
    }

    // 显示加载的Dialog
    public void showLoading(Activity mActivity, String text) {
        try {
            // A new dialog is built on every call and replaces the field, so hideLoading only
            // reaches the latest one.
            loadingAdsDialog = new LoadingAdsDialog(mActivity);
            if (ValueUtils.isStrNotEmpty(text)) {
                loadingAdsDialog.setText(text);
            } else {
                loadingAdsDialog.setText(mActivity.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Consuming the back key keeps the user on the loader until an ad callback or
                    // the timeout closes it; other keys return false and behave normally.
                    if (i == KeyEvent.KEYCODE_BACK) {
                        //监听返回键，不让用户关闭dialog，所以return true
                        return true;
                    }
                    return false;
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable throwable) {
        }
    }

    // 隐藏加载的Dialog
    public void hideLoading(boolean isFinishedAd, LoadingAdsDialog.LoadingDialogListener listener) {
        try {
            // Does nothing unless a dialog exists and is showing, so the repeated calls from
            // several ad callbacks have no effect after the first.
            if (loadingAdsDialog != null) {
                if (loadingAdsDialog.isShowing()) {
                    // With a listener, the dialog's own dismissDialog closes it and calls back;
                    // without one, the listener is cleared and the timer stopped before dismiss,
                    // so no stale callback fires.
                    if (listener != null) {
                        // 带回调关闭dialog
                        loadingAdsDialog.setLoadingDialogListener(listener);
                        loadingAdsDialog.dismissDialog(isFinishedAd);
                    } else {
                        // 关闭dialog
                        loadingAdsDialog.setLoadingDialogListener(null);
                        //移除定时器
                        loadingAdsDialog.cancelTimer();
                        //关闭弹窗
                        loadingAdsDialog.dismiss();
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Reuses one dialog instance; texts and handlers are set again on each call, and it is shown
     * only if not already visible, so the timeout and closeAd paths cannot stack two copies.
     */
    public void showAdsFlag() throws Throwable {
        if (null == baseMsgDialogAds) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }
        baseMsgDialogAds
                // 标题（非必需项）
                .setTitleText(getResources().getString(R.string.watch_the_full_ad_str))
                // 是否显示标题右侧图像
                .setVisibilityForRight(true)
                // 是否显示标题左侧图像
                .setVisibilityForLift(false)
                // 是否显示Logo
                .setVisibilityLogo(true)
                // 提示文本信息
                .setMsgText(getString(R.string.watch_the_full_ad_msg_str))
                // 确定按钮
                .setRightBtnText(getResources().getString(R.string.i_see_str));
        // 取消按钮回调接口
        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only dismiss the dialog.
                baseMsgDialogAds.dismiss();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {// 确定按钮回调接口
            @Override
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        // 显示主弹窗
        if (!baseMsgDialogAds.isShowing()) {
            // 设置点击返回键BaseMsgDialog消失
            baseMsgDialogAds.setCancelable(true);
            // 设置触摸弹窗外消失
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            // 显示
            baseMsgDialogAds.show();
        }
    }

    // 展示底部弹框
    public void showUnlockMethodDialog(ArticleListItem articleListItem) {
        // The builder is created once and reused, with handlers rebound on every call so they
        // capture the item tapped this time.
        if (ValueUtils.isEmpty(unlockMethodDialog)) {
            unlockMethodDialog = new UnlockMethodDialog.Builder(this);
        }
        // Back and outside touches are disabled, so the dialog closes only through its three
        // buttons.
        unlockMethodDialog.setCancelable(false);
        unlockMethodDialog.setCanceledOnTouchOutside(false);
        unlockMethodDialog
                // 标题（非必须项）
                .setTitle(getResources().getString(R.string.continue_reading_str))
                // 提示文字（非必须项）
                .setMsg(getResources().getString(R.string.or_str))
                // 可以展示解锁更多提示信息
                .setVisibilityUnlockMsg(true)
                // 展示更多解锁信息（可选）
                .setUnlock_1000_insights(getResources().getString(R.string.unlock_1000_insights_str))
                // 观看广告（可选）
                .setBtnAText(getResources().getString(R.string.watch_an_ads_str))
                // 升级会员（非必须项）
                .setBtnBText(getResources().getString(R.string.premium_str))
                //  btnA按钮，观看广告
                .setBtnA(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMethodDialog.dismiss();
                        // If starting the ad load throws, the article opens anyway; loadRewardedAd
                        // resets isRewardedVideoStarted to false before anything that can throw,
                        // so the detail page gets false.
                        try {
                            // 加载广告资源
                            loadRewardedAd(RecommendedArticleListActivity.this, true, articleListItem);
                        } catch (Throwable throwable) {
                            try {
                                ActivityOperateManager.getInstance().startArticleDetailActivity(RecommendedArticleListActivity.this, articleListItem.getTitle(), articleListItem.getArticleId()
                                        , isRewardedVideoStarted, true, 15);
                            } catch (Throwable throwable1) {
                            }
                        }
                    }
                })
                //  btnB按钮，升级会员
                .setBtnB(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMethodDialog.dismiss();
                        try {
                            //跳转内购页
                            ActivityOperateManager.getInstance().startPaiGooglePayActivity2(RecommendedArticleListActivity.this, fromCode, articleListItem.getArticleId(), -1);
                        } catch (Throwable throwable) {
                        }

                    }
                })
                // 关闭按钮 × 号
                .setClosure(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMethodDialog.dismiss();
                    }
                })
                // 展示话术
                .show();
    }

    // 更新VIP用户数据
    private void updateVipData(boolean called) throws Throwable {
        // Called with the effective-subscription result from updateSubscriptionState and from
        // getUserData's failure path, and with false from message 1; only true acts, opening the
        // last tapped article as unlocked. A null mArticleListItem, as when nothing was tapped
        // yet, skips the navigation.
        if (called) {// 付费会员用户可以查看到完整的文章
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + called);
            if (ValueUtils.isNotEmpty(mArticleListItem)) {
                // 1:存入 文章已经查看列表
                Pai.getApplication().addArticleUnlocked(mArticleListItem.getArticleId());
                //跳转文章详详情页面
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(RecommendedArticleListActivity.this, mArticleListItem.getTitle(), mArticleListItem.getArticleId()
                            , true, true, 15);
                } catch (Throwable throwable) {
                }
            }
        }
    }


    private void initLiveEventBus() {
        //通知更新文章解锁状态
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS, UpdateArticleStatusEvent.class).observe(this, new Observer<UpdateArticleStatusEvent>() {
            @Override
            public void onChanged(UpdateArticleStatusEvent updateArticleStatusEvent) {
                if (ValueUtils.isNotEmpty(updateArticleStatusEvent)) {
                    getUpdateArticleStatusEvent(updateArticleStatusEvent);
                }
            }
        });
        //通知更新会员信息
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this, new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                if (ValueUtils.isNotEmpty(updateVipInfoEvent)) {
                    getUpdateVipInfoEvent(updateVipInfoEvent);
                }
            }
        });
    }

    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {
        try {
            // 更新文章解锁状态
            updateArticleStatus();
        } catch (Throwable throwable) {
        }
    }

    private void updateArticleStatus() throws Throwable {
        Timber.d("updateArticleStatus 刷新文章列表");
        // Redraws the rows from the same list so the adapter can reflect a changed unlock or
        // subscription state; an empty list skips it, which also covers events that arrive before
        // the first page.
        if (ValueUtils.isListNotEmpty(articleList)) {
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        }
    }

    private void getUpdateArticleStatusEvent(UpdateArticleStatusEvent updateArticleStatusEvent) {
        Timber.d("getUpdateArticleStatusEvent 更新文章状态");
        // 更新文章状态
        try {
            updateArticleStatus();
        } catch (Throwable throwable) {
        }
    }

    /**
     * 查询已购买的订阅商品，检测用户的订阅状态
     */
    public void checkUserSubStatus() throws Throwable {
        // When the billing client is not ready, only a log line is written and no state changes.
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            //获取订阅类型的购买记录
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build()
                    , new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // Response code 0 is the billing library's OK code. Three outcomes are
                            // handled: OK with purchases sends their tokens to the server, OK with
                            // none fires an analytics event and message 1, and any other code is
                            // ignored.
                            if (billingResult.getResponseCode() == 0
                                    && ValueUtils.isListNotEmpty(list)) {
                                Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                                try {
                                    List<String> purchaseTokens = new ArrayList<>();
                                    for (Purchase purchase : list) {
                                        // Only acknowledged purchases contribute tokens; if none
                                        // are acknowledged, getUserData still runs with an empty
                                        // list.
                                        if (purchase.isAcknowledged()) {
                                            String orderId = purchase.getOrderId();
                                            String purchaseToken = purchase.getPurchaseToken();
                                            String originalJson = purchase.getOriginalJson();
                                            String productId = "";
                                            // The product id is parsed only for logging; a parse
                                            // error leaves it empty.
                                            if (ValueUtils.isStrNotEmpty(originalJson)) {
                                                try {
                                                    JSONObject jo = new JSONObject(originalJson);
                                                    if (ValueUtils.isNotEmpty(jo) && ValueUtils.isNotEmpty(jo)) {
                                                        productId = jo.optString("productId");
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
                                } catch (Throwable throwable) {
                                }
                            } else if ((billingResult.getResponseCode() == 0
                                    && ValueUtils.isListEmpty(list))) {
                                Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                                // 填充事件-检测用户订阅商品失败
                                Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", RecommendedArticleListActivity.class.getName(), 1, "检测用户订阅商品失败");
                                // Hands off to mHandler, so the follow-up work runs on that
                                // handler's looper rather than in the billing callback.
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });

        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    // 获取用户信息
    public void getUserData(List<String> purchaseTokens) throws Throwable {
        // Both outcomes close any loader with isFinishedAd true and no listener, which takes the
        // plain dismiss path. A failure falls back to the stored subscription flag; a success
        // passes the server's fields to updateSubscriptionState.
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    updateVipData(Pai.getApplication().isEffectiveSubscription());
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> response) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(response)) {
                    if (ValueUtils.isNotEmpty(response.getResponse())) {
                        UserDataApi.Bean data = response.getResponse();
                        if (ValueUtils.isNotEmpty(data)) {
                            int isFeeUser = data.getIsFeeUser();
                            long subscriptionExpiryTime = data.getSubscriptionExpiryTime();
                            long subscriptionStartTime = data.getSubscriptionStartTime();
                            String subscriptionState = data.getSubscriptionState();
                            Timber.d("isFeeUser " + isFeeUser);
                            // Server times arrive in seconds and are multiplied by 1000L to give
                            // milliseconds for formatting.
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                            Timber.d("subscriptionState " + subscriptionState);
                            // 用户订阅状态
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }
                    }
                }
            }
        }, purchaseTokens);
    }

    /**
     * Stores the period bounds in milliseconds, sets the unsubscribe flag from the state string,
     * derives the effective subscription from isFeeUser, saves it, broadcasts an article-status
     * event and may open the last tapped article.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        // is_fee_user 是否付费用户1 表示免费用户 0表示付费用户
        boolean effectiveSubscription = false;
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000L);
        // Grace period and canceled set the unsubscribe flag true; active, paused, on hold and
        // expired set it false; unspecified, pending and any other string leave it unchanged.
        // subscriptionState must be non-null, since equals is called on it.
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {// 未指定订阅状态
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            // 订阅已创建，但在注册期间正在等待付款。
            // 在此状态下，所有商品都正在等待付款。
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            // 订阅处于有效状态。
            // - (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。
            // - (2) 如果订阅是预付费方案，至少有一项不会过期。
            Timber.d("updateSubscriptionState 订阅处于有效状态。" +
                    "- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。" +
                    "- (2) 如果订阅是预付费方案，至少有一项不会过期。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            // 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            // 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            // 订阅处于暂停状态（已暂停）。
            // 仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            // 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            // 订阅已过期。所有项的过期时间均为过去时间。
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // 0 means paid and 1 means free; 1 also forces the unsubscribe flag to false, overriding
        // the state branch, and any other value leaves effectiveSubscription false with the flag
        // as set above.
        if (isFeeUser == 0) {// 付费会员用户
            effectiveSubscription = true;
        } else if (isFeeUser == 1) {// 免费会员用户
            effectiveSubscription = false;
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // 标记用户是否拥有有效的订阅
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        // 通知刷新文章列表
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        try {
            // Only a paid result navigates; a free one does nothing in updateVipData.
            updateVipData(effectiveSubscription);
        } catch (Throwable throwable) {

        }

    }

    private void setRecommendArticle(ArticleListInfo data) throws Throwable {
        // Posts to the current thread's looper, so both updates happen after the current task; the
        // page count comes first, and each step has its own catch so one failure does not skip the
        // other.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    updatePage(data);
                } catch (Throwable throwable) {
                }
                try {
                    updateRecommendArticleAdapter(data);
                } catch (Throwable throwable) {
                }
            }
        });
    }

    private void updateRecommendArticleAdapter(ArticleListInfo data) throws Throwable {
        try {
            // Appends like updateAdapter, then switches to the recommended-articles header and
            // shows the empty view when nothing was loaded.
            if (articleList != null) {
                articleList.addAll(data.getArticles());
            } else {
                articleList = data.getArticles();
            }
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
        }
        try {
            updateNotDataView();
        } catch (Throwable throwable) {
        }
    }

    private void updateNotDataView() throws Throwable {
        // The category header is always hidden here; the empty-state view follows whether
        // articleList has any rows after the append.
        ll_title.setVisibility(View.GONE);
        ll_recommend_article_title.setVisibility(View.VISIBLE);
        if (ValueUtils.isListEmpty(articleList)) {
            ll_not_data.setVisibility(View.VISIBLE);
        } else {
            ll_not_data.setVisibility(View.GONE);
        }
    }

    /*
     * 更新标题、分页和文章列表数据
     * */
    private void setDate(ArticleListInfo data) {
        // Posting defers the three updates to a later turn of the current looper; each has its own
        // catch, so a bad title or total still lets the rows be added. It receives both the cached
        // data from initData and each server page.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateTitle(data);
                } catch (Throwable throwable) {
                }
                try {
                    updatePage(data);
                } catch (Throwable throwable) {
                }
                try {
                    updateAdapter(data);
                } catch (Throwable throwable) {
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so the callback checks the page number
     * that was requested; tag and articleId from the intent are sent along with page number and
     * size.
     */
    private void getArticleListByTag(int pageNum, int pageSize, int articleId) {
        EasyHttpApiManager.getInstance().getArticleListByTag(this, new HttpCallback<HttpResponse<ArticleListInfo>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getArticleListByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    updateListViewIsRefresh(false);
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getArticleListByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleListInfo> response) {
                Timber.d("getArticleListByTag  onSucceed");

                try {
                    if (ValueUtils.isNotEmpty(response)) {
                        if (ValueUtils.isNotEmpty(response.getResponse())) {
                            // Only page one is cached, under the id as a string, replacing the
                            // previous entry that initData reads on the next visit.
                            if (pageNum == 1) {
                                Pai.getApplication().setArticleList("" + articleId, response.getResponse());
                            }
                            // A reply with no body skips setDate but still ends the spinner as
                            // successful below.
                            setDate(response.getResponse());
                        }
                    }
                } catch (Throwable throwable) {
                }

                try {
                    updateListViewIsRefresh(true);
                } catch (Throwable throwable) {
                }
            }
        }, tag, articleId, pageNum, pageSize);
    }

    /**
     * Layout whose view ids initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommended_article_list;
    }
}
