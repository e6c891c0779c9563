package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import net.center.blurview.ShapeBlurView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.ui.view.GridViewInScrollView;
import dalnolor.ovulationtracker.periods.ui.view.MyLineChart;
import dalnolor.ovulationtracker.periods.ui.view.chart.MyBarChart;

/**
 * desc   : 当前周期解读界面
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    /**
     * Fields are grouped by analysis card: pregnancy odds, period pain, cycle length, period
     * length, flow, cycle calendar, ovulation test strip, leucorrhea, ovulation symptoms and body
     * temperature. Most cards repeat one set of parts: an unlock_premium container, a blur view, a
     * default image, an unlock layout, an add_cycle layout, an unlock_ad image, and article and
     * helpful rows. A new part needs both a field here and a matching id in the layout.
     */
    private GridViewInScrollView gv_pregnancy_odds;//怀孕几率
    private RelativeLayout fl_pregnancy_odds_unlock_premium;//怀孕几率
    private ImageView iv_pregnancy_odds_unlock_ad;//怀孕几率
    private ImageView iv_default_pregnancy_odds;//怀孕几率
    private ImageView iv_pregnancy_odds_read_article;//怀孕几率
    private LinearLayout ll_gv_pregnancy_odds_analysis_article;//怀孕几率
    private LinearLayout ll_gv_pregnancy_odds_analysis_helpful;//怀孕几率
    /**
     * Period pain card fields. They mirror the pregnancy odds set above, including a blur view.
     */
    private RelativeLayout fl_dysmenorrhea_analysis_unlock_premium;//经痛时间
    private ShapeBlurView dysmenorrhea_analysis_blur;//经痛时间
    private ImageView iv_default_dysmenorrhea_analysis;//经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_unlock;//经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_odds_add_cycle;//经痛时间
    private ImageView iv_dysmenorrhea_analysis_unlock_ad;//经痛时间
    private ImageView iv_cycle_length_state;//周期变化标识
    /**
     * Period-length counterpart of iv_cycle_length_state. The uncommented menstrual image fields
     * below mirror the cycle-length ones next to them.
     */
    private ImageView iv_menstrual_length_state;
    private ImageView iv_menstrual_length_arrow;
    private ImageView iv_cycle_length_arrow;//周期变化箭头
    private ImageView iv_menstrual_length_change_arrow;
    private ImageView iv_cycle_length_change_arrow;//周期变化箭头
    private ImageView iv_cycle_length_change_state;//周期变化状态
    private ImageView iv_menstrual_length_change_state;
    private ImageView iv_menstrual_analysis_article;//例假形式
    /**
     * One of four MyBarChart fields, with the period pain and flow charts. Each is cast from its
     * layout view in initView, so the layout must declare MyBarChart or a subclass for these ids.
     */
    private MyBarChart cycle_length_chart;
    private RelativeLayout fl_cycle_analysis_unlock_premium;
    private RelativeLayout fl_menstrual_analysis_unlock_premium;//例假形式
    private ShapeBlurView cycle_analysis_blur;
    private LinearLayout ll_cycle_analysis_unlock;
    private LinearLayout ll_cycle_analysis_odds_add_cycle;
    private ImageView iv_cycle_analysis_unlock_ad;
    private ImageView iv_cycle_analysis_odds;
    private ImageView iv_cycle_length_article;//周期形式
    private LinearLayout ll_cycle_length_analysis;//周期形式
    private ImageView iv_menstrual_analysis_unlock_ad;
    private ImageView iv_menstrual_analysis_odds;
    private ImageView iv_dysmenorrhea_analysis_article;//经痛时间
    private MyBarChart bc_dysmenorrhea_analysis_chart;
    private LinearLayout ll_dysmenorrhea_analysis_article;//经痛时间
    private LinearLayout ll_dysmenorrhea_analysis_helpful;//经痛时间
    private ImageView iv_dysmenorrhea_analysis_change_state;//经痛是否好转
    private ImageView iv_flow_analysis_article;//流量形式
    private ImageView iv_flow_analysis_change_state;//流量是否好转
    private MyBarChart bc_flow_analysis_chart;
    private LinearLayout ll_flow_analysis_article;//流量形式
    private RelativeLayout fl_flow_analysis_unlock_premium;//流量形式
    private ShapeBlurView flow_analysis_blur;//流量形式
    private ImageView iv_default_flow_analysis;//流量形式
    private LinearLayout ll_flow_analysis_unlock;//流量形式
    private LinearLayout ll_flow_analysis_odds_add_cycle;//流量形式
    private ImageView iv_flow_analysis_unlock_ad;//流量形式
    private LinearLayout ll_flow_analysis_helpful;//流量形式
    /**
     * Assigned in initView from FrameLayout ids of the same names.
     */
    private FrameLayout fl_str;
    private FrameLayout fl_str_bg;
    private TextView tv_cycle_info;
    private LinearLayout ll_cycle_calendar_analysis_article;
    private LinearLayout ll_cycle_calendar_analysis_helpful;
    private ImageView iv_cycle_calendar_read_article;
    private LinearLayout ll_cycle_calendar_add_cycle;
    private ImageView iv_default_cycle_calendar;
    private LinearLayout ll_cycle_calendar_unlock;
    private RelativeLayout fl_cycle_calendar_unlock_premium;
    private ImageView iv_cycle_calendar_unlock_ad;
    private ImageView iv_ovulation_test_strip_read_article;
    private ImageView iv_default_ovulation_test_strip;
    private RelativeLayout fl_ovulation_test_strip_unlock_premium;
    private ImageView iv_ovulation_test_strip_unlock_ad;
    private ImageView iv_leucorrhea_interpretation_read_article;
    private ImageView iv_default_leucorrhea_interpretation;
    private RelativeLayout fl_leucorrhea_interpretation_unlock_premium;
    private ImageView iv_leucorrhea_interpretation_unlock_ad;
    private ImageView iv_ovulation_symptoms_read_article;
    private ImageView iv_default_ovulation_symptoms;
    private RelativeLayout fl_ovulation_symptoms_unlock_premium;
    private ImageView iv_ovulation_symptoms_unlock_ad;
    /**
     * Declared as the plain MPAndroidChart LineChart, not the MyLineChart used for the pregnancy
     * odds chart. The layout view for this id may be LineChart or any subclass.
     */
    private LineChart line_chart_body_temperature;
    private ImageView iv_body_temperature_curve_read_article;
    private LinearLayout ll_body_temperature_curve_analysis_article;
    private LinearLayout ll_body_temperature_curve_analysis_helpful;
    private LinearLayout ll_body_temperature_add_cycle;
    private ImageView iv_default_body_temperature;
    private LinearLayout ll_body_temperature_unlock;
    private RelativeLayout fl_body_temperature_unlock_premium;
    private ImageView iv_body_temperature_unlock_ad;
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

}
