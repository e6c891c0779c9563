/*
 * Shows the user's medication reminders next to a menstrual cycle reminder toggle that follows the
 * system notification permission. initView binds the views and wires every listener through
 * initEvent, and initData sets the title from the "title" intent extra and may show an
 * interstitial ad to users without an effective subscription. On each onResume the screen rechecks
 * the notification permission and reloads the reminder list from the application object into the
 * adapter. If notifications are off, it then shows a permission dialog that cannot be cancelled.
 * Leaving through the title bar's left button, the back key or the dialog's left button calls
 * startReminderAlarm before finishing.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me.remind;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.shuangji.library.ads.admob.config.AdType;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.MyReminderInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReminderInfo;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.adapter.DrugReminderListAdapter;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.NotificationSetUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * 提醒列表
 */
public class ReminderListActivity extends AppActivity {
    private LinearLayout ll_menstrual_cycle_reminder;
    private ImageView iv_menstrual_cycle_reminder;
    private LinearLayout ll_add_drug_reminder;
    private ListViewInScrollView drug_reminder_list;
    /**
     * Created in initEvent; initReminderInfoList dereferences it, so it must exist before that
     * method runs.
     */
    private DrugReminderListAdapter drugReminderListAdapter;
    private String title;
    /**
     * Holds both the last known permission state and what the toggle icon shows.
     * checkAuthNotification rewrites it only on KitKat and above; otherwise it keeps its last
     * value, which starts as false.
     */
    boolean authNotificationEnabled = false;
    /**
     * Starts empty and is replaced by the loaded remind data in initReminderInfoList. The adapter
     * listeners read this field on every call, so they always see the current list.
     */
    private List<ReminderInfo> reminderInfoList = new ArrayList<>();
    /**
     * Built lazily on the first show and reused, with its texts and listeners set again on every
     * show.
     */
    private BaseMsgDialog notificationAuthorizationDialog;
    /**
     * The container loaded from the application object; openReminder saves this object back, not
     * the single toggled ReminderInfo.
     */
    private MyReminderInfo reminderInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_list;
    }

    @Override
    protected void initView() {
        ll_menstrual_cycle_reminder = (LinearLayout) findViewById(R.id.ll_menstrual_cycle_reminder);
        iv_menstrual_cycle_reminder = (ImageView) findViewById(R.id.iv_menstrual_cycle_reminder);
        ll_add_drug_reminder = (LinearLayout) findViewById(R.id.ll_add_drug_reminder);
        drug_reminder_list = (ListViewInScrollView) findViewById(R.id.drug_reminder_list);
        // Listeners touch the views found above, so this call must come after the findViewById
        // calls.
        initEvent();
    }

    private void initEvent() {
        // The adapter starts on the current, usually empty, list; real data arrives later through
        // setmDatas in initReminderInfoList.
        drugReminderListAdapter = new DrugReminderListAdapter(ReminderListActivity.this, reminderInfoList, R.layout.layout_drug_reminder_list_item);
        drug_reminder_list.setAdapter(drugReminderListAdapter);
        drugReminderListAdapter.setReminderListAdapterListener(new DrugReminderListAdapter.DrugReminderListAdapterListener() {
            @Override
            public void openReminder(int position, boolean isOpen) {
                // When the list is empty the toggle is ignored, but the adapter is still refreshed
                // and the save still runs.
                if (ValueUtils.isListNotEmpty(reminderInfoList)) {
                    ReminderInfo reminderInfo = reminderInfoList.get(position);
                    if (isOpen) {
                        reminderInfo.setSwitchStatus(1);
                    } else {
                        reminderInfo.setSwitchStatus(0);
                    }
                }
                // After the rows are redrawn, the field reminderInfo (the MyReminderInfo) is
                // passed to setMyReminderInfo, and it stays null if nothing was loaded.
                drugReminderListAdapter.setmDatas(reminderInfoList);
                drugReminderListAdapter.notifyDataSetChanged();
                //保存用药提醒信息
                Pai.getApplication().setMyReminderInfo(reminderInfo);
            }
        });
        drug_reminder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into reminderInfoList and is passed on so
                // the editor receives the item and its place in the list.
                if (ValueUtils.isListNotEmpty(reminderInfoList)) {
                    ReminderInfo reminderInfo = reminderInfoList.get(position);
                    //修改提醒详情
                    try {
                        ActivityOperateManager.getInstance().startEditorReminderActivity(ReminderListActivity.this, reminderInfo.getDrugName(), reminderInfo, position);
                    } catch (Throwable e) {

                    }
                }
            }
        });
        //新增用药提醒
        ll_add_drug_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    // Opens the add screen with a string resource as its title; any failure to
                    // start it is swallowed.
                    ActivityOperateManager.getInstance().startAddReminderActivity(ReminderListActivity.this, ReminderListActivity.this.getResources().getString(R.string.pai_reminders_str));
                } catch (Throwable e) {

                }

            }
        });
        //按键经期周期提醒开关
        ll_menstrual_cycle_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // Turning off only changes the icon and the flag, and leaves the system permission
                // as it is. Turning on first shows the selected icon, then checkAuthNotification
                // reads the real permission. For example, with the permission off, the icon goes
                // back to unselected, the flag stays false, and startAuthNotification opens system
                // settings.
                if (authNotificationEnabled) {
                    iv_menstrual_cycle_reminder.setImageResource(R.mipmap.ic_period_sexuality_unselect);
                    authNotificationEnabled = false;
                } else {
                    iv_menstrual_cycle_reminder.setImageResource(R.mipmap.ic_period_sexuality_selected);
                    try {
                        startAuthNotification(checkAuthNotification());
                    } catch (Throwable e) {

                    }
                }
            }
        });

        //设置标题栏监听
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                try {
                    // Reminder alarms are scheduled before leaving, the same as for the back key
                    // and the dialog's left button; a failure there still lets the screen finish.
                    Pai.getApplication().startReminderAlarm();
                } catch (Throwable e) {

                }
                ReminderListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        //设置标题栏
        getTitleBar().setLineVisible(false);
        // The title is applied only when the extra is non-empty; otherwise the layout's title
        // stays.
        title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        //未订阅时展示插页广告
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            // The interstitial loads only for non-subscribers and only when isShowAppAds allows
            // the interstitial type.
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, this);
            }
        }
    }

    /**
     * 初始化用药提醒
     */
    private void initReminderInfoList() throws Throwable {
        // The list is replaced only when a MyReminderInfo exists; otherwise the adapter is
        // refreshed with whatever list it already had.
        reminderInfo = Pai.getApplication().getMyReminderInfo();
        if (ValueUtils.isNotEmpty(reminderInfo)) {
            reminderInfoList = reminderInfo.getRemindData();
        }
        drugReminderListAdapter.setmDatas(reminderInfoList);
        drugReminderListAdapter.notifyDataSetChanged();
    }

    /**
     * 点击通知栏，进入通知栏设置状态页面
     */
    private void startAuthNotification(boolean isEnabled) {
        //false，关闭了通知权限
        //true，开启了通知权限
        if (!isEnabled) {
            try {
                // Settings open only while notifications are off; if they are on, this method does
                // nothing.
                NotificationSetUtil.gotoSet(this);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 检查通知权限
     */
    private boolean checkAuthNotification() throws Throwable {
        // On devices below KitKat the flag is not re-read, so the icon and the return value show
        // the previous state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            authNotificationEnabled = NotificationSetUtil.isNotificationEnabled(Pai.getApplication());
        }
        //通知权限状态
        if (authNotificationEnabled) {
            iv_menstrual_cycle_reminder.setImageResource(R.mipmap.ic_period_sexuality_selected);
        } else {
            iv_menstrual_cycle_reminder.setImageResource(R.mipmap.ic_period_sexuality_unselect);
        }
        return authNotificationEnabled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //检查通知权限
        try {
            // The result is also written to the field inside checkAuthNotification, so this
            // assignment repeats that value.
            authNotificationEnabled = checkAuthNotification();
        } catch (Throwable e) {

        }
        //初始化用药提醒
        try {
            // The list is reloaded on every resume, so edits made in the add or edit screens
            // appear on return.
            initReminderInfoList();
        } catch (Throwable throwable) {

        }
        // The dialog shows on every resume while the permission is off, including a return from
        // settings without enabling it.
        if (!authNotificationEnabled) {
            //弹出提示弹窗
            try {
                showNotificationAuthorizationDialog();
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * 弹出提示通知栏权限弹窗
     */
    public void showNotificationAuthorizationDialog() throws Throwable {
        // Only the first call creates the dialog; later calls reuse it.
        if (ValueUtils.isEmpty(notificationAuthorizationDialog)) {
            notificationAuthorizationDialog = new BaseMsgDialog(ReminderListActivity.this);
        }
        // The left button uses not_allowed_str and the right button uses allowed_str; the right
        // button is made visible explicitly.
        notificationAuthorizationDialog.setTitleText(getResources().getString(R.string.notification_title_str)).setMsgText(getResources().getString(R.string.notification_msg_flag_str)).setRightBtnText(getResources().getString(R.string.allowed_str)).setLeftBtnText(getResources().getString(R.string.not_allowed_str)).setVisibilityForRight(true).setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationAuthorizationDialog.dismiss();
                try {
                    // Records an analytics event for the left-button choice; a failure is only
                    // logged, so the steps below still run.
                    Pai.getApplication().updateFirebaseEvent("reminder_page_g02_g01", "reminder_page_g02_g01", "\u63d0\u9192\u9875\u9762-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53d6\u6d88", getClass().getName(), 1, "\u63d0\u9192\u9875\u9762-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53d6\u6d88");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    // After the left button, alarms are scheduled and the screen closes.
                    Pai.getApplication().startReminderAlarm();
                    ReminderListActivity.this.finish();
                } catch (Throwable throwable) {
                    Timber.e("openAds " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }).setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationAuthorizationDialog.dismiss();
                try {
                    Pai.getApplication().updateFirebaseEvent("reminder_page_g02_g02", "reminder_page_g02_g02", "\u63d0\u9192\u9875\u9762-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53bb\u6388\u6743", getClass().getName(), 1, "\u63d0\u9192\u9875\u9762-\u901a\u77e5\u680f\u6743\u9650-\u6388\u6743-\u53bb\u6388\u6743");
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    // The right button rechecks the permission and opens system settings if it is
                    // still off, while the screen stays open.
                    startAuthNotification(checkAuthNotification());
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });
        // With both cancel paths disabled, the dialog can be closed only through one of its two
        // buttons.
        notificationAuthorizationDialog.setCancelable(false);
        notificationAuthorizationDialog.setCanceledOnTouchOutside(false);
        notificationAuthorizationDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, even if scheduling or finish throws, and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //设置提醒
            try {
                Pai.getApplication().startReminderAlarm();
                finish();
            } catch (Throwable e) {
                Timber.e("openAds " + ExceptionTool.getExceptionDetail(e));
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
