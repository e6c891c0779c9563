package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.firebase.auth.FirebaseAuth;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.center.blurview.ShapeBlurView;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.db.OvulationTestStripInfo;
import dalnolor.ovulationtracker.periods.db.PregnancyOddsDay;
import dalnolor.ovulationtracker.periods.db.entity.BodyTemperatureLog;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.db.entity.HomePredictEvent;
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
import dalnolor.ovulationtracker.periods.db.entity.OvulationSymptoms;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.ui.adapter.MenstrualCycleStartDateListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.BodyTemperatureCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.ChancePregnancyCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.CycleCalendarCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.CycleLengthCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.DysmenorrheaAnalysisCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.FlowAnalysisCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LeucorrheaInterpretationCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.MenstrualLengthCycleDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.OvulationSymptomsCaseDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.OvulationTestStripCaseDialog;
import dalnolor.ovulationtracker.periods.ui.view.GridViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChart;
import dalnolor.ovulationtracker.periods.ui.view.chart.MyBarChart;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;

import timber.log.Timber;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.manager.AdManager;
import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.TabPageEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import java.util.Date;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.manager.ActivityManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.activity.pay.PaiGooglePayActivity2;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import android.graphics.Color;
import android.os.Build;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.math.BigDecimal;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import android.graphics.drawable.Drawable;
import java.util.Collections;
import com.alibaba.fastjson.JSON;
import java.util.Calendar;
import android.graphics.DashPathEffect;
import android.view.KeyEvent;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import dalnolor.ovulationtracker.periods.ui.view.CustomMarkerView;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChartRenderer;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import com.hjq.http.listener.HttpCallback;
import com.shuangji.library.ads.admob.config.PriceType;
import com.shuangji.library.ads.admob.manager.AppRewardedAdManager;
import okhttp3.Call;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import android.net.Uri;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;
import java.util.Arrays;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import android.text.Html;
import androidx.annotation.NonNull;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.google.firebase.auth.AuthResult;
import com.hjq.toast.ToastUtils;
import com.pai.library.google.pay.GooglePayManger;
import org.json.JSONException;
import org.json.JSONObject;
import dalnolor.ovulationtracker.periods.db.entity.FirebaseMessagingEvent;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import com.github.mikephil.charting.components.Description;
import java.util.Map;
import dalnolor.ovulationtracker.periods.db.entity.RecordTime;
import dalnolor.ovulationtracker.periods.utitls.MathUtil;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import dalnolor.ovulationtracker.periods.ui.activity.calendar.OvulationSymptomsListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.leucorrheaInfoListAdapter;
import dalnolor.ovulationtracker.periods.ui.adapter.OvulationTestStripListAdapter;
import android.annotation.SuppressLint;
import dalnolor.ovulationtracker.periods.db.entity.ProductPayCallBack;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.manager.SpecialTipsManager;
import androidx.lifecycle.Observer;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import dalnolor.ovulationtracker.periods.db.entity.CurrentRunningForegroundEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import com.android.billingclient.api.BillingFlowParams;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import dalnolor.ovulationtracker.periods.db.entity.UpdateHomeProgressEvent;

/**
 * Screen for the current cycle interpretation. The activity itself handles MPAndroidChart value
 * selection callbacks and CircleProgressView progress updates, so the methods of both listener
 * interfaces live in this class.
 */
@SuppressLint("SetTextI18n, InlinedApi")
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {


    /**
     * Appended to the unlock-all log source. For example, 3 gives "analysis_page_f03" and 12 gives
     * "analysis_page_f012", since no padding or separator is added.
     */
    private int fromCode;
    private String key;
    private String title;
    private String currentDate;
    private BaseMsgDialog baseMsgDialog;
    private BaseMsgDialog baseMsgDialogAds;
    private LoadingAdsDialog loadingAdsDialog;
    private HomePredictEvent homeForecastPeriodSpecialTips;
    /**
     * Declared as the plain MPAndroidChart LineChart, not the MyLineChart used for the pregnancy
     * odds chart. The layout view for this id may be LineChart or any subclass.
     */
    private LineChart line_chart_body_temperature;//体温曲线图表
    private LinearLayout tv_chart_markers;//图表选中后的
    private List<PeriodicReport> periodicReportList;//历史数据集合
    //试纸解读的排卵日数据
    //卵泡 测试条对应的排卵日 对像
    private PeriodCalendarData ovulationTestStripOvulationData;//排卵试纸排卵日


    //白带解读的排卵日数据
    //白带对应的排卵日 对像
    private PeriodCalendarData leucorrheaInterpretationOvulationData;//白带分析排卵日


    private TextView tv_body_temperature_curve_type;//体温曲线分析 体温曲线归类
    private TextView tv_body_temperature_temperature_fluctuations;//体温曲线分析 温度起伏


    private TextView tv_body_temperature_test_time;//检测时间
    private TextView tv_body_temperature_test_temperature_days;//检测天数，总数


    private TextView tv_pregnancy_odds_view_case;//查看案例
    private TextView tv_today_info;
    private TextView tv_pregnancy_odds_today;//今日孕事率
    private TextView tv_pregnancy_odds_tomorrow;//明日孕事率


    /**
     * Fields are grouped by analysis card: pregnancy odds, period pain, cycle length, period
     * length, flow, cycle calendar, ovulation test strip, leucorrhea, ovulation symptoms and body
     * temperature. Most cards repeat one set of parts: an unlock_premium container, a blur view, a
     * default image, an unlock layout, an add_cycle layout, an unlock_ad image, and article and
     * helpful rows. A new part needs both a field here and a matching id in the layout.
     */
    //怀孕几率
    private GridViewInScrollView gv_pregnancy_odds;//预测孕事率
    private MenstrualCycleStartDateListAdapter pregnancyOddsListAdapter;//预测排卵期--
    private List<String> pregnancyOddsStartDateList;//预测排卵期--
    /**
     * Case 16 changes the pregnancy-odds views only when this list and googlePayGoodsListItemList
     * are both non-empty.
     */
    /**
     * Indexed by cycle day minus one: day 1 of the cycle is element 0, as the week window in
     * updatePregnancyOddsLineChart relies on.
     */
    /**
     * Starts as an empty list rather than null, so it can be iterated or sized before any data
     * arrives. periodicReportList, pregnancyOddsStartDateList and the other lists declared without
     * an initializer stay null until assigned and need a null check first.
     */
    private List<PregnancyOddsDay> pregnancyOddsDayList = new ArrayList<>();
    // 妊娠概率折线图
    private MyLineChart pregnancyOddsLineChart;//孕事率折线图
    /**
     * Chart Y-axis ceiling. It starts at 70 and updatePregnancyOddsLineChart replaces it with 60
     * or 75.
     */
    float maxYNumPregnancyOdds = 70f;
    private boolean isPregnancyOddsWeek = false;//是计算 周 孕时率
    /**
     * 1-based day within the current cycle; 0 or less switches the pregnancy-odds card out of week
     * mode.
     */
    int cycleSequenceToDay = 0;//第几个周期
    private TextView tv_pregnancy_odds_description;//孕事率说明
    private TextView tv_pregnancy_odds_flag;
    /**
     * Raw Comparable, so any type can be stored here. Calling compareTo on two values of different
     * runtime types throws ClassCastException, so values that get compared with each other must
     * share one type.
     */
    Comparable maxPregnancyOddsMenstrualAnalysis;
    private Comparable maxPregnancyOddsFillContent;
    /**
     * This holds the largest positive cycle length, or null when there is none.
     */
    //周期长度的最大值
    Comparable maxPregnancyOddsCycleAnalysis;
    /**
     * Largest temperature from the last chart update, kept as a Comparable because it comes
     * straight from Collections.max.
     */
    private Comparable maxFillContent;


    private ShapeBlurView pregnancy_odds_blur;
    private TextView tv_pregnancy_odds_current_cycle;
    /**
     * Starts at 0f; case 15 passes whatever value it holds when that message arrives.
     */
    /**
     * Odds start at 0, the cycle date as an empty string and the article id at 0. They keep these
     * values until assigned.
     */
    float pregnancyOddsToday = 0f;
    float pregnancyOddsTomorrow = 0f;
    String pregnancyOddsCycleDate = "";
    /**
     * Each article id stays 0 until that section's request succeeds with a non-null first article,
     * so 0 means no article has been loaded yet.
     */
    int pregnancyOddsAnalysisArticleId = 0;


    /**
     * These blur overlays get an empty click listener and a shared style in initEvent, so all five
     * must be bound before it runs.
     */
    private ShapeBlurView cycle_analysis_blur;
    /**
     * One of four MyBarChart fields, with the period pain and flow charts. Each is cast from its
     * layout view in initView, so the layout must declare MyBarChart or a subclass for these ids.
     */
    private MyBarChart cycle_length_chart;
    /**
     * Both charts read this list in order, one bar per entry. The last entry is treated as the
     * current cycle.
     */
    /**
     * Empty, not null, from construction, like pregnancyOddsDayList.
     */
    List<PeriodObject> cycleAnalysisPeriodObjectList = new ArrayList<>();
    private TextView tv_cycle_length_title;//周期长度
    private TextView tv_cycle_length_description;//周期长度说明
    //周期变化箭头
    private ImageView iv_cycle_length_arrow;//周期长度箭头
    //周期形式
    private LinearLayout ll_cycle_length_analysis;//周期长度详情
    //周期变化标识
    private ImageView iv_cycle_length_state;//周期长度状态 图标
    private ImageView iv_cycle_analysis_odds;//周期长度判定
    private TextView tv_analysis_cycle_length_view_case;//查看案例--周期长度
    //周期形式
    private ImageView iv_cycle_length_article;//周期长度-说明图标
    private RelativeLayout rl_cycle_length_change;
    private TextView tv_cycle_length_change_title;//周期长度变化
    //周期变化状态
    private ImageView iv_cycle_length_change_state;//周期长度变化状态 图标
    //周期变化箭头
    private ImageView iv_cycle_length_change_arrow;//周期长度变化箭头
    private TextView tv_cycle_info;//周期信息
    private LinearLayout ll_menstrual_cycle_analysis_flag;//周期长度--更多情况判断
    //本次周期分析说明
    private TextView tv_menstrual_cycle_analysis_flag;//更多情况
    private TextView tv_menstrual_cycle_analysis_description;//周期长度详情说明
    private LinearLayout ll_menstrual_analysis_flag;//经期长度--更多情况判断
    private TextView tv_menstrual_analysis_flag;//更多情况
    private TextView tv_menstrual_cycle_analysis_helpful_num;//周期长度详情 有用数
    private TextView tv_menstrual_analysis_helpful_num;//经期长度详情 有用数
    private LinearLayout ll_menstrual_cycle_analysis_helpful;//周期长度详情 有用按钮
    private LinearLayout ll_menstrual_analysis_helpful;//经期长度详情 有用按钮
    private CycleLengthCaseDialog cycleLengthCaseDialog;


    /**
     * Both flags start true and cycleAnalysisAbnormalNum starts at 0. Until the analysis sets
     * them, the fields read as regular cycle, regular period and no abnormal cycles.
     */
    boolean isCycleLaw = true;//周期规律
    boolean isMenstruationLaw = true;//经期规律
    /**
     * This is the largest allowed difference in days between neighbouring cycle lengths before the
     * cycles count as irregular.
     */
    //规律标准
    int cycleLawNum = 7;//一般周期7个
    /**
     * This is the largest allowed difference in days between neighbouring period lengths.
     */
    //经期标准
    int menstruationLaWNum = 3;//一般经期连续出血3天
    //异常情况的数量
    /**
     * Counter of cycles judged abnormal. It starts at 0 and is only meaningful after the analysis
     * has counted.
     */
    int cycleAnalysisAbnormalNum = 0;//判定周期异常次数
    /**
     * Stays 0 until getCycleAnalysisArticleByTag receives a non-empty first article.
     */
    int cycleAnalysisArticleId = 0;


    private CircleProgressView progressViewCircleSmall1;//进度条1
    private CircleProgressView progressViewCircleSmall2;//进度条
    private CircleProgressView progressViewCircleSmall3;//进度条
    /**
     * A background ring plus three more progress rings, all reporting progress to this activity.
     */
    private CircleProgressView progressViewCircleSmallBg;//进度条背景
    //怀孕几率
    //经痛时间
    //流量形式
    private ImageView iv_default_pregnancy_odds, iv_default_cycle_calendar, iv_default_dysmenorrhea_analysis, iv_default_flow_analysis, iv_default_body_temperature, iv_default_ovulation_test_strip, iv_default_leucorrhea_interpretation, iv_default_ovulation_symptoms;//遮罩图等待中


    private RecyclerView recyclerview_horizontal3;
    private TextView tv_cycle_calendar_result_title;
    private TextView tv_cycle_calendar_result_date;
    private TextView tv_cycle_calendar_result_content;
    private TextView tv_cycle_calendar_view_case;
    private TextView tv_ovulation_date_is;//排卵日结果
    //头部部分
    private LinearLayout ll_ovulation_day_info_title;//排卵日结果 标题
    private TextView tv_ovulation_day_info_1;
    private TextView tv_ovulation_day_info;
    private CycleCalendarCaseDialog cycleCalendarCaseDialog;
    /**文章id，默认值；获取到分析文章后更新为该文章的id
     */
    /**
     * Unlike the other article ids, which start at 0, this one starts with a preset value. The
     * calendar section therefore has an id even if nothing assigns one.
     */
    private int cycleCalendarAnalysisArticleId = 73;//日历板块文章id


    private MyBarChart menstrual_length_chart;
    private TextView tv_menstrual_length_title;//经期长度
    private TextView tv_menstrual_length_description;//经期长度说明
    private ImageView iv_menstrual_length_arrow;//经期长度箭头
    /**
     * Period-length counterpart of iv_cycle_length_state. The uncommented menstrual image fields
     * below mirror the cycle-length ones next to them.
     */
    private ImageView iv_menstrual_length_state;//经期长度状态 图标
    private LinearLayout ll_menstrual_length_analysis;//经期长度详情
    private ImageView iv_menstrual_analysis_odds;//经期长度判定
    private TextView tv_analysis_menstrual_length_view_case;//查看案例--经期长度
    private MenstrualLengthCycleDialog menstrualLengthCycleDialog;
    private RelativeLayout rl_menstrual_length_change;
    private TextView tv_menstrual_length_change_title;//经期长度变化
    private TextView tv_menstrual_analysis_description;//经期长度详情说明
    private ImageView iv_menstrual_length_change_state;//经期长度变化状态 图标
    private ImageView iv_menstrual_length_change_arrow;//经期长度变化箭头


    int menstrualAnalysisArticleId = 0;
    int sexAnalysisArticleId = 0;


    /**
     * Default y-axis tops in days: 70 for cycle length and 25 for menstrual length.
     */
    /**
     * These are default y-axis maximums, used until the maxNum methods run.
     */
    /**
     * Each chart keeps its own Y-axis ceiling (70, 25 and 42 here, plus 70 for pregnancy odds).
     * Changing one chart's scale therefore does not rescale another.
     */
    float maxYNumCycleAnalysis = 70f;
    float maxYNumMenstrualAnalysis = 25f;
    /**
     * Top of the Y axis. It stays at 42 unless a recorded value is higher, in which case it
     * becomes that value plus 2.
     */
    //图表最大范围
    float maxYNum = 42f;

    private RecyclerView recyclerview_leucorrhea_interpretation;//白带分析孕事率滑动列，
    private TextView tv_body_temperature_view_case;//体温曲线分析查看案例
    private TextView tv_gv_pregnancy_odds_analysis_article;//孕事率说明
    //经痛时间
    private ShapeBlurView dysmenorrhea_analysis_blur;
    private TextView tv_dysmenorrhea_analysis_view_case;//查看案例
    private DysmenorrheaAnalysisCaseDialog dysmenorrheaAnalysisCaseDialog;
    //经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_article;//解读文章布局
    private TextView tv_dysmenorrhea_analysis_title;
    private TextView tv_dysmenorrhea_analysis_description;
    private TextView tv_dysmenorrhea_analysis_started_at_str;
    private TextView tv_dysmenorrhea_analysis_article;
    //经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_odds_add_cycle;//继续周期布局，
    //经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_helpful;
    private TextView tv_dysmenorrhea_analysis_helpful_num;//有用
    private MyBarChart bc_dysmenorrhea_analysis_chart;//痛经图表
    /**
     * Holds 2, 4 or 6 once today's period day has been plotted, and 0 before that.
     */
    int toDaydDsmenorrheaDegree = 0;//今日痛经程度
    /**
     * Today's unrounded historical average; written only when today's entry is charted, otherwise
     * it keeps its earlier value.
     */
    float historicalDysmenorrheaAverageDegree = 0f;//痛经历史平均值
    int dysmenorrheaAnalysisArticleId = 0;//文章编号
    /**
     * Reset to 0 at the start of each initDysmenorrheaAnalysis run.
     */
    int toDayDysmenorrheaCycleSequence = 0;
    /**
     * All five start at 0. Each matching article-link click is guarded by "> 0", so these links
     * stay inert until a positive id is stored.
     */
    int flowAnalysisArticleId = 0;//文章编号
    int toDayFlowCycleSequence = 0;
    int toDayFlowDegree = 0;
    float historicalFlowAverageDegree = 0f;


    /**
     * Maps a cycle sequence, as text, to the degrees recorded on that day in the pooled historical
     * cycles.
     */
    /**
     * Declared without initializers, so both maps stay null until assigned. The same holds for the
     * bar entry lists and colour arrays below.
     */
    HashMap<String, List<Integer>> hashMapDysmenorrheaAverage;
    /**
     * Maps a cycle day, as a string, to the flow degrees seen on that day across the last five
     * cycles.
     */
    HashMap<String, List<Integer>> hashMapFlowAverage;
    /**
     * List 1 holds the historical average, 2 the last cycle and 3 the current cycle; the colour
     * arrays follow the same numbering.
     */
    List<BarEntry> dysmenorrheaList1, dysmenorrheaList2, dysmenorrheaList3;
    int[] dysmenorrheaColors1, dysmenorrheaColors2, dysmenorrheaColors3;
    List<BarEntry> flowList1, flowList2, flowList3;
    int[] flowColors1, flowColors2, flowColors3;

    //流量形式
    private ShapeBlurView flow_analysis_blur;
    private ShapeBlurView menstrual_analysis_blur;
    private TextView tv_flow_analysis_view_case;//查看案例
    private FlowAnalysisCaseDialog flowAnalysisCaseDialog;
    //流量形式
    private LinearLayout ll_flow_analysis_article;//解读文章布局
    private TextView tv_flow_analysis_title;
    private TextView tv_flow_analysis_description;
    private TextView tv_flow_analysis_started_at_str;
    private TextView tv_flow_analysis_article;
    //流量形式
    private LinearLayout ll_flow_analysis_odds_add_cycle;//继续周期布局，
    //流量形式
    private LinearLayout ll_flow_analysis_helpful;
    private TextView tv_flow_analysis_helpful_num;//有用
    private MyBarChart bc_flow_analysis_chart;//经量图表


    /**
     * Ring ranges in percent of the full circle. These defaults stay in use when there is no
     * forecast or the cycle size is outside the accepted range. They are fields, so a later call
     * that skips the recalculation keeps the values from the previous call.
     */
    /**
     * Horizontal positions of the cycle bands on one shared scale: period 1 to 16 (15 units) and
     * ovulation window 36 to 66 (30 units), with a gap of 20 between them. They are public and
     * mutable, so any code that sets them must keep each start below its end and the bands in this
     * order.
     */
    public float periodStartLocation = 1;
    public float periodEndLocation = 16;
    public float ovulationStartLocation = 36;
    public float ovulationEndLocation = 66;
    /**
     * The ovulation day is a one-unit slice (52 to 53) inside the 36 to 66 window. If the start
     * moves, the end has to move with it, so the width stays 1 and the slice stays inside the
     * window.
     */
    public float ovulationDayStartLocation = 52;//默认52
    public float ovulationDayEndLocation = 53;


    private int discountForCanceledUser = 0;
    /**
     * This list is shared across queries. A successful response replaces the items for the queried
     * product id and leaves other products' items in place.
     */
    /**
     * Empty, not null, from construction, so reading it before any product data is set yields zero
     * items.
     */
    private List<GooglePayGoodsListItem> googlePayGoodsListItemList = new ArrayList<>();

    private boolean checkLinkAdShowSuccess = false;
    /**
     * Set to true only in the left title-bar click, and only for users without an effective
     * subscription, just before the interstitial load starts. Nothing in initEvent resets it.
     */
    private boolean isShowInterstitialAd = false;

    /**
     * Each dialog is created on first use by its show method and reused afterwards. The listeners
     * read these fields, which are never reset to null once set.
     */
    private BodyTemperatureCaseDialog bodyTemperatureCaseDialog;
    private OvulationTestStripCaseDialog ovulationTestStripCaseDialog;
    private List<OvulationTestStripInfo> ovulationTestStripInfoList;
    private int ovulationTestStripArticleId;
    private List<BodyTemperatureLog> bodyTemperatureLogList;
    /**
     * In a multi-variable declaration an initializer binds only to the last name. Only
     * cycleCalendarAnalysisArticleId starts at 73; the other four start at 0, and their article
     * links do nothing until assigned a positive id.
     */
    private int bodyTemperatureCurveArticleId;


    private LinearLayout ll_ovulation_test_strip;
    private LinearLayout ll_ovulation_test_strip_add_cycle;
    private LinearLayout ll_ovulation_test_strip_analysis_helpful;
    private LinearLayout ll_body_temperature_add_cycle;
    private LinearLayout ll_body_temperature_curve_analysis_helpful;


    private TextView tv_ovulation_test_strip_info;
    private TextView tv_ovulation_test_strip_view_case;
    private TextView tv_body_temperature_curve_analysis_article;
    private TextView tv_ovulation_test_strip_analysis_article;//百科内容
    private TextView tv_ovulation_test_strip_analysis_helpful_num;//百科有用数
    private TextView tv_body_temperature_curve_analysis_helpful_num;//百科有用数


    private LeucorrheaInterpretationCaseDialog leucorrheaInterpretationCaseDialog;
    private int leucorrheaInterpretationArticleId;
    private LinearLayout ll_leucorrhea_interpretation_add_cycle;
    private LinearLayout ll_leucorrhea_interpretation_analysis_helpful;
    private TextView tv_leucorrhea_interpretation_info;
    private TextView tv_leucorrhea_interpretation_view_case;
    private TextView tv_leucorrhea_interpretation_analysis_article;//百科内容
    private TextView tv_leucorrhea_interpretation_analysis_helpful_num;//百科有用数


    private ChancePregnancyCaseDialog chancePregnancyCaseDialog;


    private RecyclerView recyclerview_ovulation_symptoms;
    private TextView tv_ovulation_symptoms_info;
    private LinearLayout ll_ovulation_symptoms_info;
    private TextView tv_ovulation_symptoms_view_case;
    private LinearLayout ll_ovulation_symptoms_analysis_helpful;
    private TextView tv_ovulation_symptoms_analysis_article;//百科内容
    private TextView tv_ovulation_symptoms_analysis_helpful_num;//百科有用数
    private LinearLayout ll_ovulation_symptoms_add_cycle;
    private TextView tv_ovulation_symptoms_drip_bleeding;
    private TextView tv_ovulation_symptoms_symptom;
    private LinearLayout ll_ovulation_symptoms;
    private int ovulationSymptomsArticleId;
    private OvulationSymptomsCaseDialog ovulationSymptomsCaseDialog;
    private List<OvulationSymptoms> ovulationSymptomsList;
    //经痛时间
    /**
     * 解锁图标--痛经分析
     */
    private ImageView iv_dysmenorrhea_analysis_unlock_ad;
    //流量形式
    /**
     * 解锁图标--经量分析
     */
    private ImageView iv_flow_analysis_unlock_ad;
    //怀孕几率
    /**
     * 解锁图标--怀孕机会
     */
    private ImageView iv_pregnancy_odds_unlock_ad;
    /**
     * 解锁图标--基础体温分析
     */
    private ImageView iv_body_temperature_unlock_ad;
    /**
     * 解锁图标--周期规律
     */
    private ImageView iv_cycle_analysis_unlock_ad;
    //体温对应的排卵日 对像
    private PeriodCalendarData bodyTemperatureOvulationDay;

    /**
     * 解锁图标--经期长度/经期规律
     */
    private ImageView iv_menstrual_analysis_unlock_ad;
    private ImageView iv_cycle_calendar_unlock_ad;
    private ImageView iv_cycle_calendar_read_article;
    //怀孕几率
    private RelativeLayout fl_pregnancy_odds_unlock_premium;
    private LinearLayout ll_pregnancy_odds_add_cycle;
    private LinearLayout ll_pregnancy_odds_unlock;
    private LinearLayout ll_leucorrhea_interpretation_unlock;
    private LinearLayout ll_ovulation_test_strip_unlock;
    private LinearLayout ll_ovulation_symptoms_unlock;
    private RelativeLayout fl_ovulation_symptoms_unlock_premium;
    private RelativeLayout fl_ovulation_test_strip_unlock_premium;
    private RelativeLayout fl_leucorrhea_interpretation_unlock_premium;
    private RelativeLayout fl_body_temperature_unlock_premium;
    private LinearLayout ll_body_temperature_unlock;
    private LinearLayout ll_cycle_calendar_unlock;
    private RelativeLayout fl_cycle_calendar_unlock_premium;
    private ImageView iv_ovulation_test_strip_unlock_ad;
    private ImageView iv_leucorrhea_interpretation_unlock_ad;
    private ImageView iv_ovulation_symptoms_unlock_ad;
    private ImageView iv_body_temperature_curve_read_article;
    private ImageView iv_ovulation_test_strip_read_article;
    private ImageView iv_leucorrhea_interpretation_read_article;
    private ImageView iv_ovulation_symptoms_read_article;
    //怀孕几率
    private ImageView iv_pregnancy_odds_read_article;
    //经痛是否好转
    private ImageView iv_dysmenorrhea_analysis_change_state;
    //经痛时间
    private ImageView iv_dysmenorrhea_analysis_article;
    //流量是否好转
    private ImageView iv_flow_analysis_change_state;
    //流量形式
    private ImageView iv_flow_analysis_article;
    //例假形式
    private ImageView iv_menstrual_analysis_article;
    /**
     * Assigned in initView from FrameLayout ids of the same names.
     */
    private FrameLayout fl_str;
    private FrameLayout fl_str_bg;
    private TextView tv_fl_str_arrow;
    //例假形式
    private RelativeLayout fl_menstrual_analysis_unlock_premium;
    private RelativeLayout fl_cycle_analysis_unlock_premium;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_menstrual_analysis_unlock;
    //流量形式
    private LinearLayout ll_flow_analysis_unlock;
    //经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_unlock;
    /**
     * Period pain card fields. They mirror the pregnancy odds set above, including a blur view.
     */
    //经痛时间
    private RelativeLayout fl_dysmenorrhea_analysis_unlock_premium;
    //流量形式
    private RelativeLayout fl_flow_analysis_unlock_premium;
    private LinearLayout ll_body_temperature_curve_analysis_article;
    //文章
    private LinearLayout ll_cycle_calendar_analysis_article;
    private TextView tv_cycle_calendar_analysis_article;
    private LinearLayout ll_cycle_calendar_analysis_helpful;
    private TextView tv_cycle_calendar_analysis_helpful_num;
    /**
     * Each section uses the same group of fields: an article container, a title view, a helpful
     * row, a helpful count view, and the id of the last article received. The four groups must be
     * kept in step with the four request methods.
     */
    private LinearLayout ll_ovulation_test_strip_analysis_article;
    private LinearLayout ll_leucorrhea_interpretation_analysis_article;
    private LinearLayout ll_ovulation_symptoms_analysis_article;
    private FirebaseAuth mAuth;
    //怀孕几率
    private LinearLayout ll_gv_pregnancy_odds_analysis_article;
    //怀孕几率
    private LinearLayout ll_gv_pregnancy_odds_analysis_helpful;
    private TextView tv_gv_pregnancy_odds_analysis_helpful_num;
    private RelativeLayout rl_pregnancy_odds_today;

    private List<LeucorrheaInfo> leucorrheaInfoList;
    /*
     * ======================================================== 激励视频
     * */
    /**
     * These flags are public and non-final, so code outside this class can change them.
     * isShowRewardedAd starts true, while the loaded and loading flags start false.
     */
    private boolean isRewardedVideoStarted = false;
    /**
     * Case 10 sets this to false when the rewarded ad has not loaded by the time that message is
     * handled.
     */
    /**
     * Makes sure one request shows at most one ad. fetchAdSuccess only shows while this is true,
     * and every later callback clears it.
     */
    public boolean isShowRewardedAd = true;
    public boolean isLoadSuccessRewardedAd = false;
    public boolean isLoadingAd = false;

    /**
     * Opens the purchase screen and logs an event tagged with fromCode.
     */
    LinearLayout ll_unlock_all_analysis;
    /**
     * Each row below pairs with a state icon. A row click opens its article only while that icon
     * is VISIBLE, so hiding the icon turns the row into a no-op.
     */
    private RelativeLayout rl_cycle_length;
    private RelativeLayout rl_menstrual_length;
    /**
     * Defaults to "en" until another value is assigned.
     */
    String language = "en";

    private LinearLayout ll_cycle_analysis_odds_add_cycle;
    private LinearLayout ll_menstrual_analysis_odds_add_cycle;
    private LinearLayout ll_cycle_calendar_add_cycle;

    /**
     * Registered in a field initializer so the launcher exists before the activity reaches
     * STARTED. AndroidX throws IllegalStateException when registerForActivityResult is called
     * after that point, so moving this into a click handler or a later lifecycle callback would
     * break sign-in.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            (FirebaseAuthUIAuthenticationResult result) -> {
                // Catches Throwable, not just Exception, so any failure while handling the sign-in
                // result, Errors included, is logged and swallowed instead of crashing the
                // activity from inside the result callback.
                try {
                    onSignInResult(result);
                } catch (Throwable e) {
                    // The fixed prefix keeps these log lines easy to search for. The callback then
                    // returns normally, so the screen keeps whatever state onSignInResult had
                    // reached before it threw.
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
    );

    /*
     * Screen that interprets the current cycle; its sections are built in response to numbered
     * messages on mHandler rather than directly.
     */

    // Routes queued messages to the screen's loaders, ad and billing handlers
    private Handler mHandler = new Handler() {
        // Because dispatchMessage itself is overridden, only msg.what is read: a Runnable posted
        // to this handler or a Handler.Callback is never run. The no-argument Handler binds to the
        // looper of the thread building the activity, so every case runs on that thread.
        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Each case has its own try so one failing step is logged and later messages are
                // still handled; the outer catch covers code outside those blocks.
                switch (msg.what) {
                    case 1:
                        // The event is posted before updateVipData, so listeners hear of it even
                        // if the update throws.
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        try {
                            updateVipData(false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 29:
                        try {
                            initOvulationTestStripUnscramble();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 25:
                        try {
                            initCycleCalendar();
                        } catch (Throwable e) {
                        }
                        break;
                    case 31:
                        try {
                            initOvulationSymptoms();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 32:
                        try {
                            initBodyTemperatureCurveInterpretation();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 30:
                        try {
                            initLeucorrheaInfo();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 10:
                        try {
                            // Does nothing once the rewarded ad has loaded.
                            if (!isLoadSuccessRewardedAd) {
                                isShowRewardedAd = false;
                                // Each ad-manager call has its own try, so a failure in one still
                                // lets the loading dialog close and showAdsFlag run.
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                                } catch (Throwable e) {
                                }

                                try {
                                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }

                                // Passes null here, while case 5 passes an empty listener.
                                hideLoading(false, null);
                                try {
                                    showAdsFlag();
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        } catch (Throwable e) {
                        }

                        break;
                    case 22:
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 15:
                        Timber.d("googlePayPurchaseSuccess " + Pai.getApplication().getGooglePayPurchaseSuccess(Pai.getApplication().ANALYSIS_REPORT_01));

                        // 购买成功,修改标识符
                        Pai.getApplication().setUnlockPregnancyOdds(true);
                        try {
                            // The unlock flag is already set, so it stays set even if this refresh
                            // throws.
                            updateUnlockPregnancyOdds(pregnancyOddsToday);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 16:
                        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList) && ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
                            try {
                                // The views below are swapped only if the first item answers this
                                // call without throwing; a null item leaves the default image
                                // showing.
                                googlePayGoodsListItemList.get(0).getOriginalPrice();
                                iv_default_pregnancy_odds.setVisibility(View.GONE);
                                tv_pregnancy_odds_current_cycle.setVisibility(View.VISIBLE);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                        break;
                    case 24:
                        try {
                            initPregnancyOdds();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 28:
                        try {
                            initCycleAnalysis();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 27:
                        try {
                            initFlowAnalysis();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 26:
                        try {
                            initDysmenorrheaAnalysis();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 19:
                        try {
                            showPayPage2();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;

                    case 20:
                        try {
                            updateFirebaseEvent();
                        } catch (Throwable e) {
                        }
                        break;

                    // 显示加载动画
                    case 6:
                        showLoading(CurrentCycleInterpretationActivity.this, getString(R.string.loading_data_str));
                        break;

                    // 隐藏加载动画
                    case 5:
                        // The listener is empty, so nothing extra happens when the dialog's
                        // countdown dismisses it.
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        });
                        break;

                    case 21:
                        Pai.getApplication().getFirebaseRemoteConfig(CurrentCycleInterpretationActivity.this);
                        break;
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

        }
    };

    /*
     * desc   : 当前周期解读界面
     */

    /**
     * Binds every view field to its id in the current content view, so it must run after the
     * layout is set. An id missing from that layout leaves its field null, and the first later use
     * of that field throws. Each cast must match the class the layout declares for that id, or a
     * subclass. Otherwise a ClassCastException ends startup here.
     */
    @Override
    protected void initView() {
        // No explicit cast here, so the field's declared type alone has to match the view class in
        // the layout. A mismatch shows up at run time, not at compile time.
        ll_unlock_all_analysis = findViewById(R.id.ll_unlock_all_analysis);

        //怀孕几率
        pregnancyOddsLineChart = (MyLineChart) findViewById(R.id.lc_pregnancy_odds);
        //怀孕几率
        gv_pregnancy_odds = (GridViewInScrollView) findViewById(R.id.gv_pregnancy_odds);
        //怀孕在哪个周期
        tv_pregnancy_odds_current_cycle = (TextView) findViewById(R.id.tv_pregnancy_odds_current_cycle);
        tv_pregnancy_odds_description = (TextView) findViewById(R.id.tv_pregnancy_odds_description);
        //怀孕几率时间标识
        tv_pregnancy_odds_flag = (TextView) findViewById(R.id.tv_pregnancy_odds_flag);
        //怀孕几率时间标识
        rl_pregnancy_odds_today = (RelativeLayout) findViewById(R.id.rl_pregnancy_odds_today);
        //今天
        tv_pregnancy_odds_today = (TextView) findViewById(R.id.tv_pregnancy_odds_today);
        //明天
        tv_pregnancy_odds_tomorrow = (TextView) findViewById(R.id.tv_pregnancy_odds_tomorrow);
        //怀孕几率时间标识
        tv_chart_markers = (LinearLayout) findViewById(R.id.tv_chart_markers);
        //怀孕几率
        fl_pregnancy_odds_unlock_premium = (RelativeLayout) findViewById(R.id.fl_pregnancy_odds_unlock_premium);
        //怀孕几率
        pregnancy_odds_blur = (ShapeBlurView) findViewById(R.id.pregnancy_odds_blur);
        //怀孕几率
        iv_pregnancy_odds_unlock_ad = (ImageView) findViewById(R.id.iv_pregnancy_odds_unlock_ad);
        //怀孕几率
        iv_default_pregnancy_odds = (ImageView) findViewById(R.id.iv_default_pregnancy_odds);
        //怀孕几率
        iv_pregnancy_odds_read_article = (ImageView) findViewById(R.id.iv_pregnancy_odds_read_article);
        //怀孕几率
        ll_pregnancy_odds_unlock = (LinearLayout) findViewById(R.id.ll_pregnancy_odds_unlock);
        //怀孕几率
        ll_pregnancy_odds_add_cycle = (LinearLayout) findViewById(R.id.ll_pregnancy_odds_add_cycle);
        //怀孕几率
        ll_gv_pregnancy_odds_analysis_article = (LinearLayout) findViewById(R.id.ll_gv_pregnancy_odds_analysis_article);
        //怀孕几率
        tv_gv_pregnancy_odds_analysis_article = (TextView) findViewById(R.id.tv_gv_pregnancy_odds_analysis_article);
        //怀孕几率
        ll_gv_pregnancy_odds_analysis_helpful = (LinearLayout) findViewById(R.id.ll_gv_pregnancy_odds_analysis_helpful);
        //怀孕几率
        tv_gv_pregnancy_odds_analysis_helpful_num = (TextView) findViewById(R.id.tv_gv_pregnancy_odds_analysis_helpful_num);
        //在哪个周期怀孕数量
        tv_pregnancy_odds_view_case = (TextView) findViewById(R.id.tv_pregnancy_odds_view_case);
        //例假形式描述
        tv_menstrual_cycle_analysis_description = (TextView) findViewById(R.id.tv_menstrual_cycle_analysis_description);
        // Period pain description text. The card's remaining parts are bound just below.
        tv_dysmenorrhea_analysis_description = (TextView) findViewById(R.id.tv_dysmenorrhea_analysis_description);
        //经痛时间
        fl_dysmenorrhea_analysis_unlock_premium = (RelativeLayout) findViewById(R.id.fl_dysmenorrhea_analysis_unlock_premium);
        //经痛时间
        dysmenorrhea_analysis_blur = (ShapeBlurView) findViewById(R.id.dysmenorrhea_analysis_blur);
        //经痛时间
        iv_default_dysmenorrhea_analysis = (ImageView) findViewById(R.id.iv_default_dysmenorrhea_analysis);
        //经痛时间
        ll_dysmenorrhea_analysis_unlock = (LinearLayout) findViewById(R.id.ll_dysmenorrhea_analysis_unlock);
        //经痛时间
        ll_dysmenorrhea_analysis_odds_add_cycle = (LinearLayout) findViewById(R.id.ll_dysmenorrhea_analysis_odds_add_cycle);
        //经痛时间
        iv_dysmenorrhea_analysis_unlock_ad = (ImageView) findViewById(R.id.iv_dysmenorrhea_analysis_unlock_ad);
        // Period pain view_case text, bound with the other parts of that card.
        tv_dysmenorrhea_analysis_view_case = (TextView) findViewById(R.id.tv_dysmenorrhea_analysis_view_case);
        //周期变化标识
        iv_cycle_length_state = (ImageView) findViewById(R.id.iv_cycle_length_state);
        // Period-length counterpart of iv_cycle_length_state.
        iv_menstrual_length_state = (ImageView) findViewById(R.id.iv_menstrual_length_state);
        //例假变化时间
        tv_menstrual_length_change_title = (TextView) findViewById(R.id.tv_menstrual_length_change_title);
        // Period-length counterpart of iv_cycle_length_arrow.
        iv_menstrual_length_arrow = (ImageView) findViewById(R.id.iv_menstrual_length_arrow);
        //周期变化箭头
        iv_cycle_length_arrow = (ImageView) findViewById(R.id.iv_cycle_length_arrow);
        //周期变化时间
        tv_cycle_length_change_title = (TextView) findViewById(R.id.tv_cycle_length_change_title);
        // Period-length counterpart of iv_cycle_length_change_arrow.
        iv_menstrual_length_change_arrow = (ImageView) findViewById(R.id.iv_menstrual_length_change_arrow);
        //周期变化箭头
        iv_cycle_length_change_arrow = (ImageView) findViewById(R.id.iv_cycle_length_change_arrow);
        //周期变化状态
        iv_cycle_length_change_state = (ImageView) findViewById(R.id.iv_cycle_length_change_state);
        // Period-length counterpart of iv_cycle_length_change_state.
        iv_menstrual_length_change_state = (ImageView) findViewById(R.id.iv_menstrual_length_change_state);
        //周期变化
        rl_cycle_length_change = (RelativeLayout) findViewById(R.id.rl_cycle_length_change);
        //周期
        rl_cycle_length = (RelativeLayout) findViewById(R.id.rl_cycle_length);
        //例假形式
        rl_menstrual_length = (RelativeLayout) findViewById(R.id.rl_menstrual_length);
        //例假变化
        rl_menstrual_length_change = (RelativeLayout) findViewById(R.id.rl_menstrual_length_change);
        //例假形式
        iv_menstrual_analysis_article = (ImageView) findViewById(R.id.iv_menstrual_analysis_article);
        //例假形式时间标识
        tv_menstrual_cycle_analysis_flag = (TextView) findViewById(R.id.tv_menstrual_cycle_analysis_flag);
        //例假形式
        ll_menstrual_cycle_analysis_helpful = (LinearLayout) findViewById(R.id.ll_menstrual_cycle_analysis_helpful);
        //例假形式
        tv_menstrual_cycle_analysis_helpful_num = (TextView) findViewById(R.id.tv_menstrual_cycle_analysis_helpful_num);
        //多少天周期
        tv_cycle_length_title = (TextView) findViewById(R.id.tv_cycle_length_title);
        //多少天例假
        tv_menstrual_length_title = (TextView) findViewById(R.id.tv_menstrual_length_title);
        // Cycle length bar chart. The cast requires the layout element for this id to be
        // MyBarChart or a subclass.
        cycle_length_chart = (MyBarChart) findViewById(R.id.cycle_length_chart);
        //例假形式描述
        tv_menstrual_analysis_description = (TextView) findViewById(R.id.tv_menstrual_analysis_description);
        // Same chart class as cycle_length_chart, for period length.
        menstrual_length_chart = (MyBarChart) findViewById(R.id.menstrual_length_chart);
        // Start of the cycle analysis unlock parts. They pair with cycle_analysis_blur,
        // ll_cycle_analysis_unlock and the add_cycle layout just below.
        fl_cycle_analysis_unlock_premium = (RelativeLayout) findViewById(R.id.fl_cycle_analysis_unlock_premium);
        //例假形式
        fl_menstrual_analysis_unlock_premium = (RelativeLayout) findViewById(R.id.fl_menstrual_analysis_unlock_premium);
        cycle_analysis_blur = (ShapeBlurView) findViewById(R.id.cycle_analysis_blur);
        ll_cycle_analysis_unlock = (LinearLayout) findViewById(R.id.ll_cycle_analysis_unlock);
        ll_cycle_analysis_odds_add_cycle = (LinearLayout) findViewById(R.id.ll_cycle_analysis_odds_add_cycle);
        iv_cycle_analysis_unlock_ad = (ImageView) findViewById(R.id.iv_cycle_analysis_unlock_ad);
        iv_cycle_analysis_odds = (ImageView) findViewById(R.id.iv_cycle_analysis_odds);
        tv_cycle_length_description = (TextView) findViewById(R.id.tv_cycle_length_description);
        //周期形式
        iv_cycle_length_article = (ImageView) findViewById(R.id.iv_cycle_length_article);
        //周期形式
        ll_cycle_length_analysis = (LinearLayout) findViewById(R.id.ll_cycle_length_analysis);
        // Period analysis unlock parts. They mirror the cycle analysis set bound just above.
        ll_menstrual_analysis_unlock = (LinearLayout) findViewById(R.id.ll_menstrual_analysis_unlock);
        tv_analysis_menstrual_length_view_case = (TextView) findViewById(R.id.tv_analysis_menstrual_length_view_case);
        ll_menstrual_analysis_odds_add_cycle = (LinearLayout) findViewById(R.id.ll_menstrual_analysis_odds_add_cycle);
        iv_menstrual_analysis_unlock_ad = (ImageView) findViewById(R.id.iv_menstrual_analysis_unlock_ad);
        menstrual_analysis_blur = (ShapeBlurView) findViewById(R.id.menstrual_analysis_blur);
        //例假形式描述
        tv_menstrual_length_description = (TextView) findViewById(R.id.tv_menstrual_length_description);
        iv_menstrual_analysis_odds = (ImageView) findViewById(R.id.iv_menstrual_analysis_odds);
        ll_menstrual_length_analysis = (LinearLayout) findViewById(R.id.ll_menstrual_length_analysis);
        //例假形式时间标识
        ll_menstrual_cycle_analysis_flag = (LinearLayout) findViewById(R.id.ll_menstrual_cycle_analysis_flag);
        //例假时间标识
        tv_menstrual_analysis_flag = (TextView) findViewById(R.id.tv_menstrual_analysis_flag);
        //例假形式
        ll_menstrual_analysis_helpful = (LinearLayout) findViewById(R.id.ll_menstrual_analysis_helpful);
        tv_menstrual_analysis_helpful_num = (TextView) findViewById(R.id.tv_menstrual_analysis_helpful_num);
        ll_menstrual_analysis_flag = (LinearLayout) findViewById(R.id.ll_menstrual_analysis_flag);
        tv_analysis_cycle_length_view_case = (TextView) findViewById(R.id.tv_analysis_cycle_length_view_case);
        //经痛时间
        tv_dysmenorrhea_analysis_started_at_str = (TextView) findViewById(R.id.tv_dysmenorrhea_analysis_started_at_str);
        //经痛时间
        iv_dysmenorrhea_analysis_article = (ImageView) findViewById(R.id.iv_dysmenorrhea_analysis_article);
        //经痛时间
        tv_dysmenorrhea_analysis_title = (TextView) findViewById(R.id.tv_dysmenorrhea_analysis_title);
        // Period pain bar chart. It carries the same MyBarChart layout requirement as
        // cycle_length_chart.
        bc_dysmenorrhea_analysis_chart = (MyBarChart) findViewById(R.id.bc_dysmenorrhea_analysis_chart);
        //经痛时间
        ll_dysmenorrhea_analysis_article = (LinearLayout) findViewById(R.id.ll_dysmenorrhea_analysis_article);
        //经痛时间
        tv_dysmenorrhea_analysis_article = (TextView) findViewById(R.id.tv_dysmenorrhea_analysis_article);
        //经痛时间
        ll_dysmenorrhea_analysis_helpful = (LinearLayout) findViewById(R.id.ll_dysmenorrhea_analysis_helpful);
        //经痛时间
        tv_dysmenorrhea_analysis_helpful_num = (TextView) findViewById(R.id.tv_dysmenorrhea_analysis_helpful_num);
        //经痛是否好转
        iv_dysmenorrhea_analysis_change_state = (ImageView) findViewById(R.id.iv_dysmenorrhea_analysis_change_state);
        //流量形式时间
        tv_flow_analysis_title = (TextView) findViewById(R.id.tv_flow_analysis_title);
        //流量形式
        iv_flow_analysis_article = (ImageView) findViewById(R.id.iv_flow_analysis_article);
        //流量形式时间
        tv_flow_analysis_started_at_str = (TextView) findViewById(R.id.tv_flow_analysis_started_at_str);
        //流量是否好转
        iv_flow_analysis_change_state = (ImageView) findViewById(R.id.iv_flow_analysis_change_state);
        //流量形式描述
        tv_flow_analysis_description = (TextView) findViewById(R.id.tv_flow_analysis_description);
        // Flow bar chart. It carries the same MyBarChart layout requirement as cycle_length_chart.
        bc_flow_analysis_chart = (MyBarChart) findViewById(R.id.bc_flow_analysis_chart);
        //流量形式
        ll_flow_analysis_article = (LinearLayout) findViewById(R.id.ll_flow_analysis_article);
        //流量形式
        tv_flow_analysis_article = (TextView) findViewById(R.id.tv_flow_analysis_article);
        //流量形式
        fl_flow_analysis_unlock_premium = (RelativeLayout) findViewById(R.id.fl_flow_analysis_unlock_premium);
        //流量形式
        flow_analysis_blur = (ShapeBlurView) findViewById(R.id.flow_analysis_blur);
        //流量形式
        iv_default_flow_analysis = (ImageView) findViewById(R.id.iv_default_flow_analysis);
        //流量形式
        ll_flow_analysis_unlock = (LinearLayout) findViewById(R.id.ll_flow_analysis_unlock);
        //流量形式
        ll_flow_analysis_odds_add_cycle = (LinearLayout) findViewById(R.id.ll_flow_analysis_odds_add_cycle);
        //流量形式
        iv_flow_analysis_unlock_ad = (ImageView) findViewById(R.id.iv_flow_analysis_unlock_ad);
        //流量形式
        ll_flow_analysis_helpful = (LinearLayout) findViewById(R.id.ll_flow_analysis_helpful);
        //流量形式
        tv_flow_analysis_helpful_num = (TextView) findViewById(R.id.tv_flow_analysis_helpful_num);
        tv_flow_analysis_view_case = (TextView) findViewById(R.id.tv_flow_analysis_view_case);
        // Four separate CircleProgressView rings, each bound to its own id. The class implements
        // CircleProgressView.CircleProgressUpdateListener, so ring progress can be reported back
        // to this activity once a listener is set.
        progressViewCircleSmallBg = (CircleProgressView) findViewById(R.id.progressView_circle_small_bg);
        progressViewCircleSmall1 = (CircleProgressView) findViewById(R.id.progressView_circle_small_1);
        progressViewCircleSmall2 = (CircleProgressView) findViewById(R.id.progressView_circle_small_2);
        progressViewCircleSmall3 = (CircleProgressView) findViewById(R.id.progressView_circle_small_3);
        // Cycle calendar card. Its result texts, arrow and info views come first, then the same
        // article, helpful, add_cycle and unlock parts as the other cards.
        tv_cycle_calendar_result_title = (TextView) findViewById(R.id.tv_cycle_calendar_result_title);
        tv_cycle_calendar_result_date = (TextView) findViewById(R.id.tv_cycle_calendar_result_date);
        tv_cycle_calendar_result_content = (TextView) findViewById(R.id.tv_cycle_calendar_result_content);
        fl_str = (FrameLayout) findViewById(R.id.fl_str);
        tv_fl_str_arrow = (TextView) findViewById(R.id.tv_fl_str_arrow);
        fl_str_bg = (FrameLayout) findViewById(R.id.fl_str_bg);
        tv_today_info = (TextView) findViewById(R.id.tv_today_info);
        tv_cycle_info = (TextView) findViewById(R.id.tv_cycle_info);
        tv_ovulation_day_info = (TextView) findViewById(R.id.tv_ovulation_day_info);
        tv_ovulation_date_is = (TextView) findViewById(R.id.tv_ovulation_date_is);
        tv_ovulation_day_info_1 = (TextView) findViewById(R.id.tv_ovulation_day_info_1);
        ll_ovulation_day_info_title = (LinearLayout) findViewById(R.id.ll_ovulation_day_info_title);
        ll_cycle_calendar_analysis_article = (LinearLayout) findViewById(R.id.ll_cycle_calendar_analysis_article);
        tv_cycle_calendar_analysis_article = (TextView) findViewById(R.id.tv_cycle_calendar_analysis_article);
        ll_cycle_calendar_analysis_helpful = (LinearLayout) findViewById(R.id.ll_cycle_calendar_analysis_helpful);
        tv_cycle_calendar_analysis_helpful_num = (TextView) findViewById(R.id.tv_cycle_calendar_analysis_helpful_num);
        iv_cycle_calendar_read_article = (ImageView) findViewById(R.id.iv_cycle_calendar_read_article);
        ll_cycle_calendar_add_cycle = (LinearLayout) findViewById(R.id.ll_cycle_calendar_add_cycle);
        iv_default_cycle_calendar = (ImageView) findViewById(R.id.iv_default_cycle_calendar);
        ll_cycle_calendar_unlock = (LinearLayout) findViewById(R.id.ll_cycle_calendar_unlock);
        fl_cycle_calendar_unlock_premium = (RelativeLayout) findViewById(R.id.fl_cycle_calendar_unlock_premium);
        iv_cycle_calendar_unlock_ad = (ImageView) findViewById(R.id.iv_cycle_calendar_unlock_ad);
        tv_cycle_calendar_view_case = (TextView) findViewById(R.id.tv_cycle_calendar_view_case);
        // Ovulation test strip card, built around a horizontal RecyclerView, with the usual
        // article, helpful and unlock parts.
        iv_ovulation_test_strip_read_article = (ImageView) findViewById(R.id.iv_ovulation_test_strip_read_article);
        recyclerview_horizontal3 = (RecyclerView) findViewById(R.id.recyclerview_horizontal3);
        ll_ovulation_test_strip_analysis_article = (LinearLayout) findViewById(R.id.ll_ovulation_test_strip_analysis_article);
        tv_ovulation_test_strip_analysis_article = (TextView) findViewById(R.id.tv_ovulation_test_strip_analysis_article);
        ll_ovulation_test_strip_analysis_helpful = (LinearLayout) findViewById(R.id.ll_ovulation_test_strip_analysis_helpful);
        tv_ovulation_test_strip_analysis_helpful_num = (TextView) findViewById(R.id.tv_ovulation_test_strip_analysis_helpful_num);
        tv_ovulation_test_strip_info = (TextView) findViewById(R.id.tv_ovulation_test_strip_info);
        ll_ovulation_test_strip_add_cycle = (LinearLayout) findViewById(R.id.ll_ovulation_test_strip_add_cycle);
        iv_default_ovulation_test_strip = (ImageView) findViewById(R.id.iv_default_ovulation_test_strip);
        ll_ovulation_test_strip_unlock = (LinearLayout) findViewById(R.id.ll_ovulation_test_strip_unlock);
        fl_ovulation_test_strip_unlock_premium = (RelativeLayout) findViewById(R.id.fl_ovulation_test_strip_unlock_premium);
        iv_ovulation_test_strip_unlock_ad = (ImageView) findViewById(R.id.iv_ovulation_test_strip_unlock_ad);
        ll_ovulation_test_strip = (LinearLayout) findViewById(R.id.ll_ovulation_test_strip);
        tv_ovulation_test_strip_view_case = (TextView) findViewById(R.id.tv_ovulation_test_strip_view_case);
        // Leucorrhea card. Same RecyclerView-based layout as the ovulation test strip card.
        iv_leucorrhea_interpretation_read_article = (ImageView) findViewById(R.id.iv_leucorrhea_interpretation_read_article);
        recyclerview_leucorrhea_interpretation = (RecyclerView) findViewById(R.id.recyclerview_leucorrhea_interpretation);
        ll_leucorrhea_interpretation_analysis_article = (LinearLayout) findViewById(R.id.ll_leucorrhea_interpretation_analysis_article);
        tv_leucorrhea_interpretation_analysis_article = (TextView) findViewById(R.id.tv_leucorrhea_interpretation_analysis_article);
        ll_leucorrhea_interpretation_analysis_helpful = (LinearLayout) findViewById(R.id.ll_leucorrhea_interpretation_analysis_helpful);
        tv_leucorrhea_interpretation_analysis_helpful_num = (TextView) findViewById(R.id.tv_leucorrhea_interpretation_analysis_helpful_num);
        tv_leucorrhea_interpretation_info = (TextView) findViewById(R.id.tv_leucorrhea_interpretation_info);
        ll_leucorrhea_interpretation_add_cycle = (LinearLayout) findViewById(R.id.ll_leucorrhea_interpretation_add_cycle);
        iv_default_leucorrhea_interpretation = (ImageView) findViewById(R.id.iv_default_leucorrhea_interpretation);
        ll_leucorrhea_interpretation_unlock = (LinearLayout) findViewById(R.id.ll_leucorrhea_interpretation_unlock);
        fl_leucorrhea_interpretation_unlock_premium = (RelativeLayout) findViewById(R.id.fl_leucorrhea_interpretation_unlock_premium);
        iv_leucorrhea_interpretation_unlock_ad = (ImageView) findViewById(R.id.iv_leucorrhea_interpretation_unlock_ad);
        tv_leucorrhea_interpretation_view_case = (TextView) findViewById(R.id.tv_leucorrhea_interpretation_view_case);
        // Ovulation symptoms card. Besides its RecyclerView, it has separate texts for spotting
        // and symptoms.
        iv_ovulation_symptoms_read_article = (ImageView) findViewById(R.id.iv_ovulation_symptoms_read_article);
        recyclerview_ovulation_symptoms = (RecyclerView) findViewById(R.id.recyclerview_ovulation_symptoms);
        ll_ovulation_symptoms_analysis_article = (LinearLayout) findViewById(R.id.ll_ovulation_symptoms_analysis_article);
        tv_ovulation_symptoms_analysis_article = (TextView) findViewById(R.id.tv_ovulation_symptoms_analysis_article);
        ll_ovulation_symptoms_analysis_helpful = (LinearLayout) findViewById(R.id.ll_ovulation_symptoms_analysis_helpful);
        tv_ovulation_symptoms_analysis_helpful_num = (TextView) findViewById(R.id.tv_ovulation_symptoms_analysis_helpful_num);
        tv_ovulation_symptoms_info = (TextView) findViewById(R.id.tv_ovulation_symptoms_info);
        tv_ovulation_symptoms_drip_bleeding = (TextView) findViewById(R.id.tv_ovulation_symptoms_drip_bleeding);
        tv_ovulation_symptoms_symptom = (TextView) findViewById(R.id.tv_ovulation_symptoms_symptom);
        ll_ovulation_symptoms_add_cycle = (LinearLayout) findViewById(R.id.ll_ovulation_symptoms_add_cycle);
        iv_default_ovulation_symptoms = (ImageView) findViewById(R.id.iv_default_ovulation_symptoms);
        ll_ovulation_symptoms_unlock = (LinearLayout) findViewById(R.id.ll_ovulation_symptoms_unlock);
        fl_ovulation_symptoms_unlock_premium = (RelativeLayout) findViewById(R.id.fl_ovulation_symptoms_unlock_premium);
        iv_ovulation_symptoms_unlock_ad = (ImageView) findViewById(R.id.iv_ovulation_symptoms_unlock_ad);
        ll_ovulation_symptoms = (LinearLayout) findViewById(R.id.ll_ovulation_symptoms);
        ll_ovulation_symptoms_info = (LinearLayout) findViewById(R.id.ll_ovulation_symptoms_info);
        tv_ovulation_symptoms_view_case = (TextView) findViewById(R.id.tv_ovulation_symptoms_view_case);
        // Body temperature card. Its texts come first, then the chart, then the article, helpful
        // and unlock parts.
        tv_body_temperature_temperature_fluctuations = (TextView) findViewById(R.id.tv_body_temperature_temperature_fluctuations);
        tv_body_temperature_test_time = (TextView) findViewById(R.id.tv_body_temperature_test_time);
        tv_body_temperature_test_temperature_days = (TextView) findViewById(R.id.tv_body_temperature_test_temperature_days);
        tv_body_temperature_curve_type = (TextView) findViewById(R.id.tv_body_temperature_curve_type);
        // Cast to plain LineChart. The class implements OnChartValueSelectedListener, so a chart's
        // value-selection callbacks can be routed here once it is registered.
        line_chart_body_temperature = (LineChart) findViewById(R.id.line_chart_body_temperature);
        iv_body_temperature_curve_read_article = (ImageView) findViewById(R.id.iv_body_temperature_curve_read_article);
        ll_body_temperature_curve_analysis_article = (LinearLayout) findViewById(R.id.ll_body_temperature_curve_analysis_article);
        tv_body_temperature_curve_analysis_article = (TextView) findViewById(R.id.tv_body_temperature_curve_analysis_article);
        ll_body_temperature_curve_analysis_helpful = (LinearLayout) findViewById(R.id.ll_body_temperature_curve_analysis_helpful);
        tv_body_temperature_curve_analysis_helpful_num = (TextView) findViewById(R.id.tv_body_temperature_curve_analysis_helpful_num);
        ll_body_temperature_add_cycle = (LinearLayout) findViewById(R.id.ll_body_temperature_add_cycle);
        iv_default_body_temperature = (ImageView) findViewById(R.id.iv_default_body_temperature);
        ll_body_temperature_unlock = (LinearLayout) findViewById(R.id.ll_body_temperature_unlock);
        fl_body_temperature_unlock_premium = (RelativeLayout) findViewById(R.id.fl_body_temperature_unlock_premium);
        iv_body_temperature_unlock_ad = (ImageView) findViewById(R.id.iv_body_temperature_unlock_ad);
        tv_body_temperature_view_case = (TextView) findViewById(R.id.tv_body_temperature_view_case);
        // Called last, so every field assigned above is already set before event wiring starts.
        // Moving this call earlier would leave the later fields null at that point.
        initEvent();
    }

    /*
     * Screen of per-topic analysis cards. Each card has a "view case" entry, an unlock entry, an
     * add-cycle entry, a fixed read-article icon and an optional article link. initEvent only wires
     * those clicks.
     */

    // Wires the click handlers of the analysis cards and the title bar.
    private void initEvent() {

        // Every field used below is dereferenced directly, so this must run after all views are
        // bound. A view left null throws NullPointerException here and stops the wiring of every
        // later listener.
        tv_body_temperature_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showBodyTemperatureCaseDialog();
            }
        });
        ll_body_temperature_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_body_temperature_unlock();
            }
        });

        // The add-cycle handlers on every card are identical: store the in-period reminder key,
        // post the same TabPageEvent, then finish. If one changes, the others need the same
        // change.
        ll_body_temperature_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // One try covers all three steps. If storing the key or posting the event throws,
                // finish() is skipped and the page stays open.
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // This icon opens a fixed article id rather than bodyTemperatureCurveArticleId, so it
        // works even while that field is 0. It carries no @SingleClick, unlike the card entries
        // around it.
        iv_body_temperature_curve_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four steps has its own try. A failure in marking the article or
                // updating the icon still lets the detail screen open and the click report post.
                try {
                    // The key string equals the field name of the icon, and the next call passes
                    // the same string. The two must stay identical for the same article.
                    setLOOKAnalysisArticle("iv_body_temperature_curve_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_body_temperature_curve_read_article, "iv_body_temperature_curve_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id passed here (256) must match the id in the report event below, or the
                    // report counts a different article than the one opened.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 256, true, true, 46);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 256, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Unlike the read-article icon, this link uses the stored id and does nothing while it is
        // 0 or negative.
        ll_body_temperature_curve_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The detail screen and the report both use the same field value. Both are skipped
                // together when the id is not positive.
                if (bodyTemperatureCurveArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", bodyTemperatureCurveArticleId, true, true, 41);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, bodyTemperatureCurveArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });


        tv_ovulation_symptoms_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showOvulationSymptomsCaseDialog();
            }
        });
        ll_ovulation_symptoms_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_ovulation_symptoms_unlock();
            }
        });

        ll_ovulation_symptoms_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Same four-step sequence as the body-temperature icon, with fixed id 99 for both the
        // detail screen and the report.
        iv_ovulation_symptoms_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_ovulation_symptoms_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_ovulation_symptoms_read_article, "iv_ovulation_symptoms_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 99, true, true, 45);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 99, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by ovulationSymptomsArticleId, which starts at 0, so this link is inert until
        // the field is set.
        ll_ovulation_symptoms_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (ovulationSymptomsArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", ovulationSymptomsArticleId, true, true, 40);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, ovulationSymptomsArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        tv_leucorrhea_interpretation_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showLeucorrheaInterpretationCaseDialog();
            }
        });
        ll_leucorrhea_interpretation_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_leucorrhea_interpretation_unlock();
            }
        });

        ll_leucorrhea_interpretation_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Fixed id 258 is used for both the detail screen and the report. Keep the two in step.
        iv_leucorrhea_interpretation_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_leucorrhea_interpretation_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_leucorrhea_interpretation_read_article, "iv_leucorrhea_interpretation_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 258, true, true, 44);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 258, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by leucorrheaInterpretationArticleId, which starts at 0.
        ll_leucorrhea_interpretation_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (leucorrheaInterpretationArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", leucorrheaInterpretationArticleId, true, true, 39);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, leucorrheaInterpretationArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }

            }
        });

        tv_ovulation_test_strip_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showOvulationTestStripCaseDialog();
            }
        });
        ll_ovulation_test_strip_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_ovulation_test_strip_unlock();
            }
        });

        ll_ovulation_test_strip_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Fixed id 259 is used for both the detail screen and the report.
        iv_ovulation_test_strip_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_ovulation_test_strip_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_ovulation_test_strip_read_article, "iv_ovulation_test_strip_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 259, true, true, 43);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 259, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by ovulationTestStripArticleId, which starts at 0.
        ll_ovulation_test_strip_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (ovulationTestStripArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", ovulationTestStripArticleId, true, true, 38);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, ovulationTestStripArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // The cycle-calendar card wires its unlock first. Its view-case entry is wired after the
        // article link, further below.
        ll_cycle_calendar_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_cycle_calendar_unlock();
            }
        });

        // Same add-cycle steps as the other cards, but this listener carries no @SingleClick.
        ll_cycle_calendar_add_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Fixed id 73 equals the initial value of cycleCalendarAnalysisArticleId. The icon and the
        // link below open the same article until that field is reassigned.
        iv_cycle_calendar_read_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setLOOKAnalysisArticle("iv_cycle_calendar_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_cycle_calendar_read_article, "iv_cycle_calendar_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 73, true, true, 42);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 73, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // This is the only article link whose id starts positive (73), so it is active from the
        // start.
        ll_cycle_calendar_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (cycleCalendarAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", cycleCalendarAnalysisArticleId, true, true, 37);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, cycleCalendarAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Handler name starts with a capital letter; it is called as it stands.
        tv_cycle_calendar_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                ShowCycleCalendarCaseDialog();
            }
        });

        // This listener carries no @SingleClick, unlike most other entries.
        ll_unlock_all_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Firebase call sits outside any try, so an exception here ends the handler
                // before the log event and the purchase screen. The label string is repeated in
                // the log event below and must match it.
                Pai.getApplication().updateFirebaseEvent("analysis_page_g07", "analysis_page_g07", "解锁-所有 ", CurrentCycleInterpretationActivity.class.getName(), 1, "解锁-所有 ");
                try {
                    // The source tag is built from fromCode on every click, so it reflects the
                    // value at click time, not at wiring time.
                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g07", "解锁-所有 ", "解锁-所有 "
                            , getClass().getName(), null, "analysis_page_f0" + fromCode));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                // Has its own try, so a failed log post still lets the purchase screen open.
                try {
                    ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 7, -1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Guarded by flowAnalysisArticleId, which starts at 0.
        ll_flow_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (flowAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", flowAnalysisArticleId, true, true, 18);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, flowAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Fixed id 242 is used for both the detail screen and the report.
        iv_flow_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Failures here and in opening the detail screen are swallowed without a log line.
                // The icon update and the report still log theirs.
                try {
                    setLOOKAnalysisArticle("iv_flow_analysis_article", false);
                } catch (Throwable ignored) {
                }

                try {
                    updateLOOKAnalysisArticle(iv_flow_analysis_article, "iv_flow_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 242, true, true, 19);
                } catch (Throwable ignored) {
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 242, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_flow_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Every other view-case entry is wired in one of two annotation orders. Order makes no
        // difference to Java annotations.
        tv_flow_analysis_view_case.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                showFlowAnalysisCaseDialog();
            }
        });

        // This listener carries no @SingleClick.
        ll_flow_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_flow_analysis_unlock();
            }
        });

        // Setting any click listener makes the overlay clickable, so taps on it are consumed and
        // do not reach the views underneath. The body is empty on purpose of that effect alone.
        flow_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // All five blur overlays share this style: mode 0, corner radius 50f, border width 20f,
        // white border. If one changes, the others need the same change.
        flow_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Fixed id 241 is used for both the detail screen and the report.
        iv_dysmenorrhea_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_dysmenorrhea_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_dysmenorrhea_analysis_article, "iv_dysmenorrhea_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 241, true, true, 20);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 241, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });


        ll_dysmenorrhea_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {

                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_dysmenorrhea_analysis_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showDysmenorrheaAnalysisCaseDialog();
            }
        });
        // This listener carries no @SingleClick.
        ll_dysmenorrhea_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dysmenorrhea_analysis_unlock();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        dysmenorrhea_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // Same style as the other blur overlays.
        dysmenorrhea_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Guarded by dysmenorrheaAnalysisArticleId, which starts at 0.
        ll_dysmenorrhea_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (dysmenorrheaAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", dysmenorrheaAnalysisArticleId, true, true, 21);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, dysmenorrheaAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Guarded by menstrualAnalysisArticleId, which starts at 0.
        ll_menstrual_analysis_flag.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (menstrualAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", menstrualAnalysisArticleId, true, true, 23);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, menstrualAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Guarded by cycleAnalysisArticleId, which starts at 0. It passes 23 as the fourth
        // argument, the same value as the menstrual link above.
        ll_menstrual_cycle_analysis_flag.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (cycleAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", cycleAnalysisArticleId, true, true, 23);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, cycleAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        ll_menstrual_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_analysis_menstrual_length_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showMenstrualLengthCycleDialog();
            }
        });
        ll_menstrual_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_menstrual_analysis_unlock();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        menstrual_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // Same style as the other blur overlays.
        menstrual_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Fixed id 166 is the same article the cycle-length rows below open.
        iv_cycle_length_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_cycle_length_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_cycle_length_article, "iv_cycle_length_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 166, true, true, 22);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        ll_cycle_analysis_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        tv_analysis_cycle_length_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showCycleLengthCaseDialog();
            }
        });
        ll_cycle_analysis_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_cycle_analysis_unlock();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        cycle_analysis_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
            }
        });

        // Same style as the other blur overlays.
        cycle_analysis_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        // Fixed id 167 is the same article the menstrual-length rows below open.
        iv_menstrual_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_menstrual_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_menstrual_analysis_article, "iv_menstrual_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167, true, true, 27);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Opens article 167 only while iv_menstrual_length_state is VISIBLE. Otherwise the click
        // does nothing and no report is posted.
        rl_menstrual_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_menstrual_length_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167, true, true, 26);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Gated by iv_menstrual_length_change_state. It opens the same article 167 with a
        // different fourth argument (29).
        rl_menstrual_length_change.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_menstrual_length_change_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167, true, true, 29);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Gated by iv_cycle_length_state. It opens article 166, the same article as
        // iv_cycle_length_article.
        rl_cycle_length.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_cycle_length_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 166, true, true, 30);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Gated by iv_cycle_length_change_state. It opens article 166 with fourth argument 31.
        rl_cycle_length_change.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (iv_cycle_length_change_state.getVisibility() == View.VISIBLE) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 166, true, true, 31);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });

        // Guarded by pregnancyOddsAnalysisArticleId, which starts at 0.
        ll_gv_pregnancy_odds_analysis_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (pregnancyOddsAnalysisArticleId > 0) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", pregnancyOddsAnalysisArticleId, true, true, 34);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    try {
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, pregnancyOddsAnalysisArticleId, 6));
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }
        });
        // Fixed id 154 is used for both the detail screen and the report.
        iv_pregnancy_odds_read_article.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try {
                    setLOOKAnalysisArticle("iv_pregnancy_odds_read_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(iv_pregnancy_odds_read_article, "iv_pregnancy_odds_read_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 154, true, true, 35);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 154, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_pregnancy_odds_add_cycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                    LiveEventBus.get(Constants.SP_TAB_PAGE_EVENT).post(new TabPageEvent(1, 1, 3));
                    finish();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_pregnancy_odds_unlock.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                ll_pregnancy_odds_unlock();
            }
        });

        tv_pregnancy_odds_view_case.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Handler name starts with a capital letter; it is called as it stands.
                ChancePregnancyCaseDialog();
            }
        });

        // Consumes taps on the overlay; see the flow blur above.
        pregnancy_odds_blur.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

            }
        });

        // Same style as the other blur overlays.
        pregnancy_odds_blur.refreshView(ShapeBlurView.build(this).
                setBlurMode(0).
                setCornerRadius(0, 50f).
                setBorderWidth(20f).
                setBorderColor(R.color.white));

        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // The default left-click behavior runs first, before the subscription check.
                OnTitleBarListener.super.onLeftClick(titleBar);
                // Subscribers leave through exitPage() at once. Others have the ad flag set before
                // the interstitial load, and this branch does not call exitPage() itself.
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    // The flag must be set before the load call so that it is already true when
                    // that load runs.
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPage();
                }
            }
        });
    }

    /*
     * Hosts four analysis case dialogs built the same way: menstrual length, cycle length, flow and
     * dysmenorrhea. Each has unlock buttons, an article link and a close button, and the unlock state
     * is checked every time the dialog is shown.
     */

    private void showMenstrualLengthCycleDialog() {
        // Created once and reused. Title, texts and all four listeners are set again on every
        // call, so each call replaces the previous listeners.
        if (menstrualLengthCycleDialog == null) {
            menstrualLengthCycleDialog = new MenstrualLengthCycleDialog(this);
        }
        // These visibility values are only defaults. The unlock check further down always sets
        // both buttons again before show().
        menstrualLengthCycleDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        // Left and right buttons do the same thing: dismiss, then call
        // ll_menstrual_analysis_unlock(). Only the visibility block below decides which of the two
        // the user sees.
        menstrualLengthCycleDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                menstrualLengthCycleDialog.dismiss();
                ll_menstrual_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                menstrualLengthCycleDialog.dismiss();
                ll_menstrual_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Each step has its own try block, so a failure in one step is logged and the
                // later steps still run. The article still opens and the click is still reported
                // even if the icon update throws.
                try {
                    setLOOKAnalysisArticle("iv_menstrual_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Runs after the set call with the same key, so it works on the value just
                    // written. The key must match the one used before showing, or the click and
                    // the icon would track different entries.
                    updateLOOKAnalysisArticle(menstrualLengthCycleDialog.getIv_menstrual_analysis_article(), "iv_menstrual_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // Article id 167 must match the id in the report event below. Otherwise the
                    // opened article and the reported click refer to different articles.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 167,
                            true,
                            true,
                            27);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The last argument is 6 in all four dialogs. Only the article id differs
                    // between them.
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 167, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Closing only dismisses. No unlock call and no article tracking happen here.
                menstrualLengthCycleDialog.dismiss();
            }
        });
        // This runs on every open, not only on creation, so the icon reflects the current state.
        // It is wrapped so that a failure here still lets the dialog show.
        try {
            updateLOOKAnalysisArticle(menstrualLengthCycleDialog.getIv_menstrual_analysis_article(), "iv_menstrual_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Three exclusive states decide the buttons. If already unlocked, both are hidden. If ads
        // are enabled for this analysis key, only the left button shows. Otherwise only the right
        // one shows. These calls overwrite the defaults set at the top of the method, so those
        // defaults never reach the user.
        if (Pai.getApplication().getUnlockMenstrualAnalysis()) {
            menstrualLengthCycleDialog.setVisibilityForRight(false);
            menstrualLengthCycleDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_analysis_menstrual_length")) {
            menstrualLengthCycleDialog.setVisibilityForRight(false);
            menstrualLengthCycleDialog.setVisibilityForLift(true);
        } else {
            menstrualLengthCycleDialog.setVisibilityForRight(true);
            menstrualLengthCycleDialog.setVisibilityForLift(false);
        }
        // Guards against calling show() on a dialog that is already visible. setCancelable(true)
        // with setCanceledOnTouchOutside(false) means the back key closes it but a tap outside
        // does not.
        if (!menstrualLengthCycleDialog.isShowing()) {
            menstrualLengthCycleDialog.setCancelable(true);
            menstrualLengthCycleDialog.setCanceledOnTouchOutside(false);
            menstrualLengthCycleDialog.show();
        }
    }

    /**
     * Same flow as showMenstrualLengthCycleDialog(), for cycle length. It uses article id 166, the
     * key "iv_cycle_length_article" and the ad key "menstrual_cycle_analysis_cycle_length".
     */
    private void showCycleLengthCaseDialog() {
        if (cycleLengthCaseDialog == null) {
            cycleLengthCaseDialog = new CycleLengthCaseDialog(this);
        }
        cycleLengthCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        cycleLengthCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                cycleLengthCaseDialog.dismiss();
                ll_cycle_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                cycleLengthCaseDialog.dismiss();
                ll_cycle_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_cycle_length_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(cycleLengthCaseDialog.getIv_cycle_length_article(), "iv_cycle_length_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id 166 here and in the report event must stay equal.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this,
                            "",
                            166,
                            true,
                            true,
                            22);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 166, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                cycleLengthCaseDialog.dismiss();
            }
        });
        try {
            updateLOOKAnalysisArticle(cycleLengthCaseDialog.getIv_cycle_length_article(), "iv_cycle_length_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Same three-state rule as the menstrual dialog, driven by getUnlockCycleAnalysis().
        if (Pai.getApplication().getUnlockCycleAnalysis()) {
            cycleLengthCaseDialog.setVisibilityForRight(false);
            cycleLengthCaseDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_cycle_analysis_cycle_length")) {
            cycleLengthCaseDialog.setVisibilityForRight(false);
            cycleLengthCaseDialog.setVisibilityForLift(true);
        } else {
            cycleLengthCaseDialog.setVisibilityForRight(true);
            cycleLengthCaseDialog.setVisibilityForLift(false);
        }
        // Same show guard as the other dialogs: the back key closes it, an outside tap does not.
        if (!cycleLengthCaseDialog.isShowing()) {
            cycleLengthCaseDialog.setCancelable(true);
            cycleLengthCaseDialog.setCanceledOnTouchOutside(false);
            cycleLengthCaseDialog.show();
        }
    }

    /**
     * Same flow for flow analysis. It uses article id 242, the key "iv_flow_analysis_article" and
     * the ad key "menstrual_flow_analysis".
     */
    private void showFlowAnalysisCaseDialog() {
        if (flowAnalysisCaseDialog == null) {
            flowAnalysisCaseDialog = new FlowAnalysisCaseDialog(this);
        }
        flowAnalysisCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        flowAnalysisCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                flowAnalysisCaseDialog.dismiss();
                ll_flow_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                flowAnalysisCaseDialog.dismiss();
                ll_flow_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_flow_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(flowAnalysisCaseDialog.getIv_flow_analysis_article(), "iv_flow_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id 242 here and in the report event must stay equal.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 242,
                            true,
                            true,
                            19);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 242, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                flowAnalysisCaseDialog.dismiss();
            }
        });
        try {
            updateLOOKAnalysisArticle(flowAnalysisCaseDialog.getIv_flow_analysis_article(), "iv_flow_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Same three-state rule, driven by getUnlockFlowAnalysis().
        if (Pai.getApplication().getUnlockFlowAnalysis()) {
            flowAnalysisCaseDialog.setVisibilityForRight(false);
            flowAnalysisCaseDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_flow_analysis")) {
            flowAnalysisCaseDialog.setVisibilityForRight(false);
            flowAnalysisCaseDialog.setVisibilityForLift(true);
        } else {
            flowAnalysisCaseDialog.setVisibilityForRight(true);
            flowAnalysisCaseDialog.setVisibilityForLift(false);
        }
        if (!flowAnalysisCaseDialog.isShowing()) {
            flowAnalysisCaseDialog.setCancelable(true);
            flowAnalysisCaseDialog.setCanceledOnTouchOutside(false);
            flowAnalysisCaseDialog.show();
        }
    }

    /**
     * Same flow for dysmenorrhea analysis. It uses article id 241, the key
     * "iv_dysmenorrhea_analysis_article" and the ad key "dysmenorrhea_analysis".
     */
    private void showDysmenorrheaAnalysisCaseDialog() {
        if (dysmenorrheaAnalysisCaseDialog == null) {
            dysmenorrheaAnalysisCaseDialog = new DysmenorrheaAnalysisCaseDialog(this);
        }
        dysmenorrheaAnalysisCaseDialog.setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));

        dysmenorrheaAnalysisCaseDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                dysmenorrheaAnalysisCaseDialog.dismiss();
                ll_dysmenorrhea_analysis_unlock();
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                dysmenorrheaAnalysisCaseDialog.dismiss();
                ll_dysmenorrhea_analysis_unlock();
            }
        }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    setLOOKAnalysisArticle("iv_dysmenorrhea_analysis_article", false);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateLOOKAnalysisArticle(dysmenorrheaAnalysisCaseDialog.getIv_dysmenorrhea_analysis_article(),
                            "iv_dysmenorrhea_analysis_article");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The id 241 here and in the report event must stay equal.
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 241,
                            true,
                            true,
                            20);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 241, 6));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                dysmenorrheaAnalysisCaseDialog.dismiss();
            }
        });
        try {
            updateLOOKAnalysisArticle(dysmenorrheaAnalysisCaseDialog.getIv_dysmenorrhea_analysis_article(),
                    "iv_dysmenorrhea_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Same three-state rule, driven by getUnlockDysmenorrheaAnalysis().
        if (Pai.getApplication().getUnlockDysmenorrheaAnalysis()) {
            dysmenorrheaAnalysisCaseDialog.setVisibilityForRight(false);
            dysmenorrheaAnalysisCaseDialog.setVisibilityForLift(false);
        } else if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("dysmenorrhea_analysis")) {
            dysmenorrheaAnalysisCaseDialog.setVisibilityForRight(false);
            dysmenorrheaAnalysisCaseDialog.setVisibilityForLift(true);
        } else {
            dysmenorrheaAnalysisCaseDialog.setVisibilityForRight(true);
            dysmenorrheaAnalysisCaseDialog.setVisibilityForLift(false);
        }
        if (!dysmenorrheaAnalysisCaseDialog.isShowing()) {
            dysmenorrheaAnalysisCaseDialog.setCancelable(true);
            dysmenorrheaAnalysisCaseDialog.setCanceledOnTouchOutside(false);
            dysmenorrheaAnalysisCaseDialog.show();
        }
    }

    /*
     * Shows a user-case dialog for each of four analysis features: body temperature curve, ovulation
     * test strip, ovulation symptoms and leucorrhea interpretation. All four follow the same steps, so
     * a change to one usually belongs in all four.
     */

    /**
     * 显示白带解读个案说明
     */
    private void showLeucorrheaInterpretationCaseDialog() {
        // The dialog is built once and kept for the life of the activity. The texts and listeners
        // below are set again on every call, replacing the earlier ones.
        if (leucorrheaInterpretationCaseDialog == null) {
            leucorrheaInterpretationCaseDialog = new LeucorrheaInterpretationCaseDialog(this);
        }
        leucorrheaInterpretationCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        leucorrheaInterpretationCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the unlock step, so that step runs with
                        // it closed.
                        leucorrheaInterpretationCaseDialog.dismiss();
                        ll_leucorrhea_interpretation_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        leucorrheaInterpretationCaseDialog.dismiss();
                        ll_leucorrhea_interpretation_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // Each step of the article click is wrapped on its own. A failure in one
                        // is logged, and the later steps still run, including opening the article
                        // and sending the click report.
                        try {
                            setLOOKAnalysisArticle("iv_leucorrhea_interpretation_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // This runs after setLOOKAnalysisArticle with the same key, so the
                            // icon is refreshed after the new value is stored. The key string must
                            // be identical here, above and in the refresh before showing.
                            updateLOOKAnalysisArticle(leucorrheaInterpretationCaseDialog.getIv_leucorrhea_interpretation_read_article(), "iv_leucorrhea_interpretation_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 258 must match the id in the click report below, or
                            // the report counts a different article.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 258, true, true, 39);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 258, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // Closing only dismisses the dialog; no unlock step runs.
                        leucorrheaInterpretationCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so its article icon is refreshed every time it is shown, not only
        // when it is first built.
        try {
            updateLOOKAnalysisArticle(leucorrheaInterpretationCaseDialog.getIv_leucorrhea_interpretation_read_article(), "iv_leucorrhea_interpretation_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // This block decides the final button layout and overrides the visibility set in the chain
        // above. If the feature is unlocked, both buttons are hidden. Otherwise, when the ad check
        // for this feature's key passes, only the left button shows, and if it fails, only the
        // right one. Both buttons carry the same text and action, so exactly one unlock entry is
        // visible while locked.
        if (Pai.getApplication().getUnlockLeucorrheaInterpretation()){
            leucorrheaInterpretationCaseDialog.setVisibilityForRight(false);
            leucorrheaInterpretationCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("leucorrhea_interpretation")){
                leucorrheaInterpretationCaseDialog.setVisibilityForRight(false);
                leucorrheaInterpretationCaseDialog.setVisibilityForLift(true);
            }else{
                leucorrheaInterpretationCaseDialog.setVisibilityForRight(true);
                leucorrheaInterpretationCaseDialog.setVisibilityForLift(false);
            }
        }

        // This guards against calling show on the reused dialog while it is already open. The back
        // key can cancel it, but a touch outside does not.
        if (!leucorrheaInterpretationCaseDialog.isShowing()) {
            leucorrheaInterpretationCaseDialog.setCancelable(true);
            leucorrheaInterpretationCaseDialog.setCanceledOnTouchOutside(false);
            leucorrheaInterpretationCaseDialog.show();
        }
    }


    /**
     * 显示排卵试纸个案说明
     */
    private void showOvulationTestStripCaseDialog() {
        // This follows the same steps as showLeucorrheaInterpretationCaseDialog, with its own
        // article key, article id and ad key.
        if (ovulationTestStripCaseDialog == null) {
            ovulationTestStripCaseDialog = new OvulationTestStripCaseDialog(this);
        }
        ovulationTestStripCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        ovulationTestStripCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationTestStripCaseDialog.dismiss();
                        ll_ovulation_test_strip_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationTestStripCaseDialog.dismiss();
                        ll_ovulation_test_strip_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        // Each step is wrapped separately, so a failure here does not stop the
                        // article from opening.
                        try {
                            setLOOKAnalysisArticle("iv_ovulation_test_strip_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // The key must match the one passed to setLOOKAnalysisArticle above
                            // and to the refresh before showing.
                            updateLOOKAnalysisArticle(ovulationTestStripCaseDialog.getIv_ovulation_test_strip_read_article(), "iv_ovulation_test_strip_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 259 must stay equal to the id in the click report
                            // below.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 259, true, true, 38);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 259, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationTestStripCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so the icon is refreshed on every show.
        try {
            updateLOOKAnalysisArticle(ovulationTestStripCaseDialog.getIv_ovulation_test_strip_read_article(), "iv_ovulation_test_strip_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If unlocked, both unlock buttons are hidden. Otherwise the ad check for
        // "ovulation_test_strip" leaves only the left or only the right button visible.
        if (Pai.getApplication().getUnlockOvulationTestStrip()){
            ovulationTestStripCaseDialog.setVisibilityForRight(false);
            ovulationTestStripCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_test_strip")){
                ovulationTestStripCaseDialog.setVisibilityForRight(false);
                ovulationTestStripCaseDialog.setVisibilityForLift(true);
            }else{
                ovulationTestStripCaseDialog.setVisibilityForRight(true);
                ovulationTestStripCaseDialog.setVisibilityForLift(false);
            }
        }

        // Show is skipped if the reused dialog is already open. Back cancels it, outside touches
        // do not.
        if (!ovulationTestStripCaseDialog.isShowing()) {
            ovulationTestStripCaseDialog.setCancelable(true);
            ovulationTestStripCaseDialog.setCanceledOnTouchOutside(false);
            ovulationTestStripCaseDialog.show();
        }
    }

    /**
     * 显示体温曲线个案说明
     */
    private void showBodyTemperatureCaseDialog() {
        // This follows the same steps as the leucorrhea dialog, and also sets the case texts for
        // curve type, test days, test time and fluctuations again on each call.
        if (bodyTemperatureCaseDialog == null) {
            bodyTemperatureCaseDialog = new BodyTemperatureCaseDialog(this);
        }
        bodyTemperatureCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setCurveTypeText(getResources().getString(R.string.body_temperature_curve_type_3_str))
                .setTestTemperatureDaysText(getResources().getString(R.string.body_temperature_test_temperature_days_case_str))
                .setTestTimeText(getResources().getString(R.string.body_temperature_test_time_case_str))
                .setTemperatureFluctuationsText(getResources().getString(R.string.body_temperature_temperature_fluctuations_case_str))
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        bodyTemperatureCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        bodyTemperatureCaseDialog.dismiss();
                        ll_body_temperature_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        bodyTemperatureCaseDialog.dismiss();
                        ll_body_temperature_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each step is wrapped separately, so a failure here does not stop the
                            // article from opening.
                            setLOOKAnalysisArticle("iv_body_temperature_curve_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // The key must match the one passed to setLOOKAnalysisArticle above
                            // and to the refresh before showing.
                            updateLOOKAnalysisArticle(bodyTemperatureCaseDialog.getIv_body_temperature_curve_read_article(), "iv_body_temperature_curve_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 256 must match the id in the click report below.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 256, true, true, 46);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 256, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        bodyTemperatureCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so the icon is refreshed on every show.
        try {
            updateLOOKAnalysisArticle(bodyTemperatureCaseDialog.getIv_body_temperature_curve_read_article(), "iv_body_temperature_curve_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If unlocked, both unlock buttons are hidden. Otherwise the ad check for
        // "body_temperature_curve" leaves only the left or only the right button visible.
        if (Pai.getApplication().getUnlockBodyTemperature()){
            bodyTemperatureCaseDialog.setVisibilityForRight(false);
            bodyTemperatureCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("body_temperature_curve")){
                bodyTemperatureCaseDialog.setVisibilityForRight(false);
                bodyTemperatureCaseDialog.setVisibilityForLift(true);
            }else{
                bodyTemperatureCaseDialog.setVisibilityForRight(true);
                bodyTemperatureCaseDialog.setVisibilityForLift(false);
            }
        }

        // Show is skipped if the reused dialog is already open. Back cancels it, outside touches
        // do not.
        if (!bodyTemperatureCaseDialog.isShowing()) {
            bodyTemperatureCaseDialog.setCancelable(true);
            bodyTemperatureCaseDialog.setCanceledOnTouchOutside(false);
            bodyTemperatureCaseDialog.show();
        }
    }

    /**
     * 显示排卵症状个案说明
     */
    private void showOvulationSymptomsCaseDialog() {
        // This follows the same steps as the leucorrhea dialog, and also sets the drip bleeding
        // and symptom case texts again on each call.
        if (ovulationSymptomsCaseDialog == null) {
            ovulationSymptomsCaseDialog = new OvulationSymptomsCaseDialog(this);
        }
        ovulationSymptomsCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setDripBleedingText(getResources().getString(R.string.ovulation_symptoms_drip_bleeding_case_str))
                .setSymptomsSymptomText(getResources().getString(R.string.ovulation_symptoms_symptom_case_str))
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str))
        ;

        ovulationSymptomsCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationSymptomsCaseDialog.dismiss();
                        ll_ovulation_symptoms_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationSymptomsCaseDialog.dismiss();
                        ll_ovulation_symptoms_unlock();
                    }
                })
                .setArticleOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each step is wrapped separately, so a failure here does not stop the
                            // article from opening.
                            setLOOKAnalysisArticle("iv_ovulation_symptoms_read_article", false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            // The key must match the one passed to setLOOKAnalysisArticle above
                            // and to the refresh before showing.
                            updateLOOKAnalysisArticle(ovulationSymptomsCaseDialog.getIv_ovulation_symptoms_read_article(), "iv_ovulation_symptoms_read_article");
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        //文章
                        try {
                            // The article id 99 must match the id in the click report below.
                            ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 99, true, true, 45);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        try {
                            //文章数据埋点 - 文章点击
                            LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,  99, 6));
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                })
                .setClosureBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        ovulationSymptomsCaseDialog.dismiss();
                    }
                });
        // The dialog is reused, so the icon is refreshed on every show.
        try {
            updateLOOKAnalysisArticle(ovulationSymptomsCaseDialog.getIv_ovulation_symptoms_read_article(), "iv_ovulation_symptoms_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // If unlocked, both unlock buttons are hidden. Otherwise the ad check for
        // "ovulation_symptoms" leaves only the left or only the right button visible.
        if (Pai.getApplication().getUnlockOvulationSymptoms()){
            ovulationSymptomsCaseDialog.setVisibilityForRight(false);
            ovulationSymptomsCaseDialog.setVisibilityForLift(false);
        }else{
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_symptoms")){
                ovulationSymptomsCaseDialog.setVisibilityForRight(false);
                ovulationSymptomsCaseDialog.setVisibilityForLift(true);
            }else{
                ovulationSymptomsCaseDialog.setVisibilityForRight(true);
                ovulationSymptomsCaseDialog.setVisibilityForLift(false);
            }
        }

        // Show is skipped if the reused dialog is already open. Back cancels it, outside touches
        // do not.
        if (!ovulationSymptomsCaseDialog.isShowing()) {
            ovulationSymptomsCaseDialog.setCancelable(true);
            ovulationSymptomsCaseDialog.setCanceledOnTouchOutside(false);
            ovulationSymptomsCaseDialog.show();
        }
    }

    /*
     * Screen for the current cycle's analysis sections. Each locked section has an unlock method below
     * that logs the tap, then either calls unlockCycleTrends or opens the purchase screen.
     */

    /**
     * Reuses one dialog instance. The text and all listeners are set again on every call, so
     * repeated opens replace the handlers rather than adding to them.
     */
    private void ShowCycleCalendarCaseDialog() {
        if (cycleCalendarCaseDialog == null) {
            cycleCalendarCaseDialog = new CycleCalendarCaseDialog(this);
        }
        // The visibility values set in this chain are only defaults. The unlock-state block
        // further down always overrides both buttons before show().
        cycleCalendarCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setTodayInfoText(getResources().getString(R.string.today_info_case_str))
                .setCycleInfoText(getResources().getString(R.string.cycle_info_case_str))
                .setOvulationDayInfoText(getResources().getString(R.string.ovulation_day_info_1_case_str))
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));
        // Both buttons go to ll_cycle_calendar_unlock(). The state block only decides which one is
        // visible.
        cycleCalendarCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        cycleCalendarCaseDialog.dismiss();
                        ll_cycle_calendar_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        cycleCalendarCaseDialog.dismiss();
                        ll_cycle_calendar_unlock();
                    }
                }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {

                // Each step has its own try, so a failure in one still lets the next run. The
                // refresh follows the set call for the same key, so keep them paired and in this
                // order.
                try {
                    setLOOKAnalysisArticle("iv_cycle_calendar_read_article", false);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updateLOOKAnalysisArticle(cycleCalendarCaseDialog.getIv_pregnancy_odds_read_article(), "iv_cycle_calendar_read_article");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 73, true, true, 42);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 73, 6));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                cycleCalendarCaseDialog.dismiss();
            }
        });

        // Refreshes the read-article indicator on every open, not only after an article click.
        try {
            updateLOOKAnalysisArticle(cycleCalendarCaseDialog.getIv_pregnancy_odds_read_article(), "iv_cycle_calendar_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // Exactly one of three states applies. When unlocked, both buttons are hidden. When
        // isAnalyzeShowAdsByAnalyzeKey is true for the key, only the left button shows. Otherwise
        // only the right one shows.
        if (Pai.getApplication().getUnlockCycleCalendar()) {
            cycleCalendarCaseDialog.setVisibilityForRight(false);
            cycleCalendarCaseDialog.setVisibilityForLift(false);
        } else {
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_calendar")) {
                cycleCalendarCaseDialog.setVisibilityForRight(false);
                cycleCalendarCaseDialog.setVisibilityForLift(true);
            } else {
                cycleCalendarCaseDialog.setVisibilityForRight(true);
                cycleCalendarCaseDialog.setVisibilityForLift(false);
            }

        }

        // The guard keeps a repeated call from showing the same dialog twice. Back dismisses it,
        // but a touch outside does not.
        if (!cycleCalendarCaseDialog.isShowing()) {
            cycleCalendarCaseDialog.setCancelable(true);
            cycleCalendarCaseDialog.setCanceledOnTouchOutside(false);
            cycleCalendarCaseDialog.show();
        }

    }

    /**
     * Same flow as ShowCycleCalendarCaseDialog, with the "pregnancy_odds" key and
     * getUnlockPregnancyOdds() deciding the buttons.
     */
    private void ChancePregnancyCaseDialog() {
        if (chancePregnancyCaseDialog == null) {
            chancePregnancyCaseDialog = new ChancePregnancyCaseDialog(this);
        }
        chancePregnancyCaseDialog
                .setTitleText(getString(R.string.view_user_case_str))
                .setVisibilityForRight(false)
                .setVisibilityForLift(true)
                .setVisibilityLogo(false)
                .setLeftBtnText(getResources().getString(R.string.unlock_str))
                .setRightBtnText(getResources().getString(R.string.unlock_str));
        chancePregnancyCaseDialog
                .setLeftBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        chancePregnancyCaseDialog.dismiss();
                        ll_pregnancy_odds_unlock();
                    }
                })
                .setRightBtnOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View view) {
                        chancePregnancyCaseDialog.dismiss();
                        ll_pregnancy_odds_unlock();
                    }
                }).setArticleOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {

                try {
                    setLOOKAnalysisArticle("iv_pregnancy_odds_read_article", false);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updateLOOKAnalysisArticle(chancePregnancyCaseDialog.getIv_pregnancy_odds_read_article(), "iv_pregnancy_odds_read_article");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }


                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(CurrentCycleInterpretationActivity.this, "", 154, true, true, 35);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, 154, 6));
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }).setClosureBtnOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                chancePregnancyCaseDialog.dismiss();
            }
        });

        try {
            updateLOOKAnalysisArticle(chancePregnancyCaseDialog.getIv_pregnancy_odds_read_article(), "iv_pregnancy_odds_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // The unlock state is applied after the builder chain so it wins over the defaults set
        // there.
        if (Pai.getApplication().getUnlockPregnancyOdds()) {
            chancePregnancyCaseDialog.setVisibilityForRight(false);
            chancePregnancyCaseDialog.setVisibilityForLift(false);
        } else {
            if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
                chancePregnancyCaseDialog.setVisibilityForRight(false);
                chancePregnancyCaseDialog.setVisibilityForLift(true);
            } else {
                chancePregnancyCaseDialog.setVisibilityForRight(true);
                chancePregnancyCaseDialog.setVisibilityForLift(false);
            }

        }

        if (!chancePregnancyCaseDialog.isShowing()) {
            chancePregnancyCaseDialog.setCancelable(true);
            chancePregnancyCaseDialog.setCanceledOnTouchOutside(false);
            chancePregnancyCaseDialog.show();
        }

    }

    @Override
    protected void initData() {

        // Subscriptions are set up before any of the delayed messages below are queued.
        initLiveEventBus();

        getTitleBar().setLineVisible(false);

        final Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        // A missing "fromCode" extra gives -1. Every unlock method then reports from as
        // "analysis_page_f0-1".
        fromCode = intent.getIntExtra("fromCode", -1);
        // A null or empty title leaves the title bar text unchanged.
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }

        // If the lookup throws, language stays "en".
        try {
            language = AppTool.getLanguage();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        final int myGoalType = Pai.getApplication().getMyGoalType();
        // staggered messages so the page sections are filled in one after another
        mHandler.sendEmptyMessageDelayed(20, 1000);

        // Delivery order is 21, 29, 30, 32, 24, 25, 31, 26, 27, 28, and then 20 last at 1000 ms.
        // Changing a delay changes this order.
        mHandler.sendEmptyMessageDelayed(21, 30);
        mHandler.sendEmptyMessageDelayed(29, 50);
        mHandler.sendEmptyMessageDelayed(30, 70);
        mHandler.sendEmptyMessageDelayed(32, 100);

        mHandler.sendEmptyMessageDelayed(24, 150);

        mHandler.sendEmptyMessageDelayed(25, 250);
        mHandler.sendEmptyMessageDelayed(31, 300);


        mHandler.sendEmptyMessageDelayed(26, 400);

        mHandler.sendEmptyMessageDelayed(27, 600);

        mHandler.sendEmptyMessageDelayed(28, 800);


        // Any other goal type leaves both sections as they are. Both views are dereferenced here,
        // so they must be non-null when initData runs.
        if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE) {
            ll_ovulation_symptoms.setVisibility(View.GONE);
            ll_ovulation_test_strip.setVisibility(View.GONE);
        } else if (myGoalType == Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT) {
            ll_ovulation_symptoms.setVisibility(View.VISIBLE);
            ll_ovulation_test_strip.setVisibility(View.VISIBLE);
        }
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g01", 0);
    }



    /**
     * Each unlock method follows one pattern. First updateFirebaseEvent is called outside any try,
     * so a throw there ends the method before unlocking. Then the event-log post runs inside a
     * try, so its failure never blocks the unlock step.
     */
    private void ll_menstrual_analysis_unlock() {
        // The label text ends in a space, and that space is part of the logged value.
        Pai.getApplication().updateFirebaseEvent("analysis_page_g04",
                "analysis_page_g04", "周期分析-经期长度-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "周期分析-经期长度-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            // from is the prefix plus fromCode as decimal. For example, 3 gives
            // "analysis_page_f03", 12 gives "analysis_page_f012", and -1 gives
            // "analysis_page_f0-1".
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g04",
                    "周期分析-经期长度-解锁 ", "周期分析-经期长度-解锁 ", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // When isAnalyzeShowAdsByAnalyzeKey is true for this section's key, the section is
        // unlocked through unlockCycleTrends. Otherwise the purchase screen opens instead.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_analysis_menstrual_length")) {
            unlockCycleTrends(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS);
        } else {
            try {
                // The third argument matches the suffix of the event name, so g04 gives 4. Keep
                // the two in step when adding a section.
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 4, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }


    /**
     * Same pattern as ll_menstrual_analysis_unlock, with event g05 and purchase argument 5.
     */
    private void ll_cycle_analysis_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g05",
                "analysis_page_g05", "周期分析-周期长度-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "周期分析-周期长度-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g05",
                    "周期分析-周期长度-解锁 ", "周期分析-周期长度-解锁 ", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_cycle_analysis_cycle_length")) {
            unlockCycleTrends(Constants.SP_UNLOCK_CYCLE_ANALYSIS);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 5, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Same pattern, with event g01 and purchase argument 1.
     */
    private void ll_flow_analysis_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g01",
                "analysis_page_g01", "流量分析", CurrentCycleInterpretationActivity.class.getName(), 1, "流量分析");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g01",
                    "流量分析", "流量分析", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_flow_analysis")) {
            unlockCycleTrends(Constants.SP_UNLOCK_FLOW_ANALYSIS);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 1, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Same pattern, with event g02 and purchase argument 2.
     */
    private void ll_dysmenorrhea_analysis_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g02",
                "analysis_page_g02", "痛经分析", CurrentCycleInterpretationActivity.class.getName(), 1, "痛经分析");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g02",
                    "痛经分析", "痛经分析", activityName, null, from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("dysmenorrhea_analysis")) {
            unlockCycleTrends(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 2, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }
    }

    /**
     * Same pattern, with event g013 and purchase argument 13.
     */
    private void ll_leucorrhea_interpretation_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g013",
                "analysis_page_g013", "白带解读-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "白带解读-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            // Unlike the cycle, menstrual, flow and dysmenorrhea methods, this one passes "13"
            // instead of null in the fifth position.
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g013",
                    "白带解读-解锁 ", "白带解读-解锁 ", activityName, "13", from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("leucorrhea_interpretation")) {
            unlockCycleTrends(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 13, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }


    }
    /**
     * Same pattern, with event g012 and purchase argument 12. The event log here passes "12" in
     * the fifth position.
     */
    private void ll_ovulation_test_strip_unlock() {

        Pai.getApplication().updateFirebaseEvent("analysis_page_g012",
                "analysis_page_g012", "排卵试纸解读-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1, "排卵试纸解读-解锁 ");

        try {
            final String activityName = CurrentCycleInterpretationActivity.this.getClass().getName();
            final String from = "analysis_page_f0" + fromCode;

            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("analysis_page_g012",
                    "排卵试纸解读-解锁 ", "排卵试纸解读-解锁 ", activityName, "12", from));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_test_strip")) {
            unlockCycleTrends(Constants.SP_UNLOCK_OVULATION_TEST_STRIP);
        } else {
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(CurrentCycleInterpretationActivity.this, 12, 12, -1);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

    }

    //点击排卵症状进行解锁（观看广告或者进入付费流程）
    private void ll_ovulation_symptoms_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g010", "analysis_page_g010",
                "排卵症状-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "排卵症状-解锁 ");
        try {
            String className = this.getClass().getName();
            // fromCode is appended as-is: 1 gives "analysis_page_f01", 12 gives
            // "analysis_page_f012".
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g010", "排卵症状-解锁 ", "排卵症状-解锁 ", className,
                    "10", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // When the key allows ads, unlocking goes through a rewarded ad; otherwise the pay page
        // opens. The 10 passed there matches the "10" logged above; each unlock method uses its
        // own number (8, 9, 10, 11).
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_symptoms")) {
            unlockCycleTrends(Constants.SP_UNLOCK_OVULATION_SYMPTOMS);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 10, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //点击周期日历进行解锁（观看广告或者进入付费流程）
    private void ll_cycle_calendar_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g09", "analysis_page_g09",
                "周期日历分析-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "周期日历分析-解锁 ");
        try {
            String className = this.getClass().getName();
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g09", "周期日历分析-解锁 ", "周期日历分析-解锁 ", className,
                    "9", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_calendar")) {
            unlockCycleTrends(Constants.SP_UNLOCK_CYCLE_CALENDAR);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 9, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //点击怀孕几率分析进行解锁（观看广告或者进入付费流程）
    private void ll_pregnancy_odds_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g08", "analysis_page_g08",
                "怀孕几率分析-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "怀孕几率分析-解锁 ");
        //怀孕几率分析-解锁
        try {
            String className = this.getClass().getName();
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g08", "怀孕几率分析-解锁 ", "怀孕几率分析-解锁 ", className,
                    "8", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
            unlockCycleTrends(Constants.SP_UNLOCK_PREGNANCY_ODDS);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 8, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    //点击体温曲线进行解锁（观看广告或者进入付费流程）
    private void ll_body_temperature_unlock() {
        Pai.getApplication().updateFirebaseEvent("analysis_page_g011", "analysis_page_g011",
                "体温曲线解读-解锁 ", CurrentCycleInterpretationActivity.class.getName(), 1,
                "体温曲线解读-解锁 ");
        //体温曲线解读-解锁
        try {
            String className = this.getClass().getName();
            String eventCode = "analysis_page_f0" + fromCode;
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    "analysis_page_g011", "体温曲线解读-解锁 ", "体温曲线解读-解锁 ", className,
                    "11", eventCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("body_temperature_curve")) {
            unlockCycleTrends(Constants.SP_UNLOCK_BODY_TEMPERATURE);
        } else {
            //跳转
            try {
                ActivityOperateManager.getInstance().startPaiGooglePayActivity2(this, 12, 11, -1);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * Any failure while loading the ad is swallowed without logging, and the unlock key is passed
     * through unchanged.
     */
    private void unlockCycleTrends(String unlockKey) {
        try {
            loadRewardedAd(getMActivity(), true, unlockKey);
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * The generic analysis_page event is sent first, then one specific to fromCode.
     */
    private void updateFirebaseEvent() throws Throwable {
        String eventCode = "analysis_page_f0" + fromCode;
        String eventName = "分析报告" + fromCode;
        // Stays empty, and eventName keeps "分析报告" plus the code, when fromCode is outside 1..5.
        String eventClassName = "";
        Pai.getApplication().updateFirebaseEvent("analysis_page", "analysis_page", "分析报告",
                CurrentCycleInterpretationActivity.class.getName(), 1,
                "分析报告");
        if (fromCode == 1) {
            // The chained assignment sets both eventName and eventClassName to the same label.
            eventClassName = eventName = "首页";
        } else if (fromCode == 2) {
            eventClassName = eventName = "我的页面";
        } else if (fromCode == 3) {
            eventClassName = eventName = "图表-周期长度";
        } else if (fromCode == 4) {
            eventClassName = eventName = "图表-经期长度";
        } else if (fromCode == 5) {
            eventClassName = eventName = "图表-性行为";
        }
        Pai.getApplication().updateFirebaseEvent(eventCode, eventCode, eventName,
                CurrentCycleInterpretationActivity.class.getName(), 1,
                eventName);
        try {
            String className = this.getClass().getName();
            EventLogReportEvent reportEvent = new EventLogReportEvent(
                    eventCode, eventName, eventClassName, className, null,
                    "analysis_page_f0" + fromCode);
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(reportEvent);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * 2. 显示当前付费页
     *
     * @throws Throwable
     */
    private void showPayPage2() throws Throwable {
        // Only entries 3 and 4 (the cycle-length and period-length charts) can trigger the
        // subscription page from here.
        if (fromCode == 3 || fromCode == 4) {
            boolean isPayUnsubscribe = false;
            try {
                // If this check throws, isPayUnsubscribe stays false and the page is still
                // attempted.
                isPayUnsubscribe = ActivityManager.getInstance().isHandActivity(PaiGooglePayActivity2.class);
                Timber.d("isPaiGooglePayActivity2 是否已经打开了订阅页面 " + isPayUnsubscribe);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // Skipped when PaiGooglePayActivity2 is already in the activity stack, so a second pay
            // screen is not stacked on top.
            if (!isPayUnsubscribe) {
                PaySkuListInfo paySkuListInfo = Pai.getApplication().getPaySkuListInfo();
                if (ValueUtils.isNotEmpty(paySkuListInfo)) {
                    discountForCanceledUser = paySkuListInfo.getDiscountForCanceledUser();
                }
                //3.2 显示订阅
                try {
                    showPayPage();
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    private void showPayPage() throws Throwable {
        Timber.d("showPayPage showVipPremium订阅");
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        //第一次安装当天
        boolean oldUser = Pai.getApplication().isOldUser();
        Timber.d("showPayPage oldUser" + oldUser);
        if (effectiveSubscription && googlePayUnsubscribe) {
            Timber.d("showPayPage 取消订阅-弹层90天优惠");
            try {
                // This runs before showVipPremium. Within 24 hours of cancelling, the shown flag
                // is set back to false, so the IsShowGooglePayPage check there can let the pay
                // page open again.
                isShowGooglePayUnsubscribe();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                // Defaults to 1 when showPayPage2 found no sku info, or when the configured
                // discount is 0 or negative. Only a positive discountForCanceledUser is passed on.
                int discount = 1;
                if (discountForCanceledUser > 0) {
                    discount = discountForCanceledUser;
                }
                showVipPremium(discount);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else if (!effectiveSubscription) {
            Timber.d("showPayPage 丛其他渠道弹订阅" + -1);
            //2.其他渠道
            try {
                // The shown flag is written after showVipPremium has already read it, so it only
                // affects later visits. Old users are marked as shown; users on their install day
                // are not.
                showVipPremium(-1);
                if (oldUser) {
                    Pai.getApplication().setGooglePayPageIsShow(true);
                    Timber.d("showPayPage 老用户，非安装当天 ");
                } else {
                    Pai.getApplication().setGooglePayPageIsShow(false);
                    Timber.d("showPayPage 新用户，新安装当前 ");
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    private void showVipPremium(int discount) throws Throwable {

        boolean IsShowGooglePayPage = Pai.getApplication().IsShowGooglePayPage();
        boolean googlePayUnsubscribe = Pai.getApplication().isGooglePayUnsubscribe();
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        Timber.d("googlePayUnsubscribe " + googlePayUnsubscribe);
        Timber.d("effectiveSubscription " + effectiveSubscription);
        Timber.d("IsShowGooglePayPage " + IsShowGooglePayPage);
        //弹窗订阅页：未订阅或已取消订阅，且订阅页尚未显示过
        if ((effectiveSubscription && googlePayUnsubscribe) ||
                !effectiveSubscription) {
            if (!IsShowGooglePayPage) {
                try {
                    ActivityOperateManager.getInstance().
                            startPaiGooglePayActivity2(this, 12, -1, discount);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }
    }

    /**
     * 是否当天时间，ToDay
     *
     * @throws Throwable
     */
    private void isShowGooglePayUnsubscribe() throws Throwable {
        long googlePayUnsubscribeTime = Pai.getApplication().getGooglePayUnsubscribeTime();
        long timeIsToDay = 0;
        if (googlePayUnsubscribeTime > 0) {
            Date date = new Date();
            timeIsToDay = date.getTime() - googlePayUnsubscribeTime;
        }
        // The gap must be strictly between 0 and 86,400,000 ms (24 hours). An unset or zero
        // cancellation time leaves the gap at 0, so nothing changes. Example: a cancellation 3
        // hours ago gives 10,800,000 ms, and the page-shown flag is cleared.
        if (timeIsToDay > 0 && timeIsToDay < 86400000) {
            Timber.d("当前内");
            //间隔时间大于0且小于24小时
            Pai.getApplication().setGooglePayPageIsShow(false);
        }
    }

    /**
     * 8.5 解锁全部分析数据
     *
     * @throws Throwable
     */
    private void initUnlockAllAnalysisData() throws Throwable {
        // Subscribers never see the unlock-all panel. Others see it while today's unlock count is
        // below analysisReportModuleNum2; at or above that count it is hidden.
        Timber.e("初始化解锁全部分析模块");
        //1.1订阅-隐藏
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        //2.2 当天已解锁
        int analyzeUnlocksNum2 = Pai.getApplication().getAnalyzeUnlocksNum2();
        //2 非订阅用户-已经解锁的2个不显示,未解锁显示
        if (effectiveSubscription) {
            ll_unlock_all_analysis.setVisibility(View.GONE);
        } else if (analyzeUnlocksNum2 < Pai.getApplication().analysisReportModuleNum2) {
            //2.1 当天没解锁
            ll_unlock_all_analysis.setVisibility(View.VISIBLE);
        } else {
            ll_unlock_all_analysis.setVisibility(View.GONE);
        }
    }


    private void initFlowAnalysis() throws Throwable {
        //3.9.1 获取当前的CycleCode
        long toDayTime = DateTool.getToDayTime();
        // May return nothing for today. In that case periodObject stays null and the no-data
        // layout below is shown.
        PeriodCalendarData periodObjectByCycleCode2 = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime);

        String[] day_en = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String currentCycle = getResources().getString(R.string.mont_days);
        String current_cycle_started_at_str = getResources().getString(R.string.current_cycle_started_at_str);
        String cycleCodeMonth = "";
        String startStr = "";
        //经期天数（不含明天）
        int periodDays = 0;
        // Reset on each call so a sequence from an earlier call is not reused when today is no
        // longer a period day.
        toDayFlowCycleSequence = 0;

        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodObjectByCycleCode2)) {
            long cycleCode2 = periodObjectByCycleCode2.getCycleCode();
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cycleCode2);
        }
        //ToDay今日流量
        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {
            List<PeriodCalendarData> list = periodObject.getCalendarData();
            // The first calendar entry of the cycle is taken as its start date for the "started
            // at" label.
            PeriodCalendarData periodCalendarData = list.get(0);
            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                // getMyMonth is treated as 1-based: month 3 reads day_en[2]. A month outside
                // 1..array length throws here and ends initFlowAnalysis.
                int day = periodCalendarData.getMyMonth() - 1;
                // Fills the "|" placeholder with the month name and "@" with the day number. The
                // result then replaces "=" in the started-at string.
                currentCycle = currentCycle.replace("|", "" + day_en[day]);
                currentCycle = currentCycle.replace("@", "" + periodCalendarData.getMyDay());
                cycleCodeMonth = "" + currentCycle;
                startStr = "" + cycleCodeMonth;
                startStr = current_cycle_started_at_str.replace("=", startStr);
            }
            for (PeriodCalendarData periodCalendarData2 : list) {
                // Only set when today's entry is a period day; otherwise the value stays 0.
                if (periodCalendarData2.getCode() == toDayTime) {
                    if (periodCalendarData2.getIsDayOfPeriod() == 1) {
                        toDayFlowCycleSequence = periodCalendarData2.getCycleSequence();
                        Timber.d("toDayFlowCycleSequence " + toDayFlowCycleSequence);
                    }
                }
                if (periodCalendarData2.getIsFirstDayOfOvulationPeriod() == 1) {
                    periodCalendarData2.getCycleSequence();
                } else if (periodCalendarData2.getIsOvulationDay() == 1) {
                    periodCalendarData2.getCycleSequence();
                } else if (periodCalendarData2.getIsEndDayOfOvulationPeriod() == 1) {
                    periodCalendarData2.getCycleSequence();
                }
                // Counts the cycle's period days, leaving out the entry flagged as tomorrow.
                if (periodCalendarData2.getIsDayOfPeriod() == 1) {
                    if (periodCalendarData2.getIsTomorrow() != 1) {
                        ++periodDays;
                    }
                }
            }
        }
        PeriodObject befPeriodObject = null;
        // The previous cycle is found from today's cycle code when today has an entry, and from
        // today's time otherwise.
        if (ValueUtils.isNotEmpty(periodObjectByCycleCode2)) {
            befPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(periodObjectByCycleCode2.getCycleCode());
        } else {
            befPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(toDayTime);
        }
        // The same analyze key decides the badge: an ad icon when unlocking by ad, a VIP flag
        // otherwise.
        boolean isAnalyzeShowAds = Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_flow_analysis");
        if (isAnalyzeShowAds) {
            iv_flow_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_flow_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //初始化流量分析数据

        if (ValueUtils.isNotEmpty(periodObject)) {
            // Each step has its own try block, so a failure in one still lets the later ones run.
            try {
                ll_flow_analysis_odds_add_cycle.setVisibility(View.GONE);
                tv_flow_analysis_started_at_str.setVisibility(View.VISIBLE);
                iv_default_flow_analysis.setVisibility(View.GONE);
                tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_str));
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //************2.初始码
            try {
                initFlowAnalysisData(befPeriodObject, periodObject, periodDays);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            //************1.初始化分析标签
            try {
                updateFlowAnalysisView(startStr, toDayFlowCycleSequence);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            try {
                ll_flow_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_default_flow_analysis.setVisibility(View.VISIBLE);
                fl_flow_analysis_unlock_premium.setVisibility(View.VISIBLE);
                tv_flow_analysis_started_at_str.setVisibility(View.GONE);
                tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_not_data_str));
                tv_flow_analysis_title.setText(getResources().getString(R.string.flow_str));
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            // The flow-analysis unlock banner is only toggled in the no-data branch.
            boolean isUnlockFlowAnalysis = Pai.getApplication().getUnlockFlowAnalysis();
            //未解锁显示，已经解锁不显示
            if (isUnlockFlowAnalysis) {
                ll_flow_analysis_unlock.setVisibility(View.GONE);
            } else {
                ll_flow_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }
        // The article entry is set up whether or not cycle data exists.
        try {
            updateLOOKAnalysisArticle(iv_flow_analysis_article, "iv_flow_analysis_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /*
     * Cycle analysis screen: draws grouped bar charts of dysmenorrhea degree and flow, comparing the
     * historical average, the last cycle and the current cycle day by day.
     */

    /**
     * Builds the dysmenorrhea section from today's cycle and the cycle before it, or shows the
     * empty state when today has no cycle.
     */
    private void initDysmenorrheaAnalysis() throws Throwable {
        long toDayCode = DateTool.getToDayTime();
        PeriodCalendarData toDayPeriodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayCode);
        String[] english_monht_string_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days_str = getResources().getString(R.string.mont_days);
        String tv_current_cycle_started_at_str = getResources().getString(R.string.current_cycle_started_at_str);
        String current_cycle_started_at_str = "";
        toDayDysmenorrheaCycleSequence = 0;
        PeriodObject toDayPeriodObject = null;
        if (ValueUtils.isNotEmpty(toDayPeriodCalendarData)) {
            toDayPeriodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(toDayPeriodCalendarData.getCycleCode());
        }
        int cycleSequenceEndDayOfPeriod = 0;
        if (ValueUtils.isNotEmpty(toDayPeriodObject) && ValueUtils.isListNotEmpty(toDayPeriodObject.getCalendarData())) {
            List<PeriodCalendarData> toDayPeriodCalendarDataList = toDayPeriodObject.getCalendarData();
            // The start date shown is taken from the first calendar entry of today's cycle.
            PeriodCalendarData toDayOfPeriodCalendarData = toDayPeriodCalendarDataList.get(0);
            if (ValueUtils.isNotEmpty(toDayOfPeriodCalendarData)) {
                // The template's "=" is replaced by the month/day text, whose "|" becomes the
                // month name and "@" the day number; getMyMonth() is 1-based, so March (3) reads
                // index 2.
                current_cycle_started_at_str = tv_current_cycle_started_at_str.replace("=", "" + mont_days_str.replace("|", "" + english_monht_string_array[toDayOfPeriodCalendarData.getMyMonth() - 1]).replace("@", "" + toDayOfPeriodCalendarData.getMyDay()));
            }
            for (PeriodCalendarData mDay : toDayPeriodCalendarDataList) {
                // Set only when today is a period day of this cycle; otherwise it stays at the 0
                // it was reset to above.
                if (mDay.getCode() == toDayCode && mDay.getIsDayOfPeriod() == 1) {
                    toDayDysmenorrheaCycleSequence = mDay.getCycleSequence();
                    Timber.d("toDayDysmenorrheaCycleSequence " + toDayDysmenorrheaCycleSequence);
                }
                if (mDay.getIsFirstDayOfOvulationPeriod() == 1) {
                    int cycleSequenceFistDayOfOvulationPeriod = mDay.getCycleSequence();
                } else if (mDay.getIsOvulationDay() == 1) {
                    int cycleSequenceIsOvulationDay = mDay.getCycleSequence();
                } else if (mDay.getIsEndDayOfOvulationPeriod() == 1) {
                    int cycleSequenceEndDayOfOvulationPeriod = mDay.getCycleSequence();
                }

                //统计经期天数
                if (mDay.getIsDayOfPeriod() == 1 && mDay.getIsTomorrow() != 1) {
                    cycleSequenceEndDayOfPeriod++;
                }
            }
        }
        PeriodObject yesterDayPeriodObject = null;
        if (ValueUtils.isNotEmpty(toDayPeriodCalendarData)) {
            // When today belongs to a cycle, the previous cycle is looked up from that cycle's
            // code; otherwise today's date code is used.
            yesterDayPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode((long) toDayPeriodCalendarData.getCycleCode());
        } else {
            yesterDayPeriodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(toDayCode);
        }
        // Chooses the unlock badge: the ads icon when this analysis is unlocked by ads, otherwise
        // the VIP icon.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("dysmenorrhea_analysis")) {
            iv_dysmenorrhea_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_dysmenorrhea_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        // Each step has its own try so a failure in one (for example building the chart) does not
        // stop the view and article updates after it.
        if (ValueUtils.isNotEmpty(toDayPeriodObject)) {
            try {
                //有月经周期
                ll_dysmenorrhea_analysis_odds_add_cycle.setVisibility(View.GONE);
                //周期初始字段显示
                tv_dysmenorrhea_analysis_started_at_str.setVisibility(View.VISIBLE);
                //默认图隐藏
                iv_default_dysmenorrhea_analysis.setVisibility(View.GONE);
                tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.tv_dysmenorrhea_analysis_description_1));
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                //月经痛程度 条形图
                initDysmenorrheaAnalysisData(yesterDayPeriodObject, toDayPeriodObject, cycleSequenceEndDayOfPeriod);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            try {
                updateDysmenorrheaAnalysisView(current_cycle_started_at_str, toDayDysmenorrheaCycleSequence);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            try {
                //没有月经周期
                ll_dysmenorrhea_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_default_dysmenorrhea_analysis.setVisibility(View.VISIBLE);
                tv_dysmenorrhea_analysis_started_at_str.setVisibility(View.GONE);
                tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.dysmenorrhea_analysis_description_not_data));
                tv_dysmenorrhea_analysis_title.setText(getResources().getString(R.string.degree_of_dysmenorrhea_str));
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            if (Pai.getApplication().getUnlockDysmenorrheaAnalysis()) {
                ll_dysmenorrhea_analysis_unlock.setVisibility(View.GONE);
            } else {
                ll_dysmenorrhea_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches, whether or not a current cycle exists.
        try {
            updateLOOKAnalysisArticle(iv_dysmenorrhea_analysis_article, "iv_dysmenorrhea_analysis_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * 初始月经痛分析数据
     *
     * @param yesterDayPeriodObject    上月数据
     * @param currentDayPeriodObject   本月数据
     * @param cycleSequenceEndDayOfPeriod 经期天数
     */
    private void initDysmenorrheaAnalysisData(PeriodObject yesterDayPeriodObject, PeriodObject currentDayPeriodObject, int cycleSequenceEndDayOfPeriod) throws Throwable {
        dysmenorrheaList1 = new ArrayList<>();
        dysmenorrheaList2 = new ArrayList<>();
        dysmenorrheaList3 = new ArrayList<>();
        hashMapDysmenorrheaAverage = new HashMap<>();
        dysmenorrheaColors1 = new int[]{Color.parseColor("#FFB0B4FF")};//月经痛历史平均
        // One colour slot per counted period day; the array is handed to the last-cycle helper to
        // fill and is empty when the count is 0.
        dysmenorrheaColors2 = new int[cycleSequenceEndDayOfPeriod];//月经痛上月
        dysmenorrheaColors3 = new int[cycleSequenceEndDayOfPeriod];//月经痛本月
        try {
            initDysmenorrheaAverage(dysmenorrheaList1, currentDayPeriodObject);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initDysmenorrheaLastCycleData(dysmenorrheaList2, yesterDayPeriodObject, cycleSequenceEndDayOfPeriod, dysmenorrheaColors2);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initDysmenorrheaCurrentCycleData(dysmenorrheaList3, currentDayPeriodObject, dysmenorrheaColors3);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        BarDataSet dysmenorrheaAverageDataSet = new BarDataSet(dysmenorrheaList1, "");
        dysmenorrheaAverageDataSet.setHighlightEnabled(false);
        dysmenorrheaAverageDataSet.setColors(dysmenorrheaColors1);

        BarDataSet barLastCycleDataSet = new BarDataSet(dysmenorrheaList2, "");
        barLastCycleDataSet.setHighlightEnabled(false);
        barLastCycleDataSet.setColors(dysmenorrheaColors2);
        barLastCycleDataSet.setBarBorderWidth(1.5f);
        barLastCycleDataSet.setBarBorderColor(Color.parseColor("#FFFF7BAD"));
        barLastCycleDataSet.setBarShadowColor(Color.parseColor("#FFFF7BAD"));

        BarDataSet barCurrentCycleDataSet = new BarDataSet(dysmenorrheaList3, "");
        barCurrentCycleDataSet.setHighlightEnabled(false);
        barCurrentCycleDataSet.setColors(dysmenorrheaColors3);
        barCurrentCycleDataSet.setBarBorderColor(Color.parseColor("#FF4CD0B5"));
        barCurrentCycleDataSet.setBarShadowColor(Color.parseColor("#FF4CD0B5"));
        barCurrentCycleDataSet.setBarBorderWidth(1.5f);
        // The order the sets are added is the order of the bars inside each day's group:
        // historical average, then last cycle, then current cycle.
        BarData barData = new BarData(dysmenorrheaAverageDataSet);
        barData.addDataSet(barLastCycleDataSet);
        barData.addDataSet(barCurrentCycleDataSet);
        bc_dysmenorrhea_analysis_chart.setData(barData);
        Timber.d("cycleSequenceEndDayOfPeriod" + cycleSequenceEndDayOfPeriod);
        // Groups start at x = 1, so one extra unit is needed to show the last day's group, e.g. 5
        // period days give xMax 6.
        int xMax = cycleSequenceEndDayOfPeriod + 1;
        // 6 is the highest degree updateDysmenorrheaAverage assigns.
        initDysmenorrheaAnalysisXYAxisStyle(xMax, 6);
        bc_dysmenorrhea_analysis_chart.animateX(500);
        bc_dysmenorrhea_analysis_chart.setTouchEnabled(false);
        bc_dysmenorrhea_analysis_chart.setDragEnabled(false);
        bc_dysmenorrhea_analysis_chart.setScaleEnabled(false);
        bc_dysmenorrhea_analysis_chart.setPinchZoom(false);
        //不绘制图表边框
        bc_dysmenorrhea_analysis_chart.setDrawBorders(false);
        // Must run after setData, because it switches off value labels on the data sets just
        // attached to the chart.
        for (IDataSet set : bc_dysmenorrhea_analysis_chart.getData().getDataSets()) {
            Timber.d("bc_dysmenorrhea_analysis_chart_setDrawValues");
            set.setDrawValues(false);
        }
        // The group width must equal the interval passed to groupBars: 3 × (0.2 + 0.05) + 0.25 =
        // 1.0, so each day's three bars fill exactly one x unit starting at x = 1 and line up with
        // the centred labels.
        float groupSpace = 0.25f;
        float barSpace = 0.05f;
        float barWidth = 0.2f;
        // Set the bar width before grouping, because groupBars lays bars out using the width
        // already set on the data.
        barData.setBarWidth(barWidth);
        try {
            // MPAndroidChart only groups when the data holds at least two data sets; any failure
            // here is logged and the chart keeps its ungrouped bars.
            barData.groupBars(1f, groupSpace, barSpace);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        //设置X轴值都处于刻度之间
        bc_dysmenorrhea_analysis_chart.getXAxis().setCenterAxisLabels(true);

        bc_dysmenorrhea_analysis_chart.getDescription().setEnabled(false);
    }

    /**
     * 初始月经流量数据
     *
     * @param yesterDayPeriodObject    上月数据
     * @param currentDayPeriodObject   本月数据
     * @param cycleSequenceEndDayOfPeriod 经期天数
     */
    private void initFlowAnalysisData(PeriodObject yesterDayPeriodObject, PeriodObject currentDayPeriodObject, int cycleSequenceEndDayOfPeriod) throws Throwable {
        // Mirrors initDysmenorrheaAnalysisData for flow: a new map for each run, the same
        // three-set order and the same grouping layout.
        flowList1 = new ArrayList<>();
        flowList2 = new ArrayList<>();
        flowList3 = new ArrayList<>();
        hashMapFlowAverage = new HashMap<>();
        flowColors1 = new int[]{Color.parseColor("#FFB0B4FF")};//流量历史平均
        flowColors2 = new int[cycleSequenceEndDayOfPeriod];//流量上月
        flowColors3 = new int[cycleSequenceEndDayOfPeriod];//流量本月
        try {
            initFlowAverage(flowList1, currentDayPeriodObject);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initFlowLastCycleData(flowList2, yesterDayPeriodObject, cycleSequenceEndDayOfPeriod, flowColors2);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            initFlowCurrentCycleData(flowList3, currentDayPeriodObject, flowColors3);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        BarDataSet flowAverageCycleDataSet = new BarDataSet(flowList1, "");
        flowAverageCycleDataSet.setHighlightEnabled(false);
        flowAverageCycleDataSet.setColors(flowColors1);

        BarDataSet flowLastCycleDataSet = new BarDataSet(flowList2, "");
        flowLastCycleDataSet.setHighlightEnabled(false);
        flowLastCycleDataSet.setColors(flowColors2);
        flowLastCycleDataSet.setBarBorderWidth(1.5f);
        flowLastCycleDataSet.setBarBorderColor(Color.parseColor("#FFFF7BAD"));
        flowLastCycleDataSet.setBarShadowColor(Color.parseColor("#FFFF7BAD"));

        BarDataSet flowCurrentCycleDataSet = new BarDataSet(flowList3, "");
        flowCurrentCycleDataSet.setHighlightEnabled(false);
        flowCurrentCycleDataSet.setColors(flowColors3);
        flowCurrentCycleDataSet.setBarBorderColor(Color.parseColor("#FF4CD0B5"));
        flowCurrentCycleDataSet.setBarShadowColor(Color.parseColor("#FF4CD0B5"));
        flowCurrentCycleDataSet.setBarBorderWidth(1.5f);
        BarData barData = new BarData(flowAverageCycleDataSet);
        barData.addDataSet(flowLastCycleDataSet);
        barData.addDataSet(flowCurrentCycleDataSet);
        bc_flow_analysis_chart.setData(barData);
        Timber.d("initFlowAnalysisData  cycleSequenceEndDayOfPeriod" + cycleSequenceEndDayOfPeriod);

        int xMax = cycleSequenceEndDayOfPeriod + 1;
        initFlowAnalysisXYAxisStyle(xMax, 6);
        bc_flow_analysis_chart.animateX(500);
        bc_flow_analysis_chart.setTouchEnabled(false);
        bc_flow_analysis_chart.setDragEnabled(false);
        bc_flow_analysis_chart.setScaleEnabled(false);
        bc_flow_analysis_chart.setPinchZoom(false);
        //不绘制图表边框
        bc_flow_analysis_chart.setDrawBorders(false);
        for (IDataSet set : bc_flow_analysis_chart.getData().getDataSets()) {
            Timber.d("bc_flow_analysis_chart_setDrawValues");
            set.setDrawValues(false);
        }
        float groupSpace = 0.25f;
        float barSpace = 0.05f;
        float barWidth = 0.2f;
        barData.setBarWidth(barWidth);
        try {
            barData.groupBars(1f, groupSpace, barSpace);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        //设置X轴值都处于刻度之间
        bc_flow_analysis_chart.getXAxis().setCenterAxisLabels(true);
        bc_flow_analysis_chart.getDescription().setEnabled(false);
    }

    /**
     * 初始月经痛历史平均数据
     */
    private void initDysmenorrheaAverage(List<BarEntry> toDayDysmenorrheaArrayList, PeriodObject periodObject) throws Throwable {
        long toDayCode = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            try {
                // The pooled map must be filled before the loop below reads it; it was just
                // replaced by a new map, so values from an earlier refresh are not counted again.
                updateDysmenorrheaAverage();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            List<PeriodCalendarData> toDayPeriodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(toDayPeriodCalendarDataList)) {
                for (int index = 0; index < toDayPeriodCalendarDataList.size(); index++) {
                    PeriodCalendarData mDay = toDayPeriodCalendarDataList.get(index);
                    if (ValueUtils.isNotEmpty(mDay)) {
                        if (mDay.getIsDayOfPeriod() == 1 && mDay.getIsTomorrow() != 1) {
                            List<Integer> hashMapDysmenorrheaDayList = hashMapDysmenorrheaAverage.get("" + mDay.getCycleSequence());
                            //没有历史记录时默认为 2
                            float historicalDysmenorrheaAverageArrayListDegree = 2.0f;
                            if (ValueUtils.isListNotEmpty(hashMapDysmenorrheaDayList)) {
                                float dysmenorrheaAverageSum = 0;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Streams need API 24 (N), so older devices sum with the loop
                                    // below; both give the same total, and an empty list never
                                    // gets here.
                                    dysmenorrheaAverageSum = (Integer) hashMapDysmenorrheaDayList.stream().reduce((x, y) -> x + y).orElse(0);
                                } else {
                                    for (Integer dysmenorrheaValue : hashMapDysmenorrheaDayList) {
                                        dysmenorrheaAverageSum += dysmenorrheaValue;
                                    }
                                }
                                Timber.d("initDysmenorrheaAverage sum " + dysmenorrheaAverageSum);
                                // Plain mean of the pooled degrees, e.g. days recorded as 2, 4 and
                                // 4 give 10 / 3 = 3.33.
                                historicalDysmenorrheaAverageArrayListDegree = dysmenorrheaAverageSum / (float) hashMapDysmenorrheaDayList.size();
                            }
                            // The bar shows the mean rounded half-up to one decimal, e.g. 3.33
                            // becomes 3.3; the unrounded mean is what is kept for today.
                            float dysmenorrheaDegree = (float) (new BigDecimal(historicalDysmenorrheaAverageArrayListDegree)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Timber.d("initDysmenorrheaAverage dysmenorrheaDegree " + dysmenorrheaDegree);
                            if (mDay.getCode() == toDayCode) {
                                historicalDysmenorrheaAverageDegree = historicalDysmenorrheaAverageArrayListDegree;
                            }
                            // The x value is the 1-based position in the cycle's calendar list,
                            // not the cycle sequence, so bars line up with the last-cycle and
                            // current-cycle sets only if those use the same positions.
                            toDayDysmenorrheaArrayList.add(new BarEntry(index + 1, dysmenorrheaDegree));
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始流量历史平均数据
     */
    private void initFlowAverage(List<BarEntry> flowArrayList, PeriodObject periodObject) throws Throwable {
        // Same rules as initDysmenorrheaAverage, using the flow map filled by updateFlowAverage.
        long toDayCode = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            try {
                updateFlowAverage();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            List<PeriodCalendarData> toDayPeriodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(toDayPeriodCalendarDataList)) {
                for (int index = 0; index < toDayPeriodCalendarDataList.size(); index++) {
                    PeriodCalendarData mDay = toDayPeriodCalendarDataList.get(index);
                    if (ValueUtils.isNotEmpty(mDay)) {
                        if (mDay.getIsDayOfPeriod() == 1 && mDay.getIsTomorrow() != 1) {
                            List<Integer> hashMapFlowDayList = hashMapFlowAverage.get("" + mDay.getCycleSequence());
                            //没有历史记录时默认为 2
                            float historicalFlowAverageArrayListDegree = 2.0f;
                            if (ValueUtils.isListNotEmpty(hashMapFlowDayList)) {
                                float flowAverageSum = 0;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    flowAverageSum = (Integer) hashMapFlowDayList.stream().reduce((x, y) -> x + y).orElse(0);
                                } else {
                                    for (Integer flowValue : hashMapFlowDayList) {
                                        flowAverageSum += flowValue;
                                    }
                                }
                                Timber.d("initFlowAverage sum " + flowAverageSum);
                                historicalFlowAverageArrayListDegree = flowAverageSum / (float) hashMapFlowDayList.size();
                            }
                            float flowDegree = (float) (new BigDecimal(historicalFlowAverageArrayListDegree)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Timber.d("initFlowAverage FlowDegree " + flowDegree);
                            if (mDay.getCode() == toDayCode) {
                                historicalFlowAverageDegree = historicalFlowAverageArrayListDegree;
                            }
                            flowArrayList.add(new BarEntry(index + 1, flowDegree));
                        }
                    }
                }
            }
        }
    }

    /**
     * 统计历史月经痛程度历史平均
     */
    private void updateDysmenorrheaAverage() throws Throwable {
        // Fills hashMapDysmenorrheaAverage from the historical cycles; every period day is counted
        // here, whether or not it is flagged as tomorrow.
        List<PeriodObject> historicalCycleList = Pai.getApplication().getHistoricalCycle();
        if (ValueUtils.isListNotEmpty(historicalCycleList)) {
            if (historicalCycleList.size() >= 1) {
                int statisticsCycleSize = 0;
                //只统计最近 5 个周期
                if (historicalCycleList.size() <= 5) {
                    statisticsCycleSize = 0;
                } else {
                    statisticsCycleSize = historicalCycleList.size() - 5;
                }
                for (int i = statisticsCycleSize; i < historicalCycleList.size(); i++) {
                    PeriodObject periodObject = historicalCycleList.get(i);
                    List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                        //未匹配的记录内容沿用前一天的程度
                        int dysmenorrheaDegree = 2;
                        for (int index = 0; index < periodCalendarDataList.size(); index++) {
                            PeriodCalendarData mDay = periodCalendarDataList.get(index);
                            if (ValueUtils.isNotEmpty(mDay) && mDay.getIsDayOfPeriod() == 1) {
                                // One database lookup per period day of each counted cycle, keyed
                                // by the user code, the day and module key "3".
                                UserCalendarPageRecordModuleData dysmenorrheaModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(), mDay.getDay(), String.valueOf(3));
                                if (ValueUtils.isNotEmpty(dysmenorrheaModuleData)) {
                                    String dysmenorrheaContent = dysmenorrheaModuleData.getModuleSelectedContent();
                                    Timber.d("initDysmenorrheaCurrentCycleData " + dysmenorrheaContent);
                                    // Degree scale: no pain 2, a little pain 4, very painful 6;
                                    // any other content keeps the previous day's value.
                                    if (dysmenorrheaContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                                        dysmenorrheaDegree = 2;
                                    } else if (dysmenorrheaContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                                        dysmenorrheaDegree = 4;
                                    } else if (dysmenorrheaContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                                        dysmenorrheaDegree = 6;
                                    }
                                } else {
                                    dysmenorrheaDegree = 2;
                                }
                                // Days are pooled by cycle sequence, so day N of every counted
                                // cycle lands in the same list, one value per cycle that has that
                                // day.
                                List<Integer> hashMapDysmenorrheaDayList = hashMapDysmenorrheaAverage.get("" + mDay.getCycleSequence());
                                if (ValueUtils.isNotEmpty(hashMapDysmenorrheaDayList)) {
                                    hashMapDysmenorrheaDayList.add(dysmenorrheaDegree);
                                } else {
                                    hashMapDysmenorrheaDayList = new ArrayList<>();
                                    hashMapDysmenorrheaDayList.add(dysmenorrheaDegree);
                                    hashMapDysmenorrheaAverage.put("" + mDay.getCycleSequence(), hashMapDysmenorrheaDayList);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * Screen comparing the current cycle's flow and cramp levels with an earlier cycle, and showing a
     * linked article for each.
     */

    // Collects the flow degree of each period day of the last (up to) five cycles, keyed by cycle day.
    private void updateFlowAverage() throws Throwable {
        List<PeriodObject> periodObjectList =
                Pai.getApplication().getHistoricalCycle();
        if (ValueUtils.isListNotEmpty(periodObjectList)) {
            if (periodObjectList.size() >= 1) {
                int s = 0;
                if (periodObjectList.size() <= 5) {
                    s = 0;
                } else {
                    s = periodObjectList.size() - 5;
                }
                // Walks only the last five cycles. With 8 cycles, s = 3 and indexes 3..7 are read.
                // With 5 or fewer, all are read.
                for (int i = s; i < periodObjectList.size(); i++) {
                    PeriodObject periodObject = periodObjectList.get(i);
                    List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                        int degree = 2;
                        // degree is set again for each period day below, so a day without a flow
                        // record counts as 2, the same as "least".
                        for (int j = 0; j < periodCalendarDataList.size(); j++) {
                            PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                if (periodCalendarData.getIsDayOfPeriod() == 1) {
                                    // Module key 2 holds the flow record; its content is compared
                                    // against the flow constants. This makes one database lookup
                                    // per period day.
                                    UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                            periodCalendarData.getDay(), String.valueOf(2));
                                    if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                        String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                        Timber.d("initDysmenorrheaCurrentCycleData " + moduleSelectedContent);
                                        if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                                            degree = 2;
                                        } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                                            degree = 4;
                                        } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                                            degree = 6;
                                        }
                                    } else {
                                        degree = 2;
                                    }
                                    // The key is the day-in-cycle number as a decimal string. Each
                                    // list holds one degree per cycle that reached that day, so
                                    // day "1" of five cycles yields five entries.
                                    // hashMapFlowAverage must be created before this runs, and
                                    // entries from earlier calls are appended to, not replaced.
                                    List<Integer> list = hashMapFlowAverage.get("" + periodCalendarData.getCycleSequence());
                                    if (ValueUtils.isNotEmpty(list)) {
                                        list.add(degree);
                                    } else {
                                        List<Integer> newList = new ArrayList<>();
                                        newList.add(degree);
                                        hashMapFlowAverage.put("" + periodCalendarData.getCycleSequence(), newList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the current cycle's cramp bars: 2 for no pain or no record, 4 for a little pain, 6
     * for very painful. Recorded days are coloured, unrecorded ones are white.
     */
    private void initDysmenorrheaCurrentCycleData(List<BarEntry> yVals1, PeriodObject periodObject
            , int[] dysmenorrheaColors3) throws Throwable {
        long toDayTime = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        // Only recorded-period days count, and days flagged as tomorrow are left
                        // out, so the current cycle never plots ahead of today.
                        if (periodCalendarData.getIsDayOfPeriod() == 1 && periodCalendarData.getIsTomorrow() != 1) {
                            // Module key 3 holds the dysmenorrhea record; its content is compared
                            // against the dysmenorrhea constants.
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(3));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                // The colour is indexed by calendar position j, so
                                // dysmenorrheaColors3 needs at least as many slots as the calendar
                                // list. Slots for skipped days keep whatever they held.
                                dysmenorrheaColors3[j] = Color.parseColor("#FF4CD0B5");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initDysmenorrheaCurrentCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                                    degree = 6;
                                }
                            } else {
                                dysmenorrheaColors3[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            // Only the bar whose day code equals today's time updates
                            // toDaydDsmenorrheaDegree. If today is not a period day, the field
                            // keeps its earlier value, 0 on first use.
                            if (periodCalendarData.getCode() == toDayTime) {
                                toDaydDsmenorrheaDegree = degree;
                            }
                            // The x value is the position j + 1 in the whole calendar list, not a
                            // running count of bars. Non-period days leave gaps in x, and the
                            // colour slot j lines up with that x.
                            yVals1.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the current cycle's flow bars on the same 2/4/6 scale. Colours go into the field
     * flowColors3, indexed by calendar position, so it must be allocated at least as long as the
     * calendar list before the call.
     */
    private void initFlowCurrentCycleData(List<BarEntry> yVals1, PeriodObject periodObject
            , int[] colors3) throws Throwable {
        long toDayTime = DateTool.getToDayTime();
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        if (periodCalendarData.getIsDayOfPeriod() == 1 && periodCalendarData.getIsTomorrow() != 1) {
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(2));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                flowColors3[j] = Color.parseColor("#FF4CD0B5");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initFlowCurrentCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                                    degree = 6;
                                }
                            } else {
                                flowColors3[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            // Records today's flow degree for later display; unchanged if today is
                            // not among the plotted days.
                            if (periodCalendarData.getCode() == toDayTime) {
                                toDayFlowDegree = degree;
                            }
                            yVals1.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the comparison bars for an earlier cycle on the same 2/4/6 scale, with recorded days
     * in the second colour and unrecorded ones in white.
     */
    private void initDysmenorrheaLastCycleData(List<BarEntry> yVals2, PeriodObject periodObject
            , int periodId, int[] colors2) throws Throwable {
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        // Cuts the earlier cycle at day periodId, so both series cover the same
                        // span. With periodId = 3, only days 1 to 3 are plotted. There is no
                        // tomorrow filter here, because every day of a past cycle is already over.
                        if ((periodCalendarData.getIsDayOfPeriod() == 1)
                                && (periodCalendarData.getCycleSequence() <= periodId)) {
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(3));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                colors2[j] = Color.parseColor("#FFFF7BAD");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initDysmenorrheaLastCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                                    degree = 6;
                                }
                            } else {
                                colors2[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            yVals2.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the earlier cycle's flow bars. Colours go into the field flowColors2 by calendar
     * position, so it must be allocated before the call.
     */
    private void initFlowLastCycleData(List<BarEntry> yVals2, PeriodObject periodObject
            , int periodId, int[] colors2) throws Throwable {
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                int degree = 2;
                for (int j = 0; j < periodCalendarDataList.size(); j++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(j);
                    if (ValueUtils.isNotEmpty(periodCalendarData)) {
                        if ((periodCalendarData.getIsDayOfPeriod() == 1)
                                && (periodCalendarData.getCycleSequence() <= periodId)) {
                            UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = DbGetData.getRecordDataHasByModuleKey2(Pai.getApplication().getUserCode(),
                                    periodCalendarData.getDay(), String.valueOf(2));
                            if (ValueUtils.isNotEmpty(userCalendarPageRecordModuleData)) {
                                flowColors2[j] = Color.parseColor("#FFFF7BAD");
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                Timber.d("initFlowLastCycleData " + moduleSelectedContent);
                                if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                                    degree = 2;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                                    degree = 4;
                                } else if (moduleSelectedContent.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                                    degree = 6;
                                }
                            } else {
                                flowColors2[j] = Color.parseColor("#FFFFFFFF");
                                degree = 2;
                            }
                            yVals2.add(new BarEntry(j + 1, degree));
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the flow card. periodId is the current day of the period; 0 or less means no period
     * day to show.
     */
    public void updateFlowAnalysisView(String title, int periodId) throws Throwable {
        // A null or empty title leaves the previous start text in place.
        if (ValueUtils.isStrNotEmpty(title)) {
            tv_flow_analysis_started_at_str.setText(title);
        }
        if (periodId > 0) {
            // The string resource uses "=" as a placeholder, and every "=" in it is replaced by
            // the day number.
            String str = getResources().getString(R.string.menstrual_flow_analysis_str).replace("=", "" + periodId);
            tv_flow_analysis_title.setText(str);
        } else {
            tv_flow_analysis_title.setText(getResources().getString(R.string.flow_str));
            tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_4));
        }

        // The article lookup and the unlock update each have their own catch. A failure in one
        // still lets the other run, and neither failure leaves this method.
        try {
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_UNLOCK_FLOW_ANALYSIS);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_flow_analysis_article.setVisibility(View.VISIBLE);
                // The id is kept for later use. When no article is found it keeps its previous
                // value, and only the row is hidden.
                flowAnalysisArticleId = articleListItem.getArticleId();
                String title3 = articleListItem.getTitle();
                tv_flow_analysis_article.setText(title3);
                int helpfulNum = articleListItem.getHelpfulNum();
                // A count of zero or below hides the helpful row instead of showing "0".
                if (helpfulNum > 0) {
                    ll_flow_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_flow_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_flow_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_flow_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            updateUnlockFlowAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /**
     * Fills the cramps card the same way as the flow card, using the dysmenorrhea article key.
     */
    public void updateDysmenorrheaAnalysisView(String title, int periodId) throws Throwable {
        if (ValueUtils.isStrNotEmpty(title)) {
            tv_dysmenorrhea_analysis_started_at_str.setText(title);
        }
        if (periodId > 0) {
            // Every "=" in the resource is replaced by periodId, as in the flow title.
            String str = getResources().getString(R.string.cramps_n_days_str).replace("=", "" + periodId);
            tv_dysmenorrhea_analysis_title.setText(str);
        } else {
            tv_dysmenorrhea_analysis_title.setText(getResources().getString(R.string.degree_of_dysmenorrhea_str));
            tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.dysmenorrhea_analysis_description_4));
        }

        // The same split as in the flow card: an article failure does not stop the unlock update,
        // and both are only logged.
        try {
            ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_dysmenorrhea_analysis_article.setVisibility(View.VISIBLE);
                dysmenorrheaAnalysisArticleId = articleListItem.getArticleId();
                String title3 = articleListItem.getTitle();
                tv_dysmenorrhea_analysis_article.setText(title3);
                int helpfulNum = articleListItem.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_dysmenorrhea_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_dysmenorrhea_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            updateUnlockDysmenorrheaAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /*
     * Screen for the current cycle analysis. It shows the current cycle's date range and bar charts of
     * cycle length and menstrual length across recorded cycles, each with a dashed average line. It
     * also switches between the add-cycle prompts and the unlock or ad state.
     */

    ///周期分析
    private void initCycleAnalysis() throws Throwable{
        // Reset before the update steps below run, so the count from an earlier call is not
        // carried over.
        cycleAnalysisAbnormalNum = 0;
        long todayTime = DateTool.getToDayTime();
        // If today belongs to a recorded cycle, that cycle's code is used for the lookup.
        // Otherwise today's time is passed as the code.
        PeriodCalendarData cycleStartData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime);
        PeriodObject periodObject;
        if (ValueUtils.isNotEmpty(cycleStartData)){
            periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(Long.valueOf(cycleStartData.getCycleCode()));
        }else {
            periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode(Long.valueOf(todayTime));
        }
        String[] english_monht =Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getResources().getString(R.string.mont_days);
        String menstrual_cycle_analysis_description = getResources().getString(R.string.menstrual_cycle_analysis_description);
        //初始化周期开始时间data
        PeriodCalendarData dataStart = null;
        //初始化周期结束时间data
        PeriodCalendarData dataEnd = null;
        //初始化月经结束日
        int menstrualEnd = 0;
        //初始化周期天数
        int periodDuration = 0;
        if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())){
            List<PeriodCalendarData> calendarDataList = periodObject.getCalendarData();
            // The cycle length is the number of calendar days in the period object. It stays 0 if
            // there is no object or it has no days.
            periodDuration = calendarDataList.size();
            dataStart = calendarDataList.get(0);
            dataEnd = calendarDataList.get(calendarDataList.size()-1);
            for (PeriodCalendarData data : calendarDataList){
                // menstrualEnd takes the sequence of the last day flagged as the period's end. If
                // no day is flagged, it stays 0.
                if (data.getIsEndDayOfPeriod() == 1){
                    menstrualEnd = data.getCycleSequence();
                }
            }
        }

        //初始化周期开始结束日
        try {
            if (ValueUtils.isNotEmpty(dataStart) && ValueUtils.isNotEmpty(dataEnd)){
                // The template's "=" becomes "start—end". Each side is mont_days with "|" replaced
                // by the month name and "@" by the day. getMyMonth is 1-based, so month 3 reads
                // english_monht[2]. A month outside 1 to 12 throws, and the catch below leaves
                // both texts unchanged.
                menstrual_cycle_analysis_description = menstrual_cycle_analysis_description.replace("=", mont_days
                        .replace("|", "" + english_monht[dataStart.getMyMonth() - 1])
                        .replace("@", "" + dataStart.getMyDay())
                        + "—" + mont_days.replace("|", "" + english_monht[dataEnd.getMyMonth() - 1])
                        .replace("@", "" + dataEnd.getMyDay()));
                tv_menstrual_cycle_analysis_description.setText(menstrual_cycle_analysis_description);
                tv_menstrual_analysis_description.setText(menstrual_cycle_analysis_description);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //周期长度分析
        try {
            updateCycleAnalysisCycleLength(periodDuration);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //月经长度分析
        try {
            updateCycleAnalysisMenstruationLength(menstrualEnd);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //初始化周期分析范围
        try {
            updateCycleAnalysisScope();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //初始化周期分析统计
        try {
            updateCycleAnalysisStatistics();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


        // The analysis key decides whether the unlock button shows the ad icon or the VIP icon.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("menstrual_cycle_analysis_cycle_length")){
            iv_cycle_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_cycle_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }


        // Both charts need at least two cycles to compare. With zero or one cycle, the add-cycle
        // prompt shows instead.
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList) && cycleAnalysisPeriodObjectList.size() > 1){
            try {
                //隐藏添加周期提示，显示周期长度分析
                ll_cycle_analysis_odds_add_cycle.setVisibility(View.GONE);
                tv_cycle_length_description.setVisibility(View.GONE);
                iv_cycle_analysis_odds.setVisibility(View.GONE);
                ll_cycle_length_analysis.setVisibility(View.VISIBLE);
                tv_menstrual_cycle_analysis_description.setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            //周期长度图表
            try {
                initCycleLengthChart();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }else{
            try {
                //显示添加周期提示，隐藏周期长度分析
                ll_cycle_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                iv_cycle_analysis_odds.setVisibility(View.VISIBLE);
                ll_cycle_length_analysis.setVisibility(View.GONE);
                tv_menstrual_cycle_analysis_description.setVisibility(View.GONE);
                tv_cycle_length_description.setVisibility(View.VISIBLE);
                tv_cycle_length_description.setText(R.string.menstrual_length_description_nbt_data_str);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
            // Only the no-data branch sets the unlock layer here. With enough data,
            // initCycleLengthChart calls updateUnlockCycleAnalysis instead.
            if (Pai.getApplication().getUnlockCycleAnalysis()){
                ll_cycle_analysis_unlock.setVisibility(View.GONE);
            }else {
                ll_cycle_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }


        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_analysis_menstrual_length")){
            iv_menstrual_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        }else {
            iv_menstrual_analysis_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        //月经分析
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList) && cycleAnalysisPeriodObjectList.size() > 1){

            try {
                //隐藏添加周期提示，显示月经长度分析
                ll_menstrual_analysis_odds_add_cycle.setVisibility(View.GONE);
                tv_menstrual_length_description.setVisibility(View.GONE);
                iv_menstrual_analysis_odds.setVisibility(View.GONE);
                ll_menstrual_length_analysis.setVisibility(View.VISIBLE);
                tv_menstrual_analysis_description.setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            try {
                initMenstrualLengthChart();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }else{
            try {
                //显示添加周期提示，隐藏月经长度分析
                ll_menstrual_analysis_odds_add_cycle.setVisibility(View.VISIBLE);
                ll_menstrual_length_analysis.setVisibility(View.GONE);
                iv_menstrual_analysis_odds.setVisibility(View.VISIBLE);
                tv_menstrual_analysis_description.setVisibility(View.GONE);
                tv_menstrual_length_description.setVisibility(View.VISIBLE);
                tv_menstrual_length_description.setText(R.string.menstrual_length_description_nbt_data_str);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            // Same rule as the cycle section: the unlock layer stays hidden once menstrual
            // analysis is unlocked.
            if (Pai.getApplication().getUnlockMenstrualAnalysis()){
                ll_menstrual_analysis_unlock.setVisibility(View.GONE);
            }else {
                ll_menstrual_analysis_unlock.setVisibility(View.VISIBLE);
            }
        }

        //初始化文章
        try {
            updateLOOKAnalysisArticle(iv_menstrual_analysis_article, "iv_menstrual_analysis_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        //初始化文章
        try {
            updateLOOKAnalysisArticle(iv_cycle_length_article, "iv_cycle_length_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


    }

    /**
     * Builds the menstrual-length bar chart from cycleAnalysisPeriodObjectList. Touch, drag and
     * zoom are disabled, so the chart is display only.
     */
    private void initMenstrualLengthChart() throws Throwable{
        
        
        try {
            //更新月经分析解锁状态
            updateUnlockMenstrualAnalysis();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        float averagePeriodLength = 0;
        float averageMenstrualLength = 0;
        //条目数据
        List<BarEntry> entry = new ArrayList<>();
        if(ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)){
            int cycleDurationTotal = 0;
            int menstrualDurationTotal = 0;
            for (int i = 0;i < cycleAnalysisPeriodObjectList.size();i++) {
                //累计周期天数和月经天数
                cycleDurationTotal += cycleAnalysisPeriodObjectList.get(i).getCycleLength();
                menstrualDurationTotal += cycleAnalysisPeriodObjectList.get(i).getMenstrualLength();
                // Bars sit at i + 0.5 so each one lands in the middle of the slot between grid
                // lines i and i + 1. The centered x labels line up with these bars.
                entry.add(new BarEntry(i + 0.5f, cycleAnalysisPeriodObjectList.get(i).getMenstrualLength()));
            }
            // Integer division: the totals are ints, so the average is truncated before it becomes
            // a float. A menstrual total of 11 over 2 cycles gives 5, not 5.5.
            averagePeriodLength = cycleDurationTotal / cycleAnalysisPeriodObjectList.size();
            averageMenstrualLength = menstrualDurationTotal / cycleAnalysisPeriodObjectList.size();
            Timber.d("averagePeriodLength  "+averagePeriodLength);
            Timber.d("averageMenstrualLength  "+averageMenstrualLength);
        }
        // Runs before the axis setup, which takes maxYNumMenstrualAnalysis as the y-axis top.
        maxNumMenstrualAnalysis();
        BarDataSet barDataSet = new BarDataSet(entry, getResources().getString(R.string.menstrual_length_title_str));
        BarData barData = new BarData(barDataSet);
        menstrual_length_chart.setData(barData);
        //不可以双击放大
        menstrual_length_chart.setTouchEnabled(false);
        //不允许拖拽
        menstrual_length_chart.setDragEnabled(false);
        // 不允许缩放
        menstrual_length_chart.setScaleEnabled(false);
        menstrual_length_chart.setPinchZoom(false);
        menstrual_length_chart.setDrawBorders(false);
        //x轴
        menstrual_length_chart.getXAxis().setDrawGridLines(false);
        //y轴
        menstrual_length_chart.getAxisLeft().setDrawGridLines(false);
        //描述
        menstrual_length_chart.getDescription().setText("");
        //描述文字大小
        menstrual_length_chart.getDescription().setTextSize(20);
        //描述文字颜色
        menstrual_length_chart.getDescription().setTextColor(Color.RED);
        // The y maximum is cast to int, so a fractional top such as 25.7 becomes 25.
        initMenstrualAnalysisXYAxis(cycleAnalysisPeriodObjectList.size(),(int)maxYNumMenstrualAnalysis,averageMenstrualLength);
        //右侧Y坐标轴的样式
        menstrual_length_chart.getAxisRight().setEnabled(false);
        //颜色
        barDataSet.setColors(Color.parseColor("#FF7BAD"));
        barDataSet.setHighlightEnabled(false);
        //数值格式
        for (IDataSet<?> set : menstrual_length_chart.getData().getDataSets()) {
            Timber.d("setDrawValues");
            // Bar values are printed as truncated integers: 5.9 shows as "5".
            set.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    Timber.d("setDrawValues value"+value);
                    return String.format(""+(int)value);
                }
            });
        }
        //增加间距
        barData.setBarWidth(0.3f);
        menstrual_length_chart.animateX(500);
        // 不允许缩放
        menstrual_length_chart.setScaleEnabled(false);
        menstrual_length_chart.setPinchZoom(false);
        // Called after the data and axes are configured, so the chart recalculates its ranges
        // before redrawing.
        menstrual_length_chart.notifyDataSetChanged();
        menstrual_length_chart.invalidate();
        menstrual_length_chart.animateY(1500);
        
        
    }

    /**
     * Builds the cycle-length bar chart. It uses the same layout as the menstrual chart, but plots
     * cycle lengths against the cycle y maximum.
     */
    private void initCycleLengthChart() throws Throwable{
        
        
        try {
            //更新周期分析解锁状态
            updateUnlockCycleAnalysis();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        float averagePeriodLength = 0;
        //条目数据
        List<BarEntry> entry = new ArrayList<>();
        if(ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)){
            int cycleDurationTotal = 0;
            for (int i = 0;i < cycleAnalysisPeriodObjectList.size();i++) {
                //累计周期天数
                cycleDurationTotal += cycleAnalysisPeriodObjectList.get(i).getCycleLength();
                entry.add(new BarEntry(i + 0.5f, cycleAnalysisPeriodObjectList.get(i).getCycleLength()));
            }
            // Integer division, as in the menstrual chart: cycle lengths 28 and 31 total 59 over 2
            // cycles, giving an average line at 29, not 29.5.
            averagePeriodLength = cycleDurationTotal / cycleAnalysisPeriodObjectList.size();
            Timber.d("averagePeriodLength  "+averagePeriodLength);
        }
        // Runs before initCycleAnalysisXYAxis, which reads maxYNumCycleAnalysis as the y-axis top.
        maxNumCycleAnalysis();
        BarDataSet barDataSet = new BarDataSet(entry, getResources().getString(R.string.cycle_length_title_str));
        BarData barData = new BarData(barDataSet);
        cycle_length_chart.setData(barData);
        cycle_length_chart.animateX(500);
        //不可以双击放大
        cycle_length_chart.setTouchEnabled(false);
        //不允许拖拽
        cycle_length_chart.setDragEnabled(false);
        // 不允许缩放
        cycle_length_chart.setScaleEnabled(false);
        cycle_length_chart.setPinchZoom(false);
        cycle_length_chart.setDrawBorders(false);
        //x轴
        cycle_length_chart.getXAxis().setDrawGridLines(false);
        //y轴
        cycle_length_chart.getAxisLeft().setDrawGridLines(false);
        //描述
        cycle_length_chart.getDescription().setText("");
        //描述文字大小
        cycle_length_chart.getDescription().setTextSize(20);
        //描述文字颜色
        cycle_length_chart.getDescription().setTextColor(Color.RED);


        // The x setup reads cycleAnalysisPeriodObjectList directly for its labels. The size passed
        // here is not used by it.
        initCycleAnalysisXYAxis(cycleAnalysisPeriodObjectList.size(),(int)maxYNumCycleAnalysis,averagePeriodLength);
        //右侧Y坐标轴的样式
        cycle_length_chart.getAxisRight().setEnabled(false);




        //颜色
        barDataSet.setColors(Color.parseColor("#FF7BAD"));

        barDataSet.setHighlightEnabled(false);


        //数值格式
        for (IDataSet<?> set : cycle_length_chart.getData().getDataSets()) {
            Timber.d("setDrawValues");
            set.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    Timber.d("setDrawValues value"+value);
                    return String.format(""+(int)value);
                }
            });
        }



        barData.setBarWidth(0.3f);
        cycle_length_chart.setPinchZoom(false);
        cycle_length_chart.setDrawBorders(false);
        cycle_length_chart.notifyDataSetChanged();
        cycle_length_chart.invalidate();
        cycle_length_chart.animateY(1500);
        
        
    }


    /**
     * Sets a fixed five-slot x axis labelled by each cycle's start date, a y axis from 0 to
     * maxNum, and a dashed line at the average.
     */
    private void initCycleAnalysisXYAxis(int cycleAnalysisSize,int maxNum,float averagePeriodLength){
        XAxis xAxis = cycle_length_chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Slots past the end of the list get an empty label, so unused slots stay blank.
                // The label uses the truncated index: a value of 2.5 reads entry 2.
                if (value < cycleAnalysisPeriodObjectList.size()) {
                    String hh = (int)value + 1 + "";
                    try {
                        // Repeats the range check inside the try block and also rejects negative
                        // values.
                        if(ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList) && value >= 0 && value  < cycleAnalysisPeriodObjectList.size()) {
                            PeriodObject periodObject = cycleAnalysisPeriodObjectList.get((int) value);
                            // This assumes every period object has at least one calendar day. If
                            // the list is empty, the exception is caught and the label falls back
                            // to the 1-based index.
                            PeriodCalendarData periodCalendarData = periodObject.getCalendarData().get(0);
                            if (ValueUtils.isNotEmpty(periodCalendarData)){
                                // Labels read month/day, for example "3/7".
                                hh = periodCalendarData.getMyMonth() + "/" + periodCalendarData.getMyDay();
                            }
                        }
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }

                    // The last entry is always labelled as the current cycle, replacing its date.
                    // This relies on the list holding the current cycle last.
                    if (((int)value == cycleAnalysisPeriodObjectList.size() -1)){
                        hh = getString(R.string.this_time_str);
                    }

                    return hh;
                } else {
                    return "";
                }
            }
        });

        // Dashes are 10 on and 10 off, with no phase offset.
        xAxis.enableGridDashedLine(10f,10f,0f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        // The x range is fixed at 0 to 5, which gives five slots with bars at 0.5 through 4.5. An
        // entry at index 5 or later falls outside the axis.
        xAxis.setAxisMaximum(5);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelRotationAngle(0);
        xAxis.setCenterAxisLabels(true);
        // Five labels to match the five fixed slots. false lets the chart space them rather than
        // forcing exact positions.
        xAxis.setLabelCount(5,false);

        YAxis leftAxis = cycle_length_chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f,10f,0f);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisMaximum((float)maxNum);
        leftAxis.setAxisMinimum((float)0);
        // Five y labels across 0 to maxNum, spaced by the chart.
        leftAxis.setLabelCount(5, false);

        //构造平均线
        LimitLine ll1 = new LimitLine(averagePeriodLength,"");
        ll1.setLineWidth(1f);
        ll1.setTextColor(Color.parseColor("#FF7BAD"));
        ll1.setLineColor(Color.parseColor("#FF7BAD"));
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        // Limit lines are drawn behind the bars, so the average line never covers a bar.
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(ll1);
    }

    /**
     * This sets up both axes of the period chart. The y range is 0 to maxYNum, with a dashed
     * reference line at limitValue.
     */
    private void initMenstrualAnalysisXYAxis(int menstrual_length,int maxYNum,float limitValue) {
        // 底下X轴
        XAxis xAxis = menstrual_length_chart.getXAxis();
        xAxis.setDrawGridLines(true);//是否显示X轴网格线
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are only produced for indexes inside the list, which holds at most five
                // cycles, so positions past the last cycle stay blank on the fixed 0 to 5 axis.
                if (value < cycleAnalysisPeriodObjectList.size()) {
                    int curValue = (int) value;
                    String month = "";
                    month = curValue + 1 + "";
                    try {
                        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
                            if (value >= 0 && value < cycleAnalysisPeriodObjectList.size()) {
                                // Only the first calendar entry of a cycle is read. If that list
                                // is empty or the entry is of another type, the throw is caught
                                // below and the label stays as index plus one, e.g. "3" for index
                                // 2.
                                PeriodCalendarData mCalendar = (PeriodCalendarData) cycleAnalysisPeriodObjectList.get(curValue)
                                        .getCalendarData().get(0);
                                if (ValueUtils.isNotEmpty(mCalendar)) {
                                    month = mCalendar.getMyMonth() + "/" + mCalendar.getMyDay();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                    // 最后一个周期显示为本次
                    if (curValue == cycleAnalysisPeriodObjectList.size() - 1) {
                        return getString(R.string.this_time_str);
                    }
                    return month;
                }
                return "";
            }
        });

        // 虚线
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // 颜色
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        // The fixed range of 0 to 5 matches the five-cycle limit in updateCycleAnalysisScope.
        // Raising one without the other leaves bars off-screen or empty slots.
        xAxis.setAxisMaximum(5f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelRotationAngle(0f);
        // Centered labels sit between grid lines. Together with a count of 5, this places one
        // label per bar slot.
        xAxis.setCenterAxisLabels(true); //设置标签居中
        xAxis.setLabelCount(5, false);

        // 纵向轴
        YAxis yAxis = menstrual_length_chart.getAxisLeft();
        // 虚线
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setTextColor(Color.GRAY);
        yAxis.setGridColor(getResources().getColor(R.color._999999));

        yAxis.setDrawGridLines(true);
        yAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisMaximum(maxYNum);
        yAxis.setAxisMinimum(0f);
        yAxis.setLabelCount(5, false);

        LimitLine reference_limit = new LimitLine(limitValue, "");
        reference_limit.setLineWidth(1f);
        reference_limit.setTextColor(Color.parseColor("#FF7BAD"));
        reference_limit.setLineColor(Color.parseColor("#FF7BAD"));
        reference_limit.enableDashedLine(10f, 10f, 0f);
        reference_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        reference_limit.setTextSize(10f);

        // The limit line is drawn behind the bars, so it never hides them.
        yAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(reference_limit);
    }

    private void maxNumCycleAnalysis() {
        List<Float> maxYNumList = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
            int size = cycleAnalysisPeriodObjectList.size();
            for (int i = 0; i < size; i++) {
                PeriodObject periodObject = cycleAnalysisPeriodObjectList.get(i);
                float  pregnancyRate = periodObject.getCycleLength();
                Timber.d("updateLineChart pregnancyRate " + pregnancyRate);
                if (pregnancyRate > 0) {
                    maxYNumList.add(pregnancyRate);
                }
            }
        }
        // The empty check is needed because Collections.max throws on an empty list. Only positive
        // lengths get here, so zero or negative lengths never set the maximum.
        maxPregnancyOddsCycleAnalysis = maxYNumList.isEmpty() ? null : Collections.max(maxYNumList);
        if (ValueUtils.isNotEmpty(maxPregnancyOddsCycleAnalysis)) {
            Timber.d("updateLineChart comparable " + maxPregnancyOddsCycleAnalysis.toString());
            // This leaves ten days of headroom above the longest cycle, e.g. 35 gives an axis
            // maximum of 45. The round trip through toString works because the values are Floats.
            maxYNumCycleAnalysis = Float.valueOf(maxPregnancyOddsCycleAnalysis.toString()) + 10;
        } else {
            // With no positive cycle length, a fixed 120 is used instead of the field's initial
            // 70.
            maxYNumCycleAnalysis = 120;
        }
    }

    private void maxNumMenstrualAnalysis() {
        List<Float> maxYNumList = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
            int size = cycleAnalysisPeriodObjectList.size();
            for (int i = 0; i < size; i++) {
                PeriodObject periodObject = cycleAnalysisPeriodObjectList.get(i);
               float  pregnancyRate = periodObject.getMenstrualLength();
                Timber.d("updateLineChart pregnancyRate " + pregnancyRate);
                if (pregnancyRate > 0) {
                    maxYNumList.add(pregnancyRate);
                }
            }
        }
        maxPregnancyOddsMenstrualAnalysis = maxYNumList.isEmpty() ? null : Collections.max(maxYNumList);
        if (ValueUtils.isNotEmpty(maxPregnancyOddsMenstrualAnalysis)) {
            Timber.d("updateLineChart comparable " + maxPregnancyOddsMenstrualAnalysis.toString());
            // Periods get three days of headroom, e.g. a longest period of 6 gives 9. The fallback
            // is 25, the same as the field's initial value.
            maxYNumMenstrualAnalysis = Float.valueOf(maxPregnancyOddsMenstrualAnalysis.toString()) + 3;
        } else {
            maxYNumMenstrualAnalysis = 25;
        }
    }


    /**
     * This only logs the current abnormal count.
     */
    private void updateCycleAnalysisStatistics() throws Throwable {
        Timber.d(" cycleAnalysisAbnormalNum " + cycleAnalysisAbnormalNum);
    }

    private void updateCycleAnalysisScope() throws Throwable {
        // These flags are reset on every call, so an earlier irregular result does not stick.
        // Below, they can only move from true to false.
        isCycleLaw = true;
        isMenstruationLaw = true;
        int myCycleLength[] = null;
        int myMenstrualLength[] = null;
        try {
            List<PeriodObject> periodObjects = Pai.getApplication().getHistoricalCycle();
            // Only the last five entries are kept. For example, 8 cycles give a start index of 3,
            // keeping indexes 3 to 7.
            int dataSize = 5;//只取最近的5个周期
            if (ValueUtils.isListNotEmpty(periodObjects) && periodObjects.size() >= 1) {
                // The list is cleared only when new history exists. With empty history the
                // previous contents are kept.
                cycleAnalysisPeriodObjectList.clear();
                int dataSizeIndex = 0;
                if (periodObjects.size() > dataSize) {
                    dataSizeIndex = periodObjects.size() - dataSize;
                }
                for (int i = dataSizeIndex; i < periodObjects.size(); i++) {
                    PeriodObject periodObject = periodObjects.get(i);
                    // The flag is set on the objects exactly as they were returned; nothing is
                    // copied here.
                    periodObject.setIsPredict(0);
                    cycleAnalysisPeriodObjectList.add(periodObject);
                }
            }
            if (ValueUtils.isListNotEmpty(cycleAnalysisPeriodObjectList)) {
                myCycleLength = new int[cycleAnalysisPeriodObjectList.size()];
                myMenstrualLength = new int[cycleAnalysisPeriodObjectList.size()];
                for (int i = 0; i < cycleAnalysisPeriodObjectList.size(); i++) {
                    PeriodObject periodObject = cycleAnalysisPeriodObjectList.get(i);
                    int cycleLength = periodObject.getCycleLength();
                    int menstrualLength = periodObject.getMenstrualLength();
                    myCycleLength[i] = cycleLength;
                    myMenstrualLength[i] = menstrualLength;
                    int tempCycleLength = 0;
                    int tempMenstrualLength = 0;
                    // Only neighbours in list order are compared, and the last entry has no
                    // successor. Cycles of 28 and 37 differ by 9, which is more than 7, so they
                    // are irregular. A difference of exactly 7 still counts as regular. Periods of
                    // 5 and 9 differ by 4, which is more than 3, so they are irregular.
                    if (i + 1 < cycleAnalysisPeriodObjectList.size()) {
                        int nextCycleLength = cycleAnalysisPeriodObjectList.get(i + 1).getCycleLength();
                        int nextMenstrualLength = cycleAnalysisPeriodObjectList.get(i + 1).getMenstrualLength();
                        tempCycleLength = cycleLength - nextCycleLength;
                        tempMenstrualLength = menstrualLength - nextMenstrualLength;
                        Timber.d(" tempCycleLength " + tempCycleLength);
                        Timber.d(" tempMenstrualLength " + tempMenstrualLength);
                        // 相邻两次的差值超过标准，判定为不规律
                        if (Math.abs(tempCycleLength) > cycleLawNum) {
                            isCycleLaw = false;
                        }
                        if (Math.abs(tempMenstrualLength) > menstruationLaWNum) {
                            isMenstruationLaw = false;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        String historicalCycleHeadTitle;
        String articleTag;
        String title = getResources().getString(R.string.cycle_length_change_title_str);
        String title02 = getResources().getString(R.string.menstrual_length_change_title_str);
        if (ValueUtils.isNotEmpty(myCycleLength)) {
            // Sorting happens only after the regularity check. Sorting first would compare cycles
            // by size instead of by their order in the list.
            insertSort(myCycleLength);
            String title_regular = getResources().getString(R.string.regular_str);//规律
            String title_irregular = getResources().getString(R.string.irregular_str);//不规律
            String day_str = getResources().getString(R.string.day_str);//天
            Timber.d(" myCycleLength " + myCycleLength[0]);
            Timber.d(" myCycleLength " + myCycleLength[myCycleLength.length - 1]);
            Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
            Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
            if (isCycleLaw) {//周期规律
                title += "：" + title_regular;
                iv_cycle_length_change_arrow.setVisibility(View.GONE);
                iv_cycle_length_change_state.setImageDrawable(drawableNormal);
                // Article tags are comma-separated. The irregular branch swaps only the second
                // tag.
                articleTag = "menstrual_cycle,regular_menstrual_cycle";//周期规律
            } else {//周期不规律
                title += "：" + title_irregular;
                iv_cycle_length_change_arrow.setVisibility(View.VISIBLE);
                iv_cycle_length_change_state.setImageDrawable(drawableUnusual);
                // Each unusual finding adds one to this count: cycle regularity, period
                // regularity, period length and cycle length. The count is not reset in this
                // method.
                cycleAnalysisAbnormalNum += 1;
                articleTag = "menstrual_cycle,irregular_menstrual_cycle";//周期不规律
            }

        } else {
            articleTag = "menstrual_cycle";
        }
        tv_cycle_length_change_title.setText(title);
        getCycleAnalysisArticleByTag(articleTag);

        if (ValueUtils.isNotEmpty(myMenstrualLength)) {
            insertSort(myMenstrualLength);
            String title_regular = getResources().getString(R.string.regular_str);//规律
            String title_irregular = getResources().getString(R.string.irregular_str);//不规律
            String day_str = getResources().getString(R.string.day_str);//天
            Timber.d(" myMenstrualLength " + myMenstrualLength[0]);
            Timber.d(" myMenstrualLength " + myMenstrualLength[myMenstrualLength.length - 1]);
            Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
            Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
            if (isMenstruationLaw) {//经期规律
                title02 += "：" + title_regular;
                iv_menstrual_length_change_arrow.setVisibility(View.GONE);
                iv_menstrual_length_change_state.setImageDrawable(drawableNormal);
            } else {//经期不规律
                title02 += "：" + title_irregular;
                iv_menstrual_length_change_arrow.setVisibility(View.VISIBLE);
                iv_menstrual_length_change_state.setImageDrawable(drawableUnusual);
                cycleAnalysisAbnormalNum += 1;
            }

        }
        tv_menstrual_length_change_title.setText(title02);
        // The period article is always looked up by the general tag, whatever the regularity
        // verdict.
        getMenstrualAnalysisArticleByTag("menstrual_cycle");

    }



    /**
     * This builds a title such as label, space, "5", day unit, then the verdict. An unusual length
     * shows the arrow and adds one to the abnormal count.
     */
    private void updateCycleAnalysisMenstruationLength(int menstruation_length) throws Throwable {
        // This read sits outside the try below, so a failure here propagates to the caller. Only
        // the article UI updates are guarded.
        ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_MENSTRUAL_ANALYSIS_ARTICLE);
        String day_str = getResources().getString(R.string.day_str);//天
        String title;
        String msg = "";
        String title03 = getResources().getString(R.string.menstrual_length_title_str);//经期长度
        String unusual_str = getResources().getString(R.string.unusual_str);//异常
        String normal_str = getResources().getString(R.string.normal_str);
        Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
        Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
        title = title03 + " " + menstruation_length + day_str;
        if (isNormalMenstruation(menstruation_length)) {
            msg = "：" + normal_str;
            iv_menstrual_length_state.setImageDrawable(drawableNormal);
            iv_menstrual_length_arrow.setVisibility(View.GONE);
        } else {
            msg = "：" + unusual_str;
            iv_menstrual_length_state.setImageDrawable(drawableUnusual);
            iv_menstrual_length_arrow.setVisibility(View.VISIBLE);
            cycleAnalysisAbnormalNum += 1;
        }
        title += msg;
        tv_menstrual_length_title.setText(title);

        try {
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_menstrual_analysis_flag.setVisibility(View.VISIBLE);
                menstrualAnalysisArticleId = articleListItem.getArticleId();
                String articleTitle = articleListItem.getTitle();
                tv_menstrual_analysis_flag.setText(articleTitle);
                int helpfulNum = articleListItem.getHelpfulNum();
                // The helpful count is shown only when it is positive. Zero or a negative value
                // hides the row.
                if (helpfulNum > 0) {
                    ll_menstrual_analysis_helpful.setVisibility(View.VISIBLE);
                    String helpful_str = getResources().getString(R.string.helpful_str);
                    helpful_str = helpfulNum + " " + helpful_str;
                    tv_menstrual_analysis_helpful_num.setText(helpful_str);

                } else {
                    ll_menstrual_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_menstrual_analysis_flag.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * This works like the period-length method, using isNormalCycle and the cycle article key.
     */
    private void updateCycleAnalysisCycleLength(int cycle_length) throws Throwable {
        // As in the period method, a failure here is not caught inside this method.
        ArticleListItem articleListItem = Pai.getApplication().getAnalysisArticle(Constants.SP_CYCLE_ANALYSIS_ARTICLE);
        String msg = "";
        String title;
        String title03 = getResources().getString(R.string.cycle_length_title_str);//周期长度
        String day_str = getResources().getString(R.string.day_str);//天
        String unusual_str = getResources().getString(R.string.unusual_str);//异常
        String normal_str = getResources().getString(R.string.normal_str);
        Drawable drawableNormal = getResources().getDrawable(R.mipmap.ic_normal);
        Drawable drawableUnusual = getResources().getDrawable(R.mipmap.ic_unusual);
        title = title03 + " " + cycle_length + day_str;
        if (isNormalCycle(cycle_length)) {
            msg = "：" + normal_str;
            iv_cycle_length_state.setImageDrawable(drawableNormal);
            iv_cycle_length_arrow.setVisibility(View.GONE);
        } else {
            msg = "：" + unusual_str;
            iv_cycle_length_state.setImageDrawable(drawableUnusual);
            iv_cycle_length_arrow.setVisibility(View.VISIBLE);
            cycleAnalysisAbnormalNum += 1;
        }
        title += msg;
        tv_cycle_length_title.setText(title);

        try {
            if (ValueUtils.isNotEmpty(articleListItem)) {
                ll_menstrual_cycle_analysis_flag.setVisibility(View.VISIBLE);
                cycleAnalysisArticleId = articleListItem.getArticleId();
                String articleTitle = articleListItem.getTitle();
                tv_menstrual_cycle_analysis_flag.setText(articleTitle);
                int helpfulNum = articleListItem.getHelpfulNum();
                // A count of zero or less hides the helpful row.
                if (helpfulNum > 0) {
                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.VISIBLE);
                    String helpful_str = getResources().getString(R.string.helpful_str);
                    helpful_str = helpfulNum + " " + helpful_str;
                    tv_menstrual_cycle_analysis_helpful_num.setText(helpful_str);

                } else {
                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_menstrual_cycle_analysis_flag.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * This builds one PregnancyOddsDay per day of the cycle containing today, records today's and
     * tomorrow's rates, and in week mode builds the date labels. It then updates the views. An
     * empty list leads to the add-cycle prompt instead of the chart.
     */
    private void initPregnancyOdds() throws Throwable {
        try {
            long todayTime = DateTool.getToDayTime();
            // Serializing and parsing back with fastjson yields a separate PeriodObject. The flag
            // and colour rewrites below act on that instance, not on the one the manager returned.
            PeriodObject periodObject = OfflineBusinessManager.getInstance().getToDayBeforePeriodObjectByCycleCode2(todayTime);
            if (ValueUtils.isNotEmpty(periodObject)) {
                periodObject = JSON.parseObject(JSON.toJSONString(periodObject), PeriodObject.class);
            }

            String[] monthArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String monthDays = getResources().getString(R.string.mont_days);
            //经期影响，怀孕几率
            float periodAffectsPregnancyOdds = Float.valueOf(makeRandom(0.4f, 0.2f, 2).toString());
            Timber.d("经期影响怀玉几率波动基础 " + periodAffectsPregnancyOdds);
            int ovulationDaySerialNum = 0;
            int ovulationEndDaySerialNum = 0;
            int periodEndDaySerialNum = 0;
            int isFirstDayOfOvulationPeriodDaySerialNum = 0;

            //判断规则
            if (ValueUtils.isNotEmpty(periodObject) && ValueUtils.isListNotEmpty(periodObject.getCalendarData())) {

                try {
                    PeriodCalendarData ovulationPeriodCalendarData = null;
                    // The first day already flagged in the stored data is kept as the last
                    // fallback for the ovulation day.
                    for (PeriodCalendarData periodCalendarData : periodObject.getCalendarData()) {
                        if (periodCalendarData.getIsOvulationDay() == 1) {
                            ovulationPeriodCalendarData = periodCalendarData;
                            break;
                        }
                    }

                    // 排卵日优先取排卵试纸，其次白带、体温，最后取预测的排卵日
                    int ovulationCycleSequence;
                    String ovulationDay;
                    // Priority is test strip, then leucorrhea, then body temperature. A recorded
                    // day counts only if it is not a period day and its cycle sequence is at least
                    // 8. Otherwise the next source is tried, ending with the day flagged in the
                    // calendar data.
                    if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() != 1 && ovulationTestStripOvulationData.getCycleSequence() >= 8) {
                        ovulationCycleSequence = ovulationTestStripOvulationData.getCycleSequence();
                        ovulationDay = ovulationTestStripOvulationData.getDay();
                    } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() != 1 && leucorrheaInterpretationOvulationData.getCycleSequence() >= 8) {
                        ovulationCycleSequence = leucorrheaInterpretationOvulationData.getCycleSequence();
                        ovulationDay = leucorrheaInterpretationOvulationData.getDay();
                    } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay) && bodyTemperatureOvulationDay.getIsDayOfPeriod() != 1 && bodyTemperatureOvulationDay.getCycleSequence() >= 8) {
                        ovulationCycleSequence = bodyTemperatureOvulationDay.getCycleSequence();
                        ovulationDay = bodyTemperatureOvulationDay.getDay();
                    } else if (ValueUtils.isNotEmpty(ovulationPeriodCalendarData)) {
                        ovulationCycleSequence = ovulationPeriodCalendarData.getCycleSequence();
                        ovulationDay = ovulationPeriodCalendarData.getDay();
                    } else {
                        // When no ovulation day is known, ovulationDay is empty. The isStrNotEmpty
                        // check below then skips the fertile-window marking.
                        ovulationDay = "";
                        ovulationCycleSequence = 0;
                    }

                    if (ValueUtils.isNotEmpty(periodObject)) {
                        periodObject.setOvulationDay(ovulationDay);
                        periodObject.setOvulationDaySerialNum(ovulationCycleSequence);
                        // Every day's ovulation flags and colour are cleared first, so only the
                        // chosen ovulation day stays flagged. A predicted ovulation day that lost
                        // to a recorded one is no longer marked.
                        for (PeriodCalendarData periodCalendarData : periodObject.getCalendarData()) {
                            periodCalendarData.setIsDayOfOvulationPeriod(0);
                            periodCalendarData.setIsOvulationDay(0);
                            periodCalendarData.setIsEndDayOfOvulationPeriod(0);
                            periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
                            if (periodCalendarData.getCycleSequence() == ovulationCycleSequence) {
                                periodCalendarData.setIsOvulationDay(1);
                                periodCalendarData.setIsDayOfOvulationPeriod(1);
                                periodCalendarData.setColor(Constants.MenstrualParameters.MENSTRUATION_OVULATION_COLOR);
                            }
                        }
                        /**
                         * 具体排卵期；
                         * 按 ovulationDay 与 ovulationDaySerialNum 标记排卵日前后的易孕期
                         */
                        try {
                            String leucorrheaInterpretationOvulationDay = periodObject.getOvulationDay();
                            int leucorrheaInterpretationOvulationDaySerialNum = periodObject.getOvulationDaySerialNum();

                            if (ValueUtils.isListNotEmpty(periodObject.getCalendarData()) && ValueUtils.isStrNotEmpty(leucorrheaInterpretationOvulationDay)) {
                                // This marks DEFAULT_AFTER_OVULATION_DAY list entries, starting at
                                // the index equal to the ovulation sequence. Period days are
                                // skipped. The last entry gets the end flag when (serial +
                                // DEFAULT_AFTER_OVULATION_DAY) - i == 1. An index outside the list
                                // throws into the catch below, and then the before-window is not
                                // marked.
                                for (int i = leucorrheaInterpretationOvulationDaySerialNum; i < leucorrheaInterpretationOvulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY; i++) {
                                    PeriodCalendarData ovulationCalendarDate = periodObject.getCalendarData().get(i);
                                    if (ValueUtils.isNotEmpty(ovulationCalendarDate) && ovulationCalendarDate.getIsDayOfPeriod() != 1) {
                                        ovulationCalendarDate.setIsDayOfOvulationPeriod(1);
                                        ovulationCalendarDate.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                        if ((leucorrheaInterpretationOvulationDaySerialNum + Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY) - i == 1) {
                                            periodObject.getCalendarData().get(i).setIsEndDayOfOvulationPeriod(1);
                                        }
                                    }
                                }
                                // This runs from index serial - 1 - DEFAULT_BEFORE_OVULATION_DAY
                                // up to serial - 2. With serial 14 and a constant of 5, j runs
                                // from 8 to 12, and j = 8 gets the first-day flag.
                                for (int j = leucorrheaInterpretationOvulationDaySerialNum - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY; j < leucorrheaInterpretationOvulationDaySerialNum - 1; j++) {
                                    PeriodCalendarData ovulationCalendarDate = periodObject.getCalendarData().get(j);
                                    if (ValueUtils.isNotEmpty(ovulationCalendarDate) && ovulationCalendarDate.getIsDayOfPeriod() != 1) {
                                        ovulationCalendarDate.setIsDayOfOvulationPeriod(1);
                                        ovulationCalendarDate.setColor(Constants.MenstrualParameters.MENSTRUATION_FERTILE_COLOR);
                                        if ((leucorrheaInterpretationOvulationDaySerialNum - 1 - Constants.MenstrualParameters.DEFAULT_BEFORE_OVULATION_DAY) == j) {
                                            ovulationCalendarDate.setIsFirstDayOfOvulationPeriod(1);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                } catch (Throwable e) {

                }

                // The list is non-empty here because of the isListNotEmpty check that guards this
                // block, so get(0) and the last index exist.
                List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();
                PeriodCalendarData periodCalendarDataStartDate = periodCalendarDataList.get(0);
                PeriodCalendarData periodCalendarDataEndDate = periodCalendarDataList.get(periodCalendarDataList.size() - 1);
                if (ValueUtils.isNotEmpty(periodCalendarDataStartDate)) {
                    // In the mont_days template, "|" is replaced by the month name and "@" by the
                    // day number. getMyMonth is 1-based, hence the - 1 when indexing monthArray.
                    pregnancyOddsCycleDate = (monthDays).replace("|", "" + (monthArray[periodCalendarDataStartDate.getMyMonth() - 1])).replace("@", "" + (periodCalendarDataStartDate.getMyDay()));
                }
                if (ValueUtils.isNotEmpty(periodCalendarDataEndDate)) {
                    String pregnancyOddsCycleEndDate = (monthDays).replace("|", "" + (monthArray[periodCalendarDataEndDate.getMyMonth() - 1])).replace("@", "" + (periodCalendarDataEndDate.getMyDay()));
                }

                // The else-if chain means a day carrying several flags sets only the first
                // matching serial number. Any number whose flag appears on no day stays 0.
                // cycleSequenceToDay changes only when a day's code equals todayTime.
                for (PeriodCalendarData periodCalendarData : periodCalendarDataList) {
                    if (periodCalendarData.getCode() == todayTime) {
                        cycleSequenceToDay = periodCalendarData.getCycleSequence();
                        Timber.d("cycleSequenceToDay " + cycleSequenceToDay);
                    }

//                  isFirstDayOfOvulationPeriodDaySerialNum 排卵期第一天
//                  ovulationDaySerialNum 排卵日
//                  ovulationEndDaySerialNum 排卵期最后一天
//                  periodEndDaySerialNum 经期最后一天

                    if (periodCalendarData.getIsFirstDayOfOvulationPeriod() == 1) {
                        isFirstDayOfOvulationPeriodDaySerialNum = periodCalendarData.getCycleSequence();
                    } else if (periodCalendarData.getIsOvulationDay() == 1) {
                        ovulationDaySerialNum = periodCalendarData.getCycleSequence();
                    } else if (periodCalendarData.getIsEndDayOfOvulationPeriod() == 1) {
                        ovulationEndDaySerialNum = periodCalendarData.getCycleSequence();
                    } else if (periodCalendarData.getIsEndDayOfPeriod() == 1) {
                        periodEndDaySerialNum = periodCalendarData.getCycleSequence();
                    }
                }

                /**
                 * 吧实体类添加到List
                 */
                pregnancyOddsDayList.clear();

                //从经期后第五天到排卵期中间间隔
                int periodEndPlus5IntervalDays = (isFirstDayOfOvulationPeriodDaySerialNum - periodEndDaySerialNum - 6);
                Timber.d("pregnancyOddsDay 经期结束第6天到排卵期的第一天间隔天数%s", periodEndPlus5IntervalDays);
                float periodEndPlus5IntervalGoodForPregnancyRate = 13.4f;
                Timber.d("pregnancyOddsDay 经期结束第6天到排卵期的第一天间隔好怀孕几率%s", periodEndPlus5IntervalGoodForPregnancyRate);
                float periodEndPlus5IntervalEveryDayPregnancyRate = periodEndPlus5IntervalGoodForPregnancyRate / (periodEndPlus5IntervalDays <= 0 ? 1 : periodEndPlus5IntervalDays);
                Timber.d("pregnancyOddsDay 间隔每天的怀孕几率%s", periodEndPlus5IntervalEveryDayPregnancyRate);

                //从排卵到经前5天中间间隔
                int nextCyclePlus5IntervalDays = periodCalendarDataList.size() - 4 - ovulationEndDaySerialNum;
                Timber.d("pregnancyOddsDay 间隔周期结束还有5天的间隔天数%s", nextCyclePlus5IntervalDays);
                float nextCyclePlus5IntervalGoodForPregnancyRate = 23.1f;
                Timber.d("pregnancyOddsDay 间隔周期结束还有5天的怀孕几率%s", nextCyclePlus5IntervalGoodForPregnancyRate);
                float nextCyclePlus5IntervalEveryDayPregnancyRate = nextCyclePlus5IntervalGoodForPregnancyRate / (nextCyclePlus5IntervalDays <= 0 ? 1 : nextCyclePlus5IntervalDays);
                Timber.d("pregnancyOddsDay 间隔每天的怀孕几率%s", nextCyclePlus5IntervalEveryDayPregnancyRate);

                float pregnancyRate = 0f;

                // pregnancyRate is declared outside this loop, so a day that matches none of the
                // branches below keeps the value of the day before it. The ovulation pass further
                // down overwrites the days around the ovulation day afterwards.
                for (int i = 0; i < periodCalendarDataList.size(); i++) {
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(i);
                    PregnancyOddsDay pregnancyOddsDay = new PregnancyOddsDay();
                    pregnancyOddsDay.setPeriodCalendarData(periodCalendarData);

                    // Branch order matters. The five days after the period are tested before the
                    // last five days of the cycle, so in a short cycle where they overlap, the
                    // post-period rate wins.
                    if (periodCalendarData.getIsDayOfPeriod() == 1) {
                        pregnancyRate = 3.2f;
                    } else {
                        /**
                         * 经期结束第一天
                         */
                        if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 1) {
                            pregnancyRate = 5.1f;
                            /**
                             * 经期结束第二天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 2) {
                            pregnancyRate = 5.4f;
                            /**
                             * 经期结束第三天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 3) {
                            pregnancyRate = 5.9f;
                            /**
                             * 经期结束第四天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 4) {
                            pregnancyRate = 6.5f;
                            /**
                             * 经期结束第五天
                             */
                        } else if (periodCalendarData.getCycleSequence() - periodEndDaySerialNum == 5) {
                            pregnancyRate = 15.6f;
                            /**
                             * 周期结束前5天
                             */
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 5) {
                            pregnancyRate = 6.5f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 4) {
                            pregnancyRate = 5.7f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 3) {
                            pregnancyRate = 5.4f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 2) {
                            pregnancyRate = 5.3f;
                        } else if (periodCalendarDataList.size() - periodCalendarData.getCycleSequence() == 1) {
                            pregnancyRate = 5.1f;
                            /**
                             * 经期结束第五天到排卵期
                             */
                        } else if (periodCalendarData.getCycleSequence() < isFirstDayOfOvulationPeriodDaySerialNum && periodCalendarData.getCycleSequence() > (periodEndDaySerialNum + 5)) {
                            // The rate rises with distance past periodEnd + 5. For day 13 with the
                            // period ending on day 5, intervalDays is 3 and 3 × 4.47 rounds to
                            // 13.4 at one decimal, before makeRandom's value is added.
                            int intervalDays = periodCalendarData.getCycleSequence() - (periodEndDaySerialNum + 5);
                            if (intervalDays > 0) {
                                Timber.d("pregnancyOddsDay 距离排卵期海运%s天", intervalDays);
                                float intervalRisePregnancyRate = (float) new BigDecimal(intervalDays * periodEndPlus5IntervalEveryDayPregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                pregnancyRate = intervalRisePregnancyRate + Float.valueOf(makeRandom(15.6f, 13.1f, 1).toString());
                                Timber.d("pregnancyOddsDay pregnancyRate %s", pregnancyRate);
                            }

                        } else if (periodCalendarData.getCycleSequence() > ovulationEndDaySerialNum && periodCalendarData.getCycleSequence() < (periodCalendarDataList.size() - 5)) {
                            // The rate falls toward the end of the cycle. With 28 days, day 20
                            // gives 28 - 5 - 20 = 3, and 3 × 4.62 = 13.86 rounds to 13.9. Day 22
                            // gives 1.
                            int intervalDays = periodCalendarDataList.size() - 5 - periodCalendarData.getCycleSequence();
                            if (intervalDays > 0) {
                                Timber.d("pregnancyOddsDay 距离周期结束还有%s天", intervalDays);
                                float intervalRisePregnancyRate = (float) new BigDecimal(intervalDays * nextCyclePlus5IntervalEveryDayPregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                pregnancyRate = intervalRisePregnancyRate + Float.valueOf(makeRandom(6.5f, 5.7f, 1).toString());
                                Timber.d("pregnancyOddsDay pregnancyRate %s", pregnancyRate);
                            }
                        }
                    }
                    Timber.d("pregnancyRate " + pregnancyRate);
                    pregnancyOddsDay.setPregnancyRate(pregnancyRate);
                    pregnancyOddsDayList.add(pregnancyOddsDay);
                }

                /**
                 * 排卵日及其前后几天的怀孕几率
                 */
                if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                    for (PregnancyOddsDay pregnancyOddsDay : pregnancyOddsDayList) {
                        PeriodCalendarData periodCalendarData = pregnancyOddsDay.getPeriodCalendarData();
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {
                            // This pass replaces the base rates by distance from the ovulation
                            // day: five days before it and four after. Period days are set back to
                            // 3.2 afterwards, so a period day never shows these rates.
                            if (periodCalendarData.getIsOvulationDay() == 1) {
                                pregnancyOddsDay.setPregnancyRate(68.2f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 1) {
                                pregnancyOddsDay.setPregnancyRate(64.6f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 2) {
                                pregnancyOddsDay.setPregnancyRate(60.3f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 3) {
                                pregnancyOddsDay.setPregnancyRate(56.0f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 4) {
                                pregnancyOddsDay.setPregnancyRate(40.9f);
                            } else if (ovulationDaySerialNum - periodCalendarData.getCycleSequence() == 5) {
                                pregnancyOddsDay.setPregnancyRate(36.0f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 1) {
                                pregnancyOddsDay.setPregnancyRate(63.3f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 2) {
                                pregnancyOddsDay.setPregnancyRate(58.0f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 3) {
                                pregnancyOddsDay.setPregnancyRate(44.9f);
                            } else if (periodCalendarData.getCycleSequence() - ovulationDaySerialNum == 4) {
                                pregnancyOddsDay.setPregnancyRate(32.6f);
                            }
                            if (periodCalendarData.getIsDayOfPeriod() == 1) {
                                pregnancyOddsDay.setPregnancyRate(3.2f);
                            }
                        }
                    }
                }
            }

            /**
             * 本周内怀孕几率
             */

            if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                String[] weekDatArray = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);
                String chanceOfPregnancyThisWeekTodayString = getResources().getString(R.string.today_str);
                pregnancyOddsStartDateList = new ArrayList<>();
                int index = 0;
                int size = pregnancyOddsDayList.size();
                // Week mode starts at today's index (sequence - 1). If more than 7 days remain, it
                // stops at sequence + 6, giving 7 entries. With today on day 10 of 28, that is
                // indices 9 to 15. Otherwise it runs to the end of the cycle. If today was not
                // found, the whole list is scanned and no labels are built.
                if (isPregnancyOddsWeek) {
                    if (cycleSequenceToDay > 0) {
                        index = cycleSequenceToDay - 1;
                        if (pregnancyOddsDayList.size() - cycleSequenceToDay > 7) {
                            size = cycleSequenceToDay + 6;
                        }
                        Timber.d("未来7天 index  " + index);
                        Timber.d("未来7天 size  " + size);
                    }
                }
                for (int i = index; i < size; i++) {
                    try {
                        PeriodCalendarData periodCalendarData = null;
                        boolean isToDay = false;
                        // Today sits at index cycleSequenceToDay - 1, and tomorrow at
                        // cycleSequenceToDay. On the last day of the cycle, no tomorrow index is
                        // reached and pregnancyOddsTomorrow keeps its earlier value.
                        if (i == (cycleSequenceToDay - 1)) {
                            pregnancyOddsToday = pregnancyOddsDayList.get(i).getPregnancyRate();
                            isToDay = true;
                            try {
                                pregnancyOddsToday = (float) new BigDecimal(pregnancyOddsToday).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } catch (Throwable e) {
                            }
                        }
                        if (i == (cycleSequenceToDay)) {
                            PregnancyOddsDay nextPregnancyOddsDay = pregnancyOddsDayList.get(i);
                            pregnancyOddsTomorrow = nextPregnancyOddsDay.getPregnancyRate();
                        }

                        if (isPregnancyOddsWeek) {
                            if (cycleSequenceToDay > 0) {
                                periodCalendarData = pregnancyOddsDayList.get(i).getPeriodCalendarData();
                                if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                    int weekInt = getWeekFormCalendar(periodCalendarData.getMyYear(), periodCalendarData.getMyMonth(), periodCalendarData.getMyDay());
                                    String theDate = (monthDays).replace("|", "" + (monthArray[periodCalendarData.getMyMonth() - 1])).replace("@", "" + (periodCalendarData.getMyDay()));
                                    if (isToDay) {
                                        // The entry for today is labelled with today_str instead
                                        // of its date. Every label adds the weekday name on a
                                        // second line.
                                        pregnancyOddsStartDateList.add(chanceOfPregnancyThisWeekTodayString + "\n" + weekDatArray[weekInt]);
                                    } else {
                                        pregnancyOddsStartDateList.add(theDate + "\n" + weekDatArray[weekInt]);
                                    }
                                }
                            }

                        }
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }
            }

            /**
             * 误差判断
             */
            int periodLength = Constants.MenstrualParameters.DEFAULT_PERIOD_LENGTH_MAX - periodEndDaySerialNum;
            Timber.d("pregnancyOddsDay 相比经期最长小 " + periodLength);
            for (PregnancyOddsDay pregnancyOddsDay : pregnancyOddsDayList) {
                float poddsDay = pregnancyOddsDay.getPregnancyRate();
                float pregnancyOdds = periodLength * periodAffectsPregnancyOdds;
                if (periodLength > 10) {
                    Timber.d(" pregnancyOddsDay 怀孕几率增大 %s", pregnancyOdds);
                    float rOdds = poddsDay;
                    if (rOdds > 10) {
                        rOdds = poddsDay + pregnancyOdds;
                        pregnancyOddsDay.setPregnancyRate(rOdds);
                    }
                } else if (periodLength < 10) {
                    Timber.d(" pregnancyOddsDay 怀孕几率减小 %s", pregnancyOdds);
                    float rOdds = poddsDay;
                    if (rOdds > 15) {
                        rOdds = poddsDay - pregnancyOdds;
                        pregnancyOddsDay.setPregnancyRate(rOdds);
                    }
                }
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // The ad or VIP icon is chosen whether or not any cycle data exists.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("pregnancy_odds")) {
            iv_pregnancy_odds_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_pregnancy_odds_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }
        // Each view step has its own try, so a failure in one does not stop the chart, the labels
        // or the description from updating.
        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            try {
                iv_default_pregnancy_odds.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_current_cycle.setVisibility(View.VISIBLE);
                ll_pregnancy_odds_add_cycle.setVisibility(View.GONE);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                updatePregnancyOddsLineChart();
                /**
                 * 更新start date
                 */
                if (isPregnancyOddsWeek) {
                    if (cycleSequenceToDay > 0) {
                        updatePregnancyOddsWeekStartDate();
                    }
                }
                updatePregnancyOddsDescriptions(pregnancyOddsToday);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            try {
                iv_default_pregnancy_odds.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_current_cycle.setVisibility(View.GONE);
                ll_pregnancy_odds_add_cycle.setVisibility(View.VISIBLE);
                tv_pregnancy_odds_description.setText(R.string.pregnancy_odds_not_data_str);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
            try {
                // The unlock row is shown only when there is no data and pregnancy odds are not
                // unlocked.
                if (Pai.getApplication().getUnlockPregnancyOdds()) {
                    ll_pregnancy_odds_unlock.setVisibility(View.GONE);
                } else {
                    ll_pregnancy_odds_unlock.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
            }
        }
        try {
            updateLOOKAnalysisArticle(iv_pregnancy_odds_read_article, "iv_pregnancy_odds_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    /*
     * Activity with one card per analysis. Each card pairs a premium overlay (fl_*_unlock_premium)
     * with an unlock prompt (ll_*_unlock), and the pair is always shown or hidden together based on
     * that card's unlock flag from the application.
     */

    /**
     * Picks the help icon for an article tag from the flag stored per tag in the application.
     */
    public void updateLOOKAnalysisArticle(ImageView iv, String tag) throws Throwable {
        boolean labelTag = Pai.getApplication().getLOOKAnalysisArticle(tag);
        if (labelTag) {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_3));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_help_2));
        }
    }

    public void setLOOKAnalysisArticle(String tag, boolean labelTag) throws Throwable {
        Pai.getApplication().setLOOKAnalysisArticle(tag, labelTag);
    }

    /**
     * In week mode, with a known cycle day, the card shows today's and tomorrow's odds. Otherwise
     * it shows the chart markers and the cycle start date. The article lookup and the unlock
     * update sit in separate try blocks, so a failed lookup is only logged and the unlock state is
     * still applied.
     */
    private void updatePregnancyOddsDescriptions(float pregnancyOddsValue) {
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
            rl_pregnancy_odds_today.setVisibility(View.VISIBLE);
            tv_chart_markers.setVisibility(View.GONE);
            // Float concatenation keeps the decimal part, so 30f is shown as "30.0%".
            tv_pregnancy_odds_today.setText(pregnancyOddsToday + "%");
            tv_pregnancy_odds_tomorrow.setText(pregnancyOddsTomorrow + "%");
        } else {
            tv_pregnancy_odds_flag.setVisibility(View.VISIBLE);
            rl_pregnancy_odds_today.setVisibility(View.GONE);
            tv_chart_markers.setVisibility(View.VISIBLE);
            // The resource string uses "=" as the placeholder for the start date.
            String pregnancy_odds_cycle = getResources().getString(R.string.current_cycle_started_at_str).replace("=", pregnancyOddsCycleDate);
            tv_pregnancy_odds_current_cycle.setText(pregnancy_odds_cycle);
        }
        try {
            ArticleListItem articleItem = Pai.getApplication().getAnalysisArticle(Constants.SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(articleItem)) {
                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.VISIBLE);
                pregnancyOddsAnalysisArticleId = articleItem.getArticleId();
                // This local hides the field of the same name; the field is not changed here.
                String title = articleItem.getTitle();
                tv_gv_pregnancy_odds_analysis_article.setText(title);
                int helpfulNum = articleItem.getHelpfulNum();
                // A count of zero hides the "helpful" row rather than showing "0".
                if (helpfulNum > 0) {
                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_gv_pregnancy_odds_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            updateUnlockPregnancyOdds(pregnancyOddsValue);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * When the flag is true, the overlays are hidden and the description carries the value in its
     * "=" placeholder (12.5f becomes "12.5"). Otherwise a fixed text is shown with the overlays.
     */
    private void updateUnlockPregnancyOdds(float pregnancy_odds) throws Throwable {
        boolean lable = Pai.getApplication().getUnlockPregnancyOdds();
        String pregnancy_odds_description_locked_str = getResources().getString(R.string.pregnancy_odds_description_locked_str).replace("=", pregnancy_odds + "");
        if (lable) {
            fl_pregnancy_odds_unlock_premium.setVisibility(View.GONE);
            ll_pregnancy_odds_unlock.setVisibility(View.GONE);
            tv_pregnancy_odds_description.setText(pregnancy_odds_description_locked_str);
        } else {
            tv_pregnancy_odds_description.setText(getResources().getString(R.string.pregnancy_odds_description_unlocked_str));
            fl_pregnancy_odds_unlock_premium.setVisibility(View.VISIBLE);
            ll_pregnancy_odds_unlock.setVisibility(View.VISIBLE);
        }
        // Runs whatever the lock state is; a failure here is logged and leaves the description
        // already set.
        try {
            getPregnancyOddsAnalysisArticleByTag("want_to_get_pregnant,pregnancy,after_pregnancy");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Calendar months are 0-based, hence m-1. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
     * the result is 0 for Sunday through 6 for Saturday. The calendar is lenient, so an
     * out-of-range day rolls into the next month instead of throwing.
     */
    public static int getWeekFormCalendar(int y, int m, int d) {
        Calendar cal = Calendar.getInstance();
        cal.set(y, m-1, d);
        return cal.get(Calendar.DAY_OF_WEEK)-1;
    }

    private void updatePregnancyOddsWeekStartDate() {
        // A new adapter is built on every call over the current start-date list.
        pregnancyOddsListAdapter = new MenstrualCycleStartDateListAdapter(this, pregnancyOddsStartDateList, R.layout.menstrual_cycle_start_date_layout);
        gv_pregnancy_odds.setAdapter(pregnancyOddsListAdapter);
        pregnancyOddsListAdapter.notifyDataSetChanged();
    }

    /**
     * The simple unlock updaters below all follow one rule: a true flag hides both the overlay and
     * the prompt, and false shows both.
     */
    private void updateUnlockCycleAnalysis() throws Throwable {
        boolean lable = Pai.getApplication().getUnlockCycleAnalysis();
        if (lable) {
            fl_cycle_analysis_unlock_premium.setVisibility(View.GONE);
            ll_cycle_analysis_unlock.setVisibility(View.GONE);
        } else {
            fl_cycle_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_cycle_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockMenstrualAnalysis() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockMenstrualAnalysis();
        if (labelTag) {
            fl_menstrual_analysis_unlock_premium.setVisibility(View.GONE);
            ll_menstrual_analysis_unlock.setVisibility(View.GONE);
        } else {
            fl_menstrual_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_menstrual_analysis_unlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Degree codes are 2 (light), 4 (medium) and 6 (heavy). Heavy is always flagged abnormal. Any
     * other positive code leaves the title empty, so the shown description is not rewritten.
     */
    private void updateUnlockFlowAnalysis() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockFlowAnalysis();
        if (labelTag) {
            fl_flow_analysis_unlock_premium.setVisibility(View.GONE);
            ll_flow_analysis_unlock.setVisibility(View.GONE);
            String labelTitle = "";
            String labelDescription = "";
            String articleDescription = "";
            boolean isAbnormal = false;
            if (toDayFlowDegree > 0) {
                if (toDayFlowDegree == 2) {
                    labelTitle = getResources().getString(R.string.flow_light_str);
                    isAbnormal = false;
                    articleDescription = "low_menstrual_flow";
                } else if (toDayFlowDegree == 4) {
                    labelTitle = getResources().getString(R.string.flow_medium_str);
                    isAbnormal = false;
                    articleDescription = "medium_menstrual_flow";
                } else if (toDayFlowDegree == 6) {
                    labelTitle = getResources().getString(R.string.flow_heavy_str);
                    isAbnormal = true;
                    articleDescription = "heavy_menstrual_flow";
                } else {
                    labelTitle = "";
                    isAbnormal = false;
                    articleDescription = "low_menstrual_flow";
                }
                // The int degree is compared as a float against the average. With degree 4 and
                // average 3.5, medium flow still counts as above average and sets the abnormal
                // flag. A NaN average matches none of the three branches, which leaves the
                // description empty.
                if (toDayFlowDegree == historicalFlowAverageDegree) {
                    labelDescription = getResources().getString(R.string.flow_analysis_description_str_1);
                } else if (toDayFlowDegree > historicalFlowAverageDegree) {
                    labelDescription = getString(R.string.flow_analysis_description_str_2);
                    isAbnormal = true;
                } else if (toDayFlowDegree < historicalFlowAverageDegree) {
                    labelDescription = getString(R.string.flow_analysis_description_str_3);
                }
            } else {
                labelTitle = "";
                labelDescription = "";
                isAbnormal = false;
                articleDescription = "low_menstrual_flow";
            }
            // The text and the state icon change only when both parts exist; otherwise the earlier
            // text and icon stay as they were.
            if (ValueUtils.isStrNotEmpty(labelTitle) && ValueUtils.isStrNotEmpty(labelDescription)) {
                if (isAbnormal) {
                    iv_flow_analysis_change_state.setVisibility(View.VISIBLE);
                } else {
                    iv_flow_analysis_change_state.setVisibility(View.GONE);
                }
                tv_flow_analysis_description.setText(labelTitle + "\n" + labelDescription);
            }
            // Fetched even with no flow recorded, using the light-flow tag as the default.
            getFlowAnalysisArticleByTag(articleDescription);
            // This runs after the description was set. With no cycle sequence it overwrites both
            // the title and the description with the generic texts.
            if (toDayFlowCycleSequence > 0) {
                // "=" in the resource string is replaced by the day number.
                String flow_analysis_str = getResources().getString(R.string.menstrual_flow_analysis_str).replace("=", toDayFlowCycleSequence + "");
                tv_flow_analysis_title.setText(flow_analysis_str);
            } else {
                tv_flow_analysis_title.setText(getResources().getString(R.string.flow_str));
                tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_4));
            }
        } else {
            fl_flow_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_flow_analysis_unlock.setVisibility(View.VISIBLE);
            tv_flow_analysis_description.setText(getResources().getString(R.string.flow_analysis_description_str));
        }
    }

    private void updateUnlockCycleCalendar() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockCycleCalendar();
        if (labelTag) {
            fl_cycle_calendar_unlock_premium.setVisibility(View.GONE);
            ll_cycle_calendar_unlock.setVisibility(View.GONE);
        } else {
            fl_cycle_calendar_unlock_premium.setVisibility(View.VISIBLE);
            ll_cycle_calendar_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockBodyTemperature() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockBodyTemperature();
        if (labelTag) {
            fl_body_temperature_unlock_premium.setVisibility(View.GONE);
            ll_body_temperature_unlock.setVisibility(View.GONE);
        } else {
            fl_body_temperature_unlock_premium.setVisibility(View.VISIBLE);
            ll_body_temperature_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockOvulationTestStrip() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockOvulationTestStrip();
        if (labelTag) {
            fl_ovulation_test_strip_unlock_premium.setVisibility(View.GONE);
            ll_ovulation_test_strip_unlock.setVisibility(View.GONE);
        } else {
            fl_ovulation_test_strip_unlock_premium.setVisibility(View.VISIBLE);
            ll_ovulation_test_strip_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockLeucorrheaInterpretation() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockLeucorrheaInterpretation();
        if (labelTag) {
            fl_leucorrhea_interpretation_unlock_premium.setVisibility(View.GONE);
            ll_leucorrhea_interpretation_unlock.setVisibility(View.GONE);
        } else {
            fl_leucorrhea_interpretation_unlock_premium.setVisibility(View.VISIBLE);
            ll_leucorrhea_interpretation_unlock.setVisibility(View.VISIBLE);
        }
    }

    private void updateUnlockOvulationSymptoms() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockOvulationSymptoms();
        if (labelTag) {
            fl_ovulation_symptoms_unlock_premium.setVisibility(View.GONE);
            ll_ovulation_symptoms_unlock.setVisibility(View.GONE);
        } else {
            fl_ovulation_symptoms_unlock_premium.setVisibility(View.VISIBLE);
            ll_ovulation_symptoms_unlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same structure as the flow card. Codes 2, 4 and 6 map to slightly, very and unbearably
     * painful, and only 6 is abnormal by itself. Article tags are a comma-separated list that
     * always includes "unbearable_dysmenorrhea".
     */
    private void updateUnlockDysmenorrheaAnalysis() throws Throwable {
        boolean labelTag = Pai.getApplication().getUnlockDysmenorrheaAnalysis();
        if (labelTag) {
            fl_dysmenorrhea_analysis_unlock_premium.setVisibility(View.GONE);
            ll_dysmenorrhea_analysis_unlock.setVisibility(View.GONE);
            String labelTitle = "";
            String labelDescription = "";
            String articleDescription = "";
            boolean isAbnormal = false;
            if (toDaydDsmenorrheaDegree > 0) {
                if (toDaydDsmenorrheaDegree == 2) {
                    labelTitle = getResources().getString(R.string.slightly_painful_str);
                    isAbnormal = false;
                    articleDescription = "unbearable_dysmenorrhea" + "," + "dysmenorrhea_mild_pain";
                } else if (toDaydDsmenorrheaDegree == 4) {
                    labelTitle = getResources().getString(R.string.very_painful_str);
                    isAbnormal = false;
                    articleDescription = "unbearable_dysmenorrhea" + "," + "very_painful_menstrual_cramps";
                } else if (toDaydDsmenorrheaDegree == 6) {
                    labelTitle = getResources().getString(R.string.unbearably_painful_str);
                    isAbnormal = true;
                    articleDescription = "unbearable_dysmenorrhea" + "," + "unbearable_dysmenorrhea";
                } else {
                    labelTitle = "";
                    isAbnormal = false;
                    articleDescription = "unbearable_dysmenorrhea";
                }
                // Compared as a float against the historical average; a higher degree than the
                // average marks the card abnormal.
                if (toDaydDsmenorrheaDegree == historicalDysmenorrheaAverageDegree) {
                    labelDescription = getResources().getString(R.string.dsmenorrhea_description_1);
                } else if (toDaydDsmenorrheaDegree > historicalDysmenorrheaAverageDegree) {
                    labelDescription = getResources().getString(R.string.dsmenorrhea_description_2);
                    isAbnormal = true;
                } else if (toDaydDsmenorrheaDegree < historicalDysmenorrheaAverageDegree) {
                    labelDescription = getResources().getString(R.string.dsmenorrhea_description_3);
                }
            } else {
                labelTitle = "";
                labelDescription = "";
                isAbnormal = false;
                articleDescription = "unbearable_dysmenorrhea";
            }
            // The description and icon are left unchanged unless both the title and the
            // description were resolved.
            if (ValueUtils.isStrNotEmpty(labelTitle) && ValueUtils.isStrNotEmpty(labelDescription)) {
                if (isAbnormal) {
                    iv_dysmenorrhea_analysis_change_state.setVisibility(View.VISIBLE);
                } else {
                    iv_dysmenorrhea_analysis_change_state.setVisibility(View.GONE);
                }
                tv_dysmenorrhea_analysis_description.setText(labelTitle + "\n" + labelDescription);
            }
            getDysmenorrheaAnalysisArticleByTag(articleDescription);
            // Checked after the description was written, so a non-positive sequence replaces it
            // with the generic text.
            if (toDayDysmenorrheaCycleSequence > 0) {
                String dsmenorrhea_analysis_str = getResources().getString(R.string.cramps_n_days_str).replace("=", toDayDysmenorrheaCycleSequence + "");
                tv_dysmenorrhea_analysis_title.setText(dsmenorrhea_analysis_str);
            } else {
                tv_dysmenorrhea_analysis_title.setText(getResources().getString(R.string.degree_of_dysmenorrhea_str));
                tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.dysmenorrhea_analysis_description_4));
            }
        } else {
            fl_dysmenorrhea_analysis_unlock_premium.setVisibility(View.VISIBLE);
            ll_dysmenorrhea_analysis_unlock.setVisibility(View.VISIBLE);
            tv_dysmenorrhea_analysis_description.setText(getResources().getString(R.string.tv_dysmenorrhea_analysis_description_1));
        }
    }

    /**
     * Collects the positive daily rates for the chart. Zero and negative rates are dropped, so the
     * maximum is taken over non-zero days only.
     */
    private void updatePregnancyOddsLineChart() {
        List<Float> showPregnancyOddsValue = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            int maxIndex = pregnancyOddsDayList.size();
            int startIndex = 0;
            // Week mode starts at today's index. With cycle day 10 and 28 days, 18 > 7 gives end
            // 16, so indices 9 to 15 are read: days 10 to 16. With 15 days, 5 remaining gives end
            // 15, so only indices 9 to 14 are read.
            if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
                startIndex = cycleSequenceToDay - 1;
                if (pregnancyOddsDayList.size() - cycleSequenceToDay > 7) {
                    maxIndex = cycleSequenceToDay + 7 - 1;
                } else {
                    maxIndex = pregnancyOddsDayList.size();
                }
                Timber.d("未来7天 index " + " " + startIndex);
                Timber.d("未来7天 size " + " " + maxIndex);
            }
            // If cycleSequenceToDay is past the list size, startIndex is not below maxIndex and
            // nothing is added.
            for (int i = startIndex; i < maxIndex; i++) {
                float value = pregnancyOddsDayList.get(i).getPregnancyRate();
                if (value > 0) {
                    showPregnancyOddsValue.add(value);
                }
            }
        }
        maxPregnancyOddsFillContent = Collections.max(showPregnancyOddsValue);
        if (ValueUtils.isNotEmpty(maxPregnancyOddsFillContent)) {
            Timber.d("updateLineChart comparable " + maxPregnancyOddsFillContent.toString());
            Float.valueOf(maxPregnancyOddsFillContent.toString());
            maxYNumPregnancyOdds = 60f;
        } else {
            maxYNumPregnancyOdds = 75f;
        }
        // The full list and its size are passed, not just the window used for the maximum.
        updatePregnancyOddsChartData(pregnancyOddsDayList.size(), pregnancyOddsDayList);
    }

    /**
     * Order matters: styling and the today highlight come first, then the data set is built. The
     * draw-value and bezier loops need that data, and invalidate() redraws last.
     */
    private void updatePregnancyOddsChartData(float maxXNum, List<PregnancyOddsDay> _pregnancyOddsDayList) {

        initPregnancyOddsChartStyle(maxXNum, maxYNumPregnancyOdds);

        initPregnancyOddsChartLabel();

        setPregnancyOddsChartData(_pregnancyOddsDayList);

        pregnancyOddsLineChart.animateX(500);


        //选中监听
        pregnancyOddsLineChart.setOnChartValueSelectedListener(this);


        // This has to run after setPregnancyOddsChartData: it iterates the data sets of the
        // LineData that call installs, and the bezier loop below does the same. In week mode each
        // point shows its value to one decimal with a "%" suffix; in the full-cycle view values
        // are hidden.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0) {
            for (IDataSet set : pregnancyOddsLineChart.getData().getDataSets()) {
                Timber.d("setDrawValues");
                set.setDrawValues(true);
            }
            for (IDataSet set : pregnancyOddsLineChart.getData().getDataSets()) {
                Timber.d("setDrawValues");
                set.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        Timber.d("setDrawValues value" + value);
                        return (float) new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()+"%";
                    }
                });
            }
        }else{
            for (IDataSet set : pregnancyOddsLineChart.getData().getDataSets()) {
                Timber.d("setDrawValues");
                set.setDrawValues(false);
            }
        }


        //圆滑曲线
        for (ILineDataSet iSet :  pregnancyOddsLineChart.getLineData().getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        }

        // The heart-line setting applies only when the chart uses MyLineChartRenderer; any other
        // renderer is left as is.
        if (pregnancyOddsLineChart.getRenderer() instanceof MyLineChartRenderer) {
            ((MyLineChartRenderer) pregnancyOddsLineChart.getRenderer()).setHeartLine(true, 4, 20, 15, new int[]{Color.parseColor("#AF8CFF"), Color.parseColor("#d3d8dc"), Color.parseColor("#42e695"), Color.parseColor("#EF5464")});
        }

        pregnancyOddsLineChart.setScaleEnabled(false);
        //可否缩放图
        pregnancyOddsLineChart.setPinchZoom(false);


        pregnancyOddsLineChart.invalidate();

    }



    //标签
    protected void initPregnancyOddsChartLabel() {
        Legend l = pregnancyOddsLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }



    /**
     * Axis limits depend on isPregnancyOddsWeek and cycleSequenceToDay, so both must be set before
     * this runs.
     */
    protected void initPregnancyOddsChartStyle(float maxX, float maxY) {


        pregnancyOddsLineChart.getDescription().setEnabled(false);

        //网格背景
        pregnancyOddsLineChart.setDrawGridBackground(false);


        String mont_days = getString(R.string.year_mont_day_str);
        String[] monthDate = Pai.getApplication().getResources()
                .getStringArray(R.array.home_english_monht_string_array);
        long dateLong = DateTool.getToDayTime();

        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.marker_view_xy, 8, new CustomMarkerView.CustomMarkerViewListener() {
            @Override
            public String setOnClickListener(int position) {
                String monthLabel = "";

                Timber.d(" position " + position);

                try {
                    // position indexes the field list, not the list passed to the chart update.
                    // Out-of-range positions and any exception leave the label empty.
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)&&position>=0&&position<pregnancyOddsDayList.size()) {

                        PeriodCalendarData periodCalendarData = pregnancyOddsDayList.get(position).getPeriodCalendarData();
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {

                            // getMyMonth() must be 1..12 to index monthDate. In the template, "|"
                            // becomes the month name, "@" the day and "%" the year.
                            monthLabel = mont_days.replace("|", "" + monthDate[periodCalendarData.getMyMonth() - 1]).replace("@", "" + periodCalendarData.getMyDay()).replace("%", "" + periodCalendarData.getMyYear());

                            if (periodCalendarData.getCode() == DateTool.getToDayTime()) {
                                monthLabel = getResources().getString(R.string.today_str);
                            }
                        }
                    }

                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                return monthLabel;
            }
        });

        mv.setDecimalPlaces(3);

        // Set the marker to the chart
        mv.setChartView(pregnancyOddsLineChart);
        pregnancyOddsLineChart.setMarker(mv);


        // highlight today's point
        try {

            if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                for (PregnancyOddsDay entity : pregnancyOddsDayList) {
                    // Only the first entry matching today's date code is highlighted. A null
                    // getPeriodCalendarData() throws here, and the catch below ends the search.
                    if (entity.getPeriodCalendarData().getCode() == dateLong) {

                        float pregnancyRate = entity.getPregnancyRate();

                        pregnancyRate = (float) new BigDecimal(pregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                        // The highlight uses cycleSequence as x, the rounded rate as y and data
                        // set 0.
                        Highlight highlight = new Highlight(entity.getPeriodCalendarData().getCycleSequence(),
                                pregnancyRate, 0);
                        pregnancyOddsLineChart.highlightValues(new Highlight[]{highlight});
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        // enable touch gestures
        pregnancyOddsLineChart.setTouchEnabled(true);
        // disable dragging
        pregnancyOddsLineChart.setDragEnabled(false);
        //禁止缩放
        pregnancyOddsLineChart.setScaleEnabled(false);
        //可否缩放图
        pregnancyOddsLineChart.setPinchZoom(false);
        pregnancyOddsLineChart.setDrawBorders(false);//是否显示边框
        pregnancyOddsLineChart.setGridBackgroundColor(Color.GRAY);//绘制区域背景
        pregnancyOddsLineChart.setBackgroundColor(Color.WHITE);//设置图表背景

        initPregnancyOddsXYAxisStyle(maxX, maxY,pregnancyOddsDayList);

    }


    //x-y轴样式
    private void initPregnancyOddsXYAxisStyle(float maxX, float maxY,List<PregnancyOddsDay> _pregnancyOddsDayList) {

        //x坐标轴样式
        XAxis xAxis = pregnancyOddsLineChart.getXAxis();

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The fallback label is the x value plus one, e.g. 3.0 gives "4". It is replaced
                // by month.day only when the value lies within the list's index range.
                String monthLabel = (int) value + 1 + "";
                try {

                    if(ValueUtils.isListNotEmpty(_pregnancyOddsDayList)&&value>=0&&value<_pregnancyOddsDayList.size()) {

                        PregnancyOddsDay pregnancyOddsDay=_pregnancyOddsDayList.get((int) value);
                        PeriodCalendarData periodCalendarData = pregnancyOddsDay.getPeriodCalendarData();

                        if (ValueUtils.isNotEmpty(periodCalendarData)) {

                            monthLabel = periodCalendarData
                                    .getMyMonth() + "." + periodCalendarData
                                    .getMyDay();

                        }

                    }

                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                return monthLabel;
            }
        });


        xAxis.enableGridDashedLine(10f, 10f, 0f);
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            // Week mode fixes the x range to 0.5..7 to fit the seven x slots of the week view;
            // otherwise the range is 1..maxX.
            xAxis.setAxisMaximum(7);
        }else {
            xAxis.setAxisMaximum(maxX);
        }

        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            xAxis.setAxisMinimum(0.5f);
        }else {
            xAxis.setAxisMinimum(1);
        }

        if(ValueUtils.isNotEmpty(_pregnancyOddsDayList)) {
            xAxis.setTextColor(Color.GRAY);
        }else {
            // With no data, white labels on the white chart background keep the axis text out of
            // sight.
            xAxis.setTextColor(Color.WHITE);
        }
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setDrawGridLines(true);
        //设置图表x轴 在刻度中显示
        xAxis.setCenterAxisLabels(true);

        //是否绘制轴线
        xAxis.setDrawAxisLine(false);
        //设置x轴上每个点对应最下边的值
        xAxis.setDrawLabels(true);
        //是否设置最小间隔
        xAxis.setGranularity(1f);
        //x坐标轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴坐标倾斜
        xAxis.setLabelRotationAngle(45);

        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            //x轴展示数量
            xAxis.setLabelCount(8, true);
        }else {
            //x轴展示数量
            xAxis.setLabelCount(10, true);
        }

        //y坐标轴样式
        YAxis yLeftAxis = pregnancyOddsLineChart.getAxisLeft();
        //设置网格线为虚线效果
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Week mode caps the y axis at maxYNumPregnancyOdds (70); the full-cycle view always goes
        // to 100.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            //最大值
            yLeftAxis.setAxisMaximum(maxY);
        }else {
            yLeftAxis.setAxisMaximum(100);
        }

        //最小值
        yLeftAxis.setAxisMinimum(1);
        yLeftAxis.setTextColor(getResources().getColor(R.color._999999));
        yLeftAxis.setGridColor(getResources().getColor(R.color._999999));
        yLeftAxis.setDrawGridLines(true);


        // leftAxis is the same axis object as yLeftAxis, so the text and grid colors set below
        // overwrite the ones set above.
        YAxis leftAxis = pregnancyOddsLineChart.getAxisLeft();

        YAxis rightAxis = pregnancyOddsLineChart.getAxisRight();


        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setLabelCount(5, true);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);

    }


    //痛经分析柱状图 x-y轴样式
    private void initDysmenorrheaAnalysisXYAxisStyle(float maxX, float maxY) {

        XAxis xAxis = bc_dysmenorrhea_analysis_chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1f);

        String day_num_str = getResources().getString(R.string.day_num_str);
        // finalMaxX keeps the unclamped maximum. Labels at or beyond it come back blank even when
        // the clamped axis below extends further.
        float finalMaxX = maxX;

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String dayLabel = (int) value + "";
                // other languages only label the first and last day when there are many days
                if (!language.equals("en") && !language.equals("zh") && dysmenorrheaList3.size() > 5) {
                    if (value == 1 || value == dysmenorrheaList3.size()) {
                        dayLabel = day_num_str.replace("|", "" + dayLabel);
                    }
                } else {
                    dayLabel = day_num_str.replace("|", "" + dayLabel);
                }
                if (value < finalMaxX) {
                    return dayLabel;
                }
                return "";
            }
        });

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // The axis always spans between 6 and 11 days. For example, maxX=3 gives an axis of 1..6
        // with labels only for days 1 and 2, and maxX=15 is cut to 11.
        if (maxX > 11) {
            maxX = 11;
        } else if (maxX < 6) {
            maxX = 6;
        }
        xAxis.setAxisMaximum(maxX);
        xAxis.setAxisMinimum(1);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(1);
        xAxis.setLabelCount((int) maxX, false);

        YAxis yLeftAxis = bc_dysmenorrhea_analysis_chart.getAxisLeft();
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        yLeftAxis.setAxisMaximum(maxY + 1);
        yLeftAxis.setAxisMinimum(0);
        yLeftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String levelLabel = (int) value + "";
                // 0 shows nothing; levels 2, 4 and 6 show circled digits one to three; any other
                // value shows as a plain integer. maxY+1 above leaves one unit of headroom over
                // the tallest bar.
                return value != 0 ? value == 2 ? "\u2460" : value == 4 ? "\u2461" : value == 6 ? "\u2462" : levelLabel : "";
            }
        });
        yLeftAxis.setTextColor(getResources().getColor(R.color._999999));
        yLeftAxis.setGridColor(getResources().getColor(R.color._999999));

        // Same axis object as yLeftAxis; the later setTextColor(Color.GRAY) wins.
        YAxis leftAxis = bc_dysmenorrhea_analysis_chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        leftAxis.setAxisLineWidth(1f);

        YAxis rightAxis = bc_dysmenorrhea_analysis_chart.getAxisRight();

        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(10f);
        leftAxis.setLabelCount(4, false);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);
    }


    //流量分析柱状图 x-y轴样式
    private void initFlowAnalysisXYAxisStyle(float maxX, float maxY) {

        XAxis xAxis = bc_flow_analysis_chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        xAxis.setAxisLineWidth(1f);

        String day_num_str = getResources().getString(R.string.day_num_str);
        float finalMaxX = maxX;

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String dayLabel = (int) value + "";
                // other languages only label the first and last day when there are many days
                if (!language.equals("en") && !language.equals("zh") && flowList3.size() > 5) {
                    if (value == 1 || value == flowList3.size()) {
                        dayLabel = day_num_str.replace("|", "" + dayLabel);
                    }
                } else {
                    dayLabel = day_num_str.replace("|", "" + dayLabel);
                }
                if (value < finalMaxX) {
                    return dayLabel;
                }
                return "";
            }
        });

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        if (maxX > 11) {
            maxX = 11;
        } else if (maxX < 6) {
            maxX = 6;
        }
        xAxis.setAxisMaximum(maxX);
        xAxis.setAxisMinimum(1);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(1);
        xAxis.setLabelCount((int) maxX, false);

        YAxis yLeftAxis = bc_flow_analysis_chart.getAxisLeft();
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        yLeftAxis.setAxisMaximum(maxY + 1);
        yLeftAxis.setAxisMinimum(0);
        yLeftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String levelLabel = (int) value + "";
                return value != 0 ? value == 2 ? "\u2460" : value == 4 ? "\u2461" : value == 6 ? "\u2462" : levelLabel : "";
            }
        });
        yLeftAxis.setTextColor(getResources().getColor(R.color._999999));
        yLeftAxis.setGridColor(getResources().getColor(R.color._999999));

        // Same axis object as yLeftAxis; the later setTextColor(Color.GRAY) wins.
        YAxis leftAxis = bc_flow_analysis_chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color._999999));
        leftAxis.setAxisLineWidth(1f);

        YAxis rightAxis = bc_flow_analysis_chart.getAxisRight();

        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(10f);
        leftAxis.setLabelCount(4, false);
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        rightAxis.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);
    }



    /**
     * The list must be non-null. In week mode, a cycleSequenceToDay past the end of the list
     * yields no entries.
     */
    protected void setPregnancyOddsChartData(List<PregnancyOddsDay> _pregnancyOddsDayList) {
        //设置数据
        List<Entry> entries = new ArrayList<>();
        int j = 0;
        int size=_pregnancyOddsDayList.size();
        int i =0;
        // In week mode the walk starts at today's cycle position (cycleSequenceToDay is 1-based,
        // so index cycleSequenceToDay-1). It stops after seven days only when more than seven days
        // remain; otherwise it runs to the end of the list.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0) {
            i=cycleSequenceToDay-1;

            // Example: cycleSequenceToDay=10 with 30 days gives i=9 and size=16, so indices 9..15
            // become seven points at x=1..7. With 15 days the difference is 5, size stays 15, and
            // the points come from indices 9..14.
            if(_pregnancyOddsDayList.size()-cycleSequenceToDay>7) {
                size = cycleSequenceToDay + 6;
            }

            Timber.d("未来7天 index  "+i);
            Timber.d("未来7天 size  "+size);
        }
        for (; i < size; i++) {
            j++;
            PregnancyOddsDay entity = _pregnancyOddsDayList.get(i);


            float pregnancyRate = entity.getPregnancyRate();

            // The rate is rounded to one decimal half-up before the zero test, so a rate like 0.04
            // becomes 0.0 and is dropped.
            pregnancyRate = (float) new BigDecimal(pregnancyRate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            Timber.d("pregnancyRate  "+pregnancyRate+" "+entity.getPeriodCalendarData().getDay());

            if (pregnancyRate > 0) {
                // x is the running position j (starting at 1), not the list index. A day whose
                // rounded rate is not above zero adds no entry but still uses up its x slot, which
                // leaves a gap in the line.
                float val = Float.valueOf(j);
                entries.add(new Entry(val, Float.valueOf(pregnancyRate), getResources().getDrawable(R.drawable.ic_star_green)));
            }
        }

        updatePregnancyOddsChartConfig2(entries);
    }


    //线段样式
    private void updatePregnancyOddsChartConfig2(List<Entry> entries) {

        LineDataSet set1;

            //点连线
            set1 = new LineDataSet(entries, "");

            set1.setDrawIcons(false);

            set1.disableDashedLine();
            set1.setColor(Color.rgb(157, 164, 177));
            set1.setLineWidth(3f);

            set1.setCircleColor(Color.rgb(78, 91, 115));
            set1.setCircleRadius(5f);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // text size of values
            set1.setValueTextSize(9f);


            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 10f, 0f);
            // no filled area
            set1.setDrawFilled(false);

            set1.setHighLightColor(Color.rgb(21, 209, 159));

        // Tap highlighting is off in week mode and on in the full-cycle view.
        if(isPregnancyOddsWeek&&cycleSequenceToDay>0){
            set1.setHighlightEnabled(false);
        }else {
            set1.setHighlightEnabled(true);
        }
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Falls back to 0 if the chart field is null when the fill position is
                    // queried.
                    if (pregnancyOddsLineChart == null) {
                        return 0f;
                    }
                    return pregnancyOddsLineChart.getAxisLeft().getAxisMinimum();
                }
            });

            if (Utils.getSDKInt() >= 18) {
                // 设置渐变背景
                set1.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart));
            } else {
                // 设置背景
                set1.setFillColor(Color.BLACK);
            }

            set1.setValueTextColor(Color.rgb(0, 0, 0));

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // create a data object with the data sets
        LineData lineData = new LineData(dataSets);
        // set data
        pregnancyOddsLineChart.setData(lineData);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. Without an active subscription, and when ads are enabled
            // for this chart key, the interstitial path runs (isShowInterstitialAd is set first);
            // otherwise the page exits directly.
            if(!Pai.getApplication().isEffectiveSubscription()&&Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                isShowInterstitialAd=true;
                loadInterstitialAdSynchronization();
            }else{
                exitPage();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * Hosts the rewarded-ad unlock flow, the help-article lookup for the cycle analysis and a few
     * numeric helpers.
     */

    /**
     * Both bounds are inclusive, so a cycle exactly at the minimum or maximum day counts as
     * normal.
     */
    public boolean isNormalCycle(int cycleDay) {
        return cycleDay >= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MIN_DAY && cycleDay <= Constants.MenstrualParameters.DEFAULT_NORMAL_CYCLE_MAX_DAY;
    }

    /**
     * Math.random() is in [0, 1), so the unrounded value lies in [min, max). Half-up rounding can
     * still reach max, e.g. max 30, min 20, decimals 1: 29.96 becomes 30.0, while 24.37 becomes
     * 24.4.
     */
    BigDecimal makeRandom(float max, float min, int decimals) {//生成随机数，max：最大值
        //decimals：保留小数位
        BigDecimal bigDecimal = new BigDecimal(Math.random() * (max - min) + min);
        return bigDecimal.setScale(decimals, BigDecimal.ROUND_HALF_UP); //ROUND_HALF_UP 四舍五入
    }


    /**
     * adToken picks which feature closeAd unlocks and is compared with equals, so it must not be
     * null once an ad can close.
     */
    private void loadRewardedAd(Activity activity, boolean isShowLoading, String adToken) throws Throwable {
        // Both flags are reset first so state left over from an earlier ad cannot grant a reward
        // or block the show.
        isRewardedVideoStarted = false;//设置一次开始播放flag
        isShowRewardedAd = true;
        isLoadSuccessRewardedAd = false;
        Pai.getApplication().updateFirebaseEvent("rewarded_req", "rewarded_req", "用户请求激励视频", CurrentCycleInterpretationActivity.class.getName(), 1, "用户请求激励视频");
        if (isShowLoading) {
            // adsLoadTime is in seconds and the handler delay is in milliseconds, e.g. 8 becomes
            // 8000 ms.
            mHandler.sendEmptyMessageDelayed(10, Pai.getApplication().adsLoadTime * 1000);//加载倒计时,单位s->ms
            showLoading(activity, activity.getString(R.string.loading_ads_str));
        }

        Timber.e("wdd === loadRewardedAd 加载广告 ");
        try {
            //设置广告回调监听
            AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(new AppRewardedAdManager.AppRewardedAdListener() {
                @Override
                public void fetchAdSuccess(String s, boolean isHbAd, boolean hasCachedResult, String tag) {
                    // The loading dialog is closed before the ad is shown, so it does not stay on
                    // screen behind the ad.
                    hideLoading(false, null);
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_success", "rewarded_req_success", "激励视频填充成功", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频填充成功");
                    if (isShowRewardedAd) {
                        isLoadSuccessRewardedAd = true;
                        Pai.getApplication().updateFirebaseEvent("rewarded_try_show", "rewarded_try_show", "激励视频用户尝试展示", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频用户尝试展示");
                        AdManager.getInstance().getRewardedAdManager().showRewardedVideo(activity);//弹出激励视频
                        // Cleared right after the show call, so a second fetch success, for
                        // example from a cached ad, does not show another video.
                        isShowRewardedAd = false;
                    }
                    if (isHbAd) {
                        //新加载的广告成功
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 全新加载成功 " + CurrentCycleInterpretationActivity.this.getClass().getName());
                    } else {
                        //由于本地有缓存的广告，加载广告成功
                        Timber.d("adMobAds REWARDED_fetchAdSuccess 存在已经填充 " + CurrentCycleInterpretationActivity.this.getClass().getName());
                    }
                }

                @Override
                public void fetchAdError(String s, String s1, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;
                    // After a failed fill, a later success callback for this request will not show
                    // an ad.
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_req_fail", "rewarded_req_fail", "激励视频填充失败", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频填充失败");
                }

                @Override
                public void showAdMobSuccess(String s, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_success", "rewarded_show_success", "激励视频展示成功", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频展示成功");
                    hideLoading(false, null);
                }


                @Override
                public void onAdClicked(String adPlatform, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_click", "rewarded_click", "激励视频-用户点击广告", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频-用户点击广告");
                }


                @Override
                public void showAdMobError(String adPlatform, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_show_fail", "rewarded_show_fail", "激励视频展示失败", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频展示失败");
                    // Message 10 is the same message the load countdown sends, here delayed by a
                    // fixed 2000 ms.
                    mHandler.sendEmptyMessageDelayed(10, 2000L);
                }

                @Override
                public void closeAd(String s, boolean hasCachedResult, String tag) {
                    hideLoading(false, null);
                    Pai.getApplication().updateFirebaseEvent("rewarded_closure", "rewarded_closure", "激励视频-点击关闭按钮", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频-点击关闭按钮");
                    // This flag is set only in onUserEarnedReward. A close without an earned
                    // reward shows the watch-the-full-ad dialog instead of unlocking.
                    if (isRewardedVideoStarted) {
                        // Each token stores its unlock flag before it refreshes its section. A
                        // refresh error is only logged, so the unlock flag stays stored. Tokens
                        // that match no branch unlock nothing.
                        if (adToken.equals(Constants.SP_UNLOCK_PREGNANCY_ODDS)) {
                            Pai.getApplication().setUnlockPregnancyOdds(true);
                            try {
                                initPregnancyOdds();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_CYCLE_ANALYSIS)) {
                            Pai.getApplication().setUnlockCycleAnalysis(true);
                            try {
                                initCycleAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_MENSTRUAL_ANALYSIS)) {
                            Pai.getApplication().setUnlockMenstrualAnalysis(true);
                            try {
                                initCycleAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_DYSMENORRHEA_ANALYSIS)) {
                            Pai.getApplication().setUnlockDysmenorrheaAnalysis(true);
                            try {
                                initDysmenorrheaAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_FLOW_ANALYSIS)) {
                            Pai.getApplication().setUnlockFlowAnalysis(true);
                            try {
                                initFlowAnalysis();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_CYCLE_CALENDAR)) {
                            Pai.getApplication().setUnlockCycleCalendar(true);
                            try {
                                initCycleCalendar();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_OVULATION_SYMPTOMS)) {
                            Pai.getApplication().setUnlockOvulationSymptoms(true);
                            try {
                                initOvulationSymptoms();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_BODY_TEMPERATURE)) {
                            Pai.getApplication().setUnlockBodyTemperature(true);
                            try {
                                initBodyTemperatureCurveInterpretation();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_OVULATION_TEST_STRIP)) {
                            Pai.getApplication().setUnlockOvulationTestStrip(true);
                            try {
                                initOvulationTestStripUnscramble();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        } else if (adToken.equals(Constants.SP_UNLOCK_LEUCORRHEA_INTERPRETATION)) {
                            Pai.getApplication().setUnlockLeucorrheaInterpretation(true);
                            try {
                                initLeucorrheaInfo();
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        }
                    } else {
                        try {
                            showAdsFlag();
                        } catch (Throwable throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                    }

                    // Reset after the close is handled, so the next ad starts with no earned
                    // reward.
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    try {
                        // Asks listeners on the preloading event to load the next ad once this one
                        // has closed.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(CurrentCycleInterpretationActivity.this.getClass().getName(), 2));
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }

                @Override
                public void onRewardedVideoStarted(String s, boolean hasCachedResult, String tag) {
                    Timber.d(" onRewardedVideoStarted 视频开始播放");
                }

                @Override
                public void onRewardedVideoCompleted(String s, boolean hasCachedResult, String tag) {
                    Timber.d(" onRewardedVideoCompleted 视频播放完成");
                }

                @Override
                public void onUserEarnedReward(String adPlatform, String s1, boolean hasCachedResult, String tag) {
                    // This is the only place that marks the reward as earned for closeAd.
                    isRewardedVideoStarted = true;//设置一次开始播放flag
                    isShowRewardedAd = false;
                    Pai.getApplication().updateFirebaseEvent("rewarded_user_earned", "rewarded_user_earned", "激励视频-用户获取奖励", CurrentCycleInterpretationActivity.class.getName(), 1, "激励视频-用户获取奖励");
                }


                @Override
                public void onPaidEvent(String adPlatform, String adSourceName, Bundle bundle, boolean hasCachedResult, String tag) {
                    isRewardedVideoStarted = false;//设置一次开始播放flag
                    isShowRewardedAd = false;
                }
            });

            AdManager.getInstance().getRewardedAdManager().loadRewardedAd(PriceType.H, 2, false);
        } catch (Throwable throwable) {
            // If the load throws, the flags are cleared and the dialog closes. The error is logged
            // only in the dismiss callback.
            isRewardedVideoStarted = false;//设置一次开始播放flag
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
     * A new dialog replaces the stored one on each call. An empty message falls back to the
     * default loading text. Errors while showing are swallowed.
     */
    public void showLoading(Activity activity, String message) {
        try {
            loadingAdsDialog = new LoadingAdsDialog(activity);
            if (ValueUtils.isStrNotEmpty(message)) {
                loadingAdsDialog.setText(message);
            } else {
                loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
            }

            loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming BACK stops the user from closing the loading dialog by hand. Other
                    // keys keep their normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            loadingAdsDialog.show();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Does nothing unless the dialog exists and is showing. With a listener, it closes through
     * dismissDialog(isNext), which can notify that listener. Without one, it clears the listener
     * and cancels the timer before it dismisses, so no countdown callback fires later.
     */
    public void hideLoading(boolean isNext, LoadingAdsDialog.LoadingDialogListener listener) {
        try {
            if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
                if (listener != null) {
                    loadingAdsDialog.setLoadingDialogListener(listener);
                    loadingAdsDialog.dismissDialog(isNext);
                } else {
                    loadingAdsDialog.setLoadingDialogListener(null);
                    loadingAdsDialog.cancelTimer();
                    loadingAdsDialog.dismiss();
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * One dialog instance is reused and its text and buttons are set again on every call. It is
     * shown only if it is not already showing, so repeated calls never stack dialogs.
     */
    public void showAdsFlag() throws Throwable {
        if (null == baseMsgDialogAds) {
            baseMsgDialogAds = new BaseMsgDialog(this);
        }

        baseMsgDialogAds.setTitleText(getResources().getString(R.string.watch_the_full_ad_str));
        baseMsgDialogAds.setVisibilityForRight(true);
        // The left button is hidden, but it is still given a dismiss listener, so both buttons
        // close the dialog.
        baseMsgDialogAds.setVisibilityForLift(false);
        baseMsgDialogAds.setVisibilityLogo(true);
        baseMsgDialogAds.setMsgText(getString(R.string.show_ad_unlock_analysis_report_str));
        baseMsgDialogAds.setRightBtnText(getResources().getString(R.string.i_see_str));

        baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                baseMsgDialogAds.dismiss();
            }
        });
        baseMsgDialogAds.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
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
     * 插入排序
     *
     * @param a 要排序的数组（从小到大）
     */
    public static void insertSort(int[] a) {
        // Sorts in place in ascending order. An empty or single-element array is left unchanged,
        // and a null array throws. Example: [3, 1, 2] becomes [1, 3, 2] and then [1, 2, 3].
        for (int i = 1; i < a.length; i++) {
            if (a[i - 1] > a[i]) {// 第1个元素默认已经归位，无需比较（即默认a[0]已排好序），所以从第2个元素开始比较
                int temp = a[i];// 记录当前位i元素，它将和它前面的元素，从后向前，依次挨个做比较
                int j;
                // The strict comparison keeps equal values in their original order, so the sort is
                // stable.
                for (j = i; j > 0 && a[j - 1] > temp; j--) {// 从后向前比较，比temp大的元素依次后移
                    a[j] = a[j - 1];// 将第j-1位元素的值赋给第j位，相当于将其向后挪一位
                }
                a[j] = temp;// 结束循环后，a[j]便是当前位i元素应该排的位置
            }
        }
    }


    /**
     * Only the first article returned for the tag is used. If the response, its body or the list
     * is empty, the views keep their current state.
     */
    private void getCycleAnalysisArticleByTag(String tag) {
        EasyHttpApiManager.getInstance().getArticleByTag(CurrentCycleInterpretationActivity.this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(CurrentCycleInterpretationActivity.this) {
            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.d("getCycleAnalysisArticleByTag  onSucceed");
                ArticleListItem articleListItem;
                try {
                    if (ValueUtils.isNotEmpty(result)) {
                        if (ValueUtils.isNotEmpty(result.getResponse())) {
                            List<ArticleListItem> articleListItemList = result.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)) {
                                articleListItem = articleListItemList.get(0);

                                if (ValueUtils.isNotEmpty(articleListItem)) {
                                    // The article is stored under the cycle-analysis key before
                                    // the views are updated, so it is saved even if the UI post
                                    // fails.
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_CYCLE_ANALYSIS_ARTICLE);//指南文件存储
                                    cycleAnalysisArticleId = articleListItem.getArticleId();
                                    String articleTitle = articleListItem.getTitle();
                                    int articleHelpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        // new Handler() binds to the looper of the thread running
                                        // this callback, and the view changes run on that looper.
                                        // If that thread has no looper, the constructor throws and
                                        // the catch below logs it.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_menstrual_cycle_analysis_flag.setVisibility(View.VISIBLE);
                                                tv_menstrual_cycle_analysis_flag.setText(articleTitle);
                                                // A helpful count of zero or less hides the row.
                                                // Otherwise the text reads like "12 " followed by
                                                // the helpful string.
                                                if (articleHelpfulNum > 0) {
                                                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_menstrual_cycle_analysis_helpful_num.setText(articleHelpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                } else {
                                                    ll_menstrual_cycle_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }

                                } else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An empty first item hides the whole article block.
                                                ll_menstrual_cycle_analysis_flag.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }
                        }
                    }

                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getCycleAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCycleAnalysisArticleByTag onStart");
            }
        }, tag);
    }

    /*
     * Screen for the current cycle's analysis. Each of the four sections (pregnancy odds, menstrual,
     * dysmenorrhea, flow) fetches articles by tag, then shows only the first article's title and
     * helpful count and keeps that article's id.
     */

    /**
     * Loads the dysmenorrhea article for the given tag. It caches the article and stores its id,
     * then posts the view update to the Handler.
     */
    private void getDysmenorrheaAnalysisArticleByTag(String dysmenorrheaAnalysis){
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getDysmenorrheaAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getDysmenorrheaAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.e("getDysmenorrheaAnalysisArticleByTag  onSucceed");
                try {
                    // If the response, its body or the article list is null or empty, nothing
                    // happens and the section keeps its current visibility. Only a null first item
                    // hides it.
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);
                                    // The id is set outside the posted runnable, so it is stored
                                    // even if posting the view update fails.
                                    dysmenorrheaAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        // new Handler() binds to the calling thread's Looper and
                                        // throws if that thread has none. The try around it logs
                                        // that case instead of losing the cached article.
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_dysmenorrhea_analysis_article.setVisibility(View.VISIBLE);
                                                tv_dysmenorrhea_analysis_article.setText(title);
                                                // The helpful row shows only for a positive count.
                                                // For example, 12 becomes "12 " plus the helpful_str
                                                // text, and 0 or a negative count hides the row.
                                                if (helpfulNum > 0){
                                                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_dysmenorrhea_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_dysmenorrhea_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }

                                }else {
                                    // The first article is null, so the section is hidden rather
                                    // than left showing an older article.
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_dysmenorrhea_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, dysmenorrheaAnalysis);
    }

    /**
     * This method is declared to throw Throwable, so callers must catch it. Request errors still
     * arrive only through onFail and are logged.
     */
    private void getPregnancyOddsAnalysisArticleByTag(String pregnancyOddsAnalysisArticle) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getPregnancyOddsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getPregnancyOddsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.e("getPregnancyOddsAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE);
                                    // The id is kept outside the runnable, so it is set even when
                                    // the posted view update never runs.
                                    pregnancyOddsAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.VISIBLE);
                                                tv_gv_pregnancy_odds_analysis_article.setText(title);
                                                // A positive count shows the helpful row. Zero or
                                                // less hides it.
                                                if (helpfulNum > 0){
                                                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_gv_pregnancy_odds_analysis_helpful_num.setText(helpfulNum + " " +getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_gv_pregnancy_odds_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }

                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_gv_pregnancy_odds_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, pregnancyOddsAnalysisArticle);
    }

    /**
     * Loads the flow article for the given tag. It is cached under SP_UNLOCK_FLOW_ANALYSIS, unlike
     * the other sections' keys.
     */
    private void getFlowAnalysisArticleByTag(String flowAnalysisArticle){
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getFlowAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getFlowAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.d("getFlowAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_UNLOCK_FLOW_ANALYSIS);
                                    flowAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    // This post is not wrapped in its own try. A failure here
                                    // falls to the outer catch, after the article has already been
                                    // cached and its id stored.
                                    new Handler().post(new Runnable() {
                                        @Override                    public void run() {
                                            ll_flow_analysis_article.setVisibility(View.VISIBLE);
                                            tv_flow_analysis_article.setText(title);
                                            if (helpfulNum > 0){
                                                ll_flow_analysis_helpful.setVisibility(View.VISIBLE);
                                                tv_flow_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            }else {
                                                ll_flow_analysis_helpful.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_flow_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, flowAnalysisArticle);
    }


    /**
     * Loads the menstrual article for the given tag. This section uses the "flag" views as its
     * article row.
     */
    private void getMenstrualAnalysisArticleByTag(String menstrualAnalysisArticle){
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getMenstrualAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getMenstrualAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> response) {
                Timber.d("getMenstrualAnalysisArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(response)){
                        if (ValueUtils.isNotEmpty(response.getResponse())){
                            List<ArticleListItem> articleListItemList = response.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articleListItemList)){
                                ArticleListItem articleListItem = articleListItemList.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)){
                                    // Cache the first article for this analysis
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_MENSTRUAL_ANALYSIS_ARTICLE);
                                    menstrualAnalysisArticleId = articleListItem.getArticleId();
                                    String title = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                // The menstrual title goes into
                                                // tv_menstrual_analysis_flag, which is the view
                                                // hidden when the first article is null.
                                                ll_menstrual_analysis_flag.setVisibility(View.VISIBLE);
                                                tv_menstrual_analysis_flag.setText(title);
                                                if (helpfulNum > 0){
                                                    ll_menstrual_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_menstrual_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_menstrual_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }else {
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override                    public void run() {
                                                ll_menstrual_analysis_flag.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable e){
                                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        }, menstrualAnalysisArticle);
    }

    /**
     * Starts the FirebaseUI sign-in flow.
     */
    public void createSignInIntent() {
        // Choose authentication providers
        mAuth = FirebaseAuth.getInstance();
        AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout.Builder(R.layout.your_custom_layout_xml)
                .setGoogleButtonId(R.id.bar)
                .setEmailButtonId(R.id.foo)
                .setTosAndPrivacyPolicyId(R.id.baz)
                .build();

        // Only Google and email/password are offered. onSignInResult sets loginType from these two
        // cases alone.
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
        // Anonymous auto-upgrade is enabled on this intent. A sign-in to an existing account that
        // conflicts with the current anonymous user comes back as
        // ANONYMOUS_UPGRADE_MERGE_CONFLICT, which is handled by the merge-conflict branch of
        // onSignInResult.
        signInLauncher.launch(signInIntent);
    }

    /**
     * Handles the result of the FirebaseUI sign-in flow.
     * @param result sign-in result
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) throws Throwable {
        // This can be null. On failure a null response means the user backed out. On success a
        // null response leaves loginType empty.
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == RESULT_OK) {
            // Successfully signed in
            try {
                Timber.d("onSignInResult");
                UserInfo userInfo = new UserInfo();
                // This stays "" when the response is null, and userBind then receives the empty
                // string.
                String loginType = "";
                if (ValueUtils.isNotEmpty(response)){
                    AuthCredential firebaseAuthCredential = response.getCredentialForLinking();
                    String email = response.getEmail();
                    String idpToken = response.getIdpToken();
                    String idpSecret = response.getIdpSecret();
                    String phoneNumber = response.getPhoneNumber();

                    userInfo.setIdpToken(idpToken);
                    userInfo.setIdpSecret(idpSecret);
                    userInfo.setEmail(email);
                    userInfo.setPhoneNumber(phoneNumber);
                    // No IdP token means an email/password sign-in
                    if (ValueUtils.isStrEmpty(idpToken)){
                        loginType = "password";
                        // Both branches link the same credential. Only loginType differs.
                        linkAccount(firebaseAuthCredential);
                    }else {
                        loginType = "google";
                        linkAccount(firebaseAuthCredential);
                    }
                    Timber.d("createSignInIntent  email1 "+email+" phoneNumber "+phoneNumber);
                }
                // Profile fields are taken from the signed-in Firebase user, not from the IdP
                // response.
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                // With no current user, the response fields gathered above are dropped: nothing is
                // saved and userBind is not called.
                if (firebaseUser != null){
                    String name = firebaseUser.getDisplayName();
                    String email = firebaseUser.getEmail();
                    Uri photoUrl = firebaseUser.getPhotoUrl();
                    String providerId = firebaseUser.getProviderId();
                    String tenantId = firebaseUser.getTenantId();
                    boolean emailVerified = firebaseUser.isEmailVerified();
                    // Verification is stored as 0 or 1. Every sign-in by an unverified user sends
                    // a new verification email.
                    if (!emailVerified){
                        userInfo.setEmailVerified(0);
                        sendEmailVerificationWithContinueUrl();

                    }else {
                        userInfo.setEmailVerified(1);
                    }
                    String uid = firebaseUser.getUid();
                    if (ValueUtils.isNotEmpty(photoUrl)){
                        userInfo.setPhotoUrl(photoUrl.toString());
                    }
                    // This overwrites the email taken from the IdP response with the Firebase
                    // user's email.
                    userInfo.setEmail(email);
                    userInfo.setDisplayName(name);
                    userInfo.setFirebaseUid(uid);
                    // User info is saved before userBind runs, so it is stored even if binding
                    // fails.
                    Pai.getApplication().setUserInfo(userInfo);

                    Timber.d("createSignInIntent  name "+name+" email "+email+" photoUrl "+photoUrl+" emailVerified "+emailVerified+" uid "+uid+" providerId "+providerId+" tenantId "+tenantId);
                    userBind(userInfo, loginType);
                }
            }catch (Throwable t){
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(t));
            }

        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            try {
                // getError() is only read when the response is non-null. Any exception from it is
                // caught below and logged.
                if (response != null && response.getError().getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    Timber.d("ANONYMOUS_UPGRADE_MERGE_CONFLICT");
                    // Sign-out is asynchronous, so the dialog may appear before it completes.
                    signOut();
                    if (baseMsgDialog == null) {
                        baseMsgDialog = new BaseMsgDialog(this);
                    }
                    baseMsgDialog.setTitleText(getResources().getString(R.string.hint_str))
                            .setVisibilityForRight(true)
                            .setVisibilityForLift(false)
                            .setMsgText(getResources().getString(R.string.sifn_out_sign_in))
                            .setRightBtnText(getResources().getString(R.string.login_str));
                    baseMsgDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before sign-in is relaunched so it does not
                            // stay over the new flow.
                            baseMsgDialog.dismiss();
                            createSignInIntent();
                        }
                    });
                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    baseMsgDialog.show();
                }
            }catch (Throwable t){
                Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(t));
            }

        }

    }

    /**
     * Sends a verification email with a continue URL to the current user.
     */
    public void sendEmailVerificationWithContinueUrl() throws Throwable {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // Requires a signed-in user, or getUid() throws. The caller in onSignInResult only calls
        // this after checking the user is non-null.
        String uid = user.getUid();

        // The uid travels as a query parameter. For example, uid "abc123" gives
        // ".../finishSignUp?uid=abc123".
        String url = "https://app-links.example/finishSignUp?uid="
                +uid;
        Timber.d("sendEmailVerificationWithContinueUrl url "+url);

        // The link names this Android package without asking for an install (false) and with no
        // minimum version (null). It also names an iOS bundle id.
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setUrl(url)
                        .setIOSBundleId("com.example.ios")
                        .setAndroidPackageName("dalnolor.ovulationtracker.periods", false, null)
                        .build();
        // Sending is asynchronous. The outcome is only logged and never reaches the user or
        // UserInfo.
        user.sendEmailVerification(actionCodeSettings)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                Timber.d("sendEmailVerificationWithContinueUrl Email sent.");
                            }else {
                                // getException() is only read on failure. Any error while logging
                                // it is caught and logged.
                                Timber.d("sendEmailVerificationWithContinueUrl  error."+task.getException().toString());
                            }
                        }catch (Throwable t){
                            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(t));
                        }

                    }
                });
        // This is set after the send has been requested. The language code stays on the shared
        // FirebaseAuth instance for later auth requests.
        auth.useAppLanguage();
    }



    /**
     * SignOut
     */
    public void signOut() throws Throwable {
        // Signs out through FirebaseUI and clears the stored user when the task finishes.
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // This runs on completion whether sign-out succeeded or failed, so the
                        // saved user info is always cleared.
                        Pai.getApplication().setUserInfo(null);
                    }
                });
    }





    private void linkAccount(AuthCredential credential) {
        try {
            if (ValueUtils.isNotEmpty(mAuth)) {
                mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        try {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                Timber.d("linkAccount:success");
                                AuthResult authResult = task.getResult();
                                FirebaseUser user = authResult.getUser();
                                CurrentCycleInterpretationActivity.this.updateUI(user);
                            } else {
                                Timber.e("linkAccount:failure" + task.getException());
                                CurrentCycleInterpretationActivity.this.updateUI(null);
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }

                    }
                });
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    private void updateUI(FirebaseUser user) throws Throwable {
        if (user != null) {
            UserInfo userInfo = Pai.getApplication().getUserInfo();
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();

            // Check if user's email is verified
            boolean emailVerified = user.isEmailVerified();
            if (!emailVerified) {
                sendEmailVerificationWithContinueUrl();
            }
            // The user's ID, unique to the Firebase project.
            String uid = user.getUid();

            if (ValueUtils.isNotEmpty(userInfo)) {
                userInfo.setEmail(email);
                userInfo.setDisplayName(name);
                userInfo.setPhotoUrl(photoUrl != null ? photoUrl.toString() : null);
                userInfo.setFirebaseUid(uid);
                Pai.getApplication().setUserInfo(userInfo);
                Timber.d("createSignInIntent  name " + name + " email " + email + " photoUrl " + photoUrl + " emailVerified " + emailVerified + " uid " + uid);
            }
        }
    }

    private void userBind(UserInfo userInfo, String email) {
        showLoading(CurrentCycleInterpretationActivity.this, getResources().getString(R.string.loading_data_str));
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
            public void onSucceed(HttpResponse<UserBindApi.Bean> result) {
                Timber.d("userBind  onSucceed");
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    TokenBean tokenBean = result.getResponse().getEncryptedData();
                    if (ValueUtils.isNotEmpty(tokenBean)) {
                        LiveEventBus.get(Constants.SP_REGISTRATION_TOKEN_REPORT_EVENT).post(new FirebaseMessagingEvent());
                        SPTool.getInstance().set(Constants.SP_USER_TOKEN, tokenBean.getToken());
                    }

                    try {
                        checkUserSubStatus();
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }


                } else {
                    hideLoading(true, null);
                }
            }
        }, userInfo, email);
    }

    public void checkUserSubStatus() throws Throwable {

        if (GooglePayManger.getInstance().getBillingClient().isReady()) {
            GooglePayManger.getInstance().getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull List<Purchase> list) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListNotEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 商品查询成功 ");
                        try {
                            List<String> tokenList = new ArrayList<>();
                            for (Purchase purchase : list) {
                                Timber.d(" onQueryPurchasesResponse Purchase 订阅信息==== " + purchase.toString());
                                if (purchase.isAcknowledged()) {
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

                                    Timber.d("checkUserSubStatus  orderId " + orderId);
                                    Timber.d("checkUserSubStatus  originalJson " + originalJson);
                                    Timber.d("checkUserSubStatus  productId " + productId);
                                    Timber.d("checkUserSubStatus  purchaseToken " + purchaseToken);
                                    tokenList.add(purchaseToken);
                                } else {
                                    try {
                                        handlePurchase(purchase, false);
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }

                            try {
                                getUserData(tokenList);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }


                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ValueUtils.isListEmpty(list)) {
                        Timber.e("checkUserSubStatus onQueryPurchasesResponse 检测用户订阅商品空 ");
                        // 检测用户订阅失败
                        String fromClass = CurrentCycleInterpretationActivity.class.getName();
                        Pai.getApplication().updateFirebaseEvent("check_User_sub_status", "check_User_sub_status", "检测用户订阅商品失败", fromClass, 1, "检测用户订阅商品失败");
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            Timber.d(" checkUserSubStatus   链接为失败==== ");
        }
    }




    public void handlePurchase(Purchase purchase, boolean isCurrentSub) throws Throwable {


        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Timber.e("  isAcknowledged->未确认");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                GooglePayManger.getInstance().getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@androidx.annotation.NonNull BillingResult billingResult) {
                        try {
                            Timber.e("  onAcknowledgePurchaseResponse->");
                            String orderId = purchase.getOrderId();
                            String fromClass = CurrentCycleInterpretationActivity.this.getClass().getName();
                            Pai.getApplication().updateFirebaseEvent("pay_page_cart_g02_success", "pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", PaiGooglePayActivity2.class.getName(), 1, "GP订阅--手动确认订阅-成功");
                            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent("pay_page_cart_g02_success", "GP订阅--手动确认订阅-成功 ", orderId, fromClass, "", ""));
                            SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, true);
                            // 订阅成功
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
            } else {
                Timber.e("  isAcknowledged->已确认");
                // 订阅成功
                if (isCurrentSub) {
                    ToastUtils.show(getString(R.string.subscription_succeeded_str));
                }
            }
        }

    }




    private void initBodyTemperatureCurveInterpretation() {
        String fluctuations = getString(R.string.temperature_fluctuations_str);
        String fluctuations1 = getResources().getString(R.string.temperature_fluctuations_1_str);
        String time1 = getResources().getString(R.string.body_temperature_test_time_1_str);
        String time = getResources().getString(R.string.body_temperature_test_time_str);
        String days1 = getResources().getString(R.string.test_temperature_days_1_str);
        String days = getResources().getString(R.string.test_temperature_days_str);
        String curveType1 = getResources().getString(R.string.body_temperature_curve_type_str);
        String curveType = getResources().getString(R.string.curve_type_str);

        tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=" + "black  " + " >" + curveType + "</font> " + curveType1));
        tv_body_temperature_test_temperature_days.setText(Html.fromHtml("<font color=" + "black  " + " >" + days + "</font> " + days1));
        tv_body_temperature_test_time.setText(Html.fromHtml("<font color=" + "black  " + " >" + time + "</font> " + time1));
        tv_body_temperature_temperature_fluctuations.setText(Html.fromHtml("<font color=" + "black  " + " >" + fluctuations + "</font> " + fluctuations1));
        updateLineChartBodyTemperature();
        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_BODY_TEMPERATURE_CURVE_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_body_temperature_curve_analysis_article.setVisibility(View.VISIBLE);
                bodyTemperatureCurveArticleId = analysisArticle.getArticleId();
                String title = analysisArticle.getTitle();
                tv_body_temperature_curve_analysis_article.setText(title);
                int helpfulNum = analysisArticle.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_body_temperature_curve_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));

                } else {
                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_body_temperature_curve_analysis_article.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            getBodyTemperatureCurveAnalysisArticleByTag("body_temperature");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }



    private void updateLineChartBodyTemperature() {
        long dayTime = DateTool.getToDayTime();

        //查询日期所在经期详情数据
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(dayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode());
        }

        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDataList = periodObject.getCalendarData();

            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(6);

            if (ValueUtils.isListNotEmpty(periodCalendarDataList)) {
                periodicReportList = new ArrayList<>();
                bodyTemperatureLogList = new ArrayList<>();
                PeriodicReport periodicReport = new PeriodicReport();

                periodicReport.setCode(periodObject.getCode());
                for (PeriodCalendarData calendarData : periodCalendarDataList) {

                    BodyTemperatureLog bodyTemperatureLog = new BodyTemperatureLog();
                    bodyTemperatureLog.setPeriodCalendarData(calendarData);

                    for (UserCalendarPageRecordModuleData userCPRMD : userCalendarPageRecordModuleDataList) {
                        if (userCPRMD.getDate().equals(calendarData.getDay())) {
                            GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                            genericChartRecordItem.setDateAt(calendarData.getDay());
                            genericChartRecordItem.setYear(calendarData.getMyYear());
                            genericChartRecordItem.setMonth(calendarData.getMyMonth());
                            genericChartRecordItem.setDay(calendarData.getMyDay());
                            genericChartRecordItem.setPeriodicSequenceNo(calendarData.getCycleSequence());
                            genericChartRecordItem.setCycleCode(calendarData.getCycleCode());
                            genericChartRecordItem.setFillContent(userCPRMD.getModuleFilledContent());
                            bodyTemperatureLog.setFillContent(userCPRMD.getModuleFilledContent());
                            genericChartRecordItem.setRecordTime(userCPRMD.getCreatedAt());

                            GenericChartRecordType chartRecordType = periodicReport.getGenericChartRecordTypeMap().get(periodObject.getCode() + "");
                            if (ValueUtils.isNotEmpty(chartRecordType)) {
                                chartRecordType.getGenericChartRecordItemMap().put(calendarData.getCode() + "", genericChartRecordItem);
                            } else {
                                GenericChartRecordType genericChartRecordType = new GenericChartRecordType();
                                genericChartRecordType.setTypeId(userCPRMD.getModuleId());
                                genericChartRecordType.setCycleLength(periodObject.getCycleLength());
                                genericChartRecordType.setCycleCode(periodObject.getCode());
                                genericChartRecordType.getGenericChartRecordItemMap().put(calendarData.getCode() + "", genericChartRecordItem);
                                periodicReport.getGenericChartRecordTypeMap().put(periodObject.getCode() + "", genericChartRecordType);
                            }
                        }
                    }
                    bodyTemperatureLogList.add(bodyTemperatureLog);
                }

                periodicReport.setCycleLength(periodObject.getCycleLength());
                periodicReport.setMenstrualLength(periodObject.getMenstrualLength());
                periodicReport.setStartDateYear(periodObject.getCurrentCycleStartDateYear());
                periodicReport.setStartDateMonth(periodObject.getCurrentCycleStartDateMonth());
                periodicReport.setStartDateDays(periodObject.getCurrentCycleStartDateDays());
                periodicReport.setEndDateYear(periodObject.getCurrentCycleEndDateYear());
                periodicReport.setEndDateMonth(periodObject.getCurrentCycleEndDateMonth());
                periodicReport.setEndDateDays(periodObject.getCurrentCycleEndDateDays());
                periodicReport.setCurrentCycle(periodObject.isCurrentCycle());
                periodicReport.setPeriodEndDateYear(periodObject.getPeriodEndDateYear());
                periodicReport.setPeriodEndDateMonth(periodObject.getPeriodEndDateMonth());
                periodicReport.setPeriodEndDateDays(periodObject.getPeriodEndDateDays());
                periodicReport.setOvulationDaySerialNum(periodObject.getOvulationDaySerialNum());
                periodicReportList.add(periodicReport);
            }
            ll_body_temperature_add_cycle.setVisibility(View.GONE);
            try {
                updateUnlockBodyTemperature();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

        } else {
            ll_body_temperature_add_cycle.setVisibility(View.VISIBLE);
            iv_default_body_temperature.setVisibility(View.VISIBLE);
            if (Pai.getApplication().getUnlockBodyTemperature()) {
                ll_body_temperature_unlock.setVisibility(View.GONE);
            } else {
                ll_body_temperature_unlock.setVisibility(View.VISIBLE);
            }
        }

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("body_temperature_curve")) {
            iv_body_temperature_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_body_temperature_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_body_temperature_curve_read_article, "iv_body_temperature_curve_read_article");
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        if (ValueUtils.isListNotEmpty(periodicReportList)) {
            line_chart_body_temperature.zoomToCenter(1f, 1f);
            BarLineChartTouchListener lineChartTouchListener = (BarLineChartTouchListener) line_chart_body_temperature.getOnTouchListener();
            lineChartTouchListener.stopDeceleration();
            try {
                updatePeriodicReport(periodicReportList.get(0));
            } catch (Throwable e) {
            }
        }

    }

    /*
     * Shows the current cycle's body temperature chart and fills four text views that interpret the
     * curve, the number of recorded days, the measuring time and the temperature fluctuation.
     */

    /**
     * With no report, a fixed code and an empty map are passed, so the record-type lookup runs on
     * empty data.
     */
    private void updatePeriodicReport(PeriodicReport periodicReport) throws  Throwable{

        if(ValueUtils.isNotEmpty(periodicReport)){

            updateLineChart(periodicReport.getCode(), periodicReport.getGenericChartRecordTypeMap());

        }else {

            // The fixed code goes with an empty map, so the lookup has no entries to match.
            updateLineChart(520520L, new HashMap<>());

        }

    }





    /**
     * The chart and texts are rebuilt only when the cycle has a record type with at least one
     * item. With no record type, an empty chart is drawn using the default cycle length.
     */
    private void updateLineChart(long cycleCode, Map<String, GenericChartRecordType> genericChartRecordTypeMap ) throws Throwable{

        int temperatureUnit = Pai.getApplication().getTemperatureUnit();

        PeriodObject periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cycleCode);
        GenericChartRecordType genericChartRecordType = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(cycleCode, genericChartRecordTypeMap);
        if(ValueUtils.isNotEmpty(genericChartRecordType)){
            Map<String,GenericChartRecordItem> genericChartRecordItemMap = genericChartRecordType.getGenericChartRecordItemMap();
            List<GenericChartRecordItem> genericChartRecordItems = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
            //收集所有体温值
            List<Float> temperatureList = new ArrayList<>();

            if(ValueUtils.isListNotEmpty(genericChartRecordItems)){
                tv_body_temperature_curve_type.setVisibility(View.VISIBLE);
                tv_body_temperature_test_temperature_days.setVisibility(View.VISIBLE);
                tv_body_temperature_test_time.setVisibility(View.VISIBLE);
                tv_body_temperature_temperature_fluctuations.setVisibility(View.VISIBLE);

                for (GenericChartRecordItem genericChartRecordItem: genericChartRecordItems
                ) {
                    String fillContent = genericChartRecordItem.getFillContent();
                    if(ValueUtils.isStrNotEmpty(fillContent)){
                        Timber.d("updateLineChart fillContent "+fillContent);

                        String timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent.toString());
                        Timber.d("updateLineChart timeNum "+timeNum);

                        if(ValueUtils.isStrNotEmpty(timeNum)){
                            // A non-numeric string makes Float.valueOf throw
                            // NumberFormatException. Since the method declares Throwable, the
                            // exception reaches the caller.
                            temperatureList.add(Float.valueOf(timeNum));
                        }
                    }

                }

                maxFillContent = Collections.max(temperatureList);
                if(ValueUtils.isNotEmpty(maxFillContent)){
                    Timber.d("updateLineChart comparable " +maxFillContent.toString());
                    float maxFloatNum = Float.valueOf(maxFillContent.toString());
                    // For example, a maximum of 41.5 keeps the axis at 42, while 43.5 raises it to
                    // 45.5.
                    if(maxFloatNum <= 42){
                        maxYNum = 42f;
                    }else {
                        maxFloatNum=  maxFloatNum+2;
                        maxYNum = maxFloatNum;
                    }

                }else {
                    // This runs only when ValueUtils reports the maximum as empty.
                    maxYNum = 45f;

                }

                updateChartData(genericChartRecordType.getCycleLength(),genericChartRecordItems, periodObject);
            }

        }else {

            updateChartData(Pai.getApplication().getDefaultCycleLength(),new ArrayList<>(), periodObject);

        }

    }



    /**
     * The order matters. Style, legend and data must be set before the data sets are read, because
     * getData() is null until setChartData creates it.
     */
    private void updateChartData(int pattern, List<GenericChartRecordItem> genericChartRecordItems, PeriodObject periodObject) throws Throwable{

        initChartStyle(pattern,maxYNum,periodObject);

        initChartLabel();

        setChartData(genericChartRecordItems);

        line_chart_body_temperature.animateX(500);

        line_chart_body_temperature.setOnChartValueSelectedListener(this);

        // Point labels are hidden on every set after the data exists, so each point shows only its
        // marker.
        for (IDataSet set : line_chart_body_temperature.getData().getDataSets()) {
            set.setDrawValues(false);
        }


        // This turns pinch zoom back on after initChartStyle switched it off, so the later call
        // wins.
        line_chart_body_temperature.setPinchZoom(true);

        line_chart_body_temperature.invalidate();

        int hasRecordTemperatureDays =  genericChartRecordItems.size();
        int cycleLength = periodObject.getCycleLength();
        // For example, a 28-day cycle with 18 recorded items gives 10 unrecorded days.
        int unRecordTemperatureDays = cycleLength -hasRecordTemperatureDays;

        // There is one slot per item. An item whose value does not parse keeps 0.0 in its slot,
        // and that 0.0 still enters the variance.
        double[] temperatureData = new double[hasRecordTemperatureDays];

        List<RecordTime>  recordTimeList = new ArrayList<RecordTime>();

        int temperatureUnit = Pai.getApplication().getTemperatureUnit();

        for (int i = 0; i < genericChartRecordItems.size(); i++) {


            GenericChartRecordItem genericChartRecordItem = genericChartRecordItems.get(i);
            //记录时间
            try {
                String recordTime = genericChartRecordItem.getRecordTime();
                RecordTime recordTime1 = new RecordTime();
                Date date = DateTool.dateToWeek3(recordTime);
                long dayTime = date.getTime();
                // Date.getTime counts milliseconds from the epoch in UTC, so this is the time of
                // day in UTC. For example, 07:30 UTC gives 27,000,000.
                long timeHM =  dayTime % (3600 * 24 * 1000);
                recordTime1.setTimeHm(timeHM);
                recordTime1.setTime(recordTime);
                recordTimeList.add(recordTime1);

            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            String fillContent = genericChartRecordItem.getFillContent();
            String timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent);
            if(ValueUtils.isStrNotEmpty(timeNum)){
                temperatureData[i] = Float.valueOf(timeNum);
            }

        }

        //计算所有体温的方差
        double variance = MathUtil.variance(temperatureData);

        Timber.d("updateChartData 方差 "+variance);

        Timber.d("updateChartData 记录了体温的天数 "+hasRecordTemperatureDays);
        Timber.d("updateChartData 未记录体温的天数 "+unRecordTemperatureDays);
        Timber.d("updateChartData 周天长度 "+cycleLength);

        String str1 = getResources().getString(R.string.test_temperature_days_1_str);

        String temperatureDaysTitle =  getResources().getString(R.string.test_temperature_days_str);

        // For example, 19/28 ≈ 0.68 selects the ≥ 2/3 text, 18/28 ≈ 0.64 the middle text, and
        // 13/28 ≈ 0.46 the < 0.5 text. Float division by a zero cycle length does not throw. It
        // gives Infinity (first text) or, for 0/0, NaN, which fails both tests and falls to the
        // middle text.
        float recordProportion = Float.valueOf(hasRecordTemperatureDays)/Float.valueOf(cycleLength);
        Timber.d("updateChartData 记录占比 "+recordProportion);
        String temperatureDaysStr;
        if(recordProportion >= 2d/3){
            temperatureDaysStr = getResources().getString(R.string.test_temperature_days_3_str);
        }else if(recordProportion < 0.5){
            temperatureDaysStr = getResources().getString(R.string.test_temperature_days_1_str);
        }else {
            temperatureDaysStr = getResources().getString(R.string.test_temperature_days_2_str);
        }

        // The placeholder "|" becomes the recorded day count and "%" becomes the unrecorded day
        // count.
        temperatureDaysStr = temperatureDaysStr.replace("|", ""+hasRecordTemperatureDays);
        temperatureDaysStr = temperatureDaysStr.replace("%", ""+unRecordTemperatureDays);

        String temperatureFluctuations = getResources().getString(R.string.temperature_fluctuations_str);

        String temperatureFluctuationsStr = getResources().getString(R.string.temperature_fluctuations_1_str);

        //方差小于2，体温波动小
        if(variance < 2.0d){
            temperatureFluctuationsStr = getResources().getString(R.string.temperature_fluctuations_1_str);
        }else {
            temperatureFluctuationsStr = getString(R.string.temperature_fluctuations_2_str);
        }



        Collections.sort(recordTimeList);

        // The two ends of the list, as ordered by RecordTime's comparison, are taken as the latest
        // and earliest times. At least one record time must have parsed, because get(0) on an
        // empty list throws.
        RecordTime recordTimeLatest = recordTimeList.get(0);//最晚
        RecordTime recordTimeEarliest = recordTimeList.get(recordTimeList.size() -1);//最早

        Timber.d("recordTimeList 最早 "+recordTimeEarliest.getTime());
        Timber.d("recordTimeList 最晚 "+recordTimeLatest.getTime());

        long timeHmEarliest = recordTimeEarliest.getTimeHm();
        long timeHmLatest = recordTimeLatest.getTimeHm();

        String timeStr = getResources().getString(R.string.body_temperature_test_time_1_str);

        String bodyTemperatureTestTimeStr = getResources().getString(R.string.body_temperature_test_time_str);

        long num = timeHmLatest-timeHmEarliest;

        Timber.d("recordTimeList timeHmLatest "+timeHmLatest);
        Timber.d("recordTimeList timeHmEarliest "+timeHmEarliest);
        Timber.d("recordTimeList num "+num);

        // The threshold is one hour, 3,600,000 ms. For example, 06:30 and 08:00 are 5,400,000 ms
        // apart, which selects the first text.
        if(num > 60 * 60 * 1000){
            timeStr = getResources().getString(R.string.body_temperature_test_time_1_str);
        }else {
            timeStr = getResources().getString(R.string.body_temperature_test_time_2_str);
        }

        // The placeholder "|" becomes the earliest time and "%" becomes the latest time.
        timeStr = timeStr.replace("|", ""+DateTool.getSeconds(DateTool.dateToWeek3(recordTimeEarliest.getTime()).getTime()));
        timeStr = timeStr.replace("%", ""+DateTool.getSeconds(DateTool.dateToWeek3(recordTimeLatest.getTime()).getTime()));


        // The line is 37 in Celsius. It is converted when the imperial unit is chosen, so it
        // matches the unit of the logged values it is compared with.
        double highTemperatureLine = 37d;

        if(Pai.getApplication().getTemperatureUnit() == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT){
            //华氏
            highTemperatureLine = TemperatureUtils.degreeToFahrenheit(highTemperatureLine);

        }

        String tempStr =  Pai.getApplication().getTemperatureUnitTitle(temperatureUnit);


        double firstNotHighTemperatureDay = 0.0;//第一个低温日
        double secondNotHighTemperatureDay = 0.0;//第二个低温日

        int continuousNotHighTemperatureDays = 0;//连续非高温天数

        Timber.d("highTemperatureLine  "+highTemperatureLine);

        boolean isNotHighTemperature = true;//是否全是低温日，都不是高温日
        boolean isNotContinuousHighTemperature = true;//是否全是非连续高温日

        boolean notHighTemperatureDayExist = false;//低温日是否存在

        int ovulationDaySequence = 0; //排卵日序号

        // The loop must run forward, because each day writes its streak counts onto the next day's
        // log. Each count is the previous day's count plus one, giving 0, 1, 2 along a streak.
        for (int i = 0; i < bodyTemperatureLogList.size(); i++) {

            BodyTemperatureLog bodyTemperatureLog =  bodyTemperatureLogList.get(i);

            // If several days are flagged as ovulation days, the last one wins.
            if(bodyTemperatureLog.getPeriodCalendarData().getIsOvulationDay() == 1){

                ovulationDaySequence = bodyTemperatureLog.getPeriodCalendarData().getCycleSequence();

                bodyTemperatureLog.getPeriodCalendarData();
            }




            // This keeps the last positive low-temperature streak count seen in the list.
            if(bodyTemperatureLog.getContinuousNotHighTemperatureDays() > 0){

                continuousNotHighTemperatureDays = bodyTemperatureLog.getContinuousNotHighTemperatureDays();

            }

            if(ValueUtils.isStrNotEmpty(bodyTemperatureLog.getFillContent())){
                String fillContent = bodyTemperatureLog.getFillContent();
                String temp = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent);

                BodyTemperatureLog nextBodyTemperatureLog = null;

                if(i+1<bodyTemperatureLogList.size()){
                    nextBodyTemperatureLog = bodyTemperatureLogList.get(i+1);
                }


                if(ValueUtils.isStrNotEmpty(temp)){

                    if(Double.valueOf(temp) >= highTemperatureLine){
                        //说明不全是低温日

                        isNotHighTemperature = false;

                        if(ValueUtils.isNotEmpty(nextBodyTemperatureLog) && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                            String fillContentNext = nextBodyTemperatureLog.getFillContent();
                            String temp2 = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContentNext);

                            if(ValueUtils.isStrNotEmpty(temp2)){
                                //下一个体温大于前一个体温
                                if(Double.valueOf(temp2) >= Double.valueOf(temp) && Double.valueOf(temp2) >= highTemperatureLine){
                                    // A day reaches the line and the next day is at least as warm
                                    // and also at or above the line. The next day's high streak
                                    // becomes this day's count plus one.
                                    nextBodyTemperatureLog.setContinuousHighTemperatureDays(bodyTemperatureLog.getContinuousHighTemperatureDays() + 1);

                                    // A count of 1 marks the first rising pair of high days, so
                                    // the day before it is taken as the temperature-based
                                    // ovulation day. This is skipped when the pair starts at the
                                    // first log.
                                    if(nextBodyTemperatureLog.getContinuousHighTemperatureDays() == 1){

                                        if(i-1>=0){
                                            bodyTemperatureOvulationDay = bodyTemperatureLogList.get(i-1).getPeriodCalendarData();
                                        }

                                    }

                                    isNotContinuousHighTemperature = false;
                                }else {
                                    // A break in the rise resets the next day's high streak.
                                    nextBodyTemperatureLog.setContinuousHighTemperatureDays(0);
                                }
                            }
                        }
                    }else {
                        //当天是低温日

                        if(ValueUtils.isNotEmpty(nextBodyTemperatureLog) && ValueUtils.isStrNotEmpty(nextBodyTemperatureLog.getFillContent())){
                            String fillContentNext = nextBodyTemperatureLog.getFillContent();
                            String temp2 = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContentNext);

                            if(ValueUtils.isStrNotEmpty(temp2)){
                                //下一个体温大于前一个体温
                                if(Double.valueOf(temp2) >= Double.valueOf(temp) && Double.valueOf(temp2)  < highTemperatureLine){

                                    // A pair of rising days below the line counts as a
                                    // low-temperature streak.
                                    notHighTemperatureDayExist = true;
                                    nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(bodyTemperatureLog.getContinuousNotHighTemperatureDays() + 1);

                                    if(nextBodyTemperatureLog.getContinuousNotHighTemperatureDays() == 1){

                                        // This is the temperature at the start of the latest low
                                        // streak. The second value below is always the last rising
                                        // low day seen.
                                        firstNotHighTemperatureDay = Double.valueOf(temp);
                                    }
                                    secondNotHighTemperatureDay = Double.valueOf(temp2);


                                }else {
                                    nextBodyTemperatureLog.setContinuousNotHighTemperatureDays(0);
                                }
                            }
                        }

                    }

                }

            }

        }



        //曲线类型说明
        String bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_str);

        String curveTypeStr =  getResources().getString(R.string.curve_type_str);

        Timber.d("isNotHighTemperature 没有高温 "+isNotHighTemperature);
        Timber.d("isNotContinuousHighTemperature 没有连续高温 "+isNotContinuousHighTemperature);
        String monthDayStr = getResources().getString(R.string.mont_days);
        String[] monthList =  Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        if(isNotHighTemperature){

            if(notHighTemperatureDayExist){

                bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_str);
                // The cycle sequence is used as a 1-based position in bodyTemperatureLogList. For
                // example, sequence 14 reads index 13.
                PeriodCalendarData periodCalendarData = bodyTemperatureLogList.get(ovulationDaySequence-1).getPeriodCalendarData();
                int cycleSequence =   periodCalendarData.getCycleSequence();
                int month =  periodCalendarData.getMyMonth();
                int day = periodCalendarData.getMyDay();
                // myMonth is 1-based, so month 3 reads monthList[2].
                monthDayStr = monthDayStr.replace("|",""+monthList[month-1]);
                monthDayStr = monthDayStr.replace("@",""+day);

                // "|" becomes the date, "%" the streak length, and "=" and "#" the first and last
                // streak temperatures with the unit title.
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("|",""+monthDayStr);
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("%",""+continuousNotHighTemperatureDays);

                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("=",""+firstNotHighTemperatureDay+tempStr);
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("#",""+secondNotHighTemperatureDay+tempStr);

                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));

            }else {
                bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_1_str);


                // When no day reached the line, the test-strip ovulation day is tried first and
                // the leucorrhea day second. A day that is a period day is skipped. Like the
                // flagged ovulation day, each is a 1-based cycle sequence, read at index - 1.
                if(ValueUtils.isNotEmpty(ovulationTestStripOvulationData) && ovulationTestStripOvulationData.getIsDayOfPeriod() !=1){

                    ovulationDaySequence = ovulationTestStripOvulationData.getCycleSequence();//如果是全是低温，此日码
                    bodyTemperatureCurveTypeStr = getString(R.string.body_temperature_curve_type_4_str);
                } else if(ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData) && leucorrheaInterpretationOvulationData.getIsDayOfPeriod() !=1){

                    ovulationDaySequence = leucorrheaInterpretationOvulationData.getCycleSequence();//如果是全是低温，此日码
                    bodyTemperatureCurveTypeStr = getString(R.string.body_temperature_curve_type_5_str);

                }


                PeriodCalendarData periodCalendarData = bodyTemperatureLogList.get(ovulationDaySequence-1).getPeriodCalendarData();
                int cycleSequence =   periodCalendarData.getCycleSequence();
                int month =  periodCalendarData.getMyMonth();
                int day = periodCalendarData.getMyDay();
                monthDayStr = monthDayStr.replace("|",""+monthList[month-1]);
                monthDayStr = monthDayStr.replace("@",""+day);

                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("|",""+monthDayStr);
                // Here "%" becomes the cycle sequence of the chosen day, not a streak length.
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("%",""+cycleSequence);
                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));
            }






        }else {

            // Some day reached the line, but no pair of consecutive days rose while staying above
            // it.
            if(isNotContinuousHighTemperature){//全是非连续的高温日

                bodyTemperatureCurveTypeStr = getResources().getString(R.string.body_temperature_curve_type_2_str);
                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));

            }else {
                //存在连续的高温日
                bodyTemperatureCurveTypeStr = getString(R.string.body_temperature_curve_type_3_str);
                // "|" becomes the high-temperature line followed by the unit title.
                bodyTemperatureCurveTypeStr = bodyTemperatureCurveTypeStr.replace("|",""+highTemperatureLine+tempStr);
                tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curveTypeStr+"</font> "+bodyTemperatureCurveTypeStr));
            }


        }


        tv_body_temperature_test_time.setText(Html.fromHtml("<font color=black   >"+bodyTemperatureTestTimeStr+"</font> "+timeStr));
        tv_body_temperature_test_temperature_days.setText(Html.fromHtml("<font color=black   >"+temperatureDaysTitle+"</font> "+temperatureDaysStr));
        tv_body_temperature_temperature_fluctuations.setText(Html.fromHtml("<font color=black   >"+temperatureFluctuations+"</font> "+temperatureFluctuationsStr));

    }

    /**
     * 显示曲线图
     */
    protected void setChartData(List<GenericChartRecordItem> genericChartRecordItems) throws Throwable {

        List<Entry> recordDatas = new ArrayList<>();
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        // X is the periodic sequence number, so days without a parseable value leave a gap instead
        // of shifting the later points.
        for (int i = 0; i < genericChartRecordItems.size(); i++) {

            GenericChartRecordItem genericChartRecordItem = genericChartRecordItems.get(i);

            String fillContent = genericChartRecordItem.getFillContent();

            String timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit,fillContent);
            if(ValueUtils.isStrNotEmpty(timeNum)){
                recordDatas.add(new Entry(genericChartRecordItem.getPeriodicSequenceNo(), Float.valueOf(timeNum), getResources().getDrawable(R.drawable.ic_star_green)));
            }


        }


        // An existing data set is reused so its styling is kept. The notify calls go set, then
        // data, then chart, so the chart recalculates from the new values.
        if (line_chart_body_temperature.getData() != null && line_chart_body_temperature.getData().getDataSetCount() > 0) {

            // The first data set is assumed to be the LineDataSet built in updateChartConfig2.
            LineDataSet lineDataSet = (LineDataSet) line_chart_body_temperature.getData().getDataSetByIndex(0);
            lineDataSet.setValues(recordDatas);
            lineDataSet.notifyDataSetChanged();
            lineDataSet.setDrawFilled(true);
            line_chart_body_temperature.getData().notifyDataChanged();
            line_chart_body_temperature.notifyDataSetChanged();

        } else {
            updateChartConfig2(recordDatas);
        }

    }

    private void updateChartConfig2(List<Entry> recordDatas) throws Throwable {

        LineDataSet set1 = new LineDataSet(recordDatas, getString(R.string.changes_your_temperature_over_the_cycle));
        set1.setDrawIcons(false);
        set1.disableDashedLine();
        set1.setColor(Color.rgb(0x15, 0xd1, 0x9f));//设置折现颜色
        set1.setLineWidth(4.0f);
        set1.setCircleColor(Color.rgb(0x01,0xCD,0x9A));
        set1.setCircleRadius(5.0f);
        set1.setDrawCircleHole(false);
        set1.setFormLineWidth(1f);

        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        set1.setValueTextSize(9.0f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        set1.setDrawFilled(true);
        //设置Hightlight线的颜色
        set1.setHighLightColor(Color.rgb(0x15, 0xd1, 0x9f));
        //显示Hightlight线
        set1.setHighlightEnabled(true);

        set1.setValueTextColor(Color.rgb(0x59, 0xc2, 0xe6));//折线上面数字的颜色

        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill reaches down to the left axis minimum, so the area under the curve
                // covers the whole visible range. The null check returns 0 if the chart field is
                // unset while drawing.
                return line_chart_body_temperature == null ? 0 : line_chart_body_temperature.getAxisLeft().getAxisMinimum();
            }
        });

//set color of filled area
        if (Utils.getSDKInt() >= 18) {
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);

        line_chart_body_temperature.setData(data);
    }

    /**
     * 初始化图例
     *
     */
    protected void initChartLabel() {
        Legend lineChartLegend = line_chart_body_temperature
                .getLegend();
        lineChartLegend.setForm(Legend.LegendForm.LINE);
    }

    /**
     * 初始化图表外部样式风格
     *
     */
    protected void initChartStyle(float pattern,float maxYNum, PeriodObject periodObject) throws Throwable {
        Description description = line_chart_body_temperature.getDescription();
        description.setEnabled(false);

        line_chart_body_temperature.setDrawGridBackground(false);

        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.marker_view_xy, -1, null);
        //指定文本的小数位数
        mv.setDecimalPlaces(1);
        mv.setChartView(line_chart_body_temperature); // For bounds control
        line_chart_body_temperature.setMarker(mv); // Set the marker to the chart

        // enable touch gestures
        line_chart_body_temperature.setTouchEnabled(true);

        // 启用手势拖动
        line_chart_body_temperature.setDragEnabled(true);

        // 禁用缩放
        line_chart_body_temperature.setScaleEnabled(false);
        // Pinch zoom is disabled here but enabled again in updateChartData after the data is set.
        line_chart_body_temperature.setPinchZoom(false);

        //不显示边框
        line_chart_body_temperature.setDrawBorders(false);

        // background color
        line_chart_body_temperature.setGridBackgroundColor(Color.GRAY);
        line_chart_body_temperature.setBackgroundColor(Color.WHITE);

        initXYAxisStyle(pattern,maxYNum,periodObject);

    }

    /*
     * Screen that interprets the current cycle. It also listens for chart value selection and circle
     * progress updates.
     */

    /**
     * Sets up the temperature chart axes. X labels show month.day of the calendar entry at each
     * index, and the right Y axis is hidden.
     */
    private void initXYAxisStyle(float limitLineXMax, float limitLineYMax, PeriodObject thisPeriodModel) throws Throwable {
        XAxis xAxis = line_chart_body_temperature.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates, so a label at 2.7 reads entry 2. The range check uses the
                // float, so -0.5 is rejected rather than reading entry 0.
                int intValue = (int) value;
                // The fallback label is 1-based: value 0 shows "1".
                String xKeyCodeShow = (intValue + 1) + "";
                if (ValueUtils.isNotEmpty(thisPeriodModel)) {
                    List<PeriodCalendarData> calendarDataList = thisPeriodModel.getCalendarData();
                    if (ValueUtils.isListNotEmpty(calendarDataList)) {
                        if (value >= 0 && value < calendarDataList.size()) {
                            PeriodCalendarData periodCalendarData = calendarDataList.get(intValue);
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                xKeyCodeShow = periodCalendarData.getMyMonth() + "." + periodCalendarData.getMyDay();
                            }
                        }
                    }
                }
                return xKeyCodeShow;
            }
        });
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAxisMaximum(limitLineXMax);// 最大值
        xAxis.setAxisMinimum(0f);// 最小值
        // Labels are gray only when a period model exists, and white otherwise.
        if (ValueUtils.isNotEmpty(thisPeriodModel)) {
            xAxis.setTextColor(Color.GRAY);// 设置字体颜色
        } else {
            xAxis.setTextColor(Color.WHITE);// 设置字体颜色
        }
        xAxis.setGridColor(getResources().getColor(R.color._999999));// 设置x轴网格线颜色
        xAxis.setDrawGridLines(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(false);// 是否绘制X轴上的轴线
        xAxis.setDrawLabels(true);//是否绘制标签
        xAxis.setGranularity(1f); //防止缩放时出现重复label现象
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //X轴设置显示位置在底部
        xAxis.setLabelRotationAngle(45);//设置标签角度
        // Forcing exactly 10 labels spaces them evenly over the range, so they can fall between
        // whole days and are truncated by the formatter.
        xAxis.setLabelCount(10, true);

        // Y轴
        YAxis leftAxis = line_chart_body_temperature.getAxisLeft();// 得到Y轴实例leftAxis
        leftAxis.enableGridDashedLine(10f, 10f, 0f);// 将Y轴网格线设置为虚线
        leftAxis.setAxisMaximum(limitLineYMax);// 最大值
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        // Axis floor is 91 for the imperial unit and 33 for the metric unit. Any other unit sets
        // no minimum, and the chart computes its own.
        if (temperatureUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) {
            leftAxis.setAxisMinimum(91f);
        } else if (temperatureUnit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) {
            leftAxis.setAxisMinimum(33f);
        }
        leftAxis.setTextColor(getResources().getColor(R.color._999999));// 设置字体颜色
        leftAxis.setGridColor(getResources().getColor(R.color._999999));// 设置y轴网格线颜色
        leftAxis.setDrawGridLines(true);


        // Yleft is the same instance as leftAxis, so the text color set below replaces the one set
        // above.
        YAxis Yleft = line_chart_body_temperature.getAxisLeft(); // y轴左侧
        YAxis Yright = line_chart_body_temperature.getAxisRight();  //y轴右侧

        Yleft.setTextColor(Color.GRAY);
        Yleft.setLabelCount(10, true);
        Yleft.setGridColor(getResources().getColor(R.color._999999));

        //设置右侧y轴刻度线不显示  将右侧y轴设置成不能用的 从而实现右侧不显示
        Yright.setEnabled(false);

        xAxis.setDrawLimitLinesBehindData(true); //设置LimitLine在图表下方
        leftAxis.setDrawLimitLinesBehindData(true); //设置LimitLine在图表下方
    }

    /**
     * Builds one OvulationSymptoms item per calendar day of the period that contains today. It
     * attaches spotting records from module 15 and the sore-breasts symptom from module 4, then
     * fills the horizontal list, the summary texts and the article section.
     */
    private void initOvulationSymptoms() {
        // Stays 1 when no day matches today, so the fallback scroll goes to position 0.
        int cycleSequence = 1;  // 当前周期序列号
        int ovulationDayCycleSequence = 0;  // 排卵日 cycle sequence
        boolean noBleedingData = true;
        boolean noBreastData = true;

        long todayCode = DateTool.getToDayTime();
        // Today is looked up among all predicted periods, so the current cycle may be a predicted
        // one.
        PeriodCalendarData todayCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayCode, Pai.getApplication().getAllPredictPeriodObjectList());

        // If today has no calendar entry or period, ovulationSymptomsList keeps whatever value it
        // had before this call.
        PeriodObject todayPeriodObject = null;
        if (ValueUtils.isNotEmpty(todayCalendarData)) {
            todayPeriodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(todayCalendarData.getCycleCode());
        }
        // 最后一条记录所在的 cycle sequence，用于滚动定位
        int breastSymptomsCursor = 0;
        int dripBleedingCursor = 0;
        if (ValueUtils.isNotEmpty(todayPeriodObject)) {
            // 当前周期
            List<PeriodCalendarData> calendarDataList = todayPeriodObject.getCalendarData();

            List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(15);
            List<UserCalendarPageRecordModuleData> symptomsList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(4);


            if (ValueUtils.isListNotEmpty(calendarDataList)) {
                ovulationSymptomsList = new ArrayList<>();
                for (int i = 0; i < calendarDataList.size(); i++) {
                    PeriodCalendarData periodCalendarData = calendarDataList.get(i);
                    if (periodCalendarData.getCode() == todayCode) {
                        cycleSequence = periodCalendarData.getCycleSequence();
                    }

                    // If several days are flagged as ovulation day, the last one in the list wins.
                    if (periodCalendarData.getIsOvulationDay() == 1) {
                        ovulationDayCycleSequence = periodCalendarData.getCycleSequence();
                    }

                    OvulationSymptoms ovulationSymptoms = new OvulationSymptoms();
                    ovulationSymptoms.setPeriodCalendarData(periodCalendarData);

                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : userCalendarPageRecordModuleDataList) {
                            // Records are matched to a day by comparing getDate() with getDay(),
                            // so every record needs a non-null date.
                            if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {// 这一天
                                String moduleSelectedContent = userCalendarPageRecordModuleData.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleSelectedContent)) {
                                    // Each later matching day overwrites the cursor, so it ends on
                                    // the last spotting day in the list.
                                    dripBleedingCursor = periodCalendarData.getCycleSequence();

                                    noBleedingData = false;
                                    ovulationSymptoms.setDripBleedingStatus(moduleSelectedContent);
                                }
                            }
                        }
                    }
                    if (ValueUtils.isListNotEmpty(symptomsList)) {
                        for (UserCalendarPageRecordModuleData userCalendarPageRecordModuleData : symptomsList) {
                            if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {// 这一天

                                if (ValueUtils.isStrNotEmpty(userCalendarPageRecordModuleData.getModuleSelectedContent())) {
                                    // The content may hold several symptom keys, but only the
                                    // sore-breasts key is kept. Other symptoms are ignored.
                                    String[] moduleContentChildrenSelectList = OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(userCalendarPageRecordModuleData.getModuleSelectedContent());

                                    if (ValueUtils.isNotEmpty(moduleContentChildrenSelectList)) {
                                        for (int j = 0; j < moduleContentChildrenSelectList.length; j++) {
                                            String moduleKey = moduleContentChildrenSelectList[j];
                                            Timber.d("moduleKey_ " + moduleKey);

                                            if (moduleKey.equals(Constants.CalendarConfig.KEY_SYMPTOM_SORE_BREASTS)) {
                                                breastSymptomsCursor = periodCalendarData.getCycleSequence();

                                                noBreastData = false;
                                                ovulationSymptoms.setBreastSymptomsStatus(moduleKey);
                                                ovulationSymptoms.setBreastSymptomsName(Pai.getApplication().getModuleContentLanguage(moduleKey));
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    ovulationSymptomsList.add(ovulationSymptoms);
                }
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerview_ovulation_symptoms.setLayoutManager(linearLayoutManager);
        OvulationSymptomsListAdapter ovulationSymptomsListAdapter = new OvulationSymptomsListAdapter(this, ovulationSymptomsList);
        ovulationSymptomsListAdapter.setOvulationDayCycleSequence(ovulationDayCycleSequence);
        recyclerview_ovulation_symptoms.setAdapter(ovulationSymptomsListAdapter);

        // Scroll positions come from cycle sequences, not the list size, so any failure here is
        // swallowed and the list keeps its default position.
        try {
            // The list scrolls to whichever of the spotting and sore-breast days comes later in
            // the cycle, else to today. Both cursors are cycle sequences, not list indexes. If
            // sequence n sits at position n-1, subtracting 2 leaves the target day as the second
            // visible item: sequence 5 scrolls to position 3, and sequence 1 scrolls to position
            // 0.
            if (dripBleedingCursor > breastSymptomsCursor) {
                if (dripBleedingCursor - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(dripBleedingCursor - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(dripBleedingCursor - 1, 0);
                }
            } else if (breastSymptomsCursor > 0) {
                if (breastSymptomsCursor - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(breastSymptomsCursor - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(breastSymptomsCursor - 1, 0);
                }
            } else {
                if (cycleSequence - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_ovulation_symptoms.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 1, 0);
                }
            }
        } catch (Throwable ignored) {
        }


        int breastSymptomsPosition = -1;
        int dripBleedingPosition = -1;

        if (ValueUtils.isListNotEmpty(ovulationSymptomsList)) {
            ll_ovulation_symptoms_add_cycle.setVisibility(View.GONE);

            try {
                updateUnlockOvulationSymptoms();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }


            // Searching backwards finds the latest spotting day. This is a list index, unlike
            // dripBleedingCursor, which is a cycle sequence.
            for (int i = ovulationSymptomsList.size() - 1; i >= 0; i--) {
                String dripBleedingStatus = ovulationSymptomsList.get(i).getDripBleedingStatus();
                if (ValueUtils.isStrNotEmpty(dripBleedingStatus)) {
                    dripBleedingPosition = i;
                    noBleedingData = false;
                    break;
                }
            }

            // As built above, a breast status is only ever the sore-breasts key, so any non-empty
            // status passes the equals check.
            for (int i = ovulationSymptomsList.size() - 1; i >= 0; i--) {
                String breastSymptomsStatus = ovulationSymptomsList.get(i).getBreastSymptomsStatus();
                if (ValueUtils.isStrNotEmpty(breastSymptomsStatus)) {
                    if (breastSymptomsStatus.equals(Constants.CalendarConfig.KEY_SYMPTOM_SORE_BREASTS)) {
                        breastSymptomsPosition = i;
                        noBreastData = false;
                        break;
                    }
                }
            }
        } else {
            ll_ovulation_symptoms_add_cycle.setVisibility(View.VISIBLE);
            iv_default_ovulation_symptoms.setVisibility(View.VISIBLE);

            // The unlock prompt appears only in the empty state, and only while the feature is
            // still locked.
            if (Pai.getApplication().getUnlockOvulationSymptoms()) {
                ll_ovulation_symptoms_unlock.setVisibility(View.GONE);
            } else {
                ll_ovulation_symptoms_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The unlock badge shows the ad icon or the VIP icon, depending on the
        // "ovulation_symptoms" analyze key.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_symptoms")) {
            iv_ovulation_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_ovulation_symptoms_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_ovulation_symptoms_read_article, "iv_ovulation_symptoms_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        // The no-data info text appears only when neither spotting nor sore breasts was found.
        if (!noBreastData || !noBleedingData) {
            tv_ovulation_symptoms_info.setVisibility(View.GONE);

            if (dripBleedingPosition >= 0) {
                tv_ovulation_symptoms_drip_bleeding.setVisibility(View.VISIBLE);
                String drip_bleeding_str = getResources().getString(R.string.ovulation_symptoms_drip_bleeding_str);

                String spotting_str = getResources().getString(R.string.spotting_str);
                // "|" in the string resource is replaced, at every occurrence, by the day's cycle
                // sequence.
                drip_bleeding_str = drip_bleeding_str.replace("|", (ovulationSymptomsList.get(dripBleedingPosition).getPeriodCalendarData().getCycleSequence()) + "");
                // The whole string is parsed as HTML, with the label in black ahead of the
                // filled-in text.
                tv_ovulation_symptoms_drip_bleeding.setText(Html.fromHtml("<font color=" + "black" + "  " + " >" + spotting_str + "</font> " + drip_bleeding_str));
            } else {
                tv_ovulation_symptoms_drip_bleeding.setVisibility(View.GONE);
            }

            if (breastSymptomsPosition >= 0) {
                tv_ovulation_symptoms_symptom.setVisibility(View.VISIBLE);
                String symptoms_str = getResources().getString(R.string.ovulation_symptoms_symptom_str);

                String breast_symptoms_str = getResources().getString(R.string.breast_symptoms_str);
                OvulationSymptoms ovulationSymptoms = ovulationSymptomsList.get(breastSymptomsPosition);
                String breastSymptomsName = ovulationSymptoms.getBreastSymptomsName();

                symptoms_str = symptoms_str.replace("|", (ovulationSymptoms.getPeriodCalendarData().getCycleSequence()) + "");
                // "%" is replaced by the localized sore-breasts name.
                symptoms_str = symptoms_str.replace("%", breastSymptomsName + "");

                tv_ovulation_symptoms_symptom.setText(Html.fromHtml("<font color=" + "black" + "  " + " >" + breast_symptoms_str + "</font> " + symptoms_str));
            } else {
                tv_ovulation_symptoms_symptom.setVisibility(View.GONE);
            }

        } else {
            tv_ovulation_symptoms_info.setVisibility(View.VISIBLE);
        }


        try {
            ArticleListItem ovulationSymptomsArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_OVULATION_SYMPTOMS_ARTICLE);
            if (ValueUtils.isNotEmpty(ovulationSymptomsArticle)) {
                ll_ovulation_symptoms_analysis_article.setVisibility(View.VISIBLE);
                ovulationSymptomsArticleId = ovulationSymptomsArticle.getArticleId();
                String titleTemp = ovulationSymptomsArticle.getTitle();
                tv_ovulation_symptoms_analysis_article.setText(titleTemp);
                int helpfulCount = ovulationSymptomsArticle.getHelpfulNum();
                // The helpful count row is shown only for counts above zero.
                if (helpfulCount > 0) {
                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_ovulation_symptoms_analysis_helpful_num.setText(helpfulCount + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_ovulation_symptoms_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            // Tags are passed as one comma-separated string.
            getOvulationSymptomsAnalysisArticleByTag("ovulation_pain,ovulation");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /*
     * 当前周期解读
     */

    /**
     * Builds the horizontal day list for the cycle that contains today, scrolls it to a useful day
     * and picks the summary text. If no cycle is found for today, the list stays null and the
     * empty-state views are shown instead.
     */
    private void initLeucorrheaInfo() {

        long toDayTime = DateTool.getToDayTime();
        // The lookup runs over the predicted period objects. When nothing matches, every flag
        // below keeps its default.
        PeriodCalendarData periodCalendarDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDayTime, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObjectByCycleCode =null;
        if(ValueUtils.isNotEmpty(periodCalendarDataByCycleCode)){
            periodObjectByCycleCode = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarDataByCycleCode.getCycleCode());

        }
        // These defaults produce the "no discharge recorded" text, with the scroll target being
        // the first day.
        boolean isDayOfPeriod=false;
        int finalAdnormal_leucorrheaIosm=0;
        boolean todayNotRecord=true;
        int todayCyclePosition=1;
        if(ValueUtils.isNotEmpty(periodObjectByCycleCode)){
            isDayOfPeriod= periodCalendarDataByCycleCode.getIsDayOfPeriod()==1;
            List<PeriodCalendarData> periodCalendarDataList=periodObjectByCycleCode.getCalendarData();
            List<UserCalendarPageRecordModuleData>userCalendarPageRecordModuleDataList=OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(10);
            String moduleSelectedContent=null;
            if(ValueUtils.isListNotEmpty(periodCalendarDataList)){
                leucorrheaInfoList=new ArrayList<>();
                for (PeriodCalendarData item:periodCalendarDataList){

                    // Today's 1-based day within the cycle, taken from the entry whose code equals
                    // today's time.
                    if(item.getCode()==toDayTime){
                        todayCyclePosition=item.getCycleSequence();
                    }

                    LeucorrheaInfo leucorrheaInfo = new LeucorrheaInfo();
                    leucorrheaInfo.setPeriodCalendarData(item);
                    leucorrheaInfo.setHighLeucorrhea(false);
                    if(ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)){
                        for (UserCalendarPageRecordModuleData subItem:userCalendarPageRecordModuleDataList){
                            // Records are matched to calendar days by comparing the date string
                            // with the day string.
                            if(subItem.getDate().equals(item.getDay())){
                                if(ValueUtils.isStrNotEmpty(subItem.getModuleSelectedContent())){
                                    // Set for any day that has selected content, even content
                                    // without a discharge key. Because the days are walked in
                                    // order, the last such day wins.
                                    finalAdnormal_leucorrheaIosm=item.getCycleSequence();
                                    String[] moduleContentChildrenSelectList= OfflineBusinessManager.getInstance().getModuleContentChildrenSelectList(subItem.getModuleSelectedContent());
                                    if(ValueUtils.isNotEmpty(moduleContentChildrenSelectList)){
                                        for(int i=0;i<moduleContentChildrenSelectList.length;i++){
                                            moduleSelectedContent=moduleContentChildrenSelectList[i];
                                            Timber.d("moduleKey_ "+moduleSelectedContent);
                                            // Only these five keys set a status. When several are
                                            // selected on one day, the last matching key in the
                                            // array wins.
                                            if(moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_DRY)
                                                    || moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_STICKY)
                                                    || moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_CREAMY)
                                                    || moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY)
                                                    || moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)
                                            ){
                                                leucorrheaInfo.setLeucorrheaStatus(moduleSelectedContent);
                                                if(moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY)
                                                        || moduleSelectedContent.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)
                                                ){
                                                leucorrheaInfo.setHighLeucorrhea(true);
                                                }
                                            }
                                        }
                                    }
                                    // Once any day has selected content, this stays false for the
                                    // rest of the loop. It can only be reset when the record list
                                    // is empty, and that holds for every day alike.
                                    todayNotRecord=false;
                                }
                            }
                        }
                    }else{
                        todayNotRecord=true;
                    }

                    // There is one entry per calendar day, in cycle order. The scroll below treats
                    // cycle day minus one as the adapter position.
                    leucorrheaInfoList.add(leucorrheaInfo);
                }
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_leucorrhea_interpretation.setLayoutManager(linearLayoutManager);
        leucorrheaInfoListAdapter leucorrheaInfoListAdapter = new leucorrheaInfoListAdapter(this, leucorrheaInfoList);
        recyclerview_leucorrhea_interpretation.setAdapter(leucorrheaInfoListAdapter);
        // Leaves one day before the target at the left edge. For example, day 5 scrolls to
        // position 3, so day 4 is shown first and day 5 second. On day 1 the offset would be -1,
        // so position 0 is used. Errors here, such as a null list, are ignored so the rest of the
        // screen still fills.
        try {
            if (finalAdnormal_leucorrheaIosm > 0) {
                //滚动到最后一次记录白带的位置
                int updatePosition = finalAdnormal_leucorrheaIosm - 2;
                if (updatePosition >= 0) {
                    ((LinearLayoutManager) recyclerview_leucorrhea_interpretation.getLayoutManager()).scrollToPositionWithOffset(finalAdnormal_leucorrheaIosm - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_leucorrhea_interpretation.getLayoutManager()).scrollToPositionWithOffset(finalAdnormal_leucorrheaIosm - 1, 0);
                }
            } else {
                //滚动到今天的位置
                int updatePosition = todayCyclePosition - 2;
                if (updatePosition >= 0) {
                    ((LinearLayoutManager) recyclerview_leucorrhea_interpretation.getLayoutManager()).scrollToPositionWithOffset(updatePosition, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_leucorrhea_interpretation.getLayoutManager()).scrollToPositionWithOffset(todayCyclePosition - 1, 0);
                }
            }
        } catch (Throwable t) {
        }

        int sameOfPeriod_selectIndex=-1;

        boolean abnormalLeucorrhea=false;
        int abnormalLeucorrheaIosmPosition=-1;
        if (ValueUtils.isListNotEmpty(leucorrheaInfoList)) {
            // Walking from the end finds the latest day with any status, and the latest watery or
            // egg-white day.
            for(int i=leucorrheaInfoList.size()-1;i>=0;i--){
                LeucorrheaInfo leucorrheaInfo=leucorrheaInfoList.get(i);
                if(ValueUtils.isNotEmpty(leucorrheaInfo)){
                    String status = leucorrheaInfo.getLeucorrheaStatus();
                    if(ValueUtils.isStrNotEmpty(status)){
                        if(sameOfPeriod_selectIndex<0){
                            sameOfPeriod_selectIndex=i;
                        }
                        if (status.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_WATERY) || status.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)) {
                            //任意一次有大量水样白带和鸡蛋清状白带
                            abnormalLeucorrhea=true;
                            abnormalLeucorrheaIosmPosition=i;
                            break;
                        }
                    }
                }
            }
            // This second pass overrides the first with the latest egg-white day. Egg-white
            // therefore wins over a later watery day. For example, watery at index 10 and
            // egg-white at index 7 give position 7.
            for(int i=leucorrheaInfoList.size()-1;i>=0;i--) {
                LeucorrheaInfo leucorrheaInfo = leucorrheaInfoList.get(i);
                if (ValueUtils.isNotEmpty(leucorrheaInfo)) {
                    String leucorrheaStatus = leucorrheaInfo.getLeucorrheaStatus();
                    if (ValueUtils.isStrNotEmpty(leucorrheaStatus)) {
                        if(leucorrheaStatus.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE_EGGWHITE)){
                            //有大量鸡蛋清状白带
                            abnormalLeucorrhea=true;
                            abnormalLeucorrheaIosmPosition=i;
                            break;
                        }
                    }
                }
            }
            // The list is non-empty here even when no day has a status, so the placeholders are
            // hidden for any found cycle.
            ll_leucorrhea_interpretation_add_cycle.setVisibility(View.GONE);
            iv_default_leucorrhea_interpretation.setVisibility(View.GONE);

            try {
                updateUnlockLeucorrheaInterpretation();
            } catch (Throwable t) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
            }
        } else {
            ll_leucorrhea_interpretation_add_cycle.setVisibility(View.VISIBLE);
            iv_default_leucorrhea_interpretation.setVisibility(View.VISIBLE);
            // The unlock prompt is only toggled in the empty-cycle branch.
            if (Pai.getApplication().getUnlockLeucorrheaInterpretation()) {
                ll_leucorrhea_interpretation_unlock.setVisibility(View.GONE);
            } else {
                ll_leucorrhea_interpretation_unlock.setVisibility(View.VISIBLE);
            }
        }

        // The unlock badge is the ad icon when this analysis key is ad-unlockable, otherwise the
        // VIP flag.
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("leucorrhea_interpretation")) {
            //广告解锁
            iv_leucorrhea_interpretation_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_leucorrhea_interpretation_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        try {
            updateLOOKAnalysisArticle(iv_leucorrhea_interpretation_read_article, "iv_leucorrhea_interpretation_read_article");
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }

        String[] monthString = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getString(R.string.mont_days);
        //更新文案
        if (isDayOfPeriod) {
            //当天是月经期
            tv_leucorrhea_interpretation_info.setText(R.string.leucorrhea_interpretation_2_str);
        } else {
            // Text priority: a period day first, then no records (or none with a discharge type),
            // then an abnormal day, then the normal text for the latest recorded day.
            if (todayNotRecord || sameOfPeriod_selectIndex < 0) {
                //本周期没有记录白带
                tv_leucorrhea_interpretation_info.setText(getResources().getString(R.string.leucorrhea_interpretation_1_str));
            } else {
                if(abnormalLeucorrhea){
                    String secend_leucorrhea_interpretation_4_str=getString(R.string.leucorrhea_interpretation_4_str);
                    LeucorrheaInfo leucorrheaInfo = leucorrheaInfoList.get(abnormalLeucorrheaIosmPosition);
                    LeucorrheaInfo leucorrheaInfo_abnormal=null;
                    // The comparison day is two days after the abnormal one. If that falls past
                    // the end of the cycle, template 5 is used instead. For example, size 28 and
                    // abnormal index 26 give 28, so template 5 is used.
                    int irregularPosition=abnormalLeucorrheaIosmPosition+2;
                    if (irregularPosition >= leucorrheaInfoList.size()) {
                        secend_leucorrhea_interpretation_4_str=getString(R.string.leucorrhea_interpretation_5_str);
                    } else {
                        leucorrheaInfo_abnormal = leucorrheaInfoList.get(irregularPosition);
                    }
                    String updateString="";
                    String updateString_abnormal=null;
                    if (ValueUtils.isNotEmpty(leucorrheaInfo) ) {
                        // Kept in a field so the chosen day's data outlives this method.
                        leucorrheaInterpretationOvulationData = leucorrheaInfo.getPeriodCalendarData();
                        int myMonth = leucorrheaInfo.getPeriodCalendarData().getMyMonth();
                        int myDay = leucorrheaInfo.getPeriodCalendarData().getMyDay();
                        int cycleSequence = leucorrheaInfo.getPeriodCalendarData().getCycleSequence();
                        // In the date template, '|' becomes the month name and '@' becomes the
                        // day. The month is 1-based, so month 3 with day 14 reads monthString[2]
                        // and 14. String.replace substitutes every occurrence.
                        String replace = mont_days.replace("|", "" + monthString[myMonth - 1]).replace("@", "" + myDay);
                        // In the interpretation template, both '|' and '=' receive the date, and
                        // '%' receives the cycle day.
                        updateString = secend_leucorrhea_interpretation_4_str.replace("|", "" + replace).replace("%", "" + cycleSequence).replace("=",  "" + replace);
                    }
                    if (ValueUtils.isNotEmpty(leucorrheaInfo_abnormal) ) {
                        int myMonth = leucorrheaInfo_abnormal.getPeriodCalendarData().getMyMonth();
                        int myDay = leucorrheaInfo_abnormal.getPeriodCalendarData().getMyDay();
                        String replace = mont_days.replace("|", "" + monthString[myMonth - 1]).replace("@", "" + myDay);
                        // '#' receives the date two days after the abnormal day. Without a
                        // comparison day, the text is set without this step.
                        updateString_abnormal = updateString.replace("#",  "" + replace);
                        tv_leucorrhea_interpretation_info.setText(updateString_abnormal);
                    }else{
                        tv_leucorrhea_interpretation_info.setText(updateString);
                    }
                } else {
                    //正常
                    PeriodCalendarData value = leucorrheaInfoList.get(sameOfPeriod_selectIndex).getPeriodCalendarData();
                    String leucorrhea_interpretation_3_str = getResources().getString(R.string.leucorrhea_interpretation_3_str);
                    String replace = mont_days.replace("|", "" + monthString[value.getMyMonth() - 1]).replace("@", "" + value.getMyDay());
                    String updateString = leucorrhea_interpretation_3_str.replace("|", "" + replace);
                    tv_leucorrhea_interpretation_info.setText(updateString);
                }

            }

        }


        try {
            String leucorrhea_interpretation_article = Constants.SP_LEUCORRHEA_INTERPRETATION_ARTICLE;
            // The article card is hidden when no analysis article is stored under this key.
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(leucorrhea_interpretation_article);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_leucorrhea_interpretation_analysis_article.setVisibility(View.VISIBLE);
                leucorrheaInterpretationArticleId = analysisArticle.getArticleId();
                String title = analysisArticle.getTitle();
                tv_leucorrhea_interpretation_analysis_article.setText(title);
                int helpful = analysisArticle.getHelpfulNum();
                // The helpful count is shown only when it is positive; zero or less hides that
                // row.
                if (helpful > 0) {
                    ll_leucorrhea_interpretation_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_leucorrhea_interpretation_analysis_helpful_num.setText(helpful + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_leucorrhea_interpretation_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_leucorrhea_interpretation_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }

        try {
            // The tags are passed as one comma-separated string.
            String tag_string = "no_vaginal_discharge,vaginal_spotting,thick_vaginal_discharge,vaginal_discharge_milky,vaginal_discharge_egg_white,watery_vaginal_discharge,abnormal_vaginal_discharge,green_vaginal_discharge";
            getLeucorrheaInterpretationAnalysisArticleByTag(tag_string);
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }

    }

    /*
     * 本次周期解读
     */

    // unscramble
    private void initOvulationTestStripUnscramble() {
        // Sequences are treated as 1-based. Today defaults to 1, so the strip scrolls to the start
        // when today is not found. A cycleNowSequence of 0 means no day has a recorded result.
        int cycleSequence = 1;
        int cycleNowSequence = 0;
        boolean haveData = false;
        //获取当前排卵试纸的周期
        long todayDate = DateTool.getToDayTime();
        // Finds today's entry among the predicted periods. When nothing is found, no period object
        // is loaded and the list keeps its previous value.
        PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayDate, Pai.getApplication().getAllPredictPeriodObjectList());
        PeriodObject periodObject = null;
        if (ValueUtils.isNotEmpty(periodCalendarData)) {
            periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(periodCalendarData.getCycleCode());
        }

        //查询测试情况
        List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList = null;
        if (ValueUtils.isNotEmpty(periodObject)) {
            List<PeriodCalendarData> periodCalendarDatas = periodObject.getCalendarData();
            // Records for module 11 are fetched once and searched for every day of the period.
            userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(11);
            if (ValueUtils.isListNotEmpty(periodCalendarDatas)) {
                // The list is rebuilt only when the period has calendar days. Otherwise the
                // adapter below receives whatever the field held before, which is null on first
                // use.
                ovulationTestStripInfoList = new ArrayList<>();
                for (PeriodCalendarData periodCalendarData1 : periodCalendarDatas) {
                    // Only the day whose code equals today's timestamp sets today's sequence.
                    if (periodCalendarData1.getCode() == todayDate) {
                        cycleSequence = periodCalendarData1.getCycleSequence();
                    }
                    OvulationTestStripInfo ovulationTestStripInfo = new OvulationTestStripInfo();
                    ovulationTestStripInfo.setPeriodCalendarData(periodCalendarData1);
                    ovulationTestStripInfo.setTestStripOvulationDay(false);
                    if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
                        for (UserCalendarPageRecordModuleData modelListItem : userCalendarPageRecordModuleDataList) {
                            // Records are matched to the day by its day string. The loop stops at
                            // the first record for that day even when its content is empty, so
                            // later records for the same day are never read.
                            if (modelListItem.getDate().equals(periodCalendarData1.getDay())) {
                                String moduleSelectedContent = modelListItem.getModuleSelectedContent();
                                if (ValueUtils.isStrNotEmpty(moduleSelectedContent)) {
                                    // Stores all but the last character of the selected content as
                                    // the strip status. The status comparisons below match against
                                    // this trimmed value.
                                    ovulationTestStripInfo.setTestStripStatus(moduleSelectedContent.substring(0, moduleSelectedContent.length() - 1));
                                    haveData = true;
                                    // Ends at the last day in list order that has a recorded
                                    // result. The scroll step below prefers that day over today.
                                    cycleNowSequence = periodCalendarData1.getCycleSequence();
                                }
                                break;
                            }
                        }
                    }
                    ovulationTestStripInfoList.add(ovulationTestStripInfo);
                }
            }
        }


        boolean noStrongPositive = true;
        int strongPositiveNo = 0;
        int strongPositiveNotData = -1;
        int continuousStrongPositiveNo = -1;
        int strongPositiveNotDataNextIs = -1;
        // An empty list shows the add-cycle prompt and the default image instead of the analysis.
        if (ValueUtils.isListNotEmpty(ovulationTestStripInfoList)) {
            OvulationTestStripInfo ovulationTestStripInfoNext = null;
            for (int index = 0; index < ovulationTestStripInfoList.size(); index++) {
                OvulationTestStripInfo ovulationTestStripInfo = ovulationTestStripInfoList.get(index);
                if (index + 1 < ovulationTestStripInfoList.size()) {
                    ovulationTestStripInfoNext = ovulationTestStripInfoList.get(index + 1);
                }

                if (ValueUtils.isNotEmpty(ovulationTestStripInfo) && ValueUtils.isStrNotEmpty(ovulationTestStripInfo.getTestStripStatus())) {
                    // Only strong positive days change the state below. Each one overwrites it, so
                    // after the loop the values describe the last strong positive day in the list.
                    if (ovulationTestStripInfo.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                        //强阳性
                        continuousStrongPositiveNo = ovulationTestStripInfo.getContinuousStrongPositiveNum();
                        Timber.d("强阳" + ovulationTestStripInfo.getPeriodCalendarData().getDay());
                        noStrongPositive = false;

                        //判断下一条数据
                        if (ValueUtils.isNotEmpty(ovulationTestStripInfoNext)) {
                            //不为空
                            if (ValueUtils.isStrNotEmpty(ovulationTestStripInfoNext.getTestStripStatus())) {
                                //下一条不为空
                                if (ovulationTestStripInfoNext.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_NEGATIVE)) {
                                    Timber.d("强阳-阴性,强阳转弱" + ovulationTestStripInfoNext.getPeriodCalendarData().getDay());
                                    ovulationTestStripInfo.setTestStripOvulationDay(true);
                                    // The run ends here, so the following day's count restarts
                                    // from 0.
                                    ovulationTestStripInfoNext.setContinuousStrongPositiveNum(0);
                                    strongPositiveNo = 6;
                                    //强阳转弱
                                    strongPositiveNotData = -1;
                                    // Index of the day after the strong positive. It is at least 1
                                    // whenever set, so the later check for a value above 0 means
                                    // this case happened.
                                    strongPositiveNotDataNextIs = index + 1;
                                } else if (ovulationTestStripInfoNext.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_POSITIVE)) {
                                    Timber.d("强阳-阳性,强阳转弱" + ovulationTestStripInfoNext.getPeriodCalendarData().getDay());
                                    ovulationTestStripInfo.setTestStripOvulationDay(true);
                                    ovulationTestStripInfoNext.setContinuousStrongPositiveNum(0);
                                    strongPositiveNo = 6;
                                    //强阳转弱
                                    strongPositiveNotData = -1;
                                    strongPositiveNotDataNextIs = index + 1;
                                } else if (ovulationTestStripInfoNext.getTestStripStatus().equals(Constants.CalendarConfig.KEY_OVULATION_TEST_TEST_STRONG_POSITIVE)) {
                                    Timber.d("强阳-强阳" + ovulationTestStripInfoNext.getPeriodCalendarData().getDay());
                                    strongPositiveNo = 3;
                                    // Consecutive strong positive days count up. In a run of
                                    // three, the second day gets the first day's count plus one
                                    // and the third day gets plus two.
                                    ovulationTestStripInfoNext.setContinuousStrongPositiveNum(ovulationTestStripInfo.getContinuousStrongPositiveNum() + 1);
                                    strongPositiveNotData = -1;
                                    strongPositiveNotDataNextIs = -1;
                                } else {
                                    Timber.d("强阳，没有记录");
                                    // The next day has a status other than the three handled
                                    // values. Here the next day's run count decides, whereas the
                                    // two branches below check the current day's count.
                                    if (ovulationTestStripInfoNext.getContinuousStrongPositiveNum() < 1) {
                                        //没有试纸
                                        strongPositiveNo = 2;
                                        // Set together with code 2 and only then. The code 2
                                        // message reads the strong positive day at this index.
                                        strongPositiveNotData = index;
                                    } else {
                                        strongPositiveNo = 4;
                                        strongPositiveNotData = -1;
                                    }
                                    strongPositiveNotDataNextIs = -1;
                                }
                            } else {
                                Timber.d("强阳，未记录");
                                if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                                    strongPositiveNo = 2;
                                    strongPositiveNotData = index;
                                } else {
                                    strongPositiveNo = 4;
                                    strongPositiveNotData = -1;
                                }
                                strongPositiveNotDataNextIs = -1;
                            }
                        } else {
                            Timber.d("强阳，未记录");
                            if (ovulationTestStripInfo.getContinuousStrongPositiveNum() < 1) {
                                strongPositiveNo = 2;
                                strongPositiveNotData = index;
                            } else {
                                strongPositiveNo = 4;
                                strongPositiveNotData = -1;
                            }
                            strongPositiveNotDataNextIs = -1;
                        }
                    }
                }
            }

            ll_ovulation_test_strip_add_cycle.setVisibility(View.GONE);
            iv_default_ovulation_test_strip.setVisibility(View.GONE);
            // Errors are logged and swallowed so the remaining sections still get filled.
            try {
                updateUnlockOvulationTestStrip();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            ll_ovulation_test_strip_add_cycle.setVisibility(View.VISIBLE);
            iv_default_ovulation_test_strip.setVisibility(View.VISIBLE);
            // The unlock prompt stays visible only until the strip analysis is unlocked.
            if (Pai.getApplication().getUnlockOvulationTestStrip()) {
                ll_ovulation_test_strip_unlock.setVisibility(View.GONE);
            } else {
                ll_ovulation_test_strip_unlock.setVisibility(View.VISIBLE);
            }
        }
        // Chooses the ad icon or the VIP icon for the unlock button, keyed by
        // "ovulation_test_strip".
        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("ovulation_test_strip")) {
            iv_ovulation_test_strip_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_ovulation_test_strip_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }


        try {
            updateLOOKAnalysisArticle(iv_ovulation_test_strip_read_article, "iv_ovulation_test_strip_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        LinearLayoutManager linearLayoutManager4 = null;
        linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview_horizontal3.setLayoutManager(linearLayoutManager4);
        OvulationTestStripListAdapter oneWeekPregnancyLikelihoodPercentageListAdapter4 = null;
        oneWeekPregnancyLikelihoodPercentageListAdapter4 = new OvulationTestStripListAdapter(this, ovulationTestStripInfoList);
        recyclerview_horizontal3.setAdapter(oneWeekPregnancyLikelihoodPercentageListAdapter4);
        // Scroll failures are ignored silently.
        try {
            // Scrolls so the target day sits second from the left. For example, sequence 5 scrolls
            // to position 3, so day 5 at position 4 appears after one earlier day. Sequence 1
            // scrolls to 0. The last recorded day wins over today.
            if (cycleNowSequence > 0) {
                if (cycleNowSequence - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleNowSequence - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleNowSequence - 1, 0);
                }
            } else {
                if (cycleSequence - 2 >= 0) {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 2, 0);
                } else {
                    ((LinearLayoutManager) recyclerview_horizontal3.getLayoutManager()).scrollToPositionWithOffset(cycleSequence - 1, 0);
                }
            }
        } catch (Throwable throwable) {

        }


        Timber.d("strongPositiveNo" + strongPositiveNo);
        Timber.d("strongPositiveNotData" + strongPositiveNotData);
        Timber.d("continuousStrongPositiveNo" + continuousStrongPositiveNo);

        // Message choice: no recorded results gives info 1, and results without any strong
        // positive give info 2.
        if (!haveData) {
            String ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_1_str);
            tv_ovulation_test_strip_info.setText(ovulationTestStripInfo1);
        } else {
            if (noStrongPositive) {
                Timber.d("没有强阳");
                tv_ovulation_test_strip_info.setText(R.string.ovulation_test_strip_info_2_str);
            } else {
                Timber.d("有强阳");
                // A strong positive was followed by a positive or negative day.
                if (strongPositiveNotDataNextIs > 0) {
                    Timber.d("强阳转弱");
                    String[] englishMonth = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                    String mont_days = getString(R.string.mont_days);
                    String ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_3_str);
                    // This is the day after the strong positive. The item before it is the strong
                    // positive day itself, and the one after it is two days after.
                    OvulationTestStripInfo ovulationTestStripInfoStrong = ovulationTestStripInfoList.get(strongPositiveNotDataNextIs);
                    OvulationTestStripInfo ovulationTestStripInfo = ovulationTestStripInfoList.get(strongPositiveNotDataNextIs - 1);

                    OvulationTestStripInfo ovulationTestStripInfoWeak = null;
                    if (strongPositiveNotDataNextIs + 1 < ovulationTestStripInfoList.size()) {
                        ovulationTestStripInfoWeak = ovulationTestStripInfoList.get(strongPositiveNotDataNextIs + 1);
                    }

                    // Template 3 is used when a day exists two days after the strong positive, and
                    // template 4 otherwise.
                    if (ValueUtils.isNotEmpty(ovulationTestStripInfoWeak)) {
                        ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_3_str);
                    } else {
                        ovulationTestStripInfo1 = getResources().getString(R.string.ovulation_test_strip_info_4_str);
                    }
                    if (ValueUtils.isNotEmpty(ovulationTestStripInfoStrong)) {
                        int strongCycleSequence = ovulationTestStripInfoStrong.getPeriodCalendarData().getCycleSequence();
                        int myMonth = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyMonth();
                        int myDay = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyDay();
                        // myMonth is 1-based, so month 1 reads englishMonth[0]. In the date
                        // template, "|" takes the month name and "@" the day.
                        String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                        // In the message, "|" takes the day-after date and "%" its cycle sequence.
                        // Below, "*" takes the strong positive day and "#" the day two after.
                        ovulationTestStripInfo1 = ovulationTestStripInfo1.replace("|", "" + mont_day).replace("%", "" + strongCycleSequence);
                    } else {
                        // A missing item blanks the whole message rather than leaving
                        // placeholders.
                        ovulationTestStripInfo1 = "";
                    }
                    if (ValueUtils.isNotEmpty(ovulationTestStripInfo)) {
                        // Kept as the ovulation day. Only this branch sets it, so other outcomes
                        // leave the previous value.
                        ovulationTestStripOvulationData = ovulationTestStripInfo.getPeriodCalendarData();
                        int myMonth = ovulationTestStripInfo.getPeriodCalendarData().getMyMonth();
                        int myDay = ovulationTestStripInfo.getPeriodCalendarData().getMyDay();
                        String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                        ovulationTestStripInfo1 = ovulationTestStripInfo1.replace("*", "" + mont_day);
                    } else {
                        ovulationTestStripInfo1 = "";
                    }

                    if (ValueUtils.isNotEmpty(ovulationTestStripInfoWeak)) {
                        int myMonth = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyMonth();
                        int myDay = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyDay();
                        String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                        ovulationTestStripInfo1 = ovulationTestStripInfo1.replace("#", "" + mont_day);
                        tv_ovulation_test_strip_info.setText(ovulationTestStripInfo1);
                    } else {
                        tv_ovulation_test_strip_info.setText(ovulationTestStripInfo1);
                    }

                } else {
                    Timber.d("有强阳，没有强阳转弱");
                    // Code 2 means the strong positive day is not followed by a recognised result
                    // and no run count was carried.
                    if (strongPositiveNo == 2) {
                        String ovulationTestStripInfo2 = getResources().getString(R.string.ovulation_test_strip_info_5_str);
                        String[] englishMonth = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                        String mont_days = getString(R.string.mont_days);
                        OvulationTestStripInfo ovulationTestStripInfoStrong = ovulationTestStripInfoList.get(strongPositiveNotData);

                        OvulationTestStripInfo ovulationTestStripInfoWeak = null;
                        // With fewer than two days after the strong positive, template 6 is used
                        // and no later date is filled in.
                        if (strongPositiveNotData + 2 >= ovulationTestStripInfoList.size()) {
                            ovulationTestStripInfo2 = getResources().getString(R.string.ovulation_test_strip_info_6_str);
                        } else {
                            ovulationTestStripInfoWeak = ovulationTestStripInfoList.get(strongPositiveNotData + 2);
                        }

                        String ovulationTestStripInfoStr1 = "";
                        if (ValueUtils.isNotEmpty(ovulationTestStripInfoStrong)) {
                            int myMonth = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyMonth();
                            int myDay = ovulationTestStripInfoStrong.getPeriodCalendarData().getMyDay();
                            String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                            // Both "|" and "%" receive the strong positive day's date.
                            ovulationTestStripInfoStr1 = ovulationTestStripInfo2.replace("|", "" + mont_day).replace("%", "" + mont_day);
                        } else {
                            ovulationTestStripInfoStr1 = "";
                        }
                        if (ValueUtils.isNotEmpty(ovulationTestStripInfoWeak)) {
                            int myMonth = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyMonth();
                            int myDay = ovulationTestStripInfoWeak.getPeriodCalendarData().getMyDay();
                            String mont_day = mont_days.replace("|", "" + englishMonth[myMonth - 1]).replace("@", "" + myDay);
                            ovulationTestStripInfoStr1 = ovulationTestStripInfoStr1.replace("#", "" + mont_day);
                            tv_ovulation_test_strip_info.setText(ovulationTestStripInfoStr1);
                        } else {
                            tv_ovulation_test_strip_info.setText(ovulationTestStripInfoStr1);
                        }
                    } else {
                        //连续强阳
                        String ovulationTestStripInfo2 = getResources().getString(R.string.ovulation_test_strip_info_7_str);
                        // Codes 3 and 4 end here. "|" takes the run length read from the last
                        // strong positive day.
                        tv_ovulation_test_strip_info.setText(ovulationTestStripInfo2.replace("|", "" + continuousStrongPositiveNo));
                    }
                }
            }
        }
        try {
            // The article card appears only when a cached analysis article exists. Its helpful
            // count appears only when above 0.
            ArticleListItem ovulationTestStripArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_OVULATION_TEST_STRIP_ARTICLE);
            if (ValueUtils.isNotEmpty(ovulationTestStripArticle)) {
                ll_ovulation_test_strip_analysis_article.setVisibility(View.VISIBLE);
                ovulationTestStripArticleId = ovulationTestStripArticle.getArticleId();
                String title = ovulationTestStripArticle.getTitle();
                tv_ovulation_test_strip_analysis_article.setText(title);
                int helpfulNum = ovulationTestStripArticle.getHelpfulNum();
                if (helpfulNum > 0) {
                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_ovulation_test_strip_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_ovulation_test_strip_analysis_article.setVisibility(View.GONE);
            }

        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        try {
            // Tags are passed as one comma-separated string.
            getOvulationTestStripAnalysisArticleByTag("no_ovulation_test,positive_ovulation_test,negative_ovulation_test");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Registers this activity on all four rings before starting the animation. Errors from the
     * animation are ignored.
     */
    private void initCycleCalendar() {
        progressViewCircleSmallBg.setProgressViewUpdateListener(this);
        progressViewCircleSmall1.setProgressViewUpdateListener(this);
        progressViewCircleSmall2.setProgressViewUpdateListener(this);
        progressViewCircleSmall3.setProgressViewUpdateListener(this);
        try {
            startProgressView();
        } catch (Throwable throwable) {

        }
    }

    /*
     * Screen that draws the current cycle as rings of start/end percentages, rotates a marker to
     * today's position, and lists a related analysis article.
     */

    /**
     * Sets up the rings, date label and article section. Each ring's start and end ranges are only
     * collected in the branches below and applied after them, so any branch that skips a range
     * leaves the current field value.
     */
    private void startProgressView() throws Throwable {
        // 默认样式
        defaultHomeForecastStyle();

        // These starting values match the default start locations 1, 36 and 52 held in the fields.
        progressViewCircleSmall1.setProgress(1);
        progressViewCircleSmall2.setProgress(36);
        progressViewCircleSmall3.setProgress(52);

        homeForecastPeriodSpecialTips = SpecialTipsManager.getInstance().getHomeForecastPeriodSpecialTips();

        String[] mont = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        // The month array is 0-based and getToDayMonth() is treated as 1-based, so January reads
        // index 0. "|" becomes the month name and "@" becomes the day number.
        currentDate = getResources().getString(R.string.mont_days).replace("|", "" + mont[Pai.getApplication().getToDayMonth() - 1]).replace("@", "" + Pai.getApplication().getToDayDay());
        tv_cycle_calendar_result_date.setText(currentDate);

        // 当天在周期中的旋转角度
        float rotation = 0.0f;

        // Both the tips object and its content text must be present. Otherwise the empty-state
        // branch runs and the rings keep their default ranges.
        if (ValueUtils.isNotEmpty(homeForecastPeriodSpecialTips) && ValueUtils.isStrNotEmpty(homeForecastPeriodSpecialTips.getContent())) {
            Timber.d("更新预测结果文字 %s", homeForecastPeriodSpecialTips.toString());

            if (homeForecastPeriodSpecialTips.isShowToRecord()) {
                // 默认样式
                defaultHomeForecastStyle();
            }

            progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._CFF3FA));
            progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._CFF3FA));
            progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._CFF3FA));

            progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._E27386));
            progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._EF5464));

            progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._BBB5FD));
            progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._BBB5FD));

            progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._AF8CFF));
            progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._AF8CFF));

            // Style type 5 uses the same grey palette as the empty state, overriding the colours
            // set just above.
            if (homeForecastPeriodSpecialTips.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
                progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._F0F0F0));
                progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._F0F0F0));
                progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._F0F0F0));

                progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._D7D7D7));
                progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._D7D7D7));

                progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._D7D7D7));
                progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._D7D7D7));

                progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._FFC3C3C3));
                progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._FFC3C3C3));
            }

            //预测经期结束日CycleSequence
            int endDayOfPeriodCycleSequence = homeForecastPeriodSpecialTips.getEndDayOfPeriodCycleSequence();
            //预测排卵日CycleSequence
            int ovulationDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationDayCycleSequence();
            //预测排卵期开始日CycleSequence
            int ovulationStartDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationStartDayCycleSequence();
            //预测排卵期结束日CycleSequence
            int ovulationEndDayCycleSequence = homeForecastPeriodSpecialTips.getOvulationEndDayCycleSequence();

            // 周期总天数
            int periodObjectSize = homeForecastPeriodSpecialTips.getPeriodObjectSize();
            // 当天CycleSequence节点
            int toDayCycleSequence = homeForecastPeriodSpecialTips.getToDayCycleSequence();

            // Degrees per cycle day, for example 360 / 28 ≈ 12.86. This is float division, so a
            // periodObjectSize of 0 gives Infinity rather than throwing.
            float rJT = 360.0f / periodObjectSize;

            // Day 14 of a 28-day cycle gives about 180 degrees, which is half a turn of the
            // marker.
            rotation = rJT * toDayCycleSequence * 1.0f;

            // Percentages are only recomputed for cycles longer than 20 days and shorter than
            // twelve default cycle lengths.
            if (periodObjectSize > 20 && periodObjectSize < (Pai.getApplication().getDefaultCycleLength() * 12)) {
                // 一个周期中，每天对应的百分比
                float diff = 100.0f / (float) periodObjectSize;

                // 预测经期结束
                if (endDayOfPeriodCycleSequence > 0) {
                    periodStartLocation = 0.0f;
                    periodEndLocation = endDayOfPeriodCycleSequence * diff;
                }

                // 排卵期。不为空，且大于经期结束日期
                if (ovulationStartDayCycleSequence > 0 && ovulationEndDayCycleSequence > 0 &&
                        ovulationStartDayCycleSequence > endDayOfPeriodCycleSequence && ovulationEndDayCycleSequence > endDayOfPeriodCycleSequence) {

                    ovulationStartLocation = ovulationStartDayCycleSequence * diff;
                    ovulationEndLocation = ovulationEndDayCycleSequence * diff;

                    // 排卵日。不为空，且大于经期结束日期
                    if (ovulationDayCycleSequence > 0 && ovulationDayCycleSequence > endDayOfPeriodCycleSequence) {
                        // The ovulation day is placed DEFAULT_AFTER_OVULATION_DAY days before the
                        // end of the ovulation window, not taken from ovulationDayCycleSequence.
                        ovulationDayStartLocation = (ovulationEndDayCycleSequence - Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY) * diff;
                        // The marker is one percent of the ring wide, whatever the cycle length.
                        ovulationDayEndLocation = ovulationDayStartLocation + (1.0f);
                    }
                }
            }
            ll_cycle_calendar_add_cycle.setVisibility(View.GONE);
            iv_default_cycle_calendar.setVisibility(View.GONE);

            // A failure here is only logged, so ring ranges, rotation and the article section are
            // still applied.
            try {
                updateUnlockCycleCalendar();
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        } else {
            ll_cycle_calendar_add_cycle.setVisibility(View.VISIBLE);
            iv_default_cycle_calendar.setVisibility(View.VISIBLE);

            // The unlock row is only toggled in the empty state. With a forecast, visibility is
            // left to updateUnlockCycleCalendar.
            if (Pai.getApplication().getUnlockCycleCalendar()) {
                ll_cycle_calendar_unlock.setVisibility(View.GONE);
            } else {
                ll_cycle_calendar_unlock.setVisibility(View.VISIBLE);
            }

            progressViewCircleSmallBg.setStartColor(getResources().getColor(R.color._F0F0F0));
            progressViewCircleSmallBg.setEndColor(getResources().getColor(R.color._F0F0F0));
            progressViewCircleSmallBg.setTrackColor(getResources().getColor(R.color._F0F0F0));

            progressViewCircleSmall1.setStartColor(getResources().getColor(R.color._D7D7D7));
            progressViewCircleSmall1.setEndColor(getResources().getColor(R.color._D7D7D7));

            progressViewCircleSmall2.setStartColor(getResources().getColor(R.color._D7D7D7));
            progressViewCircleSmall2.setEndColor(getResources().getColor(R.color._D7D7D7));

            progressViewCircleSmall3.setStartColor(getResources().getColor(R.color._FFC3C3C3));
            progressViewCircleSmall3.setEndColor(getResources().getColor(R.color._FFC3C3C3));

            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
            tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._F0F0F0));
        }
        progressViewCircleSmall1.setStartProgress(periodStartLocation);
        progressViewCircleSmall1.setEndProgress(periodEndLocation);

        progressViewCircleSmall2.setStartProgress(ovulationStartLocation);
        progressViewCircleSmall2.setEndProgress(ovulationEndLocation);

        progressViewCircleSmall3.setStartProgress(ovulationDayStartLocation);
        progressViewCircleSmall3.setEndProgress(ovulationDayEndLocation);

        progressViewCircleSmall1.startProgressAnimation();
        progressViewCircleSmall2.startProgressAnimation();

        // In the empty state, rotation is still 0, so the marker stays at the ring start.
        fl_str_bg.setRotation(rotation);

        if (Pai.getApplication().isAnalyzeShowAdsByAnalyzeKey("cycle_calendar")) {
            iv_cycle_calendar_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_show_ads_3));
        } else {
            iv_cycle_calendar_unlock_ad.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_flag));
        }

        // Each article step has its own try block, so one failure does not skip the steps after
        // it.
        try {
            updateLOOKAnalysisArticle(iv_cycle_calendar_read_article, "iv_cycle_calendar_read_article");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            ArticleListItem analysisArticle = Pai.getApplication().getAnalysisArticle(Constants.SP_CYCLE_CALENDAR_ANALYSIS_ARTICLE);
            if (ValueUtils.isNotEmpty(analysisArticle)) {
                ll_cycle_calendar_analysis_article.setVisibility(View.VISIBLE);
                // The default article id of 73 is replaced only when a cached article exists.
                cycleCalendarAnalysisArticleId = analysisArticle.getArticleId();
                String articleTitle = analysisArticle.getTitle();
                tv_cycle_calendar_analysis_article.setText(articleTitle);
                int helpfulNum = analysisArticle.getHelpfulNum();
                // The helpful counter is hidden when the count is 0 or negative.
                if (helpfulNum > 0) {
                    ll_cycle_calendar_analysis_helpful.setVisibility(View.VISIBLE);
                    tv_cycle_calendar_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                } else {
                    ll_cycle_calendar_analysis_helpful.setVisibility(View.GONE);
                }
            } else {
                ll_cycle_calendar_analysis_article.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        try {
            getCycleCalendarAnalysisArticleByTag("menstrual_cycle,regular_menstrual_cycle,irregular_menstrual_cycle");
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    private void defaultHomeForecastStyle() {
        try {
            tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.black));
            fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_1));
            tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._CFF3FA));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    /**
     * Fetches subscription state from the server. If the request fails, the VIP display falls back
     * to the locally known subscription state.
     */
    public void getUserData(List<String> analyze_key_ids) throws Throwable {
        Timber.d("获取用户个人数据接口");
        EasyHttpApiManager.getInstance().getUserData(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getUserData onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                // Loading is hidden before the result checks, so it closes even when the response
                // or its body is empty. In that case no subscription update happens.
                hideLoading(true, null);
                Timber.d("getUserData  onSucceed");
                if (ValueUtils.isNotEmpty(result)) {
                    if (ValueUtils.isNotEmpty(result.getResponse())) {
                        UserDataApi.Bean userDataApi = result.getResponse();
                        if (ValueUtils.isNotEmpty(userDataApi)) {
                            int isFeeUser = userDataApi.getIsFeeUser();
                            long subscriptionExpiryTime = userDataApi.getSubscriptionExpiryTime();
                            long subscriptionStartTime = userDataApi.getSubscriptionStartTime();
                            String subscriptionState = userDataApi.getSubscriptionState();
                            Timber.d("isFeeUser " + isFeeUser);
                            // The server times are in seconds and are converted to milliseconds
                            // only for logging. Raw seconds are passed on.
                            Timber.d("subscriptionStartTime " + DateTool.getYearSeconds(subscriptionStartTime * 1000L));
                            Timber.d("subscriptionExpiryTime " + DateTool.getYearSeconds(subscriptionExpiryTime * 1000L));
                            Timber.d("subscriptionState " + subscriptionState);
                            updateSubscriptionState(subscriptionState, isFeeUser, subscriptionExpiryTime, subscriptionStartTime);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading(true, null);
                Timber.e("getUserData %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    updateVipData(Pai.getApplication().isEffectiveSubscription());
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }, analyze_key_ids);
    }

    // Google Play 一次性商品支付成功回调验证接口
    public void productPayCallBack(boolean purchasesUpdated, String productId, String productTypeKey,
                                   long currentTimeMillis, String purchaseToken, String orderId) throws Throwable {

        if (purchasesUpdated) {
            try {
                // Message 6 is sent only when purchasesUpdated is true. The server call below runs
                // either way.
                mHandler.sendEmptyMessage(6);
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

        try {
            // The purchase is stored before the request so it is still held if the request fails.
            // It is cleared only in onSucceed.
            Pai.getApplication().setProductPayCallBack(new ProductPayCallBack(productId, productTypeKey, currentTimeMillis, purchaseToken, orderId));
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        Timber.d(" Google Play 一次性商品支付成功回调验证接口");

        EasyHttpApiManager.getInstance().productPayCallBack(this, new HttpCallback<HttpResponse<UserDataApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                Timber.i("productPayCallBack onStart");
            }

            @Override
            public void onSucceed(HttpResponse<UserDataApi.Bean> result) {
                hideLoading(true, null);
                Timber.d("productPayCallBack  onSucceed");
                Pai.getApplication().setProductPayCallBack(null);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the stored purchase is left in place.
                hideLoading(true, null);
                Timber.e("productPayCallBack %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        }, productId, productTypeKey, currentTimeMillis, purchaseToken, orderId);
    }


    /**
     * 根据不同的订阅状态进行业务处理
     *
     * @param subscriptionState 当前的订阅状态
     * @param acknowledgementState 商品确认状态
     * @param expiryTimeUnix 下次到期的时间 utc 秒
     * @param latestTransactionTimeUnix Unix 时间 以秒为单位
     */
    private void updateSubscriptionState(String subscriptionState, int acknowledgementState, long expiryTimeUnix, long latestTransactionTimeUnix) {
        // Google Play sends these times in seconds and the app stores milliseconds. For example,
        // 90 s becomes 90000 ms. Both values are stored before any state check, so they are
        // updated for every state, including expired.
        Pai.getApplication().setExpiredSubscriptionTime(expiryTimeUnix * 1000L);
        Pai.getApplication().setExpiredSubscriptionStartTime(latestTransactionTimeUnix * 1000L);
        // Starts as true. The state branches below only log and adjust the unsubscribe flag, so
        // effectiveness depends only on acknowledgementState.
        boolean effectiveSubscription = true;
        // subscriptionState must not be null, because equals is called on it. A string that
        // matches none of the constants falls through and leaves the unsubscribe flag unchanged.
        if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
            Timber.d("updateSubscriptionState 未指定订阅状态");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
            Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
            Timber.d("updateSubscriptionState 订阅处于有效状态。"
                    + "- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。"
                    + "");
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
            Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
        }  else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
            Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
            // The grace-period and canceled states set the unsubscribe flag to true. The expired
            // state sets it to false. All other states leave it as it was.
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
            Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
        }  else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
            Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
            Pai.getApplication().setGooglePayUnsubscribe(true);
        } else if (subscriptionState.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
            Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
            Pai.getApplication().setGooglePayUnsubscribe(false);
        }
        // Only an acknowledgement state of 0 keeps the subscription effective
        if (acknowledgementState != 0) {
            // This runs after the state branches, so state 1 overrides whatever unsubscribe value
            // they set.
            if (acknowledgementState == 1) {
                Pai.getApplication().setGooglePayUnsubscribe(false);
            }
            effectiveSubscription = false;
        }
        Timber.d(" effectiveSubscription " + effectiveSubscription);
        // The preference is saved before the article-status event is posted, so a listener that
        // reads it sees the new value.
        SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);
        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
        // updateVipData declares Throwable. Catching it here keeps an unlock failure from escaping
        // this method after the preference is already saved.
        try {
            updateVipData(effectiveSubscription);
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
    }



    /**
     * This only unlocks. Passing false does nothing, so features unlocked earlier are never locked
     * again here.
     */
    private void updateVipData(boolean effectiveSubscription) throws Throwable{
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }


    /**
     * Each unlock flag is set before its matching init call. Each init is wrapped in its own try,
     * so a failure in one view still lets the rest unlock and refresh.
     */
    private void checkAll() {
        //leucorrhea ovulation
        Pai.getApplication().setUnlockLeucorrheaInterpretation(true);
        try{
            initLeucorrheaInfo();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //ovulation test strip Interpretation
        Pai.getApplication().setUnlockOvulationTestStrip(true);
        try{
            initOvulationTestStripUnscramble();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //body temperature
        Pai.getApplication().setUnlockBodyTemperature(true);
        try{
            initBodyTemperatureCurveInterpretation();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //ovulation symptoms
        Pai.getApplication().setUnlockOvulationSymptoms(true);
        try{
            initOvulationSymptoms();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //cycle calendar
        Pai.getApplication().setUnlockCycleCalendar(true);
        try{
            initCycleCalendar();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //pregnancy odds
        Pai.getApplication().setUnlockPregnancyOdds(true);
        try{
            initPregnancyOdds();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //sex analysis
        Pai.getApplication().setUnlockSexAnalysis(true);
        //Cycle Analysis
        Pai.getApplication().setUnlockCycleAnalysis(true);
        //Menstrual Analysis
        Pai.getApplication().setUnlockMenstrualAnalysis(true);
        // This single call follows three flags: sex, cycle and menstrual analysis. No separate
        // init runs for sex analysis.
        try{
            initCycleAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //Dysmenorrhea Analysis
        Pai.getApplication().setUnlockDysmenorrheaAnalysis(true);
        try{
            initDysmenorrheaAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
        //Flow Analysis
        Pai.getApplication().setUnlockFlowAnalysis(true);
        try{
            initFlowAnalysis();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
        }
    }


    /**
     * The bus keeps lifecycle observers active while stopped, so these callbacks fire even when the
     * activity is stopped; they are removed when it is destroyed.
     */
    private void initLiveEventBus() {
        LiveEventBus.get(Constants.SP_EVENT_RUNNING_FOREGROUND, CurrentRunningForegroundEvent.class).observe(this, new Observer<CurrentRunningForegroundEvent>() {
            @Override
            public void onChanged(CurrentRunningForegroundEvent event) {
                // The exception is caught so it does not propagate into the event bus dispatch.
                try{
                    getCurrentRunningForegroundEvent(event);
                } catch (Throwable e) {
                    Timber.e("Throwable " + e.getMessage());
                }
            }
        });
        LiveEventBus.get(Constants.SP_DATA__EVENT_UPDATE_VIP_INFO, UpdateVipInfoEvent.class)
                .observe(this, new Observer<UpdateVipInfoEvent>() {
                    @Override
                    public void onChanged(UpdateVipInfoEvent event) {
                        // Null events are ignored.
                        if (ValueUtils.isNotEmpty(event)) {
                            getUpdateVipInfoEvent(event);
                        }
                    }
                });
    }

    /**
     * The event's contents are not read. Whether to unlock comes from the application-level
     * subscription flag at the time the event arrives.
     */
    private void getUpdateVipInfoEvent(UpdateVipInfoEvent event) {
        boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
        if (effectiveSubscription) {
            Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
            checkAll();
        }
    }

    /**
     * Queries the analysis report product once the billing client is ready,
     * otherwise reports the connection failure.
     */
    public void queryProductDetailsGooglePay() throws Throwable{
        BillingClient mBillingClient = GooglePayManger.getInstance().getBillingClient();
        // The client is checked for null before isReady. When it is absent, the reported
        // connection state is the text "null".
        if (ValueUtils.isNotEmpty(mBillingClient) && mBillingClient.isReady()) {
            Timber.e(" queryProductDetailsGooglePay onBillingSetupFinished==ok");
            // isMainProduct is false here, so handler messages 5 and 6 are not sent for this
            // query.
            queryProductDetails(Pai.getApplication().ANALYSIS_REPORT_01, false);

        } else {
            Timber.w("queryProductDetailsGooglePay  mBillingClient.isReady()  false");
            String connectState = "内购-服务链接失败 " +
                    "ConnectionState " + (mBillingClient != null ? mBillingClient.getConnectionState() : null) + " isReady false";
            Pai.getApplication().updateFirebaseEvent("pay_service_c_error",
                    "pay_service_c_error", "内购-服务链接失败", CurrentCycleInterpretationActivity.class.getName(), 3, "内购-服务链接失败");
            String simpleName = getClass().getName();
            // The page code is formed by concatenation, for example fromCode 3 gives
            // "analysis_page_f03" and fromCode 12 gives "analysis_page_f012".
            String pageCode = "analysis_page_f0" + fromCode;
            try{
                EventLogReportEvent eventLogReportEvent = new EventLogReportEvent("pay_service_c_error",
                        "内购-服务链接失败", connectState, simpleName, "", pageCode);
                LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
            }
        }
    }



    /**
     * Queries the one-time product details for the given product id.
     *
     */
    private void queryProductDetails(String productId, boolean isMainProduct) {
        if (isMainProduct) {
            try{
                // Message 6 is sent before the request only for a main product. Message 5 follows
                // when the response arrives, or 2000 ms later on failure.
                mHandler.sendEmptyMessage(6);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
            }
        }

        //Determine the service connection status before requesting the product details
        boolean ready = GooglePayManger.getInstance().getBillingClient().isReady();
        // Unlike queryProductDetailsGooglePay, this fetches the client again without a null check
        // before calling isReady.
        if (ready) {
            Pai.getApplication().updateFirebaseEvent("layer_pay_success",
                    "layer_pay_success",
                    "layer_pay_success ",
                    CurrentCycleInterpretationActivity.class.getName(), 1,
                    "Google pay 服务连接成功");
            Timber.e("queryProductDetails .productId：" + productId);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    ImmutableList.of(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(productId)
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build()))
                            .build();
            // The listener runs asynchronously, after this method has returned. The list and the
            // handler are touched from inside the callback.
            GooglePayManger.getInstance().getBillingClient().queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // Process the result.
                            Timber.e("queryProductDetails .getResponseCode：" + billingResult.getResponseCode());
                            try{
                                if (isMainProduct) {
                                    mHandler.sendEmptyMessage(5);
                                }
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                            }
                            // Response code 0 is BillingResponseCode.OK. A failure is reported
                            // unless the list is non-empty and the code is OK, so an OK response
                            // with no products counts as a failure.
                            if (ValueUtils.isListNotEmpty(productDetailsList)
                                    && billingResult.getResponseCode() == 0) {
                                // Drop earlier entries for this product before adding the fresh one
                                try{
                                    // This runs before the add below, so entries already held for
                                    // this product id are cleared before fresh ones are appended.
                                    if (ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
                                        for (int i = 0; i < googlePayGoodsListItemList.size(); i++) {
                                            if (productId.equals(googlePayGoodsListItemList.get(i).getProductId())) {
                                                googlePayGoodsListItemList.remove(i);
                                                Timber.d("queryProductDetails remove");
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                                }

                                Timber.e("queryProductDetails.length：" + productDetailsList.size());
                                for (ProductDetails skuDetails : productDetailsList) {
                                    Timber.e("queryProductDetails skuDetails.：" + skuDetails.toString());
                                    // Details for other product ids are skipped. A product with no
                                    // one-time offer, such as a subscription, returns null offer
                                    // details and is also skipped.
                                    if (productId.equals(skuDetails.getProductId())) {
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
                                        if (ValueUtils.isNotEmpty(oneTimePurchaseOfferDetails)) {
                                            GooglePayGoodsListItem googlePayGoodsListItem = new GooglePayGoodsListItem();
                                            String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                                            // Micros are millionths of the currency unit, so
                                            // 1990000 means 1.99 in priceCurrencyCode.
                                            long priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                                            String priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                            Timber.d("queryProductDetails formattedPrice " + formattedPrice);
                                            Timber.d("queryProductDetails priceAmountMicros " + priceAmountMicros);
                                            Timber.d("queryProductDetails priceCurrencyCode " + priceCurrencyCode);
                                            googlePayGoodsListItem.setProductDetails(skuDetails);
                                            googlePayGoodsListItem.setPriceCurrencyCode(priceCurrencyCode);
                                            googlePayGoodsListItem.setPriceAmountMicros(priceAmountMicros);
                                            // The formatted string is kept alongside the micros
                                            // amount, so display text and numeric price come from
                                            // the same offer.
                                            googlePayGoodsListItem.setOriginalPrice(formattedPrice);
                                            googlePayGoodsListItemList.add(googlePayGoodsListItem);
                                        }
                                    }
                                }
                                // Message 16 is sent whenever the response succeeded, even if no
                                // item matched and nothing was added.
                                mHandler.sendEmptyMessage(16);
                            } else {
                                try{
                                    if (isMainProduct) {
                                        // On failure, message 5 is delayed by 2000 ms instead of
                                        // sent immediately as on success.
                                        mHandler.sendEmptyMessageDelayed(5, 2000);
                                    }
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                                }
                                Timber.e(" queryProductDetails google_connect_error      ");
                                String connectState = "内购-服务链接失败 " +
                                        "ConnectionState " + GooglePayManger.getInstance().getBillingClient().getConnectionState() + " isReady false";
                                // This is the same error event and log as the not-ready branch, so
                                // a failed query and an unready client cannot be told apart by
                                // event name.
                                Pai.getApplication().updateFirebaseEvent("pay_service_c_error",
                                        "pay_service_c_error", "内购-服务链接失败", CurrentCycleInterpretationActivity.class.getName(), 3, "内购-服务链接失败");
                                String simpleName = getClass().getName();
                                String pageCode = "analysis_page_f0" + fromCode;
                                try{
                                    EventLogReportEvent eventLogReportEvent = new EventLogReportEvent("pay_service_c_error",
                                            "内购-服务链接失败", connectState, simpleName, null, pageCode);
                                    LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        }
                    });
        } else {
            // The client was not ready, so no query is sent and no handler message is sent, even
            // for a main product after message 6.
            Timber.e(" queryProductDetails google_connect_error      ");
            String connectState = "内购-服务链接失败 " +
                    "ConnectionState " + GooglePayManger.getInstance().getBillingClient().getConnectionState() + " isReady false";
            Pai.getApplication().updateFirebaseEvent("pay_service_c_error",
                    "pay_service_c_error", "内购-服务链接失败", CurrentCycleInterpretationActivity.class.getName(), 3, "内购-服务链接失败");
            String simpleName = getClass().getName();
            String pageCode = "analysis_page_f0" + fromCode;
            try{
                EventLogReportEvent eventLogReportEvent = new EventLogReportEvent("pay_service_c_error",
                        "内购-服务链接失败", connectState, simpleName, null, pageCode);
                LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " +  ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /*
     * Cycle analysis screen that chains two circular progress animations, starts purchase flows and
     * shows an interstitial ad before it closes.
     */

    /**
     * Logs the add-to-cart step, then starts a purchase flow for one product. itemInfo's product
     * details must be non-null, because the log line below calls toString() on them.
     */
    void launchBillingFlow(GooglePayGoodsListItem itemInfo, String clickFromFlag) {
        Pai.getApplication().updateFirebaseEvent("pay_page_g", "pay_page_g", " 内购-添加购物车 ", CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-添加购物车");

        String key = " 内购-添加购物车-" + itemInfo.getProductId();
        Pai.getApplication().updateFirebaseEvent("analysis_page_g08", "analysis_page_g08", " 内购-添加购物车- " + key, CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-添加购物车" + key);

        try {
            String fromPageByPageClass = getClass().getName();
            // Source tag built from fromCode: fromCode 3 gives "analysis_page_f03", and fromCode
            // 12 gives "analysis_page_f012".
            String fromActivityName = "analysis_page_f0" + fromCode;
            String pageClick = "analysis_page_g08";
            // Wrapped in its own try so a failed event post never stops the purchase flow from
            // launching.
            LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(new EventLogReportEvent(pageClick, key, key, fromPageByPageClass, clickFromFlag, fromActivityName));
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }


        //获取商品信息
        ProductDetails productDetailsInfo = itemInfo.getProductDetails();
        String offerToken = itemInfo.getSelectedOfferToken();

        Timber.e("----launchBillingFlow---" + productDetailsInfo.toString());
        Timber.e("----selectedOfferToken---" + offerToken);
        // Holds exactly one product, launched with the offer token that itemInfo has selected.
        ImmutableList productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetailsInfo)
                .setOfferToken(offerToken)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        BillingResult billingResult = GooglePayManger.getInstance().getBillingClient().launchBillingFlow(this, billingFlowParams);
        if (ValueUtils.isNotEmpty(billingResult)) {
            Timber.e("queryProductDetails launchBillingFlow responseCode :" + billingResult.getResponseCode());
            // Response code 0 is the Billing library's OK code. Any other value is logged as a
            // cart error.
            if (billingResult.getResponseCode() == 0) {
                Timber.e("queryProductDetails toString:" + billingResult.toString());
                Pai.getApplication().updateFirebaseEvent("pay_page_cart", "pay_page_cart", " 内购-购物车成功 ", CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-购物车成功");
            } else {
                Timber.e("queryProductDetails getDebugMessage:" + billingResult.getDebugMessage());
                Timber.e("queryProductDetails getResponseCode:" + billingResult.getResponseCode());
                Pai.getApplication().updateFirebaseEvent("pay_page_cart_g_error", "pay_page_cart_g_error", " 内购-购物车-异常", CurrentCycleInterpretationActivity.class.getName(), 1, " 内购-购物车-异常");
            }
            // Message 5 is queued one second later after any non-empty result, whether it
            // succeeded or not.
            mHandler.sendEmptyMessageDelayed(5, 1 * 1000L);

        }
    }

    /**
     * Registers a fresh listener, then shows the ad. Show failure, user close, and any throw
     * during setup or showing all end in exitPage(), so the screen only closes through the ad
     * path.
     */
    private void loadInterstitialAdSynchronization() {
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "用户请求插页广告", CurrentCycleInterpretationActivity.class.getName(), 1, "用户请求插页广告");
            try {
                // Clears the previous listener first so it stops getting callbacks. A failure here
                // is ignored, and the new listener is still set.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable throwable) {
            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void showAdMobError(String adId, String adName) {//广告展示失败
                    // A failed show resets all three flags and leaves the page, just like a user
                    // close.
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d(" " + " InterstitialAd  showAdMobError 展示失败 " + adId);
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告展示失败");
                    try {
                        exitPage();
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public void onAdClicked(String adId, String adName) {

                }

                @Override
                public void onPaidEvent(String adId, String adPlatform, Bundle bundle, boolean isShowSuccess, String mNetworkName) {
                }

                @Override
                public void showAdMobSuccess(String adId, String adName) {//广告展示成功
                    isShowInterstitialAd = false;
                    // Stays true only until a later show failure or close resets it.
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;
                    Timber.d(" " + " InterstitialAd  showAdMobSuccess 展示成功  " + adId);
                    // The shown-ad count and time are recorded only when an ad actually displays.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告展示成功");
                }

                @Override
                public void fetchAdSuccess(String adId, boolean isSuccess, boolean isNewLoad, String adName) {
                    Timber.d(" " + " InterstitialAd  fetchAdSuccess 拉取成功  " + adId + " isNewLoad " + isSuccess);
                    // A successful fetch leaves isLoadingAd as it is. Only a fetch error, a show
                    // result or a close clears it.
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告填充成功");
                }

                @Override
                public void fetchAdError(String adId, String adName, boolean isNewLoad, String errorCode) {
                    isShowInterstitialAd = false;
                    Timber.d(" " + " InterstitialAd  fetchAdError 拉取失败  " + adId);
                    isLoadingAd = false;
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告填充失败");

                }

                @Override
                public void closeAd(String adId, String adName) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    Pai.getApplication()
                            .updateFirebaseEvent("interstitial_closure", "interstitial_closure", "插页广告-点击关闭按钮", CurrentCycleInterpretationActivity.class.getName(), 1, "插页广告-点击关闭按钮");
                    try {
                        // The preload request is posted before exitPage() finishes this activity.
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(CurrentCycleInterpretationActivity.this.getClass().getName(), 1));
                    } catch (Throwable throwable) {
                    }
                    try {
                        exitPage();
                    } catch (Throwable throwable) {
                    }
                }
            });
        } catch (Throwable throwable) {
            // If the listener cannot be set up, no show is attempted and the page closes at once.
            isLoadingAd = false;
            try {
                exitPage();
            } catch (Throwable e) {
            }
            return;
        }


        try {
            // If showing throws, the page closes so the user is not left waiting for a callback.
            showInterstitial(this);
        } catch (Throwable throwable) {
            try {
                exitPage();
            } catch (Throwable e) {
            }
        }
    }

    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager appInterstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(appInterstitialAdManager)) {
            // 展示广告
            appInterstitialAdManager.showInterstitial(activity);
        }
        // Reset whether or not a manager exists. With no manager nothing is shown, no callback
        // arrives and the page stays open.
        isShowInterstitialAd = false;

    }

    /**
     * The home screen is told to refresh its progress before this activity finishes.
     */
    public void exitPage() {
        try {
            LiveEventBus.get(Constants.SP_UPDATE_HOME_PROGRESS_EVENT).post(new UpdateHomeProgressEvent());
            finish();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Runs on every resume, including the return from a purchase flow. Each step has its own try,
     * so a failure in one still lets the other run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            initUnlockAllAnalysisData();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        try {
            checkUserSubStatus();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

    }

    @Override
    public void onCircleProgressFinished(View circleProgressView) {
        try {
            // Only the end of small_2 matters. It starts small_3 and refreshes the top message
            // from the stored prediction. Other views finishing are ignored.
            if (circleProgressView.getId() == R.id.progressView_circle_small_2) {
                progressViewCircleSmall3.startProgressAnimation();
                try {
                    updateTopMsg(homeForecastPeriodSpecialTips);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
    }

    /*
     * This screen shows the current cycle interpretation: today's position in the cycle, the cycle
     * dates, the ovulation day and a related article.
     */

    /***************************************************************************/

    private void updateTopMsg(HomePredictEvent event) throws Throwable {
        try {
            AppTool.getLanguage();
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        String[] mont_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getResources().getString(R.string.mont_days);
        String[] week_array = Pai.getApplication().getResources().getStringArray(R.array.english_week_string_array);

        String today_information_title_str = getResources().getString(R.string.today_information_title_str);
        String cycle_information_title_str = getResources().getString(R.string.cycle_information_title_str);
        String ovulation_day_information_title_str = getResources().getString(R.string.ovulation_day_information_title_str);
        String ovulation_date_is_str = getResources().getString(R.string.ovulation_date_is_str);
        String today_info_1_str = getResources().getString(R.string.today_info_1_str);
        String cycle_info_2_str = getResources().getString(R.string.cycle_info_2_str);
        String ovulation_day_info_1_str = getResources().getString(R.string.ovulation_day_info_1_str);


        // This must run before the "|" replacement below, because styles 5 and 2 swap in a
        // different today template first. Style 5 also hides the whole ovulation-day block.
        if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
            tv_ovulation_day_info.setVisibility(View.GONE);
            ll_ovulation_day_info_title.setVisibility(View.GONE);
            today_info_1_str =  getResources().getString(R.string.today_info_2_str);
        }else if(event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2){
            ll_ovulation_day_info_title.setVisibility(View.VISIBLE);
            tv_ovulation_day_info.setVisibility(View.VISIBLE);
            today_info_1_str = getResources().getString(R.string.today_info_3_str);
        } else {
            ll_ovulation_day_info_title.setVisibility(View.VISIBLE);
            tv_ovulation_day_info.setVisibility(View.VISIBLE);
        }
        //***********************************************************************************************************************************************************
        //   今天信息
        String todayWeekMsg = currentDate + " , " + week_array[Pai.getApplication().getToDayWeek()];
        // The "|" in the today template becomes the current date followed by the weekday name from
        // the week array.
        today_info_1_str = today_info_1_str.replace("|", todayWeekMsg);

        /*****************************************************************************************************************************************************************/
        //预测结果文字
        String today_cycle_in_sequence_five = "";
        //预测日期信息文字
        String cycle_sequence_info_str = "";
        // 排卵日文字
        String ovulation_day_actual_date = "";
        //排卵日信息文字
        String ovulation_date_info = "";


        // If the event has no content, none of the three messages are built. Each line then shows
        // only its black title, and the ovulation-date views are cleared to empty text.
        if (ValueUtils.isNotEmpty(event) && ValueUtils.isStrNotEmpty(event.getContent())) {
            Timber.d("更新预测结果文字 " + event.toString());

            //今天 周期顺序
            int toDayCycleSequence = event.getToDayCycleSequence();
            //排卵日 周期顺序
            int ovulationDayCycleSequence = event.getOvulationDayCycleSequence();
            //经期结束日 周期顺序
            event.getEndDayOfPeriodCycleSequence();
            //排卵日结束日 周期顺序
            event.getOvulationEndDayCycleSequence();
            int periodObjectSize = event.getPeriodObjectSize();
            //周期开始  月
            int cycleStartMonth = event.getCycleStartMonth();
            //周期开始  日
            int cycleStartDay = event.getCycleStartDay();
            //周期结束  月
            int cycleEndMonth = event.getCycleEndMonth();
            //周期结束  日
            int cycleEndDay = event.getCycleEndDay();

            // The next cycle start is taken from the first calendar day of the first forecast
            // period. This overrides the value carried by the event, so it must run before the
            // reads just below. If the list is empty or anything throws, the event's own
            // next-start month and day are kept.
            try {
                List<PeriodObject> list = Pai.getApplication().getForecastPeriodList(false);
                if (ValueUtils.isListNotEmpty(list)) {
                    PeriodObject nextPeriodObject = list.get(0);
                    List<PeriodCalendarData> periodCalendarDataList = nextPeriodObject.getCalendarData();
                    PeriodCalendarData periodCalendarData = periodCalendarDataList.get(0);
                    event.setNextCycleStartMonth(periodCalendarData.getMyMonth());
                    event.setNextCycleStartDay(periodCalendarData.getMyDay());
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }

            //下个周期开始  月
            int nextCycleStartMonth = event.getNextCycleStartMonth();
            //下个周期开始  日
            int nextCycleStartDay = event.getNextCycleStartDay();

            //延迟天数
            int daysDelayedNum = event.getDaysDelayedNum();
            //推算的周期顺序
            int noExtensionCycleSequence = event.getNoExtensionCycleSequence();
            //周期结束  月
            int noExtensionCycleEndMonth = event.getNoExtensionCycleEndMonth();
            //周期结束  日
            int noExtensionCycleEndDay = event.getNoExtensionCycleEndDay();
            //排卵日类型：推算/实际测 //1- 预测； 2- 卵泡测试条 ；3- 白带更新； 4- 最新体温
            int ovulationDayType = event.getOvulationDayType();

            int ovulationDayMonth = event.getOvulationDayMonth();
            int ovulationDayDay = event.getOvulationDayDay();

            //有卵泡测试信息的情况排卵日 优先  测试条-》白带-》体温-》理论
            if (ValueUtils.isNotEmpty(ovulationTestStripOvulationData)) {
                //优先显示卵泡测试条的（排卵日顺序，月，天）
                ovulationDayCycleSequence = ovulationTestStripOvulationData.getCycleSequence();
                ovulationDayMonth = ovulationTestStripOvulationData.getMyMonth();
                ovulationDayDay = ovulationTestStripOvulationData.getMyDay();
                ovulationDayType = 2;

            } else if (ValueUtils.isNotEmpty(leucorrheaInterpretationOvulationData)) {
                ovulationDayCycleSequence = leucorrheaInterpretationOvulationData.getCycleSequence();
                ovulationDayMonth = leucorrheaInterpretationOvulationData.getMyMonth();
                ovulationDayDay = leucorrheaInterpretationOvulationData.getMyDay();
                ovulationDayType = 3;

            } else if (ValueUtils.isNotEmpty(bodyTemperatureOvulationDay)) {
                ovulationDayCycleSequence = bodyTemperatureOvulationDay.getCycleSequence();
                ovulationDayMonth = bodyTemperatureOvulationDay.getMyMonth();
                ovulationDayDay = bodyTemperatureOvulationDay.getMyDay();
                ovulationDayType = 4;
            }


            //***********************************************************************************************************************************************************
            //周期信息   月 用英文月份列表（index偏移1）
            cycleStartMonth = cycleStartMonth - 1;
            // Months are 1-based but the name array is 0-based. For example, a cycle start month
            // of 3 reads mont_array[2]. In mont_days, "|" takes the month name and "@" takes the
            // day. Every date string below follows the same rule.
            String startDate = mont_days.replace("|", "" + mont_array[cycleStartMonth]).replace("@", "" + cycleStartDay);

            //今天周期第几
            String todaySequenceMsg;
            //周期结束日期
            String endDate;
            //下一个周期的开始日期
            String nextStartDate;

            // For the delayed style, the day shown is one past toDayCycleSequence, so day 30 reads
            // as 31. The end date comes from the non-extended cycle, and there is no next start
            // date.
            if(event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
                //延迟提示 今天周期第几
                todaySequenceMsg = today_info_1_str.replace("%", "" + (toDayCycleSequence + 1));

                //周期信息   日期
                noExtensionCycleEndMonth = noExtensionCycleEndMonth - 1;
                endDate = mont_days.replace("|", "" + mont_array[noExtensionCycleEndMonth]).replace("@", "" + noExtensionCycleEndDay);
                nextStartDate = "";

            } else {
                //预测提示 今天周期第几
                todaySequenceMsg = today_info_1_str.replace("%", "" + toDayCycleSequence);
                //下一个周期的开始日期
                nextStartDate = mont_days.replace("|", "" + mont_array[nextCycleStartMonth - 1]).replace("@", "" + nextCycleStartDay);

                //周期信息   日期
                cycleEndMonth = cycleEndMonth - 1;
                endDate = mont_days.replace("|", "" + mont_array[cycleEndMonth]).replace("@", "" + cycleEndDay);
            }



            //排卵日 的实际日期
            ovulationDayMonth = ovulationDayMonth - 1;
            String ovulationDayMsg = mont_days.replace("|", "" + mont_array[ovulationDayMonth]).replace("@", "" + ovulationDayDay);
            ovulation_day_actual_date = ovulation_date_is_str.replace("|", "" + ovulationDayMsg);


            String ovulationDateMsg_1= "";
            //今天是排卵日
            if (toDayCycleSequence == ovulationDayCycleSequence) {
                //1- 预测； 2- 测试条； 3- 白带； 4- 体温
                if (ovulationDayType == 1) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_2_str);
                } else if (ovulationDayType == 2) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_1_str);
                } else if (ovulationDayType == 3) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_3_str);
                } else if (ovulationDayType == 4) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_4_str);
                } else {
                    ovulationDateMsg_1 = ovulation_day_info_1_str;
                }
                ovulation_date_info = ovulationDateMsg_1.replace("|", "" + ovulationDayMsg);

            } else if (toDayCycleSequence < ovulationDayCycleSequence) {
                //今天之后  排卵日
                if (ovulationDayType == 1) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_5_str);
                } else {
                    ovulationDateMsg_1 = ovulation_day_info_1_str;
                }
                // This is the number of days until ovulation. For example, ovulation on cycle day
                // 14 and today on day 10 gives 4, which fills "%".
                int afterDays = ovulationDayCycleSequence - toDayCycleSequence;
                ovulation_date_info = ovulationDateMsg_1.replace("|", "" + ovulationDayMsg).replace("%", "" + afterDays);
            } else if (toDayCycleSequence > ovulationDayCycleSequence) {
                //今天之前 排卵日
                if (ovulationDayType == 1) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_6_str);
                } else if (ovulationDayType == 2) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_7_str);
                } else if (ovulationDayType == 3) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_8_str);
                } else if (ovulationDayType == 4) {
                    ovulationDateMsg_1 = getResources().getString(R.string.ovulation_day_info_9_str);
                } else {
                    ovulationDateMsg_1 = ovulation_day_info_1_str;
                }
                // This is the number of days since ovulation. For example, today on day 18 and
                // ovulation on day 14 gives 4.
                int afterDays = toDayCycleSequence - ovulationDayCycleSequence;
                ovulation_date_info = ovulationDateMsg_1.replace("|", "" + ovulationDayMsg).replace("%", "" + afterDays);
            } else {
                ovulation_date_info = "";
            }

            //***********************************************************************************************************************************************************

            try {
                // The forecast style is reset before the style-specific branches. If it throws,
                // the error is logged and the texts below are still set.
                defaultHomeForecastStyle();
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
            }
            // These are the defaults for any style whose branch leaves the bubble alone: a "you
            // are here" message and a hidden title.
            tv_cycle_calendar_result_content.setText(getResources().getString(R.string.you_are_here_str));
            tv_cycle_calendar_result_title.setText("");
            tv_cycle_calendar_result_title.setVisibility(View.GONE);
            if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_1) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.white));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.white));
                // When a record prompt is due, the default style is kept. The today and cycle
                // strings then stay empty, so only their titles show.
                if (event.isShowToRecord()) {
                    defaultHomeForecastStyle();
                } else {
                    fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_2));
                    tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._E27386));

                    tv_cycle_calendar_result_content.setText(getResources().getString(R.string.menstruation_str));
                    tv_cycle_calendar_result_title.setText(getResources().getString(R.string.today_str));
                    tv_cycle_calendar_result_title.setVisibility(View.VISIBLE);

                    //今天 周期 类型
                    today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.menstruation_str));

                    // In the menstruation style, "#" in the cycle text is the whole period object
                    // size, not the remaining days.
                    cycle_sequence_info_str = getResources().getString(R.string.cycle_info_1_str).replace("|", "" + startDate).replace("%", "" + endDate).replace("#", "" + periodObjectSize);
                }
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_2) {
                defaultHomeForecastStyle();
                //今天 周期 类型
                today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.menstruation_str));
                // Remaining days count today as well. For example, a period object size of 28 on
                // cycle day 10 gives 28 - 10 + 1 = 19.
                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_3) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.black));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.black));
                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_3));
                tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._BBB5FD));

                tv_cycle_calendar_result_content.setText(getResources().getString(R.string.fertile_window_2_str));
                tv_cycle_calendar_result_title.setText(getResources().getString(R.string.today_str));
                tv_cycle_calendar_result_title.setVisibility(View.VISIBLE);

                //今天 周期 类型
                today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.fertile_window_2_str));

                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_4) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.white));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color.white));

                tv_cycle_calendar_result_title.setText(getResources().getString(R.string.today_str));
                tv_cycle_calendar_result_title.setVisibility(View.VISIBLE);
                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_4));
                tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._AF8CFF));

                // 1- 预测；; 3- 白带更新; 4-最新体温
                if (ovulationDayType == 1 | ovulationDayType == 3) {
                    tv_cycle_calendar_result_content.setText(getResources().getString(R.string.predict_ovulation_day_str));
                    //今天 周期 类型
                    today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.predict_ovulation_day_str));
                } else {
                    tv_cycle_calendar_result_content.setText(getResources().getString(R.string.calendar_instructions_msg_str_4));
                    //今天 周期 类型
                    today_cycle_in_sequence_five = todaySequenceMsg.replace("#", getResources().getString(R.string.calendar_instructions_msg_str_4));
                }
                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_5) {
                tv_cycle_calendar_result_title.setTextColor(getResources().getColor(R.color.black));
                tv_cycle_calendar_result_content.setTextColor(getResources().getColor(R.color._EF5464));
                fl_str.setBackground(getResources().getDrawable(R.drawable.home_robot_bg_br_5));
                tv_fl_str_arrow.setTextColor(getResources().getColor(R.color._F0F0F0));

                //延迟提示 今天周期第几
                today_cycle_in_sequence_five = todaySequenceMsg.replace("#", "" + daysDelayedNum);
                // In the delayed style, "#" in the today text holds the days of delay. In the
                // cycle text it holds the non-extended cycle sequence.
                cycle_sequence_info_str = getResources().getString(R.string.cycle_info_1_str).replace("|", "" + startDate).replace("%", "" + endDate).replace("#", "" + noExtensionCycleSequence );
            } else if (event.getStyleType() == Constants.SpecialTips.DEFAULT_STYLE_TYPE_CODE_6) {
                // Style 6 sets only the cycle text, so the today line shows just its title.
                defaultHomeForecastStyle();
                cycle_sequence_info_str = cycle_info_2_str.replace("|", "" + startDate).replace("%", "" + nextStartDate).replace("#", "" + (periodObjectSize - toDayCycleSequence + 1));
            }

        }
        //今天信息
        tv_today_info.setText(Html.fromHtml("<font color=black   >" + today_information_title_str + "</font> " + today_cycle_in_sequence_five));
        //周期信息
        tv_cycle_info.setText(Html.fromHtml("<font color=black   >" + cycle_information_title_str + "</font> " + cycle_sequence_info_str));
        //排卵日信息
        tv_ovulation_day_info.setText(Html.fromHtml("<font color=black  >" + ovulation_day_information_title_str + "</font> " + ovulation_date_info));
        tv_ovulation_date_is.setText(ovulation_day_actual_date);
        // The same ovulation message is shown again here without the bold title.
        tv_ovulation_day_info_1.setText(ovulation_date_info);


    }




    /**
     * This requests articles for the given tag and uses only the first one returned. That article
     * is stored under the cycle-calendar analysis key and replaces the default article id. A
     * failed request is only logged, and the id and views stay as they were.
     */
    private void getCycleCalendarAnalysisArticleByTag(final String tag) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(CurrentCycleInterpretationActivity.this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {

            @Override
            public void onFail(Exception e) {
               Timber.e("getCycleCalendarAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getCycleCalendarAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> homeFaqListBeanHttpResponse) {
                Timber.e("getCycleCalendarAnalysisArticleByTag  onSucceed");
                try {
                    // If the response, its body or the article list is empty, nothing changes. The
                    // article views keep whatever state they had.
                    if (ValueUtils.isNotEmpty(homeFaqListBeanHttpResponse)) {
                        if (ValueUtils.isNotEmpty(homeFaqListBeanHttpResponse.getResponse())) {
                            List<ArticleListItem> faq_list = homeFaqListBeanHttpResponse.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(faq_list)) {
                                //取第一个
                                ArticleListItem articleListItem = faq_list.get(0);
                                if(ValueUtils.isNotEmpty(articleListItem)) {
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_CYCLE_CALENDAR_ANALYSIS_ARTICLE);

                                    // The title and helpful count are copied into locals so the
                                    // posted Runnable can read them.
                                    cycleCalendarAnalysisArticleId = articleListItem.getArticleId();
                                    String articleTitle = articleListItem.getTitle();
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    try {
                                        // A Handler built with no arguments uses the calling
                                        // thread's Looper. If that thread has none, the
                                        // constructor throws and the catch below logs it.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_cycle_calendar_analysis_article.setVisibility(View.VISIBLE);
                                                tv_cycle_calendar_analysis_article.setText(articleTitle);

                                                // The helpful row is shown only for a positive
                                                // count. A count of zero or less hides it.
                                                if(helpfulNum>0) {
                                                    ll_cycle_calendar_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_cycle_calendar_analysis_helpful_num.setText(helpfulNum+" " + getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_cycle_calendar_analysis_helpful.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                    }
                                }else{
                                    try {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_cycle_calendar_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (Throwable e) {
                                        Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }

            }
        },tag);
    }

    /*
     * Screen interpreting the current cycle. Each analysis section shows the first article returned
     * for a tag, together with an optional helpful count. The activity also listens for chart
     * selection and circle progress events.
     */

    /**
     * Requests the ovulation test strip article for the given tag. The result fills the ovulation
     * test strip section and is stored under SP_OVULATION_TEST_STRIP_ARTICLE. The request is
     * asynchronous, so this method returns before any view changes.
     */
    private void  getOvulationTestStripAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                // A failed request only logs, and the section's visibility stays as it was.
                Timber.e("getOvulationTestStripAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getOvulationTestStripAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getOvulationTestStripAnalysisArticleByTag  onSucceed");

                // Any exception from the getters, the store call or the posting is caught here and
                // only logged, so a malformed response never reaches the HTTP callback machinery.
                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            // A null response, a null bean or an empty article list changes no
                            // view at all, so the section keeps whatever visibility the layout or
                            // an earlier call gave it. Only a null first item hides it.
                            if (ValueUtils.isListNotEmpty(articles)) {
                                // Only the first article for the tag is stored and shown; any
                                // later items are ignored.
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {

                                    // save SP_OVULATION_TEST_STRIP_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_OVULATION_TEST_STRIP_ARTICLE);
                                    // The id is set here, outside the Runnable, so it is recorded
                                    // even if posting the UI update fails. Until a response
                                    // arrives the field holds the int default of 0.
                                    ovulationTestStripArticleId = articleListItem.getArticleId();
                                    // Title and count are copied into final locals because the
                                    // anonymous Runnable can only capture effectively final
                                    // values. This also fixes the values shown to those of this
                                    // response.
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        // The no-argument Handler binds to the Looper of the
                                        // thread running this callback, so the Runnable runs on
                                        // that thread after onSucceed returns. If that thread has
                                        // no Looper, the constructor throws, the catch below logs
                                        // it, and the section keeps its current state.
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_ovulation_test_strip_analysis_article.setVisibility(View.VISIBLE);
                                                tv_ovulation_test_strip_analysis_article.setText(articleTitle);
                                                // Only a positive count shows the helpful row. For
                                                // example, 12 produces "12 " followed by the
                                                // helpful_str text, while 0 or a negative count
                                                // hides the row.
                                                if(helpfulNum >0){
                                                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_ovulation_test_strip_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_ovulation_test_strip_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }

                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null. The
                                                // whole section is hidden, including its helpful
                                                // row.
                                                ll_ovulation_test_strip_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }

    /**
     * Same flow as the ovulation test strip request, but it drives the leucorrhea interpretation
     * views and stores under SP_LEUCORRHEA_INTERPRETATION_ARTICLE. Edits to the shared flow need
     * to be applied to all four request methods.
     */
    private void  getLeucorrheaInterpretationAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getLeucorrheaInterpretationAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getLeucorrheaInterpretationAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getLeucorrheaInterpretationAnalysisArticleByTag  onSucceed");

                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {
                                    // save SP_LEUCORRHEA_INTERPRETATION_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_LEUCORRHEA_INTERPRETATION_ARTICLE);

                                    // Set before posting, so the id survives even if the UI update
                                    // is never run.
                                    leucorrheaInterpretationArticleId = articleListItem.getArticleId();
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_leucorrhea_interpretation_analysis_article.setVisibility(View.VISIBLE);
                                                // Shows the stored title, and the helpful row
                                                // appears only for a positive count.
                                                tv_leucorrhea_interpretation_analysis_article.setText(articleTitle);
                                                if(helpfulNum >0){
                                                    ll_leucorrhea_interpretation_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_leucorrhea_interpretation_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_leucorrhea_interpretation_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }


                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null, and
                                                // it hides the leucorrhea section.
                                                ll_leucorrhea_interpretation_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }

    /**
     * Same flow as the other article requests, but it drives the ovulation symptoms views and
     * stores under SP_OVULATION_SYMPTOMS_ARTICLE.
     */
    private void  getOvulationSymptomsAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getOvulationSymptomsAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getOvulationSymptomsAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getOvulationSymptomsAnalysisArticleByTag  onSucceed");

                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {

                                    // save SP_OVULATION_SYMPTOMS_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_OVULATION_SYMPTOMS_ARTICLE);

                                    // Set before posting, so the id survives even if the UI update
                                    // is never run.
                                    ovulationSymptomsArticleId = articleListItem.getArticleId();
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_ovulation_symptoms_analysis_article.setVisibility(View.VISIBLE);
                                                tv_ovulation_symptoms_analysis_article.setText(articleTitle);
                                                if(helpfulNum >0){
                                                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_ovulation_symptoms_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_ovulation_symptoms_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }

                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null, and
                                                // it hides the ovulation symptoms section.
                                                ll_ovulation_symptoms_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }

    /**
     * Same flow as the other article requests, but it drives the body temperature curve views and
     * stores under SP_BODY_TEMPERATURE_CURVE_ARTICLE.
     */
    private void  getBodyTemperatureCurveAnalysisArticleByTag(String tag) throws Throwable{

        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getBodyTemperatureCurveAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));

            }

            @Override
            public void onStart(Call call) {
                Timber.i("getBodyTemperatureCurveAnalysisArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> articleByTagApi) {
                Timber.e("getBodyTemperatureCurveAnalysisArticleByTag  onSucceed");

                try {
                    if(ValueUtils.isNotEmpty(articleByTagApi) ) {

                        if (ValueUtils.isNotEmpty(articleByTagApi.getResponse())) {
                            final List<ArticleListItem> articles = articleByTagApi.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                final ArticleListItem articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {

                                    // save SP_BODY_TEMPERATURE_CURVE_ARTICLE
                                    Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_BODY_TEMPERATURE_CURVE_ARTICLE);

                                    // Set before posting, so the id survives even if the UI update
                                    // is never run.
                                    bodyTemperatureCurveArticleId = articleListItem.getArticleId();
                                    final String articleTitle = articleListItem.getTitle();
                                    final int helpfulNum = articleListItem.getHelpfulNum();

                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                ll_body_temperature_curve_analysis_article.setVisibility(View.VISIBLE);
                                                tv_body_temperature_curve_analysis_article.setText(articleTitle);
                                                if(helpfulNum >0){
                                                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.VISIBLE);
                                                    tv_body_temperature_curve_analysis_helpful_num.setText(helpfulNum+" "+getResources().getString(R.string.helpful_str));
                                                }else {
                                                    ll_body_temperature_curve_analysis_helpful.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }



                                }else {
                                    try {
                                        Handler mainHandler = new Handler();
                                        mainHandler.post(new Runnable()  {
                                            @Override
                                            public void run() {
                                                // Reached only when the first list item is null, and
                                                // it hides the body temperature curve section.
                                                ll_body_temperature_curve_analysis_article.setVisibility(View.GONE);
                                            }
                                        });
                                    }catch (Throwable throwable) {
                                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                                    }
                                }
                            }

                        }
                    }


                }catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }



            }
        }, tag);


    }




    private void getCurrentRunningForegroundEvent(CurrentRunningForegroundEvent event) {

    }






    @Override
    protected int getLayoutId() {
        return R.layout.activity_current_cycle_interpretation;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h){

    }

    @Override
    public void onNothingSelected(){

    }



    @Override
    public void onCircleProgressStart(View view) {

    }

    @Override
    public void onCircleProgressUpdate(View view, float progress) {

    }

    /**
     * Whether a period of the given number of days counts as normal (3 to 7 days).
     */
    public boolean isNormalMenstruation(int periodDays){
        // Both ends are inclusive: 3 and 7 return true, while 2 and 8 return false. Zero and
        // negative counts return false.
        if(periodDays>=3 && periodDays <=7){
            return true;
        }
       return false;
    }
}
