/*
 * Builds and rebinds the rows of a calendar day's record list, one inflating builder and one
 * rebinding updater per record module. Each fills the icon, title, reminder flag, selection
 * summary, help icon and row click from a CalendarRecord. Selections are read back through
 * OfflineBusinessManager by helpers that also write the selected flag into every ModuleContent or
 * ModuleContentChildren they visit. Rating rows and the in-period row save straight away; other
 * rows open an editing screen. The grade fields and isIdRecordYes live on the shared instance, so
 * building a row resets state that earlier rows' listeners read later.
 */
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
import com.haibin.calendarview.Calendar;
import android.widget.RelativeLayout;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.utitls.BodyTemperatureUtils;
import android.widget.LinearLayout;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import dalnolor.ovulationtracker.periods.db.entity.PeriodPredictionEvent;
import dalnolor.ovulationtracker.periods.db.DbGetData;
import dalnolor.ovulationtracker.periods.db.entity.UserCalendarPageRecordModuleData;
import dalnolor.ovulationtracker.periods.ui.adapter.CalendarFunctionViewAdapter;

/**
 * Holds no views of its own. Every method works on the view and record passed in, except for the
 * mutable fields below, which the click and rating listeners read and write when they run.
 */
public class FactoryViewManager {

    /**
     * Instance handed out by getInstance. It is created on the first call and reused afterwards,
     * so every caller of getInstance shares the fields below.
     */
    private static FactoryViewManager factoryViewManager;

    /**
     * True while the in-period row is in its yes state. Both in-period builders reset it to false,
     * and updateInRecondView then derives it from the record's YES and NO entries.
     * sendCalendarInPeriod flips it on each accepted tap. Click listeners read it at tap time, so
     * it holds whatever the most recently built or tapped in-period row left there.
     */
    boolean isIdRecordYes = false;

    /**
     * Flow level from 0 to 3, where 0 means none. Each flow builder resets it and reloads it from
     * the selected content, and the rating listener changes it. When the rating is cleared, the
     * listener needs the old value to know which option to deselect. Every flow row built by this
     * instance shares it.
     */
    private float selectGrade = 0;
    /**
     * Plays the same role as selectGrade for the dysmenorrhea row: 1 to 3 for the three pain
     * options, 0 when nothing is chosen. Every dysmenorrhea row's listener shares it.
     */
    private float selectDysmenorrheaGrade = 0;
    private float selectFeelingGrade = 0;

    /**
     * Inflated with no parent, so the layout_ attributes on the root element are dropped. The
     * container the caller adds it to decides its size.
     */
    public View getDividingLineView(Activity mActivity) {
        return LayoutInflater.from(mActivity).inflate(R.layout.layout_dividing_line, null);
    }

    /**
     * Inflates the flow row and binds it to the record: icon, optional reminder flag, title, star
     * rating for the stored flow level, help icon, and a rating listener that saves every change
     * at once. Everything the listeners need is captured from calendarRecord here, so the view
     * stays tied to this record until updateCalendarPeriodFlowView rebinds it.
     */
    public View getCalendarPeriodFlowView(final Activity mActivity, final CalendarRecord calendarRecord) {
        // Cleared first, so a record with no selected option shows zero stars instead of the grade
        // left by the previous flow row built by this shared instance.
        selectGrade = 0;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_calendar_period_flow, null);
        RatingBar srb_period_flow_size = view.findViewById(R.id.srb_period_flow_size);
        AppCompatTextView tv_period_flow = view.findViewById(R.id.tv_period_flow);
        AppCompatImageView iv_period_flow = view.findViewById(R.id.iv_period_flow);

        AppCompatImageView iv_ic_more_help = view.findViewById(R.id.ll_ic_more_help);
        // The icon resource is looked up from the module key, the same lookup every row in this
        // class uses for its leading image.
        iv_period_flow.setImageResource(ResourceUtil.getMipmapTypeId(mActivity, calendarRecord.getModuleKey()));

        // Reminder flag, handled only when the pending reminder key is the flow key. If the module
        // is not yet logged, the flag is shown and faded out over 3000 ms; if it is logged, the
        // flag is hidden. Any exception here is logged, and the rest of the row is still built and
        // returned.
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


