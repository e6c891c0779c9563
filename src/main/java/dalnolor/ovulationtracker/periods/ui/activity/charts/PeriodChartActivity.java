/*
 * Shows the period-length chart screen: it reads the saved cycle history, builds one report row
 * per cycle for a list adapter, and shows the average period length in a header line. initView
 * binds the views and click handlers, and initData reads the intent extras, fills the list and
 * starts loading a recommended article by tag. The back button routes non-subscribers through an
 * interstitial ad, and every ad outcome that finishes the flow ends in exitPage. The report list,
 * the fetched article and the ad flags are shared between these callbacks.
 */
package dalnolor.ovulationtracker.periods.ui.activity.charts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.shuangji.library.ads.admob.manager.AppInterstitialAdManager;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.PeriodicReport;
import dalnolor.ovulationtracker.periods.db.entity.PreloadingAdsEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.CycleAndPeriodListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 *  经期长度
 */

public class PeriodChartActivity extends AppActivity implements HorizontalProgressView.HorizontalProgressUpdateListener {


    private String title="";           //标题
    /**
     * Chooses which title is highlighted and is passed to the adapter; it is read from the "type"
     * extra and defaults to 1.
     */
    private int type = 1;             //1代表经期 2代表周期
    private ArticleListItem articleListItem;  //推荐文章
    /**
     * Stays 0 until the tag request succeeds; the click report on the article row sends whatever
     * value it holds then.
     */
    private int recommendedArticleId = 0;     //文章id
    private String tag=""; // 文章的标签
    /**
     * Rebuilt on each setData call, and stays unset when there is no history, so the adapter then
     * receives no list.
     */
    private List<PeriodicReport> periodicReportList;   //周期报告

    /**
     * Entry code sent with analytics and article navigation; it is 7 for type 1 and otherwise
     * stays 0.
     */
    private int fromCode;  //图表页面进入编号

    private  ListViewInScrollView grid_view;
    private CycleAndPeriodListAdapter cycleAndPeriodListAdapter;   //周期和经期列表Adapter
    private AppCompatTextView tv_cycle_title,tv_period_title;
    private AppCompatTextView tv_periods_and_cycles_flag;  //周期和经期列表标识
    private AppCompatTextView tv_add_record;  //添加记录
    private LinearLayout ll_recommended_article;  //推荐文章
    private LinearLayout ll__helpful;
    private TextView tv_recommended_article , tv_helpful_num;  //推荐文章
    /**
     * Entry key from the intent, used only to decide whether an interstitial is preloaded.
     */
    private String key; //  跳转入口的key
    /**
     * Header block that is shown only when cycle history exists.
     */
    RelativeLayout rl_top;

    @Override
    protected int getLayoutId() {
        // Layout that every findViewById call in initView resolves against.
        return R.layout.activity_cycle_and_period;
    }

    @Override
    protected void initView() {
        grid_view=findViewById(R.id.grid_view);
        tv_cycle_title=findViewById(R.id.tv_cycle_title);
        tv_period_title=findViewById(R.id.tv_period_title);
        rl_top=findViewById(R.id.rl_top);
        tv_periods_and_cycles_flag=findViewById(R.id.tv_periods_and_cycles_flag);
        tv_add_record=findViewById(R.id.tv_add_record);
        ll_recommended_article=findViewById(R.id.ll_recommended_article);
        tv_recommended_article=findViewById(R.id.tv_recommended_article);

        ll__helpful=findViewById(R.id.ll__helpful);
        tv_helpful_num=findViewById(R.id.tv_helpful_num);

        // The adapter takes whatever periodicReportList holds at this moment; setData later hands
        // it the built list through setmDatas.
        cycleAndPeriodListAdapter = new CycleAndPeriodListAdapter(this,
                periodicReportList,
                R.layout.layout_cycle_and_period_list_item);
        grid_view.setAdapter(cycleAndPeriodListAdapter);
        // Handlers are attached only after all the views above are bound, because they touch those
        // fields.
        initEvent();
    }

