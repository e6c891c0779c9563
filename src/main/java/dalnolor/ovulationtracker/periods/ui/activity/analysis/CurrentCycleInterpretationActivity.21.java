package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.LeucorrheaInfo;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.ui.adapter.leucorrheaInfoListAdapter;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/***
 * 当前周期解读
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {

    private ImageView iv_default_leucorrhea_interpretation;
    private ImageView iv_leucorrhea_interpretation_unlock_ad;
    private LinearLayout ll_leucorrhea_interpretation_add_cycle;
    private RecyclerView recyclerview_leucorrhea_interpretation;
    private LinearLayout ll_leucorrhea_interpretation_unlock;
    private TextView tv_leucorrhea_interpretation_info;
    private ImageView iv_leucorrhea_interpretation_read_article;
    private TextView tv_leucorrhea_interpretation_analysis_article;
    private LinearLayout ll_leucorrhea_interpretation_analysis_article;
    private LinearLayout ll_leucorrhea_interpretation_analysis_helpful;
    private TextView tv_leucorrhea_interpretation_analysis_helpful_num;
    private String title;

    private int leucorrheaInterpretationArticleId;
    private PeriodCalendarData leucorrheaInterpretationOvulationData;

   private List<LeucorrheaInfo>leucorrheaInfoList;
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
            // Text priority: a period day first, then no records, then an abnormal day, then the
            // normal text for the latest recorded day.
            if (todayNotRecord) {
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

}
