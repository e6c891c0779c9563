/*
 * Shows a list of article categories with pull-to-refresh, an expert-advice counter, a
 * read-history counter and a banner ad for users without a subscription, and also runs FirebaseUI
 * sign-in and the Play Billing subscription check. initView binds the views, registers
 * LiveEventBus observers and wires the adapter; initData copies the application's cached
 * categories into articleCategoryList and posts handler messages. A refresh clears that list and
 * refills it through getColumnList. The subscription path runs checkUserSubStatus, then
 * subscriptionPayCallBack or handlePurchase, then getUserData, then updateSubscriptionState, then
 * updateVipData. That path shares mArticleListItem, the article waiting to open, and mHandler,
 * which acts on numeric message codes.
 */
package dalnolor.ovulationtracker.periods.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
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
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppFragment;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleColumn;
import dalnolor.ovulationtracker.periods.db.entity.ArticleColumnInfo;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.ReadHistory;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.db.entity.TabPageSelectedEvent;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.RecommendArticleDataApi;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.adapter.ArticleClassListAdapter;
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
 * Every HTTP callback here is built with this fragment as its owner, and every LiveEventBus
 * observer uses the view lifecycle, so both are tied to this fragment's lifetime.
 */
public class DiscoverFragment extends AppFragment {
    /**
     * Takes no arguments; all state is set later by initView and initData, so a fresh instance
     * starts with an empty category list and no pending article.
     */
    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    /**
     * The category list view; it receives articleClassListAdapter in initEvent and is never given
     * another adapter.
     */
    private ListViewInScrollView grid_view;
    private ArticleClassListAdapter articleClassListAdapter;
    /**
     * This same list instance is handed to the adapter in initEvent and is cleared and refilled in
     * place, so the adapter sees new data once notifyDataSetChanged is called. Replacing the
     * reference happens only if the field is null.
     */
    private List<ArticleColumn> articleCategoryList = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    /**
     * Records whether the last gesture was a pull-to-refresh (true) or a load-more (false).
     * updateListViewIsRefresh reads it to decide whether to finish the refresh or the load-more
     * animation. refresh sets it to true and loadMore sets it to false.
     */
    private boolean listViewIsRefresh = true;
    private int pageNum = 1;
    private int pageSize = 10;
    private int total = 10;
    private int totalPageNum = 1;
    /**
     * The empty-state view: isShowNotDataView shows it when the category list is empty, and a tap
     * on it hides it and starts a refresh.
     */
    private LinearLayout ll_no;

