package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/*
 * Builds and refreshes calendar record card views for ovulation, pregnancy and sports entries.
 */
public class FactoryViewManager {



    /**
     * Builds a new ovulation-test card for the record. The card shows the module icon, the
     * localized title and the selected content, plus an optional help icon that opens an article,
     * and a tap on the card opens the record screen. Every failure while binding or handling a
     * click is logged rather than thrown.
     */
    public View getOvulationTestView(final Activity activity, final CalendarRecord calendarRecord){
        // Inflated with no parent, so the root's layout params from XML are not applied until the
        // caller adds the view to a container.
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
            // A missing reminder key becomes "" so the equals call below cannot throw. The flag is
            // touched only when the app was opened for this module's reminder.
            if (!ValueUtils.isStrNotEmpty(recordkey)){
                recordkey = "";
            }
            if (recordkey.equals(Constants.CalendarConfig.KEY_OVULATION_TEST)){
                boolean hasLog =  Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                View viewFlag =  view.findViewById(R.id.vw_flag);
                // If the module already has a log the flag is hidden at once. Otherwise it is
                // shown and then faded out over 3000 ms.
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

        String moduleContentStr = getSingeSelectedModuleModuleContent( moduleContentList,  moduleId,  moduleSelectedContent);
       // Non-empty selected content means a log exists. The action icon becomes an arrow and the
       // remark shows the content. Otherwise the add-log icon is shown and the remark stays empty.
       if (ValueUtils.isStrNotEmpty(moduleContentStr)){
            tvRemark.setText(moduleContentStr);
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
        }else{
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
        }

        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        // The help icon appears only for a positive article id. At 0 or below it is GONE, and the
        // listener below is never reachable.
        if (articleId>0){
            ivIcHelp.setVisibility(View.VISIBLE);
        }else{
            ivIcHelp.setVisibility(View.GONE);
        }

        ivIcHelp.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Analytics is wrapped on its own so a reporting failure cannot stop the article
                // from opening.
                try{
                    // The key code doubles as the event name, and the title doubles as the
                    // keyword.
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

                // The click report is posted before the article screen is started.
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK,articleId,0));
                try{
                    ActivityOperateManager.getInstance().startArticleDetailActivity(activity,"",articleId,true,false, 1);
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                // The event is logged first and navigation follows in its own try, so either one
                // can fail without blocking the other.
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
                    // msgLan and calendarRecord are the values captured when the card was built,
                    // not reread at click time.
                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan,calendarRecord,false,"");
                }catch (Throwable e){
                    Timber.e("Pai_Throwable_Error: "+ ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

    /**
     * Builds a new pregnancy-test card. Its binding matches the ovulation card, but it checks the
     * pregnancy reminder key and reports its own analytics codes.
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
            // Same reminder check as the ovulation card, keyed to the pregnancy test.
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
     * Rebinds an existing pregnancy-test card to a new record without inflating it again. It
     * assumes the view came from the pregnancy layout, since every id lookup below must find a
     * view. Returns the same view.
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
            // Same reminder check as the new pregnancy card, so a refreshed card shows the flag
            // the same way a fresh one does.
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
        // Cleared first so a reused view never keeps the previous record's remark when this record
        // has no selected content.
        tvRemark.setText("");

        String moduleContentStr = getSingeSelectedModuleModuleContent( moduleContentList,  moduleId,  moduleSelectedContent);
        if (ValueUtils.isStrNotEmpty(moduleContentStr)){
            tvRemark.setText(moduleContentStr);
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
        }else{
            ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_add_log));
        }

        // A reused view still holds listeners that captured the previous record and article id.
        // They are cleared here before the new ones are bound.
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
     * Rebinds an existing sports card. This card adds a second text row for the content and sizes
     * the flag overlay to the card. Both findViewById results and the record fields must be
     * non-null.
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
            // Same null-to-empty normalisation, keyed to the sports module.
            if (!ValueUtils.isStrNotEmpty(recordkey)){
                recordkey = "";
            }
            if (recordkey.equals(Constants.CalendarConfig.KEY_SPORTS)){
                boolean hasLog =  Pai.getApplication().isLogByCalendarModuleKey(calendarRecord.getModuleKey());
                // Declared final only because the flag is reused after the measuring block.
                final View viewFlag =  view.findViewById(R.id.vw_flag);

                try{
                    // Measures the card with UNSPECIFIED specs so it reports its natural size
                    // before layout has run; the flag overlay then takes the card's measured
                    // height. If the flag's params are not RelativeLayout params, the cast throws,
                    // the empty catch swallows it, and the flag keeps its XML size.
                    view.measure(View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int measuredWidth = view.getMeasuredWidth();
                    //得到了，所占空间高度
                    int measureHeight = view.getMeasuredHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                            .LayoutParams)viewFlag.getLayoutParams();
                    layoutParams.height = measuredWidth;
                    // This second assignment overwrites the one above, so the flag's height ends
                    // up as the card's measured height and its width is left unchanged.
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
        // Both text rows are cleared so stale sports text cannot survive a record that now has
        // less content.
        tvRemark.setText("");
        tvSportsMsg.setText("");
        // Both helpers read the same list, id and selected content, so isRemark only decides where
        // the text from the next line is shown.
        int isRemark = isSelectedModuleModuleContent(moduleContentList,moduleId,moduleSelectedContent);
        // Uses the second content helper, unlike the test cards, and its result decides the arrow
        // or add-log icon below.
        String moduleContentStr = getSingeSelectedModuleModuleContent2( moduleContentList,  moduleId,  moduleSelectedContent);
        try{
            if (ValueUtils.isStrNotEmpty(moduleContentStr)){
                ivAction.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_right));
                // When isRemark is 1 the content goes in the remark line and the sports message
                // row is hidden. For any other value the content goes in the sports message row
                // and the remark text stays cleared.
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

        // The same reset as in the pregnancy update: listeners bound to an earlier record are
        // dropped before rebinding.
        view.setOnClickListener(null);
        ivIcHelp.setOnClickListener(null);
        // The article id is read again on every rebind, so a module that gains or loses a help
        // article updates on the next refresh.
        final int articleId = Pai.getApplication().getRecordModuleHelp(calendarRecord.getModuleKey());
        if (articleId>0){
            ivIcHelp.setEnabled(true);
            ivIcHelp.setVisibility(View.VISIBLE);
        }else{
            ivIcHelp.setEnabled(false);
            // Unlike the test cards, which use GONE, INVISIBLE keeps the help icon's space so the
            // sports row's text does not shift. Disabling it as well keeps a card without a help
            // article from acting on a tap.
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

                    // The sports card passes true where both test cards pass false to the record
                    // screen.
                    ActivityOperateManager.getInstance().startUniversalRecordActivity(activity, view, msgLan,calendarRecord,true,"");
                }catch (Throwable throwable){
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

        return view;
    }




}
