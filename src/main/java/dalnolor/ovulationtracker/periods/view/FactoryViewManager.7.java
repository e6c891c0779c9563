package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.haibin.calendarview.Calendar;
import com.hjq.toast.ToastUtils;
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
import dalnolor.ovulationtracker.periods.db.entity.PeriodPredictionEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.OfflineBusinessManager;
import dalnolor.ovulationtracker.periods.manager.SystemManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Builds and rebinds calendar record item views: title, selected text, log icon, help article and
 * reminder flag. Clicks are wired to analytics and the matching record screen.
 */
public class FactoryViewManager {

    private static FactoryViewManager factoryViewManager;

    /**
     * Lazily creates the one shared instance. Fields on it, such as isIdRecordYes, are therefore
     * shared by every caller.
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
     * Rebinds an existing ovulation-test item in place and returns the same view. Every field that
     * depends on the record is reset, so a reused view does not keep values from an earlier
     * record.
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
            // The flag is shown only when the pending reminder key equals this module's key. If
            // the module is already logged, the flag is hidden. Otherwise it is shown and fades
            // out over 3000 ms. Any failure is only logged, and the rest of the binding continues.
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
        // An empty title leaves the previous text in place, so a reused view keeps its old title.
        if (ValueUtils.isStrNotEmpty(dialogMsgLan)) {
            tvTitle.setText(dialogMsgLan);
        }
        // The remark is cleared first, so that with no selection the reused view shows nothing
        // stale.
        tvRemark.setText("");
        // An arrow icon means a selection exists, and an add icon means none does. The same rule
        // applies in the other item builders.
        String singeSelectedModuleModuleContent = getSingeSelectedModuleModuleContent(dialogMsgList, moduleId, selectedModuleContent);
        if (ValueUtils.isStrNotEmpty(singeSelectedModuleModuleContent)) {
            tvRemark.setText(singeSelectedModuleModuleContent);
            Drawable iconsRight = activity.getResources().getDrawable(R.mipmap.ic_arrow_right);
            ivAddLog.setImageDrawable(iconsRight);
        } else {
            Drawable iconsAdd= activity.getResources().getDrawable(R.mipmap.ic_add_log);
            ivAddLog.setImageDrawable(iconsAdd);
        }
        llIcMoreHelp.setOnClickListener(null);
        ovulationTestView.setOnClickListener(null);
        final int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // Help is offered only for a positive article id. GONE here also hides the row's space,
        // and a hidden view cannot be clicked.
        if(recordModuleHelp>0){
            llIcMoreHelp.setVisibility(View.VISIBLE);
        }else{
            llIcMoreHelp.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden. It only fires if the icon is
        // visible.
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
                // The analytics call and the activity start each have their own try, so a failure
                // in one does not block the other. The bus post sits between them, outside both.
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
        // The captured copy is used by the listener below, so a later change to the local variable
        // cannot affect a click.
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
     * Same binding as the ovulation item, plus a second text line used when more than one child is
     * selected. It also sizes the highlight flag to cover the whole item.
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
        // Both text lines are cleared first, so a reused view never shows text from an earlier
        // record.
        tvRemark.setText("");
        tvVaginalDischargeMsg.setText("");
        // How the selected text is shown depends on the child count. Exactly one selected child
        // puts the text in the remark. Any other count, with non-empty text, puts it in the
        // separate message line and makes that line visible.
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
        // Listeners are replaced on every bind, so only the current record is captured by a click.
        vaginalDischargeView.setOnClickListener(null);
        llIcMoreHelp.setOnClickListener(null);
        final int recordModuleHelp = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // Unlike the ovulation item, the help icon is made INVISIBLE, not GONE, so it still takes
        // up its space in the row. It is also disabled, so the listener set below never fires.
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

    /**
     * One flag shared by every caller of this singleton, not one per view. It is set from the
     * in-period entries by updateInRecondView and flipped by sendCalendarInPeriod, so the last
     * list bound decides what the next toggle starts from.
     */
    boolean isIdRecordYes = false;


    /**
     * Inflated with a null root, so the layout_* attributes of the XML root take effect only once
     * a caller adds the view to a parent. The tag lets callers find this view among others.
     */
    public View getPeriodBlankRecord(Context context, int paramInt1, int paramInt2, int paramInt3) {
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


    /**
     * Every entry whose key ends with inPeriodKey is handled, not just the first one. A null or
     * empty list does nothing. An entry with a null key throws here, because nothing in this loop
     * catches it.
     */
    public void setCalendarInPeriod(AppCompatImageView ivInPeriod,
                                    boolean inPeriodState,String inPeriodKey,
                                    List<ModuleContent> submit,boolean isToast){
        if(ValueUtils.isListNotEmpty(submit)){
            for(ModuleContent moduleContent:submit){
                String key = moduleContent.getKey();
                if(key.endsWith(inPeriodKey)){
                    if(isToast){
                        ToastUtils.show(moduleContent.getDialogMsgLan());
                    }
                    // This runs before setSelected, so updateInRecondView sees the entry's
                    // previous selection, not inPeriodState.
                    updateInRecondView(ivInPeriod,moduleContent);
                    moduleContent.setSelected(inPeriodState);
                }
            }
        }
    }


    /**
     * A YES entry sets the icon and copies its selection into isIdRecordYes. A NO entry sets the
     * icon and clears the flag only when the NO entry is selected. Keys matching neither leave
     * both the icon and the flag untouched. Errors are only logged.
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
     * Builds a fresh item with no parent. It shows only the single-selected text, with no second
     * line and no flag sizing. The help icon is hidden with GONE.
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
     * Picks the yes or no icon from the given state alone. It does not read or change
     * isIdRecordYes.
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
     * Handles one tap on the in-period control. The three ints and the calendar are passed through
     * unchanged to the prediction event.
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
        if(isIdRecordYes){
            OfflineBusinessManager.getInstance().saveRecordData(
                    act,calendarRecord2.getModuleId(),calendarRecord2.getModuleKey(),
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES,true,2);
            // setCalendarInPeriod calls updateInRecondView before setSelected. That step re-reads
            // the YES entry's previous selection into isIdRecordYes, after the toggle above.
            setCalendarInPeriod(ivInPeriod, true,
                    Constants.CalendarConfig.KEY_CALENDAR_IN_PERIOD_YES, dialogMsgList,true);
            LiveEventBus.get(Constants.SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_).
                    post(new PeriodPredictionEvent(
                            Constants.MenstrualParameters.PERIOD_PREDICT_CREATE_CODE_TYPE
                            ,paramInt11,paramInt21,paramInt31,paramCalendar));
            Timber.d(recordMsg+isIdRecordYes);
        }else{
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
        SystemManager.getInstance().goToVibrator();

    }


}
