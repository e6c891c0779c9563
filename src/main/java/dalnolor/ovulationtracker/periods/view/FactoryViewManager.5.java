package dalnolor.ovulationtracker.periods.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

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
import dalnolor.ovulationtracker.periods.utitls.BodyTemperatureUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ResourceUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * This class builds the calendar record rows for the body temperature and sexuality modules. Each
 * row gets an icon, a title, an optional guide flag, an optional help icon and click handling.
 */
public class FactoryViewManager {

    //体温
    public View getCalendarPeriodBodyTemperatureView(Activity context, CalendarRecord data) {
        // The view is inflated with no parent, so the caller must add it to a container.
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
            // The guide flag shows only when the pending reminder key is the body temperature key
            // and this module has no log yet. Any failure here only skips the guide and leaves the
            // row intact.
            String key = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(key)) {
                if (key.equals(Constants.CalendarConfig.KEY_CALENDAR_BODY_TEMPERATURE)) {
                    boolean record = Pai.getApplication().isLogByCalendarModuleKey(data.getModuleKey());
                    View vwFlag = view.findViewById(R.id.vw_flag);
                    if (record) {
                        vwFlag.setVisibility(View.GONE);
                    } else {
                        vwFlag.setVisibility(View.VISIBLE);
                        // The flag is shown and then faded out over 3000 ms, so the hint is brief.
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
        // The same unit type drives the number conversion, the title and the range lookup, so all
        // three agree.
        String app_slash = Pai.getApplication().getTemperatureUnitTitle(type);

        // Only the first ModuleContent is read. If the list is empty or its first item is null, no
        // branch sets ivAddLog, so the icon keeps the layout default here.
        try {
            // 体温
            if (ValueUtils.isListNotEmpty(contents)) {
                ModuleContent moduleContent = contents.get(0);
                if (ValueUtils.isNotEmpty(moduleContent)) {
                    String filledContent = moduleContent.getFilledContent();
                    if (ValueUtils.isStrNotEmpty(filledContent)) {
                        // 获取体温
                        String tempNum = Pai.getApplication().getTemperatureUnitNum(type,filledContent);
                        // tempNum is the filled value converted to the current unit. An empty
                        // result counts as no value and shows the add icon.
                        if (ValueUtils.isStrNotEmpty(tempNum)) {
                            // If tempNum is not a number, Float.valueOf throws before setText
                            // runs, so the catch below leaves the message empty and the icon
                            // unchanged. As an example, "36.5" becomes "36.5", then the unit
                            // title, then "（", then the range text for that unit, then ")".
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
        // Only a positive helpId means a help article exists. Zero or negative hides the help
        // icon, so its listener cannot be reached.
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
                    // Analytics failures are logged and swallowed, so the report event and
                    // navigation still run.
                    Pai.getApplication().updateFirebaseEvent("calendar_page_g08_g01"
                            , "calendar_page_g08_g01"
                            , "日历-记录--体温-帮助文章"
                            , FactoryViewManager.class.getName()
                            , 1
                            , "日历-记录--体温-帮助文章");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }

                // The article click report is posted before the article screen opens, using the
                // same helpId.
                LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, helpId, 0));

                try {
                    ActivityOperateManager.getInstance().startArticleDetailActivity(context, "", helpId, true, false, 1);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        // A tap anywhere on the row opens the body temperature record screen. The tapped view, the
        // title text and the record captured at bind time are passed along.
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
     * This rebinds a row that getCalendarPeriodBodyTemperatureView already inflated, so it needs
     * the same view ids. The same view is returned, and no new one is created.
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
            // The guide flag is only touched when the reminder key matches this module. Otherwise
            // its visibility stays as the last bind set it.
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

        // The message was cleared above, so a reused row never shows the previous record's
        // temperature. If the content list is empty, ivAddLog keeps whatever icon the earlier bind
        // left.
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

        // The old listeners captured the previous record, text and helpId. They are dropped before
        // new ones are attached, so clicks always act on the current data.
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
        // In this row, whether a selection exists decides the icon. The record's content list is
        // not read for display.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_period_sexuality, null);
        AppCompatImageView ivPeriodSexuality = view.findViewById(R.id.iv_period_sexuality);
        AppCompatImageView llIcMoreHelp = view.findViewById(R.id.ll_ic_more_help);
        AppCompatImageView ivAddLog = view.findViewById(R.id.iv_add_log);
        AppCompatTextView tvPeriodSexuality = view.findViewById(R.id.tv_period_sexuality);

        //图标
        ivPeriodSexuality.setImageResource(ResourceUtil.getMipmapTypeId(context, data.getModuleKey()));

        // 引导
        try {
            String key = Pai.getApplication().getReminderRecordKey();
            if (ValueUtils.isStrNotEmpty(key)) {
                // The sexuality row checks its own reminder key, so only one module's guide shows
                // at a time.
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
                    // Sexuality records open the general classification selection screen and not a
                    // module-specific one.
                    ActivityOperateManager.getInstance().startGeneralClassificationSelectionActivity(context, view, dislayTxt, data, "");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        return view;
    }

}
