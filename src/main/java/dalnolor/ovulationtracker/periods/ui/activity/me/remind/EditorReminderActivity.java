/*
 * Edits one medication reminder, the entry at index `position` in the application-wide reminder
 * list, and pushes every change back to that list. initData reads the title, position and a
 * ReminderInfo from the launching intent, copies the reminder's fields into activity state and
 * fills the views. It needs initView to have run first, because the list adapter used there is
 * created in initEvent. Confirming the name or message dialogs, picking a time or end date,
 * toggling the switch and pressing back all call saveData. saveData writes the state into the
 * shared MyReminderInfo, reports the whole list as JSON to the server when a user email exists,
 * and restarts the reminder alarm. Changing the daily count only resizes the time list and waits
 * for a later save.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me.remind;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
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
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Each dialog callback swallows its own Throwable, so a failed step leaves the screen open and the
 * remaining steps of that handler still run.
 */
public class EditorReminderActivity extends AppActivity {
    private TextView toolbar_title;
    private RelativeLayout rl_toolbar_back;
    private AppCompatTextView tv_regular_title;
    private TextView tv_del_reminder;
    private AppCompatImageView iv_regular_open;

    private ListViewInScrollView lv_reminder_start_time;
    private ReminderStartTimeListItmAdapter timeListItmAdapter;
    private TextView tv_reminder_start_time_msg;

    private TextView tv_reminder_num;
    private TextView tv_reminder_end_time;

