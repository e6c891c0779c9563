package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.haibin.calendarview.Calendar;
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
 * <pre>
 *      desc   : 工厂模式视图管理
 * </pre>
 */
public class FactoryViewManager {

    /**
     * One value for the whole manager instance. Every rating listener created by this instance
     * reads and writes it, and each get or update call resets it.
     */
    private float selectDysmenorrheaGrade = 0.0f;

    /**
     * 日历日期-经期-痛经记录
     */
    public View getCalendarDysmenorrheaView(Activity context, CalendarRecord data) {
        // Reset so a grade from an earlier record never carries over when this record has nothing
        // selected.
        selectDysmenorrheaGrade = 0.0f;
        // Inflated with no parent, so layout params from a parent are not applied until the caller
        // adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_dysmenorrhea, null);
        AppCompatImageView ivPeriodDysmenorrhea = view.findViewById(R.id.iv_period_dysmenorrhea);
        AppCompatImageView ivMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvPeriodDysmenorrhea = view.findViewById(R.id.tv_period_dysmenorrhea);
        RatingBar ratingBar = view.findViewById(R.id.srb_dysmenorrhea);

        ivPeriodDysmenorrhea.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            // The flag is shown only when the pending reminder is for this module type. It is
            // hidden at once if a log for the module key already exists; otherwise it fades out
            // over 3000 ms.
            if (ValueUtils.isStrNotEmpty(reminderRecordKey) &&
                    reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA)) {
                boolean isCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                View viewFlag = view.findViewById(R.id.vw_flag);
                if (isCalendarModuleKey) {
                    viewFlag.setVisibility(View.GONE);
                } else {
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag, 3000, null);
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        String moduleKey = data.getModuleKey();
        String dialogMsgLan = data.getDialogMsgLan();
        long moduleId = data.getModuleId();
        List<ModuleContent> moduleContentList = data.getModuleContent();
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvPeriodDysmenorrhea.setText(dialogMsgLan);
        }
        String selectDysmenorrheaKey = "";
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            // Only the first selected item is used. Any further selected items are ignored for the
            // grade.
            for (ModuleContent moduleContent : moduleContentList) {
                if (moduleContent.getSelected()) {
                    selectDysmenorrheaKey = moduleContent.getKey();
                    break;
                }
            }
        }
        // Only the suffix is compared, so a stored key carrying a prefix still maps to its grade.
        // A key matching none of the three leaves the grade at 0, and the bar shows no stars.
        if (ValueUtils.isStrNotEmpty(selectDysmenorrheaKey)) {
            if (selectDysmenorrheaKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                selectDysmenorrheaGrade = 1;
            } else if (selectDysmenorrheaKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                selectDysmenorrheaGrade = 2;
            } else if (selectDysmenorrheaKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                selectDysmenorrheaGrade = 3;
            }
        }
        ratingBar.setRating(selectDysmenorrheaGrade, false);

        /*更多帮助*/
        int articleId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        // A help article id of 0 or below means there is none, so the help icon stays hidden. Its
        // click handler is still bound.
        if (articleId > 0) {
            ivMoreHelp.setVisibility(View.VISIBLE);
        } else {
            ivMoreHelp.setVisibility(View.GONE);
        }
        ivMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //Google Firebase 日历-记录--痛经-帮助文章
                Pai.getApplication().updateFirebaseEvent("calendar_page_g05_g01", "calendar_page_g05_g01", "日历-记录--痛经-帮助文章", FactoryViewManager.class.getName(), 1, "日历-记录--痛经-帮助文章");
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                // A failure to open the article is logged instead of escaping the click handler.
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", articleId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Attached after the initial setRating above, so restoring the saved grade is not handled
        // as a user choice.
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                Timber.d("痛经情况 %s", rating);
                String itemKey = "";
                if (rating == 1) {
                    selectDysmenorrheaGrade = 1;
                    //无痛经
                    itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN;
                } else if (rating == 2) {
                    selectDysmenorrheaGrade = 2;
                    //轻微痛经
                    itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN;
                } else if (rating == 3) {
                    selectDysmenorrheaGrade = 3;
                    //严重痛经
                    itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL;
                } else {
                    // Exact float comparison holds here because the grade is only ever assigned 0,
                    // 1, 2 or 3.
                    if (selectDysmenorrheaGrade == 1) {
                        itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN;
                    } else if (selectDysmenorrheaGrade == 2) {
                        itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN;
                    } else if (selectDysmenorrheaGrade == 3) {
                        itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL;
                    } else {
                        itemKey = "";
                    }
                    selectDysmenorrheaGrade = 0.0f;
                }
                // The grade is above 0 only when a whole 1 to 3 was picked. A clear saves an empty
                // item key with the selected flag false, while the previous key still goes to
                // setCalendarPeriodDysmenorrhea so it can be unmarked.
                if (selectDysmenorrheaGrade > 0) {
                    setCalendarPeriodDysmenorrhea(true, itemKey, moduleContentList);
                    OfflineBusinessManager.getInstance().saveRecordData(context, moduleId, moduleKey, itemKey, true, 2);
                    SystemManager.getInstance().goToVibrator();
                } else {
                    setCalendarPeriodDysmenorrhea(false, itemKey, moduleContentList);
                    OfflineBusinessManager.getInstance().saveRecordData(context, moduleId, moduleKey, "", false, 2);
                    SystemManager.getInstance().goToVibrator();
                }
                //通知提示
                Timber.d("痛经通知提示");
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(2));
                //Google Firebase
                Pai.getApplication().updateFirebaseEvent("calendar_page_g05", "calendar_page_g05", "日历-记录--痛经", FactoryViewManager.class.getName(), 1, "日历-记录--痛经");
                // The reminder key is cleared after any change, so views built later no longer
                // show the flag.
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            }
        });
        return view;
    }

    /**
     * 日历日期-经期-痛经更新
     */
    public View updateCalendarDysmenorrheaView(View view, Activity context, CalendarRecord data) {
        // Reset for the same reason as on creation, because a reused view must not keep the
        // earlier record's grade.
        selectDysmenorrheaGrade = 0.0f;
        AppCompatImageView ivPeriodDysmenorrhea = view.findViewById(R.id.iv_period_dysmenorrhea);
        AppCompatImageView ivMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvPeriodDysmenorrhea = view.findViewById(R.id.tv_period_dysmenorrhea);
        RatingBar ratingBar = view.findViewById(R.id.srb_dysmenorrhea);

        ivPeriodDysmenorrhea.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey) &&
                    reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA)) {
                boolean isCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                View viewFlag = view.findViewById(R.id.vw_flag);
                if (isCalendarModuleKey) {
                    viewFlag.setVisibility(View.GONE);
                } else {
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag, 3000, null);
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        String moduleKey = data.getModuleKey();
        String dialogMsgLan = data.getDialogMsgLan();
        long moduleId = data.getModuleId();
        List<ModuleContent> moduleContentList = data.getModuleContent();
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvPeriodDysmenorrhea.setText(dialogMsgLan);
        }
        String selectDysmenorrheaKey = "";
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent moduleContent : moduleContentList) {
                if (moduleContent.getSelected()) {
                    selectDysmenorrheaKey = moduleContent.getKey();
                    break;
                }
            }
        }
        if (ValueUtils.isStrNotEmpty(selectDysmenorrheaKey)) {
            if (selectDysmenorrheaKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN)) {
                selectDysmenorrheaGrade = 1;
            } else if (selectDysmenorrheaKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN)) {
                selectDysmenorrheaGrade = 2;
            } else if (selectDysmenorrheaKey.endsWith(Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL)) {
                selectDysmenorrheaGrade = 3;
            }
        }
        ratingBar.setRating(selectDysmenorrheaGrade, false);
        // Listeners bound to the earlier record capture its key, id and item list, so they are
        // dropped before new ones are attached.
        ivMoreHelp.setOnClickListener(null);
        ratingBar.setOnRatingChangeListener(null);
        /*更多帮助*/
        int articleId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        if (articleId > 0) {
            ivMoreHelp.setVisibility(View.VISIBLE);
        } else {
            ivMoreHelp.setVisibility(View.GONE);
        }
        ivMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //Google Firebase
                Pai.getApplication().updateFirebaseEvent("calendar_page_g05_g01", "calendar_page_g05_g01", "日历-记录--痛经-帮助文章", FactoryViewManager.class.getName(), 1, "日历-记录--痛经-帮助文章");
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", articleId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                Timber.d("痛经情况 %s", rating);
                String itemKey = "";
                if (rating == 1) {
                    selectDysmenorrheaGrade = 1;
                    //无痛经
                    itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN;
                } else if (rating == 2) {
                    selectDysmenorrheaGrade = 2;
                    //轻微痛经
                    itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN;
                } else if (rating == 3) {
                    selectDysmenorrheaGrade = 3;
                    //严重痛经
                    itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL;
                } else {
                    if (selectDysmenorrheaGrade == 1) {
                        itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_NO_PAIN;
                    } else if (selectDysmenorrheaGrade == 2) {
                        itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN;
                    } else if (selectDysmenorrheaGrade == 3) {
                        itemKey = Constants.CalendarConfig.KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL;
                    } else {
                        itemKey = "";
                    }
                    selectDysmenorrheaGrade = 0.0f;
                }
                if (selectDysmenorrheaGrade > 0) {
                    setCalendarPeriodDysmenorrhea(true, itemKey, moduleContentList);
                    OfflineBusinessManager.getInstance().saveRecordData(context, moduleId, moduleKey, itemKey, true, 2);
                    SystemManager.getInstance().goToVibrator();
                } else {
                    setCalendarPeriodDysmenorrhea(false, itemKey, moduleContentList);
                    OfflineBusinessManager.getInstance().saveRecordData(context, moduleId, moduleKey, "", false, 2);
                    SystemManager.getInstance().goToVibrator();
                }
                //通知提示
                Timber.d("痛经通知提示");
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(2));
                //Google Firebase
                Pai.getApplication().updateFirebaseEvent("calendar_page_g05", "calendar_page_g05", "日历-记录--痛经", FactoryViewManager.class.getName(), 1, "日历-记录--痛经");
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            }
        });
        return view;
    }

    /**
     * 普通添加"事件"展示
     */
    public View getCalendarPeriodFeelingView(Activity context, CalendarRecord data, int year, int month, int day, Calendar calendar) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_period_feeling, null);
        AppCompatImageView ivFeeling = view.findViewById(R.id.iv_period_feeling);
        AppCompatImageView ivMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvFeeling = view.findViewById(R.id.tv_period_feeling);
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);
        AppCompatImageView ivAddLog = view.findViewById(R.id.iv_add_log);

        ivFeeling.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            // Same reminder flag as the pain row, keyed on the feeling type instead.
            if (ValueUtils.isStrNotEmpty(reminderRecordKey) &&
                    reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_FEELING)) {
                boolean isCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                View viewFlag = view.findViewById(R.id.vw_flag);
                if (isCalendarModuleKey) {
                    viewFlag.setVisibility(View.GONE);
                } else {
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag, 3000, null);
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        List<ModuleContent> moduleContentList = data.getModuleContent();
        String dialogMsgLan = data.getDialogMsgLan();
        long moduleId = data.getModuleId();
        String moduleSelectedContent = data.getModuleSelectedContent();
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvFeeling.setText(dialogMsgLan);
        }
        // Cleared first so a record with no selections shows an empty remark rather than a stale
        // count.
        tvRemark.setText("");
        // A count above 0 switches the icon to an arrow and shows the count, for example 3
        // selected gives "3 " followed by the items string. Zero keeps the add icon.
        int moduleSelectCount = isSelectedModuleModuleContent(moduleContentList, moduleId, moduleSelectedContent);
        try {
            if (moduleSelectCount > 0) {
                ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_arrow_right));
            } else {
                ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_log));
            }
            if (moduleSelectCount > 0) {
                tvRemark.setText(String.valueOf(moduleSelectCount) + " " + context.getResources().getString(R.string.items_str));
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        /*更多帮助*/
        int articleId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        if (articleId > 0) {
            ivMoreHelp.setVisibility(View.VISIBLE);
        } else {
            ivMoreHelp.setVisibility(View.GONE);
        }
        ivMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //Google Firebase日历-记录--心情-帮助文章
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g10_g01", "calendar_page_g10_g01", "日历-记录--心情-帮助文章", FactoryViewManager.class.getName(), 1, "日历-记录--心情-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", articleId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //Google Firebase
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g10", "calendar_page_g10", "日历-记录--心情", FactoryViewManager.class.getName(), 1, "日历-记录--心情");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    // The row view and record are handed over together with the dialog title.
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(context, view, dialogMsgLan, data, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return view;
    }

}
