/*
 * Drives the analysis tab: a set of entry rows that each log an analytics event and open a chart
 * or detail screen, unread badge counts on those rows, and a horizontal selector that shows one of
 * three row groups. Every resume refreshes the badges and re-checks the subscription: Play Billing
 * subscriptions are queried, unacknowledged ones are acknowledged, known purchases are reported to
 * the backend, and the backend's user data then sets the stored subscription flag. mHandler joins
 * the asynchronous steps: message 8 carries a reported purchase token back into getUserData, and
 * message 102 shows or hides the banner ad shortly after the first data load.
 */
package dalnolor.ovulationtracker.periods.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pai.library.google.pay.GooglePayManger;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppAdBannerManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppFragment;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.AnalysisTypeInfo;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.SubscriptionPayCallBackEntity;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageSelectedEvent;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.activity.charts.CycleChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.GenericChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.PeriodChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.charts.UniversalLineChartActivity;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.ui.adapter.AnalysisTypeAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 分析 的页面
 */
public class AnalysisFragment extends AppFragment {
    /**
     * Views are bound once in initView; every listener and badge update below assumes these fields
     * are already non-null.
     */
    private TitleBar tb_tile;
    private NestedScrollView nsv_data;
    /**
     * Entry rows: each one gets a click listener in initEvent that logs its own tab_analysis_page
     * key and then opens a screen.
     */
    private LinearLayout ll_current_cycle;//当前周期解读
    private LinearLayout ll_analysis_probability_pregnancy;//怀孕概率
    private LinearLayout ll_analysis_basal_temperature;//基础体温
    private LinearLayout ll_analysis_sexual_behavior;//性行为(ONS)  性欲
    private LinearLayout ll_analysis_ovulation_test;//排卵测试
    private LinearLayout ll_analysis_pregnancy_test;//怀孕测试
    private LinearLayout ll_analysis_symptom_statistics;//症状统计
    private LinearLayout ll_analysis_secretion;//分泌物
    private LinearLayout ll_analysis_mood_log;//心情日志
    private LinearLayout ll_analysis_cycle_length;//周期长度
    private LinearLayout ll_analysis_menstrual_period_length;//月经期长度
    private LinearLayout ll_analysis_weight;//体重
    private LinearLayout ll_analysis_physical_activity;//体力活动  (运动)
    private LinearLayout ll_analysis_menstruation_cycle_trend;//月经周期趋势
    /**
     * Badge views: updateRedNum fills them from counts stored under the same tab_analysis_page
     * keys the matching rows log on click.
     */
    private TextView tv_current_cycle_red_num;//当前周期解读 数量
    private TextView tv_cycle_trend_red_num;//周期趋势 数量
    private TextView tv_probability_pregnancy_red_num;//怀孕概率 数量
    private TextView tv_period_length_red_num;//月经期长度 数量
    private TextView tv_symptom_statistics_red_num;//症状统计 数量
    private TextView tv_analysis_mood_log_red_num;//心情日志 数量
    /**
     * This badge reads key g15, which no row in initEvent logs, so nothing in this class's click
     * handlers feeds its count.
     */
    private TextView tv_emotional_interpretation_red_num;//情绪解读 数量
    private TextView tv_sexual_behavior_red_num;//性行为(性欲) 数量
    private TextView tv_analysis_history_cycle_red_num;//历史周期解读 数量
    private TextView tv_analysis_pregnancy_guidance_red_num;//受孕指导 数量
    private TextView tv__basal_temperature_red_num;//基础体温 数量
    private TextView tv_analysis_weight_red_num;//体重 数量
    private TextView tv_analysis_secretion_red_num;//分泌物 数量
    private TextView tv_pregnancy_test_red_num;//怀孕测试 数量
    private TextView tv_ovulation_test_red_num;//排卵测试 数量
    private TextView tv_physical_activity_red_num;//体力活动 数量
    private TextView tv_analysis_cycle_length_red_num;//周期长度 数量
    /**
     * These two rows have no layout-field counterpart among the other entry rows above but are
     * wired the same way in initEvent.
     */
    private LinearLayout ll_analysis_history_cycle;//历史周期解读
    private LinearLayout ll_pregnancy_guidance;//怀孕指导-- 受孕指导
    /**
     * The three group containers; the selector keeps exactly one of them visible after any tap on
     * positions 0 to 2.
     */
    private LinearLayout ll_cycle_analysis;//周期分析
    private LinearLayout ll_pregnancy_helper;//怀孕助手
    private LinearLayout ll_analysis_statistical;//统计分析
    /**
     * Horizontal selector list whose items come from analysisTypeInfoList; its layout manager is
     * set in initView and its adapter in initData.
     */
    private RecyclerView recyclerview_horizontal3;
    /**
     * Backing list for the selector; the select flags on its items drive which entry is
     * highlighted by the adapter.
     */
    private List<AnalysisTypeInfo> analysisTypeInfoList;
    private AnalysisTypeAdapter analysisTypeAdapter;

