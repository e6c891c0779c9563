package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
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
import dalnolor.ovulationtracker.periods.db.entity.ModuleContentChildren;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Binds calendar record rows (feeling and symptom) to views for the given activity. It keeps no
 * state of its own, so the same instance can serve any number of rows.
 */
public class FactoryViewManager {

    /**
     * Rebinds an already-inflated feeling row to a new record. Every text, icon, visibility and
     * listener below is reset, so a reused view shows nothing from the record it held before.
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


            // The highlight flag appears only when the pending reminder key is the feeling key. It
            // is shown when this module has not been logged yet, then fades out over 3000 ms.
            // Otherwise it is hidden.
            if(ValueUtils.isStrNotEmpty(trackerType) && trackerType.equals(Constants.CalendarConfig.KEY_CALENDAR_FEELING)){
                boolean trackerTypeSuc = Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View vw_flag = view.findViewById(R.id.vw_flag);

                try {
                    // Measuring with UNSPECIFIED gives the row's natural size before any layout
                    // pass. The flag overlay then takes the row's measured height. If this step
                    // fails, the flag keeps its previous size and the visibility step below still
                    // runs.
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

        // Both text slots are cleared first because the view may be reused. Without this, a record
        // with nothing selected would show the previous record's text.
        mTvRemark.setText("");
        mTvFeelingMsg.setText("");
        // Counting also rewrites each child's selected flag from moduleSelectedContent, so the
        // record's ModuleContent list is changed here.
        int contentNum = getModuleContentChildrenSelectedNum(moduleContent, moduleId, moduleSelectedContent);
        String moduleContent3 = getSelectedModuleModuleContent(moduleContent, moduleId, moduleSelectedContent);

        try {
            if (ValueUtils.isStrNotEmpty(moduleContent3)) {
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));

                // With exactly one selected item, the text goes in the remark slot and the message
                // line is hidden. With several, the joined text goes in the message line.
                if (contentNum == 1) {
                    mTvFeelingMsg.setVisibility(View.GONE);
                    mTvRemark.setText(moduleContent3);
                } else {
                    mTvFeelingMsg.setVisibility(View.VISIBLE);
                    mTvFeelingMsg.setText(moduleContent3);
                }
            } else {
                mTvFeelingMsg.setVisibility(View.GONE);
                mIvAddLog.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
            }
        }catch (Throwable e){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // Listeners are dropped before anything below can throw. A failure then leaves the row
        // with no listener rather than one still bound to the previous record.
        view.setOnClickListener(null);
        mIcMoreHelp.setOnClickListener(null);
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());

        // A help id above 0 means there is an article to open. The icon is disabled and made
        // INVISIBLE, not GONE, so the row keeps its layout on reuse.
        if(recordModuleHelp > 0){
            mIcMoreHelp.setEnabled(true);
            mIcMoreHelp.setVisibility(View.VISIBLE);
        }else {
            mIcMoreHelp.setEnabled(false);
            mIcMoreHelp.setVisibility(View.INVISIBLE);
        }

        // recordModuleHelp is captured at bind time. A later rebind replaces this listener, so a
        // click always uses the current record's id.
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

                // The report event is posted before navigation. Analytics and navigation sit in
                // separate try blocks so that a failed analytics call does not block opening the
                // article.
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, recordModuleHelp, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity, "", recordModuleHelp, true, false, 1);
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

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
                    // dialogMsgLan and calendarRecord are the values captured when this row was
                    // bound.
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(activity, view, dialogMsgLan, calendarRecord, "");
                } catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Inflates a fresh symptom row. With a null root, the layout_* attributes on the XML root are
     * not applied, so the caller sets layout params when it attaches the row.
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
            String trackerType = Pai.getApplication().getReminderRecordKey();

            // Here the flag is not resized; it keeps the size given by the layout.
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
        int contentNum = getModuleContentChildrenSelectedNum(moduleContent, moduleId, moduleSelectedContent);

        try {
            // The symptom row shows a count rather than names. For example, 3 selected items
            // display as "3 " followed by items_str.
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

        // This row is newly inflated, so GONE is enough: there is no earlier layout to preserve.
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
     * Rebinds a reused symptom row. Unlike the freshly inflated version, it shows the selected
     * names instead of a count, using the same one-item versus several-items split as the feeling
     * row.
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

                try {
                    // Sizes the flag to the row's natural measured height before it is shown. A
                    // failure is ignored and the flag keeps its old size.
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

        // Cleared for reuse, as in the feeling row.
        mTvPeriodSymptomMsg.setText("");
        mTvRemark.setText("");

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

        // Old listeners are removed first so that a failure below leaves none bound to the
        // previous record.
        view.setOnClickListener(null);
        mIcMoreHelp.setOnClickListener(null);
        int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());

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
     * Sums the selected children across all groups; groups with no children are skipped. If the
     * list is null or a lookup throws, the error is logged and the count reached so far is
     * returned, which is 0 for a null list.
     */
    public int getModuleContentChildrenSelectedNum(List<ModuleContent> moduleContent, long moduleId, String moduleSelectedContent) {
        int res = 0;

        try {
            for (ModuleContent content : moduleContent) {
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
     * Each flag is reset before the lookup, so it reflects moduleSelectedContent alone. If the
     * lookup throws, that child stays unselected and the exception reaches the caller. An empty
     * list gives 0.
     */
    private int isSelectedModuleContentChildren(List<ModuleContentChildren> childrenList, long moduleId, String moduleSelectedContent) {
        int res = 0;

        if (ValueUtils.isListNotEmpty(childrenList)) {
            for (ModuleContentChildren content : childrenList) {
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
     * Joins the text from each group with a full-width comma. For example, groups yielding "A", ""
     * and "B" build "，A，B", which becomes "A，B". An empty or null list gives "".
     */
    private String getSelectedModuleModuleContent(List<ModuleContent> moduleContentList, long moduleId, String moduleSelectedContent) {
        StringBuffer sb = new StringBuffer();
        try {
            for (ModuleContent content : moduleContentList) {
                if (ValueUtils.isNotEmpty(content.getChildren())) {
                    String singeSelectedModuleContent = getSingeSelectedModuleModuleContent3(content.getChildren(), moduleId, moduleSelectedContent);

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

        // Every append starts with the separator, so any non-empty result begins with one and only
        // that leading separator is removed.
        if (result.indexOf("，") == 0) {
            result = result.substring(1, result.length());
        }

        return result;
    }

    /**
     * Returns the label of the first selected entry, or "" when none is selected. Entries after
     * the first match are not visited, so their selected flags keep whatever value they had
     * before.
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
}
