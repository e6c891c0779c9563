package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.haibin.calendarview.Calendar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xui.utils.ViewUtils;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.CalendarRecord;
import dalnolor.ovulationtracker.periods.db.entity.ModuleContent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 类描述：视图管理器
 * 类功能说明：碎片-日历-视图管理器
 */
public class FactoryViewManager {
    /**
     * Shared by both in-period builders and reset to false at the start of each. The click
     * listeners read this field when tapped, not when bound, so binding another row changes what
     * an earlier row's tap does. While it is false, an allowed date with code 4 asks for
     * confirmation before recording.
     */
    boolean isIdRecordYes = false;

    /**
     * 日历记录{@link CalendarRecord}  CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO== getModuleKey()
     * 碎片-日历-日历项-适用于（KEY_CALENDAR_SEXUALITY_AND_LIBIDO）性行为和性欲--视图 的创建和更新。
     *
     * @param view 视图
     */
    public View updateCalendarPeriodSexualityView(View view,Activity activity ,CalendarRecord calendarRecord) {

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
            // The overlay appears only when the pending reminder key names this module. If the
            // module already has a log, the overlay is hidden. Otherwise it is shown and then
            // faded out over 3000 ms. Any error in this block is logged, and the rest of the
            // binding still runs.
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(reminderRecordKey)) {
                if (reminderRecordKey.equals(Constants.CalendarConfig.KEY_CALENDAR_SEXUALITY_AND_LIBIDO)) {
                    boolean isLog = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                    View vw_flag = view.findViewById(R.id.vw_flag);
                    try {
                        // Measuring with UNSPECIFIED on both axes gives the row's natural size
                        // before layout has run, so the overlay can be sized to cover the whole
                        // row. The cast needs vw_flag to sit in a RelativeLayout. Any failure here
                        // is swallowed, and the overlay keeps the size set in the layout file.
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
            // When the name is empty the title is left untouched, so a reused view keeps the
            // previous record's title.
            tv_period_sexuality.setText(getModuleName);
        }
        // Both texts are cleared because the view is passed in and may still hold another record's
        // values. The branches below set only one of them.
        tv_remark.setText("");
        tv_sexuality_msg.setText("");

        //模块被选中的内容
        int getModuleContentChildrenSelectedNum = getModuleContentChildrenSelectedNum(getModuleContent, getModuleId, getModuleSelectedContent);
        String getSelectedModuleModuleContent = getSelectedModuleModuleContent(getModuleContent, getModuleId, getModuleSelectedContent);

        //设置值
        if (ValueUtils.isStrNotEmpty(getSelectedModuleModuleContent)) {
            // The arrow icon marks a row that already holds a value; the add icon marks an empty
            // one.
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


        // Listeners are rebuilt on every call because they capture this call's activity, record
        // and help id. Clearing them first drops handlers built for an earlier record.
        view.setOnClickListener(null);
        ll_ic_more_help.setOnClickListener(null);
        //组装帮助文章
        int getModuleParentHelpId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // A help id above zero enables the icon. Otherwise the icon is disabled and INVISIBLE, so
        // it keeps its space, while the in-period rows use GONE. The listener below is attached
        // either way.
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
                    // The analytics call has its own try, so a failed report does not stop the
                    // article from opening.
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
                    // The whole row view is passed along with the record, so the next screen is
                    // handed the same view this method returns.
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
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // until the caller adds the view to a container.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_in_period, null);
        // One dialog per bound row, reused by every tap on that row. Each tap sets its title,
        // message and button listeners again before showing it.
        BaseMsgDialog baseMsgDialog = new BaseMsgDialog(activity);
        try {
            // Same overlay rule as the sexuality row, but the overlay is not resized to the row
            // here.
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
        if (ValueUtils.isListNotEmpty(getModuleContent)) {
            // Every content entry is applied to the same image, in list order. A null or empty
            // list leaves the image as the layout or a previous binding left it.
            for (ModuleContent moduleContent : getModuleContent) {
                updateInRecondView(iv_in_record, moduleContent);
            }
        }

        // Read once per bind and captured by the click listener below.
        String[] months = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        String mont_days = activity.getResources().getString(R.string.mont_days);
        String advance_your_period_to = activity.getResources().getString(R.string.advance_your_period_to);
        Timber.d("getCalendarInPeriod 大姨妈来了");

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

        ll_in_record.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Whichever branch runs, the tap ends by clearing the reminder key. The overlay
                // check on the next bind then finds it empty and leaves the flag alone.
                String str = "";
                // The month is 1-based. For month 3 and curDay 7, "|" in mont_days becomes
                // months[2] and "@" becomes "7". That result then replaces "|" in
                // advance_your_period_to. A month with no entry in the array throws here, and the
                // untemplated message is used instead.
                try {
                    //取值当前月份，
                    String mStr = mont_days.replace("|", "" + months[(month - 1)]).replace("@", "" + curDay);
                    str = advance_your_period_to.replace("|", mStr);
                } catch (Throwable e) {
                    str = advance_your_period_to;
                }
                // Allowed dates record straight away, except code 4 while isIdRecordYes is false.
                // That case first asks for confirmation and vibrates, and only the confirm button
                // records. Blocked dates show a single-button notice: codes 2 and 3 use
                // not_record_str_2, and any other code uses not_record_str.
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
                                            // The dialog is dismissed before recording, so it is
                                            // already closed even if sendCalendarInPeriod throws.
                                            sendCalendarInPeriod(activity, iv_in_record, calendarRecord,
                                                    getModuleContent, year, month, curDay, calendar,"==iv_in_record  updateCalendarInPeriod ");
                                        }
                                    });

                            baseMsgDialog.setCancelable(true);
                            baseMsgDialog.setCanceledOnTouchOutside(true);
                            // A failed show is ignored; the vibration below still runs.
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
        // Reset before anything else, as in getCalendarInPeriod, because the field is shared
        // across rows.
        BaseMsgDialog baseMsgDialog = new BaseMsgDialog(activity);

        // Same overlay rule as getCalendarInPeriod, again without resizing the overlay to the row.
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
        // Both listeners are cleared before rebinding, since the view comes from the caller and
        // may still carry handlers built for another record.
        ll_in_record.setOnClickListener(null);

        //给日历项设置帮助项
        int getModuleParentHelpId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // GONE, so a missing help id removes the icon's space as well.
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

        // Same tap flow as getCalendarInPeriod. The listener captures this call's month, day,
        // calendar and dialog, so rebinding is what keeps a reused row tied to the right date.
        ll_in_record.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                String str = "";
                // Same 1-based month lookup and "|" and "@" replacement as in getCalendarInPeriod,
                // with the untemplated message as the fallback.
                try {
                    //取值当前月份，
                    String mStr = mont_days.replace("|", "" + months[(month - 1)]).replace("@", "" + curDay);
                    str = advance_your_period_to.replace("|", mStr);
                } catch (Throwable e) {
                    str = advance_your_period_to;
                }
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
}