    private FrameLayout fl_df_ad_load_flag;
    /**
     * Wrapper around the banner slot; message 102 toggles its visibility from the subscription
     * state.
     */
    private FrameLayout fl_ads;
    /**
     * Actual banner host passed to loadAdTop; bound from the fl_ad_banner id rather than a
     * same-named id.
     */
    private FrameLayout adContainerView;
    /**
     * Last tab index received from TabPageSelectedEvent, starting at 2; only the value 3 triggers
     * the refresh in getTabPageSelectedEvent.
     */
    private int payPosition=2;
    /**
     * Main-thread handler that receives work posted from network callbacks and a delayed post from
     * initData; messages are handled in dispatchMessage, so they run even without handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Posted by subscriptionPayCallBack after the backend accepts a report; the single
                // token in msg.obj is wrapped into a one-item list so getUserData can re-query the
                // user with it.
                case 8:
                    try {
                        String token = (String) msg.obj;
                        List<String> tokens = new ArrayList<>();
                        tokens.add(token);
                        getUserData(tokens);
                    } catch (Throwable er) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                    }
                    break;
                // Posted 30 ms after initData; the subscription check reads the application's
                // current state, so the banner shows only for users the application does not
                // consider subscribed at that moment.
                case 102:
                    if (!Pai.getApplication().isEffectiveSubscription()) {
                        fl_ads.setVisibility(View.VISIBLE);
                        try {
                            // Any failure while building or loading the banner is logged and
                            // leaves fl_ads visible but empty.
                            showBanner();
                        } catch (Throwable er) {
                            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                        }
                    } else {
                        fl_ads.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Factory with no arguments; the fragment keeps no bundle state, so a plain constructor is
     * enough.
     */
    public static AnalysisFragment newInstance() {
        return new AnalysisFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analysis;
    }

    @Override
    protected void initView() {
        initLiveEventBus();
        tb_tile = (TitleBar) findViewById(R.id.tb_tile);
        nsv_data = (NestedScrollView) findViewById(R.id.nsv_data);
        ll_current_cycle = (LinearLayout) findViewById(R.id.ll_current_cycle);
        ll_analysis_probability_pregnancy = (LinearLayout) findViewById(R.id.ll_analysis_probability_pregnancy);
        ll_analysis_basal_temperature = (LinearLayout) findViewById(R.id.ll_analysis_basal_temperature);
        ll_analysis_sexual_behavior = (LinearLayout) findViewById(R.id.ll_analysis_sexual_behavior);
        ll_analysis_ovulation_test = (LinearLayout) findViewById(R.id.ll_analysis_ovulation_test);
        ll_analysis_pregnancy_test = (LinearLayout) findViewById(R.id.ll_analysis_pregnancy_test);
        ll_analysis_symptom_statistics = (LinearLayout) findViewById(R.id.ll_analysis_symptom_statistics);
        ll_analysis_secretion = (LinearLayout) findViewById(R.id.ll_analysis_secretion);
        ll_analysis_mood_log = (LinearLayout) findViewById(R.id.ll_analysis_mood_log);
        ll_analysis_cycle_length = (LinearLayout) findViewById(R.id.ll_analysis_cycle_length);
        ll_analysis_menstrual_period_length = (LinearLayout) findViewById(R.id.ll_analysis_menstrual_period_length);
        ll_analysis_weight = (LinearLayout) findViewById(R.id.ll_analysis_weight);
        ll_analysis_physical_activity = (LinearLayout) findViewById(R.id.ll_analysis_physical_activity);
        ll_analysis_menstruation_cycle_trend = (LinearLayout) findViewById(R.id.ll_analysis_menstruation_cycle_trend);
        tv_current_cycle_red_num = (TextView) findViewById(R.id.tv_current_cycle_red_num);
        tv_cycle_trend_red_num = (TextView) findViewById(R.id.tv_cycle_trend_red_num);
        tv_probability_pregnancy_red_num = (TextView) findViewById(R.id.tv_probability_pregnancy_red_num);
        tv_period_length_red_num = (TextView) findViewById(R.id.tv_period_length_red_num);
        tv_symptom_statistics_red_num = (TextView) findViewById(R.id.tv_symptom_statistics_red_num);
        tv_analysis_mood_log_red_num = (TextView) findViewById(R.id.tv_analysis_mood_log_red_num);
        tv_emotional_interpretation_red_num = (TextView) findViewById(R.id.tv_emotional_interpretation_red_num);
        tv_sexual_behavior_red_num = (TextView) findViewById(R.id.tv_sexual_behavior_red_num);
        tv_analysis_history_cycle_red_num = (TextView) findViewById(R.id.tv_analysis_history_cycle_red_num);
        tv_analysis_pregnancy_guidance_red_num = (TextView) findViewById(R.id.tv_analysis_pregnancy_guidance_red_num);
        tv__basal_temperature_red_num = (TextView) findViewById(R.id.tv__basal_temperature_red_num);
        tv_analysis_weight_red_num = (TextView) findViewById(R.id.tv_analysis_weight_red_num);
        tv_analysis_secretion_red_num = (TextView) findViewById(R.id.tv_analysis_secretion_red_num);
        tv_pregnancy_test_red_num = (TextView) findViewById(R.id.tv_pregnancy_test_red_num);
        tv_ovulation_test_red_num = (TextView) findViewById(R.id.tv_ovulation_test_red_num);
        tv_physical_activity_red_num = (TextView) findViewById(R.id.tv_physical_activity_red_num);
        tv_analysis_cycle_length_red_num = (TextView) findViewById(R.id.tv_analysis_cycle_length_red_num);
        ll_analysis_history_cycle = (LinearLayout) findViewById(R.id.ll_analysis_history_cycle);
        ll_pregnancy_guidance = (LinearLayout) findViewById(R.id.ll_pregnancy_guidance);
        ll_cycle_analysis = (LinearLayout) findViewById(R.id.ll_cycle_analysis);
        ll_pregnancy_helper = (LinearLayout) findViewById(R.id.ll_pregnancy_helper);
        ll_analysis_statistical = (LinearLayout) findViewById(R.id.ll_analysis_statistical);
        recyclerview_horizontal3 = (RecyclerView) findViewById(R.id.recyclerview_horizontal3);
        fl_df_ad_load_flag = (FrameLayout) findViewById(R.id.fl_df_ad_load_flag);
        fl_ads = (FrameLayout) findViewById(R.id.fl_ads);
        adContainerView = (FrameLayout) findViewById(R.id.fl_ad_banner);
        // Horizontal orientation makes the selector a single scrolling row instead of a vertical
        // list.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal3.setLayoutManager(linearLayoutManager2);
        // Listeners are attached only after all row fields are bound, since each
        // setOnClickListener dereferences one of them.
        initEvent();
    }