    private  void initEvent(){
        // Back on the title bar either exits at once for subscribers or runs the interstitial
        // flow, which calls exitPage itself once it finishes.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {

                // Non-subscribers do not finish here; loadInterstitialAdSynchronization decides
                // when the page closes.
                if (!Pai.getApplication().isEffectiveSubscription()){//判断是否是VIP用户 不是显示广告
                    isShowInterstitialAd=true;
                    loadInterstitialAdSynchronization();//图表插屏广告
                }else {
                    exitPage();
                }
            }

        });

        // Opens the article list for the fetched tag article; analytics failures are swallowed so
        // navigation still runs.
        ll_recommended_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("chart_page_g02_g01",
                            "chart_page_g02_g01", "图表-经期长度-标签文章",
                            PeriodChartActivity.class.getName(), 1, "图表-经期长度-标签文章");

                } catch (Throwable e) {
                }

                // articleListItem is set only by a successful tag request, so a tap before that
                // response only logs the event.
                if (ValueUtils.isNotEmpty(articleListItem)){
                    try {
                        ActivityOperateManager.getInstance().startRecommendedArticleListActivity(
                                PeriodChartActivity.this,articleListItem.getTitle() ,articleListItem.getArticleId(),tag,fromCode);
                    } catch (Throwable e) {
                    }

                    /** 文章点击数据上报 */
                    try {
                        // The click report carries recommendedArticleId, which was set in the same
                        // success callback as articleListItem.
                        LiveEventBus
                                .get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                                .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                                        recommendedArticleId,fromCode));
                    } catch (Throwable e) {
                    }
                }

            }
        });

        // The title bar's right view always opens the same fixed article id 167, and that same id
        // is reported as the click.
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Pai.getApplication().updateFirebaseEvent("chart_page_g02_g02",
                            "chart_page_g02_g02", "图表-经期长度-固定文章",
                            PeriodChartActivity.class.getName(), 1, "图表-经期长度-固定文章");

                } catch (Throwable e) {
                }
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(PeriodChartActivity.this,
                            ""  , 167, true,true,10);
                } catch (Throwable e) {
                }
                /** 文章点击数据上报 */
                try {
                    LiveEventBus
                            .get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                            .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                                    167,fromCode));
                } catch (Throwable e) {
                }
            }
        });
        // Add-record returns to the caller with tab index 1 and task type 1, after storing the
        // in-period reminder key so the next screen can act on it.
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent();
                intent.putExtra("tabPageIndex", 1);
                intent.putExtra("taskType", 1);
                Pai.getApplication().setReminderRecordKey(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD);
                // Result code 1 is sent before finish(), so the caller receives the extras in its
                // result callback.
                setActivityResult(1,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the intent first because setData, the tag request and the analytics event id all
        // depend on type, key, tag and fromCode.
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        key=intent.getStringExtra("key");
        type=intent.getIntExtra("type",1);
        getTitleBar().setTitle(title);

        // Only type 1 sets fromCode and tag; any other type leaves fromCode at 0 and the tag
        // empty.
        if (type==1){
            fromCode=7;
            tag="menstrual_cycle,menstrual_emotions";
            //  经期入口标签
            Timber.d("经期 "+type);
        }
        // Each step is wrapped on its own, so a failure while building the list does not stop the
        // article request, analytics or ad preload.
        try {
            setData();
        } catch (Throwable e) {
        }
        try {
            getRecommendedArticleByTag(tag);
        } catch (Throwable throwable) {
        }

        try {
            // With fromCode 7 the event id becomes "chart_page_g02_f07".
            String eventId="chart_page_g02_f0"+fromCode;
            // firebase  图表入口
            Pai.getApplication().updateFirebaseEvent(eventId,
                    eventId, "图表-经期长度",
                    PeriodChartActivity.class.getName(), 1, "图表-经期长度");

        } catch (Throwable e) {
        }
// 图表插页广告预加载
        try {
            // 是否是VIP用户 - 没有广告
            if (!Pai.getApplication().isEffectiveSubscription()
                    // 根据页面key 判断是否需要展示广告
                    && Pai.getApplication().isChartsShowAdsByChartsKey(key)){
                // 添加进入页面 预加载广告逻辑
                Timber.e("进入播放页面，预加载插页");
                // Preloads under this activity's class name, the same name posted with
                // PreloadingAdsEvent when the ad is closed.
                Pai.getApplication().preloadingInterstitialAd(PeriodChartActivity.this.getClass().getName());


            }

        } catch (Throwable e) {
        }

        // 分析页红点的显示
        Pai.getApplication().initAnalysisRedNum("tab_analysis_page_g11",0);
    }

    /** 进入页面更新UI */
    private  void  setData() throws Throwable {
        // The adapter learns the type before any data is set, so rows are rendered in the correct
        // mode.
        cycleAndPeriodListAdapter.setType(type);

        // Used as the displayed average only when no finished cycle contributes to the totals.
        int defaultPeriodLength= Pai.getApplication().getDefaultPeriodLength();//默认经期

        String [] strings_month=Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);//获取字符串数组
        try {
            AppTool.getLanguage();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Date template with placeholders: "|" becomes the month name, "@" the day and "%" the
        // year.
        String language_text=getString(R.string.year_mont_day_str);

        // An empty or missing history takes the else branch, which hides the header and shows the
        // no-data prompt.
        List<PeriodObject> periodObjectList =Pai.getApplication().getHistoricalCycle();
                

        if (ValueUtils.isListNotEmpty( periodObjectList)){

            // Records whether there is history that can be evaluated, set true here and false in
            // the else branch.
            Pai.getApplication().setWhetherEvaluate(true);
            rl_top.setVisibility(View.VISIBLE);
            periodicReportList = new ArrayList<>();
            long todayTime = DateTool.getToDayTime();
            // Calendar entry for today; its cycle code identifies which stored cycle is the
            // current one.
            PeriodCalendarData periodCalendarData = OfflineBusinessManager.getInstance().getPeriodCalendarDataByCycleCode(todayTime);

            int cycleAverageValue=0;//周期平均值
            int totalCycleLength=0;//周期总长度
            int totalCycleNum=0;//周期总数

            int totalPeriodLength=0;//经期总长度
            int periodAverageNum=0;//经期平均值

            // Walks the history from last to first, so the report list is in reverse of the stored
            // order.
            for (int i =  periodObjectList.size()-1; i>=0;i--){
                PeriodObject period =periodObjectList.get(i);
                List<PeriodCalendarData> pcdList = period.getCalendarData();
                // A cycle can be marked current only if it has calendar data no longer than the
                // default cycle length.
                if (ValueUtils.isListNotEmpty(pcdList) && pcdList.size()<=Pai.getApplication().getDefaultCycleLength()) {
                    int index = pcdList.size() - 1;
                    PeriodCalendarData pcd = pcdList.get(index);
                    if (ValueUtils.isNotEmpty(pcd) && pcd.getIsPeriodExtension()!=1){
                        // The cycle is marked current when its last day is not a period extension
                        // and today's cycle code equals its code.
                        if (ValueUtils.isNotEmpty(periodCalendarData)&&periodCalendarData.getCycleCode()==period.getCode()){
                            period.setCurrentCycle(true);
                        }
                    }
                }

                // 当前周期不计入平均值
                if (!period.isCurrentCycle()) {
                    // Only cycles that are not current are summed; for example, finished cycles of
                    // 28, 30 and 29 days give a total of 87 with a count of 3.
                    totalCycleLength=totalCycleLength+period.getCycleLength();
                    totalPeriodLength=totalPeriodLength+period.getMenstrualLength();
                    totalCycleNum=totalCycleNum+1;
                }

                // Copies the cycle's lengths and its start, end and period-end dates into a row
                // for the adapter.
                PeriodicReport periodicReport=new PeriodicReport();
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
                // Text dates are filled in only when the month array loaded; otherwise the row
                // keeps only its numeric fields.
                if (ValueUtils.isNotEmpty(strings_month)){
                    // Months are 1-based, so month 3 uses strings_month[2] to replace "|" in the
                    // template.
                    String startDate=  language_text.replace("|",""+ strings_month[periodicReport.getStartDateMonth()-1]) ;
                    String endDate=  language_text.replace("|",""+ strings_month[periodicReport.getEndDateMonth()-1]) ;
                    String periodEndDate=  language_text.replace("|",""+ strings_month[periodicReport.getPeriodEndDateMonth()-1]) ;

                    // Second pass: "@" is replaced by the day number, for example 15.
                    startDate=  startDate.replace("@",""+ periodicReport.getStartDateDays()) ;
                    endDate=  endDate.replace("@",""+ periodicReport.getEndDateDays()) ;
                    periodEndDate=  periodEndDate.replace("@",""+ periodicReport.getPeriodEndDateDays()) ;

                    // Third pass: "%" is replaced by the year, which completes the text date.
                    startDate=  startDate.replace("%",""+ periodicReport.getStartDateYear()) ;
                    endDate=  endDate.replace("%",""+ periodicReport.getEndDateYear()) ;
                    periodEndDate=  periodEndDate.replace("%",""+ periodicReport.getPeriodEndDateYear()) ;
                    periodicReport.setStartDate(startDate);
                    periodicReport.setEndDate(endDate);
                    periodicReport.setPeriodEndDate(periodEndDate);
                }


                // Number of period days, used below to size the period bar.
                int periodDays =period.getPeriodLastDayDateNum();//所有经期天数的序号
                period.getOvulationDaySerialNum();
                period.getOvulationStartDateNum();
                period.getOvulationEndDateNum();



                // Each day takes 10 of 100 progress units, so 10 days fill the bar; 5 period days
                // give an end location of 50.0.
                float everyDaysProgress = (float) 100/10;
                // With zero period days the start and end locations are not set.
                if (periodDays>0) {
                    periodicReport.setPeriodStartLocation(0.0f);
                    periodicReport.setPeriodEndLocation( periodDays * everyDaysProgress);
                }

                periodicReportList.add(periodicReport);
            }
            // Integer average; 87 over 3 cycles gives 29. totalCycleLength can only be above 0
            // after at least one cycle was counted, so the divisor is never 0 here.
            if (totalCycleLength>0){
                cycleAverageValue=totalCycleLength/totalCycleNum;
            }

            // Period average uses the same count; for example, 5, 4 and 6 days give 15 / 3 = 5.
            // With no finished cycle, the default period length is shown instead.
            if (totalCycleLength > 0) {
                periodAverageNum =totalPeriodLength/ totalCycleNum;
            }else {
                periodAverageNum=defaultPeriodLength;
            }
            // "@" in the header text is replaced by the average period length.
            String fileStr = getString(R.string.periods_and_cycles_flag_str);
            fileStr=  fileStr.replace("@","" +periodAverageNum);

            //设置标题格式
            tv_periods_and_cycles_flag.setText(fileStr);

        }else {

            // The no-history branch leaves periodicReportList as it was, and that value goes to
            // the adapter below.
            Pai.getApplication().setWhetherEvaluate(false);
            rl_top.setVisibility(View.GONE);

            tv_periods_and_cycles_flag.setText(getResources().getString(R.string.no_data_prompt_for_the_cycle_period));   //默认显示
        }
        try {
            // Runs in both branches, so the list always reflects the latest result of this call.
            cycleAndPeriodListAdapter.setmDatas(periodicReportList);
            cycleAndPeriodListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {

        }


        // Type 1 highlights the period title in black and greys the cycle title; any other type
        // does the reverse.
        if (type==1){
            tv_period_title.setTextColor(getResources().getColor(R.color.black));
            tv_cycle_title.setTextColor(getResources().getColor(R.color._AFAFAF));
        }else {
            tv_period_title.setTextColor(getResources().getColor(R.color._AFAFAF));
            tv_cycle_title.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Progress listener callbacks for HorizontalProgressView do nothing on this screen.
     */
    @Override
    public void onHorizontalProgressStart(View view) {

    }

    @Override
    public void onHorizontalProgressUpdate(View view, float v) {

    }

    @Override
    public void onHorizontalProgressFinished(View view) {

    }

    // 根据标签获取推荐文章
    private void getRecommendedArticleByTag(String tag) throws Throwable {
        // Fetches articles for the tag; the callback takes this activity as its argument.
        EasyHttpApiManager.getInstance().getArticleByTag(this, new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

                Timber.i("getRecommendedArticleByTag onStart");
            }

            @Override
            public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getRecommendedArticleByTag  onSucceed");
                try {
                    // A null result or response leaves the article row untouched.
                    if (ValueUtils.isNotEmpty(result)&&ValueUtils.isNotEmpty(result.getResponse())){
                        List<ArticleListItem> articles = result.getResponse().getArticles();
                        if (ValueUtils.isListNotEmpty(articles)){
                            // Only the first returned article is used; it is also saved as the
                            // analysis article under the dysmenorrhea key.
                            articleListItem = articles.get(0);
                            if (ValueUtils.isNotEmpty(articleListItem)){

                                /** 保存痛经分析文章 */
                                Pai.getApplication().setAnalysisArticle(articleListItem,Constants.SP_DYSMENORRHEA_ANALYSIS_ARTICLE);

                                recommendedArticleId = articleListItem.getArticleId();
                                String title=articleListItem.getTitle();
                                int helpful_num = articleListItem.getHelpfulNum();
                                // new Handler() without a Looper argument posts to the Looper of
                                // the thread running this callback; the view updates run in that
                                // posted Runnable.
                                new Handler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ll_recommended_article.setVisibility(View.VISIBLE);
                                        tv_recommended_article.setText(title);
                                        // The helpful count row shows only for a positive count,
                                        // for example "12 " followed by the helpful string.
                                        if (helpful_num > 0){
                                            ll__helpful.setVisibility(View.VISIBLE);
                                            tv_helpful_num.setText(helpful_num+" "+getResources().getString(R.string.helpful_str));
                                        }else {
                                            ll__helpful.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }else {
                                // Reached when the first list entry is null; the article row is
                                // then hidden.
                                new Handler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ll_recommended_article.setVisibility(View.GONE);

                                    }
                                });
                            }

                        }
                    }
                } catch (Throwable e) {

                }
            }

            @Override
            public void onFail(Exception e) {
                // Failure is only logged, so the article row keeps its layout visibility and
                // articleListItem stays unset.
                Timber.e("getRecommendedArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
            }
        }, tag);
    }

    // *********************************************************************************************
    // **                                 处理广告                                                 *
    // *********************************************************************************************

    private boolean checkLinkAdShowSuccess = false;
    /**
     * Set true before an ad request and reset to false in every listener callback and after
     * showInterstitial.
     */
    private boolean isShowInterstitialAd = false;// 标识是否要开启插屏广告
    /**
     * Public flag cleared on error, show and close; nothing in this class sets it to true.
     */
    public boolean isLoadingAd = false;


    /**
     * 加载 插屏广告
     */
    private void loadInterstitialAdSynchronization() {
        // Registers a fresh listener, then asks the manager to show the ad; the page closes from
        // closeAd, showAdMobError or the catch blocks here.
        Timber.d("  InterstitialAd  加载插屏广告 ");


        try {
            Pai.getApplication().updateFirebaseEvent("interstitial_req",
                    "interstitial_req", "用户请求插页广告",
                    PeriodChartActivity.class.getName(), 1, "用户请求插页广告");

            // 初始化监听
            try {
                // The old listener is cleared first so an earlier screen's callbacks do not fire
                // for this request.
                AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(null);
            } catch (Throwable e) {
            }
            // 设置监听
            AdManager.getInstance().getInterstitialAdManager().setInterstitialAdListener(new AppInterstitialAdManager.AppInterstitialAdListener() {
                /**
                 * 加载成功
                 *
                 * @param adId         广告ID
                 * @param isNewLoad    是否是新的加载
                 */
                @Override
                public void fetchAdSuccess(String adId, boolean isNewLoad, boolean isLoadCached, String loadCachedLog) {

                    Timber.d("  InterstitialAd  fetchAdSuccess 拉取成功  " + adId + " isNewLoad " + isNewLoad);
                    // A successful fetch does not exit the page; it only clears the flag and logs
                    // the fill.
                    isShowInterstitialAd = false;

                    Pai.getApplication().updateFirebaseEvent("interstitial_req_success",
                            "interstitial_req_success", "插页广告填充成功",
                            PeriodChartActivity.class.getName(), 1, "插页广告填充成功");

                }

                /**
                 * 加载失败
                 * @param adId 广告ID
                 */
                @Override
                public void fetchAdError(String adId, String loadCachedLog, boolean isNewLoad, String erroCode) {
                    // A fetch error logs but does not call exitPage, so the page stays open after
                    // it.
                    isShowInterstitialAd = false;
                    Timber.d("  InterstitialAd  fetchAdError 拉取失败  " + adId);
                    isLoadingAd = false;

                    Pai.getApplication().updateFirebaseEvent("interstitial_req_fail",
                            "interstitial_req_fail", "插页广告填充失败",
                            PeriodChartActivity.class.getName(), 1, "插页广告填充失败");

                }





                /**
                 *  AdMob插页广告-展示成功
                 */
                @Override
                public void showAdMobSuccess(String s, String s1) {
                    // A shown ad is counted and timestamped in the application's ad bookkeeping
                    // for the interstitial type.
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = true;
                    isLoadingAd = false;

                    Timber.d("  InterstitialAd  showAdMobSuccess 展示成功  " + s);
                    Pai.getApplication().setShowAppAdsNum(AdType.INTERSTITIAL.adType, 1);  //  告诉广告管理类 广告展示成功
                    Pai.getApplication().setShowAppAdsTime(AdType.INTERSTITIAL.adType);  //  告诉广告管理类 广告展示成功

                    Pai.getApplication().updateFirebaseEvent("interstitial_show_success",
                            "interstitial_show_success", "插页广告展示成功",
                            PeriodChartActivity.class.getName(), 1, "插页广告展示成功");

                }

                /**
                 * AdMob插页广告-展示失败
                 * @param s
                 */
                @Override
                public void showAdMobError(String s, String s1) {
                    // A show error still closes the page, so the user is not left on it after a
                    // failed show.
                    isLoadingAd = false;
                    isShowInterstitialAd = false;
                    checkLinkAdShowSuccess = false;

                    Timber.d("  InterstitialAd  showAdMobError 展示失败 " + s);
                    Pai.getApplication().updateFirebaseEvent("interstitial_show_fail",
                            "interstitial_show_fail", "插页广告展示失败",
                            PeriodChartActivity.class.getName(), 1, "插页广告展示失败");

                    try {
                    exitPage();
                    } catch (Throwable throwable) {
                    }

                }

                /**
                 * AdMob插页广告关闭了
                 */
                @Override
                public void closeAd(String s, String s1) {
                    // Closing the ad first posts a preload event for this class name, then exits
                    // the page.
                    isShowInterstitialAd = false;
                    isLoadingAd = false;
                    checkLinkAdShowSuccess = false;

                    Timber.d("InterstitialAd closeAd 用户手动关闭广告  ");

                    Pai.getApplication().updateFirebaseEvent("interstitial_closure",
                            "interstitial_closure", "插页广告-点击关闭按钮",
                            PeriodChartActivity.class.getName(), 1, "插页广告-点击关闭按钮");
                    try {
                        LiveEventBus.get(Constants.SP_ADS_PRELOADING_EVENT)
                                .post(new PreloadingAdsEvent(PeriodChartActivity.this.getClass().getName(),1));
                    } catch (Throwable throwable) {
                    }
                    try {
                        exitPage();
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public void onAdClicked(String s, String s1) {
                }

                @Override
                public void onPaidEvent(String s1, String s2, Bundle bundle, boolean isInterstitialAd, String s4) {

                }

            });
        } catch (Throwable e) {
            // If registering the listener throws, the page exits at once and the show step is
            // skipped.
            isLoadingAd = false;
            try {
                exitPage();
                return;
            } catch (Throwable throwable) {
                return;
            }
        }
        // Showing is attempted right after the listener is registered; an exception here also
        // closes the page.
        try {
            //展示插屏广告
            showInterstitial(PeriodChartActivity.this);
        } catch (Throwable e) {
            try {
                exitPage();
            } catch (Throwable throwable) {
            }
        }
    }
    /**
     * 展示插屏广告
     *
     */public void showInterstitial(Activity activity) throws Throwable {
        // Does nothing but clear the flag when the manager is null; the activity argument is
        // passed to the manager's show call.
        AppInterstitialAdManager interstitialAdManager = AdManager.getInstance().getInterstitialAdManager();
        if (ValueUtils.isNotEmpty(interstitialAdManager)) {
            interstitialAdManager.showInterstitial(activity);
        }
        isShowInterstitialAd = false;
    }
    // 退出页面
    public void exitPage( ) {
        // Single exit point used by both the subscriber path and the ad callbacks.
        finish();
    }
}
