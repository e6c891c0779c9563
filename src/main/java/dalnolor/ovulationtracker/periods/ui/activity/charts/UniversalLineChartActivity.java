/*
 * Draws a per-cycle line chart of one recorded value, weight for type 5 or body temperature for
 * type 6, above three progress bars that mark the period, the ovulation window and the ovulation
 * day inside that cycle. initData reads the intent extras, loads the user's records for the
 * module, and then has setData build one PeriodicReport per historical cycle. The report at
 * cycleIndex flows through updatePeriodicReport, updateLineChart and updateChartData, which share
 * maxYNum and change as fields, to restyle and refill the chart. The arrow buttons move cycleIndex
 * and replay that path. For non-subscribers, leaving the page goes through an interstitial ad flow
 * that ends by finishing the activity.
 */
package dalnolor.ovulationtracker.periods.ui.activity.charts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordItem;
import dalnolor.ovulationtracker.periods.db.entity.GenericChartRecordType;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.view.CustomMarkerView;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 作用：通用折线图
 * <p>
 * type 5：体重，6：体温
 */
public class UniversalLineChartActivity extends AppActivity implements OnChartValueSelectedListener {
    /**
     * Bars filled by updatePeriodicReport: _1 spans the period, _2 the ovulation window and _3 the
     * ovulation day, all as percentages of the cycle computed in setData.
     */
    private HorizontalProgressView hpv_english_3, hpv_english_2, hpv_english_1;
    private LineChart chart;
    private AppCompatTextView tv_weight_change_tips, tv_add_record, tv_cycle_start_end, tv_not_data;
    private AppCompatImageView tv_next_cycle, tv_lastCycle;
    /**
     * Position in periodicReportList of the cycle on screen. Index 0 is the first report setData
     * adds, which comes from the last element of the historical cycle list. tv_lastCycle raises
     * the index and tv_next_cycle lowers it.
     */
    private int cycleIndex = 0;
    private LinearLayout ll_top_tab, ll_recommended_article, ll__helpful;
    /**
     * Null until setData finds at least one historical cycle. When it stays null,
     * getPPeriodicReportList returns null and the page shows its no-data state.
     */
    private List<PeriodicReport> periodicReportList;
    /**
     * Both come from the launching intent. title replaces the title bar text when it is not empty,
     * and key decides whether an interstitial is preloaded in initData.
     */
    private String title, key;
    /**
     * Read from the "type" extra with a default of 1. Only 5 and 6 have their own branches. Other
     * values take the else branches, which use temperature labels, a left-axis minimum of 20 and
     * one decimal place in the marker.
     */
    private int type;
    /**
     * Must be filled by getUserCalendarPageRecordModuleDataList before setData runs, because
     * setData iterates it for every day of every cycle.
     */
    private List<UserCalendarPageRecordModuleData> userCalendarPageRecordModuleDataList;
    /**
     * Top of the left Y axis. It starts at 70 and is recomputed in updateLineChart only when the
     * shown cycle has records. Otherwise the previous cycle's value carries over into
     * initChartStyle.
     */
    float maxYNum = 70;
    /**
     * Latest record minus the one before it. updateLineChart resets it to 0 and computes it, and
     * updateChartData rounds it and turns it into the tip text.
     */
    private double change;
    /**
     * Largest converted value of the current cycle, as returned by Collections.max over the Float
     * list.
     */
    private Comparable maxFillContent;
    private TextView tv_recommended_article, tv_helpful_num;
    /**
     * recommendedArticleId holds the id of the article from the tag request and is 0 before that
     * request succeeds. fromCode is 9 for type 5 and 10 for type 6, is 0 for other types, and goes
     * into article report events and list navigation.
     */
    private int recommendedArticleId = 0, fromCode;
    /**
     * Set to "weight" or "body_temperature" in initData and sent as the query tag for the
     * recommended-article request. It stays empty for other types.
     */
    private String tag = "";
    /**
     * First article from the tag response. The recommended-article row opens the article list only
     * when this is non-null.
     */
    private ArticleListItem articleListItem;
    /**
     * Set true when the interstitial is displayed, and set false again on a show failure or when
     * the ad is closed.
     */
    private boolean checkLinkAdShowSuccess = false;

