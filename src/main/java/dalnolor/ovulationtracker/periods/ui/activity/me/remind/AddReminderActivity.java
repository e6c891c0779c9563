/*
 * Screen for creating a custom medication reminder with a name, a number of daily times (1 to 10),
 * a clock time for each, a message and an optional end date. The times-per-day picker rebuilds
 * startTimeList, which backs the list adapter, and each row's tap opens a time picker that edits
 * its entry in place. Saving checks the inputs and appends a ReminderInfo to the application-wide
 * MyReminderInfo. It then reports the full list to the server as JSON and restarts the reminder
 * alarm. The adapter must exist before initDataStartTime runs, because that method refreshes it.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me.remind;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderStartTime;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.DrugsAndContraceptionRemindReportApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.adapter.ReminderStartTimeListItmAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.InputDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class AddReminderActivity extends AppActivity {

    /**
     * Name input; every picker handler first hides the soft keyboard attached to this field.
     */
    private EditText et_reminder_name;
    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private TextView tv_right;
    private LinearLayout ll_reminder_num,ll_reminder_end_time;
    private TextView tv_reminder_num,tv_reminder_end_time;
    private LinearLayout ll_reminder_start_time_msg;
    private TextView tv_reminder_start_time_msg;
    private String title;
    /**
     * End of the reminder as epoch milliseconds, set to 23:59:59 of the picked day; stays 0 if no
     * date is ever picked.
     */
    private long endTime;

    private ListViewInScrollView lv_reminder_start_time;
    private ReminderStartTimeListItmAdapter timeListItmAdapter;
    /**
     * One entry per daily reminder time, shared by reference with the adapter and stored directly
     * as the saved reminder's time list.
     */
    private List<ReminderStartTime> startTimeList = new ArrayList<>();
    /**
     * Daily time count, starting at 1; the picker limits it to 1 through 10, and it also sets how
     * many rows initDataStartTime creates.
     */
    private int reminderNum = 1;
    /**
     * Reminder message; kept in sync with the dialog input and read back from the label again when
     * saving.
     */
    private String startTimeMsg = "";
    /**
     * Picker labels "1" to "10"; index i holds i+1, so the chosen index maps straight to a count.
     */
    private String[] mTimeOption;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reminder;
    }

    @Override
    protected void initView() {
        tv_right = (TextView)  findViewById(R.id.tv_right);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        ll_reminder_num = findViewById(R.id.ll_reminder_num);
        tv_reminder_num = findViewById(R.id.tv_reminder_num);
        ll_reminder_start_time_msg = findViewById(R.id.ll_reminder_start_time_msg);
        tv_reminder_start_time_msg = findViewById(R.id.tv_reminder_start_time_msg);
        tv_reminder_end_time = findViewById(R.id.tv_reminder_end_time);
        ll_reminder_end_time = findViewById(R.id.ll_reminder_end_time);
        et_reminder_name = findViewById(R.id.et_reminder_name);
        lv_reminder_start_time = findViewById(R.id.lv_reminder_start_time);
        // initEvent creates the list adapter and attaches every click handler; any error is
        // swallowed, which leaves the screen without those handlers.
        try {
            initEvent();
        }catch (Throwable e){}
    }

    @Override
    protected void initData() {
        // The caller's title, if any, replaces the toolbar text; an empty or missing extra keeps
        // the layout's default.
        title = getIntent().getStringExtra("title");
        if(ValueUtils.isStrNotEmpty(title)){
            toolbar_title.setText(title);
        }
        // Builds the first row (reminderNum is 1 here); this depends on the adapter that initEvent
        // created.
        try {
            initDataStartTime();
        }catch (Throwable e){}
    }
    private void initEvent() throws Throwable {
        // The adapter receives the same list object that initDataStartTime later clears and
        // refills, so a refresh is enough after each rebuild.
        timeListItmAdapter = new ReminderStartTimeListItmAdapter(AddReminderActivity.this,startTimeList,R.layout.layout_lreminder_start_time_list_item);
        lv_reminder_start_time.setAdapter(timeListItmAdapter);
        timeListItmAdapter.setTimeListItmAdapterListener(new ReminderStartTimeListItmAdapter.ReminderStartTimeListItmAdapterListener() {
            @Override
            public void updateStartTime(int position,ReminderStartTime time) {
                try {
                    DeviceUtils.hideSoftKeyboard(AddReminderActivity.this,et_reminder_name);
                }catch (Throwable e){}
                // Returns early if the list is empty or the row's entry is null, so no dialog
                // opens.
                if(!ValueUtils.isListNotEmpty(startTimeList)) return;
                ReminderStartTime reminderStartTime = startTimeList.get(position);
                if(!ValueUtils.isNotEmpty(reminderStartTime)) return;

                int hour = reminderStartTime.getHour();
                int minute = reminderStartTime.getMinute();
                Calendar c = Calendar.getInstance();
                // The picker opens at the stored time only if one of hour or minute is nonzero; an
                // unset entry, or one set to 00:00, opens at the current time. For example, a
                // stored 8:05 opens at 08:05.
                if(hour > 0 || minute > 0){
                    c.set(Calendar.HOUR_OF_DAY, hour);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 0);
                }
                try {
                    TimePickerDialog timePickerDialog = null;
                    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            try {
                                Calendar c = Calendar.getInstance();
                                if(hour > 0 || minute > 0){
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                    c.set(Calendar.SECOND, 0);
                                }
                                // The display string is not zero-padded, so 8:05 is stored as
                                // "8:5". The key and id come from the current time in
                                // milliseconds, so each edit replaces them.
                                reminderStartTime.setTimeStr(hour+":"+minute);
                                reminderStartTime.setHour(hour);
                                reminderStartTime.setMinute(minute);
                                reminderStartTime.setTimeKey(""+new Date().getTime());
                                reminderStartTime.setTimeId(new Date().getTime());
                                // The entry is changed in place, so refreshing the adapter with
                                // the same list is enough to redraw the row.
                                timeListItmAdapter.setmDatas(startTimeList);
                                timeListItmAdapter.notifyDataSetChanged();
                            }catch (Throwable e){}
                        }
                    };
                    int hourDay = c.get(Calendar.HOUR_OF_DAY);
                    int minu = c.get(Calendar.MINUTE);
                    // The final true selects the 24-hour clock.
                    timePickerDialog = new TimePickerDialog(AddReminderActivity.this, AlertDialog.THEME_HOLO_LIGHT, onTimeSetListener, hourDay, minu, true);

                    // Any dismissal redraws the list, including a cancel that changed nothing.
                    timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            timeListItmAdapter.setmDatas(startTimeList);
                            timeListItmAdapter.notifyDataSetChanged();
                        }
                    });
                    timePickerDialog.show();
                }catch (Throwable e){}

            }
        });
        ll_reminder_start_time_msg.setOnClickListener(new OnClickListener() {
            @Override @SingleClick
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(AddReminderActivity.this,et_reminder_name);
                }catch (Throwable e){}
                try {
                    // A null or empty message becomes "" before it is passed to the dialog as its
                    // starting content.
                    if(ValueUtils.isStrEmpty(startTimeMsg)){
                        startTimeMsg = "";
                    }
                    new InputDialog.Builder(AddReminderActivity.this)
                            .setTitle(getResources().getString(R.string.reminder_str))
                            .setContent(startTimeMsg)
                            .setHint(getResources().getString(R.string.reminder_str))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new InputDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String inputMsg) {
                                    // Confirming updates both the field and the label; saving
                                    // reads the label again, so the two stay equal.
                                    startTimeMsg = inputMsg;
                                    tv_reminder_start_time_msg.setText(startTimeMsg);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            }).show();
                }catch (Throwable e){}
            }
        });
        ll_reminder_end_time.setOnClickListener(new OnClickListener() {
            @Override @SingleClick
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(AddReminderActivity.this,et_reminder_name);
                }catch (Throwable e){}
                try {
                    // The date picker opens on today; only the label and endTime change.
                    showTimePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT,tv_reminder_end_time,Calendar.getInstance());
                }catch (Throwable e){}
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {
            @Override @SingleClick
            public void onClick(View v) {
                try {
                    // The name and message are trimmed, so input made only of whitespace counts as
                    // empty and fails validation.
                    String reminderName = et_reminder_name.getText().toString().trim();
                    String reminderNum = tv_reminder_num.getText().toString().trim();
                    startTimeMsg = tv_reminder_start_time_msg.getText().toString().trim();
                    // The count is parsed back from its label, which initDataStartTime sets, so it
                    // matches the row count.
                    if(ValueUtils.isStrNotEmpty(reminderNum)){
                        AddReminderActivity.this.reminderNum = Integer.valueOf(reminderNum);
                    }
                    String startTimeStr = "";
                    // Joins the time strings with " , " and skips rows with no time. The result is
                    // used only to test that at least one time was picked.
                    if(ValueUtils.isListNotEmpty(startTimeList)){
                            StringBuffer stringBuffer = new StringBuffer();
                            for(int i = 0; i < startTimeList.size(); i++){
                                if(ValueUtils.isStrNotEmpty(startTimeList.get(i).getTimeStr())){
                                    if(i != 0){
                                        stringBuffer.append(" , ");
                                    }
                                    stringBuffer.append(startTimeList.get(i).getTimeStr());
                                }
                            }
                        startTimeStr = stringBuffer.toString();
                    }
                    // Checks run in the order name, times, message. Each failure shows a toast and
                    // returns before finish(), so the screen stays open.
                    if(ValueUtils.isStrEmpty(reminderName)){
                        ToastUtils.show(getString(R.string.the_name_the_medicine_is_required));
                        return;
                    }else if(ValueUtils.isStrEmpty(startTimeStr)){
                        ToastUtils.show(getString(R.string.reminder_time_is_required_str));
                        return;

                    }else if(ValueUtils.isStrEmpty(startTimeMsg)){
                        ToastUtils.show(getString(R.string.reminder_content_is_required_str));
                        return;
                    }
                    // One millisecond timestamp supplies both the id and the key suffix of the new
                    // reminder.
                    long timsMill  = new Date().getTime();
                    ReminderInfo reminderInfo = new ReminderInfo();
                    reminderInfo.setDrugName(reminderName);
                    reminderInfo.setRemindTime(startTimeList);
                    reminderInfo.setRemindEndTime(endTime);
                    reminderInfo.setRemindCotent(startTimeMsg);
                    // The reminder is saved with switch status 1 and the fixed module id and key
                    // shown here.
                    reminderInfo.setSwitchStatus(1);
                    reminderInfo.setModuleId(520L);
                    reminderInfo.setModuleKey("other_drugs");
                    reminderInfo.setRemindId(timsMill);
                    reminderInfo.setRemindKey("other_drugs_"+timsMill);
                    saveData(reminderInfo);
                }catch (Throwable e){}
                finish();
            }
        });
        rl_toolbar_back.setOnClickListener(new OnClickListener() {
            @Override @SingleClick
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(AddReminderActivity.this,et_reminder_name);
                }catch (Throwable e){}
                finish();
            }
        });
        ll_reminder_num.setOnClickListener(new OnClickListener() {
            @Override @SingleClick
            public void onClick(View v) {
                try {
                    DeviceUtils.hideSoftKeyboard(AddReminderActivity.this,et_reminder_name);
                }catch (Throwable e){}
                try {
                    // The ten labels are rebuilt on every open.
                    mTimeOption = new String[10];
                    for(int h = 0; h < mTimeOption.length; h++){
                        mTimeOption[h]= ""+(h+1);
                    }
                    OptionsPickerView optionsPickerView = new OptionsPickerBuilder(getContext(), (v1, options1, options2, options3) -> {
                        //返回的分别是三个级别的选中位置
                        reminderNum = Integer.valueOf(mTimeOption[options1]);
                        try {
                            // Rebuilding the list drops every time already picked, so changing the
                            // count resets all rows to blank.
                            initDataStartTime();
                        }catch (Throwable e){}
                        return false;
                    }).setTitleText(getString(R.string.times_daily_str))
                            .setCancelText(getString(R.string.common_cancel))
                            .setSubmitText(getString(R.string.common_confirm))
                            .setSelectOptions(reminderNum-1).build();
                    optionsPickerView.setPicker(mTimeOption);
                    optionsPickerView.show();
                }catch (Throwable e){}
            }
        });
    }

    private void saveData(ReminderInfo reminderInfo) throws Throwable {
        // Reads the app-wide reminder container. A missing container or an empty list is replaced
        // by a new one, so the append below always has a list to go to.
        MyReminderInfo myReminderInfo =  Pai.getApplication().getMyReminderInfo();
        List<ReminderInfo> reminderInfoList = null;
        if(ValueUtils.isNotEmpty(myReminderInfo)){
            reminderInfoList = myReminderInfo.getRemindData();
            if(ValueUtils.isListEmpty(reminderInfoList)){
                reminderInfoList = new ArrayList<>();
            }
        }else{
            myReminderInfo = new MyReminderInfo();
            reminderInfoList = new ArrayList<>();
        }
        // The new reminder goes at the end; nothing checks for an existing reminder with the same
        // name or times.
        reminderInfoList.add(reminderInfo);
        myReminderInfo.setRemindData(reminderInfoList);
        // The container is written back before the report and the alarm restart, so both see the
        // new reminder.
        Pai.getApplication().setMyReminderInfo(myReminderInfo);
        // The whole reminder list is sent, not just the new entry.
        drugsAndContraceptionRemindReport(new Gson().toJson(myReminderInfo.getRemindData()));
        try{
            Pai.getApplication().startReminderAlarm();
        }catch (Throwable e){}
    }
    /**
     * Clears and refills the list with reminderNum blank entries titled with a 1-based index, then
     * updates the count label and the adapter.
     */
    private void initDataStartTime() throws Throwable {
        startTimeList.clear();
        for(int i  = 0; i < reminderNum; i++){
            ReminderStartTime reminderStartTime = new ReminderStartTime();
            reminderStartTime.setTitle(getResources().getString(R.string.reminder_time_title_str)+(i+1));
            startTimeList.add(reminderStartTime);
        }
        tv_reminder_num.setText(""+reminderNum);
        updateReminderStartTimeListItmAdapter();
    }

    /**
     * Passes the same list object to the adapter and redraws all rows.
     */
    private void updateReminderStartTimeListItmAdapter(){
        timeListItmAdapter.setmDatas(startTimeList);
        timeListItmAdapter.notifyDataSetChanged();
    }

    public void showTimePickerDialog(Context context, int themeResId, TextView showTv, Calendar c) throws Throwable {
        // Month names are read from an array indexed by the picker's 0-based month, so month 0
        // selects the first entry.
        String[] monthEngs = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
        String mont_days = getResources().getString(R.string.year_mont_day_str);
        new DatePickerDialog(context, themeResId,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Timber.e("onDateSet "+ +year + " month " + day);
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        // The end time is pushed to 23:59:59 of the chosen day, so reminders still
                        // fire on that last day.
                        c.set(Calendar.HOUR_OF_DAY, 23);
                        c.set(Calendar.MINUTE, 59);
                        c.set(Calendar.SECOND, 59);
                        endTime = c.getTime().getTime();
                        // In the template, "|" is replaced by the month name, "@" by the day and
                        // "%" by the year, in that order.
                        String dateText = mont_days.replace("|", ""+monthEngs[month]);
                        dateText = dateText.replace("@", ""+day);
                        dateText = dateText.replace("%", ""+year);
                        showTv.setText(dateText);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    //药品提醒
    private void drugsAndContraceptionRemindReport(String jsonRemind){
        // Reports only when a user with a non-empty email is present; otherwise the change stays
        // local.
        UserInfo userInfo = Pai.getApplication().getUserInfo();
        if(ValueUtils.isNotEmpty(userInfo)&& ValueUtils.isStrNotEmpty(userInfo.getEmail())){
            // Every callback only logs, so a failed report is neither retried nor shown to the
            // user.
            EasyHttpApiManager.getInstance().drugsAndContraceptionRemindReport(AddReminderActivity.this, new HttpCallback<HttpResponse<DrugsAndContraceptionRemindReportApi.Bean>>(AddReminderActivity.this) {
                @Override
                public void onFail(Exception e) {
                    Timber.e("drugsAndContraceptionRemindReport %s - onFail", ExceptionTool.getExceptionDetail(e));
                }

                @Override
                public void onStart(Call call) {
                    Timber.i("drugsAndContraceptionRemindReport onStart");
                }

                @Override
                public void onSucceed(HttpResponse<DrugsAndContraceptionRemindReportApi.Bean> response) {
                    Timber.d("drugsAndContraceptionRemindReport  onSucceed");
                }
            },jsonRemind);
        }
    }
}