    private AppCompatTextView tv_expert_advice_num;
    private RelativeLayout rl_read_history;
    private ImageView iv_expert_advice;
    private AppCompatTextView tv_read_history_num;
    private boolean isRewardedVideoStarted = false;
    public boolean isShowRewardedAd = true;
    public boolean isLoadSuccessRewardedAd = false;
    private BaseMsgDialog baseMsgDialogAds;
    private BaseMsgDialog baseMsgDialog;
    private TextView tv_article_disclaimer;
    private RelativeLayout rl_expert_advice;
    private FrameLayout fl_df_ad_load_flag; // 广告参考标志位
    /**
     * The ad area, hidden for users with an effective subscription and shown, with a banner
     * loaded, otherwise (handler message 102).
     */
    private FrameLayout fl_ads;
    private LoadingAdsDialog loadingAdsDialog;
    /**
     * The article that should open once the subscription becomes effective. Both updateVipData and
     * the fromCode 3 branch of getUpdateVipInfoEvent open it and then set it to null. A tab change
     * and any VIP event with another fromCode also clear it.
     */
    private ArticleListItem mArticleListItem;
    private UnlockMethodDialog.Builder unlockMethodDialog;
    /**
     * The banner's container; showBanner passes it to the banner manager's loadAdTop.
     */
    private FrameLayout adContainerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView() {
        // The observers are bound to the view lifecycle owner, so they are removed when the view
        // is destroyed and added again the next time initView runs.
        initLiveEventBus();
        grid_view = findViewById(R.id.grid_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ll_no = findViewById(R.id.ll_no);
        tv_expert_advice_num = findViewById(R.id.tv_expert_advice_num);
        rl_expert_advice = findViewById(R.id.rl_expert_advice);
        rl_read_history = findViewById(R.id.rl_read_history);
        tv_read_history_num = findViewById(R.id.tv_read_history_num);
        iv_expert_advice = findViewById(R.id.iv_expert_advice);
        tv_article_disclaimer = findViewById(R.id.tv_article_disclaimer);
        fl_df_ad_load_flag = findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = findViewById(R.id.fl_ads);
        adContainerView = findViewById(R.id.fl_ad_banner);
        // initEvent dereferences grid_view, mRefreshLayout, ll_no, rl_read_history and
        // rl_expert_advice, so it must run after all the findViewById calls above.
        initEvent();
    }

    private void initEvent() {
        // The adapter gets the live articleCategoryList reference, not a copy of its contents,
        // which is why later code clears and appends to that list instead of replacing it.
        articleClassListAdapter = new ArticleClassListAdapter(getActivity(), articleCategoryList, R.layout.layout_article_category_list_item);
        grid_view.setAdapter(articleClassListAdapter);

        // With auto load-more on, scrolling to the end fires loadMore without the user pulling up.
        mRefreshLayout.setEnableAutoLoadMore(true);
        // A pull, or a call to autoRefresh, reaches refresh(), which refetches the categories and
        // the expert-advice count.
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setOnLoadMoreListener(this::loadMore);

        // Opens the read-history list; any failure to start the activity is swallowed, so the tap
        // then does nothing.
        rl_read_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ActivityOperateManager.getInstance().startReadHistoryListActivity(getActivity());
                } catch (Throwable throwable) {
                }
            }
        });

        // The empty view doubles as a retry button: it hides itself and starts autoRefresh. If the
        // fetch again yields nothing, isShowNotDataView makes it visible again.
        ll_no.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    ll_no.setVisibility(View.GONE);
                    mRefreshLayout.autoRefresh();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        rl_expert_advice.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Defaults to DateTool.getDay3(); when isShowToDayDataForHome() is false the
                // application's selected date is used instead. If either call throws, the default
                // is kept. getRecommendArticleData derives its date the same way.
                String dataAt = DateTool.getDay3();
                ;
                try {
                    dataAt = Pai.getApplication().isShowToDayDataForHome() ? DateTool.getDay3() : Pai.getApplication().getDataAt();
                } catch (Throwable throwable) {

                }
                try {
                    // Opens the expert-advice album list for the chosen date; the empty strings
                    // and -1 are passed through unchanged.
                    ActivityOperateManager.getInstance().startTextAlbumListActivity(getActivity(), "", -1, dataAt, "", "");
                } catch (Throwable throwable) {

                }
            }
        });
    }

    @Override
    protected void initData() {

        // The subscription state is checked at startup so the ad visibility and any pending unlock
        // reflect it. onResume runs the same check again.
        try {
            checkUserSubStatus();
        } catch (Throwable throwable) {
        }
        try {
            // Copies the cached categories into the existing list so the adapter's reference stays
            // valid. If the cache returns null, addAll throws, the catch absorbs it, and
            // updateExpertAdviceNum is skipped for this call.
            List<ArticleColumn> articleCategoryList2 = Pai.getApplication().getArticleCategoryList();
            if (articleCategoryList != null) {
                articleCategoryList.clear();
                articleCategoryList.addAll(articleCategoryList2);
            } else {
                articleCategoryList = articleCategoryList2;
            }

            updateExpertAdviceNum();
        } catch (Throwable throwable) {

        }
        try {
            // Shows the empty-state view when the copied cache left the list empty.
            isShowNotDataView();
        } catch (Throwable throwable) {

        }
        // Message 21 rebinds the adapter after 20 ms and message 102 sets the ad visibility after
        // 30 ms. The delays let them run after the current setup work, and 21 always runs before
        // 102.
        mHandler.sendEmptyMessageDelayed(21, 20);
        mHandler.sendEmptyMessageDelayed(102, 30);
    }

    /**
     * Shows the cached expert-advice count. For example, a count of 3 shows "3" with
     * ic_home_expert_advice, while 0 or a negative count shows ic_more_help.
     * getRecommendArticleData applies the same rule to fresh server data.
     */
    private void updateExpertAdviceNum() throws Throwable {
        int expertAdviceNum = Pai.getApplication().getExpertAdviceNum();
        tv_expert_advice_num.setText(expertAdviceNum + "");
        if (expertAdviceNum > 0) {
            iv_expert_advice.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_expert_advice));
        } else {
            iv_expert_advice.setImageDrawable(getResources().getDrawable(R.mipmap.ic_more_help));
        }
    }

    private void initLiveEventBus() {
        // An article-status event only triggers a rebind of the current list; the event's contents
        // are not read.
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS, UpdateArticleStatusEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateArticleStatusEvent>() {
            @Override
            public void onChanged(UpdateArticleStatusEvent updateArticleStatusEvent) {
                if (ValueUtils.isNotEmpty(updateArticleStatusEvent)) {
                    getUpdateArticleStatusEvent(updateArticleStatusEvent);
                }
            }
        });

        // A VIP-info event may open the pending article, depending on its fromCode; see
        // getUpdateVipInfoEvent.
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class).observe(getViewLifecycleOwner(), new Observer<UpdateVipInfoEvent>() {
            @Override
            public void onChanged(UpdateVipInfoEvent updateArticleStatusEvent) {
                if (ValueUtils.isNotEmpty(updateArticleStatusEvent)) {
                    getUpdateVipInfoEvent(updateArticleStatusEvent);
                }
            }
        });

        // Each of the three reactions has its own try block, so a failure in the tab handling
        // still lets the expert-advice fetch and message 6 run.
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent.class).observe(getViewLifecycleOwner(), new Observer<TabPageSelectedEvent>() {
            @Override
            public void onChanged(TabPageSelectedEvent tabPageSelectedEvent) {
                if (ValueUtils.isNotEmpty(tabPageSelectedEvent)) {
                    try {
                        getTabPageSelectedEvent(tabPageSelectedEvent);
                    } catch (Throwable throwable) {
                    }
                    try {
                        getRecommendArticleData();
                    } catch (Throwable throwable) {
                    }
                    try {
                        // Message 6 posts an article-status event, which this fragment's own
                        // observer receives and turns into an adapter rebind.
                        mHandler.sendEmptyMessage(6);
                    } catch (Throwable throwable) {

                    }
                }
            }
        });
    }

    /***
     *   更新文章已解锁的状态
     * @param updateArticleStatusEvent
     */
    private void getUpdateArticleStatusEvent(UpdateArticleStatusEvent updateArticleStatusEvent) {
        // The event's fields are ignored; any status change simply redraws the list, so unlock
        // states read by the adapter are shown again.
        Timber.d("getUpdateArticleStatusEvent 更新文章状态");
        try {
            updateArticleStatus();
        } catch (Throwable throwable) {

        }
    }

    /**
     * Rebinds and redraws the adapter only when the list has items. With an empty list the adapter
     * keeps whatever it showed before.
     */
    private void updateArticleStatus() throws Throwable {
        Timber.d("updateArticleStatus 刷新文章列表");
        if (ValueUtils.isListNotEmpty(articleCategoryList)) {
            articleClassListAdapter.setmDatas(articleCategoryList);
            articleClassListAdapter.notifyDataSetChanged();
        }
    }

    private void getUpdateVipInfoEvent(UpdateVipInfoEvent updateArticleStatusEvent) {
        // With fromCode 3, a pending article opens only if the subscription is already effective;
        // otherwise it stays pending for later. For example, fromCode 3 with a pending item and an
        // effective subscription opens the detail screen and clears the item. Any other fromCode
        // just drops the pending item.
        int fromCode = updateArticleStatusEvent.getFromCode();
        Timber.d("订阅通知 fromCode " + fromCode);
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (fromCode == 3) {
            if (ValueUtils.isNotEmpty(mArticleListItem) && effectiveSubscription) {
                try {
                    // Opens the detail screen for the pending article with both boolean flags true
                    // and source value 36; the item is cleared only if the start call returns
                    // without throwing.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(getActivity(), mArticleListItem.getTitle(), mArticleListItem.getArticleId(), true, true, 36);
                    mArticleListItem = null;
                } catch (Throwable throwable) {
                }
            }
        } else {
            mArticleListItem = null;
        }
        try {
            // Runs for every fromCode, so the list always redraws after a VIP change.
            updateArticleStatus();
        } catch (Throwable throwable) {

        }
    }

    /***** 切换Tab 事件通知  ******/
    private void getTabPageSelectedEvent(TabPageSelectedEvent tabPageSelectedEvent) throws Throwable {
        // A tab change clears the pending article whatever the position, so leaving and returning
        // never reopens an old article. Only position 2 does the rest of the work.
        Timber.d("getTabPageSelectedEvent   " + tabPageSelectedEvent.getPosition());
        mArticleListItem = null;
        if (tabPageSelectedEvent.getPosition() == 2) {
            try {
                articleClassListAdapter.setmDatas(articleCategoryList);
                articleClassListAdapter.notifyDataSetChanged();
            } catch (Throwable throwable) {
            }
            // The empty view is hidden in both branches. When the list is empty, autoRefresh
            // fetches the data, and the empty view returns only if that fetch also comes back
            // empty.
            if (ValueUtils.isListNotEmpty(articleCategoryList)) {
                Timber.d("getTabPageSelectedEvent   " + articleCategoryList.size());
                ll_no.setVisibility(View.GONE);
            } else {
                Timber.d("getTabPageSelectedEvent   autoRefresh");
                ll_no.setVisibility(View.GONE);
                mRefreshLayout.autoRefresh();
            }
            try {
                // Fetches remote config and logs a page-show analytics event each time this tab is
                // selected; failures of either are ignored.
                Pai.getApplication().getFirebaseRemoteConfig(getActivity());
            } catch (Throwable throwable) {

            }

            try {
                Pai.getApplication().updateFirebaseEvent("discover_page", "discover_page", "发现-show", DiscoverFragment.class.getName(), 3, "发现-show");
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Waits 100 ms, marks the gesture as load-more, then ends the load-more animation with success
     * false. No further page is requested, so the list contents are unchanged.
     */
    private void loadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() -> {
            listViewIsRefresh = false;
            try {
                updateListViewIsRefresh(false);
            } catch (Throwable throwable) {

            }
        }, 100);
    }

    /**
     * Waits 200 ms, then marks the gesture as a refresh and empties the shared list before the new
     * request. The adapter still holds the same list, so it shows nothing new until updateAdapter
     * notifies it.
     */
    private void refresh(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() -> {
            try {
                listViewIsRefresh = true;
                if (ValueUtils.isListNotEmpty(articleCategoryList)) {
                    articleCategoryList.clear();
                }
                // Both requests run in parallel; only the column request ends the refresh
                // animation.
                getColumnList();
                getRecommendArticleData();
            } catch (Throwable throwable) {
            }
        }, 200);
    }

    /**
     * Fetches the category columns. On failure it shows the empty view if the list is empty and
     * ends the animation with false. On success it appends the columns and ends the animation with
     * true.
     */
    private void getColumnList() throws Throwable {
        EasyHttpApiManager.getInstance().getColumnList(getActivity(), new HttpCallback<HttpResponse<ArticleColumnInfo>>(this) {
            @Override
            public void onFail(Exception throwable) {
                Timber.e("getCategoryList %s - onFail", ExceptionTool.getExceptionDetail(throwable));
                try {
                    isShowNotDataView();
                } catch (Throwable throwable2) {

                }
                try {
                    updateListViewIsRefresh(false);
                } catch (Throwable e) {

                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCategoryList onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleColumnInfo> result) {
                Timber.d("getCategoryList  onSucceed");
                try {
                    // A null result or response skips the append, but the animation below still
                    // ends as a success.
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        updateAdapter(result.getResponse().getColumnList());
                    }
                } catch (Throwable e) {

                }
                try {
                    updateListViewIsRefresh(true);
                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * Appends rather than replaces, relying on refresh having cleared the list first. For example,
     * after a refresh has emptied the list, a response with 5 columns leaves exactly 5. If datas
     * is null, addAll throws and the caller's catch absorbs it.
     */
    private void updateAdapter(List<ArticleColumn> datas) throws Throwable {
        if (articleCategoryList != null) {
            articleCategoryList.addAll(datas);
        } else {
            articleCategoryList = datas;
        }
        try {
            // The empty view is updated before the adapter is notified, so it reflects the list
            // size right after the append.
            isShowNotDataView();
        } catch (Throwable e) {

        }

        // Rebinds the same list and redraws; the adapter sees nothing new until this call.
        try {
            articleClassListAdapter.setmDatas(articleCategoryList);
            articleClassListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
        }
    }

    private void isShowNotDataView() throws Throwable {
        // Hides the empty view when there is at least one category and shows it otherwise,
        // including when the list is null.
        if (ValueUtils.isListNotEmpty(articleCategoryList)) {
            ll_no.setVisibility(View.GONE);
        } else {
            ll_no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends whichever animation the last gesture started. After loadMore set listViewIsRefresh to
     * false this calls finishLoadMore, and after refresh it calls finishRefresh.
     */
    public void updateListViewIsRefresh(boolean success) throws Throwable {
        if (listViewIsRefresh) {
            mRefreshLayout.finishRefresh(success);
        } else {
            mRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Fetches the expert-advice count for the chosen date and stores it in the application, so
     * updateExpertAdviceNum (handler message 1) shows it later. A failure is only logged, so the
     * old count stays on screen.
     */
    private void getRecommendArticleData() throws Throwable {
        String dataAt = DateTool.getDay3();
        ;
        try {
            dataAt = Pai.getApplication().isShowToDayDataForHome() ? DateTool.getDay3() : Pai.getApplication().getDataAt();
        } catch (Throwable throwable) {

        }
        EasyHttpApiManager.getInstance().getRecommendArticleData(this, new HttpCallback<HttpResponse<RecommendArticleDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception throwable) {
                Timber.e("getRecommendArticleData %s - onFail", ExceptionTool.getExceptionDetail(throwable));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getRecommendArticleData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<RecommendArticleDataApi.Bean> result) {
                Timber.d("getRecommendArticleData  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        Integer num = result.getResponse().getNum();
                        // A null count leaves both the stored value and the display unchanged; any
                        // non-null count, including 0, is stored and shown.
                        if (ValueUtils.isNotEmpty(num)) {
                            Pai.getApplication().setExpertAdviceNum(num);
                            tv_expert_advice_num.setText(num + "");
                            if (num > 0) {
                                iv_expert_advice.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_expert_advice));
                            } else {
                                iv_expert_advice.setImageDrawable(getResources().getDrawable(R.mipmap.ic_more_help));
                            }
                        }
                    }
                } catch (Throwable e) {

                }
            }
        }, dataAt);
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires. The result is passed to onSignInResult,
     * and anything it throws is swallowed.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                @Override
                public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                    try {
                        onSignInResult(result);
                    } catch (Throwable throwable) {

                    }
                }
            }
    );

    /**
     * Set only by createSignInIntent; linkAccount does nothing while it is still null.
     */
    private FirebaseAuth mAuth;

    @Override
    public void onResume() {
        // Message 1 waits one second, then redraws the expert-advice and read-history counters
        // from the application's cache.
        super.onResume();
        try {
            mHandler.sendEmptyMessageDelayed(1, 1000);
        } catch (Throwable e) {

        }
        try {
            // If the subscription check itself throws, the server is still asked for user data
            // without purchase tokens, so the VIP state is still refreshed.
            checkUserSubStatus();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            try {
                getUserData(null);
            } catch (Throwable throwable1) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable1));
            }
        }
    }

    /**
     * Shows how many articles the stored read history holds, for example "4" for four entries. A
     * null history or an empty article list shows "0".
     */
    private void updateReadHistory() throws Throwable {
        ReadHistory readHistory = Pai.getApplication().getReadHistory();
        if (ValueUtils.isNotEmpty(readHistory) && ValueUtils.isListNotEmpty(readHistory.getArticles())) {
            List<?> articles = readHistory.getArticles();
            tv_read_history_num.setText(articles.size() + "");
        } else {
            tv_read_history_num.setText("0");
        }
    }

    /**
     * Every listener callback is empty, so banner load and show results have no effect here. The
     * banner is placed into adContainerView with the PriceType.H price type and argument 2.
     */
    private void showBanner() throws Throwable {
        AppAdBannerManager bannerManager = AdManager.getInstance().getBannerManager();
        bannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {

            @Override
            public void fetchAdSuccess(String adType, String adId ) {
            }

            @Override
            public void fetchAdError(String adType, String adId, String error ) {
            }

            @Override
            public void showAdMobSuccess(String adType, String adId ) {

            }

            @Override
            public void showAdMobError(String adType, String adId) {
            }



            @Override
            public void closeAd(String adType, String adId) {

            }

            @Override
            public void onPaidEvent(String adType, String adId, Bundle data, String currency) {

            }

            @Override
            public void userOnClickAd(String adType, String adId) {

            }

        });
        bannerManager.loadAdTop(adContainerView, getActivity(), PriceType.H, 2);
    }

    /**
     * Builds a new dialog on every call and overwrites the field, so hideLoading can only close
     * the most recently shown one. Empty text falls back to the default loading string.
     */
    public void showLoading(Activity activity, String text) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(text)) {
                loadingAdsDialog.setText(text);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returns true for the back key, which consumes it, so the user cannot close
                    // the dialog with back; other keys are not consumed.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable throwable) {

        }
    }

    /**
     * Acts only if a loading dialog is currently showing. With a listener it calls
     * dismissDialog(isJumpHome); without one it removes any old listener, stops the timer and
     * dismisses. Every caller here passes null, so the second path is the one used.
     */
    public void hideLoading(boolean isJumpHome, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isJumpHome);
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
     * Reuses one dialog instance. Only the right button is visible, and both buttons just dismiss
     * it. The already-showing check keeps a second tap from calling show again.
     */
    public void showAdsFlag() throws Throwable {
        if (baseMsgDialogAds == null) {
            baseMsgDialogAds = new BaseMsgDialog(getActivity());
        }
        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str))
                .setVisibilityForRight(true).setVisibilityForLift(false)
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
        if (!baseMsgDialogAds.isShowing()) {
            baseMsgDialogAds.setCancelable(true);
            baseMsgDialogAds.setCanceledOnTouchOutside(true);
            baseMsgDialogAds.show();
        }
    }

    /**
     * Keeps the FirebaseAuth instance in mAuth for linkAccount. It offers Google and email
     * providers with anonymous-user auto-upgrade on. That means signing in tries to upgrade the
     * current anonymous user, and a clash comes back as ANONYMOUS_UPGRADE_MERGE_CONFLICT, which
     * onSignInResult handles.
     */
    public void createSignInIntent() {
        mAuth = FirebaseAuth.getInstance();

        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                .Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();

        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build());

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false)
                .enableAnonymousUsersAutoUpgrade()
                .setTosAndPrivacyPolicyUrls(Pai.getApplication().getUserServiceAgreement(), Pai.getApplication().getPrivacyPolicy())
                .setLogo(R.mipmap.ic_user_login)
                .setTheme(R.style.GreenTheme)
                .build();
        // The sign-in flow runs in its own activity, and its result comes back through
        // signInLauncher to onSignInResult.
        signInLauncher.launch(signInIntent);
    }

    /**
     * On RESULT_OK, it builds a UserInfo from the IdpResponse and the current FirebaseUser, stores
     * it in the application and binds it on the server. On any other result, only a merge conflict
     * is handled: it signs out and offers a new sign-in.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        IdpResponse response = result.getIdpResponse();
        int resultCode = result.getResultCode();
        try {
            if (resultCode == Activity.RESULT_OK) {
                // Successfully signed in
                Timber.d("onSignInResult");

                // The device id is always attached, so the server bind carries it even when the
                // response and the user are missing.
                UserInfo mUserInfo = new UserInfo();
                mUserInfo.setDeviceId(Pai.getApplication().getDeviceIds());

                String userName = "";

                if (ValueUtils.isNotEmpty(response)) {
                    AuthCredential credentialForLinking = response.getCredentialForLinking();
                    String emaile = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String secret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();


                    mUserInfo.setIdpToken(idpToken);
                    mUserInfo.setIdpSecret(secret);
                    mUserInfo.setEmail(emaile);
                    mUserInfo.setPhoneNumber(phoneNumber);

                    // Chooses the provider label sent to userBind: an empty IdP token means
                    // "password", any token means "google". Both branches start the same
                    // asynchronous link.
                    if (ValueUtils.isStrEmpty(idpToken)) {
                        userName = "password";
                        linkAccount(credentialForLinking);
                    } else {
                        userName = "google";
                        linkAccount(credentialForLinking);
                    }

                    Timber.d("createSignInIntent  email1 " + emaile + " phoneNumber " + phoneNumber);
                }

                // Read right after linkAccount starts its asynchronous link, so this may be the
                // user from before the link completes. When it does complete, updateUI writes the
                // fields again.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                if (user != null) {

                    // Name, email address, and profile photo Url
                    String name = user.getDisplayName();
                    String email = user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();

                    // Check if user's email is verified
                    boolean emailVerified = user.isEmailVerified();
                    // A verified email is stored as 1. An unverified one is stored as 0 and a
                    // verification email is sent at once.
                    if (emailVerified) {
                        mUserInfo.setEmailVerified(1);
                    } else {
                        mUserInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();
                    }
                    // The user's ID, unique to the Firebase project. Do NOT use this value to
                    // authenticate with your backend server, if you have one. Use
                    // FirebaseUser.getIdToken() instead.
                    String uid = user.getUid();

                    String providerId = user.getProviderId();
                    String tenantId = user.getTenantId();

                    if (ValueUtils.isNotEmpty(photoUrl)) {
                        mUserInfo.setPhotoUrl(photoUrl.toString());
                    }
                    mUserInfo.setEmail(email);
                    mUserInfo.setDisplayName(name);
                    mUserInfo.setFirebaseUid(uid);

                    // Stored before userBind, so updateUI and later readers find this UserInfo
                    // while the server request is still running.
                    Pai.getApplication().setUserInfo(mUserInfo);
                    Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid + " providerId " + providerId + " tenantId " + tenantId);
                    // Sends the user and the provider label to the server; the rest of the flow
                    // goes on in userBind's callback.
                    userBind(mUserInfo, userName);
                }
            } else {
                // If the response is null, this dereference throws and the outer catch absorbs it,
                // so nothing is shown. Error codes other than the merge conflict are also passed
                // over silently.
                if (response.getError().getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    // Signing out first lets the next sign-in start clean. signOut clears the
                    // stored user info once the sign-out task completes.
                    signOut();
                    if (baseMsgDialog == null) {
                        baseMsgDialog = new BaseMsgDialog(getActivity());
                    }
                    baseMsgDialog
                            .setTitleText(getResources().getString(R.string.hint_str))
                            .setVisibilityForRight(true).setVisibilityForLift(false)
                            .setMsgText(getResources().getString(R.string.sifn_out_sign_in))
                            .setRightBtnText(getResources().getString(R.string.login_str));

                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseMsgDialog.dismiss();
                            // Closing the prompt and launching the sign-in flow again lets the
                            // user retry straight away.
                            createSignInIntent();
                        }
                    });

                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                }
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Both callers invoke this only while a FirebaseUser exists, but it reads the current user
     * again and dereferences it, so it needs a signed-in user when it runs. The continue link
     * carries the user's uid as a query parameter, and the result of sending is only logged.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String url = "https://app-links.example/finishSignUp?uid=" + user.getUid();
        Timber.d("sendEmailVerificationWithContinueUrl url " + url);
        ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                .setUrl(url)
                .setIOSBundleId("com.example.ios")
                .setAndroidPackageName("dalnolor.ovulationtracker.periods", false, null)
                .build();

        // Sending is asynchronous; this method returns before the email is sent, and callers never
        // wait for the outcome.
        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl Email sent.");
                            } else {
                                Timber.d("sendEmailVerificationWithContinueUrl  error." + task.getException().toString());
                            }
                        } catch (Throwable throwable) {

                        }
                    }
                });

        auth.useAppLanguage();
    }

    /**
     * The stored user info is cleared in the completion callback, whether or not the sign-out
     * succeeded.
     */
    public void signOut() throws Throwable {
        AuthUI.getInstance()
                .signOut(getActivity())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }

    /**
     * Runs only after createSignInIntent has set mAuth. It links the IdP credential to the current
     * Firebase user; success passes the linked user to updateUI, and failure passes null, which
     * leaves everything unchanged. Any throw before the link starts is swallowed.
     */
    private void linkAccount(AuthCredential credentialForLinking) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(credentialForLinking)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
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
                                } catch (Throwable throwable) {

                                }
                            }
                        });
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Merges the linked user's name, email, photo and uid into the UserInfo already stored by
     * onSignInResult and saves it again. If no UserInfo is stored, only the verification email
     * (for an unverified address) is sent.
     */
    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo mUserInfo = Pai.getApplication().getUserInfo();
            // Name, email address, and profile photo Url
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();

            // Check if user's email is verified
            boolean emailVerified = user.isEmailVerified();
            if (!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }
            // The user's ID, unique to the Firebase project. Do NOT use this value to
            // authenticate with your backend server, if you have one. Use
            // FirebaseUser.getIdToken() instead.
            String uid = user.getUid();

            if (ValueUtils.isNotEmpty(mUserInfo)) {
                mUserInfo.setEmail(email);
                mUserInfo.setDisplayName(name);
                if (ValueUtils.isNotEmpty(photoUrl)) {
                    mUserInfo.setPhotoUrl(photoUrl.toString());
                }
                mUserInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(mUserInfo);
                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
            }
        }
    }

    /**
     * Shows a loading dialog, then posts the user and provider label to the server. Only a
     * response carrying a token goes on to checkUserSubStatus, whose getUserData callbacks close
     * the dialog. Every other outcome closes it here.
     */
    private void userBind(UserInfo mUserInfo, String bindProviderId) {
        showLoading(getActivity(), getResources().getString(R.string.loading_data_str));
        EasyHttpApiManager.getInstance().userBind(this, new HttpCallback<HttpResponse<UserBindApi.Bean>>(this) {
            @Override
            public void onFail(Exception throwable) {
                Timber.e("userBind %s - onFail", ExceptionTool.getExceptionDetail(throwable));
                hideLoading(true, null);
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userBind onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserBindApi.Bean> result) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {

                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        TokenBean encryptedData = result.getResponse().getEncryptedData();
                        if (ValueUtils.isNotEmpty(encryptedData)) {
                            // Posts the token-report event and stores the returned token under
                            // SP_USER_TOKEN before the subscription check runs, so the server
                            // calls made by that check can use the new token.
                            LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                            SPTool.getInstance().set(Constants.SP_USER_TOKEN, encryptedData.getToken());
                            try {
                                checkUserSubStatus();
                            } catch (Throwable throwable) {

                            }
                        } else {
                            hideLoading(true, null);
                        }
                    } else {
                        hideLoading(true, null);
                    }

                } else {
                    hideLoading(true, null);
                }
            }
        }, mUserInfo, bindProviderId);
    }

    /**
     * Checks the store's subscription purchases, but only while the billing client is ready;
     * otherwise it goes straight to getUserData(null). A non-OK billing response does nothing
     * further, so no user data is requested on that path.
     */
    public void checkUserSubStatus() throws Throwable {
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build();
            //查询用户已经购买的商品，有可能丢单,或者有可能是已经购买的永久和订阅商品，或者是过期的订阅，全都在这里返回
            //查询订阅商品
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {

                    // Both branches require an OK code: a non-empty list goes through purchase
                    // reporting, and an empty list falls back to server data without tokens.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(purchases)) {
                        Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                        try {

                            List<String> purchaseTokens = new ArrayList<>();

                            for (Purchase purchase : purchases) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                //检测 isAcknowledged 为 true——>表示已经被确认订单，就查询server端，订单到期时间
                                if (purchase.isAcknowledged()) {
                                    // Marks the subscription as effective locally as soon as an
                                    // acknowledged purchase is seen; updateSubscriptionState later
                                    // overwrites this flag with the server's verdict.
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);

                                    String orderId = purchase.getOrderId();
                                    String purchaseToken = purchase.getPurchaseToken();
                                    String originalJson = purchase.getOriginalJson();
                                    // Starts as "" so the equals check below still works when the
                                    // JSON is empty or fails to parse; in that case it matches
                                    // only a saved entity whose productId is also "".
                                    String productId = "";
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
                                    Timber.d(" originalJson " + originalJson);
                                    Timber.d(" productId " + productId);
                                    Timber.d(" purchaseToken " + purchaseToken);
                                    // Only acknowledged purchases add their token here;
                                    // unacknowledged ones go to handlePurchase and reach
                                    // getUserData later through subscriptionPayCallBack's message
                                    // 8.
                                    purchaseTokens.add(purchaseToken);
                                    SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                                    // A saved entity with the same productId holds the full price,
                                    // currency, period and offer tags from the purchase flow and
                                    // is reported in full. Otherwise a minimal report goes out
                                    // with price 0 and empty strings.
                                    if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity) && productId.equals(subscriptionPayCallBackEntity.getProductId())) {
                                        subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(), subscriptionPayCallBackEntity.getPriceAmountMicros(), subscriptionPayCallBackEntity.getPriceCurrencyCode(), subscriptionPayCallBackEntity.getBillingPeriod(), subscriptionPayCallBackEntity.getOfferTags(), subscriptionPayCallBackEntity.getToken());
                                    } else {
                                        subscriptionPayCallBack(productId, orderId, 0, "", "", "", purchaseToken);
                                        Timber.d("updateSubscriptionPayCallBack 为空");
                                    }
                                } else {
                                    //未确认的订单交给 handlePurchase 处理
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                            try {
                                // Runs once after the loop with all collected tokens, so the
                                // server sees every acknowledged purchase in a single request.
                                getUserData(purchaseTokens);
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(purchases)) {
                        Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");

                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品空", MineFragment.class.getName(), 1, "检测用户订阅商品失败");

                        // Redraws the counters; then the server is asked for user data without
                        // tokens so its own record decides the VIP state.
                        mHandler.sendEmptyMessage(1);

                        try {
                            getUserData(null);
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                }
            });
        } else {
            // The billing client is not ready, so the server's record alone decides the
            // subscription state.
            Timber.d(" checkUserSubStatus   链接为失败==== ");
            try {
                getUserData(null);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * purchaseTokens may be null. Both outcomes close the loading dialog. On failure the
     * application's cached isEffectiveSubscription drives updateVipData; on success the server's
     * fields go to updateSubscriptionState.
     */
    public void getUserData(List<String> purchaseTokens) throws Throwable {
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception throwable) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(throwable));
                try {
                    Boolean aBoolean = Pai.getApplication().isEffectiveSubscription();
                    updateVipData(aBoolean);
                } catch (Throwable throwable1) {

                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        UserDataApi.Bean mUserData = result.getResponse();
                        if (ValueUtils.isNotEmpty(mUserData)) {

                            // The server sends the start and expiry times in seconds; they are
                            // multiplied by 1000 for logging here and for storage in
                            // updateSubscriptionState, so 60 seconds becomes 60000 ms.
                            int isFeeUser = mUserData.getIsFeeUser();
                            long subscriptionExpiryTime = mUserData.getSubscriptionExpiryTime();
                            long subscriptionStartTime = mUserData.getSubscriptionStartTime();
                            String subscriptionState = mUserData.getSubscriptionState();
                            Timber.d("isFeeUser " + isFeeUser);
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                            Timber.d("subscriptionState " + subscriptionState);
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }
                    }
                }
            }
        }, purchaseTokens);
    }

    /**
     * Acts only when the subscription is effective and an article is pending: it marks that
     * article unlocked, opens its detail screen and clears it. If starting the activity throws,
     * the article stays unlocked and pending.
     */
    private void updateVipData(boolean effectiveSubscription) throws Throwable {
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            if (ValueUtils.isNotEmpty(mArticleListItem)) {
                Pai.getApplication().addArticleUnlocked(mArticleListItem.getArticleId());
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(getActivity(), mArticleListItem.getTitle(), mArticleListItem.getArticleId(), true, true, 36);
                    mArticleListItem = null;
                } catch (Throwable throwable) {
                }
            }
        }
    }

    /**
     * subscriptionState must be non-null, because equals is called on it. The state is mostly only
     * logged: grace period and canceled set the unsubscribe flag to true, and expired sets it to
     * false. Whether the subscription counts as effective comes from isFeeUser alone.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {

        // Both times are stored in milliseconds; callers pass seconds.
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000L);
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }

        // Only isFeeUser 0 keeps this true. For example, isFeeUser 0 with state CANCELED stores
        // the unsubscribe flag as true but still marks the subscription effective. isFeeUser 1
        // resets the unsubscribe flag and marks it not effective even when the state is ACTIVE,
        // and any other value just marks it not effective.
        boolean effectiveSubscription = true;

        switch (isFeeUser) {
            case 0:
                break;
            case 1:
                Pai.getApplication().setGooglePayUnsubscribe(false);
                effectiveSubscription = false;
                break;
            default:
                effectiveSubscription = false;
                break;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);

        // Persists the server's verdict, overwriting the early true written by checkUserSubStatus
        // or handlePurchase. It then broadcasts an article-status event so every list redraws, and
        // opens the pending article when the verdict is effective.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);

        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable throwable) {

        }
    }

    //处理购买订阅商品结果
    public void handlePurchase(Purchase purchase, final boolean b) throws Throwable {
        //状态为已经购买了
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //未确认的订单需要确认
            if (!purchase.isAcknowledged()) {
                // Only purchases in the PURCHASED state get here; pending or unknown purchases are
                // ignored. An unacknowledged purchase is acknowledged and then reported to the
                // server. An acknowledged one only shows a success toast, and only when b is true;
                // checkUserSubStatus passes false, so no toast appears from that path.
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The listener logs the analytics events, marks the subscription effective,
                // extracts the productId and reports the purchase. These steps run in the
                // callback, after the acknowledge request has returned.
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            String orderId = purchase.getOrderId();
                            // The class name is attached to the event-log report as its source.
                            String name = DiscoverFragment.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, name, "", ""));
                            //订阅成功，更新给状态
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            String productId = "";
                            try {
                                String originalJson = purchase.getOriginalJson();
                                if (ValueUtils.isStrNotEmpty(originalJson)) {
                                    JSONObject jsonObject = new JSONObject(originalJson);
                                    productId = jsonObject.optString("productId");
                                    Timber.d("originalJson productId " + productId);
                                }
                            } catch (Throwable throwable) {
                            }

                            SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                            // The same matching rule as in checkUserSubStatus: full saved details
                            // are used when the productIds match, otherwise a minimal report with
                            // price 0 and empty strings goes out.
                            if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity) && productId.equals(subscriptionPayCallBackEntity.getProductId())) {
                                subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(), subscriptionPayCallBackEntity.getPriceAmountMicros(), subscriptionPayCallBackEntity.getPriceCurrencyCode(), subscriptionPayCallBackEntity.getBillingPeriod(), subscriptionPayCallBackEntity.getOfferTags(), subscriptionPayCallBackEntity.getToken());
                            } else {
                                subscriptionPayCallBack(productId, purchase.getOrderId(), 0, "", "", "", purchase.getPurchaseToken());
                                Timber.d("updateSubscriptionPayCallBack 为空");
                            }

                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                });
            } else {//已经确认了
                // Already acknowledged, so there is nothing to confirm and nothing is reported.
                Timber.e("  isAcknowledged->已确认");
                //此处展示确认成功信息
                if (b) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }

    /**
     * Saves the details for a retry only when offerTags is non-empty and the price is above 0. A
     * full report such as 4990000 micros with a tag is saved; a minimal report (0, "") never
     * overwrites a saved one. A successful server call clears the saved entity; a failed one keeps
     * it, so the next checkUserSubStatus can resend the full data.
     */
    private void subscriptionPayCallBack(String productId, String orderId, long priceAmountMicros, String priceCurrencyCode, String billingPeriod, String offerTags, String token) {
        Timber.d(" 订阅商品id " + productId + "\n谷歌订阅订单id " + orderId + "\n支付金额（单位：微分) " + priceAmountMicros + "\n支付金额货币代码 " + priceCurrencyCode + "\n计费周期 " + billingPeriod + "\n基础方案和优惠的tag " + offerTags + "\n购买令牌 " + token);

        Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
        if (ValueUtils.isStrNotEmpty(offerTags)) {
            if (priceAmountMicros > 0) {
                Pai.getApplication().setSubscriptionPayCallBackEntity(new SubscriptionPayCallBackEntity(productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token), Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
            }
        }
        EasyHttpApiManager.getInstance().subscriptionPayCallBack(this, new HttpCallback<HttpResponse<SubscriptionPayCallBackApi.Bean>>(this) {
            @Override
            public void onFail(Exception throwable) {
                Timber.e("subscriptionPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(throwable));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("subscriptionPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SubscriptionPayCallBackApi.Bean> result) {
                Timber.d("subscriptionPayCallBack  onSucceed");
                Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
                // The server now has the purchase, so the saved entity is removed and later checks
                // send the minimal report instead.
                Pai.getApplication().setSubscriptionPayCallBackEntity(null, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                try {
                    // The token rides in msg.obj to handler case 8, which asks for user data with
                    // only this token and then refreshes the list.
                    Message msg = new Message();
                    msg.obj = token;
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token);
    }

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it uses the
     * looper of the thread that constructs the fragment. Codes: 1 redraws the counters, 8 requests
     * user data for one token and refreshes, 20 refreshes, 6 posts an article-status event, 21
     * rebinds the adapter and 102 sets the ad visibility.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        updateExpertAdviceNum();
                    } catch (Throwable throwable) {

                    }
                    try {
                        updateReadHistory();
                    } catch (Throwable e) {

                    }
                    break;
                case 8:
                    try {
                        // Wraps the single token from subscriptionPayCallBack in a list, the form
                        // getUserData sends to the server.
                        String token = (String) msg.obj;
                        List<String> purchaseTokens = new ArrayList<>();
                        purchaseTokens.add(token);
                        getUserData(purchaseTokens);
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                    // Runs even if the user-data request threw, so the category list is always
                    // refetched after a purchase report.
                    mRefreshLayout.autoRefresh();
                    break;
                case 20:
                    mRefreshLayout.autoRefresh();
                    break;
                case 6:
                    LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                    try {
                        updateVipData(false);
                    } catch (Throwable throwable) {

                    }
                    break;
                case 21:
                    try {
                        // Rebinds the list that initData just filled from the cache; message 102
                        // always follows it.
                        articleClassListAdapter.setmDatas(articleCategoryList);
                        articleClassListAdapter.notifyDataSetChanged();
                    } catch (Throwable throwable) {

                    }

                    break;
                case 102:
                    // Unboxes the application's subscription flag. Subscribers get the ad area
                    // hidden; everyone else gets it shown and a banner loaded, with load failures
                    // only logged.
                    Boolean aBoolean = Pai.getApplication().isEffectiveSubscription();
                    if (aBoolean) {
                        fl_ads.setVisibility(View.GONE);
                    } else {
                        fl_ads.setVisibility(View.VISIBLE);
                        try {
                            showBanner();
                        } catch (Throwable throwable) {
                            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