        // Captured as finals for the listeners below. The listener changes the moduleContent
        // entries in place, so after a tap the record itself holds the new selection, not only the
        // saved data.
        final String moduleKey = calendarRecord.getModuleKey();
        final String moduleName = calendarRecord.getDialogMsgLan();
        final long id = calendarRecord.getModuleId();
        List<ModuleContent> moduleContent = calendarRecord.getModuleContent();
        // With no translated name, the title keeps the text from the layout.
        if (ValueUtils.isStrNotEmpty(moduleName)) {
            tv_period_flow.setText(moduleName);
        }
        // Only the first selected entry counts. Its key is matched by suffix, so keys that end
        // with a flow constant map to 1, 2 or 3. For example, a selected key ending in
        // KEY_CALENDAR_FLOW_MEDIUM_AMOUNT gives grade 2 and two stars. No selection, or a suffix
        // that matches none of the three, leaves grade 0.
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
        // A positive article id shows the help icon; otherwise the icon is GONE. The click
        // listener is attached in both cases, but a GONE view receives no taps.
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (recordModuleHelp > 0) {
            iv_ic_more_help.setVisibility(View.VISIBLE);
        } else {
            iv_ic_more_help.setVisibility(View.GONE);
        }
        // A help tap reports the event, posts an ArticleDataReportEvent with the click code and
        // the article id, then opens the article screen. A failure to start the screen is logged,
        // after the report has already been posted.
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
        // Ratings are compared exactly with 1, 2 and 3. Any other value, including 0 when the
        // stars are cleared, takes the last branch. There the old selectGrade picks the key to
        // deselect before the grade drops to 0. Example: at grade 2 the user clears the bar, so
        // mKeyValue is the medium key and selectGrade becomes 0. The save branch below then clears
        // that option.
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
                // Grade above 0: setCalendarPeriodFlow marks the chosen option selected and all
                // others unselected. The key is then saved with true and record type 2, followed
                // by a vibration.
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
                // Both branches then post CookieBarEvent(3) and report the event. They clear the
                // reminder key, so later builds no longer show the flag for it. They also set the
                // analysis page badge using getRandomNumberInRange with both bounds at 1.
                LiveEventBus.get(Constants.SP_COOKIE_BAR_EVENT).post(new CookieBarEvent(3));
                Pai.getApplication().updateFirebaseEvent("calendar_page_g04", "calendar_page_g04", "日历-记录--流量", FactoryViewManager.class.getName(), 1, "日历-记录--流量");
                Pai.getApplication().setReminderRecordKey("");
                Pai.getApplication().setAnalysisRedNum("tab_analysis_page_g01", SystemTool.getRandomNumberInRange(1, 1));
            }
        });
        // Applies the grade loaded above so the stars match the record. A record with grade 0
        // shows no filled star.
        srb_period_flow_size.setRating(selectGrade, false);
        return view;
    }

    /**
     * Rebinds an existing flow row to a new record, repeating the steps of
     * getCalendarPeriodFlowView without inflating. The view must come from
     * layout_calendar_period_flow, since every child is looked up by id and used without a null
     * check.
     */
    public View updateCalendarPeriodFlowView(final View view, final Activity mActivity, final CalendarRecord calendarRecord) {
        // Reset before reloading, so a record without a selection does not inherit the grade of
        // the row bound before it.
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
        // Old listeners are detached before new ones are attached. After this, taps no longer
        // reach closures that captured the previous record's id and content list.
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
        // Uses the same mapping as the flow builder: ratings 1 to 3 select, and anything else
        // clears the option remembered in selectGrade. Because selectGrade is shared, the value
        // read here is whatever the last flow row bound or tapped left behind.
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
        // The row shows the grade loaded for this record. A record without a flow selection shows
        // empty stars.
        srb_period_flow_size.setRating(selectGrade, false);
        return view;
    }


    //痛经单选
    public void setCalendarPeriodDysmenorrhea(boolean isSucceed, String mKeyName, List<ModuleContent> moduleContent) {
        // Single-choice update for the dysmenorrhea options. The entry whose key ends with
        // mKeyName takes isSucceed, and its label is toasted. When isSucceed is true, every other
        // entry is unselected, so at most one stays selected; when it is false, the others are
        // left as they are. An empty mKeyName matches every key. The list entries are changed in
        // place.
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            for (ModuleContent contentItem : moduleContent) {
                String key = contentItem.getKey();
                if (key.endsWith(mKeyName)) {
                    ToastUtils.show(contentItem.getDialogMsgLan());
                    contentItem.setSelected(isSucceed);
                } else if (isSucceed) {
                    contentItem.setSelected(false);
                }
            }
        }
    }


    //流量选项
    public void setCalendarPeriodFlow(boolean isSucceed, String mKeyName, List<ModuleContent> moduleContent) {
        // Same single-choice rule for the flow options: the matching entry takes isSucceed with a
        // toast, and a true selection clears all the others. With three options and MOST chosen,
        // LEAST and MEDIUM end unselected and MOST ends selected.
        if (ValueUtils.isListNotEmpty(moduleContent)) {
            for (ModuleContent contentItem : moduleContent) {
                String key = contentItem.getKey();
                if (key.endsWith(mKeyName)) {
                    ToastUtils.show(contentItem.getDialogMsgLan());
                    contentItem.setSelected(isSucceed);
                } else if (isSucceed) {
                    contentItem.setSelected(false);
                }
            }
        }
    }

    /*
     * <pre>
     *      desc   : 工厂模式视图管理
     * </pre>
     */

    /**
     * 日历日期-经期-痛经记录
     */
    public View getCalendarDysmenorrheaView(Activity context, CalendarRecord data) {
        // Builds the dysmenorrhea row: reminder flag, title, a three-star rating loaded from the
        // selected pain option, help icon, and a rating listener that saves each change. The
        // shared grade is reset first, so a record with no pain option selected shows no stars.
        selectDysmenorrheaGrade = 0.0f;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_dysmenorrhea, null);
        AppCompatImageView ivPeriodDysmenorrhea = view.findViewById(R.id.iv_period_dysmenorrhea);
        AppCompatImageView ivMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvPeriodDysmenorrhea = view.findViewById(R.id.tv_period_dysmenorrhea);
        RatingBar ratingBar = view.findViewById(R.id.srb_dysmenorrhea);

        // Same reminder-flag rule as the flow row, keyed on KEY_CALENDAR_DYSMENORRHEA. The flag is
        // shown and faded over 3000 ms only when the module is not yet logged. A failure here is
        // logged and building continues.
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
        // The first selected entry decides the grade by key suffix: no pain gives 1, a little pain
        // 2, very painful 3. Example: a selected key ending in
        // KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL gives three stars. No match leaves 0.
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
        // The rating is set here, before the listener below exists. Loading the stored value
        // therefore cannot reach that listener or save anything.
        ratingBar.setRating(selectDysmenorrheaGrade, false);

        /*更多帮助*/
        int articleId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        // The help icon is visible only for a positive article id. The listener below is attached
        // either way.
        if (articleId > 0) {
            ivMoreHelp.setVisibility(View.VISIBLE);
        } else {
            ivMoreHelp.setVisibility(View.GONE);
        }
        // A help tap reports the dysmenorrhea help event, posts the article click report and opens
        // the article. Only the screen start is wrapped in a try.
        ivMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //Google Firebase 日历-记录--痛经-帮助文章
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

        // Ratings 1, 2 and 3 pick the matching pain option. Any other value clears: the remembered
        // grade names the option to unselect, or gives an empty key when the grade was already 0.
        // Example: grade 3 followed by a clear gives the very-painful key, grade 0, and a save of
        // an empty value.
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
                // A positive grade saves the option key with true and makes it the only selected
                // entry. Grade 0 unselects the old option and saves an empty value with false.
                // Both cases use record type 2 and end with a vibration.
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
                // Afterwards the listener posts CookieBarEvent(2), reports the event, clears the
                // reminder key and sets the analysis badge, as the flow listener does with code 3.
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
     * 日历日期-经期-痛经更新
     */
    public View updateCalendarDysmenorrheaView(View view, Activity context, CalendarRecord data) {
        // Rebinds an existing row from layout_calendar_dysmenorrhea to a new record, repeating the
        // builder's steps on the views found by id. The shared grade is reset first.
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
        // The grade comes from the first selected pain option by key suffix, and stays 0 when none
        // matches.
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
        // Detaching the old listeners drops closures over the previous record's content list and
        // module id before new ones are attached.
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

        // The listener is rebuilt for this record. It captures the new record's moduleContentList,
        // moduleId and moduleKey, and reads and writes the shared selectDysmenorrheaGrade.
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
                // Same save rules as the builder: a positive grade saves the key with true, and
                // grade 0 saves an empty value with false.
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
        // Builds the mood row. Only the number of selected child options is shown, as that number
        // followed by the items string. The arrow icon appears when the number is positive, the
        // add icon otherwise. A row tap opens the grouped selection screen.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_period_feeling, null);
        AppCompatImageView ivFeeling = view.findViewById(R.id.iv_period_feeling);
        AppCompatImageView ivMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvFeeling = view.findViewById(R.id.tv_period_feeling);
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);
        AppCompatImageView ivAddLog = view.findViewById(R.id.iv_add_log);

        ivFeeling.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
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
        // Cleared first, so a record with nothing selected leaves an empty remark.
        tvRemark.setText("");
        // Counting also rewrites the selected flag of every child option from the saved content.
        // Example: two groups, with children A and B selected in the first and C in the second,
        // give 3, shown as 3 followed by the items string.
        int moduleSelectCount = getModuleContentChildrenSelectedNum(moduleContentList, moduleId, moduleSelectedContent);
        try {
            // Drawable and string lookups are guarded. A failure is logged, and the row keeps its
            // previous icon and an empty remark.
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
        // On a help tap, the report call is guarded separately from the screen start. A failing
        // report still lets the article event post and the article open.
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
        // Tapping anywhere on the row reports the mood event, then opens the grouped selection
        // screen with the row view, the title and the record.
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
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(context, view, dialogMsgLan, data, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return view;
    }


    /**
     * Rebinds a mood row. Unlike the builder, it shows the selected labels themselves. One
     * selected child goes into tv_remark; two or more go into tv_feeling_msg, which is then shown.
     */
    public View updateCalendarPeriodFeelingView(View view, Activity activity, CalendarRecord calendarRecord, int currentY, int itemHeight, int key, Calendar mCalendarRightBottom) {
        AppCompatImageView mIvPeriodFeeling = view.findViewById(R.id.iv_period_feeling);
        AppCompatImageView mIcMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView mTvPeriodFeeling = view.findViewById(R.id.tv_period_feeling);
        AppCompatTextView mTvRemark = view.findViewById(R.id.tv_remark);
        AppCompatTextView mTvFeelingMsg = view.findViewById(R.id.tv_feeling_msg);
        AppCompatImageView mIvAddLog = view.findViewById(R.id.iv_add_log);
        mIvPeriodFeeling.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));

        try {
            String trackerType = Pai.getApplication().getReminderRecordKey();


            // When the reminder targets mood, the row is first measured with unspecified size, and
            // the flag's height is set to the measured row height. If the flag's layout params are
            // not RelativeLayout params, the cast throws and the empty catch leaves its size as it
            // was. The visibility rule still runs.
            if(ValueUtils.isStrNotEmpty(trackerType) && trackerType.equals(Constants.CalendarConfig.KEY_CALENDAR_FEELING)){
                boolean trackerTypeSuc = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vw_flag = view.findViewById(R.id.vw_flag);

                try {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int mWidth = view.getMeasuredWidth();
                    int mHeight = view.getMeasuredHeight();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vw_flag.getLayoutParams();
                    params.height = mWidth;
                    params.height = mHeight;
                    vw_flag.setLayoutParams(params);
                }catch (Throwable e){

                }
                if(trackerTypeSuc){
                    vw_flag.setVisibility(View.GONE);
                }else {
                    vw_flag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vw_flag, 3000, null);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        List<ModuleContent> moduleContent = calendarRecord.getModuleContent();
        String dialogMsgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            mTvPeriodFeeling.setText(dialogMsgLan);
        }

        // Both texts are cleared before rebinding, so text from the previous record cannot remain.
        mTvRemark.setText("");
        mTvFeelingMsg.setText("");
        // The count and the joined labels both come from the same saved content, and both calls
        // rewrite the children's selected flags the same way. Example: children A and C selected
        // give 2 and A，C, so tv_feeling_msg shows A，C. Only A selected gives 1, and tv_remark
        // shows A.
        int contentNum = getModuleContentChildrenSelectedNum(moduleContent, moduleId, moduleSelectedContent);
        String moduleContent3 = getSelectedModuleModuleContent(moduleContent, moduleId, moduleSelectedContent);

        try {
            if (ValueUtils.isStrNotEmpty(moduleContent3)) {
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));

                if (contentNum == 1) {
                    mTvFeelingMsg.setVisibility(View.GONE);
                    mTvRemark.setText(moduleContent3);
                } else {
                    mTvFeelingMsg.setVisibility(View.VISIBLE);
                    mTvFeelingMsg.setText(moduleContent3);
                }
            } else {
                // Nothing selected: the extra line is hidden and the add icon shown. tv_remark
                // stays empty from the reset above.
                mTvFeelingMsg.setVisibility(View.GONE);
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // Old listeners are detached before new ones capture this record.
        view.setOnClickListener(null);
        mIcMoreHelp.setOnClickListener(null);
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());

        // Without an article, the help icon is disabled and set INVISIBLE, which keeps its space
        // in the layout, unlike the GONE used by the builder.
        if(recordModuleHelp > 0){
            mIcMoreHelp.setEnabled(true);
            mIcMoreHelp.setVisibility(View.VISIBLE);
        }else {
            mIcMoreHelp.setEnabled(false);
            mIcMoreHelp.setVisibility(View.INVISIBLE);
        }

        // A help tap makes a guarded report, posts the article click event with this record's
        // article id, and makes a guarded start of the article screen.
        mIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g10_g01",
                            "calendar_page_g10_g01","日历-记录--心情-帮助文章",
                            FactoryViewManager.class.getName(),1,"日历-记录--心情-帮助文章");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recordModuleHelp, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", recordModuleHelp, true, false, 1);
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // A row tap reports the mood event and opens the grouped selection screen for this record.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g10",
                            "calendar_page_g10","日历-记录--心情",
                            FactoryViewManager.class.getName(),1,"日历-记录--心情");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(activity, view, dialogMsgLan, calendarRecord, "");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Builds the symptom row: the number of selected child options with the items string, the
     * arrow or add icon, the help icon, and a row tap that opens the symptom screen with the root
     * view and the record.
     */
    public View getCalendarPeriodSymptomView(Activity activity, CalendarRecord calendarRecord) {
        View mRlMain = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_period_symptom, null);
        AppCompatImageView mIvPeriodSymptom = mRlMain.findViewById(R.id.iv_period_symptom);
        AppCompatTextView mTvPeriodSymptom = mRlMain.findViewById(R.id.tv_period_symptom);
        AppCompatTextView mTvPeriodSymptomMsg = mRlMain.findViewById(R.id.tv_period_symptom_msg);
        AppCompatImageView mIcMoreHelp = mRlMain.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView mIvAddLog = mRlMain.findViewById(R.id.iv_add_log);
        mIvPeriodSymptom.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));

        try {
            // Reminder flag keyed on KEY_CALENDAR_SYMPTOM. It is shown and faded over 3000 ms only
            // when the module is not yet logged.
            String trackerType = Pai.getApplication().getReminderRecordKey();

            if(ValueUtils.isStrNotEmpty(trackerType) && trackerType.equals(Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM)){
                boolean trackerTypeSuc = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vw_flag = mRlMain.findViewById(R.id.vw_flag);

                if(trackerTypeSuc){
                    vw_flag.setVisibility(View.GONE);
                }else {
                    vw_flag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vw_flag, 3000, null);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        List<ModuleContent> moduleContent = calendarRecord.getModuleContent();
        String dialogMsgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            mTvPeriodSymptom.setText(dialogMsgLan);
        }

        mTvPeriodSymptomMsg.setText("");
        // Counting sets each child's selected flag from the saved content. A result of 0 means
        // nothing is selected and leaves the message empty. Example: four selected children give 4
        // followed by the items string.
        int contentNum = getModuleContentChildrenSelectedNum(moduleContent, moduleId, moduleSelectedContent);

        try {
            if (contentNum > 0) {
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                mTvPeriodSymptomMsg.setText(contentNum + " " + activity.getResources().getString(R.string.items_str));
            } else {
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());

        if(recordModuleHelp > 0){
            mIcMoreHelp.setVisibility(View.VISIBLE);
        }else {
            mIcMoreHelp.setVisibility(View.GONE);
        }

        mIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g06_g01",
                            "calendar_page_g06_g01","日历-记录--症状-帮助文章",
                            FactoryViewManager.class.getName(),1,"日历-记录--症状-帮助文章");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recordModuleHelp, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", recordModuleHelp, true, false, 1);
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });


        // The listener captures mRlMain itself, so the symptom screen receives the row that was
        // tapped.
        mRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g06",
                            "calendar_page_g06","日历-记录--症状",
                            FactoryViewManager.class.getName(),1,"日历-记录--症状");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startCalendarPeriodSymptomActivity(activity, mRlMain, dialogMsgLan, calendarRecord, "");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return mRlMain;
    }

    /**
     * Rebinds an existing symptom row, showing labels instead of a count. One selected child fills
     * tv_remark; more fill tv_period_symptom_msg, as the mood row does.
     */
    public View updateCalendarPeriodSymptomView(View view, Activity activity, CalendarRecord calendarRecord) {
        AppCompatImageView mIvPeriodSymptom = view.findViewById(R.id.iv_period_symptom);
        AppCompatTextView mTvPeriodSymptom = view.findViewById(R.id.tv_period_symptom);
        AppCompatTextView mTvPeriodSymptomMsg = view.findViewById(R.id.tv_period_symptom_msg);
        AppCompatTextView mTvRemark = view.findViewById(R.id.tv_remark);
        AppCompatImageView mIcMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView mIvAddLog = view.findViewById(R.id.iv_add_log);
        mIvPeriodSymptom.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));

        try {
            String trackerType = Pai.getApplication().getReminderRecordKey();


            if(ValueUtils.isStrNotEmpty(trackerType) && trackerType.equals(Constants.CalendarConfig.KEY_CALENDAR_SYMPTOM)){
                boolean trackerTypeSuc = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vw_flag = view.findViewById(R.id.vw_flag);

                // The flag's height comes from the row's unspecified-size measure. A failure, such
                // as params of another layout type, is ignored and the flag keeps its size.
                try {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int mWidth = view.getMeasuredWidth();
                    int mHeight = view.getMeasuredHeight();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vw_flag.getLayoutParams();
                    params.height = mWidth;
                    params.height = mHeight;
                    vw_flag.setLayoutParams(params);
                }catch (Throwable e){

                }
                if(trackerTypeSuc){
                    vw_flag.setVisibility(View.GONE);
                }else {
                    vw_flag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vw_flag, 3000, null);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        List<ModuleContent> moduleContent = calendarRecord.getModuleContent();
        String dialogMsgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            mTvPeriodSymptom.setText(dialogMsgLan);
        }

        mTvPeriodSymptomMsg.setText("");
        mTvRemark.setText("");

        // The joined labels and the count are both read from the saved selection content for this
        // module id. Example: selected children X and Y give X，Y with count 2, so the message line
        // shows X，Y.
        String moduleContent3 = getSelectedModuleModuleContent(moduleContent, moduleId, moduleSelectedContent);
        int contentNum = getModuleContentChildrenSelectedNum(moduleContent, moduleId, moduleSelectedContent);

        try {
            if (ValueUtils.isStrNotEmpty(moduleContent3)) {
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));

                if (contentNum == 1) {
                    mTvRemark.setText(moduleContent3);
                    mTvPeriodSymptomMsg.setVisibility(View.GONE);
                } else {
                    mTvPeriodSymptomMsg.setVisibility(View.VISIBLE);
                    mTvPeriodSymptomMsg.setText(moduleContent3);
                }
            } else {
                mTvPeriodSymptomMsg.setVisibility(View.GONE);
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // Listeners from the previous binding are removed before new ones capture this record.
        view.setOnClickListener(null);
        mIcMoreHelp.setOnClickListener(null);
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());

        // Without an article the icon is disabled and INVISIBLE, so it keeps its place. With an
        // article it is enabled and visible.
        if(recordModuleHelp > 0){
            mIcMoreHelp.setEnabled(true);
            mIcMoreHelp.setVisibility(View.VISIBLE);
        }else {
            mIcMoreHelp.setEnabled(false);
            mIcMoreHelp.setVisibility(View.INVISIBLE);
        }

        mIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g06_g01",
                            "calendar_page_g06_g01","日历-记录--症状-帮助文章",
                            FactoryViewManager.class.getName(),1,"日历-记录--症状-帮助文章");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recordModuleHelp, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", recordModuleHelp, true, false, 1);
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });


        // A row tap reports the symptom event and opens the symptom screen with this view and
        // record.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {

                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g06",
                            "calendar_page_g06","日历-记录--症状",
                            FactoryViewManager.class.getName(),1,"日历-记录--症状");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                try {
                    ActivityOperateManager.getInstance().startCalendarPeriodSymptomActivity(activity, view, dialogMsgLan, calendarRecord, "");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Sums the selected children of every content entry that has children, and sets each child's
     * selected flag along the way. A null list, or any failure inside, is logged and the sum
     * reached so far is returned; a null list gives 0. Example: groups with 2 and 1 selected
     * children return 3.
     */
    public int getModuleContentChildrenSelectedNum(List<ModuleContent> moduleContent, long moduleId, String moduleSelectedContent) {
        int res = 0;

        try {
            for (ModuleContent content : moduleContent) {
                // Entries without children add nothing. Top-level entries are never counted here.
                if (ValueUtils.isNotEmpty(content.getChildren())) {
                    res += isSelectedModuleContentChildren(content.getChildren(), moduleId, moduleSelectedContent);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        return res;
    }

    /**
     * Counts and marks children. Each child's flag is reset, then set from
     * isModuleContentChildrenSelect for this module id, the child's key and the saved content. An
     * empty or null list returns 0 without touching anything.
     */
    private int isSelectedModuleContentChildren(List<ModuleContentChildren> childrenList, long moduleId, String moduleSelectedContent) {
        int res = 0;

        if (ValueUtils.isListNotEmpty(childrenList)) {
            for (ModuleContentChildren content : childrenList) {
                // The flag is cleared before the query. If the query throws, the child is left
                // unselected and the exception goes to the caller's catch.
                content.setSelected(false);
                boolean selected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(moduleId, content.getKey(), moduleSelectedContent);
                content.setSelected(selected);

                if (selected) {
                    res++;
                }

            }
        }

        return res;
    }

    /**
     * Applies the same count-and-mark rule to top-level content entries rather than their
     * children. The sports row uses it to tell one selection from several.
     */
    private int isSelectedModuleModuleContent(List<ModuleContent> moduleContentList, long moduleId, String moduleSelectedContent) {
        int res = 0;

        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent content : moduleContentList) {
                content.setSelected(false);
                boolean selected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(moduleId, content.getKey(), moduleSelectedContent);
                content.setSelected(selected);

                if (selected) {
                    res++;
                }

            }
        }

        return res;
    }

    /**
     * Joins the selected child labels of all groups with full-width commas. Each group's labels
     * come from getSingeSelectedModuleModuleContent3, which also marks the children. A failure or
     * a null list is logged, and whatever was built so far is returned.
     */
    private String getSelectedModuleModuleContent(List<ModuleContent> moduleContentList, long moduleId, String moduleSelectedContent) {
        StringBuffer sb = new StringBuffer();
        try {
            for (ModuleContent content : moduleContentList) {
                if (ValueUtils.isNotEmpty(content.getChildren())) {
                    String singeSelectedModuleContent = getSingeSelectedModuleModuleContent3(content.getChildren(), moduleId, moduleSelectedContent);

                    // Every non-empty group string is preceded by a separator. Example: group one
                    // gives A，B and group two gives C, so the buffer holds ，A，B，C.
                    if (ValueUtils.isStrNotEmpty(singeSelectedModuleContent)) {
                        sb.append("，");
                        sb.append(singeSelectedModuleContent);
                    }
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        String result = sb.toString();

        // Drops the one leading separator, turning ，A，B，C into A，B，C. An empty buffer gives an
        // empty string.
        if (result.indexOf("，") == 0) {
            result = result.substring(1, result.length());
        }

        return result;
    }

    /**
     * Returns the label of the first top-level entry found selected, or an empty string. The loop
     * stops at that entry, so entries after it keep their previous selected flags and are not
     * checked. Entries before it have been reset and rechecked.
     */
    private String getSingeSelectedModuleModuleContent(List<ModuleContent> moduleContentList, long moduleId, String moduleSelectedContent) {
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent content : moduleContentList) {
                content.setSelected(false);
                boolean selected = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(moduleId, content.getKey(), moduleSelectedContent);
                content.setSelected(selected);

                if (selected) {
                    return content.getDialogMsgLan();
                }

            }
        }

        return "";
    }

    /*
     * description: View构造工厂管理类
     */

    /**
     * 标记已选中的内容，并返回以全角逗号拼接的已选文案
     */
    private String getSingeSelectedModuleModuleContent2(List<ModuleContent> moduleContentList, long moduleId, String selected) {
        // Example: entries P, Q and R with P and R selected build ，P，R and return P，R. Every entry
        // is rechecked and its flag rewritten, unlike the first-match variant above.
        StringBuffer stringBuffer = new StringBuffer();
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContent moduleContent : moduleContentList) {
                moduleContent.setSelected(false);

                boolean isSelect = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(moduleId,
                        moduleContent.getKey(), selected);
                moduleContent.setSelected(isSelect);
                if (isSelect) {
                    stringBuffer.append("，");
                    stringBuffer.append(moduleContent.getDialogMsgLan());
                }
            }
        }

        String selectBatchMsg = stringBuffer.toString();
        int num = selectBatchMsg.indexOf("，");
        if (num == 0) {
            selectBatchMsg = selectBatchMsg.substring(1, selectBatchMsg.length());
        }
        // Logs the separator's index on each call: 0 when anything was selected, -1 when nothing
        // was.
        Timber.e("indexOf_ " + num);
        return selectBatchMsg;
    }

    /**
     * Children version of the joiner. Every child is reset and rechecked, and the selected labels
     * are joined with full-width commas. Example: children A, B and C with A and C selected return
     * A，C; none selected returns an empty string.
     */
    private String getSingeSelectedModuleModuleContent3(List<ModuleContentChildren> moduleContentList, long moduleId, String selected) {
        StringBuffer stringBuffer = new StringBuffer();
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            for (ModuleContentChildren moduleContent : moduleContentList) {
                moduleContent.setSelected(false);

                boolean isSelect = OfflineBusinessManager.getInstance().isModuleContentChildrenSelect(moduleId,
                        moduleContent.getKey(), selected);
                moduleContent.setSelected(isSelect);
                if (isSelect) {
                    stringBuffer.append("，");
                    stringBuffer.append(moduleContent.getDialogMsgLan());
                }
            }
        }
        String selectBatchMsg = stringBuffer.toString();
        int num = selectBatchMsg.indexOf("，");
        if (num == 0) {
            selectBatchMsg = selectBatchMsg.substring(1, selectBatchMsg.length());
        }
        return selectBatchMsg;
    }

    /**
     * Rebinds the diary row. Only the first content entry is read. Non-empty filled content shows
     * the has-content marker and the arrow icon; otherwise the marker is hidden and the add icon
     * shown. A row tap opens the diary screen with the date parts and calendar.getWeek(). No
     * reminder flag is handled here.
     */
    public View updateCalendarPeriodWriteDiaryView(View view, Activity activity, final CalendarRecord calendarRecord, final int calendarYear, final int calendarMonth, final int calendarDay, final Calendar calendar) {
        AppCompatImageView vHasContent = view.findViewById(R.id.iv_has_content);
        AppCompatImageView vAddLog = view.findViewById(R.id.iv_add_log);
        AppCompatImageView vMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView vPeriodWriteDiary = view.findViewById(R.id.iv_period_write_diary);
        AppCompatTextView vPeriodWriteDiaryName = view.findViewById(R.id.tv_period_write_diary);
        AppCompatTextView vPeriodWriteDiaryMsg = view.findViewById(R.id.tv_period_write_diary_msg);

        vPeriodWriteDiary.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));
        // The message line always shows the notes remark string. The diary text itself is not
        // shown in the row.
        vPeriodWriteDiaryMsg.setText(activity.getResources().getString(R.string.notes_remark_str));

        String moduleName = calendarRecord.getDialogMsgLan();

        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();


        if (ValueUtils.isStrNotEmpty(moduleName)) {
            vPeriodWriteDiaryName.setText(moduleName);
        }
        // With an empty content list neither the icon nor the marker is changed, so a rebound view
        // keeps what the previous record set.
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            ModuleContent moduleContent = moduleContentList.get(0);
            if (ValueUtils.isNotEmpty(moduleContent)) {
                String filledContent = moduleContent.getFilledContent();
                if (ValueUtils.isStrNotEmpty(filledContent)) {
                    vHasContent.setVisibility(View.VISIBLE);
                    vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                } else {
                    vHasContent.setVisibility(View.GONE);
                    vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
                }
            }
        }

        // Old listeners are removed before the new ones capture this record and date.
        view.setOnClickListener(null);
        vMoreHelp.setOnClickListener(null);
        int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId > 0) {
            vMoreHelp.setVisibility(View.VISIBLE);
        } else {
            vMoreHelp.setVisibility(View.GONE);
        }

        vMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g11_g01",
                            "calendar_page_g11_g01",
                            "日历-记录--日记-帮助文章",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--日记-帮助文章");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                try {
                    ActivityOperateManager.getInstance()
                            .startArticleDetailActivity(activity, "", articleId, true, false, 1);
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        // calendar.getWeek() is read at tap time, not at bind time. A null calendar throws inside
        // the guarded block and is only logged.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 点击 view EventID 上传将要发送的数据
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g11",
                            "calendar_page_g11",
                            "日历-记录--日记",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--日记");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                try {
                    ActivityOperateManager.getInstance()
                            .startWriteDiaryActivity(activity, view, moduleName,
                                    calendarRecord, calendarYear, calendarMonth, calendarDay, calendar.getWeek(), "");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });

        return view;
    }

    /**
     * Builds the diary row on a freshly inflated layout_calendar_period_write_diary, with the same
     * rules as the rebinding method.
     */
    public View getCalendarPeriodWriteDiaryView(Activity activity, final CalendarRecord calendarRecord, final int calendarYear, final int calendarMonth, final int calendarDay, final Calendar calendar) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_period_write_diary, null);
        AppCompatImageView vHasContent = view.findViewById(R.id.iv_has_content);
        AppCompatImageView vAddLog = view.findViewById(R.id.iv_add_log);
        AppCompatImageView vMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView vPeriodWriteDiary = view.findViewById(R.id.iv_period_write_diary);
        AppCompatTextView vPeriodWriteDiaryName = view.findViewById(R.id.tv_period_write_diary);
        AppCompatTextView vPeriodWriteDiaryMsg = view.findViewById(R.id.tv_period_write_diary_msg);

        vPeriodWriteDiary.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));
        vPeriodWriteDiaryMsg.setText(activity.getResources().getString(R.string.notes_remark_str));

        String moduleName = calendarRecord.getDialogMsgLan();

        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();


        if (ValueUtils.isStrNotEmpty(moduleName)) {
            vPeriodWriteDiaryName.setText(moduleName);
        }
        // Only entry 0 is examined. Its filled content decides between the marker plus arrow and
        // the add icon.
        if (ValueUtils.isListNotEmpty(moduleContentList)) {
            ModuleContent moduleContent = moduleContentList.get(0);
            if (ValueUtils.isNotEmpty(moduleContent)) {
                String filledContent = moduleContent.getFilledContent();
                if (ValueUtils.isStrNotEmpty(filledContent)) {
                    vHasContent.setVisibility(View.VISIBLE);
                    vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                } else {
                    vHasContent.setVisibility(View.GONE);
                    vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
                }
            }
        }
        int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId > 0) {
            vMoreHelp.setVisibility(View.VISIBLE);
        } else {
            vMoreHelp.setVisibility(View.GONE);
        }

        vMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g11_g01",
                            "calendar_page_g11_g01",
                            "日历-记录--日记-帮助文章",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--日记-帮助文章");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                try {
                    ActivityOperateManager.getInstance()
                            .startArticleDetailActivity(activity, "", articleId, true, false, 1);
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        // A row tap reports the diary event and opens the diary screen with the row view, title,
        // record, year, month, day and week.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 点击 view EventID 上传将要发送的数据
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g11",
                            "calendar_page_g11",
                            "日历-记录--日记",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--日记");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                try {
                    ActivityOperateManager.getInstance()
                            .startWriteDiaryActivity(activity, view, moduleName,
                                    calendarRecord, calendarYear, calendarMonth, calendarDay, calendar.getWeek(), "");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });

        return view;
    }

    /**
     * Builds the weight row. When the first content entry has filled content, the row shows the
     * value returned by getWeightUnitNum for the current unit, followed directly by that unit's
     * title, and the arrow icon. Otherwise it shows the add icon. A row tap opens the weight
     * screen.
     */
    public View getCalendarPeriodWeightView(Activity activity, final CalendarRecord calendarRecord) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_period_weight, null);
        AppCompatImageView vPeriodWeight = view.findViewById(R.id.iv_period_weight);
        AppCompatImageView vMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView vPeriodWeightName = view.findViewById(R.id.tv_period_weight);
        AppCompatTextView vPeriodWeightMsg = view.findViewById(R.id.tv_period_weight_msg);
        AppCompatImageView vAddLog = view.findViewById(R.id.iv_add_log);
        vPeriodWeight.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));
        // Reminder flag keyed on KEY_CALENDAR_WEIGHT. It is shown and faded over 3000 ms only when
        // the module is not yet logged.
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey) && reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_WEIGHT)) {
                boolean logByCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vFlag = view.findViewById(R.id.vw_flag);
                if (logByCalendarModuleKey) {
                    vFlag.setVisibility(View.GONE);
                } else {
                    vFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vFlag, 3000, null);
                }

            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }


        String moduleName = calendarRecord.getDialogMsgLan();

        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();
        // Cleared before reading, so a record without a weight shows nothing.
        vPeriodWeightMsg.setText("");

        // 体重单位
        int weightUnit = Pai.getApplication().getWeightUnit();
        // The unit is read once per bind, so a unit change shows only after the row is built or
        // rebound again.
        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(weightUnit);

        // A failure while converting the value or looking up drawables is logged. A failure before
        // the text is set leaves the message empty.
        try {
            if (ValueUtils.isListNotEmpty(moduleContentList)) {
                ModuleContent moduleContent = moduleContentList.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    String filledContent = moduleContent.getFilledContent();
                    if (ValueUtils.isStrNotEmpty(filledContent)) {
                        String weightUnitNum = Pai.getApplication().getWeightUnitNum(weightUnit, filledContent);
                        vPeriodWeightMsg.setText(weightUnitNum + weightUnitTitle);
                        vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                    } else {
                        vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
                    }
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
        if (ValueUtils.isStrNotEmpty(moduleName)) {
            vPeriodWeightName.setText(moduleName);
        }
        int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId > 0) {
            vMoreHelp.setVisibility(View.VISIBLE);
        } else {
            vMoreHelp.setVisibility(View.GONE);
        }

        vMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g07_g01",
                            "calendar_page_g07_g01",
                            "日历-记录--体重-帮助文章",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--体重-帮助文章");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                try {
                    ActivityOperateManager.getInstance()
                            .startArticleDetailActivity(activity, "", articleId, true, false, 1);
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        // A row tap reports the weight event and opens the weight screen for this record.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 点击 view EventID 上传将要发送的数据
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g07",
                            "calendar_page_g07",
                            "日历-记录--体重",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--体重");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                try {
                    ActivityOperateManager.getInstance()
                            .startCalendarRecordWeightActivity(activity, view, moduleName, calendarRecord, "");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        return view;
    }

    /**
     * Rebinds an existing weight row with the builder's rules, removing the old listeners before
     * attaching new ones.
     */
    public View updateCalendarPeriodWeightView(View view, Activity activity, final CalendarRecord calendarRecord
    ) {
        AppCompatImageView vPeriodWeight = view.findViewById(R.id.iv_period_weight);
        AppCompatImageView vMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView vPeriodWeightName = view.findViewById(R.id.tv_period_weight);
        AppCompatTextView vPeriodWeightMsg = view.findViewById(R.id.tv_period_weight_msg);
        AppCompatImageView vAddLog = view.findViewById(R.id.iv_add_log);
        vPeriodWeight.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));

        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey) && reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_WEIGHT)) {
                boolean logByCalendarModuleKey = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vFlag = view.findViewById(R.id.vw_flag);
                if (logByCalendarModuleKey) {
                    vFlag.setVisibility(View.GONE);
                } else {
                    vFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vFlag, 3000, null);
                }

            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }

        String moduleName = calendarRecord.getDialogMsgLan();

        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();
        vPeriodWeightMsg.setText("");

        // 体重单位
        int weightUnit = Pai.getApplication().getWeightUnit();
        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(weightUnit);

        // Example: the filled content, converted to the current unit, gives weightUnitNum. It is
        // shown as that number followed by the unit title, with no space between.
        try {
            if (ValueUtils.isListNotEmpty(moduleContentList)) {
                ModuleContent moduleContent = moduleContentList.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    String filledContent = moduleContent.getFilledContent();
                    if (ValueUtils.isStrNotEmpty(filledContent)) {
                        String weightUnitNum = Pai.getApplication().getWeightUnitNum(weightUnit, filledContent);
                        vPeriodWeightMsg.setText(weightUnitNum + weightUnitTitle);
                        vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                    } else {
                        vAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
                    }
                }
            }
        } catch (Throwable t) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
        }
        if (ValueUtils.isStrNotEmpty(moduleName)) {
            vPeriodWeightName.setText(moduleName);
        }
        view.setOnClickListener(null);
        vMoreHelp.setOnClickListener(null);
        int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId > 0) {
            vMoreHelp.setVisibility(View.VISIBLE);
        } else {
            vMoreHelp.setVisibility(View.GONE);
        }

        vMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g07_g01",
                            "calendar_page_g07_g01",
                            "日历-记录--体重-帮助文章",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--体重-帮助文章");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT)
                        .post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));

                try {
                    ActivityOperateManager.getInstance()
                            .startArticleDetailActivity(activity, "", articleId, true, false, 1);
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 点击 view EventID 上传将要发送的数据
                try {
                    Pai.getApplication().updateFirebaseEvent(
                            "calendar_page_g07",
                            "calendar_page_g07",
                            "日历-记录--体重",
                            FactoryViewManager.class.getName(),
                            1,
                            "日历-记录--体重");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
                try {
                    ActivityOperateManager.getInstance()
                            .startCalendarRecordWeightActivity(activity, view, moduleName, calendarRecord, "");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        return view;
    }


    //体温
    public View getCalendarPeriodBodyTemperatureView(Activity context, CalendarRecord data) {
        // Builds the body temperature row. A filled first entry is converted with
        // getTemperatureUnitNum for the current unit. It is shown as the value, the unit title,
        // and a range label from BodyTemperatureUtils in brackets.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_period_body_temperature, null);
        AppCompatImageView ivPeriodBodyTemperature = view.findViewById(R.id.iv_period_body_temperature);
        AppCompatImageView llIcMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvPeriodBodyTemperature = view.findViewById(R.id.tv_period_body_temperature);

        AppCompatTextView tvPeriodBodyTemperatureMsg = view.findViewById(R.id.tv_period_body_temperature_msg);
        AppCompatImageView ivAddLog = view.findViewById(R.id.iv_add_log);

        //图标
        ivPeriodBodyTemperature.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));

        // 引导
        try {
            String key = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(key)) {
                if (key.equals(Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE)) {
                    boolean record = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                    View vwFlag = view.findViewById(R.id.vw_flag);
                    if (record) {
                        vwFlag.setVisibility(View.GONE);
                    } else {
                        vwFlag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(vwFlag, 3000, null);
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //display 文本
        String dislayTxt = data.getDialogMsgLan();

        //返回的内容不做修改
        List<ModuleContent> contents = data.getModuleContent();

        //显示的类型
        tvPeriodBodyTemperatureMsg.setText("");

        //获取摄氏度或者华氏度
        int type = Pai.getApplication().getTemperatureUnit();
        String app_slash = Pai.getApplication().getTemperatureUnitTitle(type);

        // Float.valueOf runs before setText. A converted value that does not parse throws
        // NumberFormatException, the catch logs it, and the message stays empty with the icon
        // unchanged. An empty converted value gets the add icon.
        try {
            // 体温
            if (ValueUtils.isListNotEmpty(contents)) {
                ModuleContent moduleContent = contents.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    String filledContent = moduleContent.getFilledContent();
                    if (ValueUtils.isStrNotEmpty(filledContent)) {
                        // 获取体温
                        String tempNum = Pai.getApplication().getTemperatureUnitNum(type,filledContent);
                        if (ValueUtils.isStrNotEmpty(tempNum)) {
                            tvPeriodBodyTemperatureMsg.setText(tempNum + app_slash + "（" + BodyTemperatureUtils.getBodyTemperatureRange(type,Float.valueOf(tempNum)) + ")");
                            ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_arrow_right));
                        } else {
                            ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_log));
                        }
                    } else {
                        ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_log));
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //文本
        if (ValueUtils.isStrNotEmpty(dislayTxt)) {
            tvPeriodBodyTemperature.setText(dislayTxt);
        }

        //帮助
        int helpId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        // The help icon is visible only for a positive article id.
        if (helpId > 0) {
            llIcMoreHelp.setVisibility(View.VISIBLE);
        } else {
            llIcMoreHelp.setVisibility(View.GONE);
        }

        llIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g08_g01"
                            , "calendar_page_g08_g01"
                            , "日历-记录--体温-帮助文章"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--体温-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, helpId, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", helpId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // A row tap reports the temperature event and opens the temperature screen with the tapped
        // row, the title and the record.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g08"
                            , "calendar_page_g08"
                            , "日历-记录--体温"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--体温");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                //跳转
                try {
                    ActivityOperateManager.getInstance().startCalendarRecordBodyTemperatureActivity(context, view, dislayTxt, data, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Rebinds an existing temperature row with the builder's rules, clearing the old listeners
     * before attaching new ones.
     */
    public View updateCalendarPeriodBodyTemperatureView(View view, Activity context, CalendarRecord data) {

        AppCompatImageView ivPeriodBodyTemperature = view.findViewById(R.id.iv_period_body_temperature);
        AppCompatImageView llIcMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvPeriodBodyTemperature = view.findViewById(R.id.tv_period_body_temperature);

        AppCompatTextView tvPeriodBodyTemperatureMsg = view.findViewById(R.id.tv_period_body_temperature_msg);
        AppCompatImageView ivAddLog = view.findViewById(R.id.iv_add_log);

        //图标
        ivPeriodBodyTemperature.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));


        // 引导
        try {
            String key = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(key)) {
                if (key.equals(Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE)) {
                    boolean record = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                    View vwFlag = view.findViewById(R.id.vw_flag);
                    if (record) {
                        vwFlag.setVisibility(View.GONE);
                    } else {
                        vwFlag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(vwFlag, 3000, null);
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //display 文本
        String dislayTxt = data.getDialogMsgLan();

        //返回的内容不做修改
        List<ModuleContent> contents = data.getModuleContent();

        //显示的类型
        tvPeriodBodyTemperatureMsg.setText("");
        //获取摄氏度或者华氏度
        int type = Pai.getApplication().getTemperatureUnit();
        String app_slash = Pai.getApplication().getTemperatureUnitTitle(type);

        // Same guard as the builder: an unparsable converted value stops at Float.valueOf and
        // leaves the message empty.
        try {
            // 体温
            if (ValueUtils.isListNotEmpty(contents)) {
                ModuleContent moduleContent = contents.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    String filledContent = moduleContent.getFilledContent();
                    if (ValueUtils.isStrNotEmpty(filledContent)) {
                        // 获取体温
                        String tempNum = Pai.getApplication().getTemperatureUnitNum(type, filledContent);
                        if (ValueUtils.isStrNotEmpty(tempNum)) {
                            tvPeriodBodyTemperatureMsg.setText(tempNum + app_slash + "（" + BodyTemperatureUtils.getBodyTemperatureRange(type,Float.valueOf(tempNum)) + ")");
                            ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_arrow_right));
                        } else {
                            ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_log));
                        }
                    } else {
                        ivAddLog.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_log));
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //文本
        if (ValueUtils.isStrNotEmpty(dislayTxt)) {
            tvPeriodBodyTemperature.setText(dislayTxt);
        }

        view.setOnClickListener(null);
        llIcMoreHelp.setOnClickListener(null);

        //帮助
        int helpId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        if (helpId > 0) {
            llIcMoreHelp.setVisibility(View.VISIBLE);
        } else {
            llIcMoreHelp.setVisibility(View.GONE);
        }


        llIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g08_g01"
                            , "calendar_page_g08_g01"
                            , "日历-记录--体温-帮助文章"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--体温-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, helpId, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", helpId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g08"
                            , "calendar_page_g08"
                            , "日历-记录--体温"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--体温");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                //跳转
                try {
                    ActivityOperateManager.getInstance().startCalendarRecordBodyTemperatureActivity(context, view, dislayTxt, data, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    //性行为
    public View getCalendarPeriodSexualityView(Activity context, CalendarRecord data) {
        // Builds the sexual activity row. The only check is whether the saved selection content is
        // non-empty: non-empty gives the arrow icon, empty the add icon, and no option labels are
        // shown. A row tap opens the grouped selection screen.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_period_sexuality, null);
        AppCompatImageView ivPeriodSexuality = view.findViewById(R.id.iv_period_sexuality);
        AppCompatImageView llIcMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAddLog = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tvPeriodSexuality = view.findViewById(R.id.tv_period_sexuality);

        //图标
        ivPeriodSexuality.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));

        // 引导
        try {
            // Reminder flag keyed on KEY_CALENDAR_SEXUALITY_AND_LIBIDO. It is shown and faded over
            // 3000 ms only while the module is unlogged.
            String key = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(key)) {
                if (key.equals(Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO)) {
                    boolean record = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                    View vwFlag = view.findViewById(R.id.vw_flag);
                    if (record) {
                        vwFlag.setVisibility(View.GONE);
                    } else {
                        vwFlag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(vwFlag, 3000, null);
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        //display 文本
        String dislayTxt = data.getDialogMsgLan();

        //返回的内容不做修改
        data.getModuleContent();

        //选中内容
        String slectedContent = data.getModuleSelectedContent();

        //文本
        if (ValueUtils.isStrNotEmpty(dislayTxt)) {
            tvPeriodSexuality.setText(dislayTxt);
        }

        //是否有完成已选
        if (ValueUtils.isStrNotEmpty(slectedContent)) {
            ivAddLog.setImageResource(R.mipmap.ic_arrow_right);
        } else {
            ivAddLog.setImageResource(R.mipmap.ic_add_log);
        }

        //帮助
        int helpId = Pai.getApplication().getRecordModuleHelp(data.getModuleKey());
        if (helpId > 0) {
            llIcMoreHelp.setVisibility(View.VISIBLE);
        } else {
            llIcMoreHelp.setVisibility(View.GONE);
        }


        llIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g09_g01"
                            , "calendar_page_g09_g01"
                            , "日历-记录--性行为-帮助文章"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--性行为-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, helpId, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", helpId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });


        // A row tap reports the event and opens the grouped selection screen with this row and
        // record.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g09"
                            , "calendar_page_g09"
                            , "日历-记录--性行为"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--性行为");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }


                //跳转
                try {
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(context, view, dislayTxt, data, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /*
     * 类描述：视图管理器
     * 类功能说明：碎片-日历-视图管理器
     */

    /**
     * 日历记录{@link CalendarRecord}  CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO== getModuleKey()
     * 碎片-日历-日历项-适用于（KEY_CALENDAR_SEXUALITY_AND_LIBIDO）性行为和性欲--视图 的创建和更新。
     *
     * @param view 视图
     */
    public View updateCalendarPeriodSexualityView(View view,Activity activity ,CalendarRecord calendarRecord) {

        // Views are looked up by id. The view must come from the sexual activity layout, which
        // includes tv_remark and tv_sexuality_msg.
        AppCompatImageView iv_period_sexuality = view.findViewById(R.id.iv_period_sexuality);
        AppCompatImageView ll_ic_more_help = view.findViewById(R.id.ll_ic_more_help);//帮助图标
        AppCompatImageView iv_add_log = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tv_period_sexuality = view.findViewById(R.id.tv_period_sexuality);
        AppCompatTextView tv_remark = view.findViewById(R.id.tv_remark);
        AppCompatTextView tv_sexuality_msg = view.findViewById(R.id.tv_sexuality_msg);
        //设置图标信息
        iv_period_sexuality.setImageResource(ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey()));
        //提醒记录标识与本模块一致时显示提示遮罩
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey)) {
                if (reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO)) {
                    boolean isLog = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                    View vw_flag = view.findViewById(R.id.vw_flag);
                    // The row is measured with unspecified size, and the flag gets its measured
                    // width and height. If the params are not RelativeLayout params, the cast
                    // fails, the empty catch keeps the old size, and the visibility rule below
                    // still applies.
                    try {
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int measuredWidth = view.getMeasuredWidth();
                        int measuredHeight = view.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vw_flag.getLayoutParams();
                        layoutParams.width = measuredWidth;
                        layoutParams.height = measuredHeight;
                        vw_flag.setLayoutParams(layoutParams);
                    } catch (Throwable throwable) {
                    }
                    if (isLog) {
                        vw_flag.setVisibility(View.GONE);
                    } else {
                        vw_flag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(vw_flag, 3000, null);
                    }
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable));
        }
        //模块名称
        String getModuleName = calendarRecord.getDialogMsgLan();

        //模块ID
        long getModuleId = calendarRecord.getModuleId();

        //模块ID所有子类内容-模块内容列表
        List<ModuleContent> getModuleContent = calendarRecord.getModuleContent();

        //模块-被选中的内容
        String getModuleSelectedContent = calendarRecord.getModuleSelectedContent();

        //设置名称
        if (ValueUtils.isStrNotEmpty(getModuleName)) {
            tv_period_sexuality.setText(getModuleName);
        }
        tv_remark.setText("");
        tv_sexuality_msg.setText("");

        //模块被选中的内容
        int getModuleContentChildrenSelectedNum = getModuleContentChildrenSelectedNum(getModuleContent, getModuleId, getModuleSelectedContent);
        String getSelectedModuleModuleContent = getSelectedModuleModuleContent(getModuleContent, getModuleId, getModuleSelectedContent);

        //设置值
        if (ValueUtils.isStrNotEmpty(getSelectedModuleModuleContent)) {
            iv_add_log.setImageResource(R.mipmap.ic_arrow_right);
            if (getModuleContentChildrenSelectedNum == 1) {
                tv_sexuality_msg.setVisibility(View.GONE);
                tv_remark.setText(getSelectedModuleModuleContent);
            } else {
                tv_sexuality_msg.setVisibility(View.VISIBLE);
                tv_sexuality_msg.setText(getSelectedModuleModuleContent);
            }
        } else {
            tv_sexuality_msg.setVisibility(View.GONE);
            iv_add_log.setImageResource(R.mipmap.ic_add_log);
        }


        view.setOnClickListener(null);
        ll_ic_more_help.setOnClickListener(null);
        //组装帮助文章
        int getModuleParentHelpId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // Without an article the icon is disabled and INVISIBLE, keeping its space in the row.
        if (getModuleParentHelpId > 0) {
            ll_ic_more_help.setEnabled(true);
            ll_ic_more_help.setVisibility(View.VISIBLE);
        } else {
            ll_ic_more_help.setEnabled(false);
            ll_ic_more_help.setVisibility(View.INVISIBLE);
        }

        //帮助文章
        ll_ic_more_help.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //上报大数据埋点：行动按钮事件==点击了 日历--记录--行为--帮助文章(calendar_page_g09_g01)
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g09_g01", "calendar_page_g09_g01", "日历-记录--性行为-帮助文章", FactoryViewManager.class.getName(), 1, "日历-记录--性行为-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
                //上报大数据埋点：帮助文章点击事件
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, getModuleParentHelpId, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", getModuleParentHelpId, true,false,1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        //点击整项：转向性行为记录的选择页面

        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //上报大数据埋点：行动按钮事件==点击了 日历--记录--行为-(calendar_page_g09)
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g09", "calendar_page_g09", "日历-记录--性行为", FactoryViewManager.class.getName(), 1, "日历-记录--性行为");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
                //转向具体项的二级页面
                try {
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(activity, view, getModuleName, calendarRecord,"");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * 日历记录{@link CalendarRecord}  CalendarConfig.KEY_CALENDAR_IN_PERIOD== getModuleKey()
     * 碎片-日历-日历项-适用于（CALENDAR_IN_PERIOD）记录大姨妈选项--视图 的创建和更新。
     *
     * @param activity               活动
     * @param calendarRecord         日历记录
     * @param year                   年
     * @param month                  月
     * @param curDay                 当前日
     * @param calendar               日历
     */
    public View getCalendarInPeriod(Activity activity,
                                    CalendarRecord calendarRecord,
                                    int year,
                                    int month,
                                    int curDay,
                                    Calendar calendar) {
        //重置此状态
        isIdRecordYes = false;
        // Inflates the in-period row. isIdRecordYes has just been reset. The content loop below
        // sets it from this record's YES and NO entries before the final icon style is applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_in_period, null);
        // One dialog per row, reused by both the confirmation branch and the cannot-record branch.
        // Each tap sets its texts and buttons again before showing it.
        BaseMsgDialog baseMsgDialog = new BaseMsgDialog(activity);
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey)) {
                if (reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD)) {
                    boolean isLog = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                    View vw_flag = view.findViewById(R.id.vw_flag);
                    if (isLog) {
                        vw_flag.setVisibility(View.GONE);
                    } else {
                        vw_flag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(vw_flag, 3000, null);
                    }
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable));
        }
        Integer titleCenterWidth = 0;
        AppCompatImageView iv_record_menstruation = view.findViewById(R.id.iv_record_menstruation);
        AppCompatTextView tv_record_menstruation = view.findViewById(R.id.tv_record_menstruation);
        AppCompatImageView iv_in_record = view.findViewById(R.id.iv_in_record);
        AppCompatImageView ll_ic_more_help_in_period = view.findViewById(R.id.ll_ic_more_help_in_period);//帮助图标
        LinearLayout ll_in_record = view.findViewById(R.id.ll_in_record);

        //设置图标信息
        iv_record_menstruation.setImageResource(ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey()));
        //日历模块项名称--模块名称
        String getModuleName = calendarRecord.getDialogMsgLan();
        //具体子模块列表
        List<ModuleContent> getModuleContent = calendarRecord.getModuleContent();
        //设置名称
        if (ValueUtils.isStrNotEmpty(getModuleName)) {
            tv_record_menstruation.setText(getModuleName);
        }
        // Each entry goes through updateInRecondView. A YES entry sets isIdRecordYes to its
        // selection; a selected NO entry forces it to false. Entries are visited in list order, so
        // with both selected the later one wins. The icons set here are replaced by the yes or no
        // style at the end.
        if (ValueUtils.isListNotEmpty(getModuleContent)) {
            for (ModuleContent moduleContent : getModuleContent) {
                updateInRecondView(iv_in_record, moduleContent);
            }
        }

        // The month names come from the application's resources and the two message templates from
        // the activity's. They are read once per bind and captured by the listener.
        String[] months = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        String mont_days = activity.getResources().getString(R.string.mont_days);
        String advance_your_period_to = activity.getResources().getString(R.string.advance_your_period_to);
        Timber.d("getCalendarInPeriod 大姨妈来了");

        //给日历项设置帮助项
        int getModuleParentHelpId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // The help icon is shown only for a positive article id.
        if (getModuleParentHelpId > 0) {
            ll_ic_more_help_in_period.setVisibility(View.VISIBLE);
        } else {
            ll_ic_more_help_in_period.setVisibility(View.GONE);
        }

        //帮助文章点击
        ll_ic_more_help_in_period.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //点击了 记录-在经期-帮助文章
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g03_g01", "calendar_page_g03_g01", "记录-在经期-帮助文章", FactoryViewManager.class.getName(), 1, "记录-在经期-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
                //上报大数据埋点：帮助文章点击事件
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, getModuleParentHelpId, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", getModuleParentHelpId, true,false,1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        ll_in_record.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                String str = "";
                // Builds the message text. In mont_days, the | becomes months[month - 1] and the @
                // becomes curDay; the result then replaces the | in advance_your_period_to.
                // Example: month 3 and day 7 use months[2] and 7. A month outside 1 to 12 throws
                // an index exception, and the template is used unchanged.
                try {
                    //取值当前月份，
                    String mStr = mont_days.replace("|", "" + months[(month - 1)]).replace("@", "" + curDay);
                    str = advance_your_period_to.replace("|", mStr);
                } catch (Throwable e) {
                    str = advance_your_period_to;
                }
                // On a recordable day, a tap on a row in the yes state toggles straight away. In
                // the no state, code 4 asks for confirmation first, and any other code toggles
                // straight away. On a non-recordable day, a one-button notice appears:
                // not_record_str_2 for codes 2 and 3, not_record_str otherwise. isIdRecordYes is
                // read at tap time, so it reflects the last in-period row bound or tapped.
                if (calendar.isCanInPeriod()) {
                    if (!isIdRecordYes) {
                        // Confirm dismisses the dialog and then toggles; cancel only dismisses.
                        // The vibration below runs when the dialog is shown, before any choice is
                        // made.
                        if (calendar.getIsCanInPeriodCode() == 4) {
                            final String finalStr = str;
                            baseMsgDialog.setTitleText(activity.getString(R.string.hint_str))
                                    .setMsgText(finalStr)
                                    .setRightBtnText(activity.getResources().getString(R.string.common_confirm))
                                    .setLeftBtnText(activity.getResources().getString(R.string.common_cancel))
                                    .setVisibilityForRight(true)
                                    .setLeftBtnOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            baseMsgDialog.dismiss();
                                        }
                                    })
                                    .setRightBtnOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            baseMsgDialog.dismiss();
                                            sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                                    getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                                        }
                                    });

                            // Back and outside taps close the dialog without toggling. A failure
                            // to show it is ignored, and the vibration still runs.
                            baseMsgDialog.setCancelable(true);
                            baseMsgDialog.setCanceledOnTouchOutside(true);
                            try {
                                baseMsgDialog.show();
                            } catch (Throwable e) {
                            }
                            //震动提示
                            SystemManager.getInstance().goToVibrator();
                        } else {
                            sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                    getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                        }
                    } else {
                        sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                    }
                } else {
                    //无法选择的日期
                    int getIsCanInPeriodCode = calendar.getIsCanInPeriodCode();
                    // Only the right button is visible in this notice, though both buttons are
                    // given a dismiss listener below.
                    if (getIsCanInPeriodCode == 2 || getIsCanInPeriodCode == 3) {
                        baseMsgDialog.setTitleText(activity.getResources().getString(R.string.hint_str))
                                .setVisibilityForRight(true)
                                .setVisibilityForLift(false)
                                .setMsgText(activity.getResources().getString(R.string.not_record_str_2))
                                .setRightBtnText(activity.getResources().getString(R.string.i_see_str));
                    } else {
                        baseMsgDialog.setTitleText(activity.getString(R.string.hint_str))
                                .setVisibilityForRight(true)
                                .setVisibilityForLift(false)
                                .setMsgText(activity.getResources().getString(R.string.not_record_str))
                                .setRightBtnText(activity.getResources().getString(R.string.i_see_str));

                    }
                    baseMsgDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseMsgDialog.dismiss();
                        }
                    })
                            .setRightBtnOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseMsgDialog.dismiss();
                                }
                            });

                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    try {
                        baseMsgDialog.show();
                    } catch (Throwable e) {
                    }
                    //震动提示
                    SystemManager.getInstance().goToVibrator();
                }

                //重置提醒记录标识
                Pai.getApplication().setReminderRecordKey("");
            }
        });
        //调整 yes / no 的样式
        calendarInPeriodYesOrNoStyle(isIdRecordYes,activity,iv_in_record);
        return view;
    }


    /**
     * 日历记录{@link CalendarRecord}  CalendarConfig.KEY_CALENDAR_IN_PERIOD== getModuleKey()
     * 碎片-日历-日历项-适用于（CALENDAR_IN_PERIOD）记录大姨妈选项--视图 的创建和更新。
     *
     * @param activity               活动
     * @param calendarRecord         日历记录
     * @param year                   年
     * @param month                  月
     * @param curDay                 当前日
     * @param calendar               日历
     */
    public View updateCalendarInPeriod(View view,
                                       Activity activity,
                                       CalendarRecord calendarRecord,
                                       int year,
                                       int month,
                                       int curDay,
                                       Calendar calendar) {
        //重置此状态
        isIdRecordYes = false;
        // Rebinds an existing in-period row. It resets isIdRecordYes, makes a new dialog for this
        // binding, and rereads the record's YES and NO entries the same way as the builder.
        BaseMsgDialog baseMsgDialog = new BaseMsgDialog(activity);

        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey)) {
                if (reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD)) {
                    boolean isLog = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                    View vw_flag = view.findViewById(R.id.vw_flag);
                    if (isLog) {
                        vw_flag.setVisibility(View.GONE);
                    } else {
                        vw_flag.setVisibility(View.VISIBLE);
                        ViewUtils.fadeOut(vw_flag, 3000, null);
                    }
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable));
        }

        Integer titleCenterWidth = 0;
        AppCompatImageView iv_record_menstruation = view.findViewById(R.id.iv_record_menstruation);
        AppCompatTextView tv_record_menstruation = view.findViewById(R.id.tv_record_menstruation);
        AppCompatImageView iv_in_record = view.findViewById(R.id.iv_in_record);
        AppCompatImageView ll_ic_more_help_in_period = view.findViewById(R.id.ll_ic_more_help_in_period);//帮助图标
        LinearLayout ll_in_record = view.findViewById(R.id.ll_in_record);

        //设置图标信息
        iv_record_menstruation.setImageResource(ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey()));
        //日历模块项名称--模块名称
        String getModuleName = calendarRecord.getDialogMsgLan();
        //具体子模块列表
        List<ModuleContent> getModuleContent = calendarRecord.getModuleContent();
        //设置名称
        if (ValueUtils.isStrNotEmpty(getModuleName)) {
            tv_record_menstruation.setText(getModuleName);
        }
        // Derives isIdRecordYes from the entries in list order. The final style call turns the
        // result into the yes or no icon.
        if (ValueUtils.isListNotEmpty(getModuleContent)) {
            for (ModuleContent moduleContent : getModuleContent) {
                updateInRecondView(iv_in_record, moduleContent);
            }
        }

        String[] months = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        String mont_days = activity.getResources().getString(R.string.mont_days);
        String advance_your_period_to = activity.getResources().getString(R.string.advance_your_period_to);
        Timber.d("updateCalendarInPeriod 大姨妈来了");
        //清除旧的点击监听
        ll_ic_more_help_in_period.setOnClickListener(null);
        // Both listeners from the previous binding are removed before new ones capture this
        // record, date and dialog.
        ll_in_record.setOnClickListener(null);

        //给日历项设置帮助项
        int getModuleParentHelpId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (getModuleParentHelpId > 0) {
            ll_ic_more_help_in_period.setVisibility(View.VISIBLE);
        } else {
            ll_ic_more_help_in_period.setVisibility(View.GONE);
        }

        //帮助文章点击
        ll_ic_more_help_in_period.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                //点击了 记录-在经期-帮助文章
                try {
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g03_g01", "calendar_page_g03_g01", "记录-在经期-帮助文章", FactoryViewManager.class.getName(), 1, "记录-在经期-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
                //上报大数据埋点：帮助文章点击事件
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, getModuleParentHelpId, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", getModuleParentHelpId, true,false,1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // Same tap logic as the builder. The captured year, month, curDay and calendar belong to
        // this binding, and the reminder key is cleared after every tap, whichever branch ran.
        ll_in_record.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                String str = "";
                try {
                    //取值当前月份，
                    String mStr = mont_days.replace("|", "" + months[(month - 1)]).replace("@", "" + curDay);
                    str = advance_your_period_to.replace("|", mStr);
                } catch (Throwable e) {
                    str = advance_your_period_to;
                }
                // The code 4 confirmation applies only when the row is in the no state. Turning
                // yes off never asks.
                if (calendar.isCanInPeriod()) {
                    if (!isIdRecordYes) {
                        if (calendar.getIsCanInPeriodCode() == 4) {
                            final String finalStr = str;
                            baseMsgDialog.setTitleText(activity.getString(R.string.hint_str))
                                    .setMsgText(finalStr)
                                    .setRightBtnText(activity.getResources().getString(R.string.common_confirm))
                                    .setLeftBtnText(activity.getResources().getString(R.string.common_cancel))
                                    .setVisibilityForRight(true)
                                    .setLeftBtnOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            baseMsgDialog.dismiss();
                                        }
                                    })
                                    .setRightBtnOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            baseMsgDialog.dismiss();
                                            sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                                    getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                                        }
                                    });

                            baseMsgDialog.setCancelable(true);
                            baseMsgDialog.setCanceledOnTouchOutside(true);
                            try {
                                baseMsgDialog.show();
                            } catch (Throwable e) {
                            }
                            //震动提示
                            SystemManager.getInstance().goToVibrator();
                        } else {
                            sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                    getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                        }
                    } else {
                        sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                    }
                } else {
                    //无法选择的日期
                    int getIsCanInPeriodCode = calendar.getIsCanInPeriodCode();
                    if (getIsCanInPeriodCode == 2 || getIsCanInPeriodCode == 3) {
                        baseMsgDialog.setTitleText(activity.getResources().getString(R.string.hint_str))
                                .setVisibilityForRight(true)
                                .setVisibilityForLift(false)
                                .setMsgText(activity.getResources().getString(R.string.not_record_str_2))
                                .setRightBtnText(activity.getResources().getString(R.string.i_see_str));
                    } else {
                        baseMsgDialog.setTitleText(activity.getString(R.string.hint_str))
                                .setVisibilityForRight(true)
                                .setVisibilityForLift(false)
                                .setMsgText(activity.getResources().getString(R.string.not_record_str))
                                .setRightBtnText(activity.getResources().getString(R.string.i_see_str));

                    }
                    baseMsgDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseMsgDialog.dismiss();
                        }
                    })
                            .setRightBtnOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseMsgDialog.dismiss();
                                }
                            });

                    baseMsgDialog.setCancelable(true);
                    baseMsgDialog.setCanceledOnTouchOutside(true);
                    try {
                        baseMsgDialog.show();
                    } catch (Throwable e) {
                    }
                    //震动提示
                    SystemManager.getInstance().goToVibrator();
                }
                //重置提醒记录标识
                Pai.getApplication().setReminderRecordKey("");

            }

        });
        //调整 yes / no 的样式
        calendarInPeriodYesOrNoStyle(isIdRecordYes,activity,iv_in_record);

        return view;
    }


    /**
     * Double-checked creation. The outer check skips the lock once the instance exists. The inner
     * check, made while holding the class lock, creates the instance only if no earlier holder of
     * the lock did.
     */
    public static FactoryViewManager getInstance(){
        if(factoryViewManager == null){
            synchronized (FactoryViewManager.class){
                if(factoryViewManager == null){
                    factoryViewManager = new FactoryViewManager();
                }
            }
        }
        return factoryViewManager;
    }

    /**
     * Rebinds an ovulation test row. The label of the first selected option goes into tv_remark
     * with the arrow icon, or the add icon shows when there is none. The help icon is GONE without
     * an article. A row tap opens the universal record screen with false as its flag.
     */
    public View updateOvulationTestView(View baseView, Activity activity, CalendarRecord calendarRecord) {
        View ovulationTestView = baseView;
        AppCompatImageView ivIc = (AppCompatImageView) ovulationTestView.findViewById(R.id.iv_ic);
        AppCompatImageView llIcMoreHelp = (AppCompatImageView) ovulationTestView.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAddLog = (AppCompatImageView) ovulationTestView.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = (AppCompatTextView) ovulationTestView.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = (AppCompatTextView) ovulationTestView.findViewById(R.id.tv_remark);
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey());
        ivIc.setImageResource(mipmapTypeId);
        try{
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if(ValueUtils.isStrNotEmpty(reminderRecordKey)&&
                    reminderRecordKey.equals(Constants.CalendarConfig.KEY_OVULATION_TEST)){
                boolean logByCalendarModuleKey = Pai.getApplication().
                        isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vwFlag = ovulationTestView.findViewById(R.id.vw_flag);
                if(logByCalendarModuleKey){
                    vwFlag.setVisibility(View.GONE);
                }else{
                    vwFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vwFlag, 3000, null);
                }
            }
        }catch(Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        List<ModuleContent> dialogMsgList = calendarRecord.getModuleContent();
        String dialogMsgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String selectedModuleContent = calendarRecord.getModuleSelectedContent();
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvTitle.setText(dialogMsgLan);
        }
        tvRemark.setText("");
        // Only the first selected top-level entry is shown. Entries after it keep their earlier
        // selected flags.
        String singeSelectedModuleModuleContent = getSingeSelectedModuleModuleContent(dialogMsgList, moduleId, selectedModuleContent);
        if (ValueUtils.isStrNotEmpty(singeSelectedModuleModuleContent)) {
            tvRemark.setText(singeSelectedModuleModuleContent);
            Drawable iconsRight = activity.getResources().getDrawable(R.mipmap.ic_arrow_right);
            ivAddLog.setImageDrawable(iconsRight);
        } else {
            Drawable iconsAdd= activity.getResources().getDrawable(R.mipmap.ic_add_log);
            ivAddLog.setImageDrawable(iconsAdd);
        }
        // The previous listeners are detached before this record is bound.
        llIcMoreHelp.setOnClickListener(null);
        ovulationTestView.setOnClickListener(null);
        final int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if(recordModuleHelp>0){
            llIcMoreHelp.setVisibility(View.VISIBLE);
        }else{
            llIcMoreHelp.setVisibility(View.GONE);
        }
        llIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    Pai.getApplication().
                            updateFirebaseEvent("calendar_page_g13_g01",
                                    "calendar_page_g13_g01",
                                    "日历-记录--排卵测试-帮助文章",
                                    FactoryViewManager.class.getName(),1,
                                    "日历-记录--排卵测试-帮助文章");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).
                        post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                                recordModuleHelp,0));
                try{
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(activity,"",
                                    recordModuleHelp,true,false,1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        // Final copy of the title, captured by the row listener.
        final String finalDialogMsgLan = dialogMsgLan;
        ovulationTestView.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    Pai.getApplication().
                            updateFirebaseEvent("calendar_page_g13",
                                    "calendar_page_g13",
                                    "日历-记录--排卵测试",
                                    FactoryViewManager.class.getName(),1,
                                    "日历-记录--排卵测试");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try{
                    ActivityOperateManager.getInstance().
                            startUniversalRecordActivity(activity,ovulationTestView,
                                    finalDialogMsgLan, calendarRecord,false,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return ovulationTestView;
    }

    /**
     * Rebinds a discharge row, whose options are grouped. One selected child goes into tv_remark;
     * two or more go into tv_vaginal_discharge_msg, which is then shown.
     */
    public View updateVaginalDischargeView(View baseView, Activity activity, CalendarRecord calendarRecord) {
        View vaginalDischargeView = baseView;
        AppCompatImageView ivIc = (AppCompatImageView) vaginalDischargeView.findViewById(R.id.iv_ic);
        AppCompatImageView llIcMoreHelp = (AppCompatImageView) vaginalDischargeView.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAddLog = (AppCompatImageView) vaginalDischargeView.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = (AppCompatTextView) vaginalDischargeView.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = (AppCompatTextView) vaginalDischargeView.findViewById(R.id.tv_remark);
        AppCompatTextView tvVaginalDischargeMsg = (AppCompatTextView) vaginalDischargeView.findViewById(R.id.tv_vaginal_discharge_msg);
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey());
        ivIc.setImageResource(mipmapTypeId);
        try{
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if(ValueUtils.isStrNotEmpty(reminderRecordKey)&&
                    reminderRecordKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE)){
                boolean logByCalendarModuleKey = Pai.getApplication().
                        isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vwFlag = vaginalDischargeView.findViewById(R.id.vw_flag);
                // Size the flag overlay to the measured size of the whole item
                try{
                    vaginalDischargeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int w = vaginalDischargeView.getMeasuredWidth();
                    int h = vaginalDischargeView.getMeasuredHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vwFlag.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    vwFlag.setLayoutParams(layoutParams);
                }catch (Throwable e){
                }
                if(logByCalendarModuleKey){
                    vwFlag.setVisibility(View.GONE);
                }else{
                    vwFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vwFlag, 3000, null);
                }
            }
        }catch(Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        List<ModuleContent> dialogMsgList = calendarRecord.getModuleContent();
        String dialogMsgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String selectedModuleContent = calendarRecord.getModuleSelectedContent();
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvTitle.setText(dialogMsgLan);
        }
        tvRemark.setText("");
        tvVaginalDischargeMsg.setText("");
        // Example: selected children K and L give count 2 and K，L, so the message line shows K，L.
        // Only K selected gives count 1, and tv_remark shows K.
        final int moduleContentChildrenSelectedNum = getModuleContentChildrenSelectedNum(dialogMsgList, moduleId, selectedModuleContent);
        String selectedModuleModuleContent = getSelectedModuleModuleContent(dialogMsgList, moduleId, selectedModuleContent);
        try{
            if (ValueUtils.isStrNotEmpty(selectedModuleModuleContent)) {
                Drawable iconsRight = activity.getResources().getDrawable(R.mipmap.ic_arrow_right);
                ivAddLog.setImageDrawable(iconsRight);
                if(moduleContentChildrenSelectedNum==1){
                    tvVaginalDischargeMsg.setVisibility(View.GONE);
                    tvRemark.setText(selectedModuleModuleContent);
                }else{
                    tvVaginalDischargeMsg.setVisibility(View.VISIBLE);
                    tvVaginalDischargeMsg.setText(selectedModuleModuleContent);
                }
            } else {
                tvVaginalDischargeMsg.setVisibility(View.GONE);
                Drawable iconsAdd= activity.getResources().getDrawable(R.mipmap.ic_add_log);
                ivAddLog.setImageDrawable(iconsAdd);
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        vaginalDischargeView.setOnClickListener(null);
        llIcMoreHelp.setOnClickListener(null);
        final int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // Without an article the icon is disabled and INVISIBLE, so it keeps its space.
        if(recordModuleHelp>0){
            llIcMoreHelp.setEnabled(true);
            llIcMoreHelp.setVisibility(View.VISIBLE);
        }else{
            llIcMoreHelp.setEnabled(false);
            llIcMoreHelp.setVisibility(View.INVISIBLE);
        }
        llIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    Pai.getApplication().
                            updateFirebaseEvent("calendar_page_g12_g01",
                                    "calendar_page_g12_g01",
                                    "日历-记录--分泌物-帮助文章",
                                    FactoryViewManager.class.getName(),1,
                                    "日历-记录--分泌物-帮助文章");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).
                        post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                                recordModuleHelp,0));
                try{
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(activity,"",
                                    recordModuleHelp,true,false,1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        final String finalDialogMsgLan = dialogMsgLan;
        // A row tap reports the discharge event and opens the grouped selection screen with this
        // view and record.
        vaginalDischargeView.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    Pai.getApplication().
                            updateFirebaseEvent("calendar_page_g12",
                                    "calendar_page_g12",
                                    "日历-记录--分泌物",
                                    FactoryViewManager.class.getName(),1,
                                    "日历-记录--分泌物");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try{
                    ActivityOperateManager.getInstance().
                    startGeneralClassificationSelectionActivity(activity,vaginalDischargeView,finalDialogMsgLan,calendarRecord,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return vaginalDischargeView;
    }


    public View getPeriodBlankRecord(Context context, int paramInt1, int paramInt2, int paramInt3) {
        // Inflates the blank-record layout without a parent and tags its root with the string
        // periodBlankRecord.
        View holidayView = LayoutInflater.from(context).inflate(R.layout.layout_period_blank_record, null);
        TextView tvTag1 = (TextView) holidayView.findViewById(R.id.tv_tag1);
        TextView tvTag2 = (TextView) holidayView.findViewById(R.id.tv_tag2);
        TextView tvTag3 = (TextView) holidayView.findViewById(R.id.tv_tag3);
        TextView tvTodayBtnView = (TextView) holidayView.findViewById(R.id.tv_today_btn);
        tvTodayBtnView.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View paramView) {
            }
        });
        holidayView.setTag("periodBlankRecord");
        return holidayView;
    }


    public void setCalendarInPeriod(AppCompatImageView ivInPeriod,
                                    boolean inPeriodState,String inPeriodKey,
                                    List<ModuleContent> submit,boolean isToast){
        // Sets the selection of every entry whose key ends with inPeriodKey, toasting its label
        // when asked. It then refreshes the icon and isIdRecordYes through updateInRecondView.
        // Entries that do not match are left as they were, so marking YES does not unselect a NO
        // entry.
        if(ValueUtils.isListNotEmpty(submit)){
            for(ModuleContent moduleContent:submit){
                String key = moduleContent.getKey();
                if(key.endsWith(inPeriodKey)){
                    if(isToast){
                        ToastUtils.show(moduleContent.getDialogMsgLan());
                    }
                    // This runs after setSelected, so updateInRecondView sees inPeriodState.
                    moduleContent.setSelected(inPeriodState);
                    updateInRecondView(ivInPeriod,moduleContent);
                }
            }
        }
    }


    /**
     * Sets the in-period icon from one entry's key. A key ending in the YES constant shows the yes
     * image and copies that entry's selection into isIdRecordYes. A NO key shows the no image and
     * forces isIdRecordYes to false only when that entry is selected. Other keys change nothing. A
     * null key throws inside the try and is logged.
     */
    private void updateInRecondView(AppCompatImageView ivInPeriod,ModuleContent moduleContent){
        try{
            String key = moduleContent.getKey();
            if(key.endsWith(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES)) {
                ivInPeriod.setImageResource(R.mipmap.ic_in_period_yeas);
                isIdRecordYes = moduleContent.getSelected();
                moduleContent.getAutoInRecord();
            }else if(key.endsWith(Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_NO)){
                ivInPeriod.setImageResource(R.mipmap.ic_in_period_no);
                boolean selected = moduleContent.getSelected();
                if(selected)isIdRecordYes =false;
                moduleContent.getAutoInRecord();
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * Builds a discharge row that shows the label of the first selected top-level option in
     * tv_remark with the arrow icon, or the add icon when there is none. The help icon is GONE
     * without an article. A row tap opens the grouped selection screen.
     */
    public View getVaginalDischargeView(Activity act,CalendarRecord calendarRecord1) {
        View vaginalDischargeView = LayoutInflater.
                from(act).inflate(R.layout.layout_calendar_vaginal_discharge,
                null);
        AppCompatImageView ivIc = vaginalDischargeView.findViewById(R.id.iv_ic);
        AppCompatImageView llIcMoreHelp = vaginalDischargeView.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAddLog = vaginalDischargeView.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = vaginalDischargeView.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = vaginalDischargeView.findViewById(R.id.tv_remark);
        int mipmapTypeId = ResourceUtil.getMipmapTypeId(act,calendarRecord1.getModuleKey());
        ivIc.setImageResource(mipmapTypeId);
        try{
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            // Reminder flag keyed on KEY_VAGINAL_DISCHARGE. It is shown and faded over 3000 ms
            // only while the module is unlogged.
            if(ValueUtils.isStrNotEmpty(reminderRecordKey)&&
                    reminderRecordKey.equals(Constants.CalendarConfig.KEY_VAGINAL_DISCHARGE)){
                boolean logByCalendarModuleKey = Pai.getApplication().
                        isLogByCalendarModuleKey(calendarRecord1.getModuleKey());
                View vwFlag = vaginalDischargeView.findViewById(R.id.vw_flag);
                if(logByCalendarModuleKey){
                    vwFlag.setVisibility(View.GONE);
                }else{
                    vwFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vwFlag, 3000, null);
                }
            }
        }catch(Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }
        List<ModuleContent> dialogMsgList = calendarRecord1.getModuleContent();
        String dialogMsgLan = calendarRecord1.getDialogMsgLan();
        long moduleId = calendarRecord1.getModuleId();
        String selectedModuleContent = calendarRecord1.getModuleSelectedContent();
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvTitle.setText(dialogMsgLan);
        }
        tvRemark.setText("");
        String singeSelectedModuleModuleContent = getSingeSelectedModuleModuleContent(dialogMsgList, moduleId, selectedModuleContent);
        if (ValueUtils.isStrNotEmpty(singeSelectedModuleModuleContent)) {
            tvRemark.setText(singeSelectedModuleModuleContent);
            Drawable iconsRight = act.getResources().getDrawable(R.mipmap.ic_arrow_right);
            ivAddLog.setImageDrawable(iconsRight);
        } else {
            Drawable iconsAdd= act.getResources().getDrawable(R.mipmap.ic_add_log);
            ivAddLog.setImageDrawable(iconsAdd);
        }
        final int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord1.getModuleKey());
        if(recordModuleHelp>0){
            llIcMoreHelp.setVisibility(View.VISIBLE);
        }else{
            llIcMoreHelp.setVisibility(View.GONE);
        }
        llIcMoreHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    Pai.getApplication().
                            updateFirebaseEvent("calendar_page_g12_g01",
                                    "calendar_page_g12_g01",
                                    "日历-记录--分泌物-帮助文章",
                                    FactoryViewManager.class.getName(),1,
                                    "日历-记录--分泌物-帮助文章");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).
                        post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,
                                recordModuleHelp,0));
                try{
                    ActivityOperateManager.getInstance().
                            startArticleDetailActivity(act,"",
                                    recordModuleHelp,true,false,1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        final String finalDialogMsgLan = dialogMsgLan;
        // The listener captures the inflated root, so the selection screen gets this row's view.
        vaginalDischargeView.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    Pai.getApplication().
                            updateFirebaseEvent("calendar_page_g12",
                                    "calendar_page_g12",
                                    "日历-记录--分泌物",
                                    FactoryViewManager.class.getName(),1,
                                    "日历-记录--分泌物");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try{
                    ActivityOperateManager.getInstance().
                            startGeneralClassificationSelectionActivity(act,vaginalDischargeView,finalDialogMsgLan,calendarRecord1,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return vaginalDischargeView;
    }


    /**
     * Picks only the image. It does not change isIdRecordYes or any entry.
     */
    private void calendarInPeriodYesOrNoStyle(boolean isIdRecord, Activity act,
                                              AppCompatImageView ivInPeriod){
        if(isIdRecord){
            ivInPeriod.setImageResource(R.mipmap.ic_in_period_yeas);
        }else{
            ivInPeriod.setImageResource(R.mipmap.ic_in_period_no);
        }
    }

    /**
     * Called when an in-period tap is accepted. paramInt11, paramInt21 and paramInt31 receive the
     * row's year, month and day. They go with paramCalendar into the PeriodPredictionEvent, and
     * recordMsg only labels the debug log.
     */
    private void sendCalendarInPeriod(Activity act,AppCompatImageView ivInPeriod,
                                      CalendarRecord calendarRecord2,
                                      List<ModuleContent> dialogMsgList,
                                      int paramInt11,int paramInt21,int paramInt31,
                                      Calendar paramCalendar,
                                      String recordMsg){
        // Toggle the in-period state, then save it and request a prediction update
        isIdRecordYes = !isIdRecordYes;
        calendarInPeriodYesOrNoStyle(isIdRecordYes,act,ivInPeriod);
        // Yes: saves the YES key with true and record type 2, marks the YES entries selected with
        // a toast, and posts the prediction event with the create code. Example: tapping a row in
        // the no state leads here with the year, month and day of the row's date.
        if(isIdRecordYes){
            OfflineBusinessManager.getInstance().saveRecordData(
                    act,calendarRecord2.getModuleId(),calendarRecord2.getModuleKey(),
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES,true,2);
            // setCalendarInPeriod calls updateInRecondView after setSelected. That step reads
            // the YES entry's new selection into isIdRecordYes, after the toggle above.
            setCalendarInPeriod(ivInPeriod, true,
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES, dialogMsgList,true);
            LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_).
                    post(new PeriodPredictionEvent(
                            Constants.MenstrualParameters.PERIOD_PREDICT_CREATE_CODE_TYPE
                            ,paramInt11,paramInt21,paramInt31,paramCalendar));
            Timber.d(recordMsg+isIdRecordYes);
        }else{
            // No: saves the NO key with false and unselects the NO entries, which leaves
            // isIdRecordYes false. It then posts the prediction event with the clear code.
            OfflineBusinessManager.getInstance().saveRecordData(
                    act,calendarRecord2.getModuleId(),calendarRecord2.getModuleKey(),
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_NO,false,2);
            setCalendarInPeriod(ivInPeriod,false,
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_NO,dialogMsgList,true);
            LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_).
                    post(new PeriodPredictionEvent(
                            Constants.MenstrualParameters.PERIOD_PREDICT_CLEAR_CODE_TYPE,
                            paramInt11,paramInt21,paramInt31,paramCalendar));
            Timber.d(recordMsg+isIdRecordYes);
        }
        // Vibrates for both outcomes, after the save and the event.
        SystemManager.getInstance().goToVibrator();

    }

    /*
     * Builds and refreshes calendar record card views for ovulation, pregnancy and sports entries.
     */

    public View getOvulationTestView(final Activity activity, final CalendarRecord calendarRecord){
        // Builds an ovulation test row, inflated without attaching to a parent. It shows the first
        // selected option's label and opens the universal record screen with false on tap.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendarinal_ovulation_test,null, false);

        AppCompatImageView ivIc = view.findViewById(R.id.iv_ic);
        AppCompatImageView ivIcHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAction = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);

        int imageId = ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey());
        ivIc.setImageResource(imageId);

        try{
            String recordkey  =  Pai.getApplication().getReminderRecordKey();
            // A null or empty reminder key becomes an empty string, so the equals check below
            // never runs on null.
            if (!ValueUtils.isStrNotEmpty(recordkey)){
                recordkey = "";
            }
            if (recordkey.equals(Constants.CalendarConfig.KEY_OVULATION_TEST)){
                boolean hasLog =  Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View viewFlag =  view.findViewById(R.id.vw_flag);
                if (hasLog){
                    viewFlag.setVisibility(View.GONE);
                }else{
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag,3000,null);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }

        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();
        final String msgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(msgLan)){
            tvTitle.setText(msgLan);
        }
        tvRemark.setText("");

        // First-match lookup: only the earliest selected option's label is shown. Nothing selected
        // gives the add icon.
        String moduleContentStr = getSingeSelectedModuleModuleContent( moduleContentList,  moduleId,  moduleSelectedContent);
       if (ValueUtils.isStrNotEmpty(moduleContentStr)){
            tvRemark.setText(moduleContentStr);
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
        }else{
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
        }

        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId>0){
            ivIcHelp.setVisibility(View.VISIBLE);
        }else{
            ivIcHelp.setVisibility(View.GONE);
        }

        // The six report arguments are set up as locals: the key twice, the title twice, this
        // class name, and 1. Then come the article event and the guarded start of the article
        // screen.
        ivIcHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    String keyCode =  "calendar_page_g13_g01";
                    String eventName =  keyCode;
                    String title =   "日历-记录--排卵测试-帮助文章";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,articleId,0));
                try{
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity,"",articleId,true,false, 1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // A row tap reports the ovulation test event and opens the universal record screen with
        // the row, title and record.
        view.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    String keyCode =  "calendar_page_g13";
                    String eventName =  keyCode;
                    String title =   "日历-记录--排卵测试";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }

                try{
                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan,calendarRecord,false,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Builds the pregnancy test row the same way as the ovulation test row. It is keyed on
     * KEY_PREGNANCY_TEST for the reminder flag and uses the pregnancy events for reports.
     */
    public View getPregnancyTestView(final Activity activity, final CalendarRecord calendarRecord){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_pregnancy_test,null, false);

        AppCompatImageView ivIc = view.findViewById(R.id.iv_ic);
        AppCompatImageView ivIcHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAction = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);

        int imageId = ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey());
        ivIc.setImageResource(imageId);

        try{
            String recordkey  =  Pai.getApplication().getReminderRecordKey();
            if (!ValueUtils.isStrNotEmpty(recordkey)){
                recordkey = "";
            }
            if (recordkey.equals(Constants.CalendarConfig.KEY_PREGNANCY_TEST)){
                boolean hasLog =  Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View viewFlag =  view.findViewById(R.id.vw_flag);
                if (hasLog){
                    viewFlag.setVisibility(View.GONE);
                }else{
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag,3000,null);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
        }


        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();
        final String msgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(msgLan)){
            tvTitle.setText(msgLan);
        }
        tvRemark.setText("");

        // Shows only the first selected option's label. Nothing selected gives the add icon.
        String moduleContentStr = getSingeSelectedModuleModuleContent( moduleContentList,  moduleId,  moduleSelectedContent);
        if (ValueUtils.isStrNotEmpty(moduleContentStr)){
            tvRemark.setText(moduleContentStr);
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
        }else{
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
        }


        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId>0){
            ivIcHelp.setVisibility(View.VISIBLE);
        }else{
            ivIcHelp.setVisibility(View.GONE);
        }

        ivIcHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try{
                    String keyCode =  "calendar_page_g14_g01";
                    String eventName =  keyCode;
                    String title =   "日历-记录--怀孕测试-帮助文章";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,articleId,0));
                try{
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity,"",articleId,true,false,1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // The row listener opens the universal record screen with false, like the ovulation row.
        view.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            public void onClick(View v) {
                try{
                    String keyCode =  "calendar_page_g14";
                    String eventName =  keyCode;
                    String title =   "日历-记录--怀孕测试";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
                try{
                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan,calendarRecord,false,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Rebinds an existing pregnancy test row with the builder's rules, clearing the previous
     * listeners first.
     */
    public View updaePregnancyTestView(View view, final Activity activity, final CalendarRecord calendarRecord){

        AppCompatImageView ivIc = view.findViewById(R.id.iv_ic);
        AppCompatImageView ivIcHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAction = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);


        int imageId = ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey());
        ivIc.setImageResource(imageId);

        try{
            String recordkey  =  Pai.getApplication().getReminderRecordKey();
            if (!ValueUtils.isStrNotEmpty(recordkey)){
                recordkey = "";
            }
            if (recordkey.equals(Constants.CalendarConfig.KEY_PREGNANCY_TEST)){
                boolean hasLog =  Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View viewFlag =  view.findViewById(R.id.vw_flag);
                if (hasLog){
                    viewFlag.setVisibility(View.GONE);
                }else{
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag,3000,null);
                }
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }

        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();
        final String msgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(msgLan)){
            tvTitle.setText(msgLan);
        }
        tvRemark.setText("");

        String moduleContentStr = getSingeSelectedModuleModuleContent( moduleContentList,  moduleId,  moduleSelectedContent);
        if (ValueUtils.isStrNotEmpty(moduleContentStr)){
            tvRemark.setText(moduleContentStr);
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
        }else{
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
        }

        // Listeners from the previous binding are removed before new ones capture this record.
        view.setOnClickListener(null);
        ivIcHelp.setOnClickListener(null);

        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId>0){
            ivIcHelp.setVisibility(View.VISIBLE);
        }else{
            ivIcHelp.setVisibility(View.GONE);
        }

        ivIcHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try{
                    String keyCode =  "calendar_page_g14_g01";
                    String eventName =  keyCode;
                    String title =   "日历-记录--怀孕测试-帮助文章";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }

                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,articleId,0));
                try{
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity,"",articleId,true,false,1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            public void onClick(View v) {
                try{
                    String keyCode =  "calendar_page_g14";
                    String eventName =  keyCode;
                    String title =   "日历-记录--怀孕测试";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
                try{
                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan,calendarRecord,false,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Rebinds a sports row, where several top-level options can be selected. The count decides the
     * layout: exactly one selected label goes into tv_remark, while more are joined into
     * tv_sports_msg, which is shown. A row tap opens the universal record screen with true as its
     * flag.
     */
    public View updaeSportsView(final View view, final Activity activity, final CalendarRecord calendarRecord){

        AppCompatImageView ivIc = view.findViewById(R.id.iv_ic);
        AppCompatImageView ivIcHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAction = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);
        AppCompatTextView tvSportsMsg = view.findViewById(R.id.tv_sports_msg);

        int imageId = ResourceUtil.getMipmapTypeId(activity,calendarRecord.getModuleKey());


        ivIc.setImageResource(imageId);

        try{
            String recordkey  =  Pai.getApplication().getReminderRecordKey();
            if (!ValueUtils.isStrNotEmpty(recordkey)){
                recordkey = "";
            }
            if (recordkey.equals(Constants.CalendarConfig.KEY_SPORTS)){
                boolean hasLog =  Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                final View viewFlag =  view.findViewById(R.id.vw_flag);

                // The flag's height comes from the row's unspecified-size measure. Failures are
                // ignored and the flag keeps its size.
                try{
                    view.measure(View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int measuredWidth = view.getMeasuredWidth();
                    //得到了，所占空间高度
                    int measureHeight = view.getMeasuredHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                            .LayoutParams)viewFlag.getLayoutParams();
                    layoutParams.height = measuredWidth;
                    layoutParams.height = measureHeight;
                    viewFlag.setLayoutParams(layoutParams);
                }catch (Throwable e){
                }

                if (hasLog){
                    viewFlag.setVisibility(View.GONE);
                }else{
                    viewFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(viewFlag,3000,null);

                }



            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
        List<ModuleContent> moduleContentList = calendarRecord.getModuleContent();
        final String msgLan = calendarRecord.getDialogMsgLan();
        long moduleId = calendarRecord.getModuleId();
        String moduleSelectedContent = calendarRecord.getModuleSelectedContent();

        if (ValueUtils.isStrNotEmpty(msgLan)){
            tvTitle.setText(msgLan);
        }
        tvRemark.setText("");
        tvSportsMsg.setText("");
        // Both calls recheck and rewrite every option's selected flag from the saved content.
        // Example: Run and Swim selected give count 2 and Run，Swim in tv_sports_msg. Only Run
        // selected gives count 1 and Run in tv_remark.
        int isRemark = isSelectedModuleModuleContent(moduleContentList,moduleId,moduleSelectedContent);
        String moduleContentStr = getSingeSelectedModuleModuleContent2( moduleContentList,  moduleId,  moduleSelectedContent);
        try{
            if (ValueUtils.isStrNotEmpty(moduleContentStr)){
                ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                if (isRemark == 1){
                    tvRemark.setText(moduleContentStr);
                    tvSportsMsg.setVisibility(View.GONE);
                }else{
                    tvSportsMsg.setVisibility(View.VISIBLE);
                    tvSportsMsg.setText(moduleContentStr);

                }
            }else{
                tvSportsMsg.setVisibility(View.GONE);
                ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
            }
        }catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(throwable));
        }

        view.setOnClickListener(null);
        ivIcHelp.setOnClickListener(null);
        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // Without an article the icon is disabled and INVISIBLE, keeping its place.
        if (articleId>0){
            ivIcHelp.setEnabled(true);
            ivIcHelp.setVisibility(View.VISIBLE);
        }else{
            ivIcHelp.setEnabled(false);
            ivIcHelp.setVisibility(View.INVISIBLE);
        }

        ivIcHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try{
                    String keyCode =  "calendar_page_g15_g01";
                    String eventName =  keyCode;
                    String title =   "日历-记录--体力运动-帮助文章";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,articleId,0));
                try{
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity,"",articleId,true,false,1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            public void onClick(View v) {
                try{
                    String keyCode =  "calendar_page_g15";
                    String eventName =  keyCode;
                    String title =   "日历-记录--体力运动";
                    String className = FactoryViewManager.class.getName();

                    int contentRecordType = 1;
                    String keywordInfo = title;
                    Pai.getApplication().updateFirebaseEvent(keyCode ,eventName ,title ,className ,contentRecordType ,keywordInfo);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
                try{

                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan,calendarRecord,true,"");
                }catch (Throwable throwable){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

        return view;
    }

    /**
     * Rebinds the menstrual colour, clots and hygiene products row. Its record is built empty in
     * CalendarFunctionViewAdapter.getDataByKey, so the choices shown come from the day's three
     * records of those modules.
     */
    public View updateMenstrualColorEtcView(final View view, final Activity activity, final CalendarRecord calendarRecord) {
        // The head is bound first. That step also clears the old listeners, so the row listener
        // below is the only one on the view.
        final String msgLan = updateRecordRowHead(view, activity, calendarRecord, Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR_ETC);
        StringBuffer stringBuffer = new StringBuffer();
        String[] keys = {Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_COLOR, Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_CLOT, Constants.CalendarConfig.KEY_CALENDAR_MENSTRUAL_SUPPLIES};
        // Each of the three related records is fetched from CalendarFunctionViewAdapter for this
        // activity. A missing record, or one with nothing selected, adds nothing. Example: colour
        // gives Dark, clot gives nothing, and supplies gives Pad，Cup, so the buffer holds
        // ，Dark，Pad，Cup and the remark reads Dark，Pad，Cup.
        for (String key : keys) {
            CalendarRecord record = CalendarFunctionViewAdapter.getInstance().getDataByKey(key, activity);
            if (ValueUtils.isNotEmpty(record)) {
                String content = getSingeSelectedModuleModuleContent2(record.getModuleContent(), record.getModuleId(), record.getModuleSelectedContent());
                if (ValueUtils.isStrNotEmpty(content)) {
                    stringBuffer.append("，");
                    stringBuffer.append(content);
                }
            }
        }
        // substring(1) drops the single leading separator. An empty buffer gives an empty remark
        // and the add icon.
        updateRecordRowRemark(view, activity, stringBuffer.length() > 0 ? stringBuffer.substring(1) : "");
        // A row tap opens the colour, clot and supplies screen with false. No report event is sent
        // for this row.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startMenstrualColorEtcActivity(activity, view, msgLan, calendarRecord, false, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return view;
    }

    /**
     * Rebinds the oral contraceptives row: one choice of the module's options, recorded on the
     * universal record screen (which has a module 14 branch), like the ovulation test row.
     */
    public View updateOralContraceptivesView(final View view, final Activity activity, final CalendarRecord calendarRecord) {
        // The head is bound first, then the remark: every selected option's label joined with
        // full-width commas, with every option's flag rechecked. Nothing selected shows the add
        // icon.
        final String msgLan = updateRecordRowHead(view, activity, calendarRecord, Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES);
        updateRecordRowRemark(view, activity, getSingeSelectedModuleModuleContent2(calendarRecord.getModuleContent(), calendarRecord.getModuleId(), calendarRecord.getModuleSelectedContent()));
        // A row tap opens the universal record screen with false. No report event is sent.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan, calendarRecord, false, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return view;
    }

    /**
     * Rebinds the medicine row (record built empty, id 521). It shows the day's pill choice and
     * the other-drugs name when the day has other drugs saved under module id 520, as
     * MCalendarRecordsMedicineActivity saves them.
     */
    public View updateMedicineView(final View view, final Activity activity, final CalendarRecord calendarRecord) {
        // The remark is built in two parts: first the selected pill options from the oral
        // contraceptives record, then the other-drugs name when that module's record has non-empty
        // saved content. Example: pill option A plus saved other drugs give A，followed by the
        // other-drugs string. Other drugs alone give just that string.
        final String msgLan = updateRecordRowHead(view, activity, calendarRecord, Constants.CalendarConfig.KEY_MEDICINE);
        String remark = "";
        CalendarRecord oralContraceptives = CalendarFunctionViewAdapter.getInstance().getDataByKey(Constants.CalendarConfig.KEY_ORAL_CONTRACEPTIVES, activity);
        if (ValueUtils.isNotEmpty(oralContraceptives)) {
            remark = getSingeSelectedModuleModuleContent2(oralContraceptives.getModuleContent(), oralContraceptives.getModuleId(), oralContraceptives.getModuleSelectedContent());
        }
        // The day comes from getDataAt and the user from getUserCode. A failure in the lookup is
        // logged, and the remark keeps the pill part.
        try {
            String dataAt = Pai.getApplication().getDataAt();
            List<UserCalendarPageRecordModuleData> dataList = DbGetData.getUserCalendarPageRecordModuleDataList(Pai.getApplication().getUserCode(), dataAt);
            UserCalendarPageRecordModuleData otherDrugs = OfflineBusinessManager.getInstance().getIsUserCalendarPageRecordModuleData(dataAt, 520L, dataList);
            if (ValueUtils.isNotEmpty(otherDrugs) && ValueUtils.isStrNotEmpty(otherDrugs.getModuleSelectedContent())) {
                String otherDrugsName = activity.getResources().getString(R.string.other_drugs_name_str);
                remark = ValueUtils.isStrNotEmpty(remark) ? remark + "，" + otherDrugsName : otherDrugsName;
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        updateRecordRowRemark(view, activity, remark);
        // A row tap opens the medicine screen with false. No report event is sent.
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startMCalendarRecordsMedicineActivity(activity, view, msgLan, calendarRecord, false, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return view;
    }

    /**
     * Rebinds the spotting row. Its options are grouped (colour, amount), so it shows the
     * selected children and opens the grouped selection screen, as the discharge row does.
     */
    public View updateDripBleedingView(final View view, final Activity activity, final CalendarRecord calendarRecord) {
        // The remark is the labels of all selected children across groups, joined with full-width
        // commas. Nothing selected shows the add icon. A row tap opens the grouped selection
        // screen without a report event.
        final String msgLan = updateRecordRowHead(view, activity, calendarRecord, Constants.CalendarConfig.KEY_CALENDAR_DRIP_BLEEDING);
        updateRecordRowRemark(view, activity, getSelectedModuleModuleContent(calendarRecord.getModuleContent(), calendarRecord.getModuleId(), calendarRecord.getModuleSelectedContent()));
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(activity, view, msgLan, calendarRecord, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return view;
    }

    /**
     * Binds what the four rows above share with the other rows: icon, reminder flag, title and
     * help article. Returns the title; a record built in CalendarFunctionViewAdapter has no
     * translated name, so its module name is used.
     */
    private String updateRecordRowHead(View view, final Activity activity, CalendarRecord calendarRecord, String reminderKey) {
        // Needs a row laid out with iv_ic, ll_ic_more_help and tv_title. Binds the icon by module
        // key, the reminder flag for reminderKey, the title from the translated name or the module
        // name, and the help icon with its article listener.
        AppCompatImageView ivIc = view.findViewById(R.id.iv_ic);
        AppCompatImageView ivIcHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        ivIc.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            // The reminder flag is handled only when the pending key equals reminderKey. It is
            // shown and faded over 3000 ms while the module is unlogged, and hidden once it is
            // logged.
            if (ValueUtils.isStrNotEmpty(reminderRecordKey) && reminderRecordKey.equals(reminderKey)) {
                View vwFlag = view.findViewById(R.id.vw_flag);
                if (Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey())) {
                    vwFlag.setVisibility(View.GONE);
                } else {
                    vwFlag.setVisibility(View.VISIBLE);
                    ViewUtils.fadeOut(vwFlag, 3000, null);
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        String msgLan = calendarRecord.getDialogMsgLan();
        // Falls back to the module name when there is no translated name. If both are empty, the
        // title keeps its layout text and the empty value is returned.
        if (!ValueUtils.isStrNotEmpty(msgLan)) {
            msgLan = calendarRecord.getModuleName();
        }
        if (ValueUtils.isStrNotEmpty(msgLan)) {
            tvTitle.setText(msgLan);
        }
        // Clears the row listener too, so each caller must attach its own row listener after
        // calling this.
        view.setOnClickListener(null);
        ivIcHelp.setOnClickListener(null);
        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        ivIcHelp.setVisibility(articleId > 0 ? View.VISIBLE : View.GONE);
        // A help tap posts the article click event and opens the article. Unlike the other rows,
        // no updateFirebaseEvent report is made.
        ivIcHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0));
                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", articleId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        return msgLan;
    }

    /**
     * Shows the selected text (cleared when empty) and the arrow icon for a logged row, the add
     * icon otherwise.
     */
    private void updateRecordRowRemark(View view, Activity activity, String remark) {
        // Always sets the text, so an empty remark clears text left by a previous binding.
        // Example: Dark，Pad gives that text and the arrow icon; an empty string gives no text and
        // the add icon.
        AppCompatTextView tvRemark = view.findViewById(R.id.tv_remark);
        AppCompatImageView ivAction = view.findViewById(R.id.iv_add_log);
        tvRemark.setText(remark);
        ivAction.setImageDrawable(activity.getResources().getDrawable(ValueUtils.isStrNotEmpty(remark) ? R.mipmap.ic_arrow_right : R.mipmap.ic_add_log));
    }

}
