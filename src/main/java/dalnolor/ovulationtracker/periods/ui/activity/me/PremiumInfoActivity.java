/*
 * Shows the premium subscription period and offers two links, one to the user service agreement
 * and one to the help screen. initView binds the views and wires the clicks. initData then sets
 * the title from the intent and calls setData, which fills the feedback text and renders a
 * start–end date range when both stored subscription timestamps are positive. Errors in setData
 * are caught and logged so the screen still opens.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PremiumInfoActivity extends AppActivity {

    private String title;

    private LinearLayout ll_feedback;
    private TextView tv_premium_start_end_date,tv_user_agreement,tv_feedback_flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_premium_info;
    }

    @Override
    protected void initView() {
        ll_feedback = findViewById(R.id.ll_feedback);
        tv_premium_start_end_date = findViewById(R.id.tv_premium_start_end_date);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_feedback_flag = findViewById(R.id.tv_feedback_flag);
        initEvent();
    }

    private void initEvent() {
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // The analytics event is logged in its own try block before navigation, so a
                    // failure there is logged and the agreement screen still opens.
                    Pai.getApplication().updateFirebaseEvent("my_info_page_g03",
                            "my_info_page_g03",
                            "我的信息-用户协议",
                            getClass().getName(),
                            3,
                            "我的信息-用户协议");
                }catch (Throwable throwable){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

                try {
                    // Opens the settings screen with the agreement title string and the agreement
                    // value held by the application.
                    ActivityOperateManager.getInstance().startSettingsActivity(PremiumInfoActivity.this,null,getResources().getString(R.string.user_service_agreement_str), Pai.getApplication().getUserServiceAgreement());
                } catch (Throwable throwable) {
                }

            }
        });

        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // The help screen is opened with an empty string and -1 as its extra
                    // arguments.
                    ActivityOperateManager.getInstance().startHowCanWeHelpActivity(PremiumInfoActivity.this,null,"",-1);
                }catch (Throwable throwable){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);
        Intent intent = getIntent();
        // The title bar keeps its default text unless the intent is present and carries a
        // non-empty title extra.
        if (ValueUtils.isNotEmpty(intent)){
            title = intent.getStringExtra("title");
            if (ValueUtils.isStrNotEmpty(title)) {
                getTitleBar().setTitle(title);
            }
        }

        try {
            setData();
        }catch (Throwable throwable){
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }

    private void setData() throws Throwable{
        long expiredSubscriptionStartTime = Pai.getApplication().getExpiredSubscriptionStartTime();
        long expiredSubscriptionTime = Pai.getApplication().getExpiredSubscriptionTime();
        Timber.d("expiredSubscriptionStartTime " + expiredSubscriptionStartTime);
        Timber.d("expiredSubscriptionTime " + expiredSubscriptionTime);

        String str1 = getResources().getString(R.string.feedback_flag_str_1);
        String str2 = getResources().getString(R.string.feedback_flag_str_2);
        String str3 = getResources().getString(R.string.feedback_flag_str_3);
        // The three feedback strings are joined with single spaces into one label.
        tv_feedback_flag.setText(str1 + " " + str2 + " " + str3);

        // Both times are used as epoch milliseconds; if either is zero or negative, the date text
        // keeps whatever the layout provides.
        if (expiredSubscriptionTime > 0 && expiredSubscriptionStartTime > 0){
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(new Date(expiredSubscriptionStartTime));
            int yearStart = calendarStart.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added here and subtracted again when
            // indexing the month array; for example the third month reads 2, becomes 3, and picks
            // monthModelArray[2].
            int monthStart = calendarStart.get(Calendar.MONTH) + 1;
            int dayOfMonthStart = calendarStart.get(Calendar.DATE);
            int dayOfWeekStart = calendarStart.get(Calendar.DAY_OF_WEEK);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(new Date(expiredSubscriptionTime));
            int yearEnd = calendarEnd.get(Calendar.YEAR);
            int monthEnd = calendarEnd.get(Calendar.MONTH) + 1;
            int dayOfMonthEnd = calendarEnd.get(Calendar.DATE);
            int dayOfWeekEnd = calendarEnd.get(Calendar.DAY_OF_WEEK);

            // Month names come from the home_english_monht_string_array resource, indexed by
            // month, so it needs at least twelve entries.
            String[] monthModelArray = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
            String dateYearMonDay = getString(R.string.year_mont_day_str);
            // The year_mont_day_str template is filled in three passes: '|' becomes the month
            // name, '@' the day of month and '%' the year. Each pass replaces every occurrence,
            // once for the start date and once for the end date.
            String Model1 = dateYearMonDay.replace("|", monthModelArray[monthStart - 1] + "");
            String Model2 = dateYearMonDay.replace("|", monthModelArray[monthEnd - 1] + "");
            String Model3 = Model1.replace("@", dayOfMonthStart + "");
            String Model4 = Model2.replace("@", dayOfMonthEnd + "");
            String Model5 = Model3.replace("%", yearStart + "");
            String Model6 = Model4.replace("%", yearEnd + "");

            // The two filled templates are joined with " - " into the shown range.
            tv_premium_start_end_date.setText(Model5 + " - " + Model6);
        }

    }
}