    private LinearLayout ll_reminder_end_time;
    private LinearLayout ll_reminder_num;
    private LinearLayout ll_reminder_start_time_msg;
    private String title;
    /**
     * Index of the edited entry in the shared remindData list; it is -1 when the intent carries no
     * "position" extra.
     */
    private int position;
    /**
     * Reminder passed in the intent; only initDataStartTime reads it, and later edits go to the
     * shared list, not to this object.
     */
    private ReminderInfo reminderInfo;
    /**
     * Mirrors switchStatus: true for 1, false for any other value.
     */
    private boolean openReminder;
    /**
     * Rows shown by the adapter, one per daily reminder time; initDataStartTime replaces this list
     * with the reminder's own list.
     */
    private List<ReminderStartTime> startTimeList = new ArrayList<>();
    /**
     * Times per day, 1 to 10 when chosen in the picker, otherwise the loaded list size, or 0 when
     * that list is empty.
     */
    private int reminderNum;
    private String[] mTimeOption;
    /**
     * End of the reminder period in epoch milliseconds; 0 means not set, and the end-date text is
     * then left as the layout shows it.
     */
    private long endTime;
    private String startTimeMsg = "";
    private String drugName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor_reminder;
    }

    @Override
    protected void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        rl_toolbar_back = (RelativeLayout) findViewById(R.id.rl_toolbar_back);
        tv_regular_title = (AppCompatTextView) findViewById(R.id.tv_regular_title);
        iv_regular_open = (AppCompatImageView) findViewById(R.id.iv_regular_open);
        tv_reminder_num = (TextView) findViewById(R.id.tv_reminder_num);
        lv_reminder_start_time = (ListViewInScrollView) findViewById(R.id.lv_reminder_start_time);
        tv_reminder_start_time_msg = (TextView) findViewById(R.id.tv_reminder_start_time_msg);
        tv_reminder_end_time = (TextView) findViewById(R.id.tv_reminder_end_time);
        ll_reminder_end_time = (LinearLayout) findViewById(R.id.ll_reminder_end_time);
        ll_reminder_num = (LinearLayout) findViewById(R.id.ll_reminder_num);
        ll_reminder_start_time_msg = (LinearLayout) findViewById(R.id.ll_reminder_start_time_msg);
        tv_del_reminder = (TextView) findViewById(R.id.tv_del_reminder);

        // initEvent builds the adapter that initData later refreshes, so if it throws the rest of
        // the setup is skipped silently.
        try {
            initEvent();
        } catch (Throwable e) {

        }


    }

    private void initEvent() throws Throwable {
        // The adapter starts on the empty startTimeList, and updateReminderStartTimeListItmAdapter
        // later hands it whatever list is current.
        timeListItmAdapter = new ReminderStartTimeListItmAdapter(this,
                startTimeList, R.layout.layout_lreminder_start_time_list_item);
        lv_reminder_start_time.setAdapter(timeListItmAdapter);
        tv_regular_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The dialog is prefilled with the current name, and a null name becomes ""
                    // first.
                    if (ValueUtils.isStrEmpty(drugName)) {
                        drugName = "";
                    }
                    new InputDialog.Builder(EditorReminderActivity.this)
                            .setTitle(getResources().getString(R.string.medication_name_str))
                            .setContent(drugName)
                            .setHint(getResources().getString(R.string.medication_name_str))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new InputDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String content) {
                                    // The name is stored and shown before saving, so the label
                                    // still updates if saveData throws.
                                    drugName = content;
                                    tv_regular_title.setText(drugName);
                                    try {
                                        saveData();
                                    } catch (Throwable e) {

                                    }

                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                } catch (Throwable e) {
                }
            }
        });
        tv_del_reminder.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Deleting and closing sit in separate try blocks, so the screen finishes even
                // when removal fails.
                try {
                    delData();
                } catch (Throwable e) {
                }
                try {
                    finish();
                } catch (Throwable e) {
                }
            }
        });
        ll_reminder_start_time_msg.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                try {
                    // Same pattern as the name dialog, applied to the reminder message text.
                    if (ValueUtils.isStrEmpty(startTimeMsg)) {
                        startTimeMsg = "";
                    }
                    new InputDialog.Builder(EditorReminderActivity.this)
                            .setTitle(getResources().getString(R.string.reminder_str))
                            .setContent(startTimeMsg)
                            .setHint(getResources().getString(R.string.reminder_str))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new InputDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String content) {
                                    startTimeMsg = content;
                                    tv_reminder_start_time_msg.setText(startTimeMsg);
                                    try {
                                        saveData();
                                    } catch (Throwable e) {

                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                } catch (Throwable e) {
                }
            }
        });

        ll_reminder_num.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // Builds the choices "1" to "10"; picker index i maps to count i + 1, so index
                    // 2 gives 3 times a day.
                    mTimeOption = new String[10];
                    for (int i = 0; i < mTimeOption.length; i++) {
                        mTimeOption[i] = "" + (i + 1);
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), (view, options1, option2, options3) -> {
                        // The picker returns an index, so the count is read back from the same
                        // array shown to the user.
                        reminderNum = Integer.valueOf(mTimeOption[options1]);
                        try {
                            updateDataStartTime();
                        } catch (Throwable e) {

                        }
                        return false;
                    })
                            .setTitleText(getString(R.string.times_daily_str))
                            .setCancelText(getString(R.string.common_cancel))
                            .setSubmitText(getString(R.string.common_confirm))
                            .setSelectOptions(reminderNum - 1)
                            .build();

                    pvOptions.setPicker(mTimeOption);
                    pvOptions.show();
                } catch (Throwable e) {
                }
            }
        });
        ll_reminder_end_time.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {

                    // Opens the date picker on the stored end date, or on today when endTime is 0.
                    Calendar calendar = Calendar.getInstance();
                    if (endTime > 0) {
                        calendar.setTime(new Date(endTime));
                    }
                    //弹出日期选择器
                    showTimePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, tv_reminder_end_time, calendar);
                } catch (Throwable e) {
                }
            }
        });
        timeListItmAdapter.setTimeListItmAdapterListener(new ReminderStartTimeListItmAdapter.ReminderStartTimeListItmAdapterListener() {

            @Override
            public void updateStartTime(int pos, ReminderStartTime time) {

                // pos comes from the adapter row, so it indexes startTimeList directly.
                if (ValueUtils.isListNotEmpty(startTimeList)) {
                    final ReminderStartTime reminderStartTime = startTimeList.get(pos);
                    if (ValueUtils.isNotEmpty(reminderStartTime)) {

                        int hour = reminderStartTime.getHour();

                        int minute = reminderStartTime.getMinute();

                        Calendar mCalendar = Calendar.getInstance();

                        // A stored 00:00 counts as unset here, so the picker opens at the current
                        // time instead of midnight.
                        if (hour > 0 || minute > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                            mCalendar.set(Calendar.MINUTE, minute);
                            mCalendar.set(Calendar.SECOND, 0);//选中的时间
                        }
                        try {
                            // The picker is 24-hour and starts at mCalendar's hour and minute.
                            TimePickerDialog dialog = new TimePickerDialog(EditorReminderActivity.this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                    try {

                                        Calendar mCalendar = Calendar.getInstance();
                                        if (hourOfDay > 0 || minute > 0) {
                                            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                            mCalendar.set(Calendar.MINUTE, minute);
                                            mCalendar.set(Calendar.SECOND, 0);//选中的时间
                                        }
                                        // The text is built without zero padding, so 9:05 is
                                        // stored as "9:5".
                                        reminderStartTime.setTimeStr(hourOfDay + ":" + minute);
                                        reminderStartTime.setHour(hourOfDay);
                                        reminderStartTime.setMinute(minute);
                                        // Each edit of a slot stamps a new key and id from the
                                        // current milliseconds, so both change every time that
                                        // slot's time is set.
                                        reminderStartTime.setTimeKey("" + new Date().getTime());
                                        reminderStartTime.setTimeId(new Date().getTime());

                                        // The adapter is given the same list again so the row
                                        // shows the new time at once.
                                        timeListItmAdapter.setmDatas(startTimeList);
                                        timeListItmAdapter.notifyDataSetChanged();
                                    } catch (Throwable e) {

                                    }
                                    try {
                                        saveData();
                                    } catch (Throwable e) {

                                    }
                                }
                            }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
                            // Refreshes the rows on every dismissal, including cancel, so the list
                            // redraws after the dialog closes.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface itmDialog) {
                                    timeListItmAdapter.setmDatas(startTimeList);
                                    timeListItmAdapter.notifyDataSetChanged();
                                }
                            });
                            dialog.show();
                        } catch (Throwable e) {
                        }
                    }
                }
            }

        });
        iv_regular_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch and saves first, so the new switchStatus is stored before the
                // icon and the delete button change.
                if (openReminder) {
                    openReminder = false;
                } else {
                    openReminder = true;
                }
                try {
                    saveData();
                } catch (Throwable e) {

                }
                try {
                    regularOpen();
                } catch (Throwable e) {

                }
            }
        });
        rl_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                try {
                    // Walks backward so removing index i never shifts an index still to be
                    // checked; rows whose time was never picked (empty timeStr) are dropped before
                    // the final save.
                    if (ValueUtils.isListNotEmpty(startTimeList)) {
                        for (int i = startTimeList.size() - 1; i >= 0; i--) {
                            if (ValueUtils.isStrEmpty(startTimeList.get(i).getTimeStr())) {
                                startTimeList.remove(i);
                            }
                        }
                    }
                } catch (Throwable e) {
                }

                try {
                    saveData();
                } catch (Throwable e) {

                }
                // finish runs outside any try, after saving, so closing does not depend on the
                // save succeeding.
                finish();
            }
        });
    }

    private void updateDataStartTime() throws Throwable {
        // Trims or pads the list to reminderNum: size 3 with count 1 removes indexes 2 then 1, and
        // size 1 with count 4 appends 3 blank entries.
        if (reminderNum < startTimeList.size()) {
            for (int i = startTimeList.size() - 1; i >= reminderNum; i--) {
                startTimeList.remove(i);
            }
        } else if (reminderNum > startTimeList.size()) {
            int size = reminderNum - startTimeList.size();
            Timber.e("updateDataStartTime reminderNum " + reminderNum);
            Timber.e("updateDataStartTime size " + startTimeList.size());
            Timber.e("updateDataStartTime index " + size);
            for (int i = 0; i < size; i++) {
                ReminderStartTime reminderStartTime = new ReminderStartTime();

                startTimeList.add(reminderStartTime);
            }
        }
        // Renumbers every row after resizing, so titles stay 1..n in list order even after
        // trimming.
        for (int i = 0; i < startTimeList.size(); i++) {
            ReminderStartTime reminderStartTime = startTimeList.get(i);
            reminderStartTime.setTitle(getResources().getString(R.string.reminder_time_title_str) + (i + 1));
        }


        // No save happens here; the resized list reaches the shared data on the next saveData
        // call, such as the back button.
        tv_reminder_num.setText("" + reminderNum);
        updateReminderStartTimeListItmAdapter();
    }

    private void saveData() throws Throwable {

        // Nothing is saved or reported when the application holds no MyReminderInfo.
        MyReminderInfo myReminderInfo = Pai.getApplication().getMyReminderInfo();
        if (ValueUtils.isNotEmpty(myReminderInfo)) {
            List<ReminderInfo> remindData = myReminderInfo.getRemindData();
            if (ValueUtils.isListNotEmpty(remindData)) {
                // Writes the current fields into the entry at position; an index out of range
                // throws, and the caller swallows it.
                remindData.get(position).setRemindTime(startTimeList);
                if (openReminder) {
                    remindData.get(position).setSwitchStatus(1);
                } else {
                    remindData.get(position).setSwitchStatus(0);
                }
                remindData.get(position).setRemindEndTime(endTime);
                remindData.get(position).setRemindCotent(startTimeMsg);
                remindData.get(position).setDrugName(drugName);
            }
            // The set-back, report and alarm restart run even when remindData is empty, in which
            // case the unchanged list is sent.
            Pai.getApplication().setMyReminderInfo(myReminderInfo);
            // The full list is sent, not just this entry, so the server receives every reminder
            // after each edit.
            drugsAndContraceptionRemindReport(new Gson().toJson(myReminderInfo.getRemindData()));
            try {
                // Restarted after each save so the alarm schedule follows the new times, switch
                // and end date; a failure there does not undo the save.
                Pai.getApplication().startReminderAlarm();
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Removes the entry at position from the shared list, stores it back and reports the shortened
     * list; the alarm is not restarted here.
     */
    private void delData() throws Throwable {
        MyReminderInfo myReminderInfo = Pai.getApplication().getMyReminderInfo();
        if (ValueUtils.isNotEmpty(myReminderInfo)) {
            List<ReminderInfo> remindData = myReminderInfo.getRemindData();
            if (ValueUtils.isListNotEmpty(remindData)) {
                remindData.remove(position);
            }
            Pai.getApplication().setMyReminderInfo(myReminderInfo);
            drugsAndContraceptionRemindReport(new Gson().toJson(myReminderInfo.getRemindData()));
        }
    }

    @Override
    protected void initData() {
        // The "title" extra is kept in a field only; the code shown never reads it again.
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", -1);
        reminderInfo = (ReminderInfo) getIntent().getSerializableExtra("reminderInfo");
        updateViewData();
    }

    /**
     * All loading errors are swallowed, so a bad intent leaves the views at their layout defaults.
     */
    private void updateViewData() {
        try {


            try {
                initDataStartTime();
            } catch (Throwable e) {

            }
        } catch (Throwable e) {

        }
    }

    private void initDataStartTime() throws Throwable {
        if (ValueUtils.isNotEmpty(reminderInfo)) {


            // Loads every editable field from the passed reminder into activity state before the
            // views are filled.
            startTimeList = reminderInfo.getRemindTime();
            drugName = reminderInfo.getDrugName();
            if (reminderInfo.getSwitchStatus() == 1) {
                openReminder = true;
            } else {
                openReminder = false;
            }
            startTimeMsg = reminderInfo.getRemindCotent();
            endTime = reminderInfo.getRemindEndTime();
            // reminderNum follows the stored list size, so a reminder with three times shows 3.
            if (ValueUtils.isListNotEmpty(startTimeList)) {
                reminderNum = startTimeList.size();
            }
            tv_regular_title.setText(drugName);
            tv_reminder_start_time_msg.setText(startTimeMsg);
            // Calendar months are 0-based, so (mth + 1) - 1 is just mth; a month value of 2
            // selects the third name in the array.
            if (endTime > 0) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(new Date(endTime));
                int year = mCalendar.get(Calendar.YEAR);
                int mth = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);

                String[] monthString = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

                String mont_days = getResources().getString(R.string.year_mont_day_str);
                // In the template, "|" becomes the month name, "@" the day and "%" the year.
                mont_days = mont_days.replace("|", "" + monthString[(mth + 1) - 1]).replace("@", "" + day).replace("%", "" + year);
                tv_reminder_end_time.setText(mont_days);
            }
            try {
                regularOpen();
            } catch (Throwable e) {

            }
        }
        // Runs even without a reminder, so the count shows 0 and the adapter gets the current
        // list.
        tv_reminder_num.setText("" + reminderNum);
        updateReminderStartTimeListItmAdapter();
    }

    /**
     * Delete is available only while the reminder is switched off; when on, the button is hidden
     * and disabled.
     */
    private void regularOpen() throws Throwable {

        if (openReminder) {
            iv_regular_open.setImageResource(R.mipmap.ic_period_sexuality_selected);

            tv_del_reminder.setVisibility(View.GONE);
            tv_del_reminder.setEnabled(false);
        } else {
            iv_regular_open.setImageResource(R.mipmap.ic_period_sexuality_unselect);

            tv_del_reminder.setVisibility(View.VISIBLE);
            tv_del_reminder.setEnabled(true);
        }
    }

    /**
     * Both the load and resize paths end here, so the adapter always gets the current
     * startTimeList object, even after it was replaced.
     */
    private void updateReminderStartTimeListItmAdapter() {

        timeListItmAdapter.setmDatas(startTimeList);
        timeListItmAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a date picker that sets endTime, writes the formatted date into tv and saves;
     * mCalendar supplies only the starting date.
     */
    public void showTimePickerDialog(Context context, int theme, final TextView tv, Calendar mCalendar) {
        final String[] monthString = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);

        final String mont_days = getResources().getString(R.string.year_mont_day_str);

        DatePickerDialog dialog = new DatePickerDialog(context, theme, new DatePickerDialog.OnDateSetListener() {

            // 绑定监听器(How the parent is notified that the date is set.)
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // The stored end is set to 23:59:59 of the chosen day, so the whole chosen day
                // falls before endTime; milliseconds keep their current value.
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                endTime = endCalendar.getTime().getTime();


                // Same placeholder substitution as initDataStartTime, using the picker's 0-based
                // monthOfYear as the array index.
                String mont_dayss = mont_days.replace("|", "" + monthString[(monthOfYear + 1) - 1]).replace("@", "" + dayOfMonth).replace("%", "" + year);
                // 将时间显示到textView上
                tv.setText(mont_dayss);
                // Saving follows the text update, so the date is shown even if saving fails.
                try {
                    saveData();
                } catch (Throwable e) {

                }
            }
        }
                // 设置初始日期(set initial DatePicker)
                , mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar
                .get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    /**
     * 提醒用药上报服务器
     */
    private void drugsAndContraceptionRemindReport(String remindJson) {
        // Reporting is skipped unless a user with a non-empty email is stored; the local change is
        // kept either way.
        UserInfo userInfo = Pai.getApplication().getUserInfo();
        if (ValueUtils.isNotEmpty(userInfo) && ValueUtils.isStrNotEmpty(userInfo.getEmail())) {
            // The callbacks only log, so a failed report is neither retried nor shown to the user.
            EasyHttpApiManager.getInstance().drugsAndContraceptionRemindReport(this,
                    new HttpCallback<HttpResponse<DrugsAndContraceptionRemindReportApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpResponse<DrugsAndContraceptionRemindReportApi.Bean> result) {
                            Timber.d("drugsAndContraceptionRemindReport  onSucceed");
                        }

                        @Override
                        public void onFail(Exception e) {
                            Timber.e("drugsAndContraceptionRemindReport %s - onFail", ExceptionTool.getExceptionDetail(e));
                        }

                        @Override
                        public void onStart(Call call) {
                            Timber.i("drugsAndContraceptionRemindReport onStart");
                        }
                    }, remindJson);
        }
    }


}
