/*
 * Drives the subscription paywall: it picks a SKU scheme, loads Play Billing product offers, lets
 * the user choose one and buy it, then confirms and reports the purchase. initData reads the
 * intent extras and picks mSkuListData from the app-level page-open count. It then fetches
 * ProductDetails per configured product, from the app cache or through queryProductDetailsAsync,
 * and turns matching offers into GooglePayGoodsListItem entries in googlePayGoodsListItemList.
 * updateGooglePayGoodsAB then prices, filters and pre-selects them for the adapter. Purchase
 * results arrive over LiveEventBus, are acknowledged and uploaded, and message 8 posts a VIP
 * update and finishes. Every view change goes through the integer message codes of mHandler, so
 * posting code and the handler must agree on each code.
 */
package dalnolor.ovulationtracker.periods.ui.activity.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.AppUserComment;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.db.entity.OnPurchasesUpdatedEvent;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.SkuListData;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionOfferDetails;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.api.UserLoginApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.finds.TextAlbumListActivity;
import dalnolor.ovulationtracker.periods.ui.adapter.HorizontalVpAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.PayGoodsListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.AesCbc;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 订阅支付页面 选项卡效果
 */
public class PaiGooglePayActivity2 extends AppActivity {


    /**
     * Close button; non-subscribers leave through the interstitial path and subscribers leave
     * straight away.
     */
    private RelativeLayout rl_toolbar_back;
    /**
     * Pay button; its text is replaced with the selected item's getPayGoods whenever a selection
     * is made.
     */
    private AppCompatTextView tv_pay_goods;
    private AppCompatImageView iv_free_trial_but;
    private LinearLayout ll_free_trial;
    private LinearLayout ll_no;
    /**
     * Offer list, bound in initEvent to mAdapter, which shares the googlePayGoodsListItemList
     * object.
     */
    private ListViewInScrollView grid_view_pay_goods;
    /**
     * Auto-advancing review carousel; currentItem is moved by MyPagerTask and kept in step with
     * swipes by MyOnPageChangeListener.
     */
    private ViewPager vp2_user_comment;
    /**
     * Review entries for the carousel; MyPagerTask wraps currentItem back to 0 once it passes this
     * list's size.
     */
    private List<AppUserComment> appUserCommentList;
    private LinearLayout ll_ad_msg;
    /**
     * Single-thread scheduler created in startScheduledExecutor; its task only posts message 0 and
     * never touches views.
     */
    private ScheduledExecutorService scheduledExecutor;
    /**
     * Carousel page index, written by the scheduler thread and by page-change callbacks, and read
     * by handler message 0.
     */
    private int currentItem;
    private int oldPosition;
    private LinearLayout ll_loading_data;
    private TextView tv_free_trial_title;
    /**
     * Master list of offers shown by the adapter. It is cleared before each reload, appended to by
     * updateProductDetailsList, and mutated in place by the pricing, association and visibility
     * passes. updatePayGoodsListAdapter re-sorts it.
     */
    private List<GooglePayGoodsListItem> googlePayGoodsListItemList = new ArrayList<>();
    private PayGoodsListAdapter mAdapter;
    /**
     * Currently chosen offer. It stays null until a tap or defaultSelectPrice sets it; while null,
     * the pay button re-queries instead of buying, and purchase reports leave out item details.
     */
    private GooglePayGoodsListItem googlePayGoods;
    /**
     * Source screen from the intent extra, -1 when absent. It is embedded in analytics keys such
     * as pay_page_f0 plus the code, and decides whether exitPay3Page refreshes the home screen.
     */
    private int fromCode = -1;
    private PaySkuListInfo paySkuListInfo;
    /**
     * Slogan type of the chosen scheme, handled as "discount", "rights" or "comment". It decides
     * the top banner, the review set, whether the free trial is forced on, and whether the
     * page-open count resets.
     */
    private String adSloganType;
    private TextView tv_no_payment_now;
    private LinearLayout ll_discount;
    private TextView tv_discount_countdown_s;
    private TextView tv_discount_countdown_m;
    private TextView tv_discount_countdown_h;
    /**
     * Seconds left on the promotion timer, recomputed on every tick and zeroed in onFinish.
     */
    private long secondsRemaining;
    private RelativeLayout rl_special_promotion_try_usr;
    private TextView tv_special_promotion_90_days;
    private RelativeLayout rl_special_promotion;
    private LinearLayout ll_pay_goods;
    private TextView tv_pecial_promotion_try_usr_msg;
    /**
     * Trial length taken from the scheme config, set only when a discount offer matches under the
     * "discount" slogan; it fills the promotion banner text.
     */
    private int freeTrialDays;
    /**
     * At most one timer exists: createTimer only builds one when this is null, and
     * stopDiscountCountdown cancels it and nulls it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Free-trial toggle. It is flipped by ll_free_trial and forced on or off by
     * updateProductDetailsList depending on adSloganType, and it decides which offers updateTryUse
     * shows and which defaultSelectPrice selects.
     */
    private boolean isStartTrial = false;
    /**
     * Optional event id from the intent; it is sent with reports only when positive.
     */
    private int eventId = -1;
    /**
     * Local subscription flag. It is written to SPTool after a successful acknowledge or a server
     * user-data check; checks on the app-level state call
     * Pai.getApplication().isEffectiveSubscription() instead.
     */
    private boolean effectiveSubscription = false;
    /**
     * One-based scheme selector, compared with SkuListData.getSkuList() in getSkuListData. It
     * defaults to 1 and is overwritten only by a positive app-level count.
     */
    private int googlePayPageShowNum = 1;
    /**
     * Stays at its initial value; no method in this class reads or writes it.
     */
    private String oldPurchaseToken = "";
    /**
     * Intent extra. A positive value selects a scheme directly through setGooglePayPageShowNum2
     * instead of the default count of 1.
     */
    private int payTypeCode = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pai_google_pay2;
    }


    /**
     * Binds every view before initEvent runs, because initEvent installs the adapter and listeners
     * on these fields. Any throw inside initEvent is swallowed, so the listeners after the failing
     * step stay uninstalled without any log.
     */
    @Override
    protected void initView() {
        //商品列表
        grid_view_pay_goods = findViewById(R.id.grid_view_pay_goods);
        //用户评价
        vp2_user_comment = findViewById(R.id.vp2_user_comment);
        //用户评价背景
        ll_ad_msg = findViewById(R.id.ll_ad_msg);
        //加载数据
        ll_loading_data = findViewById(R.id.ll_loading_data);
        //网络加载错误
        ll_no = findViewById(R.id.ll_no);
        //返回界面
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        //支付
        tv_pay_goods = findViewById(R.id.tv_pay_goods);
        //免费试用 布局
        ll_free_trial = findViewById(R.id.ll_free_trial);
        //免费试用 文字
        tv_free_trial_title = findViewById(R.id.tv_free_trial_title);
        // Hint text, VISIBLE only when the selected item's isShowNoPaymentNow is true; otherwise
        // INVISIBLE, so the layout keeps its space.
        tv_no_payment_now = findViewById(R.id.tv_no_payment_now);
        //免费试用按钮
        iv_free_trial_but = findViewById(R.id.iv_free_trial_but);
        //优惠布局
        ll_discount = findViewById(R.id.ll_discount);
        //优惠倒计时 时/分/秒
        tv_discount_countdown_s = findViewById(R.id.tv_discount_countdown_s);
        tv_discount_countdown_m = findViewById(R.id.tv_discount_countdown_m);
        tv_discount_countdown_h = findViewById(R.id.tv_discount_countdown_h);
        // Trial-promotion banner, shown only under the "discount" slogan; updateBaseTopView fills
        // the two text views below with freeTrialDays.
        rl_special_promotion_try_usr = findViewById(R.id.rl_special_promotion_try_usr);
        tv_special_promotion_90_days = findViewById(R.id.tv_special_promotion_90_days);
        tv_pecial_promotion_try_usr_msg = findViewById(R.id.tv_pecial_promotion_try_usr_msg);

        //特价
        rl_special_promotion = findViewById(R.id.rl_special_promotion);
        //加载商品
        ll_pay_goods = findViewById(R.id.ll_pay_goods);
        // Must run after the view lookups above, since it dereferences grid_view_pay_goods, ll_no,
        // rl_toolbar_back, ll_free_trial and tv_pay_goods.
        try {
            initEvent();
        } catch (Throwable throwable) {

        }


    }

    /**
     * The call order matters. The purchase observer is registered first. The page count is set
     * before it is read, paySkuListInfo is loaded before a scheme is chosen, and the scheme sets
     * adSloganType before the review list reads it. initGooglePay also needs mSkuListData for its
     * product query. Each step has its own catch, so one failure does not stop the rest.
     */
    @Override
    protected void initData() {
        // Registered before any billing work so a purchase result posted during this page's life
        // is always observed.
        initLiveEventBus();

        try {
            Timber.d("googlePayPageShowNum " + googlePayPageShowNum);
            // All three extras default to -1 when missing, which later reads as unknown source, no
            // event id and default scheme.
            Intent intent = getIntent();
            if (ValueUtils.isNotEmpty(intent)) {
                fromCode = intent.getIntExtra("fromCode", -1);
                eventId = intent.getIntExtra("eventId", -1);
                payTypeCode = intent.getIntExtra("payTypeCode", -1);
                Timber.d("fromCode " + fromCode);
                Timber.d("eventId " + eventId);
            }
        } catch (Throwable throwable) {
        }
        try {
            // Two page-view events are logged: the plain key and a source-specific key built from
            // fromCode, e.g. fromCode 3 gives pay_page_f03 and a missing extra gives
            // pay_page_f0-1.
            String pageKey = "pay_page";
            //订阅页面
            Pai.getApplication().updateFirebaseEvent(pageKey, pageKey, "订阅页面", PaiGooglePayActivity2.class.getName(), 1, "订阅页面");

            //支付页面 - 来源进入类型
            String fromKey = pageKey + "_f0" + fromCode;
            Pai.getApplication().updateFirebaseEvent(fromKey, fromKey, "订阅页面" + fromCode, PaiGooglePayActivity2.class.getName(), 1, "订阅页面" + fromCode);
            // Maps fromCode 1 to 9 to a readable source label for the server report; any other
            // code leaves fromTitle empty, and the report is still sent with empty title and name.
            String fromTitle = "";
            if (fromCode == 1) {
                fromTitle = "GP订阅-来自-首页";
            } else if (fromCode == 2) {
                fromTitle = "GP订阅-来自-我的";
            } else if (fromCode == 3) {
                fromTitle = "GP订阅-来自-发现";
            } else if (fromCode == 4) {
                fromTitle = "GP订阅-来自-文章分类";
            } else if (fromCode == 5) {
                fromTitle = "GP订阅-来自-分析页";
            } else if (fromCode == 6) {
                fromTitle = "GP订阅-来自-文章详情";
            } else if (fromCode == 7) {
                fromTitle = "GP订阅-来自-我的信息页面";
            } else if (fromCode == 8) {
                fromTitle = "GP订阅-来自-，反馈页面（价格太贵）";
            } else if (fromCode == 9) {
                fromTitle = "GP订阅-来自-，首页（优惠按钮）";
            }
            eventLogReport(fromTitle, fromKey, fromTitle);
        } catch (Throwable e) {
        }

        //直接进入支付页面
        if (payTypeCode > 0) {
            // A positive payTypeCode pins the scheme through the app setter; otherwise the count
            // is reset to 1 on every entry.
            Pai.getApplication().setGooglePayPageShowNum2(payTypeCode);
        } else {
            //第一次进入支付页面 默认为1
            Pai.getApplication().setGooglePayPageShowNum(1);
        }

        //获取页面打开次数
        getGooglePayPageShowNum();

        //获取商品列表最新数据
        paySkuListInfo = Pai.getApplication().getPaySkuListInfo();

        //更新页面顶部 和 适配器数据
        try {
            // Chooses mSkuListData and sets adSloganType and countDown, which the steps below
            // depend on.
            updateGooglePayData();
        } catch (Throwable throwable) {
        }
        //初始化评论数据
        try {
            // Reads adSloganType; if no scheme was found it is null, the equals call throws, and
            // the carousel is left without an adapter.
            initAppUserCommentListData();
        } catch (Throwable throwable) {
        }

        //谷歌支付接口初始化链接
        try {
            // Starts the purchase check and the product query; if the client is not ready, it
            // instead reports and shows the retry panel.
            initGooglePay();
        } catch (Throwable e) {
            Timber.e("initGooglePay error " + ExceptionTool.getExceptionDetail(e));
        }
        //根据数据更新页面
        try {
            updateView();
        } catch (Throwable throwable) {
        }

        try {
            // Logs in anonymously only when no user token is stored yet.
            updateUserInfo();
        } catch (Throwable throwable) {
        }

        try {
            // Interstitials are preloaded only for non-subscribers whose current scheme allows
            // ads, the same test onKeyDown uses before showing one.
            if (!Pai.getApplication().isEffectiveSubscription()) {
                //检查能否进入后台广告 结合前台是否关闭全屏广告
                if (Pai.getApplication().isCloseShowAdsBySkuListIds(Pai.getApplication().getGooglePayPageShowNum())) {
                    //预加载插页
                    Timber.e("进入播放页面，预加载插页");
                    Pai.getApplication().preloadingInterstitialAd(this.getClass().getName());
                }
            }
        } catch (Throwable throwable) {
        }

    }

    /**
     * Calls userLogin with an empty Firebase uid; the token from the reply is saved by userLogin's
     * callback, so later calls see it and skip this.
     */
    private void updateUserInfo() throws Throwable {
        try {
            String userToken = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
            if (ValueUtils.isStrEmpty(userToken)) {
                userLogin("");
            }
        } catch (Throwable throwable) {

        }
    }

    private void getGooglePayPageShowNum() {
        //获取页面打开次数
        int googlePayPageShowNum1 = Pai.getApplication().getGooglePayPageShowNum();
        // Only a positive count replaces the field, so a zero or negative app value keeps the
        // previous scheme selector, 1 by default.
        if (googlePayPageShowNum1 > 0) {
            googlePayPageShowNum = googlePayPageShowNum1;
            Timber.d("googlePayPageShowNum 获取页面打开次数" + googlePayPageShowNum);
        }
    }


    /**
     * 根据数据更新页面
     */
    private void updateView() throws Throwable {
        //更新免费试用效果
        try {
            // Applies the toggle text and icon for the current isStartTrial before any offer has
            // loaded.
            updateFreeTrialView(isStartTrial);
        } catch (Throwable throwable) {
        }

        //更新页面top 根据广告类型
        try {
            // Switches between the trial banner and the review carousel based on adSloganType.
            updateBaseTopView();
        } catch (Throwable throwable) {

        }

    }

    private void updateBaseTopView() throws Throwable {
        // With an empty slogan, neither branch runs and both banner blocks keep their layout
        // visibility.
        if (ValueUtils.isStrNotEmpty(adSloganType)) {
            if (adSloganType.equals("discount")) {
                rl_special_promotion_try_usr.setVisibility(View.VISIBLE);
                ll_ad_msg.setVisibility(View.GONE);
                String special_promotion_90_days = getResources().getString(R.string.special_promotion_90_days_str);
                String pecial_promotion_try_usr_msg = getResources().getString(R.string.pecial_promotion_try_usr_msg_str);
                // Every '%' in the template becomes the trial length, and the second string swaps
                // a literal "90"; e.g. freeTrialDays 30 turns any "90" in the message into "30".
                String replace = special_promotion_90_days.replace("%", "" + freeTrialDays);
                String replace1 = pecial_promotion_try_usr_msg.replace("90", "" + freeTrialDays);
                tv_special_promotion_90_days.setText(replace);
                tv_pecial_promotion_try_usr_msg.setText(replace1);

            } else if (adSloganType.equals("rights")) {
                rl_special_promotion_try_usr.setVisibility(View.GONE);
                ll_ad_msg.setVisibility(View.VISIBLE);
            } else if (adSloganType.equals("comment")) {
                rl_special_promotion_try_usr.setVisibility(View.GONE);
                ll_ad_msg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 获取商品信息
     */
    public void initGooglePay() throws Throwable {
        // Uses the shared client from GooglePayManger and only proceeds when it reports ready.
        // Otherwise it logs the connection state, reports the failure and shows the retry panel
        // after a delay.
        BillingClient mBillingClient = GooglePayManger.getInstance().getBillingClient();
        if (ValueUtils.isNotEmpty(mBillingClient) && mBillingClient.isReady()) {
            Timber.e(" initGooglePay onBillingSetupFinished==ok");
            //检测用户当前商品
            try {
                // Checks existing subscriptions silently (no toast) so that an earlier
                // unacknowledged purchase is acknowledged and the server state refreshed.
                checkUserSubStatus(false);
            } catch (Throwable throwable) {
            }
            try {
                // Empties the app-level ProductDetails cache so that queryPaySkuGoodsList fetches
                // details afresh rather than from an earlier visit.
                Pai.getApplication().clearProductDetailsMap();
            } catch (Throwable throwable) {
            }
            //查询最新商品信息
            try {
                // Clears the list and pushes it to the adapter so offers from a previous load
                // disappear while the query runs.
                googlePayGoodsListItemList.clear();
                try {
                    updatePayGoodsListAdapter(googlePayGoodsListItemList);
                } catch (Throwable throwable) {
                }
                //加载条
                mHandler.sendEmptyMessage(6);
                queryPaySkuGoodsList();
            } catch (Throwable throwable) {

            }

        } else {
            Timber.w("initGooglePay == mBillingClient.isReady()  false");
            String googleConnectError = "GP订阅-服务链接失败 ConnectionState " + mBillingClient.getConnectionState() + " isReady false";
            String serviceDisabled = "pay_service_c_error";
            Pai.getApplication().updateFirebaseEvent(serviceDisabled, serviceDisabled, "GP订阅-服务链接失败", PaiGooglePayActivity2.class.getName(), 3, "GP订阅-服务链接失败");
            try {
                eventLogReport("GP订阅-服务链接失败", serviceDisabled, googleConnectError);
            } catch (Throwable throwable) {
            }
            //链接失败
            mHandler.sendEmptyMessageDelayed(10, 2000L);
        }

    }


    /**
     * 查询最新商品信息
     */

    private void queryPaySkuGoodsList() {
        // Walks the scheme's offer configs in order. For each one it builds list items straight
        // from cached ProductDetails when the app cache has them, and otherwise starts an async
        // Play query for that product. Nothing happens when no scheme or no configs are present.
        if (ValueUtils.isNotEmpty(mSkuListData)) {
            if (ValueUtils.isListNotEmpty(mSkuListData.getSubscriptionOfferDetails())) {
                List<SubscriptionOfferDetails> subscriptionOfferDetails = mSkuListData.getSubscriptionOfferDetails();
                List<ProductDetails> productDetailsList = null;
                for (int n = 0; n < subscriptionOfferDetails.size(); n++) {
                    SubscriptionOfferDetails skuInfo = subscriptionOfferDetails.get(n);
                    if (ValueUtils.isNotEmpty(skuInfo)) {
                        Timber.d("queryPaySkuGoodsList  offerDetails " + skuInfo.getProductId() + " " + skuInfo.getBasicTags().toString() + " " + skuInfo.getDiscountTags().toString());
                        // Stores the config's position on the config object before its items are
                        // built.
                        skuInfo.setIndex(n);
                        String productId = skuInfo.getProductId();
                        try {
                            //通过商品id 从缓存获取商品信息
                            productDetailsList = Pai.getApplication().getProductDetailsList(productId);
                        } catch (Throwable e) {
                        }
                        if (ValueUtils.isListNotEmpty(productDetailsList)) {
                            List<String> basicTags = skuInfo.getBasicTags();
                            List<String> discountTags = skuInfo.getDiscountTags();
                            Timber.d("queryPaySkuGoodsList 丛缓存更新商品数据" + productId);
                            //数据更新到适配器中，展示界面
                            try {
                                // Runs synchronously on the caller's thread and ends by posting
                                // messages 1 and 7, which rebuild and show the list.
                                updateProductDetailsList(productDetailsList, productId, basicTags, discountTags, skuInfo);
                            } catch (Throwable e) {
                            }
                        } else {
                            try {
                                Timber.d("queryPaySkuGoodsList gp拉取数据" + productId);
                                // The async path; its callback caches the result and re-walks all
                                // configs through updateQueryPaySkuGoodsList.
                                queryGoodsByProductId(skuInfo);
                            } catch (Throwable throwable) {

                            }
                        }
                    }
                }
            }
        }
    }

    private void initEvent() throws Throwable {
        // The adapter is given the same list object that the rest of the class mutates, so
        // in-place changes show after notifyDataSetInvalidated.
        mAdapter = new PayGoodsListAdapter(PaiGooglePayActivity2.this, googlePayGoodsListItemList, R.layout.layout_pay_goods_list_item);
        grid_view_pay_goods.setAdapter(mAdapter);
        //点击选中商品
        grid_view_pay_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    List<GooglePayGoodsListItem> mDatas = mAdapter.getmDatas();
                    if (ValueUtils.isListNotEmpty(mDatas)) {
                        for (GooglePayGoodsListItem item : mDatas) {
                            if (ValueUtils.isNotEmpty(item)) {
                                item.setSelected(false);
                            }
                        }
                        // position indexes the adapter's current data, which is the sorted list,
                        // so it matches the row the user sees.
                        googlePayGoods = mDatas.get(position);
                        if (ValueUtils.isNotEmpty(googlePayGoods)) {
                            googlePayGoods.setSelected(true);
                        }
                        // The listener updates the pay button text and the hint from
                        // googlePayGoods, the field just set, whenever the passed item is
                        // non-null.
                        mAdapter.setPayGoodsListAdapterListener(new PayGoodsListAdapter.PayGoodsListAdapterListener() {
                            @Override
                            public void selectGoods(int position, GooglePayGoodsListItem item) {
                                String payGoods = "";
                                boolean isShowNoPaymentNow = false;
                                if (ValueUtils.isNotEmpty(item)) {
                                    payGoods = googlePayGoods.getPayGoods();
                                    isShowNoPaymentNow = googlePayGoods.isShowNoPaymentNow();
                                    Timber.d("isShowNoPaymentNow " + isShowNoPaymentNow);
                                    Timber.d("payGoods " + payGoods);
                                }
                                try {
                                    if (ValueUtils.isStrNotEmpty(payGoods)) {
                                        tv_pay_goods.setText(payGoods);
                                    }
                                    if (isShowNoPaymentNow) {
                                        tv_no_payment_now.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_no_payment_now.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Throwable throwable) {

                                }

                            }
                        });
                        // Re-sorts and invalidates so the new selected flags are drawn.
                        updatePayGoodsListAdapter(mDatas);
                    }
                } catch (Throwable throwable) {

                }

            }
        });

        //网络加载错误 点击重试
        ll_no.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    checkUserSubStatus(false);
                } catch (Throwable throwable) {
                }
                //服务链接失败-点击重试
                try {
                    String serviceDisabled = "pay_service_c_error_retry";
                    Pai.getApplication().updateFirebaseEvent(serviceDisabled, serviceDisabled, "GP订阅-服务链接失败-点击重试", PaiGooglePayActivity2.class.getName(), 3, "GP订阅-服务链接失败-点击重试");
                    eventLogReport("GP订阅-服务链接失败-点击重试", serviceDisabled, "GP订阅-服务链接失败-点击重试");
                } catch (Throwable throwable) {
                }

                try {
                    // Same clear-then-load sequence as initGooglePay, so the list never shows
                    // stale rows while the query runs.
                    googlePayGoodsListItemList.clear();
                    try {
                        updatePayGoodsListAdapter(googlePayGoodsListItemList);
                    } catch (Throwable throwable) {
                    }
                    mHandler.sendEmptyMessage(6);
                    queryPaySkuGoodsList();
                } catch (Throwable throwable) {

                }

            }
        });
        //关闭本页面
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Non-subscribers always go through the interstitial path, whose close or
                // show-error callback calls exitPay3Page; unlike the back key, there is no
                // scheme-based ad check here.
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    //显示插页广告
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPay3Page(PaiGooglePayActivity2.this.getClass().getName());
                }
            }
        });

        //开启关闭免费试用
        ll_free_trial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the trial toggle, redraws its icon, and re-runs the whole pricing,
                // visibility and selection pass so the list shows trial or base offers.
                try {
                    if (isStartTrial) {
                        isStartTrial = false;
                    } else {
                        isStartTrial = true;
                    }
                    try {
                        updateFreeTrialView(isStartTrial);
                    } catch (Throwable throwable) {
                    }
                    updateGooglePayGoodsAB();
                } catch (Throwable throwable) {

                }

            }
        });

        //购买
        tv_pay_goods.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // reHandlePurchaseNum is reset to 1 on each pay tap, allowing one acknowledge
                // retry per purchase attempt.
                try {
                    if (ValueUtils.isNotEmpty(googlePayGoods)) {
                        reHandlePurchaseNum = 1;
                        launchBillingFlow(googlePayGoods);
                    } else {
                        //加载条
                        try {
                            // With nothing selected, message 4 opens the blocking loading dialog
                            // and the offers are queried again instead of starting a purchase.
                            mHandler.sendEmptyMessage(4);
                        } catch (Throwable throwable) {

                        }
                        queryPaySkuGoodsList();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Rebuilds the offer list. Unit prices and discount rates come first because
     * defaultSelectPrice tests discount > 0. Discount-to-base association must come before
     * updateTryUse, which hides associated base offers. updateTryUse clears all selections, so it
     * must come before defaultSelectPrice sets one.
     */
    private void updateGooglePayGoodsAB() {
        Timber.d("updateGooglePayGoodsAB 更新数据");
        try {
            if (ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
                // The shared billing period for unit prices is chosen once for the whole list, so
                // every row's unit price is in the same period.
                String unitPriceType = getUnitPriceType(googlePayGoodsListItemList);
                //更新价格单价
                getUnitPrice(unitPriceType, googlePayGoodsListItemList);
            }
        } catch (Throwable throwable) {

        }

        //更新页面顶部

        try {
            updateBaseTopView();
        } catch (Throwable throwable) {
        }
        //基础报价关联优惠报价
        try {
            // Marks each base offer with the discount tags of its matching discount offer.
            updateDataByAdSloganType(googlePayGoodsListItemList);
        } catch (Throwable throwable) {

        }
        //是否试用 更新数据
        try {
            // Recomputes which rows are visible for the current trial toggle and clears every
            // selection.
            updateTryUse(googlePayGoodsListItemList);
        } catch (Throwable throwable) {

        }

        //选中价格
        try {
            // Selects the first row that fits the trial rule and updates the pay button.
            defaultSelectPrice(googlePayGoodsListItemList);
        } catch (Throwable throwable) {
        }

        // Same listener body as the one installed on a tap: the pay button text and the no-payment
        // hint follow googlePayGoods.
        mAdapter.setPayGoodsListAdapterListener(new PayGoodsListAdapter.PayGoodsListAdapterListener() {
            @Override
            public void selectGoods(int position, GooglePayGoodsListItem item) {
                String payGoods = "";
                boolean isShowNoPaymentNow = false;
                if (ValueUtils.isNotEmpty(item)) {
                    payGoods = googlePayGoods.getPayGoods();
                    isShowNoPaymentNow = googlePayGoods.isShowNoPaymentNow();
                    Timber.d("isShowNoPaymentNow " + isShowNoPaymentNow);
                    Timber.d("payGoods " + payGoods);
                }
                try {
                    if (ValueUtils.isStrNotEmpty(payGoods)) {
                        tv_pay_goods.setText(payGoods);
                    }
                    if (isShowNoPaymentNow) {
                        tv_no_payment_now.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_payment_now.setVisibility(View.INVISIBLE);
                    }
                } catch (Throwable throwable) {

                }

            }
        });
        try {
            // Sorts and redraws after all the in-place changes above.
            updatePayGoodsListAdapter(googlePayGoodsListItemList);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 默认选中价格
     */
    private void defaultSelectPrice(List<GooglePayGoodsListItem> mDatas) throws Throwable {
        // The first match wins because of the break. With the trial on, it is the first visible
        // row carrying discount tags. With the trial off, it is the first visible row whose
        // discount rate is above 0, i.e. cheaper per unit than the dearest. When nothing matches,
        // no row is selected and googlePayGoods keeps its old value.
        if (ValueUtils.isListNotEmpty(mDatas)) {
            for (GooglePayGoodsListItem item : mDatas) {
                //默认选中 优先级
                //1. 使用试用功能：选中显示的试用报价
                //2. 不使用试用功能：选中显示的折扣率>0 的报价
                //3. 不满足以上条件，默认不选中
                if (isStartTrial) {
                    //使用试用功能
                    Timber.d("defaultSelectPrice ");
                    if (item.isShow()) {
                        if (ValueUtils.isListNotEmpty(item.getDiscountTag())) {
                            //优惠特征标记不为空 并且 显示
                            Timber.d("defaultSelectPriceByIsStartTrial 是试用报价，默认选中");
                            setDefaultSelectPrice(item);
                            break;
                        } else if (item.getDiscount() > 0 && ValueUtils.isListNotEmpty(item.getDiscountTag())) {
                            Timber.d("defaultSelectPriceByIsStartTrial 折扣率>0,并且是试用报价，默认选中");
                            setDefaultSelectPrice(item);
                            break;
                        }
                    }
                } else {
                    if (item.isShow() && item.getDiscount() > 0) {
                        setDefaultSelectPrice(item);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 设置默认选中商品
     *
     * @param item
     */
    private void setDefaultSelectPrice(GooglePayGoodsListItem item) {
        // Records the choice in googlePayGoods and on the item, then mirrors its button text and
        // hint, as a tap would.
        googlePayGoods = item;
        item.setSelected(true);
        try {
            String payGoods = googlePayGoods.getPayGoods();
            boolean isShowNoPaymentNow = googlePayGoods.isShowNoPaymentNow();
            if (ValueUtils.isStrNotEmpty(payGoods)) {
                tv_pay_goods.setText(payGoods);
            }
            if (isShowNoPaymentNow) {
                tv_no_payment_now.setVisibility(View.VISIBLE);
            } else {
                tv_no_payment_now.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable throwable) {
        }
        Timber.d("defaultSelectPrice 选中" + item.getOfferTag().toString());
    }

    /**
     * Resets every selected flag, then sets visibility. With the trial on, every row shows except
     * base offers that have an associated discount offer, so the discount variant replaces its
     * base. With the trial off, discount rows are hidden and base rows shown. Example: a yearly
     * base and its yearly trial variant show only the trial version when the toggle is on.
     */
    private void updateTryUse(List<GooglePayGoodsListItem> mDatas) throws Throwable {
        for (GooglePayGoodsListItem item : mDatas) {
            Timber.d("updateTryUse getOfferTag " + item.getOfferTag());
            Timber.d("updateTryUse getDiscountTag " + item.getDiscountTag());
            Timber.d("updateTryUse getAssociatedOfferTag " + item.getAssociatedOfferTag());
            item.setSelected(false);
            if (isStartTrial) {
                //启用免费试用
                //隐藏已关联优惠的基础报价
                item.setShow(true);
                if (ValueUtils.isListNotEmpty(item.getAssociatedOfferTag())) {
                    item.setShow(false);
                }

            } else {
                if (ValueUtils.isListNotEmpty(item.getDiscountTag())) {
                    //隐藏优惠
                    item.setShow(false);
                } else {
                    //显示基础
                    item.setShow(true);
                }
            }

        }
    }

    /**
     * 把优惠报价关联到对应的基础报价上
     *
     * @param googlePayGoodsListItemList
     */
    private void updateDataByAdSloganType(List<GooglePayGoodsListItem> googlePayGoodsListItemList) throws Throwable {
        // Collects the rows with discount tags, then hands each to updateDataByOffer to mark its
        // base counterpart. An empty or null list leaves discountItemList null and nothing is
        // marked.
        List<GooglePayGoodsListItem> discountItemList = null;
        if (ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
            discountItemList = new ArrayList<>();
            try {
                for (GooglePayGoodsListItem item : googlePayGoodsListItemList) {
                    if (ValueUtils.isNotEmpty(item) && ValueUtils.isListNotEmpty(item.getDiscountTag())) {
                        //有优惠信息的报价
                        discountItemList.add(item);
                    }
                }
            } catch (Throwable throwable) {

            }
        }

        if (ValueUtils.isListNotEmpty(discountItemList)) {
            Timber.d("找出优惠高价的基础价格 " + discountItemList.size());
            try {
                for (GooglePayGoodsListItem item : discountItemList) {
                    if (ValueUtils.isNotEmpty(item)) {
                        //把优惠的信息关联到基础费用上
                        updateDataByOffer(item);
                    }

                }
            } catch (Throwable throwable) {
            }

        }

    }

    /**
     * A base row matches when its offer tags equal the discount row's offer tags as a set (see
     * equalList) and it has no discount tags itself. Discount rows carry the same basic tags, so
     * the empty-discount check keeps them from matching each other.
     */
    private void updateDataByOffer(GooglePayGoodsListItem item) {
        Timber.d("updateDataByOffer " + item.getDiscountTag().toString());
        for (GooglePayGoodsListItem item1 : googlePayGoodsListItemList) {
            if (equalList(item.getOfferTag(), item1.getOfferTag())) {
                List<String> discountTag = item1.getDiscountTag();
                if (ValueUtils.isListEmpty(discountTag)) {
                    if (ValueUtils.isListNotEmpty(item.getDiscountTag())) {
                        item1.setAssociatedOfferTag(item.getDiscountTag());
                        Timber.d("updateDataByOffer 基础报价关联对应的优惠报价  " + item1.getOfferTag().toString());
                    }
                }
            }
        }

    }

    private void updatePayGoodsListAdapter(List<GooglePayGoodsListItem> subscriptionOfferDetails) throws Throwable {
        //重新排序
        try {
            Timber.d("updatePayGoodsListAdapter Collections.sort 重新排序 ");
            // Sorts in place using GooglePayGoodsListItem's own ordering; when the argument is the
            // shared field list, that list is reordered too. A sort failure is swallowed and the
            // list is shown unsorted.
            Collections.sort(subscriptionOfferDetails);
        } catch (Throwable e) {
        }

        // notifyDataSetInvalidated makes the list view rebuild its rows from the new data.
        mAdapter.setmDatas(subscriptionOfferDetails);
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * 更新货币的单价
     *
     * @param unitPriceType
     * @param googlePayGoodsListItems
     */
    private void getUnitPrice(String unitPriceType, List<GooglePayGoodsListItem> googlePayGoodsListItems) throws Throwable {
        // Converts each price from micros to currency units and scales it to unitPriceType.
        // Example: yearly 59,990,000 micros is 59.99, and under P1W that is 59.99/52, about 1.154
        // a week; a weekly 4.99 stays 4.99. Each row stores its unit price and type, and all the
        // unit prices go to the max and discount steps.
        double unitPrice = 0;
        List<Double> maxUnitPriceList = new ArrayList<>();

        for (GooglePayGoodsListItem item : googlePayGoodsListItems) {
            if (ValueUtils.isNotEmpty(item)) {
                //单价 价格除以单位时间
                double orderPrice = item.getPriceAmountMicros() / 1000000.0;// 单笔价格

                if (item.getBillingPeriod().equals("P1Y")) {
                    if (unitPriceType.equals("P1Y")) {
                        unitPrice = orderPrice;
                    } else if (unitPriceType.equals("P1M")) {
                        // Fixed divisors: 12 months or 52 weeks per year and 4 weeks per month.
                        unitPrice = orderPrice / 12;
                    } else if (unitPriceType.equals("P1W")) {
                        unitPrice = orderPrice / 52;
                    }
                } else if (item.getBillingPeriod().equals("P1M")) {
                    if (unitPriceType.equals("P1Y")) {
                        unitPrice = orderPrice;
                    } else if (unitPriceType.equals("P1M")) {
                        unitPrice = orderPrice;
                    } else if (unitPriceType.equals("P1W")) {
                        unitPrice = orderPrice / 4;
                    }
                } else if (item.getBillingPeriod().equals("P1W")) {
                    // A weekly price is kept as-is whatever unitPriceType is.
                    unitPrice = orderPrice;
                }

                item.setUnitPrice(unitPrice);
                item.setUnitPriceType(unitPriceType);
                maxUnitPriceList.add(unitPrice);
            }
        }

        //获取最大单价
        double maxUnitPrice = 0;
        try {
            maxUnitPrice = getMaxUnitPrice(maxUnitPriceList);
        } catch (Throwable e) {
        }
        //获取折扣率
        try {
            getDiscountRate(maxUnitPrice);
        } catch (Throwable e) {
        }
    }

    /**
     * 获取折扣率
     *
     * @param maxUnitPrice
     */
    private void getDiscountRate(double maxUnitPrice) throws Throwable {
        // Sets each row's discount to (max − unit) / max. Example: with a max of 4.99 and a yearly
        // row at 1.154, the rate is about 0.769, while the dearest row gets 0. The max > 0 guard
        // avoids division by zero.
        if (maxUnitPrice > 0) {
            // Reads the field list rather than a parameter; updateGooglePayGoodsAB passes the same
            // list to getUnitPrice, so the two agree.
            for (GooglePayGoodsListItem item : googlePayGoodsListItemList) {
                if (ValueUtils.isNotEmpty(item)) {
                    //比最大单价低的百分比
                    double tempPrice = maxUnitPrice - item.getUnitPrice();
                    Timber.d("tempPrice " + tempPrice);
                    double tempNum = tempPrice / maxUnitPrice;
                    Timber.d("tempNum " + tempNum);
                    //折扣率
                    item.setDiscount(tempNum);
                }
            }

        }
    }

    /**
     * Holds the last result of Collections.max; it is only read inside getMaxUnitPrice.
     */
    private Comparable maxFillContent;

    /**
     * 获取最大价格
     *
     * @param arr
     * @return
     */
    private double getMaxUnitPrice(List arr) {
        // Collections.max throws on an empty list, and the catch turns that into 0. The value is
        // read back through toString, which works for the Double entries getUnitPrice adds.
        double maxUnitPrice = 0;
        try {
            maxFillContent = (Comparable) Collections.max(arr);
            if (ValueUtils.isNotEmpty(maxFillContent)) {
                maxUnitPrice = Double.valueOf(maxFillContent.toString());
            }
            Timber.d("getUnitPrice maxUnitPrice " + maxUnitPrice);
        } catch (Throwable e) {
        }

        return maxUnitPrice;
    }


    /**
     * 获取单位时间最短的计费周期
     *
     * @param googlePayGoodsListItems
     * @return
     */
    private String getUnitPriceType(List<GooglePayGoodsListItem> googlePayGoodsListItems) {
        // Starts at P1W and stops at the first weekly row. Otherwise the result is the period of
        // the last monthly or yearly row in list order: [P1Y, P1M] gives P1M, while [P1M, P1Y]
        // gives P1Y. An empty list returns P1W.
        String price1W;
        price1W = "P1W";
        try {
            for (GooglePayGoodsListItem googlePayGoodsListItem : googlePayGoodsListItems) {
                if (ValueUtils.isNotEmpty(googlePayGoodsListItem)) {
                    if (googlePayGoodsListItem.getBillingPeriod().equals("P1W")) {
                        price1W = googlePayGoodsListItem.getBillingPeriod();
                        break;
                    } else if (googlePayGoodsListItem.getBillingPeriod().equals("P1M")) {
                        price1W = googlePayGoodsListItem.getBillingPeriod();
                    } else if (googlePayGoodsListItem.getBillingPeriod().equals("P1Y")) {
                        price1W = googlePayGoodsListItem.getBillingPeriod();
                    }
                }
            }
        } catch (Throwable e) {
        }
        Timber.d("获取单价类型 " + price1W);
        return price1W;
    }

    /**
     * The scheme for this page open, chosen by googlePayPageShowNum. It supplies the offer
     * configs, adSloganType and countDown.
     */
    private SkuListData mSkuListData;

    /**
     * 获取商品列表
     *
     * @param googlePay3BeanList
     * @param skuListType
     */
    private SkuListData getSkuListData(PaySkuListInfo googlePay3BeanList, int skuListType) throws Throwable {
        // Linear search for the first entry whose getSkuList equals the requested number; it
        // returns null for missing data or no match.
        if (ValueUtils.isNotEmpty(googlePay3BeanList) && ValueUtils.isListNotEmpty(googlePay3BeanList.getSkuListData())) {
            for (SkuListData listData : googlePay3BeanList.getSkuListData()) {
                if (skuListType == listData.getSkuList()) {
                    return listData;
                }
            }
        }
        return null;
    }

    /**
     * 根据订阅状态和页面打开次数，选出当前展示的商品方案
     */
    private void updateGooglePayData() {
        // Picks the scheme. When the user has cancelled but the current period is still paid for,
        // the current selection is kept. Otherwise the count resets when the slogan is "discount"
        // or the count exceeds the number of schemes, e.g. 4 with 3 schemes, and the scheme is
        // chosen again. A null paySkuListInfo makes the size check throw, and the outer catch
        // keeps the first selection.
        try {
            //更新商品数据
            try {
                // The first pass uses the count read in initData, so adSloganType is known before
                // the reset test.
                updatePaySkuListInfo();
            } catch (Throwable e) {
            }
            //获取GP订阅状态
            boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
            //获取用户有效订阅状态
            boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
            if (googlePayUnsubscribe && effectiveSubscription) {
                Timber.d("updateGooglePayData 当前周期有效，取消订阅后续 设置参数，展示90天试用");
            } else {
                Timber.d("updateGooglePayData 非取消订阅状态 跳转到步骤1-6");
                //优惠方案 或 打开次数超出方案数量时，重置打开次数
                if (ValueUtils.isStrNotEmpty(adSloganType) && adSloganType.equals("discount")
                        || googlePayPageShowNum > paySkuListInfo.getSkuListData().size()) {
                    // Resets the app-level count; getGooglePayPageShowNum adopts it only if
                    // positive, otherwise the previous selector stays.
                    Pai.getApplication().initGooglePayPageShowNum();
                    Timber.d("updateGooglePayData 重试次数为0");
                    getGooglePayPageShowNum();
                    //更新商品数据
                    updatePaySkuListInfo();
                }
            }

        } catch (Throwable throwable) {
        }
    }

    /**
     * 更新商品数据
     */
    private void updatePaySkuListInfo() throws Throwable {
        // When no entry matches the count, mSkuListData is null and the getters below throw out to
        // the caller's catch, leaving adSloganType and countDown from before.
        if (ValueUtils.isNotEmpty(paySkuListInfo) && ValueUtils.isListNotEmpty(paySkuListInfo.getSkuListData())) {
            try {
                mSkuListData = getSkuListData(paySkuListInfo, googlePayPageShowNum);
            } catch (Throwable e) {
            }
            adSloganType = mSkuListData.getAdSloganType();
            // countDown is copied to the app-level discount time; updateDiscount shows the
            // promotion only when this is above 0.
            countDown = mSkuListData.getCountDown();
            Pai.getApplication().setDiscountLimitedTime(countDown);
        }
    }

    /**
     * Starts a per-product fetch only when the shared client is ready. When it is not ready, the
     * loading dialog is hidden and the retry panel shown, both after 2000 ms, and the connection
     * state is reported.
     */
    public void queryGoodsByProductId(SubscriptionOfferDetails skuInfo) throws Throwable {
        String productId = skuInfo.getProductId();
        List<String> basicTags = skuInfo.getBasicTags();
        List<String> discountTags = skuInfo.getDiscountTags();

        boolean ready = GooglePayManger.getInstance().getBillingClient().isReady();
        if (ready) {
            //success
            Pai.getApplication().updateFirebaseEvent("layer_pay_success", "layer_pay_success", "layer_pay_success ", PaiGooglePayActivity2.class.getName(), 1, "Google pay 服务连接成功");
            Timber.e("queryGoodsByProductId.productId：" + productId);
            getGoodsByProductId(skuInfo, productId, basicTags, discountTags);
        } else {
            //加载条
            try {
                mHandler.sendEmptyMessageDelayed(5, 2000L);
            } catch (Throwable throwable) {
            }
            mHandler.sendEmptyMessageDelayed(10, 2000L);
            //链接失败
            Timber.e(" google_connect_error      ");
            String googleConnectError = "GP订阅-服务链接失败 ConnectionState " + GooglePayManger.getInstance().getBillingClient().getConnectionState() + " isReady false";
            String serviceDisabled = "pay_service_c_error";
            Pai.getApplication().updateFirebaseEvent(serviceDisabled, serviceDisabled, "GP订阅-服务链接失败", PaiGooglePayActivity2.class.getName(), 3, "GP订阅-服务链接失败");
            try {
                eventLogReport("GP订阅-服务链接失败", serviceDisabled, googleConnectError);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * 通过商品id 获取商品信息
     */
    private void getGoodsByProductId(SubscriptionOfferDetails skuInfo, String productId, List<String> basicTags, List<String> discountTags) {
        // Queries a single subscription product. The listener caches good results and rebuilds all
        // configs. On failure it falls back to cached details, and when none exist it shows the
        // retry panel and reports.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.copyOf(productList)).build();

        BillingClient billingClient = GooglePayManger.getInstance().getBillingClient();
        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                try {
                    //加载条
                    try {
                        // Message 5 is sent first so the blocking dialog closes whatever the
                        // outcome.
                        mHandler.sendEmptyMessage(5);
                    } catch (Throwable throwable) {
                    }
                    Timber.e("getGoodsByProductId.getResponseCode：" + billingResult.getResponseCode());
                    // Success needs both an OK code and a non-empty list; an OK with no products
                    // takes the fallback branch.
                    if (ValueUtils.isListNotEmpty(list) && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        try {
                            // Caching by product id lets later loads and message 12 build items
                            // without another query.
                            Pai.getApplication().addProductDetailsList(productId, list);
                        } catch (Throwable e) {
                        }
                        // Re-walks every config in the scheme, not just this product, so items are
                        // rebuilt through message 12 and the duplicate filter in
                        // updateProductDetailsList keeps one copy of each.
                        updateQueryPaySkuGoodsList();
                    } else {
                        //通过本地缓存更新商品数据
                        List<ProductDetails> productDetailsList = Pai.getApplication().getProductDetailsList(productId);
                        if (ValueUtils.isListNotEmpty(productDetailsList)) {
                            Timber.d("getGoodsByProductId 丛缓存更新商品数据" + productId);
                            updateProductDetailsList(productDetailsList, productId, basicTags, discountTags, skuInfo);
                        } else {
                            //加载条
                            try {
                                mHandler.sendEmptyMessageDelayed(5, 2000L);
                            } catch (Throwable throwable) {
                            }
                            // Same 2000 ms delays as the not-ready path, so the dialog closes and
                            // the retry view appears together.
                            mHandler.sendEmptyMessageDelayed(10, 2000L);
                            //数据搜索失败
                            Timber.e(" goods search fail    ");
                            String googleConnectError = "GP订阅-服务链接失败 ConnectionState " + GooglePayManger.getInstance().getBillingClient().getConnectionState() + " isReady false";
                            String serviceDisabled = "pay_service_c_error";
                            Pai.getApplication().updateFirebaseEvent(serviceDisabled, serviceDisabled, "GP订阅-服务链接失败", PaiGooglePayActivity2.class.getName(), 3, "GP订阅-服务链接失败");
                            eventLogReport("GP订阅-服务链接失败", serviceDisabled, googleConnectError);
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        };

        //获取到商品列表后，通过商品获取折扣等信息
        billingClient.queryProductDetailsAsync(params, listener);
    }


    /**
     * 根据数据更新适配器数据
     */
    private void updateQueryPaySkuGoodsList() {
        // Posts one message 12 per config, carrying the config object, so the items are built
        // through mHandler.
        try {
            if (ValueUtils.isNotEmpty(mSkuListData)) {
                if (ValueUtils.isListNotEmpty(mSkuListData.getSubscriptionOfferDetails())) {
                    List<SubscriptionOfferDetails> subscriptionOfferDetails = mSkuListData.getSubscriptionOfferDetails();
                    for (int n = 0; n < subscriptionOfferDetails.size(); n++) {
                        SubscriptionOfferDetails skuInfo = subscriptionOfferDetails.get(n);
                        if (ValueUtils.isNotEmpty(skuInfo)) {
                            //记录顺序
                            skuInfo.setIndex(n);
                            Timber.d("queryPaySkuGoodsList  offerDetails " + skuInfo.getProductId() + " " + skuInfo.getBasicTags().toString() + " " + skuInfo.getDiscountTags().toString());
                            //数据更新到适配器中，展示界面
                            try {
                                Message message = new Message();
                                message.obj = skuInfo;
                                message.what = 12;
                                mHandler.sendMessage(message);
                            } catch (Throwable e) {
                            }

                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 解析商品列表
     */
    public void updateProductDetailsList(List<ProductDetails> list, String productId, List<String> basicTags, List<String> discountTags, SubscriptionOfferDetails skuInfo) throws Throwable {
        // Builds one list item per matching offer of the product whose id equals productId. An
        // offer is kept as a base item when its tags equal basicTags and it has exactly one
        // pricing phase. It is kept as a discount item when every basic and discount tag appears
        // in its tag text. Prices come from its phases; then the item replaces any duplicate and
        // is appended. Messages 1 and 7 are always sent at the end.
        Timber.e("updateProductDetailsList.length：" + list.size());
        Timber.e("updateProductDetailsList productId：" + productId);
        Timber.e("updateProductDetailsList size：" + list.size());

        for (ProductDetails skuDetails : list) {
            Timber.e("updateProductDetailsList skuDetails.getProductIdskuDetails.getProductId：" + skuDetails.getProductId());
            // Other products in the list are skipped; with no match, only the closing messages
            // run.
            if (productId.equals(skuDetails.getProductId())) {
                List<ProductDetails.SubscriptionOfferDetails> mSubscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
                if (ValueUtils.isListNotEmpty(mSubscriptionOfferDetails)) {
                    Timber.d("updateProductDetailsList size " + mSubscriptionOfferDetails.size());
                    GooglePayGoodsListItem googlePayGoodsListItem = null;
                    //多个报价参数
                    for (ProductDetails.SubscriptionOfferDetails offerDetails : mSubscriptionOfferDetails) {
                        String offerToken = offerDetails.getOfferToken();
                        Timber.d("updateProductDetailsList offerDetailsofferTags  offerToken   " + offerToken);
                        //报价阶段参数
                        ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
                        //报价标记
                        List<String> offerTags = offerDetails.getOfferTags();

                        Timber.d("updateProductDetailsList offerDetails offerTags size  " + offerTags.size());
                        if (ValueUtils.isNotEmpty(pricingPhases)) {
                            List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                            // When the offer has no tags or the config has no basic tags, this
                            // matching block is skipped.
                            if (ValueUtils.isListNotEmpty(offerTags) && ValueUtils.isListNotEmpty(basicTags)) {
                                // The tag list's toString, e.g. "[year, trial]", is used for
                                // substring tests, so a tag also matches when it is part of a
                                // longer tag.
                                String baseTag = offerTags.toString();
                                Timber.d("updateProductDetailsList offerDetails offerTags baseTag  " + baseTag);
                                int baseTagNum = 0;
                                // Set equality of size and contents, so the order of tags does not
                                // matter.
                                boolean baseTagNumTrue = equalList(basicTags, offerTags);
                                // The exact-base case also requires a single pricing phase; offers
                                // with extra phases fall to the substring path below.
                                if (baseTagNumTrue && pricingPhaseList.size() == 1) {
                                    Timber.d("updateProductDetailsList baseTagNumTrue 基础报价tag相等 ");
                                    Timber.d("updateProductDetailsList basicTags basicTags " + basicTags.toString());
                                    Timber.d("updateProductDetailsList offerTags offerTags " + offerTags.toString());
                                    googlePayGoodsListItem = new GooglePayGoodsListItem();
                                    //第一步 商品id更新
                                    googlePayGoodsListItem.setProductId(productId);
                                    //第二步 更新报价token
                                    googlePayGoodsListItem.setSelectedOfferToken(offerToken);
                                    googlePayGoodsListItem.setProductDetails(skuDetails);
                                    googlePayGoodsListItem.setOfferTag(basicTags);
                                } else {
                                    // Counts the basic tags found in the offer's tag text.
                                    // Example: basic ["year"], discount ["trial"] and offer tags
                                    // ["year","trial"] give 1 of 1 here and 1 of 1 below, so a
                                    // discount item is built.
                                    for (String s : basicTags) {
                                        if (baseTag.contains(s)) {
                                            baseTagNum++;
                                        }
                                    }
                                    Timber.d("updateProductDetailsList baseTagNumTrue " + baseTagNum);
                                    int discountTagNum;
                                    discountTagNum = 0;
                                    Timber.d("updateProductDetailsList discountTagNumTrue " + discountTagNum);
                                    if (baseTagNum == basicTags.size()) {
                                        Timber.d("updateProductDetailsList baseTagNumTrue 基础报价tag相等 ");
                                        googlePayGoodsListItem = new GooglePayGoodsListItem();
                                        //第一步 商品id更新
                                        googlePayGoodsListItem.setProductId(productId);
                                        //第二步 更新报价token
                                        googlePayGoodsListItem.setSelectedOfferToken(offerToken);
                                        //第三步 数据整合
                                        googlePayGoodsListItem.setProductDetails(skuDetails);
                                        googlePayGoodsListItem.setOfferTag(basicTags);
                                        // A config without discount tags drops every offer that
                                        // reached this path, so it only yields base items from the
                                        // exact-match case.
                                        if (!ValueUtils.isListNotEmpty(discountTags)) {
                                            googlePayGoodsListItem = null;
                                            Timber.d("updateProductDetailsList googlePayGoodsListItem 优惠不符合条件 ");
                                        } else {
                                            for (String s : discountTags) {
                                                if (baseTag.contains(s)) {
                                                    discountTagNum++;
                                                }
                                            }
                                            // All discount tags must appear; a partial match
                                            // discards the item.
                                            if (discountTagNum == discountTags.size()) {
                                                Timber.d("updateProductDetailsList discountTagNumTrue 优惠tag ");
                                                googlePayGoodsListItem.setDiscountTag(discountTags);
                                                //只有优惠才会设置免费试用天数内容
                                                googlePayGoodsListItem.setFreeTrialDays(skuInfo.getFreeTrialDays());
                                                // Under the "discount" slogan the trial is forced on
                                                // and message 3 hides the toggle; otherwise the
                                                // trial starts off and message 2 shows the toggle.
                                                if (ValueUtils.isStrNotEmpty(adSloganType) && adSloganType.equals("discount")) {
                                                    freeTrialDays = skuInfo.getFreeTrialDays();
                                                    isStartTrial = true;
                                                    try {
                                                        mHandler.sendEmptyMessage(3);
                                                    } catch (Throwable throwable) {
                                                    }
                                                } else {
                                                    isStartTrial = false;
                                                    try {
                                                        mHandler.sendEmptyMessage(2);
                                                    } catch (Throwable throwable) {
                                                    }
                                                }
                                            } else {
                                                googlePayGoodsListItem = null;
                                                Timber.d("updateProductDetailsList googlePayGoodsListItem 优惠不符合条件 ");
                                            }
                                        }
                                    } else {
                                        googlePayGoodsListItem = null;
                                        Timber.d("updateProductDetailsList googlePayGoodsListItem 基础报价不符合条件 ");
                                    }
                                }
                            }
                            //更新价格数据
                            if (ValueUtils.isListNotEmpty(pricingPhaseList)) {
                                if (ValueUtils.isNotEmpty(googlePayGoodsListItem)) {
                                    Timber.d("updateProductDetailsList offerDetails  pricingPhaseList  ");
                                    //多个报价phases
                                    for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                                        //循环份数
                                        int billingCycleCount = pricingPhase.getBillingCycleCount();
                                        //循环计划 一年（P1Y），一个月（P1M），一周（P1W）
                                        String billingPeriod = pricingPhase.getBillingPeriod();
                                        //格式化价格
                                        String formattedPrice = pricingPhase.getFormattedPrice();
                                        //实际价格
                                        long priceAmountMicros = pricingPhase.getPriceAmountMicros();
                                        //货币类型
                                        String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                                        //循环模型
                                        int recurrenceMode = pricingPhase.getRecurrenceMode();

                                        googlePayGoodsListItem.setPriceAmountMicros(priceAmountMicros);
                                        googlePayGoodsListItem.setPriceCurrencyCode(priceCurrencyCode);
                                        googlePayGoodsListItem.setBillingPeriod(billingPeriod);

                                        //判断是否是付费方案
                                        if (recurrenceMode == 1 && billingPeriod.equals(skuInfo.getBillingPeriod())) {
                                            //截取货币单位
                                            try {
                                                // The pattern matches a digit or a double quote;
                                                // everything before the first match is taken as the
                                                // currency prefix, e.g. "$4.99" gives "$".
                                                Matcher matcher = Pattern.compile("[\"0-9\"]").matcher(formattedPrice);
                                                int i = -1;
                                                if (matcher.find()) {
                                                    //找到第一个数字
                                                    i = matcher.start();
                                                }
                                                if (i != -1) {
                                                    String substring = formattedPrice.substring(0, i);
                                                    Timber.d("updateProductDetailsList i " + i);
                                                    Timber.d("updateProductDetailsList currencyUnit " + substring);
                                                    googlePayGoodsListItem.setCurrencyUnit(substring);
                                                }
                                            } catch (Throwable throwable) {
                                            }
                                            googlePayGoodsListItem.setOriginalPrice(formattedPrice);
                                            //去掉价格中的逗号
                                            if (formattedPrice.contains(",")) {
                                                // Strips thousands separators for display, e.g.
                                                // "$1,299.00" becomes "$1299.00".
                                                String replace = formattedPrice.replace(",", "");
                                                if (ValueUtils.isStrNotEmpty(replace)) {
                                                    googlePayGoodsListItem.setOriginalPrice(replace);
                                                }
                                            }

                                        }
                                        Timber.d("pricingPhaseList PricingPhase ----------------------------  ");
                                        Timber.d("pricingPhaseList PricingPhase  billingCycleCount " + billingCycleCount);
                                        Timber.d("pricingPhaseList PricingPhase  billingPeriod " + billingPeriod);
                                        Timber.d("pricingPhaseList PricingPhase  formattedPrice " + formattedPrice);
                                        Timber.d("pricingPhaseList PricingPhase  priceAmountMicros " + priceAmountMicros);
                                        Timber.d("pricingPhaseList PricingPhase  priceCurrencyCode " + priceCurrencyCode);
                                        Timber.d("pricingPhaseList PricingPhase  recurrenceMode " + recurrenceMode);
                                        Timber.d("pricingPhaseList PricingPhase ----------------------------  ");
                                    }
                                }
                            }
                        }
                        //过滤掉不符合条件的选项
                        if (ValueUtils.isNotEmpty(googlePayGoodsListItem)) {
                            try {
                                if (ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
                                    for (int i = 0; i < googlePayGoodsListItemList.size(); i++) {
                                        GooglePayGoodsListItem googlePayGoodsListItem1 = googlePayGoodsListItemList.get(i);
                                        if (ValueUtils.isNotEmpty(googlePayGoodsListItem1)) {
                                            //过滤重复报价
                                            if (googlePayGoodsListItem.getProductId().equals(googlePayGoodsListItem1.getProductId())
                                                    && equalList(googlePayGoodsListItem.getOfferTag(), googlePayGoodsListItem1.getOfferTag())
                                                    && equalList(googlePayGoodsListItem.getDiscountTag(), googlePayGoodsListItem1.getDiscountTag())) {
                                                Timber.d("updateProductDetailsList 移除重复数据 商品id相等，基础报价tag全等和优惠tag全等、基础报价关联优惠tag全等");
                                                Timber.d("updateProductDetailsList 移除重复数据 商品id相等，" + googlePayGoodsListItem1.getProductId() + " " + googlePayGoodsListItem1.getOfferTag().toString() + " " + googlePayGoodsListItem1.getDiscountTag().toString() + " " + googlePayGoodsListItem1.getAssociatedOfferTag());
                                                googlePayGoodsListItemList.remove(i);
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                            }

                            googlePayGoodsListItemList.add(googlePayGoodsListItem);
                        }
                    }
                }
            }
        }
        try {
            // Message 1 re-runs pricing, visibility, selection and the countdown, and message 7
            // swaps the loading view for the list.
            mHandler.sendEmptyMessage(1);
            mHandler.sendEmptyMessage(7);
        } catch (Throwable e) {
        }

    }

    //调起谷歌支付页面
    public void launchBillingFlow(GooglePayGoodsListItem googlePayGoodsListItem) {
        // Logs the cart event and derives a key from period and trial: yearly, monthly and weekly
        // give 1 to 3, and trial versions give 4 to 6, e.g. a monthly trial becomes pay_page_g05.
        // It then opens the Play purchase sheet for the item's ProductDetails and offer token. The
        // purchase result arrives later in onPurchasesUpdated.
        Pai.getApplication().updateFirebaseEvent("pay_page_g", "pay_page_g", " GP订阅-添加购物车 ", PaiGooglePayActivity2.class.getName(), 1, " GP订阅-添加购物车");
        //GP订阅-添加购物车-来自-年\月\周
        String cardKey = getAddCardKey(googlePayGoodsListItem);
        String mBtnSubTracker = "pay_page_g0" + cardKey;
        String cardKeyName = getAddCardKeyName(googlePayGoodsListItem);
        // An unknown period yields a null key, and then the tracker is not stored on the item and
        // the cart reports are skipped.
        if (ValueUtils.isStrNotEmpty(cardKey)) {
            Pai.getApplication().updateFirebaseEvent(mBtnSubTracker, mBtnSubTracker, " GP订阅-添加购物车- " + cardKeyName, PaiGooglePayActivity2.class.getName(), 1, " GP订阅-添加购物车" + cardKeyName);
            googlePayGoodsListItem.setKey(mBtnSubTracker);
            try {
                eventLogReport(cardKeyName, mBtnSubTracker, cardKeyName + googlePayGoodsListItem.getProductId());
            } catch (Throwable throwable) {
            }
        }
        ProductDetails productDetails = googlePayGoodsListItem.getProductDetails();
        String offerToken = googlePayGoodsListItem.getSelectedOfferToken();
        Timber.e("----launchBillingFlow---" + productDetails.toString());
        Timber.e("----selectedOfferToken---" + offerToken);
        // One product per flow, using the offer token picked in updateProductDetailsList.
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        BillingClient billingClient = GooglePayManger.getInstance().getBillingClient();
        // Needs this activity as host; the returned result only says whether the sheet could open,
        // not whether payment succeeded.
        BillingResult billingResult = billingClient.launchBillingFlow(PaiGooglePayActivity2.this, billingFlowParams);

        if (ValueUtils.isNotEmpty(billingResult)) {
            Timber.e("launchBillingFlow responseCode :" + billingResult.getResponseCode());
            // Code 0 is BillingResponseCode.OK; a cart event is logged with a source label chosen
            // from the same six keys.
            if (billingResult.getResponseCode() == 0) {
                Timber.e("toString:" + billingResult.toString());
                Pai.getApplication().updateFirebaseEvent("pay_page_cart", "pay_page_cart", " GP订阅-购物车 ", PaiGooglePayActivity2.class.getName(), 1, " GP订阅-购物车");
                if (ValueUtils.isStrNotEmpty(cardKey)) {
                    String customEvent = "pay_page_cart_f0" + cardKey;
                    String debugMessage = billingResult.getResponseCode() + billingResult.getDebugMessage();
                    cardKeyName = "";
                    Pai.getApplication().updateFirebaseEvent(customEvent, customEvent, "GP订阅-购物车 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅-购物车");
                    switch (cardKey) {
                        case "1":
                            cardKeyName = "购物车-来自--年";
                            break;
                        case "2":
                            cardKeyName = "购物车-来自--月";
                            break;
                        case "3":
                            cardKeyName = "购物车-来自--周";
                            break;
                        case "4":
                            cardKeyName = "购物车-来自---年-试用";
                            break;
                        case "5":
                            cardKeyName = "购物车-来自---月-试用";
                            break;
                        case "6":
                            cardKeyName = "购物车-来自---周-试用";
                            break;
                        default:
                            break;
                    }
                    try {
                        eventLogReport(cardKeyName, customEvent, debugMessage + cardKeyName);
                    } catch (Throwable throwable) {
                    }
                }
            } else {
                Timber.e("getDebugMessage:" + billingResult.getDebugMessage());
            }
        }
    }

    /**
     * Readable label for the same six cases as getAddCardKey; the trial suffix depends only on
     * whether discount tags exist. Any other period yields an empty label.
     */
    public String getAddCardKeyName(GooglePayGoodsListItem googlePayGoodsListItem) {
        List<String> discountTag = googlePayGoodsListItem.getDiscountTag();
        String billingPeriod = googlePayGoodsListItem.getBillingPeriod();
        String keyName;
        if (billingPeriod.equals("P1Y") && ValueUtils.isListEmpty(discountTag)) {
            keyName = "添加-tracker-年";
        } else if (billingPeriod.equals("P1M") && ValueUtils.isListEmpty(discountTag)) {
            keyName = "添加-tracker-月";
        } else if (billingPeriod.equals("P1W") && ValueUtils.isListEmpty(discountTag)) {
            keyName = "添加-tracker-周";
        } else if (billingPeriod.equals("P1Y") && ValueUtils.isListNotEmpty(discountTag)) {
            keyName = "添加-tracker-年-试用";
        } else if (billingPeriod.equals("P1M") && ValueUtils.isListNotEmpty(discountTag)) {
            keyName = "添加-tracker-月-试用";
        } else if (billingPeriod.equals("P1W") && ValueUtils.isListNotEmpty(discountTag)) {
            keyName = "添加-tracker-周-试用";
        } else {
            keyName = "";
        }
        Timber.d("getAddCardKeyName " + keyName);
        return keyName;
    }

    /**
     * Maps period and trial to "1" to "6"; any other period yields null, which launchBillingFlow
     * treats as "no tracking".
     */
    public String getAddCardKey(GooglePayGoodsListItem googlePayGoodsListItem) {
        List<String> discountTag = googlePayGoodsListItem.getDiscountTag();
        String billingPeriod = googlePayGoodsListItem.getBillingPeriod();
        String key;
        if (billingPeriod.equals("P1Y") && ValueUtils.isListEmpty(discountTag)) {
            key = "1";
        } else if (billingPeriod.equals("P1M") && ValueUtils.isListEmpty(discountTag)) {
            key = "2";
        } else if (billingPeriod.equals("P1W") && ValueUtils.isListEmpty(discountTag)) {
            key = "3";
        } else if (billingPeriod.equals("P1Y") && ValueUtils.isListNotEmpty(discountTag)) {
            key = "4";
        } else if (billingPeriod.equals("P1M") && ValueUtils.isListNotEmpty(discountTag)) {
            key = "5";
        } else if (billingPeriod.equals("P1W") && ValueUtils.isListNotEmpty(discountTag)) {
            key = "6";
        } else {
            key = null;
        }
        Timber.d("getAddCardKey " + key);
        return key;
    }


    /**
     * 主线程 界面更新
     */
    private Handler mHandler = new Handler() {
        // Overrides dispatchMessage, so every message, including delayed ones, is handled here on
        // the thread that built the activity. Each code is one UI action, and code posted from
        // billing or network callbacks relies on that.
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {

                    case 0:
                        //设置当前评论页
                        if (ll_ad_msg.getVisibility() == View.VISIBLE) {
                            vp2_user_comment.setCurrentItem(currentItem);
                        }
                        break;

                    case 1:
                        // Rebuild first, then the promotion timer is stopped so updateDiscount can
                        // create a fresh one from the stored remaining time.
                        updateGooglePayGoodsAB();
                        stopDiscountCountdown();
                        updateDiscount();
                        break;
                    //展示免费试用
                    case 2:
                        // Its return value is not used; the case only makes the toggle visible.
                        Pai.getApplication().getGooglePayPageShowNum();
                        ll_free_trial.setVisibility(View.VISIBLE);
                        break;
                    //隐藏免费试用
                    case 3:
                        ll_free_trial.setVisibility(View.GONE);
                        break;
                    //正在努力加载
                    case 4:
                        // Each call builds a new dialog in loadingAdsDialog, and hideLoading
                        // closes only the latest one.
                        showLoading(PaiGooglePayActivity2.this, getString(R.string.loading_data_str), null);
                        break;
                    //加载条 完成
                    case 5:
                        // A non-null listener makes hideLoading use dismissDialog(false) instead
                        // of the cancel-and-dismiss path.
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        });
                        break;
                    //显示加载中
                    case 6:
                        // Hides the offer block with INVISIBLE rather than GONE, so the layout
                        // does not jump when message 7 shows it again.
                        ll_loading_data.setVisibility(View.VISIBLE);
                        ll_pay_goods.setVisibility(View.INVISIBLE);
                        ll_no.setVisibility(View.GONE);
                        tv_special_promotion_90_days.setVisibility(View.INVISIBLE);
                        break;
                    //显示数据表
                    case 7:
                        grid_view_pay_goods.setVisibility(View.VISIBLE);
                        ll_loading_data.setVisibility(View.GONE);
                        ll_pay_goods.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                        tv_special_promotion_90_days.setVisibility(View.VISIBLE);
                        break;
                    //通知更新会员信息并关闭页面
                    case 8:
                        // Sends the source code and purchase token to listeners of the VIP update
                        // event, then closes the page; every path that ends a purchase goes
                        // through here.
                        String purchaseToken = (String) msg.obj;
                        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO).post(new UpdateVipInfoEvent(fromCode, purchaseToken));
                        finish();
                        break;
                    case 9:
                        // Chooses the scheme again and rebuilds the list.
                        updateGooglePayData();
                        updateGooglePayGoodsAB();
                        break;
                    case 10:
                        // Retry state: the retry view shows and both the list and the loading
                        // block hide.
                        ll_no.setVisibility(View.VISIBLE);
                        grid_view_pay_goods.setVisibility(View.GONE);
                        ll_loading_data.setVisibility(View.GONE);
                        break;
                    //获取商品信息回调
                    case 12:
                        // Builds items from cached details after 1000 ms. When the cache has
                        // nothing for this product, the message does nothing.
                        SubscriptionOfferDetails subscriptionOfferDetails = (SubscriptionOfferDetails) msg.obj;
                        if (ValueUtils.isNotEmpty(subscriptionOfferDetails)) {
                            Timber.d("获取商品信息 " + subscriptionOfferDetails.getProductId());
                            String productId = subscriptionOfferDetails.getProductId();
                            List<ProductDetails> productDetailsList = null;
                            try {
                                productDetailsList = Pai.getApplication().getProductDetailsList(productId);
                            } catch (Throwable e) {

                            }
                            List<ProductDetails> finalProductDetailsList = productDetailsList;
                            if (ValueUtils.isListNotEmpty(finalProductDetailsList)) {
                                List<String> basicTags = subscriptionOfferDetails.getBasicTags();
                                List<String> discountTags = subscriptionOfferDetails.getDiscountTags();
                                //延时处理
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Timber.d("updateQueryPaySkuGoodsList 更新商品数据" + productId);
                                            updateProductDetailsList(finalProductDetailsList, productId, basicTags, discountTags, subscriptionOfferDetails);
                                        } catch (Throwable e) {
                                        }
                                    }
                                }, 1000L);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {

            }

        }
    };
    /**
     * Promotion duration from the scheme; 0 keeps the countdown banner hidden.
     */
    private int countDown = 0;


    private void updateDiscount() throws Throwable {
        // The promotion shows only when countDown is positive, the user is not subscribed, and at
        // least 2 seconds remain in the app-level time; otherwise banner and timer are hidden and
        // any timer stopped.
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        long discountLimitedTime = Pai.getApplication().getDiscountLimitedTime();
        if (countDown > 0 && !effectiveSubscription && discountLimitedTime >= 2) {
            ll_discount.setVisibility(View.VISIBLE);
            rl_special_promotion.setVisibility(View.VISIBLE);
            //计时器
            try {
                tv_discount_countdown_s.setVisibility(View.VISIBLE);
                tv_discount_countdown_m.setVisibility(View.VISIBLE);
                tv_discount_countdown_h.setVisibility(View.VISIBLE);
                startDiscountCountdown();
            } catch (Throwable throwable) {
            }
        } else {
            ll_discount.setVisibility(View.GONE);
            rl_special_promotion.setVisibility(View.INVISIBLE);
            //计时器
            try {
                tv_discount_countdown_s.setVisibility(View.GONE);
                tv_discount_countdown_m.setVisibility(View.GONE);
                tv_discount_countdown_h.setVisibility(View.GONE);
                stopDiscountCountdown();
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Safe to call when no timer exists; after it runs, createTimer will build a new one.
     */
    private void stopDiscountCountdown() throws Throwable {
        if (ValueUtils.isNotEmpty(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only changes the toggle's text and icon; which offers show is decided by updateTryUse.
     */
    private void updateFreeTrialView(boolean isStartTrial) throws Throwable {
        if (isStartTrial) {
            tv_free_trial_title.setText(getResources().getString(R.string.free_trial_enable_str));
            iv_free_trial_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_period_sexuality_selected2));
        } else {
            tv_free_trial_title.setText(getResources().getString(R.string.not_sure_yet_enable_free_triala_str));
            iv_free_trial_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_period_sexuality_unselect));
        }
    }

    /**
     * 计算剩余时间
     */
    private void startDiscountCountdown() {
        // Starts from the remaining seconds kept in the app, which onTick keeps updating, so the
        // countdown goes on from where the last page left it.
        long discountLimitedTime = Pai.getApplication().getDiscountLimitedTime();
        try {
            createTimer(discountLimitedTime);
        } catch (Throwable e) {
        }
    }

    /**
     * 创建 倒计时，参数为剩余秒数
     */
    private void createTimer(long millisInFuture) throws Throwable {
        // The argument is in seconds and is multiplied by 1000 for the timer. Nothing happens
        // while a timer exists, so a restart needs stopDiscountCountdown first.
        secondsRemaining = millisInFuture;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(secondsRemaining * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Rounds the remaining milliseconds up to whole seconds: 3,725,400 ms
                        // gives 3725 + 1 = 3726 s, shown as 01 h, 02 m, 06 s.
                        secondsRemaining = millisUntilFinished / 1000L + 1;
                        long lh = secondsRemaining / (60 * 60); // 小时
                        long lm = (secondsRemaining % (60 * 60)) / (60); // 分钟
                        long ls = (secondsRemaining % (60 * 60)) % 60; // 秒
                        // Writes the remaining seconds back to the app on every tick, which is how
                        // the time survives leaving and reopening the page.
                        Pai.getApplication().updateDiscountLimitedTime(secondsRemaining);
                        // Values under 10 get a leading zero; larger hour counts print in full,
                        // e.g. 25.
                        tv_discount_countdown_h.setText((lh > 9 ? "" : "0") + lh);
                        tv_discount_countdown_m.setText((lm > 9 ? "" : "0") + lm);
                        tv_discount_countdown_s.setText((ls > 9 ? "" : "0") + ls);
                    } catch (Throwable e) {

                    }

                }

                @Override
                public void onFinish() {
                    try {
                        // Zeroes the counter, hides the promotion row and the minute and second
                        // digits, then releases the timer so a later update can start a new one.
                        secondsRemaining = 0;
                        ll_discount.setVisibility(View.GONE);
                        tv_discount_countdown_s.setVisibility(View.GONE);
                        tv_discount_countdown_m.setVisibility(View.GONE);
                        stopDiscountCountdown();
                    } catch (Throwable e) {
                    }
                }
            }.start();
        }
    }

    /**
     * Latest loading dialog; it is replaced by each showLoading call.
     */
    private LoadingAdsDialog loadingAdsDialog;

    /**
     * Loading
     *
     * @param loadingDialogListener
     */
    public void showLoading(Activity activity, String msg, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
        // The dialog uses the given text, or the ads-loading string when the text is empty. The
        // back key is consumed while it shows, so the user cannot dismiss it during a query or
        // acknowledgement.
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(msg)) {
                loadingAdsDialog.setText(msg);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }
            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //屏蔽返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }

            });
            loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
            loadingAdsDialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * 关闭Loading
     */
    public void hideLoading(boolean isCallback, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) throws Throwable {
        try {
            // Does nothing unless the latest dialog is showing. With a listener,
            // dismissDialog(isCallback) runs; without one, the listener is cleared, its timer
            // cancelled and it is dismissed directly.
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (loadingDialogListener != null) {
                    loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
                    loadingAdsDialog.dismissDialog(isCallback);
                } else {
                    loadingAdsDialog.setLoadingDialogListener(null);
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }

            }
        } catch (Throwable e) {
        }


    }

    private void eventLogReport(String title, String goodsKey, String goodsName) throws Throwable {
        // Every server report carries this class name, the event id only when positive (else
        // null), and the source key pay_page_f0 plus fromCode. The result is only logged.
        String mEventId = null;
        String tag = this.getClass().getName();
        String fromKey = "pay_page_f0" + fromCode;
        if (eventId > 0) {
            mEventId = eventId + "";
        }
        EasyHttpApiManager.getInstance().eventLogReport(PaiGooglePayActivity2.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(PaiGooglePayActivity2.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("eventLogReport %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("eventLogReport onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> response) {
                Timber.d("eventLogReport  onSucceed");
            }
        }, goodsKey, title, goodsName, tag, mEventId, fromKey);
    }

    private void initLiveEventBus() {
        // Bound to this activity's lifecycle, so purchase updates reach this page only while it is
        // active.
        LiveEventBus.get(Constants.SP_ON_PURCHASES_UPDATED_EVENT, OnPurchasesUpdatedEvent.class).observe(this, new Observer<OnPurchasesUpdatedEvent>() {
            @Override
            public void onChanged(OnPurchasesUpdatedEvent onPurchasesUpdatedEvent) {
                Timber.d("支付回调通知");
                if (ValueUtils.isNotEmpty(onPurchasesUpdatedEvent)) {
                    try {
                        getOnPurchasesUpdatedEvent(onPurchasesUpdatedEvent);
                    } catch (Throwable throwable) {
                    }
                }
            }
        });

    }

    private void getOnPurchasesUpdatedEvent(OnPurchasesUpdatedEvent onPurchasesUpdatedEvent) throws Throwable {
        onPurchasesUpdated(onPurchasesUpdatedEvent.getBillingResult(), onPurchasesUpdatedEvent.getList());
    }

    /**
     * Handles a purchase result. The first purchase supplies the order id and the report text. On
     * OK, each purchase is saved for later upload and then acknowledged. On failure, the response
     * code picks a title and tag. One server report is always sent at the end.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) throws Throwable {
        try {
            //关闭加载条
            mHandler.sendEmptyMessage(5);
        } catch (Throwable throwable) {
        }

        String debugMessage = billingResult.getDebugMessage();
        int responseCode = billingResult.getResponseCode();
        Purchase googlePayPurchase = null;

        // A null or empty debug message becomes "" so it can be joined into report text.
        debugMessage = !ValueUtils.isStrEmpty(debugMessage) ? debugMessage : "";
        Timber.e("onPurchasesUpdated debugMessage " + debugMessage);
        Timber.e("onPurchasesUpdated responseCode " + responseCode);
        if (ValueUtils.isListNotEmpty(list)) {
            googlePayPurchase = list.get(0);
            for (Purchase purchase : list) {
                Timber.e(" getResponseCode   支付成功，开始确认");
                Timber.e("  PurchaseToken->" + purchase.toString());
            }
        } else {
            Timber.e("  PurchaseToken-空");
        }
        String orderId = "";
        String goodsName = "";
        if (ValueUtils.isNotEmpty(googlePayPurchase)) {
            orderId = googlePayPurchase.getOrderId();
            goodsName = googlePayPurchase.toString();
        }

        if (ValueUtils.isNotEmpty(googlePayGoods)) {
            googlePayGoods.setOrderId("");
            // The order id of the first purchase is kept on the selected item; with no purchase it
            // becomes "".
            googlePayGoods.setOrderId(orderId);
        }
        Timber.e(" orderId " + orderId);
        String title = "手动确认订阅失败";
        String tag;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.e(" getResponseCode   支付成功，");
            tag = "pay_page_cart_g01";
            String successTitle = "单次订阅支付成功";
            Pai.getApplication().updateFirebaseEvent(tag, tag, successTitle + " ", PaiGooglePayActivity2.class.getName(), 1, successTitle);
            Pai.getApplication().updateFirebaseEvent(tag + "_" + fromCode, tag + "_" + fromCode, successTitle + " ", PaiGooglePayActivity2.class.getName(), 1, successTitle);

            // The success report is sent before acknowledgement and uses the raw purchase text as
            // the name.
            eventLogReport(successTitle, tag, goodsName);
            if (ValueUtils.isListNotEmpty(list)) {
                for (Purchase purchase : list) {
                    Timber.e(" getResponseCode   支付成功，开始确认");
                    Timber.e("  PurchaseToken->" + purchase.toString());
                    if (purchase != null) {
                        try {
                            mHandler.sendEmptyMessage(4);
                        } catch (Throwable throwable) {
                        }
                        try {
                            // Saves the purchase as a pending upload before acknowledging, so the
                            // record is kept even if the acknowledge or the upload below does not
                            // finish.
                            setSubscriptionPayCallBackEntity(purchase);
                        } catch (Throwable throwable) {
                        }
                        //更新确认状态
                        try {
                            // If handlePurchase throws, the purchase is saved again and message 8
                            // posts the VIP update and closes the page without acknowledging.
                            handlePurchase(purchase, true);
                        } catch (Throwable e) {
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
                            try {
                                userSubStatusError(googlePayGoods, productId, purchase.getOrderId(), purchase.getPurchaseToken());
                                Message message = new Message();
                                message.obj = purchase.getPurchaseToken();
                                message.what = 8;
                                mHandler.sendMessage(message);
                            } catch (Throwable throwable) {
                            }
                            successTitle = "手动确认订阅失败";
                        }
                    }
                }
                // Only reached for a non-empty list; the final report then uses the success title,
                // or the failure title if any acknowledge threw.
                title = successTitle;
            }
        } else {
            // On failure the name becomes the debug message plus the code, and each known code
            // below picks its own title and tag.
            goodsName = debugMessage + " " + responseCode;
            tag = "pay_page_cart_g_error";
            Pai.getApplication().updateFirebaseEvent(tag, tag, "  GP订阅-购物车-异常" + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-GP订阅-购物车-异常");
            switch (responseCode) {
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    //用户取消
                    Timber.e(" billingResult  取消  responseCode  " + responseCode);
                    title = "用户取消";
                    tag = "pay_page_cart_g_e01";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, "  -Google pay-内购-支付失败-用户取消  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-用户取消");
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    Timber.e(" billingResult  服务未连接  responseCode  " + responseCode);
                    //服务未连接
                    title = "服务未连接";
                    tag = "pay_page_cart_g_e0-1";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, "  -Google pay-内购-支付失败-服务未连接  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-服务未连接");
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    //服务不可用
                    Timber.e(" billingResult  服务不可用  responseCode  " + responseCode);
                    title = "服务不可用";
                    tag = "pay_page_cart_g_e02";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, "  -Google pay-内购-支付失败-服务不可用  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-服务不可用");
                    break;

                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    //购买不可用
                    Timber.e(" billingResult  购买不可用  responseCode  " + responseCode);
                    title = "购买不可用";
                    tag = "pay_page_cart_g_e03";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, "  -Google pay-内购-支付失败-购买不可用  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-购买不可用");
                    break;

                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    //提供给 API 的无效参数
                    Timber.e(" billingResult  提供给 API 的无效参数  responseCode  " + responseCode);
                    title = "提供给 API 的无效参数";
                    tag = "pay_page_cart_g_e05";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, " -Google pay-内购-支付失败- API 的无效参数  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败- API 的无效参数");
                    break;

                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    //服务连接超时
                    Timber.e(" billingResult  服务连接超时  responseCode  " + responseCode);
                    title = "服务连接超时";
                    tag = "pay_page_cart_g_e0-3";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, "  -Google pay-内购-支付失败-服务连接超时  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-服务连接超时");
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    //不支持功能
                    Timber.e(" billingResult  不支持功能  responseCode  " + responseCode);
                    title = "不支持功能";
                    tag = "pay_page_cart_g_e0-2";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, " -Google pay-内购-支付失败-不支持功能  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-不支持功能");
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    //发生错误
                    Timber.e(" billingResult  错误  responseCode  " + responseCode);
                    title = "错误";
                    tag = "pay_page_cart_g_e06";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, " -Google pay-内购-支付失败-发生错误  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, " -Google pay-内购-支付失败-发生错误");

                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    //未消耗掉
                    Timber.e(" billingResult  未消耗掉  responseCode  " + responseCode);
                    title = "未消耗掉";
                    tag = "pay_page_cart_g_e07";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, " -Google pay-内购-支付失败-未消耗掉  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-未消耗掉");

                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    //商品不存在
                    Timber.e(" billingResult  商品不存在  responseCode  " + responseCode);
                    title = "商品不存在";
                    tag = "pay_page_cart_g_e04";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, "  -Google pay-内购-支付失败-商品不存在  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-商品不存在");
                    break;

                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    //不可购买
                    Timber.e(" billingResult  不可购买  responseCode  " + responseCode);
                    title = "不可购买";
                    tag = "pay_page_cart_g_e08";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, " -Google pay-内购-支付失败-不可购买  " + "responseCode " + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "-Google pay-内购-支付失败-不可购买");
                    break;

                default:
                    // An unlisted code keeps the general cart-error tag set above.
                    title = "GP订阅-购物车-异常";
                    break;
            }
        }
        // Appends product id and tags of the selected item when one exists.
        eventLogReport(title, tag, ValueUtils.isNotEmpty(googlePayGoods) ? goodsName + "  " + googlePayGoods.getProductId() + " " + googlePayGoods.getOfferTag().toString() + " " + googlePayGoods.getDiscountTag().toString() : goodsName);
    }

    /**
     * 处理购买：已支付但未确认的订阅进行手动确认
     */
    public void handlePurchase(Purchase purchase, boolean isShow) throws Throwable {
        // Purchase state 1 is PURCHASED, so pending purchases are ignored. Unacknowledged
        // purchases are acknowledged; already acknowledged ones only show a toast when isShow is
        // true.
        if (purchase.getPurchaseState() == 1) {//已支付
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // On failure with retries left, checkUserSubStatus(true) queries purchases again,
                // which calls handlePurchase for this one again, and the counter drops. Example: a
                // pay tap sets 1, the first failure retries and leaves 0, and a second failure
                // posts message 8. On success the user is marked subscribed and the purchase
                // uploaded.
                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        String title = "GP订阅--手动确认订阅-失败";
                        try {
                            // Closes the dialog before any branch so the result never leaves it
                            // open.
                            mHandler.sendEmptyMessage(5);
                        } catch (Throwable throwable) {
                        }
                        try {

                            String debugMessage = billingResult.getDebugMessage();
                            int responseCode = billingResult.getResponseCode();
                            String goodsName = "";
                            if (ValueUtils.isNotEmpty(googlePayGoods)) {
                                goodsName = "  " + googlePayGoods.getProductId() + " " + googlePayGoods.getOfferTag().toString() + " " + googlePayGoods.getDiscountTag().toString();
                            }
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                String tag = "pay_page_cart_g02_error";
                                // On failure the report name is replaced with the debug message,
                                // code and order id.
                                goodsName = debugMessage + " " + responseCode + " \n" + purchase.getOrderId();
                                Pai.getApplication().updateFirebaseEvent(tag, tag, title + responseCode + " debugMessage " + debugMessage, PaiGooglePayActivity2.class.getName(), 3, "GP订阅--手动确认订阅-失败");
                                try {
                                    if (reHandlePurchaseNum > 0) {
                                        try {
                                            tag = "pay_page_cart_g02_error_re";
                                            title = "手动确认订阅失败，确认重试";
                                            checkUserSubStatus(true);
                                        } catch (Throwable throwable) {
                                            title = "手动确认订阅失败";
                                        }
                                        reHandlePurchaseNum--;
                                    } else {
                                        Message message = new Message();
                                        message.obj = purchase.getPurchaseToken();
                                        message.what = 8;
                                        mHandler.sendMessage(message);
                                    }
                                } catch (Throwable e) {
                                }
                                eventLogReport(title, tag, goodsName);
                            } else {

                                Timber.e("  onAcknowledgePurchaseResponse->");
                                String tag = "pay_page_cart_g02_success";
                                title = "GP订阅--手动确认订阅-成功 ";
                                try {
                                    Pai.getApplication().updateFirebaseEvent(tag, tag, title, PaiGooglePayActivity2.class.getName(), 1, goodsName);
                                    Pai.getApplication().updateFirebaseEvent(tag + "_" + fromCode, tag + "_" + fromCode, title, PaiGooglePayActivity2.class.getName(), 1, goodsName);
                                    // Only the local flag and stored preference change here; the
                                    // app-level state is not set in this method.
                                    effectiveSubscription = true;
                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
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
                                    // Uploads only when the purchase's product id equals the
                                    // selected item's; the upload's callbacks then post message 8.
                                    userSubStatus(googlePayGoods, productId, purchase.getOrderId(), purchase.getPurchaseToken());
                                } catch (Throwable throwable) {
                                }
                                eventLogReport(title, tag, goodsName);
                            }
                        } catch (Throwable e) {
                        }
                    }
                };

                BillingClient mBillingClient = GooglePayManger.getInstance().getBillingClient();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                // Logged right after the async acknowledge starts, so it does not mean the
                // acknowledge succeeded.
                Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02", "pay_page_cart_g02", " 购物车-支付成功-手动确认订阅", PaiGooglePayActivity2.class.getName(), 1, " 购物车-支付成功-手动确认订阅");
                //支付成功
                eventLogReport("购物车-支付成功-手动确认订阅", "pay_page_cart_g02", purchase.toString());

            } else {
                Timber.e("  isAcknowledged->已确认");
                if (isShow) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }

    }

    /**
     * Reads productId from the purchase's original JSON with org.json; bad or missing JSON leaves
     * it empty, and then userSubStatusError stores nothing.
     */
    private void setSubscriptionPayCallBackEntity(Purchase purchase) throws Throwable {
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
        userSubStatusError(googlePayGoods, productId, purchase.getOrderId(), purchase.getPurchaseToken());
    }

    /**
     * 上传订阅信息
     *
     * @param googlePayGoods
     * @param productId
     * @param orderId
     * @param purchaseToken
     */
    private void userSubStatus(GooglePayGoodsListItem googlePayGoods, String productId, String orderId, String purchaseToken) throws Throwable {
        Timber.d("userSubStatus GooglePayGoodsListItem " + googlePayGoods.getProductId() + " " + googlePayGoods.getOfferTag() + " " + googlePayGoods.getDiscountTag());
        // Needs a product id equal to the selected item's; the price, currency, period and tags
        // sent all come from that item. Example: offer tags ["year"] and discount tags ["trial"]
        // are sent as "year,trial".
        if (ValueUtils.isStrNotEmpty(productId)) {
            if (ValueUtils.isNotEmpty(googlePayGoods) && productId.equals(googlePayGoods.getProductId())) {
                //商品价格
                long priceMicros = googlePayGoods.getPriceAmountMicros();
                //商品货币类型
                String currencyCode = googlePayGoods.getPriceCurrencyCode();
                //商品计费周期（P1Y/P1M/P1W）
                String billingPeriod = googlePayGoods.getBillingPeriod();
                //基础tag+优惠tag

                String baseTag = getTagToString(googlePayGoods.getOfferTag());
                String discountTag = getTagToString(googlePayGoods.getDiscountTag());
                String tag;
                if (ValueUtils.isStrNotEmpty(discountTag)) {
                    tag = baseTag + "," + discountTag;
                } else {
                    tag = baseTag;
                }
                subscriptionPayCallBack(true, productId, orderId, priceMicros, currencyCode, billingPeriod, tag, purchaseToken);
            }
        }

    }

    private void userSubStatusError(GooglePayGoodsListItem googlePayGoods, String productId, String orderId, String purchaseToken) throws Throwable {
        Timber.d("userSubStatusError GooglePayGoodsListItem " + googlePayGoods.getProductId() + " " + googlePayGoods.getOfferTag() + " " + googlePayGoods.getDiscountTag());
        // Only stores a pending upload and never calls the server. Storing needs a matching
        // product id, a non-empty tag string and a positive price.
        if (ValueUtils.isStrNotEmpty(productId) && ValueUtils.isNotEmpty(googlePayGoods) && productId.equals(googlePayGoods.getProductId())) {
            //商品价格
            long priceMicros = googlePayGoods.getPriceAmountMicros();
            //商品货币类型
            String currencyCode = googlePayGoods.getPriceCurrencyCode();
            //商品计费周期（P1Y/P1M/P1W）
            String billingPeriod = googlePayGoods.getBillingPeriod();
            //基础tag+优惠tag

            String baseTag = getTagToString(googlePayGoods.getOfferTag());
            String discountTag = getTagToString(googlePayGoods.getDiscountTag());
            String tag;
            if (ValueUtils.isStrNotEmpty(discountTag)) {
                tag = baseTag + "," + discountTag;
            } else {
                tag = baseTag;
            }
            Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
            //保存订阅信息，供之后补传
            if (ValueUtils.isStrNotEmpty(tag)) {
                if (priceMicros > 0) {
                    // Stored under one fixed key, so a newer pending record replaces an older one.
                    Pai.getApplication().setSubscriptionPayCallBackEntity(new SubscriptionPayCallBackEntity(productId, orderId, priceMicros, currencyCode, billingPeriod, tag, purchaseToken), Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                }
            }

        } else {
            Timber.d("userSubStatusError GooglePayGoodsListItem " + googlePayGoods.getProductId() + " " + googlePayGoods.getOfferTag() + " " + googlePayGoods.getDiscountTag());
        }
    }

    private String getTagToString(List<String> offerTag) {
        String offerTagStr = "";
        //tag 以逗号拼接
        try {
            // Joins with commas and no spaces: ["a","b","c"] gives "a,b,c"; a null or empty list
            // gives "".
            if (ValueUtils.isListNotEmpty(offerTag)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < offerTag.size(); i++) {
                    stringBuffer.append(offerTag.get(i));
                    if (i != offerTag.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                offerTagStr = stringBuffer.toString();
            }
        } catch (Throwable e) {
        }
        return offerTagStr;
    }

    /**
     * 给服务器上传订阅记录
     *
     * @param productId
     * @param orderId
     * @param priceMicros
     * @param currencyCode
     * @param billingPeriod
     * @param offerTag
     * @param purchaseToken
     */
    private void subscriptionPayCallBack(boolean isShow, String productId, String orderId, long priceMicros, String currencyCode, String billingPeriod, String offerTag, String purchaseToken) throws Throwable {
        // Uploads one subscription record. It is stored locally first, so a failed upload stays
        // pending, and the stored record is cleared with null only on success. Both success and
        // failure post message 8, so the page always closes afterwards.
        Timber.d(" 订阅商品id " + productId +
                "\n谷歌订阅订单id " + orderId +
                "\n支付金额（单位：微分) " + priceMicros +
                "\n支付金额货币代码 " + currencyCode +
                "\n计费周期 " + billingPeriod +
                "\n基础方案和优惠的tag " + offerTag +
                "\n购买令牌 " + purchaseToken);
        //加载条
        if (isShow) {
            // With isShow the loading dialog stays up until the request ends; both callbacks close
            // it under the same flag.
            try {
                mHandler.sendEmptyMessage(4);
            } catch (Throwable throwable) {
            }
        }
        Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
        // The same rule as userSubStatusError: nothing is stored without a tag or with a zero
        // price, although the request is still sent.
        if (ValueUtils.isStrNotEmpty(offerTag)) {
            if (priceMicros > 0) {
                Pai.getApplication().setSubscriptionPayCallBackEntity(new SubscriptionPayCallBackEntity(productId, orderId, priceMicros, currencyCode, billingPeriod, offerTag, purchaseToken), Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
            }
        }
        EasyHttpApiManager.getInstance().subscriptionPayCallBack(PaiGooglePayActivity2.this, new HttpCallback<HttpResponse<SubscriptionPayCallBackApi.Bean>>(PaiGooglePayActivity2.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("subscriptionPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    if (isShow) {
                        mHandler.sendEmptyMessage(5);
                    }
                } catch (Throwable throwable) {
                }
                try {
                    Message message = new Message();
                    message.obj = purchaseToken;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("subscriptionPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SubscriptionPayCallBackApi.Bean> response) {
                Timber.d("subscriptionPayCallBack  onSucceed");
                try {

                    if (isShow) {
                        mHandler.sendEmptyMessage(5);
                    }
                } catch (Throwable throwable) {
                }
                try {
                    Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
                    Pai.getApplication().setSubscriptionPayCallBackEntity(null, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                    Message message = new Message();
                    message.obj = purchaseToken;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } catch (Throwable throwable) {
                }
            }
        }, productId, orderId, priceMicros, currencyCode, billingPeriod, offerTag, purchaseToken);
    }


    //确认失败时剩余的重试次数
    private int reHandlePurchaseNum = 1;

    /**
     * 检查用户订阅情况
     */
    private void checkUserSubStatus(boolean isShowTips) throws Throwable {
        // Looks up the user's current subscriptions when the client is ready. Unacknowledged ones
        // go to handlePurchase; acknowledged ones mark the user subscribed and their tokens go to
        // getUserData. The dialog closes on an empty result or when the client is not ready; a
        // non-OK code does nothing.
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            try {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                                    Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                                    List<String> purchaseTokens = new ArrayList<>();
                                    for (Purchase purchase : list) {
                                        Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                        // Each purchase's acknowledged flag is read from the query
                                        // result, so a purchase acknowledged by the call above is
                                        // not collected in this pass.
                                        if (!purchase.isAcknowledged()) {
                                            //处理未确认的订阅
                                            try {
                                                handlePurchase(purchase, isShowTips);
                                            } catch (Throwable throwable) {
                                            }
                                        }

                                        if (purchase.isAcknowledged()) {//已确认
                                            // Any acknowledged subscription sets the stored flag
                                            // to true before the server confirms it.
                                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                            String orderId = purchase.getOrderId();
                                            String purchaseToken = purchase.getPurchaseToken();
                                            String originalJson = purchase.getOriginalJson();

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
                                            //将token添加到列表
                                            purchaseTokens.add(purchaseToken);
                                        }
                                    }
                                    // Called even when no acknowledged purchase was found, with an
                                    // empty token list.
                                    getUserData(purchaseTokens);
                                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                                    Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                                    String checkUserSub = "check_User_sub_status";
                                    // An empty purchase list is logged as a failed check, even
                                    // though the query itself succeeded.
                                    Pai.getApplication().updateFirebaseEvent(checkUserSub, checkUserSub, "检测用户订阅商品失败", PaiGooglePayActivity2.class.getName(), 1, "检测用户订阅商品失败");
                                    //关闭加载条
                                    mHandler.sendEmptyMessage(5);
                                }

                            } catch (Throwable throwable) {

                            }
                        }
                    }
            );
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
            try {
                mHandler.sendEmptyMessage(5);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Sends the purchase tokens and hands the returned fee status, state and times to
     * updateSubscriptionState; a failed request is only logged and changes nothing.
     */
    public void getUserData(List<String> purchaseTokens) {
        EasyHttpApiManager.getInstance().getUserData(PaiGooglePayActivity2.this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(PaiGooglePayActivity2.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> response) {
                try {
                    Timber.d("getUserData  onSucceed");
                    if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                        UserDataApi.Bean data = response.getResponse();
                        if (ValueUtils.isNotEmpty(data)) {
                            int isFeeUser = data.getIsFeeUser();
                            long subscriptionExpiryTime = data.getSubscriptionExpiryTime();
                            long subscriptionStartTime = data.getSubscriptionStartTime();
                            String subscriptionState = data.getSubscriptionState();
                            Timber.d("isFeeUser " + isFeeUser);
                            // The server sends times in seconds; they are multiplied by 1000 here
                            // only for logging.
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                            Timber.d("subscriptionState " + subscriptionState);
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }

                    }
                } catch (Throwable e) {
                }
            }
        }, purchaseTokens);
    }

    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) throws Throwable {
        // Seconds become milliseconds, e.g. 1000 becomes 1,000,000.
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000);
        // Only grace-period and cancelled states set the unsubscribed flag, and expired clears it;
        // the other states are only logged.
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
        // isFeeUser 0 marks a paying user and 1 a free user, which also clears the unsubscribed
        // flag; any other value keeps the field, and it is still written to preferences below.
        if (isFeeUser == 0) {
            //0是付费用户
            effectiveSubscription = true;
        } else if (isFeeUser == 1) {
            //是免费用户
            effectiveSubscription = false;
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        //更新用户订阅状态
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
    }


    /**
     * 关闭当前付费页面
     *
     * @param className
     */
    private void exitPay3Page(String className) {
        try {
            //刷新首页
            if (fromCode == 1 || fromCode == 9) {
                LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
            }
            Pai.getApplication().updateFirebaseEvent("pay_page_cancel", "pay_page_cancel", "GP订阅-手动关闭订阅页面 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅-手动关闭订阅页面 ");

            String mEventId = null;
            try {
                String mBtnSubTracker = "pay_page_f0" + fromCode;
                if (eventId > 0) {
                    mEventId = eventId + "";
                }
                // The close report is posted as an event instead of a direct request, so this page
                // does not need to stay open while it is sent.
                LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cancel", "GP订阅-手动关闭订阅页面 ", "GP订阅-手动关闭订阅页面 ", className, mEventId, mBtnSubTracker));
            } catch (Throwable throwable) {
            }

            //停止计时器
            try {
                // Stops the timer before finishing so it no longer writes remaining time to the
                // app.
                stopDiscountCountdown();
            } catch (Throwable throwable) {
            }
            //退出
            finish();

        } catch (Throwable throwable) {
        }
    }


    //插页
    private boolean isShowInterstitialAd = false;
    /**
     * Cleared by the fetch error, show and close callbacks; no other method in this class reads
     * it.
     */
    public boolean isLoadingAd = false;
    /**
     * Set only when the interstitial actually shows and cleared on close or show error.
     */
    private boolean checkLinkAdShowSuccess = false;

    /**
     * 加载插页
     */
    private void loadInterstitialAdSynchronization() {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        // Installs a fresh ad listener and asks the shared manager to show an interstitial. A show
        // error, the user closing the ad, or any throw here leads to exitPay3Page; fetch success
        // and fetch error only update flags and log.
        try {
            String tag = "interstitial_req";
            String title = "用户请求插页广告";
            // These ad events are logged under TextAlbumListActivity's class name, not this one.
            Pai.getApplication().updateFirebaseEvent(tag, tag, title, TextAlbumListActivity.class.getName(), 1, title);
            //清除 listener
            try {
                // Clears the old listener first so an earlier page's callbacks are not mixed with
                // this one.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable e) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String adType, boolean showLodingDialog, boolean isCallback, String logMsg) {
                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + adType + " isNewLoad " + showLodingDialog);
                    isShowInterstitialAd = false;
                    String tag = "interstitial_req_success";
                    String title = "插页广告填充成功";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, title, TextAlbumListActivity.class.getName(), 1, title);
                }

                @Override
                public void fetchAdError(String adType, String showType, boolean showLodingDialog, String errorCode) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + adType);
                    isLoadingAd = false;
                    String tag = "interstitial_req_fail";
                    String title = "插页广告填充失败";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, title, TextAlbumListActivity.class.getName(), 1, title);
                }

                @Override
                public void showAdMobSuccess(String adType, String showType) {
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;
                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + adType);
                    // Records an ad view count and time in the app-level ad settings for later
                    // limits.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    String tag = "interstitial_show_success";
                    String title = "插页广告展示成功";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, title, TextAlbumListActivity.class.getName(), 1, title);
                }

                @Override
                public void onPaidEvent(String adType, String showType, Bundle params, boolean showLodingDialog, String logMsg) {

                }

                @Override
                public void showAdMobError(String adType, String showType) {
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + adType);
                    String tag = "interstitial_show_fail";
                    String title = "插页广告展示失败";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, title, TextAlbumListActivity.class.getName(), 1, title);
                    exitPay3Page(PaiGooglePayActivity2.this.getClass().getName());
                }

                @Override
                public void onAdClicked(String adType, String showType) {

                }

                @Override
                public void closeAd(String adType, String showType) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    String tag = "interstitial_closure";
                    String title = "插页广告-点击关闭按钮";
                    Pai.getApplication().updateFirebaseEvent(tag, tag, title, TextAlbumListActivity.class.getName(), 1, title);
                    //通知 系统预加载
                    try {
                        // Asks the app to preload the next interstitial once this one is closed.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(PaiGooglePayActivity2.this.getClass().getName(), 1));
                    } catch (Throwable throwable) {
                    }
                    exitPay3Page(PaiGooglePayActivity2.this.getClass().getName());
                }
            });
            try {
                //同步加载
                showInterstitial(this);
            } catch (Throwable throwable) {
                exitPay3Page(this.getClass().getName());
            }

        } catch (Throwable throwable) {
            isLoadingAd = false;
            exitPay3Page(this.getClass().getName());
        }

    }


    //展示插页
    public void showInterstitial(Activity activity) throws Throwable {
        // Asks the shared manager to show on the given activity, then resets the flag right away
        // without waiting for the ad callbacks.
        AppInterstitialAdManager mInterstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(mInterstitialAdManager)) {
            mInterstitialAdManager.showInterstitial(activity);
        }
        isShowInterstitialAd = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Non-subscribers whose scheme allows ads get an
        // interstitial first; everyone else leaves straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Pai.getApplication().isEffectiveSubscription()) {
                //检查能否进入后台广告 结合前台是否关闭全屏广告
                if (Pai.getApplication().isCloseShowAdsBySkuListIds(Pai.getApplication().getGooglePayPageShowNum())) {
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPay3Page(this.getClass().getName());
                }
            } else {
                exitPay3Page(this.getClass().getName());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the scheduler thread and only moves the index and posts message 0, so the pager is
     * changed on the handler's thread.
     */
    private class MyPagerTask implements Runnable {

        @Override
        public void run() {
            try {
                //切换到下一条评论
                currentItem++;
                //超出总数时回到第一个
                if (currentItem > appUserCommentList.size()) {
                    currentItem = 0;
                }

                //发送消息，切换
                mHandler.sendEmptyMessage(0);
            } catch (Throwable e) {
            }

        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Takes the swiped page as the new index, so auto-advance continues from where the
            // user left it.
            currentItem = position;
            //将当前的选定位置设置为先前选定的
            oldPosition = position;
        }
    }

    /**
     * Builds four fixed reviews: the "rights" set repeats the first review, and any other slogan
     * repeats the third. A null adSloganType throws before the adapter is set. The adapter gets
     * fromCode and the slogan.
     */
    private void initAppUserCommentListData() throws Throwable {
        //数据
        appUserCommentList = new ArrayList<>();
        if (adSloganType.equals("rights")) {
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_1), getString(R.string.comment_msgstr_1), 5));
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_1), getString(R.string.comment_msgstr_1), 5));
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_2), getString(R.string.comment_msgstr_2), 5));
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_3), getString(R.string.comment_msgstr_3), 5));
        } else {
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_1), getString(R.string.comment_msgstr_1), 5));
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_2), getString(R.string.comment_msgstr_2), 5));
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_3), getString(R.string.comment_msgstr_3), 5));
            appUserCommentList.add(new AppUserComment(getString(R.string.comment_username_str_3), getString(R.string.comment_msgstr_3), 5));
        }
        //适配器
        HorizontalVpAdapter horizontalVpAdapter = new HorizontalVpAdapter(this, appUserCommentList, fromCode);
        vp2_user_comment.setAdapter(horizontalVpAdapter);
        //设置适配器字段
        horizontalVpAdapter.setAdSloganType(adSloganType);
        //页面切换监听
        vp2_user_comment.setOnPageChangeListener(new MyOnPageChangeListener());
        // Auto-advance starts only after the adapter exists, so message 0 always has pages to move
        // through.
        startScheduledExecutor();
    }

    /**
     * First tick after 5 seconds, then every 8 seconds at a fixed rate.
     */
    public void startScheduledExecutor() throws Throwable {
        //实例化
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        //启动ScheduledExecutor
        scheduledExecutor.scheduleAtFixedRate(new MyPagerTask(), 5, 8, TimeUnit.SECONDS);
    }


    /**
     * 数据是否相等
     *
     * @param list1
     * @param list2
     */
    public static boolean equalList(List list1, List list2) {
        // True only for lists of equal size that each contain all of the other's items. Counts of
        // repeats are not compared: ["a","a","b"] equals ["a","b","b"]. A null list throws inside
        // the try, and the result is false.
        boolean result = false;
        try {
            if (list1.size() == list2.size() && list1.containsAll(list2) && list2.containsAll(list1)) {
                result = true;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 客户端用户登录接口
     */
    public void userLogin(String firebaseUid) throws Throwable {
        // Logs in with the given Firebase uid and the app's device ids. On success it decrypts the
        // encrypted payload with AesCbc, reads a TokenBean with fastjson, saves the token and
        // posts a registration event; failures are only logged.
        UserInfo userInfo = new UserInfo();
        userInfo.setFirebaseUid(firebaseUid);
        userInfo.setDeviceId(Pai.getApplication().getDeviceIds());
        EasyHttpApiManager.getInstance().userLogin(PaiGooglePayActivity2.this, new HttpCallback<HttpResponse<UserLoginApi.Bean>>(PaiGooglePayActivity2.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("userLogin %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("userLogin onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserLoginApi.Bean> response) {
                Timber.d("userLogin  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response) && ValueUtils.isNotEmpty(response.getResponse())) {
                        Object encryptedData = response.getResponse().getEncryptedData();
                        String encryptedDataStr = String.valueOf(encryptedData);
                        if (ValueUtils.isStrNotEmpty(encryptedDataStr)) {
                            String josnStr = AesCbc.decrypt(encryptedDataStr, "YOUR_TOKEN_AES_KEY");
                            TokenBean tokenBean = JSON.parseObject(josnStr, TokenBean.class);
                            if (ValueUtils.isNotEmpty(tokenBean)) {
                                // The registration event is posted before the token is saved, and
                                // only when a TokenBean was parsed.
                                LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                                SPTool.getInstance().set(Constants.SP_USER_TOKEN, tokenBean.getToken());
                            }
                            Timber.e("userLogin  onSucceed token decrypted");
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }, userInfo);
    }

}
