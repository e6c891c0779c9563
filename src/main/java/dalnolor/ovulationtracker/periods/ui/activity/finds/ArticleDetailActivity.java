/*
 * Shows one article, fetched from the server by id, and decides how much of it the reader may see.
 * The content is split at a paid marker into a free part and a paid part, and rendered as HTML in
 * a WebView. The paid part is added once the article is unlocked by key, a rewarded ad pays out,
 * or a subscription is confirmed. That subscription state comes from a Google Play Billing
 * purchase query, a server lookup, and Firebase sign-in and account binding. Most cross-thread and
 * cross-callback updates go through mHandler as numbered messages: 1 full text, 2/3 title, 4 no
 * purchases, 5/6 read depth, 7 related list, 10 ad timeout. The reading action is posted on
 * LiveEventBus when the screen is left by the close icon, the title bar or the back key.
 */
package dalnolor.ovulationtracker.periods.ui.activity.finds;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDetail;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.ArticleDataReportApi;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.adapter.AlsoViewedArticleListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.UnlockMethodDialog;
import dalnolor.ovulationtracker.periods.ui.fragment.HomeFragment;
import dalnolor.ovulationtracker.periods.ui.view.LanguagesWebView;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends AppActivity implements AdapterView.OnItemClickListener {

    /**
     * Native ad host passed to isShowMyAds; it is made visible from the native ad listener's
     * fetchAdSuccess once an ad fills.
     */
    public FrameLayout adContainerView;//广告容器
    /**
     * Outer ad frame. updateAds makes it VISIBLE only for a non-subscriber reading a free article
     * and INVISIBLE otherwise, so its layout space is kept either way.
     */
    public FrameLayout cv_fl_ads;//广告布局
    /**
     * Placeholder shown while the native ad loads; fetchAdSuccess sets it to GONE.
     */
    public FrameLayout fl_df_ad_load_flag;//广告标识

    private AlsoViewedArticleListAdapter articleListAdapter;
    /**
     * Part of the content before the paid marker, or the whole content when no marker is found;
     * filled by setContent.
     */
    private String freeText = "";
    /**
     * Part of the content after the paid marker. It stays empty when there is no marker, so
     * freeText + paidText is then just the free text. Message 1 always renders this concatenation.
     */
    private String paidText = "";
    /**
     * Share of the whole content that is free, as a truncated integer percentage. For example, a
     * free part of 333 characters out of 1000 gives 0.333, which becomes 33. It keeps its previous
     * value when the free part is empty.
     */
    private int freeTextNum = 0;
    /**
     * Server flag for the current article. 1 means free to read: ads are shown, the unlock buttons
     * are hidden, and message 6 counts the read as finished. Any other value leaves the paid part
     * gated.
     */
    private int isFreeToRead;
    private AppCompatTextView tv_html_msg, tv_title;
    private LanguagesWebView webView;
    private ImageView iv_ic_close;
    private NestedScrollView nsv_data;
    private FrameLayout fl_data;
    private TextView tv_update_time, tv_read_for_free, tv_professional_advice;
    private LinearLayout ll_loading_data, ll_top_info, ll_article_btn, ll_article_watch_ads, ll_article_vip, ll_article_disclaimer;
    private String title;
    /**
     * Defaults to 0 when the extra is missing. initData then replaces it with the deep-link query
     * value when that value parses as an integer.
     */
    private int articleId;
    /**
     * Where the screen was opened from. 1 shows the close icon; the value is passed unchanged in
     * every reading-report event except the related-list click, which uses 10.
     */
    private int fromCode;
    /**
     * True only after onUserEarnedReward fires, or when the intent says the article was opened
     * after a reward. When true, setContent renders the full text and onPageFinished hides the
     * unlock buttons.
     */
    private boolean isRewardedVideoStarted = false;
    private boolean isSowExpertAdvice = true;
    /***判断广告是否加载成功显示**/
    public boolean isShowRewardedAd = true;
    /**
     * Set once a rewarded ad has filled while showing was still allowed. Message 10 does nothing
     * when it is true, which makes the always-scheduled timeout harmless after a fill.
     */
    public boolean isLoadSuccessRewardedAd = false;
    /***文章详情查看时长使用**/
    private String action = Constants.SP_ARTICLE_DATA_REPORT_PARTIAL_READ;
    private BaseMsgDialog baseMsgDialog;
    private BaseMsgDialog baseMsgDialogAds;
    /**
     * Builder kept across clicks, so listeners and texts are re-applied to the same dialog on each
     * use.
     */
    private UnlockMethodDialog.Builder unlockMethodDialog;
    /**
     * Replaced on every showLoading call, so hideLoading only dismisses the most recently shown
     * dialog.
     */
    private LoadingAdsDialog loadingAdsDialog;
    private FirebaseAuth mAuth;
    /***有帮助状态**/
    private String actionHelpful = Constants.SP_ARTICLE_DATA_REPORT_HELPFUL;
    /**
     * 1 when the user has marked this article helpful. It is seeded from the article detail and
     * flipped locally on each tap.
     */
    private int hasHelpfulRecord = 0;
    /**
     * Helpful count shown next to the icon. It is seeded from the server and adjusted locally by
     * the toggle, never below 0 on decrement.
     */
    private int helpfulNum = 0;
    private LinearLayout ll_helpful, ll_also_viewed_article;
    private ImageView iv_helpful;
    private TextView tv_helpful_num;
    private ListViewInScrollView grid_also_viewed_article;
    /**
     * Backing list for the related-articles adapter. It is replaced wholesale by
     * getAlsoViewedArticleList, and onItemClick indexes it by adapter position, so both must
     * always point to the same list.
     */
    private List<ArticleListItem> alsoViewedArticleList = new ArrayList<>();
    /**
     * Last tapped related article, kept so the unlock dialog and rewarded-ad callbacks act on that
     * item.
     */
    private ArticleListItem mArticleListItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initView() {
        // Observers are registered first, with this activity as lifecycle owner, so events posted
        // while the views are being found are still delivered once the activity is active.
        initLiveEventBus();
        cv_fl_ads = findViewById(R.id.cv_fl_ads);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        adContainerView = findViewById(R.id.fl_ad_banner);
        tv_title = findViewById(R.id.tv_title);
        iv_ic_close = findViewById(R.id.iv_ic_close);
        ll_article_watch_ads = findViewById(R.id.ll_article_watch_ads);
        ll_article_vip = findViewById(R.id.ll_article_vip);
        ll_article_btn = findViewById(R.id.ll_article_btn);
        webView = findViewById(R.id.web_view);
        tv_html_msg = findViewById(R.id.tv_html_msg);
        ll_loading_data = findViewById(R.id.ll_loading_data);
        nsv_data = findViewById(R.id.nsv_data);
        tv_update_time = findViewById(R.id.tv_update_time);
        tv_read_for_free = findViewById(R.id.tv_read_for_free);
        tv_professional_advice = findViewById(R.id.tv_professional_advice);
        ll_top_info = findViewById(R.id.ll_top_info);
        ll_article_disclaimer = findViewById(R.id.ll_article_disclaimer);
        fl_data = findViewById(R.id.fl_data);
        ll_helpful = findViewById(R.id.ll_helpful);
        iv_helpful = findViewById(R.id.iv_helpful);
        tv_helpful_num = findViewById(R.id.tv_helpful_num);
        grid_also_viewed_article = findViewById(R.id.grid_also_viewed_article);
        ll_also_viewed_article = findViewById(R.id.ll_also_viewed_article);
        // Listeners are wired only after every view field is assigned, because the handlers read
        // those fields directly.
        initEvent();
    }

    private void initEvent() {
        try {
            // Adapter starts on the still-empty list; updateAlsoViewedArticleListAdapter later
            // swaps in the server list through setmDatas.
            articleListAdapter = new AlsoViewedArticleListAdapter(this, alsoViewedArticleList, R.layout.layout_also_viewed_article_list_item);
            grid_also_viewed_article.setAdapter(articleListAdapter);
            articleListAdapter.notifyDataSetChanged();
            grid_also_viewed_article.setOnItemClickListener(this);
        } catch (Throwable e) {
        }

        // Close icon, shown only when fromCode is 1. It posts the current reading action with the
        // article id before finishing, the same as the title bar and the back key.
        iv_ic_close.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Timber.d("action" + action);
                    Timber.d("articleId" + articleId);
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(action, articleId, fromCode));
                    finish();
                } catch (Throwable e) {

                }
            }
        });

        ll_helpful.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                // Toggles the mark locally before the request. With count 5 and a record of 1 the
                // tap sends cancel-helpful and shows 4. With a record of 0 it sends helpful and
                // shows 6.
                if (hasHelpfulRecord == 1) {
                    actionHelpful = Constants.SP_ARTICLE_DATA_REPORT_CANCEL_HELPFUL;
                    if (helpfulNum > 0) {
                        helpfulNum--;
                    }
                    hasHelpfulRecord = 0;
                } else {
                    actionHelpful = Constants.SP_ARTICLE_DATA_REPORT_HELPFUL;
                    helpfulNum++;
                    hasHelpfulRecord = 1;
                }
                // The view is updated before the server call, and a failed request is only logged,
                // so the shown state is not rolled back.
                try {
                    updateHelpful();
                } catch (Throwable e) {
                }

                try {
                    articleHelpful(actionHelpful, articleId);
                } catch (Throwable e) {
                }
            }
        });


        // Title bar back arrow. It reports and finishes like the close icon, so the reading action
        // is posted however the user leaves.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                try {
                    Timber.d("action" + action);
                    Timber.d("articleId" + articleId);
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(action, articleId, fromCode));
                    finish();
                } catch (Throwable e) {

                }
            }

        });

        // Runs on every scroll change and sends messages each time. Hiding the top info box
        // switches the title to the professional advice text (2), and showing it clears the title
        // (3). The disclaimer at the bottom being on screen (6) is how a full read is detected.
        nsv_data.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect rect = new Rect();
                // getLocalVisibleRect returns false when the view is entirely clipped by the
                // scroll view, which is treated here as scrolled out of sight.
                boolean localVisibleRect = ll_top_info.getLocalVisibleRect(rect);
                if (!localVisibleRect) {
                    Timber.d("onScrollChanged 不可见");
                    mHandler.sendEmptyMessage(2);
                } else {
                    Timber.d("onScrollChanged 可见");
                    mHandler.sendEmptyMessage(3);
                }

                Rect rect1 = new Rect();
                boolean localVisibleRect1 = ll_article_disclaimer.getLocalVisibleRect(rect1);
                if (!localVisibleRect1) {
                    Timber.d("文章底部 不可见");
                    mHandler.sendEmptyMessage(5);
                } else {
                    Timber.d("文章底部 可见");
                    mHandler.sendEmptyMessage(6);
                }
            }
        });

        // Builds a fresh dialog on each tap, with only the right button visible, and dismisses it
        // from either button or an outside touch.
        tv_professional_advice.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    BaseMsgDialog baseMsgDialog = new BaseMsgDialog(ArticleDetailActivity.this);
                    baseMsgDialog.setTitleText(getString(R.string.pai_specialist_team_str)).setVisibilityForRight(true).setVisibilityForLift(false).setMsgText(getResources().getString(R.string.pai_specialist_team_msg_str)).setRightBtnText(getResources().getString(R.string.i_see_str));
                    baseMsgDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseMsgDialog.dismiss();
                        }
                    }).setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseMsgDialog.dismiss();
                        }
                    });
                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                } catch (Throwable e) {
                }
            }
        });
        // Passes a null item, which makes the rewarded-ad callbacks unlock the current articleId
        // instead of opening another article.
        ll_article_watch_ads.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    loadRewardedAd(ArticleDetailActivity.this, true, null);
                } catch (Throwable e) {
                }
            }
        });

        // Opens the purchase screen with source code 6 and this article's id; the remaining
        // argument is -1.
        ll_article_vip.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(ArticleDetailActivity.this, 6, articleId, -1);
                } catch (Throwable e) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Cleared first, then overwritten from the intent extra, so a reused activity never keeps
        // a stale reward flag when the extra is absent.
        isRewardedVideoStarted = false;
        getTitleBar().setLineVisible(false);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        isRewardedVideoStarted = intent.getBooleanExtra("isRewardedVideoStarted", false);
        isSowExpertAdvice = intent.getBooleanExtra("isSowExpertAdvice", true);
        articleId = intent.getIntExtra("articleId", 0);
        fromCode = intent.getIntExtra("fromCode", 0);
        try {
            if (fromCode == 1) {
                iv_ic_close.setVisibility(View.VISIBLE);
            } else {
                iv_ic_close.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
        }
        // Deep-link path. When the intent has a data URI, title is always replaced by its query
        // parameter, even with null, in which case the server title is used later. Without a URI,
        // getData returns null, the resulting exception is swallowed, and the extras stay in
        // force.
        try {
            Intent intent1 = getIntent();
            Uri data = intent1.getData();
            title = data.getQueryParameter("title");
            String articleId1 = data.getQueryParameter("articleId");

            if (ValueUtils.isStrNotEmpty(articleId1)) {
                // A non-numeric value throws NumberFormatException; it is caught and the articleId
                // from the extras is kept.
                articleId = Integer.valueOf(articleId1);
            }
            Timber.d("接收的到的参数：title=" + title + " articleId=" + articleId);
        } catch (Throwable e) {
        }

        if (ValueUtils.isStrNotEmpty(title)) {
            tv_title.setText(title);
        }

        if (isSowExpertAdvice) {
            ll_top_info.setVisibility(View.VISIBLE);
        } else {
            ll_top_info.setVisibility(View.GONE);
        }
        try {
            // The purchase query starts before the article loads. Its result reaches the content
            // later through message 1 or 4, independent of when the detail arrives.
            checkUserSubStatus();
        } catch (Throwable e) {
        }
        // The show report is posted right after the request is started, whether or not the detail
        // later loads.
        getArticleDetail(articleId);
        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_show, articleId, fromCode));

    }

    /**
     * Returns false only when the view's whole measured size is visible in global screen
     * coordinates. A view that is partly clipped, fully off screen or not attached gives true.
     */
    protected boolean isCover(View view) {
        Rect rect = new Rect();
        boolean isSucceed = view.getGlobalVisibleRect(rect);
        boolean result;
        if (isSucceed && rect.width() >= view.getMeasuredWidth() && rect.height() >= view.getMeasuredHeight()) {
            result = !isSucceed;
        } else {
            result = true;
        }
        return result;
    }


    /**
     * The content scroll view is hidden and the loader shown in onStart; onSucceed swaps them
     * back. onFail only logs.
     */
    private void getArticleDetail(int articleId) {
        EasyHttpApiManager.getInstance().getArticleDetail(this, new HttpCallback<HttpResponse<ArticleDetail>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("getArticleDetail %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getArticleDetail onStart");
                nsv_data.setVisibility(View.GONE);
                ll_loading_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucceed(HttpResponse<ArticleDetail> response) {
                Timber.d("getArticleDetail  onSucceed");
                nsv_data.setVisibility(View.VISIBLE);
                ll_loading_data.setVisibility(View.GONE);
                try {
                    if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                        ArticleDetail data = response.getResponse();
                        if (ValueUtils.isNotEmpty(data)) {
                            data.getUpdatedTimestamp();
                            String updatedAt = data.getUpdatedAt();
                            // These fields are assigned before the helper calls below because
                            // setContent, updateHelpful, updateAds and the WebView client all read
                            // them rather than taking them as arguments.
                            isFreeToRead = data.getIsFreeToRead();
                            String content = data.getContent();
                            hasHelpfulRecord = data.getHasHelpfulRecord();
                            helpfulNum = data.getHelpfulNum();

                            // Order matters: the buttons are hidden for free articles before
                            // setContent triggers the WebView load, whose onPageFinished then
                            // decides the buttons' final visibility.
                            updateArticleUpdateTime(updatedAt);
                            setIsFreeToRead(isFreeToRead);

                            setContent(content);
                            // The server title is used only when neither the extras nor the deep
                            // link supplied one.
                            if (ValueUtils.isStrEmpty(title)) {
                                tv_title.setText(data.getTitle());
                            }


                            try {
                                Timber.d("hasHelpfulRecord " + hasHelpfulRecord);
                                Timber.d("helpfulNum " + helpfulNum);
                                updateHelpful();
                            } catch (Throwable e) {

                            }

                            try {
                                // Related articles are requested only after a successful detail
                                // load, keyed by the same id.
                                getAlsoViewedArticleList(articleId);
                            } catch (Throwable e) {
                            }

                            // Runs last; anything it throws is swallowed by the surrounding catch,
                            // after the content has already been rendered.
                            updateAds();
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }, articleId);

    }




    /**
     * A native ad is shown only when there is no effective subscription and isFreeToRead is 1;
     * gated articles show no ad slot at all.
     */
    private void updateAds() throws Throwable {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();

        if (!effectiveSubscription && isFreeToRead == 1) {
            cv_fl_ads.setVisibility(View.VISIBLE);
            try {
                // Uses the cache key "entrance8" so the native ad manager stored under it is
                // reused on later visits; the last argument becomes the manager's load count.
                isShowMyAds("entrance8", Pai.getApplication().nativeAdIdMain, cv_fl_ads, fl_df_ad_load_flag, adContainerView, 1);
            } catch (Throwable e) {
                Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            cv_fl_ads.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the on or off icon from hasHelpfulRecord and prefixes the localized sentence with
     * the count, for example "6 " followed by the string.
     */
    private void updateHelpful() throws Throwable {

        if (hasHelpfulRecord == 1) {
            iv_helpful.setImageDrawable(getResources().getDrawable(R.mipmap.ic_helpful_on));
        } else {
            iv_helpful.setImageDrawable(getResources().getDrawable(R.mipmap.ic_helpful_off));
        }
        tv_helpful_num.setText(helpfulNum + " " + getString(R.string.person_found_this_helpful_str));
    }

    /**
     * Asks the application for a marker derived from the content and ARTICLE_PAID_SIGN. A
     * non-empty marker splits the content; String.split treats it as a regular expression, and
     * only the first two pieces are used, as free and paid. Without a marker, or when the split
     * yields one piece, everything is free text.
     */
    private void setContent(String content) {

        if (ValueUtils.isStrNotEmpty(content)) {
            int contentSize = content.length();
            String ttVideoItemId = Pai.getApplication().getTtVideoItemId(content, Constants.ARTICLE_PAID_SIGN);
            Timber.d("setContent ttVideoItemId" + ttVideoItemId);
            if (ValueUtils.isStrNotEmpty(ttVideoItemId)) {
                String[] split = content.split(ttVideoItemId);
                if (ValueUtils.isNotEmpty(split) && split.length > 1) {
                    freeText = split[0];
                    paidText = split[1];
                } else {
                    freeText = content;
                }
            } else {
                freeText = content;
            }
            try {
                int freeTextSize = 0;

                if (ValueUtils.isStrNotEmpty(freeText)) {
                    freeTextSize = freeText.length();
                    Timber.d("setContent freeTextSize " + freeTextSize);
                }


                if (ValueUtils.isStrNotEmpty(paidText)) {
                    int paidTextSize = paidText.length();
                    Timber.d("setContent paidTextSize " + paidTextSize);
                }

                // Percentage against the full content length, including the marker. For example,
                // 1000 characters with a 250-character free part gives 0.25 and freeTextNum 25.
                if (freeTextSize > 0) {
                    double num = freeTextSize / (contentSize * 1.0);
                    Timber.d("setContent num " + num);

                    freeTextNum = (int) (num * 100);
                    Timber.d("setContent freeTextNum " + freeTextNum);
                }

                // Above 10 percent, "=" in the localized template is replaced with the number, so
                // 25 yields the template with "25" in place of the sign.
                if (freeTextNum > 10) {
                    tv_read_for_free.setVisibility(View.VISIBLE);
                    String read_for_free_str = getResources().getString(R.string.read_for_free_str);
                    String replace = read_for_free_str.replace("=", "" + freeTextNum);

                    tv_read_for_free.setText(replace);
                } else {
                    tv_read_for_free.setVisibility(View.VISIBLE);
                }

            } catch (Throwable e) {

            }


            // Subscription is not checked here. Subscribers receive the full text later, when
            // updateVipData or a VIP event sends message 1, which re-renders freeText + paidText.
            if (Pai.getApplication().isArticleUnlockedByKey(articleId) || isRewardedVideoStarted) {

                try {
                    updateContent(freeText + paidText);
                } catch (Throwable e) {
                }
            } else {

                try {
                    updateContent(freeText);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Only ever hides the buttons; showing them is left to onPageFinished after the content loads.
     */
    private void setIsFreeToRead(int isFreeToRead) {
        if (isFreeToRead == 1) {
            ll_article_btn.setVisibility(View.GONE);
        }
    }

    /**
     * DateTool parses the server string. Calendar.MONTH is zero-based, so 1 is added and then
     * subtracted again to index the month-name array; for example, MONTH 2 gives month 3 and array
     * index 2. In the localized template, "|" becomes the month name, "@" the day and "%" the
     * year. A parse failure leaves the previous text.
     */
    private void updateArticleUpdateTime(String updatedAt) {
        try {
            Date date = DateTool.dateToWeek2(updatedAt);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            String[] home_english_monht_string_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String year_mont_day_str = getString(R.string.year_mont_day_str);
            String replace = year_mont_day_str.replace("|", "" + home_english_monht_string_array[month - 1]).replace("@", "" + day).replace("%", "" + year);

            tv_update_time.setText(replace);
        } catch (Throwable e) {
        }

    }

    /**
     * Same formatting as the string overload, but takes a timestamp in seconds, which is
     * multiplied by 1000 to get the milliseconds Date expects.
     */
    private void updateArticleUpdateTime(long updatedTimestamp) {
        try {
            Date date = new Date(updatedTimestamp * 1000L);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            String[] home_english_monht_string_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String year_mont_day_str = getString(R.string.year_mont_day_str);
            String replace = year_mont_day_str.replace("|", "" + home_english_monht_string_array[month - 1]).replace("@", "" + day).replace("%", "" + year);

            tv_update_time.setText(replace);
        } catch (Throwable e) {
        }

    }


    /**
     * Records the tap in read history, then routes it. Subscribers, and articles that are free or
     * already unlocked, open directly with source type 13. A gated article (isFreeToRead 2) that
     * is not unlocked goes to watchAdsOrPay. A click report with source 10 is posted in every
     * routed case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (ValueUtils.isListNotEmpty(alsoViewedArticleList)) {
                // The position comes from the adapter, so it is valid only while
                // alsoViewedArticleList is the same list the adapter holds.
                mArticleListItem = alsoViewedArticleList.get(position);

                if (ValueUtils.isNotEmpty(mArticleListItem)) {

                    try {
                        Pai.getApplication().addReadHistory(mArticleListItem);
                    } catch (Throwable e) {
                    }
                    // Boxed value. If the server omits it, the comparison below throws on
                    // unboxing, the outer catch swallows it, and neither navigation nor the click
                    // report happens.
                    Integer isFreeToRead = mArticleListItem.getIsFreeToRead();
                    boolean articleUnlockedByKey = Pai.getApplication().isArticleUnlockedByKey(mArticleListItem.getArticleId());
                    if (Pai.getApplication().isEffectiveSubscription()) {

                        try {
                            //"type":13//相关推荐 打开
                            ActivityOperateManager.getInstance().startArticleDetailActivity(this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), false, true, 13);
                        } catch (Throwable e) {
                        }

                    } else {

                        if (isFreeToRead == 2 && !articleUnlockedByKey) {
                            watchAdsOrPay(mArticleListItem);
                        } else {
                            try {
                                ActivityOperateManager.getInstance().startArticleDetailActivity(this, mArticleListItem.getTitle(), mArticleListItem.getArticleId(), false, true, 13);
                            } catch (Throwable e) {
                            }
                        }


                    }

                    int articleId = mArticleListItem.getArticleId();
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 10));
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Re-evaluates the unlock buttons after every page load, since the subscription, key unlock or
     * reward may have changed since the last render. Buttons show only for a gated article with
     * none of the three.
     */
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
            boolean articleUnlockedByKey = Pai.getApplication().isArticleUnlockedByKey(articleId);
            Timber.d("effectiveSubscription " + effectiveSubscription);
            if (!isRewardedVideoStarted) {
                if (isFreeToRead == 1) {
                    ll_article_btn.setVisibility(View.GONE);
                } else {
                    if (articleUnlockedByKey || effectiveSubscription) {
                        ll_article_btn.setVisibility(View.GONE);
                    } else {
                        ll_article_btn.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                ll_article_btn.setVisibility(View.GONE);
            }

            try {
                // When the scroll view is shorter than the content frame, message 6 is sent so the
                // read-completion action is decided without waiting for a scroll.
                int height2 = fl_data.getHeight();
                Timber.d("height2 " + height2);
                int height = nsv_data.getHeight();
                Timber.d("height " + height);
                if (height < height2) {
                    Timber.d("文章底部 可见");
                    mHandler.sendEmptyMessage(6);

                }

            } catch (Throwable e) {
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Follows every link inside this same WebView; returning true stops the default
            // handling.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Created by the activity's field initializer, so it runs on that thread's looper. It
     * overrides dispatchMessage, so only the what code matters, and only empty messages are ever
     * sent to it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Re-renders the full text. It is sent after an earned reward for the current
                // article, or when a subscription is confirmed.
                case 1:
                    try {
                        updateContent(freeText + paidText);
                    } catch (Throwable e) {
                    }
                    break;
                case 2://不可见
                    try {
                        getTitleBar().setTitle(getResources().getString(R.string.professional_advice));
                    } catch (Throwable e) {
                    }
                    break;
                case 3://可见
                    try {
                        getTitleBar().setTitle("");
                    } catch (Throwable e) {
                    }
                    break;

                // The purchase query succeeded with no purchases. It tells other screens to
                // refresh article status; updateVipData(false) changes nothing here.
                case 4:
                    LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                    try {
                        updateVipData(false);
                    } catch (Throwable e) {
                    }
                    break;

                case 5:
                    Timber.d("5阅读未完成");

                    break;

                // Decides the reported action each time the bottom is reached. It counts as
                // finished only when the whole text is available to the reader; otherwise it
                // counts as a partial read of the free part.
                case 6:
                    try {
                        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
                        boolean articleUnlockedByKey = Pai.getApplication().isArticleUnlockedByKey(articleId);

                        if (effectiveSubscription || articleUnlockedByKey || isRewardedVideoStarted || isFreeToRead == 1) {
                            Timber.d("6 阅读已完成 文章全部阅读");
                            action = Constants.SP_ARTICLE_DATA_REPORT_FINISH_READ;
                        } else {
                            Timber.d("6 阅读未完成 文章部分阅读");
                            action = Constants.SP_ARTICLE_DATA_REPORT_PARTIAL_READ;
                        }
                    } catch (Throwable e) {
                    }
                    break;

                case 7:
                    try {
                        updateAlsoViewedArticleListAdapter();
                    } catch (Throwable e) {
                    }
                    break;
                // Timeout set by loadRewardedAd, and resent 2 s after a show error. If nothing has
                // filled, further showing is blocked, the ad manager is put into preloading and
                // its listener dropped, the loading dialog is closed, and the full-ad notice is
                // shown.
                case 10:
                    //防止广告加载超时 拉取失败 无法在进入文章详情界面
                    try {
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
                    } catch (Throwable e) {
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes JavaScript dialogs to the default handling and ignores progress and title updates.
     */
    private class WebViewChromeClientDemo extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        public void onReceivedTitle(WebView view, String title) {

        }
    }

    /**
     * JavaScript is enabled and both clients are replaced on every call. The HTML is loaded with a
     * null base URL, so relative links in the content do not resolve against any site.
     */
    private void updateContent(String content) throws Throwable {
        //WebView加载网页方法
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //显示放大缩小controler
        webSettings.setBuiltInZoomControls(false);
        //是否支持缩放
        webSettings.setSupportZoom(false);
        //参与页面布局的算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //参数编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置是否使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClientDemo());
        webView.setWebChromeClient(new WebViewChromeClientDemo());
        //WebView加载数据类型:HTML
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }


    /**
     * Resets all three ad flags, then schedules the timeout before showing the loading dialog.
     * adsLoadTime is in seconds, so a value of 8 gives an 8000 ms delay. A null articleListItem
     * targets the current article; otherwise the reward unlocks and opens that item.
     */
    private void loadRewardedAd(Activity act, boolean isShowLoading, ArticleListItem articleListItem) throws Throwable {
        isRewardedVideoStarted = false;
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", ArticleDetailActivity.class.getName(), 1, "用户请求激励视频");
        if (isShowLoading) {
            //防止广告加载超时 拉取失败 无法在进入文章详情界面:超过预定 自动关闭
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);
            showLoading(act, act.getString(R.string.loading_ads_str));
        }
        Timber.e("wdd === loadRewardedAd 加载广告 ");

        try {
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {

                @Override
                public void fetchAdSuccess(String adKey, boolean isNewLoad, boolean isFilled, String adType) {
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", ArticleDetailActivity.class.getName(), 1, "激励视频填充成功");
                    // A fill after the timeout has fired is recorded but not shown, because
                    // message 10 has already cleared isShowRewardedAd.
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;

                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", ArticleDetailActivity.class.getName(), 1, "激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(act);
                        isShowRewardedAd = false;
                    }
                    if (isNewLoad) {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + ArticleDetailActivity.this.getClass().getName());
                    } else {
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + ArticleDetailActivity.this.getClass().getName());
                    }
                }

                // No retry is made here. The pending timeout message 10 then closes the loading
                // dialog and shows the full-ad notice.
                @Override
                public void fetchAdError(String adKey, String adType, boolean isNewLoad, String adType1) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", ArticleDetailActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String adKey, boolean ismNewLoad, String adType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", ArticleDetailActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }

                @Override
                public void onAdClicked(String adKey, boolean isNetWork, String adPlatformId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", ArticleDetailActivity.class.getName(), 1, "激励视频-用户点击广告");
                }

                @Override
                public void showAdMobError(String adKey, boolean isNetWork, String adPlatformId) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", ArticleDetailActivity.class.getName(), 1, "激励视频展示失败");
                    // A fill happened before this error, so isLoadSuccessRewardedAd is already
                    // true and this delayed message 10 finds nothing to do.
                    mHandler.sendEmptyMessageDelayed(10, 2000);


                }

                @Override
                public void closeAd(String adKey, boolean isVideoComplete, String adPlatformId) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", ArticleDetailActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // isRewardedVideoStarted is true only if onUserEarnedReward ran before
                    // closing. For a related item the article is unlocked and opened in a new
                    // detail screen flagged as rewarded. For the current article only the unlock
                    // is stored, since message 1 already showed the full text. Closing early shows
                    // the full-ad notice instead.
                    if (isRewardedVideoStarted) {
                        if (ValueUtils.isNotEmpty(articleListItem)) {
                            Pai.getApplication().addArticleUnlocked(articleListItem.getArticleId());
                            try {
                                ActivityOperateManager.getInstance().startArticleDetailActivity(ArticleDetailActivity.this, articleListItem.getTitle(), articleListItem.getArticleId(), isRewardedVideoStarted, true, 13);
                            } catch (Throwable e) {

                            }
                        } else {
                            Pai.getApplication().addArticleUnlocked(articleId);
                        }
                    } else {
                        try {
                            showAdsFlag();
                        } catch (Throwable e) {
                        }
                    }
                    // Cleared after use so a later close without a reward is not taken as
                    // rewarded; the preloading event with code 2 is posted on every close.
                    isRewardedVideoStarted = false;
                    try {
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(ArticleDetailActivity.this.getClass().getName(), 2));
                    } catch (Throwable e) {

                    }
                }

                @Override
                public void onRewardedVideoStarted(String adKey, boolean isNetWork, String adPlatformId) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String adKey, boolean isNetWork, String adPlatformId) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                // Grants the reward as soon as it is earned, before the ad closes. A related item
                // is stored as unlocked and the list refreshed through message 7. The current
                // article is re-rendered in full through message 1.
                @Override
                public void onUserEarnedReward(String adKey, String adPlatformId, boolean ismNewLoad, String adType) {
                    isRewardedVideoStarted = true;
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", ArticleDetailActivity.class.getName(), 1, "激励视频-用户获取奖励");

                    if (ValueUtils.isNotEmpty(articleListItem)) {
                        Pai.getApplication().addArticleUnlocked(articleListItem.getArticleId());
                        mHandler.sendEmptyMessage(7);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }

                }

                @Override
                public void onPaidEvent(String adKey, String adPlatformId, Bundle bundle, boolean ismNewLoad, String adType) {
                    isRewardedVideoStarted = false;
                    isShowRewardedAd = false;

                }


            });

            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable throwable) {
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


    /**
     * Creates a new dialog on every call, falling back to the ad-loading text when msg is empty.
     * The key listener consumes the back key, so the dialog cannot be dismissed with back and
     * closes only through hideLoading.
     */
    public void showLoading(Activity act, String msg) {

        try {
            loadingAdsDialog = new LoadingAdsDialog(act);

            if (ValueUtils.isStrNotEmpty(msg)) {
                loadingAdsDialog.setText(msg);
            } else {
                loadingAdsDialog.setText(act.getString(R.string.loading_ads_str));
            }

            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * 是否有动画效果
     */
    public void hideLoading(boolean isDelayed, LoadingAdsDialog.LoadingDialogListener listener) {
        // Acts only on a dialog that is showing. With a listener, the dialog's own dismissDialog
        // handles the delay and then calls it; without one, the timer is cancelled and the dialog
        // dismissed at once, ignoring isDelayed.
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (listener != null) {
                    loadingAdsDialog.setLoadingDialogListener(listener);
                    loadingAdsDialog.dismissDialog(isDelayed);
                } else {
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable e) {

        }

    }


    /**
     * The dialog is created once and reconfigured on every call, but shown only if it is not
     * already on screen, so repeated timeouts and early closes do not stack copies.
     */
    public void showAdsFlag() throws Throwable {
        if (baseMsgDialogAds == null) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }
        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str)).setVisibilityForRight(true).setVisibilityForLift(false).setVisibilityLogo(true).setMsgText(getString(R.string.watch_the_full_ad_msg_str)).setRightBtnText(getResources().getString(R.string.i_see_str));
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

        if (baseMsgDialogAds.isShowing()) {
            return;
        }
        baseMsgDialogAds.setCancelable(true);
        baseMsgDialogAds.setCanceledOnTouchOutside(true);
        baseMsgDialogAds.show();
    }

    //总线接收
    private void initLiveEventBus() {

        // Both observers are tied to this activity's lifecycle and stop with it. The foreground
        // event is received but currently handled by an empty method.
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent bean) {
                try {
                    getCurrentRunningForegroundEvent(bean);
                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });

        //google pay观察者
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(this, new Observer<UpdateVipInfoEvent>() {
            // Purchase updates from elsewhere reach this screen here. Only a now-effective
            // subscription has an effect: message 1, which reveals the full text.
            @Override
            public void onChanged(UpdateVipInfoEvent updateVipInfoEvent) {
                if (ValueUtils.isNotEmpty(updateVipInfoEvent)) {
                    getUpdateVipInfoEvent(updateVipInfoEvent);
                }
            }
        });

    }

    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent bean) {

    }

    /**
     * The event's fromCode is read but does not affect the outcome; only the application-wide
     * subscription flag does.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateVipInfoEvent) {

        updateVipInfoEvent.getFromCode();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {//刷新文章详情
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            mHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Assigns mAuth, which linkAccount needs later. It builds the Firebase UI sign-in flow with
     * Google and email providers, anonymous-user upgrade and the app's terms links, then launches
     * it through signInLauncher.
     */
    public void createSignInIntent() {
        // Choose authentication providers
        mAuth = FirebaseAuth.getInstance();

        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                .Builder(R.layout.your_custom_layout_xml)
                //set your own Google button id in your custom auth method picker layout
                .setGoogleButtonId(R.id.bar)
                //set your own email button id in your custom auth method picker layout
                .setEmailButtonId(R.id.foo)
                //set your own Terms of Service and Privacy Policy id in your custom auth method picker layout
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build()
        );

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)      // Set logo drawable //设置登录界面的Logo图
                .setTheme(R.style.GreenTheme)
                .build();

        signInLauncher.launch(signInIntent);
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state.
     */
    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(
                    new FirebaseAuthUIActivityResultContract(),
                    new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                        @Override
                        public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                            try {
                                onSignInResult(result);
                            } catch (Throwable e) {

                            }
                        }
                    }
            );

    /**
     * On success, builds a UserInfo from the identity-provider response and the Firebase user,
     * stores it, and binds it on the server. The failure branch handles only the case logged as
     * ANONYMOUS_UPGRADE_MERGE_CONFLICT.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse idpResponse = result.getIdpResponse();
        int resultCode = result.getResultCode();

        try {
            //登录成功
            if (resultCode == RESULT_OK) {
                Timber.d("onSignInResult");
                UserInfo userInfo = new UserInfo();
                userInfo.setDeviceId(Pai.getApplication().getDeviceIds());

                String type = "";
                if (ValueUtils.isNotEmpty(idpResponse)) {
                    AuthCredential credentialForLinking = idpResponse.getCredentialForLinking();

                    String email = idpResponse.getEmail();
                    String idpToken = idpResponse.getIdpToken();
                    String idpSecret = idpResponse.getIdpSecret();
                    String phoneNumber = idpResponse.getPhoneNumber();

                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email);
                    userInfo.setPhoneNumber(phoneNumber);

                    // An empty provider token is treated as email sign-in ("password"), anything
                    // else as Google. Both paths link the credential to the current user, so only
                    // the type reported to the server differs.
                    if (ValueUtils.isStrEmpty(idpToken)) {//邮箱登录
                        type = "password";
                        linkAccount(credentialForLinking);
                    } else {//google登录
                        type = "google";
                        linkAccount(credentialForLinking);
                    }

                    Timber.d("createSignInIntent  email1 " + email + " phoneNumber " + phoneNumber);

                }

                // The signed-in Firebase user supplies the profile fields. An unverified email is
                // recorded as 0 and triggers a verification mail; a verified one is recorded as 1.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                if (user != null) {
                    // Name, email address, and profile photo Url
                    String name = user.getDisplayName();
                    String email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();
                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();


                    // Check if user's email is verified
                    boolean emailVerified = user.isEmailVerified();
                    if (!emailVerified) {

                        userInfo.setEmailVerified(0);
                        //发送验证邮件
                        sendEmailVerificationWithContinueUrl();
                    } else {
                        userInfo.setEmailVerified(1);
                    }

                    // The user's ID, unique to the Firebase project. Do NOT use this value to
                    // authenticate with your backend server, if you have one. Use
                    // FirebaseUser.getIdToken() instead.
                    String uid = user.getUid();

                    // Only a non-null photo URI is converted to a string, so a user without a
                    // photo keeps whatever the field held.
                    if (ValueUtils.isNotEmpty(photoUrl)) {
                        userInfo.setPhotoUrl(photoUrl.toString());
                    }
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);
                    // Stored before userBind so the application holds the profile even if the
                    // server call fails.
                    Pai.getApplication().setUserInfo(userInfo);

                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid
                            + " providerId " + providerId
                            + " tenantId " + tenantId
                    );


                    //后台标记用户信息
                    userBind(userInfo, type);
                }


            } else if (idpResponse.getError().getErrorCode() == 5) {
                // Signs out first, then offers a dialog whose only button restarts the sign-in
                // flow.
                Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                signOut();

                if (baseMsgDialog == null) {
                    baseMsgDialog = new BaseMsgDialog(this);
                }
                baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str)).setVisibilityForRight(true).setVisibilityForLift(false).setMsgText(getResources().getString(R.string.sifn_out_sign_in)).setRightBtnText(getResources().getString(R.string.login_str));
                baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseMsgDialog.dismiss();
                        createSignInIntent();

                    }
                });

                baseMsgDialog.setCancelable(true);
                baseMsgDialog.setCanceledOnTouchOutside(true);
                baseMsgDialog.show();
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Skipped when mAuth was never set by createSignInIntent. A missing current user throws inside
     * the try and is ignored. Both outcomes reach updateUI, which ignores null.
     */
    private void linkAccount(AuthCredential credential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {

                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        Timber.d("linkAccount:success");
                                        FirebaseUser user = task.getResult().getUser();
                                        updateUI(user);
                                    } else {
                                        Timber.e("linkAccount:failure" + task.getException());
                                        updateUI(null);
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        });
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Copies the Firebase profile into the stored UserInfo only when one already exists; it never
     * creates a new one. An unverified email triggers another verification mail.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();

            // Name, email address, and profile photo Url
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();

            // Check if user's email is verified
            boolean emailVerified = user.isEmailVerified();
            if (!emailVerified) {
                //发送验证邮件
                sendEmailVerificationWithContinueUrl();
            }

            // The user's ID, unique to the Firebase project. Do NOT use this value to
            // authenticate with your backend server, if you have one. Use
            // FirebaseUser.getIdToken() instead.
            String uid = user.getUid();

            if (ValueUtils.isNotEmpty(userInfo)) {


                userInfo.setEmail(email);
                userInfo.setDisplayName(name);
                if (ValueUtils.isNotEmpty(photoUrl)) {
                    userInfo.setPhotoUrl(photoUrl.toString());
                }
                userInfo.setFirebaseUid(uid);

                Pai.getApplication().setUserInfo(userInfo);

                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
            }

        }
    }

    /**
     * The stored user is cleared when sign-out completes, whether or not the task succeeded.
     */
    public void signOut() throws Throwable {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }

    /**
     * Builds action-code settings carrying the user's uid in the continue URL and sends the
     * verification mail. The result is only logged; a null current user throws to the caller.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String uid = user.getUid();
        String url = "https://links.example/finishSignUp?uid=" + uid;
        Timber.d("sendEmailVerificationWithContinueUrl url " + url);
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        // URL you want to redirect back to. The domain for this
                        // URL must be whitelisted in the Firebase Console.
                        .setUrl(url)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName(
                                "dalnolor.ovulationtracker.periods",
                                false, /* installIfNotAvailable */
                                /* minimumVersion */ null)
                        .build();

        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl " + "Email sent.");
                            } else {
                                Timber.d("sendEmailVerificationWithContinueUrl " + " error." + task.getException().toString());
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
        auth.useAppLanguage();

    }

    /***Email binding**/
    private void userBind(UserInfo userInfo, String type) {
        // Opens the loading dialog, which closes on failure or when no token comes back. On
        // success with a token, the token is saved, a registration-token event is posted, and
        // checkUserSubStatus runs, whose server lookup closes the dialog.
        showLoading(this, getResources().getString(R.string.loading_data_str));
        EasyHttpApiManager.getInstance().userBind(this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(e));
                hideLoading(true, null);
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> response) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                    UserBindApi.Bean data = response.getResponse();
                    TokenBean token = data.getEncryptedData();

                    if (ValueUtils.isNotEmpty(token)) {

                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        String token1 = token.getToken();
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, token1);
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {
                        }
                    } else {
                        hideLoading(true, null);
                    }

                } else {
                    hideLoading(true, null);
                }
            }
        }, userInfo, type);
    }


    /**
     * 查询用户购买商品信息
     */
    public void checkUserSubStatus() throws Throwable {
        // Works only when the billing client is already connected; otherwise it just logs. A
        // successful query with purchases goes to getUserData. A successful query with none sends
        // message 4. Any other response code is ignored.
        boolean ready = GooglePayManger.getInstance().getBillingClient().isReady();

        if (ready) {
            //Query the list of purchases made by users (subscribed or purchased items)
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                    // The literal 0 here is compared as the billing result's response code on both
                    // branches.
                    if (billingResult.getResponseCode() == 0 && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("onQueryPurchasesResponse 商品查询成功 ");

                        try {
                            String orderId = "";
                            String originalJson = "";
                            String purchaseToken = "";
                            String productId = "";
                            List<String> purchaseTokens = new ArrayList<>();
                            for (Purchase purchase : list) {

                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());

                                boolean acknowledged = purchase.isAcknowledged();//是否确认交易
                                // The local subscription flag is set true as soon as any
                                // acknowledged purchase is seen. Only acknowledged purchases
                                // contribute tokens, so the server may receive an empty list.
                                if (acknowledged) {
                                    //如果有一个确认了 那就是确认了
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                    orderId = purchase.getOrderId();//得到已付款订阅的订单号
                                    purchaseToken = purchase.getPurchaseToken();//PurchaseToken 是 Google Play 发放给用户购物车中每件商品的唯一标识符
                                    originalJson = purchase.getOriginalJson();
                                    productId = "";

                                    if (ValueUtils.isStrNotEmpty(originalJson)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(originalJson);
                                            if (ValueUtils.isNotEmpty(jsonObject)) {
                                                // productId is parsed from the purchase JSON only
                                                // for logging; a malformed JSON leaves it empty.
                                                productId = jsonObject.optString("productId");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    Timber.d(" orderId " + orderId);
                                    Timber.d(" originalJson " + originalJson);
                                    Timber.d(" productId " + productId);
                                    Timber.d(" purchaseToken " + purchaseToken);
                                    purchaseTokens.add(purchaseToken);
                                }
                            }
                            getUserData(purchaseTokens);
                        } catch (Throwable e) {
                        }


                    } else if (billingResult.getResponseCode() == 0 && ValueUtils.isListEmpty(list)) {
                        Timber.e("onQueryPurchasesResponse 商品查询失败 ");
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", ArticleDetailActivity.class.getName(), 1, "检测用户订阅商品失败");

                        mHandler.sendEmptyMessage(4);
                    }

                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }

    /**
     * The server decides subscription status from the purchase tokens. On failure, the loading
     * dialog closes and the application's current subscription flag is reused to decide whether to
     * reveal the full text.
     */
    public void getUserData(List<String> purchaseTokens) throws Throwable {
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
                    updateVipData(effectiveSubscription);
                } catch (Throwable er) {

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
                if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                    UserDataApi.Bean data = response.getResponse();
                    if (ValueUtils.isNotEmpty(data)) {
                        int isFeeUser = data.getIsFeeUser();
                        long subscriptionExpiryTime = data.getSubscriptionExpiryTime();//订阅到期时间
                        long subscriptionStartTime = data.getSubscriptionStartTime();//订阅开始时间
                        String subscriptionState = data.getSubscriptionState();//订阅状态
                        /**SUBSCRIPTION_STATE_UNSPECIFIED
                         *        * 未指定订阅状态。
                         *        SUBSCRIPTION_STATE_PENDING
                         *        * 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。
                         *        SUBSCRIPTION_STATE_ACTIVE
                         *        * 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。
                         *        SUBSCRIPTION_STATE_PAUSED
                         *        * 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
                         *        SUBSCRIPTION_STATE_IN_GRACE_PERIOD
                         *        * 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
                         *        SUBSCRIPTION_STATE_ON_HOLD
                         *        * 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
                         *        SUBSCRIPTION_STATE_CANCELED
                         *        * 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
                         *        SUBSCRIPTION_STATE_EXPIRED
                         *        * 订阅已过期。所有项的过期时间均为过去时间。*/

                        Timber.d("isFeeUser " + isFeeUser);
                        // Server times are in seconds and are scaled to milliseconds before
                        // formatting; updateSubscriptionState scales them the same way before
                        // storing.
                        Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                        Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(1000L * subscriptionExpiryTime));
                        Timber.d("subscriptionState " + subscriptionState);

                        //更新用户订阅信息
                        updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);

                    }
                }

            }
        }, purchaseTokens);
    }

    /**
     * Stores both times in milliseconds, then sets the unsubscribe flag from the state. Grace
     * period and canceled set it true; active, paused, on hold and expired set it false;
     * unspecified, pending and unknown states leave it unchanged.
     */
    private void updateSubscriptionState(String state, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);
        if (state.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {//未指定订阅状态
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {//订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {//订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {//订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {//订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {//订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {//订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (state.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {//订阅已过期。所有项的过期时间均为过去时间。
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }

        // Effectiveness depends only on isFeeUser, not on the state string. For example, CANCELED
        // with isFeeUser 0 first sets unsubscribe true, then back to false, and ends effective. It
        // is then saved, broadcast and applied to the content.
        boolean effectiveSubscription = false;

        // isFeeUser 0 (paid) makes the subscription effective
        if (isFeeUser == 0) {
            Pai.getApplication().setGooglePayUnsubscribe(false);
            effectiveSubscription = true;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);


        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());

        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable e) {
        }
    }

    /**
     * Only a true value acts, by sending message 1; false never re-gates content already shown in
     * full.
     */
    private void updateVipData(boolean effectiveSubscription) throws Throwable {
        if (effectiveSubscription) {//刷新文章详情
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            mHandler.sendEmptyMessage(1);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after reporting and finishing, so super.onKeyDown is never reached for
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键

            try {
                Timber.d("action" + action);
                Timber.d("articleId" + articleId);
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(action, articleId, fromCode));
                finish();
            } catch (Throwable e) {

            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the toggle to the server; the success body is not used and failures are only logged.
     */
    private void articleHelpful(String action, int articleId) throws Throwable {
        EasyHttpApiManager.getInstance().articleHelpful(this, new HttpCallback<HttpResponse<ArticleDataReportApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("articleHelpful %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("articleHelpful onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleDataReportApi.Bean> response) {
                Timber.d("articleHelpful  onSucceed");
                if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                }
            }
        }, action, articleId);


    }

    /**
     * Replaces the list reference with the server's articles, then posts the adapter refresh as a
     * Runnable so it runs after this callback returns.
     */
    private void getAlsoViewedArticleList(int articleId) throws Throwable {
        EasyHttpApiManager.getInstance().getAlsoViewedArticleList(this, new HttpCallback<HttpResponse<ArticleListInfo>>(this) {

            @Override
            public void onFail(Exception e) {
                Timber.e("getAlsoViewedArticleList %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getAlsoViewedArticleList onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleListInfo> response) {
                Timber.d("getAlsoViewedArticleList  onSucceed");

                try {
                    if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                        ArticleListInfo data = response.getResponse();
                        //获取到数据 切换到主线程 更新UI
                        alsoViewedArticleList = data.getArticles();
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                //被处理，, 即在主线程中执行
                                try {
                                    updateAlsoViewedArticleListAdapter();
                                } catch (Throwable e) {
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                }
            }
        }, articleId);
    }

    /**
     * Gives the adapter the same list object that onItemClick indexes, then shows the section only
     * when it has items.
     */
    private void updateAlsoViewedArticleListAdapter() throws Throwable {

        articleListAdapter.setmDatas(alsoViewedArticleList);
        articleListAdapter.notifyDataSetChanged();
        if (ValueUtils.isListNotEmpty(alsoViewedArticleList)) {
            ll_also_viewed_article.setVisibility(View.VISIBLE);
        } else {
            ll_also_viewed_article.setVisibility(View.GONE);
        }
    }

    /**
     * When ad unlocking is enabled, the user chooses between an ad and premium; otherwise the
     * purchase screen opens directly with source code 10 and the item's id.
     */
    private void watchAdsOrPay(ArticleListItem articleListItem) throws Throwable {
        boolean adsUnlockFeatures = Pai.getApplication().getAdsUnlockFeatures();
        if (adsUnlockFeatures) {
            showUnlockMethodDialog(articleListItem);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 10, articleListItem.getArticleId(), -1);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * The dialog cannot be dismissed outside its buttons. Button A starts a rewarded ad for this
     * item, and if that throws, opens the article at once with the current reward flag. Button B
     * opens the purchase screen with code 10. The close control only dismisses.
     */
    public void showUnlockMethodDialog(ArticleListItem articleListItem) {
        if (ValueUtils.isEmpty(unlockMethodDialog)) {
            unlockMethodDialog = new UnlockMethodDialog.Builder(this);
        }
        unlockMethodDialog.setCancelable(false);
        unlockMethodDialog.setCanceledOnTouchOutside(false);
        unlockMethodDialog.setTitle(getResources().getString(R.string.continue_reading_str)).setMsg(getResources().getString(R.string.or_str)).setVisibilityUnlockMsg(true).setUnlock_1000_insights(getResources().getString(R.string.unlock_1000_insights_str)).setBtnAText(getResources().getString(R.string.watch_an_ads_str)).setBtnBText(getResources().getString(R.string.premium_str)).setBtnA(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockMethodDialog.dismiss();
                try {
                    loadRewardedAd(ArticleDetailActivity.this, true, articleListItem);
                } catch (Throwable e) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(ArticleDetailActivity.this, articleListItem.getTitle(), articleListItem.getArticleId(), isRewardedVideoStarted, true, 13);
                    } catch (Throwable ex) {

                    }
                }


            }
        }).setBtnB(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockMethodDialog.dismiss();
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(ArticleDetailActivity.this, 10, articleListItem.getArticleId(), -1);
                } catch (Throwable e) {

                }
            }
        }).setClosure(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockMethodDialog.dismiss();
            }
        }).show();
    }


    /**
     * 显示广告
     *
     * @param titleAdsIdList     广告唯一id
     * @param adIds              广告ids
     * @param fl_ads             广告布局
     * @param fl_df_ad_load_flag 广告标识
     * @param adContainerView    自定义承载容器
     */
    private void isShowMyAds(String titleAdsIdList, String[] adIds, FrameLayout fl_ads, FrameLayout fl_df_ad_load_flag, FrameLayout adContainerView, int n) throws Throwable {

        Date currentDate = new Date();
        long reqAdsTime = currentDate.getTime();
        Pai.getApplication().updateFirebaseEvent("banner_req", "banner_req", "用户请求原生 ", HomeFragment.class.getName(), 1, "用户请求原生");

        //对象可复用
        AppAdNativeAdManager appAdNativeAdManager = AdManager.getInstance().getNativeAdManagerByKek(titleAdsIdList);
        // Reuses the manager cached under the key, creating one if none exists, and stores it back
        // under the same key after loadAd, so later visits share it.
        if (ValueUtils.isEmpty(appAdNativeAdManager)) {
            appAdNativeAdManager = AdManager.getInstance().getNewNativeAdManager();
        }
        // Auto-refresh, preloading and native updates are turned off for this placement; n sets
        // how many ads to load.
        appAdNativeAdManager.setAutoReUpdate(false);
        appAdNativeAdManager.setmIsPreloading(false);
        appAdNativeAdManager.setUpDAteNativeAd(false);
        appAdNativeAdManager.setLoadAdsNum(n);
        // The old listener is cleared before the new one is set, so callbacks from a previous
        // screen's listener on the shared manager stop reaching that screen.
        appAdNativeAdManager.setAppNativeAdListener(null);
        appAdNativeAdManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {

            @Override
            public void fetchAdSuccess(String entrance, String adPlatformId, boolean isVideoComplete) {
                try {
                    if (ValueUtils.isNotEmpty(fl_ads)) {
                        fl_ads.setVisibility(View.VISIBLE);
                    }
                    if (ValueUtils.isNotEmpty(fl_df_ad_load_flag)) {
                        fl_df_ad_load_flag.setVisibility(View.GONE);
                    }
                    adContainerView.setVisibility(View.VISIBLE);

                } catch (Throwable e) {
                }
            }

            @Override
            public void fetchAdError(String adKey, String adType, String adType2) {
                try {
                    // Fill, show and show-failure analytics events are tagged with HomeFragment's
                    // class name, not this activity's.
                    Pai.getApplication().updateFirebaseEvent("banner_req_fail", "banner_req_fail", "banner填充失败", HomeFragment.class.getName(), 1, "banner填充失败");
                } catch (Throwable e) {
                }
            }

            @Override
            public void showAdMobSuccess(String adKey, String adType) {
                try {
                    Pai.getApplication().updateFirebaseEvent("banner_show_success", "banner_show_success", "banner展示成功", HomeFragment.class.getName(), 1, "banner展示成功");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showAdMobError(String adKey, String adType) {
                try {
                    Pai.getApplication().updateFirebaseEvent("banner_show_fail", "banner_show_fail", "banner展示失败", HomeFragment.class.getName(), 1, "banner展示失败");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void closeAd(String adKey, String adType) {
            }

            @Override
            public void onPaidEvent(String whereSource, String responseInfo, Bundle bundle, String s) {

            }

            @Override
            public void userOnClickAd(String adKey, String adId) {

            }
        });

        // Loads into adContainerView at the low price tier; the two integer arguments are passed
        // as 0 and 1.
        appAdNativeAdManager.loadAd(adIds, 0, adContainerView, getActivity(), PriceType.L, 1);
        AdManager.getInstance().setNativeAdManagerByKek(titleAdsIdList, appAdNativeAdManager);
    }


}
