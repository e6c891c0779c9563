package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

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
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * description: View构造工厂管理类
 */
public class FactoryViewManager {

    /**
     * 标记已选中的内容，并返回以全角逗号拼接的已选文案
     */
    private String getSingeSelectedModuleModuleContent2(List<ModuleContent> moduleContentList, long moduleId, String selected) {
        // Each selected item is added with a full-width comma in front of it, so the text always
        // starts with that comma. For example, if items A and B are selected, the buffer holds
        // "，A，B" and the method returns "A，B". Every item's selected flag is cleared and then set
        // again, so flags left over from an earlier call do not survive.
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
        // Only a comma in the first position is removed. When nothing was selected, indexOf
        // returns -1 and the empty string is returned unchanged.
        if (num == 0) {
            selectBatchMsg = selectBatchMsg.substring(1, selectBatchMsg.length());
        }
        Timber.e("indexOf_ " + num);
        return selectBatchMsg;
    }

    /**
     * Same as the full-width-comma join above, but for child items. It also resets and then
     * rewrites the selected flag on every item in the list it is given, so the caller's objects
     * change. With nothing selected, or with a null or empty list, it returns an empty string.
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
     * Rebinds a diary row that has already been inflated to a new record. Only what is set here
     * changes. If the record has no name, or its content list is empty or starts with an empty
     * item, the name text, the has-content mark and the add-log icon keep whatever the previous
     * record left on this view.
     */
    public View updateCalendarPeriodWriteDiaryView(View view, Activity activity, final CalendarRecord calendarRecord, final int calendarYear, final int calendarMonth, final int calendarDay, final Calendar calendar) {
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

        // Old listeners are removed before the help lookup runs. If the lookup throws, the row is
        // left with no click handlers rather than handlers that still point at the previous
        // record.
        view.setOnClickListener(null);
        vMoreHelp.setOnClickListener(null);
        // Only a positive article id shows the help icon. The click listener below is attached
        // either way, but a view set to GONE gets no touches, so the article can only be opened
        // when the id is positive. articleId must stay effectively final because both anonymous
        // listeners capture it.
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
                // Analytics and navigation have separate try blocks, so a failed event report does
                // not stop the page from opening.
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
                // The click report is posted after the analytics call and before navigation. It
                // sits outside both try blocks, so it is still sent when the analytics call has
                // failed.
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
                    // calendar.getWeek() runs only when the row is clicked. A null calendar shows
                    // up here as a logged Throwable, not as a failure while the view is being
                    // built.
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
     * Builds a new diary row. It shows the same state as the update variant, but starts from the
     * layout's defaults. The has-content mark and the add-log icon are changed only when the first
     * content item exists.
     */
    public View getCalendarPeriodWriteDiaryView(Activity activity, final CalendarRecord calendarRecord, final int calendarYear, final int calendarMonth, final int calendarDay, final Calendar calendar) {
        // With a null root the inflated view gets no layout parameters from a parent. The caller
        // sizes it when adding it to a container.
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
        // Only the first content item decides whether the row counts as filled. Any later items
        // are ignored.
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
        // The help icon shows only for a positive id. When it is hidden, its listener cannot be
        // reached.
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
     * Builds a new weight row. The value shown is the first content item, converted to the current
     * weight unit with the unit title appended.
     */
    public View getCalendarPeriodWeightView(Activity activity, final CalendarRecord calendarRecord) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_calendar_period_weight, null);
        AppCompatImageView vPeriodWeight = view.findViewById(R.id.iv_period_weight);
        AppCompatImageView vMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView vPeriodWeightName = view.findViewById(R.id.tv_period_weight);
        AppCompatTextView vPeriodWeightMsg = view.findViewById(R.id.tv_period_weight_msg);
        AppCompatImageView vAddLog = view.findViewById(R.id.iv_add_log);
        vPeriodWeight.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));
        // Errors from the flag handling are caught here, so a failed reminder lookup only skips
        // the flag and the row is still built.
        try {
            String reminderRecordKey = Pai.getApplication().getReminderRecordKey();
            // The flag is handled only when the pending reminder key is the weight key. If the
            // weight is already logged, the flag is hidden. If not, it is shown and faded out over
            // 3000 ms.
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
        // The text is cleared before conversion, so an empty record or a failed conversion shows a
        // blank value rather than the layout's placeholder.
        vPeriodWeightMsg.setText("");

        // 体重单位
        int weightUnit = Pai.getApplication().getWeightUnit();
        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(weightUnit);

        // A conversion failure is caught, logged and leaves the text blank. The add-log icon then
        // keeps its current image.
        try {
            if (ValueUtils.isListNotEmpty(moduleContentList)) {
                ModuleContent moduleContent = moduleContentList.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    String filledContent = moduleContent.getFilledContent();
                    if (ValueUtils.isStrNotEmpty(filledContent)) {
                        // The stored content is converted for the selected unit before display,
                        // and the unit title is appended with no space.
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
     * Rebinds an inflated weight row to a new record. The value text is always cleared first. The
     * add-log icon and the name are replaced only when the record provides them, so an empty
     * content list or an empty name leaves the previous record's icon or name showing.
     */
    public View updateCalendarPeriodWeightView(View view, Activity activity, final CalendarRecord calendarRecord
    ) {
        AppCompatImageView vPeriodWeight = view.findViewById(R.id.iv_period_weight);
        AppCompatImageView vMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatTextView vPeriodWeightName = view.findViewById(R.id.tv_period_weight);
        AppCompatTextView vPeriodWeightMsg = view.findViewById(R.id.tv_period_weight_msg);
        AppCompatImageView vAddLog = view.findViewById(R.id.iv_add_log);
        vPeriodWeight.setImageResource(ResourceUtil.getMipmapTypeId(activity, calendarRecord.getModuleKey()));

        // The flag is changed only under the weight reminder key. For any other key the flag's
        // visibility is left as the earlier binding set it.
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
        // Clearing the text here stops a previous record's weight from staying visible on a reused
        // view.
        vPeriodWeightMsg.setText("");

        // 体重单位
        int weightUnit = Pai.getApplication().getWeightUnit();
        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(weightUnit);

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
        // Clearing both listeners before the help lookup means an exception there leaves no
        // handlers bound to the prior record.
        view.setOnClickListener(null);
        vMoreHelp.setOnClickListener(null);
        // articleId is captured by both listeners below, so it must stay effectively final. A
        // value of zero or less hides the help icon.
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
                // This report is outside the try blocks. It is posted after the analytics call
                // whether or not that call succeeded, and before navigation.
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
                    // moduleName is passed as read, even when empty. The row's title was left
                    // unchanged in that case, so the page that opens can get a different name than
                    // the one shown.
                    ActivityOperateManager.getInstance()
                            .startCalendarRecordWeightActivity(activity, view, moduleName, calendarRecord, "");
                } catch (Throwable t) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t));
                }
            }
        });
        return view;
    }

}
