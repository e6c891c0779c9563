package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.RatingBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.utils.ViewUtils;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.CookieBarEvent;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.SystemTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Builds and rebinds the calendar row that records period flow as a 1–3 rating. It keeps the
 * current grade in a field that is shared by every row it creates.
 */
public class FactoryViewManager {

    private static FactoryViewManager factoryViewManager;

    boolean isIdRecordYes = false;

    private float selectGrade = 0;
    private float selectDysmenorrheaGrade = 0;
    private float selectFeelingGrade = 0;

    /**
     * Inflated with a null parent, so the layout parameters of the root element are not applied
     * until the view is added to a parent.
     */
    public View getDividingLineView(Activity mActivity) {
        return LayoutInflater.from(mActivity).inflate(R.layout.layout_dividing_line, null);
    }

    /**
     * Inflates a new flow row for the record. It shows the stored grade, and each rating change
     * updates the option list, saves the value, vibrates, and posts notification and analytics
     * events.
     */
    public View getCalendarPeriodFlowView(final Activity mActivity, final CalendarRecord calendarRecord) {
        // This field carries the previous grade into the rating listener's clearing branch, so it
        // is reset here and then rebuilt from the record's selected option.
        selectGrade = 0;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_calendar_period_flow, null);
        RatingBar srb_period_flow_size = view.findViewById(R.id.srb_period_flow_size);
        AppCompatTextView tv_period_flow = view.findViewById(R.id.tv_period_flow);
        AppCompatImageView iv_period_flow = view.findViewById(R.id.iv_period_flow);

        AppCompatImageView iv_ic_more_help = view.findViewById(R.id.ll_ic_more_help);
        iv_period_flow.setImageResource(ResourceUtil.getMipmapTypeId(mActivity, calendarRecord.getModuleKey()));

