package dalnolor.ovulationtracker.periods.app;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.orm.SugarContext;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdNativeAdManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.DbHelps;
import dalnolor.ovulationtracker.periods.db.entity.SelectedDateEvent;
import dalnolor.ovulationtracker.periods.db.entity.SignCheck;
import dalnolor.ovulationtracker.periods.http.model.RequestHandler;
import dalnolor.ovulationtracker.periods.http.model.RequestServer;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.LogFirebaseManager;
import dalnolor.ovulationtracker.periods.other.AppConfig;
import dalnolor.ovulationtracker.periods.other.CrashHandler;
import dalnolor.ovulationtracker.periods.other.SmartBallPulseFooter;
import dalnolor.ovulationtracker.periods.other.TitleBarStyle;
import dalnolor.ovulationtracker.periods.other.ToastLogInterceptor;
import dalnolor.ovulationtracker.periods.other.ToastStyle;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.JsonSortUtil;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.SignTool;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Application subclass that sets up app-wide libraries, signs every HTTP request through a header
 * interceptor, and keeps flags in preferences.
 */
public class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Every setup step passes this as its context, so it must be assigned before initSdk runs.
     */
    private static Pai mContext;
    private SelectedDateEvent mSelectedDateEvent;

    /**
     * Sent as the deviceId header; it is "" until assigned.
     */
    public String deviceId = "";



    // 初始化
    public void initSdk() throws Throwable {
        // 初始化 XUI 框架
        try {
            initXui(mContext);
        } catch (Throwable ignored) {
        }
        try {
            // 初始化数据库
            initSql(mContext);
        } catch (Throwable ignored) {
        }
        try {
            // 设置标题栏初始化器
            TitleBar.setDefaultStyle(new TitleBarStyle());
        } catch (Throwable ignored) {
        }
        try {
            // 设置全局的 Header 构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(mContext).setColorSchemeColors(ContextCompat.getColor(mContext, R.color.common_accent_color)));
            SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new SmartBallPulseFooter(mContext));
            // Applied to every refresh layout: load-more is off while content does not fill the
            // screen, and over-scroll dragging is off.
            SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
                try {
                    layout.setEnableHeaderTranslationContent(true).setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true).setEnableLoadMoreWhenContentNotFull(false).setEnableOverScrollDrag(false);
                } catch (Throwable ignored) {
                }
            });
        } catch (Throwable ignored) {
        }

        // 初始化 Toast 并设置拦截器
        try {
            ToastUtils.init(mContext, new ToastStyle());
        } catch (Throwable ignored) {
        }
        try {
            ToastUtils.setDebugMode(AppConfig.isDebug());
        } catch (Throwable ignored) {
        }
        try {
            ToastUtils.setInterceptor(new ToastLogInterceptor());
        } catch (Throwable ignored) {
        }

        // 崩溃日志记录
        try {
            CrashHandler.register(mContext);
        } catch (Throwable ignored) {
        }

        // activity 管理器
        try {
            ActivityManager.getInstance().init(mContext);
        } catch (Throwable ignored) {
        }
        // 网络请求框架初始化
        try {
            EasyConfig.with(new OkHttpClient.Builder().build())
                    // 是否打印日志
                    .setLogEnabled(AppConfig.isLogEnable())
                    // 设置服务器配置
                    .setServer(new RequestServer())
                    // 设置请求处理策略
                    .setHandler(new RequestHandler(mContext))
                    // 设置请求重试次数
                    .setRetryCount(1)
                    //  设置请求的header 拦截器
                    .setInterceptor((httpRequest, params, headers) -> {
                        try {
                            // Seconds, not milliseconds: 1234567 ms becomes 1234 s. The same
                            // timestamp and nonce go into both the signed string and the timestamp
                            // and Nonce-Str headers, so they must stay one value per request.
                            long timestamp = System.currentTimeMillis() / 1000;
                            // If UUID creation fails, the nonce is "" and is both signed and sent
                            // that way.
                            String nonceStr = "";
                            try {
                                nonceStr = SignTool.getUUID();
                            } catch (Throwable Throwable) {
                                Throwable.printStackTrace();
                            }
                            Timber.d("uuid" + nonceStr);
                            String sign = "";
                            try {
                                Map signMap = new HashMap<String, Object>();
                                if (!TextUtils.isEmpty(httpRequest.getApi().toString())) {
                                    Map<String, Object> mapT = SignTool.urlToMap(httpRequest.getApi().toString());
                                    if (mapT != null && mapT.size() > 0) {
                                        signMap = mapT;
                                    }
                                }
                                // With no body params and a URL that carries query params, the
                                // signature covers the URL query map. Otherwise the whole request
                                // object is serialized, its keys sorted and turned into a map, and
                                // that map is signed.
                                if (ValueUtils.isEmpty(params.getParams()) && ValueUtils.isNotEmpty(signMap) && signMap.size() > 0) {
                                    Timber.d("wddd   ============GET请求========== url = " + httpRequest.getApi() + ",  参数转化map = " + signMap.size());
                                    String signStr = SignTool.getParamsString(signMap, nonceStr, timestamp);
                                    Timber.d("wdddd  ============签名字符串 signStr ====  " + signStr);
                                    sign = SignTool.HMACSHA256(signStr);
                                } else {
                                    String result = new Gson().toJson(httpRequest);
                                    //获取body()中的json
                                    if (!TextUtils.isEmpty(result)) {
                                        com.alibaba.fastjson.JSONObject signJsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(result);
                                        // Keys are sorted before signing, so the signed string
                                        // does not depend on field order in the serialized object.
                                        String jsonNew = JsonSortUtil.startSort(signJsonObject).toJSONString();
                                        HashMap<String, Object> mapT = JSON.parseObject(jsonNew, (Type) Map.class, new Feature[0]);
                                        if (mapT != null && mapT.size() > 0) {
                                            signMap = mapT;
                                            Timber.d("wdddd  ============RequestBody Stringz转化为map==== " + signMap.size());
                                        }
                                    }
                                    //未查询到签名参数不做任何处理
                                    if (ValueUtils.isNotEmpty(signMap)) {
                                        Timber.d("wddd   ============Post请求========== url = " + httpRequest.getApi() + ",  参数转化map = " + signMap.size());
                                        String signStr = SignTool.getParamsString(signMap, nonceStr, timestamp);
                                        Timber.d("wdddd  ============签名字符串 signStr ====  " + signStr);
                                        sign = SignTool.HMACSHA256(signStr);
                                    }
                                }

                            } catch (Throwable Throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(Throwable));
                            }

                            String token = SPTool.getInstance().get(Constants.SP_USER_TOKEN, "");
                            String signToken = "";
                            // With no stored token, both Authorization and SignToken are sent as
                            // empty strings. SignToken also stays empty if its HMAC throws.
                            if (TextUtils.isEmpty(token)) {
                                token = "";
                            } else {
                                try {
                                    signToken = SignTool.HMACSHA256Token(token);
                                } catch (Throwable e) {
                                }
                            }

                            // Headers are added in this order inside one try. If a later lookup
                            // throws, the headers already put stay and the rest are skipped.
                            try {
                                int timezoneOffset = 0;
                                String language = "en";
                                // Used here only to log the certificate fingerprint.
                                SignCheck signCheck = new SignCheck(mContext);
                                try {
                                    Timber.d("wdd==certificateSHA1Fingerprint " + signCheck.getCertificateSHA1Fingerprint());
                                } catch (Throwable ignored) {
                                }
                                try {
                                    language = AppTool.getLanguage();
                                } catch (Throwable ignored) {
                                }

                                try {
                                    TimeZone tz = TimeZone.getDefault();
                                    if (ValueUtils.isNotEmpty(tz)) {
                                        // getRawOffset is in milliseconds and ignores daylight
                                        // saving, so UTC+8 sends 28800000 all year. It stays 0 if
                                        // the zone cannot be read.
                                        timezoneOffset = tz.getRawOffset();
                                    }
                                    Timber.d("TimeZone  timezoneOffset " + timezoneOffset);
                                } catch (Throwable ignored) {
                                }
                                // Asks for the connection to be closed after each request instead
                                // of reused.
                                headers.put("Connection", "close");
                                headers.put("sign", sign);
                                headers.put("timezoneOffset", timezoneOffset + "");
                                headers.put("language", language);
                                headers.put("SignToken", signToken);
                                headers.put("Authorization", token);
                                headers.put("timestamp", timestamp + "");
                                headers.put("isFeeUser", Constants.isFeeUser + "");
                                headers.put("Nonce-Str", nonceStr);
                                headers.put("deviceId", deviceId);
                                headers.put("packageName", AppTool.getPackageName(mContext));
                                headers.put("version", AppTool.getAppVersionName());
                                headers.put("clientType", "android");
                                headers.put("osVersion", SystemTool.getSystemVersion());
                                headers.put("osDeviceBrand", SystemTool.getDeviceBrand());
                                headers.put("osModel", SystemTool.getSystemModel());
                            } catch (Throwable Throwable) {
                            }
                        } catch (Throwable ignored) {
                        }
                    }).into();
        } catch (Throwable ignored) {
        }
        // 设置全局 GSON 解析异常回调
        try {
            GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {
            });
        } catch (Throwable ignored) {
        }
        try {
            // 监听网络断开
            ConnectivityManager manager = ContextCompat.getSystemService(mContext, ConnectivityManager.class);
            // registerDefaultNetworkCallback needs API 24, so older devices get no network-lost
            // notice. The callback is never unregistered and lasts for the process.
            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        try {
                            Activity activity = ActivityManager.getInstance().getTopActivity();
                            // The toast shows only when the top activity has a lifecycle and is
                            // resumed, so no UI runs from the background.
                            if (!(activity instanceof LifecycleOwner)) {
                                return;
                            }
                            // 如果当前处于非前台状态，请谨慎使用 UI 操作（Toast 也是一种 UI 操作，也要谨慎使用）
                            if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                                return;
                            }
                            ToastUtils.show(R.string.common_network_error);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
        }

    }


    /**
     * 原生广告预加载
     */
    public void preloadingNativeAd(int amp, String kek, String[] googleAdUnits, Activity activity, int loadAdsNum) {
        // Always 1, so the preload branch always runs.
        Integer preloading = 1;
        try {
            if (1 == preloading.intValue()) {
                long preId = new Date().getTime();
                long preloadAdds = new Date().getTime();
                LogFirebaseManager.getInstance().updateFirebaseEvent("preload_interstitial_start", "preload_interstitial_start", "插页-开始预加载", Pai.class.getName());
                // One manager is kept per kek. An existing one is reused, otherwise a new one is
                // created and stored under kek at the end.
                AppAdNativeAdManager mAppAdOpenManager = AdManager.getInstance().getNativeAdManagerByKek(kek);
                if (ValueUtils.isEmpty(mAppAdOpenManager)) {
                    mAppAdOpenManager = AdManager.getInstance().getNewNativeAdManager();
                }
                mAppAdOpenManager.setAutoReUpdate(false);
                mAppAdOpenManager.setmIsPreloading(true);
                mAppAdOpenManager.setUpDAteNativeAd(false);
                mAppAdOpenManager.setLoadAdsNum(loadAdsNum);
                mAppAdOpenManager.setAppNativeAdListener(null);
                mAppAdOpenManager.setAppNativeAdListener(new AppAdNativeAdManager.AppNativeAdListener() {
                    @Override
                    public void fetchAdSuccess(String adType, String adUnit, boolean isOpenAd) {
                        // Only open-ad fetches are logged; every other callback does nothing.
                        if (isOpenAd) {
                            Timber.d("原生广告预加载成功 " + kek);
                        }
                    }

                    @Override
                    public void showAdMobSuccess(String adType, String adUnit) {
                    }

                    @Override
                    public void showAdMobError(String adType, String adUnit) {
                    }

                    @Override
                    public void closeAd(String adType, String adUnit) {
                    }

                    @Override
                    public void userOnClickAd(String adType, String adUnit) {
                    }

                    @Override

                    public void onPaidEvent(String eventType, String adUnit, Bundle adValue, String nextActionType) {
                    }

                    @Override
                    public void fetchAdError(String adType, String adUnit, String error) {
                    }

                });
                // amp 1 loads with price type L; any other value uses H.
                if (amp == 1) {
                    mAppAdOpenManager.loadAd(googleAdUnits, 0, activity, PriceType.L, amp);
                } else {
                    mAppAdOpenManager.loadAd(googleAdUnits, 0, activity, PriceType.H, amp);
                }

                AdManager.getInstance().setNativeAdManagerByKek(kek, mAppAdOpenManager);
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * 设置选中日期事件
     */
    public void setSelectedDateEvent(SelectedDateEvent selectedDateEvent) throws Throwable {
        mSelectedDateEvent = selectedDateEvent;
    }

    /**
     * 是否取消更新app
     */
    public boolean isCancelUpdateApp() {
        return SPTool.getInstance().get(Constants.SP_CANCEL_UPDATE_APP, false);
    }

    /**
     * 设置是否取消更新app
     */
    public void setCancelUpdateApp(boolean cancelUpdateApp) {
        SPTool.getInstance().set(Constants.SP_CANCEL_UPDATE_APP, cancelUpdateApp);
    }


    /**
     * 是否广告解锁功能
     */
    public void setAdsUnlockFeatures(boolean isAdsUnlockFeatures) {
        SPTool.getInstance().set(Constants.SP_ADS_UNLOCK_FEATURES, isAdsUnlockFeatures);
    }

    public void setGooglePayPurchaseSuccess(String productId, String googlePayPurchaseSuccess) {
        // The key is the constant followed by productId, so each product has its own entry. The
        // getter returns "" when none is stored.
        SPTool.getInstance().set(Constants.GOOGLE_PAY_PURCHASE_SUCCESS + productId, googlePayPurchaseSuccess);
    }

    public String getGooglePayPurchaseSuccess(String productId) {
        return SPTool.getInstance().get(Constants.GOOGLE_PAY_PURCHASE_SUCCESS + productId, "");
    }


    public boolean getAdsUnlockFeatures() {
        // Defaults to true when never set.
        return SPTool.getInstance().get(Constants.SP_ADS_UNLOCK_FEATURES, true);
    }


    /**
     * 广告开屏广告
     */
    public void setAdOpenScreen(long time) {
        SPTool.getInstance().set(Constants.SP_AD_OPEN_SCREEN, time);
    }

    public long getAdOpenScreen() {
        // 0 when no open-screen time has been stored.
        return SPTool.getInstance().get(Constants.SP_AD_OPEN_SCREEN, 0L);
    }

    /**
     * 初始化数据
     */
    private static void initSql(Pai application) throws Throwable {
        //sql 初始化
        SugarContext.init(application);
    }


    /**
     * 判断是否是第一次启动
     */
    public void initFist() throws Throwable {
        String nowTimer = DateTool.transForDate(new Date().getTime());
        // Any non-empty stored value means not first run. The event is sent before the marker is
        // written, and the database seeding runs only on this first start.
        if (ValueUtils.isStrEmpty(SPTool.getInstance().get(Constants.SP_FIRST_INSTALLATION, ""))) {
            updateFirebaseEvent("first_installation", "initFist", "新安装   ", Pai.class.getName(), 1, "新安装");
            SPTool.getInstance().set(Constants.SP_FIRST_INSTALLATION, Constants.SP_FIRST_INSTALLATION);
            // 初始化数据库
            try {
                DbHelps.initDb();
            } catch (Throwable ignored) {
            }
        }
        // Date-only format, so both parsed values fall on local midnight and their difference is
        // whole days apart from zone shifts.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = DateTool.transForDate(new Date().getTime());
        String lanchTime = SPTool.getInstance().get(Constants.SP_APP_LANCH_TIME, "");
        if (ValueUtils.isStrNotEmpty(lanchTime)) {
            Date lanchTimeDate = null;
            Date nowTimeDate = null;
            try {
                lanchTimeDate = format.parse(lanchTime);
                nowTimeDate = format.parse(nowTime);
            } catch (Throwable ignored) {
            }
            // If either string fails to parse, every launch-based event and the daily reset are
            // skipped for this start.
            if (ValueUtils.isNotEmpty(lanchTimeDate) && ValueUtils.isNotEmpty(nowTimeDate)) {
                // 间隔毫秒数
                long daysBetween = (nowTimeDate.getTime() - lanchTimeDate.getTime());
                // Only an exact one-day gap lands here. It moves the stored launch date to today
                // and sends the second-day event once, guarded by its flag.
                if (daysBetween == 86400000L) {
                    SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, nowTimer);
                    boolean towDay = SPTool.getInstance().get(Constants.SP_TWO_DAY_STARTUP, false);
                    if (!towDay) {
                        updateFirebaseEvent("two_day_startup", "two_day_startup", " 第二天启动", Pai.class.getName(), 1, " 第二天启动  time " + DateTool.getYearSeconds(new Date().getTime()));
                        SPTool.getInstance().set(Constants.SP_TWO_DAY_STARTUP, true);
                    }
                    Timber.d("wdd== initEveryDayDownloadNum towDay " + towDay);
                    // 发起好评用户
                    try {
                        if (!getApplication().isBestRated()) {
                            getApplication().setCYCLEBestRated(false, getToDayCycleCode());
                        }
                    } catch (Throwable ignored) {
                    }
                }
                boolean sevenDay = SPTool.getInstance().get(Constants.SP_SEVEN_DAY_STARTUP, false);
                // 518400000 ms is six days, so a launch dated six days after the stored date
                // counts as the seventh day. It fires once, then the flag blocks it.
                if (!sevenDay && daysBetween == 518400000L) {
                    SPTool.getInstance().set(Constants.SP_SEVEN_DAY_STARTUP, true);
                    updateFirebaseEvent("seven_day_startup", "seven_day_startup", " 第七天启动", Pai.class.getName(), 1, " 第七天启动  time " + DateTool.getYearSeconds(new Date().getTime()));
                }

                boolean oldUser = SPTool.getInstance().get(Constants.SP_OLD_USER_STARTUP, false);
                if (!oldUser && (daysBetween >= 86400000L)) {
                    SPTool.getInstance().set(Constants.SP_OLD_USER_STARTUP, true);
                    updateFirebaseEvent("old_user_startup", "old_user_startup", " 老用户启动", Pai.class.getName(), 1, " 老用户启动");
                }
                // Any gap of a day or more runs the daily reset. Without an active subscription,
                // every unlock flag and ad counter is cleared here.
                if ((daysBetween >= 86400000L)) {
                    // Rounds down to a multiple of a day since the epoch: 90000000 becomes
                    // 86400000. The result is only logged.
                    long timerDay = (new Date().getTime() / 86400000L) * 86400000L;
                    getApplication().setStartTimestamp(0L);
                    Timber.d("setStartTimestamp dateKey " + timerDay);
                    Timber.d("第二天以后启动 ");
                    setArticleUnlocked(null);
                    boolean effectiveSubscriptions = getApplication().isEffectiveSubscription();
                    // 没有获取到订阅需要重置状态
                    if (!effectiveSubscriptions) {
                        setUnlockCycleTrends(false);
                        setUnlockPregnancyOdds(false);
                        setUnlockCycleAnalysis(false);
                        setUnlockMenstrualAnalysis(false);
                        setUnlockSexAnalysis(false);
                        setUnlockDysmenorrheaAnalysis(false);
                        setUnlockFlowAnalysis(false);
                        setUnlockCycleCalendar(false);
                        setUnlockOvulationSymptoms(false);
                        setUnlockBodyTemperature(false);
                        setUnlockOvulationTestStrip(false);
                        setUnlockLeucorrheaInterpretation(false);
                        setUnlockHistoricalCycle(false);
                        setUnlockHistoricalSex(false);
                        setUnlockHistoricalSymptoms(false);
                        setUnlockHistoricalPeriod(false);
                        setUnlockPregnancyGuidanceSex(false);
                        setUnlockPregnancyGuidanceOvulationTest(false);
                        setUnlockPregnancyGuidanceHcgTest(false);
                        setUnlockPregnancyGuidanceSymptoms(false);
                        setUnlockAdviceToday(false);
                        initShowAppAdsNum(AdType.INTERSTITIAL.adType);
                        initShowAppAdsNum(AdType.OPEN.adType);
                        initShowAppAdsNum(AdType.REWARDED.adType);
                        initShowAppAdsNum(AdType.INTERSTITIAL_REWARDED.adType);
                        initHOME_ADD_LOG_SHOW_AD(true);
                    }
                    setGooglePayUnsubscribe(false);
                    // Overwrites the launch time set in the one-day branch above, so the next
                    // launch compares against this one.
                    SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, new Date().getTime());
                    boolean unsubscribe = getApplication().isGooglePayUnsubscribe();
                    if (effectiveSubscriptions && unsubscribe) {
                        getApplication().setGooglePayPageIsShow(true);
                    } else {
                        getApplication().setGooglePayPageIsShow(false);
                    }
                }
            }
        } else {
            // The first start without a stored launch time only records today. Comparisons begin
            // on the next start.
            SPTool.getInstance().set(Constants.SP_APP_LANCH_TIME, nowTimer);
        }
    }


}