    /**
     * Every row follows one pattern: log an analytics event keyed by the row, then start a screen.
     * The tab_analysis_page keys logged here are the same ones updateRedNum reads, so each row's
     * event name and badge share one key.
     */
    private void initEvent() {
        ll_pregnancy_guidance.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Starts from ActivityOperateManager are wrapped so a failure is logged and the
                // tap simply does nothing instead of crashing the tab.
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g17", "tab_analysis_page_g17", "Tab分析列表页-受孕指导", AnalysisFragment.class.getName(), 1, "Tab分析列表页-受孕指导");
                try {
                    ActivityOperateManager.getInstance().startPregnancyGuidanceActivity(getActivity(), getResources().getString(R.string.pregnancy_guidance_title_str), 1, "tab_analysis_page_g17");

                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_analysis_menstruation_cycle_trend.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g14", "tab_analysis_page_g14", "Tab分析列表页-月经周期趋势", AnalysisFragment.class.getName(), 1, "Tab分析列表页-月经周期趋势");
                try {
                    // The last argument is a separate key handed to the started screen; it need
                    // not equal the event key logged just before.
                    ActivityOperateManager.getInstance().startMenstrualCycleTrendActivity(getActivity(), getResources().getString(R.string.analysis_menstruation_cycle_trend_str), 1, "tab_analysis_page_g02");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_current_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g01", "tab_analysis_page_g01", "Tab分析列表页-当前周期解读", AnalysisFragment.class.getName(), 1, "Tab分析列表页-当前周期解读");
                try {
                    ActivityOperateManager.getInstance().startCurrentCycleInterpretationActivity(getActivity(), getResources().getString(R.string.current_cycle_analysis_title_str), 1, "tab_analysis_page_g01");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_analysis_probability_pregnancy.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g02", "tab_analysis_page_g02", "Tab分析列表页-怀孕概率", AnalysisFragment.class.getName(), 1, "Tab分析列表页-怀孕概率");
                try {
                    ActivityOperateManager.getInstance().startProbabilityPregnancyActivity(getActivity(), getResources().getString(R.string.analysis_probability_pregnancy_str), 1, "tab_analysis_page_g02");

                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_analysis_basal_temperature.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g03", "tab_analysis_page_g03", "Tab分析列表页-基础体温", AnalysisFragment.class.getName(), 1, "Tab分析列表页-基础体温");
                // Chart rows build the intent directly: title is the row's localized label, type
                // is an int the chart screen reads, and key is a chart_page key that differs from
                // the tab_analysis_page event key.
                Intent intent = ActivityOperateManager.getIntent(getActivity(), UniversalLineChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_temperature));
                intent.putExtra("type", 6);
                intent.putExtra("key", "chart_page_g10");
                // Unlike the ActivityOperateManager rows, these chart starts have no try block, so
                // an exception here propagates out of the click.
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_sexual_behavior.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g04", "tab_analysis_page_g04", "Tab分析列表页-性行为", AnalysisFragment.class.getName(), 1, "Tab分析列表页-性行为");

                // Several rows share GenericChartActivity and are told apart only by the type and
                // key extras.
                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_sex_and_sex_drive));
                intent.putExtra("type", 7);
                intent.putExtra("key", "chart_page_g05");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_ovulation_test.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g05", "tab_analysis_page_g05", "Tab分析列表页-排卵测试", AnalysisFragment.class.getName(), 1, "Tab分析列表页-排卵测试");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_ovulation));
                intent.putExtra("type", 11);
                intent.putExtra("key", "chart_page_g08");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_pregnancy_test.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g06", "tab_analysis_page_g06", "Tab分析列表页-怀孕测试", AnalysisFragment.class.getName(), 1, "Tab分析列表页-怀孕测试");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_pregnancy_test));
                intent.putExtra("type", 12);
                intent.putExtra("key", "chart_page_g04");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_symptom_statistics.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g07", "tab_analysis_page_g07", "Tab分析列表页-症状统计", AnalysisFragment.class.getName(), 1, "Tab分析列表页-症状统计");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_symptoms));
                intent.putExtra("type", 4);
                intent.putExtra("key", "chart_page_g07");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_secretion.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g08", "tab_analysis_page_g08", "Tab分析列表页-分泌物", AnalysisFragment.class.getName(), 1, "Tab分析列表页-分泌物");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_discharge));
                intent.putExtra("type", 10);
                intent.putExtra("key", "chart_page_g11");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_mood_log.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g09", "tab_analysis_page_g09", "Tab分析列表页-心情日志", AnalysisFragment.class.getName(), 1, "Tab分析列表页-心情日志");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_mood));
                intent.putExtra("type", 8);
                intent.putExtra("key", "chart_page_g09");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_cycle_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g10", "tab_analysis_page_g10", "Tab分析列表页-周期长度", AnalysisFragment.class.getName(), 1, "Tab分析列表页-周期长度");

                // Both cycle length and historical cycle rows open CycleChartActivity with the
                // same type and key; only the title extra differs.
                Intent intent = ActivityOperateManager.getIntent(getActivity(), CycleChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_cycle_length));
                intent.putExtra("type", 2);
                intent.putExtra("key", "chart_page_g01");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_history_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g16", "tab_analysis_page_g16", "Tab分析列表页-历史周期解读", AnalysisFragment.class.getName(), 1, "Tab分析列表页-历史周期解读");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), CycleChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.previous_cycle_analysis_title_str));
                intent.putExtra("type", 2);
                intent.putExtra("key", "chart_page_g01");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_menstrual_period_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g11", "tab_analysis_page_g11", "Tab分析列表页-经期长度", AnalysisFragment.class.getName(), 1, "Tab分析列表页-经期长度");

                // Period length uses its own chart activity, PeriodChartActivity, with its own
                // type and key pair.
                Intent intent = ActivityOperateManager.getIntent(getActivity(), PeriodChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_period_length));
                intent.putExtra("type", 1);
                intent.putExtra("key", "chart_page_g02");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_weight.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g12", "tab_analysis_page_g12", "Tab分析列表页-体重", AnalysisFragment.class.getName(), 1, "Tab分析列表页-体重");