        try {
            // The flag marks a pending flow reminder for a module that has not been logged yet. It
            // fades out over 3000 ms. Any failure here is logged, and building the view continues.
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey)) {
                if (reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW)) {
                    boolean logByCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                    View v_flag = view.findViewById(R.id.vw_flag);
                    if (logByCalendarModuleKey) {
                        v_flag.setVisibility(View.GONE);
                    } else {
                        v_flag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(v_flag, 3000, null);
                    }
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }


        // These values are captured by the listeners below. The option list is changed in place
        // when the rating changes.
        final String moduleKey = calendarRecord.getModuleKey();
        final String moduleName = calendarRecord.getDialogMsgLan();
        final long id = calendarRecord.getModuleId();
        List<ModuleContent> moduleContent = calendarRecord.getModuleContent();
        if (ValueUtils.isStrNotEmpty(moduleName)) {
            tv_period_flow.setText(moduleName);
        }
        String selectKey = "";
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            // Only the first option marked selected is used. Any later selected option is ignored.
            for (ModuleContent content : moduleContent) {
                if (content.getSelected()) {
                    selectKey = content.getKey();
                    break;
                }
            }
        }
        if (ValueUtils.isStrNotEmpty(selectKey)) {
            // The checks go in the order least, medium, most, and the first suffix that matches
            // sets the grade. A key matching none of them leaves the grade at 0.
            if (selectKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                selectGrade = 1;
            } else if (selectKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                selectGrade = 2;
            } else if (selectKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                selectGrade = 3;
            }
        }
        // The help icon is shown only when an article id above 0 exists for this module.
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (recordModuleHelp > 0) {
            iv_ic_more_help.setVisibility(View.VISIBLE);
        } else {
            iv_ic_more_help.setVisibility(View.GONE);
        }
        iv_ic_more_help.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("calendar_page_g04_g01", "calendar_page_g04_g01", "日历-记录--流量-帮助文章", FactoryViewManager.class.getName(), 1, "日历-记录--流量-帮助文章");
                // The click report is posted before the article opens, so it is sent even if
                // opening the article fails.
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recordModuleHelp, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(mActivity, "", recordModuleHelp, true, false, 1);
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        srb_period_flow_size.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                Timber.d("当前流量大小 %s", rating);
                String mKeyValue = "";
                // The rating float is compared exactly, so any value other than 1, 2 or 3 (0, or a
                // fractional value such as 1.5) takes the clearing branch below.
                if (rating == 1) {
                    mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST;
                    selectGrade = 1;
                } else if (rating == 2) {
                    mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT;
                    selectGrade = 2;
                } else if (rating == 3) {
                    mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST;
                    selectGrade = 3;
                } else {
                    // Rating cleared: deselect the previously chosen flow option
                    if (selectGrade == 1) {
                        mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST;
                    } else if (selectGrade == 2) {
                        mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT;
                    } else if (selectGrade == 3) {
                        mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST;
                    }
                    Timber.d("取消选择 " + mKeyValue + " " + selectGrade);
                    selectGrade = 0;
                }
                // selectGrade now holds the new grade. 0 means the rating was cleared, so the
                // stored value is saved as "" with the flag set to false.
                if (selectGrade > 0) {
                    setCalendarPeriodFlow(true, mKeyValue, moduleContent);
                    OfflineBusinessManager.getInstance().saveRecordData(mActivity, id, moduleKey, mKeyValue, true, 2);
                    SystemManager.getInstance().goToVibrator();
                } else {
                    setCalendarPeriodFlow(false, mKeyValue, moduleContent);
                    OfflineBusinessManager.getInstance().saveRecordData(mActivity, id, moduleKey, "", false, 2);
                    SystemManager.getInstance().goToVibrator();
                }
                Timber.d("流量通知提示");
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(3));
                Pai.getApplication().updateFirebaseEvent("calendar_page_g04", "calendar_page_g04", "日历-记录--流量", FactoryViewManager.class.getName(), 1, "日历-记录--流量");
                // The pending reminder key is cleared after any rating change, so the flag is not
                // shown again when this view is rebuilt.
                Pai.getApplication().setReminderRecordKey("");
                // The red-number badge for the analysis tab is set with range bounds of 1 and 1.
                Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            }
        });
        // The starting rating comes from the stored selection found above. It is applied only
        // after the listener is in place.
        srb_period_flow_size.setRating(selectGrade, false);
        return view;
    }

    /**
     * Does the same binding as getCalendarPeriodFlowView on an existing row and returns that same
     * view.
     */
    public View updateCalendarPeriodFlowView(final View view, final Activity mActivity, final CalendarRecord calendarRecord) {
        // This field is reset for the same reason as when the view is built. Without the reset, a
        // grade from the previously bound record would leak into this one.
        selectGrade = 0;
        RatingBar srb_period_flow_size = view.findViewById(R.id.srb_period_flow_size);
        AppCompatTextView tv_period_flow = view.findViewById(R.id.tv_period_flow);
        AppCompatImageView iv_period_flow = view.findViewById(R.id.iv_period_flow);

        AppCompatImageView iv_ic_more_help = view.findViewById(R.id.ll_ic_more_help);
        iv_period_flow.setImageResource(ResourceUtil.getMipmapTypeId(mActivity, calendarRecord.getModuleKey()));

        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey)) {
                if (reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_FLOW)) {
                    boolean logByCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                    View v_flag = view.findViewById(R.id.vw_flag);
                    if (logByCalendarModuleKey) {
                        v_flag.setVisibility(View.GONE);
                    } else {
                        v_flag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(v_flag, 3000, null);
                    }
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }

        final String moduleKey = calendarRecord.getModuleKey();
        final String moduleName = calendarRecord.getDialogMsgLan();
        final long id = calendarRecord.getModuleId();
        List<ModuleContent> moduleContent = calendarRecord.getModuleContent();
        if (ValueUtils.isStrNotEmpty(moduleName)) {
            tv_period_flow.setText(moduleName);
        }
        String selectKey = "";
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            for (ModuleContent content : moduleContent) {
                if (content.getSelected()) {
                    selectKey = content.getKey();
                    break;
                }
            }
        }
        if (ValueUtils.isStrNotEmpty(selectKey)) {
            if (selectKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST)) {
                selectGrade = 1;
            } else if (selectKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT)) {
                selectGrade = 2;
            } else if (selectKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST)) {
                selectGrade = 3;
            }
        }
        // The reused view still has listeners that captured the previous record's id, key and
        // option list. They are detached before the new ones are attached.
        iv_ic_more_help.setOnClickListener(null);
        srb_period_flow_size.setOnRatingChangeListener(null);
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (recordModuleHelp > 0) {
            iv_ic_more_help.setVisibility(View.VISIBLE);
        } else {
            iv_ic_more_help.setVisibility(View.GONE);
        }
        iv_ic_more_help.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Pai.getApplication().updateFirebaseEvent("calendar_page_g04_g01", "calendar_page_g04_g01", "日历-记录--流量-帮助文章", FactoryViewManager.class.getName(), 1, "日历-记录--流量-帮助文章");
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recordModuleHelp, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(mActivity, "", recordModuleHelp, true, false, 1);
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        srb_period_flow_size.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                Timber.d("当前流量大小 %s", rating);
                String mKeyValue = "";
                if (rating == 1) {
                    mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST;
                    selectGrade = 1;
                } else if (rating == 2) {
                    mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT;
                    selectGrade = 2;
                } else if (rating == 3) {
                    mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST;
                    selectGrade = 3;
                } else {
                    // Rating cleared: deselect the previously chosen flow option
                    if (selectGrade == 1) {
                        mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_LEAST;
                    } else if (selectGrade == 2) {
                        mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MEDIUM_AMOUNT;
                    } else if (selectGrade == 3) {
                        mKeyValue = Constants.CalendarConfig.KEY_CALENDAR_FLOW_MOST;
                    }
                    Timber.d("取消选择 " + mKeyValue + " " + selectGrade);
                    selectGrade = 0;
                }
                if (selectGrade > 0) {
                    setCalendarPeriodFlow(true, mKeyValue, moduleContent);
                    OfflineBusinessManager.getInstance().saveRecordData(mActivity, id, moduleKey, mKeyValue, true, 2);
                    SystemManager.getInstance().goToVibrator();
                } else {
                    setCalendarPeriodFlow(false, mKeyValue, moduleContent);
                    OfflineBusinessManager.getInstance().saveRecordData(mActivity, id, moduleKey, "", false, 2);
                    SystemManager.getInstance().goToVibrator();
                }
                Timber.d("流量通知提示");
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(3));
                Pai.getApplication().updateFirebaseEvent("calendar_page_g04", "calendar_page_g04", "日历-记录--流量", FactoryViewManager.class.getName(), 1, "日历-记录--流量");
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            }
        });
        srb_period_flow_size.setRating(selectGrade, false);
        return view;
    }


    //痛经单选
    public void setCalendarPeriodDysmenorrhea(boolean isSucceed, String mKeyName, List<ModuleContent> moduleContent) {
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            for (ModuleContent contentItem : moduleContent) {
                String key = contentItem.getKey();
                if (key.endsWith(mKeyName)) {
                    ToastUtils.show(contentItem.getDialogMsgLan());
                    contentItem.setSelected(isSucceed);
                }
            }
        }
    }


    //流量选项
    public void setCalendarPeriodFlow(boolean isSucceed, String mKeyName, List<ModuleContent> moduleContent) {
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            for (ModuleContent contentItem : moduleContent) {
                String key = contentItem.getKey();
                if (key.endsWith(mKeyName)) {
                    ToastUtils.show(contentItem.getDialogMsgLan());
                    contentItem.setSelected(isSucceed);
                }
            }
        }
    }

}