    /**
     * 是否显示插页广告
     */
    private boolean isShowInterstitialAd = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_universal_line_chart;
    }


    /**
     * Binds every view before initData runs, since initData immediately touches the chart and the
     * text views, then attaches all click handlers through initEvent.
     */
    @Override
    protected void initView() {
        hpv_english_3 = findViewById(R.id.hpv_english_3);
        hpv_english_2 = findViewById(R.id.hpv_english_2);
        hpv_english_1 = findViewById(R.id.hpv_english_1);
        chart = findViewById(R.id.line_chart);
        tv_weight_change_tips = findViewById(R.id.tv_weight_change_tips);
        tv_add_record = findViewById(R.id.tv_add_record);
        tv_cycle_start_end = findViewById(R.id.tv_cycle_start_end);
        tv_next_cycle = findViewById(R.id.tv_next_cycle);
        tv_lastCycle = findViewById(R.id.tv_lastCycle);
        ll_top_tab = findViewById(R.id.ll_top_tab);
        tv_not_data = findViewById(R.id.tv_not_data);
        ll_recommended_article = findViewById(R.id.ll_recommended_article);
        tv_recommended_article = findViewById(R.id.tv_recommended_article);
        ll__helpful = findViewById(R.id.ll__helpful);
        tv_helpful_num = findViewById(R.id.tv_helpful_num);
        initEvent();
    }

    /**
     * Each handler wraps analytics, navigation and event-bus posting in separate try blocks, so a
     * failure in one step does not stop the steps after it.
     */
    private void initEvent() {
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // Subscribers leave at once. Everyone else goes through the interstitial flow,
                // which calls exitPage itself once the ad closes, fails to show or throws.
                if (!Pai.getApplication().isEffectiveSubscription()) {
                    isShowInterstitialAd = true;
                    loadInterstitialAdSynchronization();
                } else {
                    exitPage();
                }
            }
        });
        ll_recommended_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String eventId = "", eventName = "";
                    // For types other than 5 and 6, both strings stay empty and the analytics
                    // event is still sent with them.
                    if (type == 5) {
                        eventName = "图表-体重-标签文章";
                        eventId = "chart_page_g03_g01";
                    } else if (type == 6) {
                        eventName = "图表-体温-标签文章";
                        eventId = "chart_page_g10_g01";
                    }
                    Pai.getApplication().updateFirebaseEvent(eventId, eventId, eventName, UniversalLineChartActivity.class.getName(), 1, eventName);
                } catch (Throwable error) {
                }
                // articleListItem is set only by a successful tag request, so before the response
                // arrives, or when it carried no article, a tap records analytics and does nothing
                // else.
                if (ValueUtils.isNotEmpty(articleListItem)) {
                    try {
                        ActivityOperateManager.getInstance().startRecommendedArticleListActivity(UniversalLineChartActivity.this, articleListItem.getTitle(), articleListItem.getArticleId(), tag, fromCode);
                    } catch (Throwable error) {
                    }
                    try {
                        //文章数据上报
                        LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recommendedArticleId, fromCode));
                    } catch (Throwable error) {
                    }
                }
            }
        });

        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fallback values for types other than 5 and 6. Weight opens article 247 with list
                // flag 11, and temperature opens 251 with flag 12.
                int articleId = 1;
                int isUserDefinedArticleList = 0;
                try {
                    String eventId = "", eventName = "";
                    if (type == 5) {
                        articleId = 247;
                        isUserDefinedArticleList = 11;
                        eventName = "图表-体重-固定文章";
                        eventId = "chart_page_g03_g02";
                    } else if (type == 6) {
                        articleId = 251;
                        isUserDefinedArticleList = 12;
                        eventName = "图表-体温-固定文章";
                        eventId = "chart_page_g10_g02";
                    }
                    Pai.getApplication().updateFirebaseEvent(eventId, eventId, eventName, UniversalLineChartActivity.class.getName(), 1, eventName);
                } catch (Throwable error) {
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(UniversalLineChartActivity.this, "", articleId, true, true, isUserDefinedArticleList);
                } catch (Throwable error) {
                }
                try {
                    //文章数据上报
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, fromCode));
                } catch (Throwable error) {
                }
            }
        });

        tv_lastCycle.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Bound check keeps the index inside the list. With 3 reports, a tap at index 2
                // fails the check because 2 + 1 < 3 is false, so nothing changes.
                if (ValueUtils.isListNotEmpty(periodicReportList)) {
                    if (cycleIndex + 1 < periodicReportList.size()) {
                        cycleIndex++;
                        try {
                            updatePeriodicReport(getPPeriodicReportList(cycleIndex));
                        } catch (Throwable error) {
                        }
                        try {
                            updateCycleStyle();
                        } catch (Throwable error) {
                        }
                    }
                }
            }
        });
        tv_next_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ValueUtils.isListNotEmpty(periodicReportList)) {
                    // Stops at index 0, which is the first report built. The outer emptiness check
                    // repeats the inner one, so the inner test decides.
                    if (ValueUtils.isListNotEmpty(periodicReportList) && cycleIndex - 1 >= 0) {
                        cycleIndex--;
                        try {
                            updatePeriodicReport(getPPeriodicReportList(cycleIndex));
                        } catch (Throwable error) {
                        }
                        try {
                            updateCycleStyle();
                        } catch (Throwable error) {
                        }
                    }
                }
            }
        });
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores which calendar module to remind about, then returns result code 1 with
                // tabPageIndex 1 and taskType 1 to the caller and closes the page. The caller
                // decides what those extras open.
                if (type == 5) {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_WEIGHT);
                } else if (type == 6) {
                    Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE);
                }
                Intent intent = new Intent();
                intent.putExtra("tabPageIndex", 1);
                intent.putExtra("taskType", 1);
                setActivityResult(1, intent);
                exitPage();
            }
        });
    }

    /**
     * Shows only the arrows that can still move. At index 0 the next arrow is hidden, at the last
     * index the previous arrow is hidden, and both are shown in between. With a single report,
     * index 0 takes the first branch, so the last-cycle arrow stays visible while its bound check
     * keeps the index at 0.
     */
    private void updateCycleStyle() throws Throwable {
        Timber.d("cycleIndex " + cycleIndex);
        if (cycleIndex == 0) {
            tv_lastCycle.setVisibility(View.VISIBLE);
            tv_next_cycle.setVisibility(View.INVISIBLE);
        } else {
            if (cycleIndex == periodicReportList.size() - 1) {
                tv_next_cycle.setVisibility(View.VISIBLE);
                tv_lastCycle.setVisibility(View.INVISIBLE);
            } else {
                tv_lastCycle.setVisibility(View.VISIBLE);
                tv_next_cycle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters. The module records must be loaded before setData matches them to calendar
     * days, and setData must build periodicReportList before the report at cycleIndex is drawn.
     * Each step sits in its own try block, so if setData throws, the list stays null and the page
     * falls back to the no-data state.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        type = intent.getIntExtra("type", 1);
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        String eventId = "";
        String eventName = "";
        if (type == 5) {
            fromCode = 9;
            tag = "weight";
            Timber.d("体重 " + type);
            // The id is built from fromCode, giving "chart_page_g03_f09" for weight and
            // "chart_page_g10_f010" for temperature.
            eventId = "chart_page_g03_f0" + fromCode;
            eventName = "图表-体重";
        } else if (type == 6) {
            fromCode = 10;
            tag = "body_temperature";
            Timber.d("体温 " + type);
            eventId = "chart_page_g10_f0" + fromCode;
            eventName = "图表-体温";
        }
        try {
            Pai.getApplication().updateFirebaseEvent(eventId, eventId, eventName, UniversalLineChartActivity.class.getName(), 1, eventName);
        } catch (Throwable error) {
        }

        try {
            // The records load in the same try block as the chart calls, so an exception from the
            // cast or the zoom skips only what follows it in that block. stopDeceleration halts
            // any fling left on the touch listener.
            getUserCalendarPageRecordModuleDataList(type);
            chart.zoomToCenter(1f, 1f);
            BarLineChartTouchListener barLineChartTouchListener = (BarLineChartTouchListener) chart.getOnTouchListener();
            //停止惯性滑动
            barLineChartTouchListener.stopDeceleration();
        } catch (Throwable error) {
        }

        try {
            setData();
        } catch (Throwable error) {
        }
        Timber.d("类型 %s", type);
        try {
            updatePeriodicReport(getPPeriodicReportList(cycleIndex));
        } catch (Throwable error) {
        }
        try {
            updateCycleStyle();
        } catch (Throwable error) {
        }
        try {
            getRecommendedArticleByTag(tag);
        } catch (Throwable error) {
        }

        try {
            //非订阅用户且开启插页广告才加载
            if (!Pai.getApplication().isEffectiveSubscription()) {
                // The preload runs only for non-subscribers, and only when the application reports
                // ads as enabled for this chart key.
                if (Pai.getApplication().isChartsShowAdsByChartsKey(key)) {
                    Timber.e("进入播放页面，预加载插页");
                    Pai.getApplication().preloadingInterstitialAd(UniversalLineChartActivity.this.getClass().getName());
                }
            }
        } catch (Throwable error) {
        }

        // Sets the counters stored under these two keys to 0 each time the page opens.
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g03", 0);
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g12", 0);

    }


    //填写一周期内体重记录
    protected void setChartData(List<GenericChartRecordItem> genericChartRecordItemList) throws Throwable {
        //创建线条的集合
        List<Entry> values = new ArrayList<>();
        // Units are read once, so every record in one call is converted with the same setting.
        int weightUnit = Pai.getApplication().getWeightUnit();
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        // The X value is the record's sequence number in its cycle, and the Y value is the stored
        // text converted to the chosen unit. Records whose conversion returns an empty string add
        // no point. The icon is attached, but updateChartConfig2 turns icon drawing off.
        for (int i = 0; i < genericChartRecordItemList.size(); i++) {

            GenericChartRecordItem bean = genericChartRecordItemList.get(i);

            String fillContent = bean.getFillContent();
            if (type == 5) {
                String weightUnitNum = Pai.getApplication().getWeightUnitNum(weightUnit, fillContent);
                if (ValueUtils.isStrNotEmpty(weightUnitNum)) {
                    values.add(new Entry(bean.getPeriodicSequenceNo(), Float.valueOf(weightUnitNum), getResources().getDrawable(R.drawable.ic_star_green)));
                }
            } else if (type == 6) {
                String temperatureUnitNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit, fillContent);
                if (ValueUtils.isStrNotEmpty(temperatureUnitNum)) {
                    values.add(new Entry(bean.getPeriodicSequenceNo(), Float.valueOf(temperatureUnitNum), getResources().getDrawable(R.drawable.ic_star_green)));
                }
            }
        }
        // Once the chart holds a dataset, later cycles only swap its values and notify the chart,
        // so the styling in updateChartConfig2 is applied only on the first build.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            //获取数据1
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            set1.setDrawFilled(true);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Used when the chart has no data yet, which is the first draw after the page opens.
            updateChartConfig2(values);
        }
    }

    /**
     * Builds the single styled line dataset and installs it as the chart's data. The legend label
     * comes from the weight string for type 5 and from the temperature string for any other type.
     */
    private void updateChartConfig2(List<Entry> values) throws Throwable {
        // 创建一个数据集,并给它一个类型
        LineDataSet mLineDataSet;
        if (type == 5) {
            mLineDataSet = new LineDataSet(values, getString(R.string.changes_your_weight_over_the_cycle));
        } else {
            mLineDataSet = new LineDataSet(values, getString(R.string.changes_your_temperature_over_the_cycle));
        }

        //不绘制图标，显示实线
        mLineDataSet.setDrawIcons(false);
        mLineDataSet.disableDashedLine();
        //设置直线颜色
        mLineDataSet.setColor(Color.rgb(21, 209, 159));
        //设置直线宽度
        mLineDataSet.setLineWidth(4f);
        //设置圆点颜色
        mLineDataSet.setCircleColor(Color.rgb(1, 205, 154));
        //设置圆点大小
        mLineDataSet.setCircleRadius(5f);
        //设置圆点中心的小孔转态
        // 这个属性与圆点颜色有关 为true时，是所设置的颜色一般中空雪花的效果，false是实心，展示圆点中心和所设置颜色一致
        mLineDataSet.setDrawCircleHole(false);
        //设置线的宽度
        mLineDataSet.setFormLineWidth(1f);
        //设置虚线的长度和每一截的间隙大小
        mLineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        //设置显示标签的大小
        mLineDataSet.setFormSize(15.f);
        //设置曲线的字体大小
        mLineDataSet.setValueTextSize(9f);
        // 设置选中线的样式
        mLineDataSet.enableDashedHighlightLine(10f, 10f, 0f);
        //设置图表的填充色
        mLineDataSet.setDrawFilled(true);

        // 点击后，高亮线的颜色。
        mLineDataSet.setHighLightColor(Color.rgb(21, 209, 159));
        //是否允许点击高亮线
        mLineDataSet.setHighlightEnabled(true);
        mLineDataSet.setValueTextColor(Color.rgb(89, 194, 230));

        //设置填充范围
        mLineDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill stops at the left axis minimum instead of zero, which is 30 for weight
                // and 20 otherwise, so the shaded area starts at the bottom of the visible range.
                // It returns 0 when the chart reference is gone.
                if (chart == null) return 0f;
                return chart.getAxisLeft().getAxisMinimum();
            }
        });


        // 根据SDK来判断是否使用不同的填充样式
        if (Utils.getSDKInt() >= 18) {
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_line_chart);
            // The gradient drawable is used from API 18 upward, and older devices get a plain
            // black fill.
            mLineDataSet.setFillDrawable(drawable);
        } else {
            mLineDataSet.setFillColor(Color.BLACK);
        }

        // Holds this single set, so index 0 is the only dataset setChartData ever looks up.
        List<ILineDataSet> dataSets = new ArrayList<>();
        // 把线的样式设置进集合
        dataSets.add(mLineDataSet);

        // 创建一个数据集的数据对象
        LineData mLineData = new LineData(dataSets);
        // 设置样式给表
        chart.setData(mLineData);
    }

    /**
     * Runs for every displayed cycle through updateChartData, so the marker and the axes are
     * rebuilt each time with the current cycle length and maxYNum. Pinch zoom is turned off here
     * and turned back on by updateChartData after the data is set.
     */
    protected void initChartStyle(float x_value, float y_value, PeriodObject periodObject) throws Throwable {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        //设置标记
        CustomMarkerView customMarkerView = new CustomMarkerView(getContext(), R.layout.marker_view_xy, -1, null);
        //设置保留的小数位数
        if (type == 5) {
            // The marker shows two decimals for weight and one for every other type.
            customMarkerView.setDecimalPlaces(2);
        } else {
            customMarkerView.setDecimalPlaces(1);
        }

        // Gives the marker the chart so it can keep its popup within the chart's bounds.
        customMarkerView.setChartView(chart); // For bounds control

        chart.setMarker(customMarkerView);

        chart.setTouchEnabled(true);
        // 设置是否可以拖拽
        chart.setDragEnabled(true);
        // 禁用缩放
        chart.setScaleEnabled(false);
        //如果禁用，则缩放和拖动在两个轴上同时发生,设置为false以同时启用两个轴的缩放
        chart.setPinchZoom(false);

        chart.setDrawBorders(false);
        // 设置网格背景和背景的颜色. 前提得设置 setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.GRAY);
        //表背景
        chart.setBackgroundColor(Color.WHITE);
        //初始化XY坐标轴的样式
        initXYAxisStyle(x_value, y_value, periodObject);
    }

    /**
     * The X axis runs from 0 to the cycle length. The left axis runs from a fixed floor, 30 for
     * weight and 20 otherwise, up to y_value. The right axis is hidden.
     */
    private void initXYAxisStyle(float x_value, float y_value, PeriodObject periodObject) throws Throwable {

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The default label is the zero-based X value plus one, so 0 becomes "1". When the
                // cycle's calendar has an entry at that index, the label becomes its month and day
                // joined by a dot. For example, an entry with month 5 and day 12 gives "5.12".
                String time = String.valueOf(+1 + (int) value);
                int position = (int) value;
                if (ValueUtils.isNotEmpty(periodObject)) {
                    List<PeriodCalendarData> calendarData = periodObject.getCalendarData();
                    if (ValueUtils.isListNotEmpty(calendarData)) {
                        // Keeps the index inside the calendar list. The float is truncated, so 4.7
                        // reads entry 4, and values from the list size upward keep the numeric
                        // label.
                        if (value >= 0 && value < calendarData.size()) {
                            PeriodCalendarData periodCalendarData = calendarData.get(position);
                            if (ValueUtils.isNotEmpty(periodCalendarData)) {
                                time = periodCalendarData.getMyMonth() + "." + periodCalendarData.getMyDay();
                            }
                        }
                    }
                }
                return String.valueOf(time);
            }
        });

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        //设置X轴最大值,这个由具体业务数据决定
        xAxis.setAxisMaximum(x_value);
        //设置X轴最小值
        xAxis.setAxisMinimum(0f);

        // Without a period object the labels are white, which matches the white chart background
        // set in initChartStyle, so they do not stand out.
        if (ValueUtils.isNotEmpty(periodObject)) {
            xAxis.setTextColor(Color.GRAY);
        } else {
            xAxis.setTextColor(Color.WHITE);
        }
        xAxis.setGridColor(getResources().getColor(R.color._999999));
        xAxis.setDrawGridLines(true);
        //设置X轴标签居中
        xAxis.setCenterAxisLabels(true);
        // 隐藏绘制X轴的轴线
        xAxis.setDrawAxisLine(false);
        //绘制X轴的标签文本
        xAxis.setDrawLabels(true);
        // 只能绘制标签的整数倍
        xAxis.setGranularity(1f);
        //设置X轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴的值Label倾斜的角度
        xAxis.setLabelRotationAngle(45);
        //设置X轴最多显示多少个label
        xAxis.setLabelCount(10, true);

        //Y轴
        YAxis leftAxis = chart.getAxisLeft();
        // Adds dashed horizontal grid lines of 10-pixel dashes and 10-pixel gaps.
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // With the default maxYNum of 70 and the weight floor of 30, the forced 10 labels split
        // the 40-unit range into nine steps.
        leftAxis.setAxisMaximum(y_value);

        // The floor is fixed per type and does not follow the data, so any value below it lies
        // outside the visible range.
        if (type == 5) {
            leftAxis.setAxisMinimum(30f);
        } else {
            leftAxis.setAxisMinimum(20f);
        }

        leftAxis.setTextColor(getResources().getColor(R.color._999999));
        leftAxis.setGridColor(getResources().getColor(R.color._999999));
        leftAxis.setDrawGridLines(true);

        // getAxisLeft returns the same left axis object again, so the gray text color set below
        // replaces the color set a few lines above.
        YAxis axisLeft = chart.getAxisLeft();
        YAxis axisRight = chart.getAxisRight();
        axisLeft.setTextColor(Color.GRAY);

        //设置Y轴label个数
        axisLeft.setLabelCount(10, true);
        axisLeft.setGridColor(getResources().getColor(R.color._999999));
        //隐藏右侧的Y轴
        axisRight.setEnabled(false);

        //表横向坐标在曲线下面
        xAxis.setDrawLimitLinesBehindData(true);
        axisLeft.setDrawLimitLinesBehindData(true);

    }

    //设置图例样式
    protected void initChartLabel() {
        // Draws the legend entry as a line, matching the dataset's form line width and dash
        // effect.
        chart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    /**
     * Returns null when the list is null or empty. Otherwise the position must be in range, which
     * the arrow handlers ensure before they call it.
     */
    public PeriodicReport getPPeriodicReportList(int position) {
        PeriodicReport item = null;
        if (ValueUtils.isListNotEmpty(periodicReportList)) {
            item = periodicReportList.get(position);
        }
        return item;
    }

    /**
     * A non-null report shows the cycle header and the bars and draws that cycle's records. A null
     * report hides them, shows the no-data text and still redraws the chart from an empty map.
     */
    private void updatePeriodicReport(PeriodicReport periodicReport) throws Throwable {
        if (ValueUtils.isNotEmpty(periodicReport)) {

            tv_not_data.setVisibility(View.GONE);
            ll_top_tab.setVisibility(View.VISIBLE);
            tv_weight_change_tips.setVisibility(View.VISIBLE);
            hpv_english_1.setVisibility(View.VISIBLE);
            hpv_english_2.setVisibility(View.VISIBLE);
            hpv_english_3.setVisibility(View.VISIBLE);

            // Positions are percentages of the cycle length computed in setData. They stay at the
            // report's defaults when setData skipped them because the cycle length was out of
            // range.
            hpv_english_1.setStartProgress(periodicReport.getPeriodStartLocation());
            hpv_english_1.setEndProgress(periodicReport.getPeriodEndLocation());
            hpv_english_2.setStartProgress(periodicReport.getOvulationStartLocation());
            hpv_english_2.setEndProgress(periodicReport.getOvulationEndLocation());
            hpv_english_3.setStartProgress(periodicReport.getOvulationDayStartLocation());
            hpv_english_3.setEndProgress(periodicReport.getOvulationDayEndLocation());

            // Resetting to 0 before starting the animation makes every cycle switch replay the
            // fill from the start.
            hpv_english_1.setProgress(0f);
            hpv_english_2.setProgress(0f);
            hpv_english_3.setProgress(0f);
            hpv_english_1.startProgressAnimation();
            hpv_english_2.startProgressAnimation();
            hpv_english_3.startProgressAnimation();

            // Start and end strings were built in setData from the localized month template.
            tv_cycle_start_end.setText(periodicReport.getStartDate() + " — " + periodicReport.getEndDate());

            updateLineChart(periodicReport.getCode(), periodicReport.getGenericChartRecordTypeMap());

        } else {

            tv_not_data.setVisibility(View.VISIBLE);
            tv_weight_change_tips.setVisibility(View.GONE);
            ll_top_tab.setVisibility(View.GONE);
            hpv_english_1.setVisibility(View.GONE);
            hpv_english_2.setVisibility(View.GONE);
            hpv_english_3.setVisibility(View.GONE);
            // A fixed cycle code and an empty record map let the chart be redrawn even when no
            // report exists.
            updateLineChart(520520, new HashMap<>());
        }
    }

    /**
     * Finds the period and its record group for the cycle code and converts every record to the
     * user's unit. It then sets maxYNum from the largest value and change from the last two
     * records before calling updateChartData. When no group exists, the default cycle length and
     * an empty list are drawn. When a group exists but its item list is empty, updateChartData is
     * not called and the chart keeps its previous content.
     */
    private void updateLineChart(long cycleCode, Map<String, GenericChartRecordType> genericChartRecordTypeMap) throws Throwable {
        change = 0;
        int weightUnit = Pai.getApplication().getWeightUnit();
        int temperatureUnit = Pai.getApplication().getTemperatureUnit();
        //通过周期code获取周期数据
        PeriodObject periodObject = OfflineBusinessManager.getInstance().getPeriodObjectByCycleCode(cycleCode);
        GenericChartRecordType genericChartRecordType = OfflineBusinessManager.getInstance().getGenericChartRecordTypeByCode(cycleCode, genericChartRecordTypeMap);
        if (ValueUtils.isNotEmpty(genericChartRecordType)) {
            Map<String, GenericChartRecordItem> genericChartRecordItemMap = genericChartRecordType.getGenericChartRecordItemMap();
            List<GenericChartRecordItem> genericChartRecordItemList = OfflineBusinessManager.getInstance().getGenericChartRecordItemList(genericChartRecordItemMap);
            List<Float> weightList = new ArrayList<>();
            //获取出最大值
            if (ValueUtils.isListNotEmpty(genericChartRecordItemList)) {
                for (int i = 0; i < genericChartRecordItemList.size(); i++) {
                    GenericChartRecordItem bean = genericChartRecordItemList.get(i);
                    String fillContent = bean.getFillContent();
                    if (ValueUtils.isStrNotEmpty(fillContent)) {
                        Timber.d("updateLineChart fillContent " + fillContent);
                        String timeNum = "";
                        // Records with empty text are skipped, and values that convert to an empty
                        // string are left out of the maximum.
                        if (type == 5) {
                            timeNum = Pai.getApplication().getWeightUnitNum(weightUnit, fillContent.toString());
                        } else if (type == 6) {
                            timeNum = Pai.getApplication().getTemperatureUnitNum(temperatureUnit, fillContent.toString());
                        }
                        Timber.d("updateLineChart timeNum " + timeNum);
                        if (ValueUtils.isStrNotEmpty(timeNum)) {
                            weightList.add(Float.valueOf(timeNum));
                        }
                    }
                }

                // Collections.max needs at least one element. When no record converts to a number,
                // it throws NoSuchElementException, which propagates to the caller's try block and
                // leaves the chart as it was.
                Comparable comparable = Collections.max(weightList);
                maxFillContent = comparable;

                // The weight axis top is 70 unless the largest value exceeds it, in which case the
                // top is that value plus 20. For example, 65 gives 70 and 82.5 gives 102.5.
                if (type == 5) {
                    if (ValueUtils.isNotEmpty(comparable)) {
                        Timber.d("updateLineChart comparable " + maxFillContent.toString());
                        maxYNum = Float.valueOf(maxFillContent.toString());
                        if (maxYNum <= 70) {
                            maxYNum = 70;
                        } else {
                            maxYNum = maxYNum + 20;
                        }
                    } else {
                        maxYNum = 70;
                    }
                } else {
                    // The temperature axis top is 45 unless the largest value exceeds it, in which
                    // case the top is that value plus 15. For example, 36.8 gives 45 and 50 gives
                    // 65.
                    if (type == 6) {
                        if (ValueUtils.isNotEmpty(comparable)) {
                            Timber.d("updateLineChart comparable " + maxFillContent.toString());
                            maxYNum = Float.valueOf(maxFillContent.toString());
                            if (maxYNum <= 45) {
                                maxYNum = 45;
                            } else {
                                maxYNum = maxYNum + 15;
                            }
                        } else {
                            maxYNum = 45;
                        }
                    }
                }

                //获取上次和这次的记录
                if (genericChartRecordItemList.size() >= 2) {
                    GenericChartRecordItem bean = genericChartRecordItemList.get(genericChartRecordItemList.size() - 1);
                    GenericChartRecordItem bean2 = genericChartRecordItemList.get(genericChartRecordItemList.size() - 2);
                    if (ValueUtils.isNotEmpty(bean)) {
                        if (ValueUtils.isNotEmpty(bean2)) {
                            if (type == 5) {
                                //这次体重减去上次体重
                                change = (double) Float.valueOf(Pai.getApplication().getWeightUnitNum(weightUnit, bean.getFillContent())) - Float.valueOf(Pai.getApplication().getWeightUnitNum(weightUnit, bean2.getFillContent())).floatValue();
                            } else if (type == 6) {
                                change = (double) Float.valueOf(Pai.getApplication().getTemperatureUnitNum(temperatureUnit, bean.getFillContent())) - Float.valueOf(Pai.getApplication().getTemperatureUnitNum(temperatureUnit, bean2.getFillContent())).floatValue();
                            }
                        }
                    }
                }
                // The cycle length from the record group becomes the X axis maximum.
                updateChartData(genericChartRecordType.getCycleLength(), genericChartRecordItemList, periodObject);
            }
        } else {
            updateChartData(Pai.getApplication().getDefaultCycleLength(), new ArrayList<>(), periodObject);
        }
    }

    /**
     * Order matters. Axes are styled first using the maxYNum set by updateLineChart, then the
     * legend, then the data, which must exist before the value labels are hidden on each dataset.
     * Finally the tip text is built from change.
     */
    private void updateChartData(int x_value, List<GenericChartRecordItem> genericChartRecordItemList, PeriodObject periodObject) throws Throwable {
        //X轴数据
        initChartStyle(x_value, maxYNum, periodObject);
        initChartLabel();
        setChartData(genericChartRecordItemList);
        // Replays the 500 ms horizontal reveal animation on every cycle switch.
        chart.animateX(500);
        //当选中点值的回调
        chart.setOnChartValueSelectedListener(this);
        //隐藏曲线值的显示
        for (IDataSet<?> set : chart.getData().getDataSets()) set.setDrawValues(false);

        //启用双指缩放
        chart.setPinchZoom(true);
        //刷新表
        chart.invalidate();
        if (type == 5) {
            //获取体重单位名称
            String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(Pai.getApplication().getWeightUnit());
            BigDecimal b = new BigDecimal(this.change);
            // The double still carries float error, for example 0.70000076, so it is rounded
            // half-up to two places. That gives 0.7, and -1.2345 gives -1.23.
            change = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (change > 0) {
                // A plus sign is added by hand because the printed double shows only a minus sign.
                // Exactly zero shows the no-change string.
                tv_weight_change_tips.setText(getString(R.string.current_weight_last_weight_str) + " " + "+" + change + " " + weightUnitTitle);
            } else {
                if (change < 0) {
                    tv_weight_change_tips.setText(getString(R.string.current_weight_last_weight_str) + " " + change + " " + weightUnitTitle);
                } else {
                    tv_weight_change_tips.setText(R.string.no_change_weight_str);
                }
            }
        } else {
            //气温单位名称
            String temperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(Pai.getApplication().getTemperatureUnit());
            BigDecimal b = new BigDecimal(this.change);
            change = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (change > 0) {
                tv_weight_change_tips.setText(getString(R.string.current_temperature_last_weight_str) + " " + "+" + change + " " + temperatureUnitTitle);
            } else {
                if (change < 0) {
                    tv_weight_change_tips.setText(getString(R.string.current_temperature_last_weight_str) + " " + change + " " + temperatureUnitTitle);
                } else {
                    tv_weight_change_tips.setText(R.string.last_two_weight_no_change);
                }
            }
        }
    }

    /**
     * Registered in updateChartData. A selected point is shown through the marker view set in
     * initChartStyle, so nothing else is done here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    //获取记录
    private void getUserCalendarPageRecordModuleDataList(int moduleId) {
        //通过id获取日历页自定义模块数据
        userCalendarPageRecordModuleDataList = OfflineBusinessManager.getInstance().getUserCalendarPageRecordModuleDataListByModuleId(moduleId);
        // Sets the application's evaluate flag to whether the user has any record for this module.
        if (ValueUtils.isListNotEmpty(userCalendarPageRecordModuleDataList)) {
            Pai.getApplication().setWhetherEvaluate(true);
            Timber.d("getUserCalendarPageRecordModuleDataList " + userCalendarPageRecordModuleDataList.size());
        } else {
            Pai.getApplication().setWhetherEvaluate(false);
        }
    }

    /**
     * Turns each historical cycle into a PeriodicReport that holds its records grouped by cycle
     * code, its formatted start and end dates, its current-cycle flag and its bar positions.
     * periodicReportList is replaced on each call and stays null when getHistoricalCycle throws or
     * returns nothing.
     */
    private void setData() throws Throwable {
        String[] home_english_monht_string_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_switch_string;
        try {
            AppTool.getLanguage();
        } catch (Throwable error) {
            error.printStackTrace();
        }
        // In the template, "|" is replaced by the month name, "@" by the day and "%" by the year.
        // The month name is read at index month minus one, so month 3 picks array entry 2.
        mont_switch_string = getString(R.string.year_mont_day_str);

        List<PeriodObject> periods = null;
        try {
            //获取历史周期
            periods = Pai.getApplication().getHistoricalCycle();
        } catch (Throwable error) {

        }
        if (ValueUtils.isListNotEmpty(periods)) {
            periodicReportList = new ArrayList<>();
            //当前系统时间
            long toDay = DateTool.getToDayTime();
            //获取当前周期
            PeriodCalendarData periodCalendarDataByCycleCode = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(toDay);

            int CycleLengthSum = 0;
            int allMenstrualLength = 0;
            // Runs from the last period to the first, so report index 0 holds the last period in
            // the returned list.
            for (int i = periods.size() - 1; i >= 0; i--) {
                PeriodicReport periodicReport = new PeriodicReport();
                PeriodObject period = periods.get(i);
                //获取周期内天数的集合
                List<PeriodCalendarData> calendarData = period.getCalendarData();
                //一个周期的code
                periodicReport.setCode(period.getCode());

                //一个周期
                for (PeriodCalendarData periodCalendarData : calendarData) {
                    // Scans every record for every day of the cycle and matches them by date.
                    // Items are keyed by the day's code, so a second record with the same code
                    // overwrites the first.
                    for (int j = 0; j < userCalendarPageRecordModuleDataList.size(); j++) {
                        UserCalendarPageRecordModuleData userCalendarPageRecordModuleData = userCalendarPageRecordModuleDataList.get(j);
                        if (userCalendarPageRecordModuleData.getDate().equals(periodCalendarData.getDay())) {
                            GenericChartRecordItem genericChartRecordItem = new GenericChartRecordItem();
                            genericChartRecordItem.setDateAt(periodCalendarData.getDay());
                            genericChartRecordItem.setYear(periodCalendarData.getMyYear());
                            genericChartRecordItem.setMonth(periodCalendarData.getMyMonth());
                            genericChartRecordItem.setDay(periodCalendarData.getMyDay());
                            genericChartRecordItem.setPeriodicSequenceNo(periodCalendarData.getCycleSequence());
                            genericChartRecordItem.setFillContent(userCalendarPageRecordModuleData.getModuleFilledContent());
                            genericChartRecordItem.setCycleCode(periodCalendarData.getCycleCode());
                            // The group map is keyed by the period code. The first matching record
                            // creates the group with the module id and cycle length, and later
                            // ones add to it. A cycle with no matching records gets no group, and
                            // updateLineChart then uses the default cycle length.
                            GenericChartRecordType genericChartRecordType = periodicReport.getGenericChartRecordTypeMap().get(String.valueOf(period.getCode()));
                            if (ValueUtils.isNotEmpty(genericChartRecordType)) {
                                genericChartRecordType.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()), genericChartRecordItem);
                            } else {
                                GenericChartRecordType genericChartRecordType2 = new GenericChartRecordType();
                                genericChartRecordType2.setTypeId(userCalendarPageRecordModuleData.getModuleId());
                                genericChartRecordType2.setCycleLength(period.getCycleLength());
                                genericChartRecordType2.setCycleCode(period.getCode());
                                genericChartRecordType2.getGenericChartRecordItemMap().put(String.valueOf(periodCalendarData.getCode()), genericChartRecordItem);
                                periodicReport.getGenericChartRecordTypeMap().put(String.valueOf(period.getCode()), genericChartRecordType2);
                            }
                        }
                    }
                }

                if (ValueUtils.isListNotEmpty(calendarData)) {
                    // A period is flagged as current only when its calendar is no longer than the
                    // default cycle length, its last day is not an extension day, and today's
                    // entry carries the same cycle code.
                    if (calendarData.size() <= Pai.getApplication().getDefaultCycleLength()) {
                        PeriodCalendarData periodCalendarData = calendarData.get(calendarData.size() - 1);
                        if (ValueUtils.isNotEmpty(periodCalendarData)) {
                            if (periodCalendarData.getIsPeriodExtension() != 1) {
                                if (ValueUtils.isNotEmpty(periodCalendarDataByCycleCode)) {
                                    if (periodCalendarDataByCycleCode.getCycleCode() == period.getCode()) {
                                        //设置当前月经
                                        period.setCurrentCycle(true);
                                        Timber.d("当前周期：" + period.getCode() + " " + period.getCurrentCycleStartDate());
                                    }
                                }
                            }
                        }
                    }
                }
                //-----------------------------------------------------
                CycleLengthSum += period.getCycleLength();
                allMenstrualLength += period.getMenstrualLength();
                periodicReport.setCycleLength(period.getCycleLength());
                periodicReport.setMenstrualLength(period.getMenstrualLength());
                periodicReport.setStartDateYear(period.getCurrentCycleStartDateYear());
                periodicReport.setStartDateMonth(period.getCurrentCycleStartDateMonth());
                periodicReport.setStartDateDays(period.getCurrentCycleStartDateDays());
                periodicReport.setEndDateYear(period.getCurrentCycleEndDateYear());
                periodicReport.setEndDateMonth(period.getCurrentCycleEndDateMonth());
                periodicReport.setEndDateDays(period.getCurrentCycleEndDateDays());
                periodicReport.setCurrentCycle(period.isCurrentCycle());
                periodicReport.setPeriodEndDateYear(period.getPeriodEndDateYear());
                periodicReport.setPeriodEndDateMonth(period.getPeriodEndDateMonth());
                periodicReport.setPeriodEndDateDays(period.getPeriodEndDateDays());
                periodicReport.setOvulationDaySerialNum(period.getOvulationDaySerialNum());
                // The month index comes from the stored month minus one, so it needs a value from
                // 1 up to the array's length.
                if (ValueUtils.isNotEmpty(home_english_monht_string_array)) {
                    //根据月份名称配置
                    String date = mont_switch_string.replace("|", home_english_monht_string_array[periodicReport.getStartDateMonth() - 1] + "");
                    date = date.replace("@", periodicReport.getStartDateDays() + "");
                    date = date.replace("%", periodicReport.getStartDateYear() + "");
                    periodicReport.setStartDate(date);

                    date = mont_switch_string.replace("|", home_english_monht_string_array[periodicReport.getEndDateMonth() - 1] + "");
                    date = date.replace("@", periodicReport.getEndDateDays() + "");
                    date = date.replace("%", periodicReport.getEndDateYear() + "");
                    periodicReport.setEndDate(date);

                    date = mont_switch_string.replace("|", home_english_monht_string_array[periodicReport.getPeriodEndDateMonth() - 1] + "");
                    date = date.replace("@", periodicReport.getPeriodEndDateDays() + "");
                    date = date.replace("%", periodicReport.getPeriodEndDateYear() + "");
                    periodicReport.setPeriodEndDate(date);
                }

                //获取周期的某些值
                int periodLastDayDateNum = period.getPeriodLastDayDateNum();
                int ovulationDaySerialNum = period.getOvulationDaySerialNum();
                int ovulationStartDateNum = period.getOvulationStartDateNum();
                int ovulationEndDateNum = period.getOvulationEndDateNum();
                int day = (int) period.getCycleLength();
                // Positions are computed only for cycle lengths above 20 and below twelve times
                // the default. fenmu is the percentage width of one day. For a 28-day cycle, fenmu
                // is about 3.571, a period ending on day 5 ends at 17.86, and an ovulation window
                // from day 12 to day 17 spans 42.86 to 60.71.
                if (day > 20 && day < Pai.getApplication().getDefaultCycleLength() * 12) {
                    //每天占的比例
                    float fenmu = 100f / day;
                    if (periodLastDayDateNum > 0) {
                        //经期开始位置所在比例
                        periodicReport.setPeriodStartLocation(0);
                        //经期最后一天占的比例
                        periodicReport.setPeriodEndLocation(fenmu * periodLastDayDateNum);
                    }
                    // The ovulation window is set only when both of its ends are positive and both
                    // fall after the period's last day.
                    if (ovulationStartDateNum > 0 && ovulationEndDateNum > 0 && ovulationStartDateNum > periodLastDayDateNum && ovulationEndDateNum > periodLastDayDateNum) {
                        //排卵期开始位置所在比例
                        periodicReport.setOvulationStartLocation(fenmu * ovulationStartDateNum);
                        //排卵期结束位置所在比例
                        periodicReport.setOvulationEndLocation(fenmu * ovulationEndDateNum);
                        // The day band starts fenmu times the window's last day minus
                        // DEFAULT_AFTER_OVULATION_DAY. Its end adds 1 on the same percentage
                        // scale, so the band is about one percent wide.
                        if (ovulationDaySerialNum > 0 && ovulationDaySerialNum > periodLastDayDateNum) {
                            //排卵日
                            periodicReport.setOvulationDayStartLocation(fenmu * (ovulationEndDateNum - Constants.MenstrualParameters.DEFAULT_AFTER_OVULATION_DAY.intValue()));
                            periodicReport.setOvulationDayEndLocation(periodicReport.getOvulationDayStartLocation() + 1);
                        }
                    }
                }
                periodicReportList.add(periodicReport);
            }

            if (CycleLengthSum > 0) {
                int m = CycleLengthSum / periods.size();
            }
            if (CycleLengthSum > 0) {
                int m = allMenstrualLength / periods.size();
            }
        }
    }

    /**
     * Fires an asynchronous request for articles with the given tag. Only the first article is
     * used. It is saved to the application, kept for the click handler, and its title and helpful
     * count are posted to the views through a Handler bound to the callback thread's looper. A
     * failure only logs, leaving the article row as it was.
     */
    private void getRecommendedArticleByTag(String tag) throws Throwable {
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getRecommendedArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getRecommendedArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getRecommendedArticleByTag  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result)) {
                        if (ValueUtils.isNotEmpty(result.getResponse())) {
                            List<ArticleListItem> articles = result.getResponse().getArticles();
                            if (ValueUtils.isListNotEmpty(articles)) {
                                articleListItem = articles.get(0);
                                if (ValueUtils.isNotEmpty(articleListItem)) {
                                    //网络请求返回的文章，保存一篇就可以了
                                    Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);

                                    recommendedArticleId = articleListItem.getArticleId();
                                    //显示在界面上的文字
                                    String title = articleListItem.getTitle();
                                    //点赞数量，为0时不显示
                                    int helpfulNum = articleListItem.getHelpfulNum();
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            ll_recommended_article.setVisibility(View.VISIBLE);
                                            tv_recommended_article.setText(title);
                                            // The helpful row appears only when the count is above
                                            // zero.
                                            if (helpfulNum > 0) {
                                                ll__helpful.setVisibility(View.VISIBLE);
                                                tv_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                            } else {
                                                ll__helpful.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
                                    // Reached only when the first list element is null. An empty
                                    // or missing list changes nothing.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            ll_recommended_article.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Throwable error) {

                }
            }

        }, tag);
    }


    /**
     * Cleared by the ad callbacks on a fetch error, a show success, a show error and a close.
     */
    public boolean isLoadingAd = false;

    /**
     * 同步加载全屏广告
     */
    private void loadInterstitialAdSynchronization() {
        // Sends a request analytics event, installs a fresh listener and asks the manager to show
        // an ad. The page finishes on a show error, on close, and when setting up or showing
        // throws. A successful fetch or show alone does not finish it.
        Timber.d("  InterstitialAd  加载插屏广告 ");
        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req", "interstitial_req", "用户请求插页广告", UniversalLineChartActivity.class.getName(), 1, "用户请求插页广告");

            try {
                // Clearing first keeps the listener installed by an earlier back press from
                // receiving this ad's callbacks.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable e) {

            }
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                @Override
                public void fetchAdSuccess(String adUnitId, boolean isImmediatelyShown, boolean isPreload, String AdmobResponseTime) {
                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + adUnitId + " isNewLoad " + isImmediatelyShown);
                    isShowInterstitialAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success", "interstitial_req_success", "插页广告填充成功", UniversalLineChartActivity.class.getName(), 1, "插页广告填充成功");
                }

                @Override
                public void fetchAdError(String adUnitId, String AdmobResponseErrorMessage, boolean isImmediatelyShown, String AdmobResponseTime) {
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + adUnitId);
                    isLoadingAd = false;
                    Pai.getApplication().updateFirebaseEvent("interstitial_req_fail", "interstitial_req_fail", "插页广告填充失败", UniversalLineChartActivity.class.getName(), 1, "插页广告填充失败");
                }

                @Override
                public void showAdMobSuccess(String adUnitId, String AdmobResponseTime) {

                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;
                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + adUnitId);
                    // Records one more interstitial shown and its time, so the application can
                    // apply its own ad counting.
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_success", "interstitial_show_success", "插页广告展示成功", UniversalLineChartActivity.class.getName(), 1, "插页广告展示成功");
                }

                @Override
                public void showAdMobError(String adUnitId, String AdmobResponseErrorMessage) {
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + adUnitId);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_fail", "interstitial_show_fail", "插页广告展示失败", UniversalLineChartActivity.class.getName(), 1, "插页广告展示失败");
                    try {
                        // If the ad cannot be shown, the back press still leaves the page.
                        exitPage();
                    } catch (Throwable error) {
                    }
                }

                @Override
                public void onAdClicked(String adUnitId, String AdmobResponseTime) {

                }

                @Override
                public void onPaidEvent(String adUnitId, String AdmobResponseErrorMessage, Bundle params, boolean isImmediatelyShown, String AdmobResponseTime) {

                }

                @Override
                public void closeAd(String adUnitId, String AdmobResponseTime) {
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;
                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");
                    Pai.getApplication().updateFirebaseEvent("interstitial_closure", "interstitial_closure", "插页广告-点击关闭按钮", UniversalLineChartActivity.class.getName(), 1, "插页广告-点击关闭按钮");
                    try {
                        //预加载广告
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT).post(new PreloadingAdsEvent(UniversalLineChartActivity.this.getClass().getName(), 1));
                    } catch (Throwable e) {

                    }
                    try {
                        exitPage();
                    } catch (Throwable error) {
                    }

                }
            });

            try {
                // An exception while showing leaves the page at once, without waiting for a
                // callback.
                showInterstitial(UniversalLineChartActivity.this);
            } catch (Throwable e) {

                try {
                    exitPage();
                } catch (Throwable error) {
                }
            }

        } catch (Throwable e) {
            isLoadingAd = false;
            try {
                exitPage();
            } catch (Throwable error) {
            }
        }
    }


    /**
     * Delegates to the interstitial manager when one exists. Whether an ad actually appears
     * depends on that manager, and the flag is cleared either way.
     */
    public void showInterstitial(Activity activity) throws Throwable {
        AppInterstitialAdManager fullscreen = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(fullscreen)) {
            fullscreen.showInterstitial(activity);
        }
        isShowInterstitialAd = false;
    }


    /**
     * 关闭当前页面
     */
    public void exitPage() {
        // Every path off this page ends here, including the ad callbacks and the add-record
        // button.
        finish();
    }


}