                // Weight and basal temperature both use UniversalLineChartActivity, distinguished
                // by the type extra.
                Intent intent = ActivityOperateManager.getIntent(getActivity(), UniversalLineChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_weight));
                intent.putExtra("type", 5);
                intent.putExtra("key", "chart_page_g03");
                getActivity().startActivity(intent);
            }
        });
        ll_analysis_physical_activity.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("tab_analysis_page_g13", "tab_analysis_page_g13", "Tab分析列表页-体力活动", AnalysisFragment.class.getName(), 1, "Tab分析列表页-体力活动");

                Intent intent = ActivityOperateManager.getIntent(getActivity(), GenericChartActivity.class);
                intent.putExtra("title", getResources().getString(R.string.charts_reports_list_physical_activity));
                intent.putExtra("type", 13);
                intent.putExtra("key", "chart_page_g06");
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Pai.getApplication().updateFirebaseEvent("tab_analysis_page", "tab_analysis_page", "Tab分析列表页", AnalysisFragment.class.getName(), 1, "Tab分析列表页");

        // Hides the title bar's bottom divider line.
        tb_tile.setLineVisible(false);
        // The short delay lets the first frame finish before message 102 decides on the banner.
        mHandler.sendEmptyMessageDelayed(102, 30);
        initAnalysisTypeInfoListData();
    }

    /**
     * Builds the three selector entries, with only the first marked selected. The initial
     * visibility of the three groups comes from the layout, not from this code.
     */
    private void initAnalysisTypeInfoListData() {
        analysisTypeInfoList = new ArrayList<>();
        analysisTypeInfoList.add(new AnalysisTypeInfo(R.mipmap.ic_analysis_history_cycle, R.string.cycle_analysis_title_str, true));
        analysisTypeInfoList.add(new AnalysisTypeInfo(R.mipmap.ic_analysis_probability_pregnancy, R.string.pregnancy_helper_title_str, false));
        analysisTypeInfoList.add(new AnalysisTypeInfo(R.mipmap.ic_analysis_symptom_statistics, R.string.analysis_statistical_analysis_str, false));
        analysisTypeAdapter = new AnalysisTypeAdapter(getActivity(), analysisTypeInfoList);
        recyclerview_horizontal3.setAdapter(analysisTypeAdapter);
        // A tap clears every select flag, sets it on the tapped item and redraws the adapter, then
        // shows the matching group. For example, position 1 highlights the second entry, shows
        // ll_pregnancy_helper and hides the other two. A position above 2 only changes the
        // highlight.
        analysisTypeAdapter.setOnItemClickListener(new AnalysisTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Guards against an empty list, where get(position) would throw before any
                    // group is switched.
                    if (ValueUtils.isListNotEmpty(analysisTypeInfoList)) {
                        for (AnalysisTypeInfo analysisTypeInfo : analysisTypeInfoList) {
                            analysisTypeInfo.setSelect(false);
                        }
                        analysisTypeInfoList.get(position).setSelect(true);
                        analysisTypeAdapter.notifyDataSetChanged();
                        if (position == 0) {
                            ll_cycle_analysis.setVisibility(View.VISIBLE);
                            ll_pregnancy_helper.setVisibility(View.GONE);
                            ll_analysis_statistical.setVisibility(View.GONE);
                        } else if (position == 1) {
                            ll_cycle_analysis.setVisibility(View.GONE);
                            ll_pregnancy_helper.setVisibility(View.VISIBLE);
                            ll_analysis_statistical.setVisibility(View.GONE);
                        } else if (position == 2) {
                            ll_cycle_analysis.setVisibility(View.GONE);
                            ll_pregnancy_helper.setVisibility(View.GONE);
                            ll_analysis_statistical.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Throwable er) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge failures are ignored on purpose so they cannot block the subscription check that
        // follows.
        try {
            updateRedNum();
        } catch (Throwable e) {

        }
        // checkUserSubStatus only throws synchronously, for example when the billing client itself
        // is unavailable; in that case the backend is still asked for user data, just without
        // purchase tokens.
        try {
            checkUserSubStatus();
        } catch (Throwable er) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
            try {
                getUserData(null);
            } catch (Throwable er1) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er1));
            }
        }

    }

    /**
     * Reads one count per key and updates its badge: a count above 0 shows it, and 0 or less hides
     * it. The capped badges show "99+" above 99. For example, 7 shows as 7, 150 shows as 99+, and
     * 0 hides the badge.
     */
    private void updateRedNum() throws Throwable {
        int currentCycleRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g01");
        int cycleTrendRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g14");
        int probabilityPregnancyRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g02");
        int symptomStatisticsRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g07");
        int periodLengthRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g11");
        int moodLogRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g09");
        int emotionalInterpretationRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g15");
        int sexualBehaviorRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g04");
        int historyCycleRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g16");
        int pregnancyGuidanceRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g17");
        int basalTemperatureRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g03");
        int weightRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g12");
        int secretionRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g08");
        int pregnancyTestRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g06");
        int ovulationTestRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g05");
        int physicalActivityRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g13");
        int cycleLengthRedNum = Pai.getApplication().getAnalysisRedNum("tab_analysis_page_g10");
        // The current-cycle badge has only the show or hide branch, with no 99+ branch.
        if (currentCycleRedNum > 0) {
            tv_current_cycle_red_num.setVisibility(View.VISIBLE);
            tv_current_cycle_red_num.setText(currentCycleRedNum + "");
        } else {
            tv_current_cycle_red_num.setVisibility(View.GONE);
        }
        if (cycleTrendRedNum > 0) {
            tv_cycle_trend_red_num.setVisibility(View.VISIBLE);
            if (cycleTrendRedNum > 99) {
                tv_cycle_trend_red_num.setText("99+");
            } else {
                tv_cycle_trend_red_num.setText(cycleTrendRedNum + "");
            }
        } else {
            tv_cycle_trend_red_num.setVisibility(View.GONE);
        }
        if (probabilityPregnancyRedNum > 0) {
            tv_probability_pregnancy_red_num.setVisibility(View.VISIBLE);
            if (probabilityPregnancyRedNum > 99) {
                tv_probability_pregnancy_red_num.setText("99+");
            } else {
                tv_probability_pregnancy_red_num.setText(probabilityPregnancyRedNum + "");
            }
        } else {
            tv_probability_pregnancy_red_num.setVisibility(View.GONE);
        }
        if (symptomStatisticsRedNum > 0) {
            tv_symptom_statistics_red_num.setVisibility(View.VISIBLE);
            if (symptomStatisticsRedNum > 99) {
                tv_symptom_statistics_red_num.setText("99+");
            } else {
                tv_symptom_statistics_red_num.setText(symptomStatisticsRedNum + "");
            }
        } else {
            tv_symptom_statistics_red_num.setVisibility(View.GONE);
        }
        if (periodLengthRedNum > 0) {
            tv_period_length_red_num.setVisibility(View.VISIBLE);
            if (periodLengthRedNum > 99) {
                tv_period_length_red_num.setText("99+");
            } else {
                tv_period_length_red_num.setText(periodLengthRedNum + "");
            }
        } else {
            tv_period_length_red_num.setVisibility(View.GONE);
        }
        if (moodLogRedNum > 0) {
            tv_analysis_mood_log_red_num.setVisibility(View.VISIBLE);
            if (moodLogRedNum > 99) {
                tv_analysis_mood_log_red_num.setText("99+");
            } else {
                tv_analysis_mood_log_red_num.setText(moodLogRedNum + "");
            }
        } else {
            tv_analysis_mood_log_red_num.setVisibility(View.GONE);
        }
        if (emotionalInterpretationRedNum > 0) {
            tv_emotional_interpretation_red_num.setVisibility(View.VISIBLE);
            if (emotionalInterpretationRedNum > 99) {
                tv_emotional_interpretation_red_num.setText("99+");
            } else {
                tv_emotional_interpretation_red_num.setText(emotionalInterpretationRedNum + "");
            }
        } else {
            tv_emotional_interpretation_red_num.setVisibility(View.GONE);
        }
        if (sexualBehaviorRedNum > 0) {
            tv_sexual_behavior_red_num.setVisibility(View.VISIBLE);
            if (sexualBehaviorRedNum > 99) {
                tv_sexual_behavior_red_num.setText("99+");
            } else {
                tv_sexual_behavior_red_num.setText(sexualBehaviorRedNum + "");
            }
        } else {
            tv_sexual_behavior_red_num.setVisibility(View.GONE);
        }
        if (historyCycleRedNum > 0) {
            tv_analysis_history_cycle_red_num.setVisibility(View.VISIBLE);
            if (historyCycleRedNum > 99) {
                tv_analysis_history_cycle_red_num.setText("99+");
            } else {
                tv_analysis_history_cycle_red_num.setText(historyCycleRedNum + "");
            }
        } else {
            tv_analysis_history_cycle_red_num.setVisibility(View.GONE);
        }
        if (pregnancyGuidanceRedNum > 0) {
            tv_analysis_pregnancy_guidance_red_num.setVisibility(View.VISIBLE);
            if (pregnancyGuidanceRedNum > 99) {
                tv_analysis_pregnancy_guidance_red_num.setText("99+");
            } else {
                tv_analysis_pregnancy_guidance_red_num.setText(pregnancyGuidanceRedNum + "");
            }
        } else {
            tv_analysis_pregnancy_guidance_red_num.setVisibility(View.GONE);
        }
        if (basalTemperatureRedNum > 0) {
            tv__basal_temperature_red_num.setVisibility(View.VISIBLE);
            if (basalTemperatureRedNum > 99) {
                tv__basal_temperature_red_num.setText("99+");
            } else {
                tv__basal_temperature_red_num.setText(basalTemperatureRedNum + "");
            }
        } else {
            tv__basal_temperature_red_num.setVisibility(View.GONE);
        }
        if (weightRedNum > 0) {
            tv_analysis_weight_red_num.setVisibility(View.VISIBLE);
            if (weightRedNum > 99) {
                tv_analysis_weight_red_num.setText("99+");
            } else {
                tv_analysis_weight_red_num.setText(weightRedNum + "");
            }
        } else {
            tv_analysis_weight_red_num.setVisibility(View.GONE);
        }
        if (secretionRedNum > 0) {
            tv_analysis_secretion_red_num.setVisibility(View.VISIBLE);
            if (secretionRedNum > 99) {
                tv_analysis_secretion_red_num.setText("99+");
            } else {
                tv_analysis_secretion_red_num.setText(secretionRedNum + "");
            }
        } else {
            tv_analysis_secretion_red_num.setVisibility(View.GONE);
        }
        if (pregnancyTestRedNum > 0) {
            tv_pregnancy_test_red_num.setVisibility(View.VISIBLE);
            if (pregnancyTestRedNum > 99) {
                tv_pregnancy_test_red_num.setText("99+");
            } else {
                tv_pregnancy_test_red_num.setText(pregnancyTestRedNum + "");
            }
        } else {
            tv_pregnancy_test_red_num.setVisibility(View.GONE);
        }
        if (ovulationTestRedNum > 0) {
            tv_ovulation_test_red_num.setVisibility(View.VISIBLE);
            if (ovulationTestRedNum > 99) {
                tv_ovulation_test_red_num.setText("99+");
            } else {
                tv_ovulation_test_red_num.setText(ovulationTestRedNum + "");
            }
        } else {
            tv_ovulation_test_red_num.setVisibility(View.GONE);
        }
        if (physicalActivityRedNum > 0) {
            tv_physical_activity_red_num.setVisibility(View.VISIBLE);
            if (physicalActivityRedNum > 99) {
                tv_physical_activity_red_num.setText("99+");
            } else {
                tv_physical_activity_red_num.setText(physicalActivityRedNum + "");
            }
        } else {
            tv_physical_activity_red_num.setVisibility(View.GONE);
        }
        if (cycleLengthRedNum > 0) {
            tv_analysis_cycle_length_red_num.setVisibility(View.VISIBLE);
            if (cycleLengthRedNum > 99) {
                tv_analysis_cycle_length_red_num.setText("99+");
            } else {
                tv_analysis_cycle_length_red_num.setText(cycleLengthRedNum + "");
            }
        } else {
            tv_analysis_cycle_length_red_num.setVisibility(View.GONE);
        }
    }

    /**
     * Two bus subscriptions tied to the view's lifecycle: tab selection changes and activity
     * results relayed from elsewhere in the app. Events arriving while the view is destroyed are
     * not delivered here.
     */
    private void initLiveEventBus() {
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<TabPageSelectedEvent>() {
                    @Override
                    public void onChanged(TabPageSelectedEvent tabPageSelectedEvent) {
                        // Null payloads are dropped before dispatch, so the handlers below can
                        // read event fields directly.
                        if (ValueUtils.isNotEmpty(tabPageSelectedEvent)) {
                            getTabPageSelectedEvent(tabPageSelectedEvent);
                        }
                    }

                });
        LiveEventBus.get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent activityResultEvent) {
                        if (ValueUtils.isNotEmpty(activityResultEvent)) {
                            getActivityResultEvent(activityResultEvent);
                        }
                    }

                });
    }

    //接收Tab页面切换事件
    private void getTabPageSelectedEvent(TabPageSelectedEvent tabPageSelectedEvent) {
        // Stores the index before checking it, so payPosition always holds the most recent
        // selection even when no refresh happens.
        payPosition = tabPageSelectedEvent.getPosition();
        Timber.d("TabPageSelectedEvent   "+tabPageSelectedEvent.getPosition());
        // Only when index 3 is selected does it fetch remote config and recompute badges; other
        // indices just update payPosition.
        if (payPosition==3) {
            try {
                Pai.getApplication().getFirebaseRemoteConfig(getActivity());
            } catch (Throwable er) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
            }
            try {
                // Badge failures here are swallowed silently, matching onResume.
                updateRedNum();
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Unwraps the relayed result and passes its code and intent on, acting as a substitute for the
     * fragment's own activity result callback.
     */
    private void getActivityResultEvent(ActivityResultEvent activityResultEvent) {
        Intent data = activityResultEvent.getData();
        myOnActivityResult(activityResultEvent.getResultCode(), data);
    }

    /**
     * Only result code 1 is handled. A tabPageIndex extra of 0 or more is forwarded as a
     * TabPageEvent with taskType defaulting to 1 and a fixed third argument of 3. For example,
     * index 2 with no taskType posts TabPageEvent(2, 1, 3); a missing index reads as -1 and posts
     * nothing.
     */
    private void myOnActivityResult(int resultCode, Intent data) {
        if (resultCode == 1) {
            int tabPageIndex = data.getIntExtra("tabPageIndex", -1);
            int taskType = data.getIntExtra("taskType", 1);
            if (tabPageIndex > -1) {
                LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(tabPageIndex, taskType, 3));
            }
        }
    }

    /**
     * 校验用户订阅状态
     */
    public void checkUserSubStatus() throws Throwable {
        // Requires a connected billing client; if it is not ready, the backend is queried without
        // tokens instead. The query result arrives asynchronously, so exceptions inside the
        // listener are handled there and never reach onResume.
        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance()
                    .getBillingClient()
                    .queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    // Only an OK response with purchases enters this branch; any
                                    // other response code matches neither branch, and no backend
                                    // call is made for that check.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                                        Timber.e("onQueryPurchasesResponse 商品查询成功 ");
                                        try {
                                            List<String> purchaseTokens = new ArrayList<>();
                                            for (Purchase p : list) {
                                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + p.getOrderId());
                                                // Acknowledged purchases are treated as owned: the
                                                // subscription flag is set, the token is collected,
                                                // and the purchase is reported to the backend.
                                                if (p.isAcknowledged()) {
                                                    //SP_FREE_EFFECTIVE_SUBSCRIPTION 为true，说明用户有订阅
                                                    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                                                    // The product id comes from the purchase's raw JSON;
                                                    // if the JSON is empty or unparsable, productId
                                                    // stays "" and will not match a stored entity with a
                                                    // real product id.
                                                    Purchase purchase = p;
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
                                                        } catch (JSONException jsonException) {
                                                        }
                                                    }
                                                    Timber.d(" orderId " + orderId);
                                                    Timber.d(" productId " + productId);
                                                    purchaseTokens.add(purchaseToken);
                                                    // A stored entity holds full price details saved by
                                                    // an earlier report. If its product matches, those
                                                    // details and the entity's own token are re-sent and
                                                    // the basic report is skipped with continue.
                                                    SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                                                    if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity)) {
                                                        if (productId.equals(subscriptionPayCallBackEntity.getProductId())) {
                                                            subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(), subscriptionPayCallBackEntity.getPriceAmountMicros(),
                                                                    subscriptionPayCallBackEntity.getPriceCurrencyCode(), subscriptionPayCallBackEntity.getBillingPeriod(),
                                                                    subscriptionPayCallBackEntity.getOfferTags(), subscriptionPayCallBackEntity.getToken());
                                                            continue;
                                                        }
                                                    }
                                                    // Basic report for purchases without matching stored
                                                    // details: zero price and empty currency, period and
                                                    // tags, which subscriptionPayCallBack does not
                                                    // persist.
                                                    subscriptionPayCallBack(productId, orderId, 0L, "", "", "", purchaseToken);
                                                    Timber.d("updateSubscriptionPayCallBack 为空");
                                                } else {
                                                    // Unacknowledged purchases are acknowledged first;
                                                    // their tokens are not added to purchaseTokens, and
                                                    // their report is sent from the acknowledgement
                                                    // callback instead.
                                                    try {
                                                        Purchase purchase = p;
                                                        handlePurchase(purchase, false);
                                                    } catch (Throwable e) {
                                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                                    }
                                                }
                                            }
                                            // Sent after the loop with the tokens of acknowledged
                                            // purchases only; the list is empty if every purchase
                                            // was still unacknowledged.
                                            try {
                                                getUserData(purchaseTokens);
                                            } catch (Throwable er) {
                                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                                            }
                                        } catch (Throwable er) {
                                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                                        }

                                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                                        Timber.e("onQueryPurchasesResponse 检测用户订阅商品空 ");
                                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品空", MineFragment.class.getName(), 1, "检测用户订阅商品失败");
                                        try {
                                            getUserData(null);
                                        } catch (Throwable er) {
                                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                                        }
                                    }
                                }
                            }
                    );
        } else {
            // Billing client not ready: the same token-less backend query keeps the stored flag in
            // step with the server.
            Timber.d(" checkUserSubStatus   链接为失败==== ");
            try {
                getUserData(null);
            } catch (Throwable er) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
            }
        }

    }
    /**
     * 获取后台校验用户是否订阅的结果
     */
    public void getUserData(List<String> purchaseTokens) throws Throwable {
        // Asks the backend for the user's subscription status, passing the given tokens, which may
        // be null or empty. The result is handled only on success, when both the wrapper and its
        // response are present; failures are logged and leave the stored state unchanged.
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        UserDataApi.Bean response = result.getResponse();
                        if (ValueUtils.isNotEmpty(response)) {
                            int isFeeUser = response.getIsFeeUser();
                            // The backend sends times in seconds; they are multiplied by 1000 for
                            // DateTool and for storage, so 60 seconds becomes 60000 ms.
                            long subscriptionExpiryTime = response.getSubscriptionExpiryTime();//有效期结束时间(秒)
                            long subscriptionStartTime = response.getSubscriptionStartTime();//有效期开始时间(秒)
                            String subscriptionState = response.getSubscriptionState();// 订阅状态
                            Timber.d("isFeeUser " + isFeeUser);
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                            Timber.d("subscriptionState " + subscriptionState);
                            // Hands the parsed values on, so the stored flag ends up reflecting
                            // the backend's view rather than the device query.
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }
                    }
                }
            }
        }, purchaseTokens);
    }


    /**
     * Stores both times in milliseconds, then sets the unsubscribe marker from the state: grace
     * period and canceled set it true, expired or any unrecognized state set it false, and
     * unspecified, pending, active, paused and on hold leave it as it was. subscriptionState must
     * be non-null, since equals is called on it.
     */
    private void updateSubscriptionState(String subscriptionState, int isFeeUser, long subscriptionExpiryTime, long subscriptionStartTime) {
        Pai.getApplication().setExpiredSubscriptionTime(subscriptionExpiryTime * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(subscriptionStartTime * 1000L);
        boolean effectiveSubscription = true;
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
        } else {
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // The flag depends only on isFeeUser: 0 keeps effectiveSubscription true, and any other
        // value makes it false. A value of 1 also resets the unsubscribe marker to false. For
        // example, CANCELED with isFeeUser 0 stores unsubscribe true and flag true; ACTIVE with
        // isFeeUser 1 stores unsubscribe false and flag false.
        if (isFeeUser != 0) {
            if (isFeeUser == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // This write overrides the true that checkUserSubStatus may have stored earlier for
        // acknowledged purchases.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
    }

    /**
     * Acts only on purchases in the PURCHASED state; pending or unknown states are ignored. An
     * unacknowledged purchase is acknowledged through the shared billing client, and the report
     * happens in the callback.
     */
    public void handlePurchase(@NonNull final Purchase purchase, boolean SAVING_PURCHASES) throws Throwable {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The callback body runs for every response and does not branch on billingResult;
                // it logs a success event, posts an event-log report, sets the subscription flag
                // and reports the purchase.
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            String orderId = purchase.getOrderId();
                            // The runtime class name goes into the event-log report so the
                            // receiver can tell which screen acknowledged the purchase.
                            String businessClassName = AnalysisFragment.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success",
                                    "GP订阅--手动确认订阅-成功 ", orderId, businessClassName, "", ""));
                            //SP_FREE_EFFECTIVE_SUBSCRIPTION 为true，说明用户有订阅
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            String productId = "";
                            try {
                                String originalJson = purchase.getOriginalJson();
                                if (ValueUtils.isStrNotEmpty(originalJson)) {
                                    JSONObject jsonObject = new JSONObject(originalJson);
                                    productId = jsonObject.optString("productId");
                                    Timber.d("originalJson productId " + productId);
                                }
                            } catch (Throwable er) {
                            }
                            // Same choice as in checkUserSubStatus: stored full details if the
                            // product ids match, otherwise a basic report built from this
                            // purchase's own order id and token.
                            SubscriptionPayCallBackEntity subscriptionPayCallBackEntity = Pai.getApplication().getSubscriptionPayCallBackEntity(Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                            if (ValueUtils.isNotEmpty(subscriptionPayCallBackEntity)) {
                                if (productId.equals(subscriptionPayCallBackEntity.getProductId())) {
                                    subscriptionPayCallBack(subscriptionPayCallBackEntity.getProductId(), subscriptionPayCallBackEntity.getOrderId(), subscriptionPayCallBackEntity.getPriceAmountMicros(),
                                            subscriptionPayCallBackEntity.getPriceCurrencyCode(), subscriptionPayCallBackEntity.getBillingPeriod(),
                                            subscriptionPayCallBackEntity.getOfferTags(), subscriptionPayCallBackEntity.getToken());
                                } else {
                                    subscriptionPayCallBack(productId, purchase.getOrderId(), 0L, "", "", "", purchase.getPurchaseToken());
                                    Timber.d("updateSubscriptionPayCallBack 为空");
                                }
                            } else {
                                subscriptionPayCallBack(productId, purchase.getOrderId(), 0L, "", "", "", purchase.getPurchaseToken());
                                Timber.d("updateSubscriptionPayCallBack 为空");
                            }
                        } catch (Throwable er) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                        }

                    }
                });
            } else {
                // Already acknowledged: the toast appears only when SAVING_PURCHASES is true.
                // checkUserSubStatus passes false and calls this method only for unacknowledged
                // purchases.
                Timber.e("  isAcknowledged->已确认");
                if (SAVING_PURCHASES) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }
    }


    /**
     * Reports one purchase to the backend. Before sending, the details are saved as the stored
     * entity only when offerTags is non-empty and the price is above 0, so basic reports with zero
     * price and empty tags never overwrite saved details. For example, a price of 4990000 micros
     * with tags is saved, while 0 micros is not.
     */
    private void subscriptionPayCallBack(String productId, String orderId, long priceAmountMicros, String priceCurrencyCode, String billingPeriod,
                                         String offerTags, String token) {
        Timber.d(" 订阅商品id " + productId + "\n谷歌订阅订单id " + orderId + "\n支付金额（单位：微分) " + priceAmountMicros +
                "\n支付金额货币代码 " + priceCurrencyCode + "\n计费周期 " + billingPeriod + "\n基础方案和优惠的tag " + offerTags);
        Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
        if (ValueUtils.isStrNotEmpty(offerTags)) {
            if (priceAmountMicros > 0) {
                Pai.getApplication().setSubscriptionPayCallBackEntity(new SubscriptionPayCallBackEntity(productId, orderId, priceAmountMicros, priceCurrencyCode,
                                billingPeriod, offerTags, token)
                        , Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
            }
        }
        // A failed upload leaves the stored entity in place, so the next resume finds it again and
        // re-sends the same details for a matching product.
        EasyHttpApiManager.getInstance().subscriptionPayCallBack(this, new HttpCallback<HttpResponse<SubscriptionPayCallBackApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("subscriptionPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("subscriptionPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<SubscriptionPayCallBackApi.Bean> result) {
                Timber.d("subscriptionPayCallBack  onSucceed");
                Timber.d("userSubStatusError_setSubscriptionPayCallBackEntity ");
                // Clearing the entity only after success ensures it is sent at least once before
                // being dropped.
                Pai.getApplication().setSubscriptionPayCallBackEntity(null, Constants.SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY);
                try {
                    // The handler re-queries user data with just this token on the main thread,
                    // giving the backend a chance to reflect the purchase it has just accepted.
                    Message message = new Message();
                    message.obj = token;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } catch (Throwable er) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(er));
                }
            }
        }, productId, orderId, priceAmountMicros, priceCurrencyCode, billingPeriod, offerTags, token);

    }

    //横幅广告
    private void showBanner() throws Throwable {
        AppAdBannerManager appAdBannerManager = AdManager.getInstance().getBannerManager();
        appAdBannerManager.setAppBannerAdListener(new AppAdBannerManager.AppBannerAdListener() {
            @Override
            public void fetchAdSuccess(String adName, String adId) {

            }

            @Override
            public void fetchAdError(String adName, String adId, String error) {
            }

            @Override
            public void closeAd(String adName, String adId) {

            }

            @Override
            public void onPaidEvent(String adName, String adId, Bundle extras, String adFormat) {

            }

            @Override
            public void userOnClickAd(String adName, String adId) {

            }

            @Override
            public void showAdMobError(String adName, String adId) {

            }

            @Override
            public void showAdMobSuccess(String adName, String adId) {
            }
        });
        // getActivity() must be non-null here; message 102 runs only 30 ms after initData, while
        // the fragment is normally still attached.
        appAdBannerManager.loadAdTop(adContainerView,
                getActivity(), PriceType.M, 2);
    }

}
