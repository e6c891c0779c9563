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

/**
 * Screen for the current cycle interpretation. The activity itself handles MPAndroidChart value
 * selection callbacks and CircleProgressView progress updates, so the methods of both listener
 * interfaces live in this class.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {


    private int fromCode;
    private String key;
    private String title;
    private String currentDate;
    private BaseMsgDialog baseMsgDialog;
    private BaseMsgDialog baseMsgDialogAds;
    private LoadingAdsDialog loadingAdsDialog;
    private HomePredictEvent homeForecastPeriodSpecialTips;
    private LineChart line_chart_body_temperature;//体温曲线图表
    private LinearLayout tv_chart_markers;//图表选中后的
    private List<PeriodicReport> periodicReportList;//历史数据集合
    private PeriodCalendarData ovulationTestStripOvulationData;//排卵试纸排卵日


    private PeriodCalendarData leucorrheaInterpretationOvulationData;//白带分析排卵日


    private TextView tv_body_temperature_curve_type;//体温曲线分析 体温曲线归类
    private TextView tv_body_temperature_temperature_fluctuations;//体温曲线分析 温度起伏


    private TextView tv_body_temperature_test_time;//检测时间
    private TextView tv_body_temperature_test_temperature_days;//检测天数，总数


    private TextView tv_pregnancy_odds_view_case;//查看案例
    private TextView tv_today_info;
    private TextView tv_pregnancy_odds_today;//今日孕事率
    private TextView tv_pregnancy_odds_tomorrow;//明日孕事率


    private GridViewInScrollView gv_pregnancy_odds;//预测孕事率
    private MenstrualCycleStartDateListAdapter pregnancyOddsListAdapter;//预测排卵期--
    private List<String> pregnancyOddsStartDateList;//预测排卵期--
    /**
     * Starts as an empty list rather than null, so it can be iterated or sized before any data
     * arrives. periodicReportList, pregnancyOddsStartDateList and the other lists declared without
     * an initializer stay null until assigned and need a null check first.
     */
    private List<PregnancyOddsDay> pregnancyOddsDayList = new ArrayList<>();
    private MyLineChart pregnancyOddsLineChart;//孕事率折线图
    float maxYNumPregnancyOdds = 70f;
    private boolean isPregnancyOddsWeek = false;//是计算 周 孕时率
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
    Comparable maxPregnancyOddsCycleAnalysis;
    private Comparable maxFillContent;


    private ShapeBlurView pregnancy_odds_blur;
    private TextView tv_pregnancy_odds_current_cycle;
    /**
     * Odds start at 0, the cycle date as an empty string and the article id at 0. They keep these
     * values until assigned.
     */
    float pregnancyOddsToday = 0f;
    float pregnancyOddsTomorrow = 0f;
    String pregnancyOddsCycleDate = "";
    int pregnancyOddsAnalysisArticleId = 0;


    private ShapeBlurView cycle_analysis_blur;
    private MyBarChart cycle_length_chart;
    /**
     * Empty, not null, from construction, like pregnancyOddsDayList.
     */
    List<PeriodObject> cycleAnalysisPeriodObjectList = new ArrayList<>();
    private TextView tv_cycle_length_title;//周期长度
    private TextView tv_cycle_length_description;//周期长度说明
    private ImageView iv_cycle_length_arrow;//周期长度箭头
    private LinearLayout ll_cycle_length_analysis;//周期长度详情
    private ImageView iv_cycle_length_state;//周期长度状态 图标
    private ImageView iv_cycle_analysis_odds;//周期长度判定
    private TextView tv_analysis_cycle_length_view_case;//查看案例--周期长度
    private ImageView iv_cycle_length_article;//周期长度-说明图标
    private RelativeLayout rl_cycle_length_change;
    private TextView tv_cycle_length_change_title;//周期长度变化
    private ImageView iv_cycle_length_change_state;//周期长度变化状态 图标
    private ImageView iv_cycle_length_change_arrow;//周期长度变化箭头
    private TextView tv_cycle_info;//周期信息
    private LinearLayout ll_menstrual_cycle_analysis_flag;//周期长度--更多情况判断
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
    int cycleLawNum = 7;//一般周期7个
    int menstruationLaWNum = 3;//一般经期连续出血3天
    /**
     * Counter of cycles judged abnormal. It starts at 0 and is only meaningful after the analysis
     * has counted.
     */
    int cycleAnalysisAbnormalNum = 0;//判定周期异常次数
    int cycleAnalysisArticleId = 0;


    private CircleProgressView progressViewCircleSmall1;//进度条1
    private CircleProgressView progressViewCircleSmall2;//进度条
    private CircleProgressView progressViewCircleSmall3;//进度条
    private CircleProgressView progressViewCircleSmallBg;//进度条背景
    private ImageView iv_default_pregnancy_odds, iv_default_cycle_calendar, iv_default_dysmenorrhea_analysis, iv_default_flow_analysis, iv_default_body_temperature, iv_default_ovulation_test_strip, iv_default_leucorrhea_interpretation, iv_default_ovulation_symptoms;//遮罩图等待中


    private RecyclerView recyclerview_horizontal3;
    private TextView tv_cycle_calendar_result_title;
    private TextView tv_cycle_calendar_result_date;
    private TextView tv_cycle_calendar_result_content;
    private TextView tv_cycle_calendar_view_case;
    private TextView tv_ovulation_date_is;//排卵日结果
    private LinearLayout ll_ovulation_day_info_title;//排卵日结果 标题
    private TextView tv_ovulation_day_info_1;
    private TextView tv_ovulation_day_info;
    private CycleCalendarCaseDialog cycleCalendarCaseDialog;
    /**
     * Unlike the other article ids, which start at 0, this one starts with a preset value. The
     * calendar section therefore has an id even if nothing assigns one.
     */
    private int cycleCalendarAnalysisArticleId = 73;//日历板块文章id


    private MyBarChart menstrual_length_chart;
    private TextView tv_menstrual_length_title;//经期长度
    private TextView tv_menstrual_length_description;//经期长度说明
    private ImageView iv_menstrual_length_arrow;//经期长度箭头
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
     * Each chart keeps its own Y-axis ceiling (70, 25 and 42 here, plus 70 for pregnancy odds).
     * Changing one chart's scale therefore does not rescale another.
     */
    float maxYNumCycleAnalysis = 70f;
    float maxYNumMenstrualAnalysis = 25f;
    float maxYNum = 42f;

    private RecyclerView recyclerview_leucorrhea_interpretation;//白带分析孕事率滑动列，
    private TextView tv_body_temperature_view_case;//体温曲线分析查看案例
    private TextView tv_gv_pregnancy_odds_analysis_article;//孕事率说明
    private ShapeBlurView dysmenorrhea_analysis_blur;
    private TextView tv_dysmenorrhea_analysis_view_case;//查看案例
    private DysmenorrheaAnalysisCaseDialog dysmenorrheaAnalysisCaseDialog;
    private LinearLayout ll_dysmenorrhea_analysis_article;//解读文章布局
    private TextView tv_dysmenorrhea_analysis_title;
    private TextView tv_dysmenorrhea_analysis_description;
    private TextView tv_dysmenorrhea_analysis_started_at_str;
    private TextView tv_dysmenorrhea_analysis_article;
    private LinearLayout ll_dysmenorrhea_analysis_odds_add_cycle;//继续周期布局，
    private LinearLayout ll_dysmenorrhea_analysis_helpful;
    private TextView tv_dysmenorrhea_analysis_helpful_num;//有用
    private MyBarChart bc_dysmenorrhea_analysis_chart;//痛经图表
    int toDaydDsmenorrheaDegree = 0;//今日痛经程度
    float historicalDysmenorrheaAverageDegree = 0f;//痛经历史平均值
    int dysmenorrheaAnalysisArticleId = 0;//文章编号
    int toDayDysmenorrheaCycleSequence = 0;
    int flowAnalysisArticleId = 0;//文章编号
    int toDayFlowCycleSequence = 0;
    int toDayFlowDegree = 0;
    float historicalFlowAverageDegree = 0f;


    /**
     * Declared without initializers, so both maps stay null until assigned. The same holds for the
     * bar entry lists and colour arrays below.
     */
    HashMap<String, List<Integer>> hashMapDysmenorrheaAverage;
    HashMap<String, List<Integer>> hashMapFlowAverage;
    List<BarEntry> dysmenorrheaList1, dysmenorrheaList2, dysmenorrheaList3;
    int[] dysmenorrheaColors1, dysmenorrheaColors2, dysmenorrheaColors3;
    List<BarEntry> flowList1, flowList2, flowList3;
    int[] flowColors1, flowColors2, flowColors3;

    private ShapeBlurView flow_analysis_blur;
    private ShapeBlurView menstrual_analysis_blur;
    private TextView tv_flow_analysis_view_case;//查看案例
    private FlowAnalysisCaseDialog flowAnalysisCaseDialog;
    private LinearLayout ll_flow_analysis_article;//解读文章布局
    private TextView tv_flow_analysis_title;
    private TextView tv_flow_analysis_description;
    private TextView tv_flow_analysis_started_at_str;
    private TextView tv_flow_analysis_article;
    private LinearLayout ll_flow_analysis_odds_add_cycle;//继续周期布局，
    private LinearLayout ll_flow_analysis_helpful;
    private TextView tv_flow_analysis_helpful_num;//有用
    private MyBarChart bc_flow_analysis_chart;//经量图表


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
     * Empty, not null, from construction, so reading it before any product data is set yields zero
     * items.
     */
    private List<GooglePayGoodsListItem> googlePayGoodsListItemList = new ArrayList<>();

    private boolean checkLinkAdShowSuccess = false;
    private boolean isShowInterstitialAd = false;

    private BodyTemperatureCaseDialog bodyTemperatureCaseDialog;
    private OvulationTestStripCaseDialog ovulationTestStripCaseDialog;
    private List<OvulationTestStripInfo> ovulationTestStripInfoList;
    private int ovulationTestStripArticleId;
    private List<BodyTemperatureLog> bodyTemperatureLogList;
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
    /**
     * 解锁图标--痛经分析
     */
    private ImageView iv_dysmenorrhea_analysis_unlock_ad;
    /**
     * 解锁图标--经量分析
     */
    private ImageView iv_flow_analysis_unlock_ad;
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
    private PeriodCalendarData bodyTemperatureOvulationDay;

    /**
     * 解锁图标--经期长度/经期规律
     */
    private ImageView iv_menstrual_analysis_unlock_ad;
    private ImageView iv_cycle_calendar_unlock_ad;
    private ImageView iv_cycle_calendar_read_article;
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
    private ImageView iv_pregnancy_odds_read_article;
    private ImageView iv_dysmenorrhea_analysis_change_state;
    private ImageView iv_dysmenorrhea_analysis_article;
    private ImageView iv_flow_analysis_change_state;
    private ImageView iv_flow_analysis_article;
    private ImageView iv_menstrual_analysis_article;
    private FrameLayout fl_str;
    private FrameLayout fl_str_bg;
    private TextView tv_fl_str_arrow;
    private RelativeLayout fl_menstrual_analysis_unlock_premium;
    private RelativeLayout fl_cycle_analysis_unlock_premium;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_menstrual_analysis_unlock;
    private LinearLayout ll_flow_analysis_unlock;
    private LinearLayout ll_dysmenorrhea_analysis_unlock;
    private RelativeLayout fl_dysmenorrhea_analysis_unlock_premium;
    private RelativeLayout fl_flow_analysis_unlock_premium;
    private LinearLayout ll_body_temperature_curve_analysis_article;
    private LinearLayout ll_cycle_calendar_analysis_article;
    private TextView tv_cycle_calendar_analysis_article;
    private LinearLayout ll_cycle_calendar_analysis_helpful;
    private TextView tv_cycle_calendar_analysis_helpful_num;
    private LinearLayout ll_ovulation_test_strip_analysis_article;
    private LinearLayout ll_leucorrhea_interpretation_analysis_article;
    private LinearLayout ll_ovulation_symptoms_analysis_article;
    private FirebaseAuth mAuth;
    private LinearLayout ll_gv_pregnancy_odds_analysis_article;
    private LinearLayout ll_gv_pregnancy_odds_analysis_helpful;
    private TextView tv_gv_pregnancy_odds_analysis_helpful_num;
    private RelativeLayout rl_pregnancy_odds_today;

    private List<LeucorrheaInfo> leucorrheaInfoList;
    /**
     * These flags are public and non-final, so code outside this class can change them.
     * isShowRewardedAd starts true, while the loaded and loading flags start false.
     */
    private boolean isRewardedVideoStarted = false;
    public boolean isShowRewardedAd = true;
    public boolean isLoadSuccessRewardedAd = false;
    public boolean isLoadingAd = false;

    LinearLayout ll_unlock_all_analysis;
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
}
