/*
 * Lists the articles in the user's read history and opens the matching article detail screen when
 * one is tapped. initView binds the views and calls initEvent to attach the title-bar, add-record
 * and list-item listeners. initData then builds the adapter over articleList and fills it from the
 * application's ReadHistory. initData needs grid_view from initView, so initView must run first.
 * articleList is one list shared by the adapter and the click handler, and the whetherEvaluate
 * flag set while filling it later decides, in exitAppDialog, whether a rating event is posted
 * before the screen closes.
 */
package dalnolor.ovulationtracker.periods.ui.activity.finds;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppRatingEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.ReadHistory;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.adapter.ReadHistoryListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class ReadHistoryListActivity extends AppActivity {

    private ListViewInScrollView grid_view;
    /**
     * Holds the dialog created by the latest showLoading call; hideLoading only acts on this
     * instance.
     */
    private LoadingAdsDialog loadingAdsDialog;
    public boolean isShowRewardedAd = true;
    private boolean isRewardedVideoStarted = false;
    /**
     * The same list object is given to the adapter, so click positions in the list view index
     * straight into it.
     */
    private List<ArticleListItem> articleList = new ArrayList<>();
    private ReadHistoryListAdapter articleListAdapter;
    private LinearLayout ll_not_data;
    private LinearLayout ll_recommend_article_title;
    private TextView tv_add_record;
    private NestedScrollView nsv_data;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_history_list;
    }

    @Override
    protected void initView() {
        grid_view = (ListViewInScrollView) findViewById(R.id.grid_view);
        ll_not_data = (LinearLayout) findViewById(R.id.ll_not_data);
        ll_recommend_article_title = (LinearLayout) findViewById(R.id.ll_recommend_article_title);
        tv_add_record = (TextView) findViewById(R.id.tv_add_record);
        initEvent();
    }

    private void initEvent() {
        // Both the title-bar back arrow and the hardware back key end in exitAppDialog, so the two
        // exits behave alike.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                Timber.d("关闭");
                OnTitleBarListener.super.onLeftClick(titleBar);
                exitAppDialog();
            }
        });
        tv_add_record.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Resets the reminder record key to an empty string before switching tabs.
                Pai.getApplication().setReminderRecordKey("");
                // The tab event is posted before finish(), so any observer of this channel
                // receives it as this screen closes.
                LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1,2,3));
                finish();

            }
        });
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty-list guard means a click that arrives before the list is filled does
                // nothing.
                if (ValueUtils.isListNotEmpty(articleList)) {
                    ArticleListItem article = articleList.get(position);
                    if (ValueUtils.isNotEmpty(article)) {

                        // Each step below has its own try block, so a failure while recording
                        // history does not block navigation, and a failed navigation does not
                        // block the click report.
                        try{
                            Pai.getApplication().addReadHistory(article);
                        }catch(Throwable e){
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        Integer isFreeToRead = article.getIsFreeToRead();
                        boolean isPay = Pai.getApplication().isArticleUnlockedByKey(article.getArticleId());

                        //如果有会员权限直接去详情页面
                        if (Pai.getApplication().isEffectiveSubscription()) {
                            try{
                                ActivityOperateManager.getInstance().startArticleDetailActivity(ReadHistoryListActivity.this, article.getTitle(), article.getArticleId(), false, true, 14);
                            }catch(Throwable e){
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } else {
                            //不是会员。不是免费文章， 并且未解锁该文章
                            if (isFreeToRead == 2 && !isPay) {
                                watchAdsOrPay(article);
                            } else {
                                try{
                                    //免费阅读 或者已经解锁 ---- 进入详情页面
                                    ActivityOperateManager.getInstance().startArticleDetailActivity(ReadHistoryListActivity.this, article.getTitle(), article.getArticleId(), false, true, 14);
                                }catch (Throwable e){
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }

                        // The click report is posted for every tapped article, whichever branch
                        // above was taken.
                        try{
                            int articleId = article.getArticleId();
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,articleId,0));
                        }catch (Throwable e){
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                }
            }
        });
    }

    /**
     * Differs from the normal launch only in passing true instead of false as the fourth argument
     * to startArticleDetailActivity; the title, id and the other arguments are the same.
     */
    private void watchAdsOrPay(ArticleListItem article) {
        try{
            ActivityOperateManager.getInstance().startArticleDetailActivity(ReadHistoryListActivity.this, article.getTitle(), article.getArticleId(), true, true, 14);
        }catch(Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);
        getTitleBar().setTitle(getString(R.string.read_history_str));
        // The adapter keeps articleList itself, so later addAll calls on that list reach it once
        // notifyDataSetChanged runs.
        articleListAdapter = new ReadHistoryListAdapter(this, articleList, R.layout.layout_article_list_item);
        grid_view.setAdapter(articleListAdapter);


        try {
            updateReadHistoryList();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try{
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // The interstitial is only requested for non-subscribers, and only when isShowAppAds
        // allows the interstitial ad type.
        if (!Pai.getApplication().isEffectiveSubscription()){
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)){
                Pai.getApplication().loadInterstitialAdSynchronization(1, ReadHistoryListActivity.this);
            }


        }

    }

    /**
     * Fills the list from stored history and shows the empty view when there is nothing to
     * display; callers must handle the declared Throwable.
     */
    private void updateReadHistoryList() throws Throwable {

        // The recommended-title row is made visible first, so it shows even when the empty view
        // ends up shown.
        ll_recommend_article_title.setVisibility(View.VISIBLE);
        ReadHistory readHistory = Pai.getApplication().getReadHistory();
        // A null history and a history with no articles both lead to the same empty view, and the
        // adapter is left untouched.
        if (ValueUtils.isNotEmpty(readHistory)) {
            if (ValueUtils.isListNotEmpty(readHistory.getArticles())) {
                updateRecommendArticleAdapter(readHistory);
            } else {
                ll_not_data.setVisibility(View.VISIBLE);
            }
        } else {
            ll_not_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the history's articles to the shared list and refreshes the adapter; each call adds
     * to what is already there, so calling it twice repeats entries.
     */
    private void updateRecommendArticleAdapter(ReadHistory readHistory) {
        if (articleList != null) {
            // articleList starts out as an empty ArrayList, so this append branch is the one taken
            // after construction.
            articleList.addAll(readHistory.getArticles());
        } else {
            articleList = readHistory.getArticles();
        }
        try {
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // The evaluate flag follows the list: true when it has articles, false when empty, and
        // exitAppDialog reads it on exit.
        if (ValueUtils.isListEmpty(articleList)){
            ll_not_data.setVisibility(View.VISIBLE);
            Pai.getApplication().setWhetherEvaluate(false);

        }else{
            ll_not_data.setVisibility(View.GONE);
            Pai.getApplication().setWhetherEvaluate(true);
        }

        try{
            nsv_data.smoothScrollTo(0, 2);
            nsv_data.setFocusable(false);
        }catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * A new dialog is created on every call, and the field is pointed at it; an empty or null
     * message falls back to the loading_ads_str text.
     */
    public void showLoading(Activity context, String message) {
        try {
            this.loadingAdsDialog = new LoadingAdsDialog(context);
            if (ValueUtils.isStrNotEmpty(message)) {
                this.loadingAdsDialog.setText(message);
            } else {
                this.loadingAdsDialog.setText(context.getString(R.string.loading_ads_str));
            }
            this.loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Consuming the back key keeps the loading dialog open until hideLoading
                    // closes it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true; // 拦截返回键，加载中不关闭对话框
                    }
                    return false; // 默认返回 false
                }
            });
            this.loadingAdsDialog.show();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Does nothing unless the current dialog exists and is showing. With a listener, closing is
     * left to dismissDialog(isDismiss); without one, the listener is cleared and the timer
     * cancelled before a plain dismiss, so no callback fires afterward.
     */
    public void hideLoading(boolean isDismiss, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            if (this.loadingAdsDialog != null && this.loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    this.loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    this.loadingAdsDialog.dismissDialog(isDismiss);
                } else {
                    this.loadingAdsDialog.setLoadingDialogListener(null);
                    this.loadingAdsDialog.cancelTimer();
                    this.loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕捉返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true stops the default back handling, so the activity closes only through
            // exitAppDialog.
            exitAppDialog();
            return true;
        }
        // 继续执行父类的其他点击事件
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts a rating event only when the period map has at least one entry and the evaluate flag
     * is true, and then always finishes.
     */
    private void exitAppDialog() {
        boolean whetherEvaluate = Pai.getApplication().isWhetherEvaluate();
        Map<String, PeriodObject> periodObject = Pai.getApplication().getPeriodObjectMap();
        if (ValueUtils.isNotEmpty(periodObject)&&periodObject.size()>0&&whetherEvaluate){
            LiveEventBus.get(Constants.SP_APP_RATING_EVENT).post(new AppRatingEvent(1));
        }
        finish();
    }
    private BaseMsgDialog baseMsgDialogAds;
    public void showAdsFlag() throws Throwable {
        // One dialog instance is created lazily and reused across calls; its texts and listeners
        // are set again each time.
        if (baseMsgDialogAds == null) baseMsgDialogAds = new BaseMsgDialog(this);
        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str))
                .setVisibilityForRight(true)
                .setVisibilityForLift(false)
                .setVisibilityLogo(true)
                .setMsgText(getString(R.string.watch_the_full_ad_msg_str))
                .setRightBtnText(getResources().getString(R.string.i_see_str));

        //左边按钮的事件
        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseMsgDialogAds.dismiss();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseMsgDialogAds.dismiss();
            }
        });

        // Showing only when not already visible keeps repeated calls from stacking the same
        // dialog.
        if (!baseMsgDialogAds.isShowing()) {
            baseMsgDialogAds.setCancelable(true);
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            baseMsgDialogAds.show();
        }
    }


}
