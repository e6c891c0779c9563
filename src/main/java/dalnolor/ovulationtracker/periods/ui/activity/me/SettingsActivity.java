/*
 * Runs a settings screen whose rows open other screens, a rating dialog or a text share. Every row
 * tap also sends an analytics event through the application object. Most calls inside the click
 * handlers sit in their own try block, so a thrown error is logged or dropped instead of stopping
 * the rest of the handler. The notification row and onResume share authNotificationEnabled:
 * checkAuthNotification reads the system permission, syncs the toggle icon and returns the flag,
 * and startAuthNotification opens system settings when it is off. An event-bus observer closes the
 * screen when an activity-result event arrives.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.config.AdType;

import per.wsj.library.AndRatingBar;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.DataShareManager;
import dalnolor.ovulationtracker.periods.ui.dialog.EvaluationAppDialog;
import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.AppUpdate;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.NotificationSetUtil;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * <pre>
 *     desc   : 设置页面
 * </pre>
 */

public class SettingsActivity extends AppActivity {


    /**
     * Read from the "title" extra in initData and used only as the title bar text.
     */
    private String title;
    private int type;
    private LinearLayout ll_notification;
    private LinearLayout ll_about_pai;
    private LinearLayout ll_share_with_friends;
    private LinearLayout ll_rate_us_google_play;
    private LinearLayout ll_bug_report_feedback;
    private LinearLayout ll_request_new_feature;
    private LinearLayout ll_metric_imperial_units;
    private LinearLayout ll_language;

    private AppCompatTextView tv_selected_Language;

    private AppCompatImageView iv_notification;

    /**
     * Mirrors the system notification permission as of the last checkAuthNotification call.
     * Tapping the row while it is true only clears it and the icon locally; the next onResume
     * reads the system state again.
     */
    boolean authNotificationEnabled = false;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        // Subscribes before the views are bound, with this activity as the lifecycle owner of the
        // observer.
        initLiveEventBus();

        ll_notification = findViewById(R.id.ll_notification);
        iv_notification = findViewById(R.id.iv_notification);
        ll_about_pai = findViewById(R.id.ll_about_pai);
        ll_share_with_friends = findViewById(R.id.ll_share_with_friends);
        ll_rate_us_google_play = findViewById(R.id.ll_rate_us_google_play);
        ll_bug_report_feedback = findViewById(R.id.ll_bug_report_feedback);
        ll_request_new_feature = findViewById(R.id.ll_request_new_feature);
        ll_metric_imperial_units = findViewById(R.id.ll_metric_imperial_units);
        tv_selected_Language = findViewById(R.id.tv_selected_Language);

        ll_language = findViewById(R.id.ll_language);

        // Must come after every findViewById above, because the listeners use these fields
        // directly.
        initEvent();

    }


    private void initEvent() {

        // 选择语言
        ll_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Analytics runs in its own try block, so a failure here never blocks the
                    // navigation call below.
                    Pai.getApplication().updateFirebaseEvent("setting_page_g01", "setting_page_g01", "我的-设置-语言", SettingsActivity.class.getName(),1,"我的-设置-语言");
                } catch (Throwable pai_throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(pai_throwable));
                }
                try {
                    // Opens the language picker screen with a localized title and no extra data.
                    ActivityOperateManager.getInstance().startChangeLanguageActivity(SettingsActivity.this,null,getString(R.string.change_language_title_str));
                } catch (Throwable pai_throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(pai_throwable));
                }
            }
        });

        // 通知提醒
        ll_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the flag is set, the tap only turns the toggle off visually and in the
                    // field. Otherwise it shows the selected icon and then checks the real
                    // permission.
                    if (authNotificationEnabled) {
                        iv_notification.setImageResource(R.mipmap.ic_period_sexuality_unselect);
                        authNotificationEnabled = false;
                    } else {
                        iv_notification.setImageResource(R.mipmap.ic_period_sexuality_selected);
                        try {
                            // checkAuthNotification runs first, refreshing the flag and icon, and
                            // its result decides whether system settings open. Example: with
                            // notifications disabled by the system, the icon set just above
                            // reverts to unselected and the settings page opens. onResume rechecks
                            // the permission on return.
                            startAuthNotification(checkAuthNotification());
                        } catch (Throwable pai_throwable) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(pai_throwable));
                        }
                    }
                } catch (Throwable pai_throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(pai_throwable));
                }

                try {
                    Pai.getApplication().updateFirebaseEvent("setting_page_g03", "setting_page_g03", "我的-设置-通知", SettingsActivity.class.getName(),1,"我的-设置-通知");
                } catch (Throwable pai_throwable) {
                }
            }
        });

        // bug报告和反馈
        ll_bug_report_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    Pai.getApplication().updateFirebaseEvent("setting_page_g04", "setting_page_g04", "我的-设置-错误报告和反馈", SettingsActivity.class.getName(),1,"我的-设置-错误报告和反馈");
                } catch (Throwable pai_throwable) {
                }
                try {
                    // Opens the same feedback screen as the request-feature row; only the title
                    // and the last argument differ (9 here, 10 there).
                    ActivityOperateManager.getInstance().startSendUsFeedbackActivity(SettingsActivity.this,null,getResources().getString(R.string.bug_report_feedback_str),5,9);
                } catch (Throwable pai_throwable) {
                }
            }
        });

        // 计量和单位
        ll_metric_imperial_units.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startUnitsActivity(SettingsActivity.this,null,getResources().getString(R.string.metric_imperial_units_str));
                } catch (Throwable pai_throwable) {
                }

                try {
                    Pai.getApplication().updateFirebaseEvent("setting_page_g02", "setting_page_g02", "我的-设置-单位", SettingsActivity.class.getName(),1,"我的-设置-单位");
                } catch (Throwable pai_throwable) {
                }
            }
        });

        // 请求新功能
        ll_request_new_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startSendUsFeedbackActivity(SettingsActivity.this,null,getResources().getString(R.string.request_new_feature_str),5,10);
                } catch (Throwable pai_throwable) {
                }

                try {
                    Pai.getApplication().updateFirebaseEvent("setting_page_g05", "setting_page_g05", "我的-设置-请求新功能", SettingsActivity.class.getName(),1,"我的-设置-请求新功能");
                } catch (Throwable pai_throwable) {
                }
            }
        });

        // 给我们评分
        ll_rate_us_google_play.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener, not on the dialog, so it keeps the last rating chosen in any
            // earlier dialog opened from this row. It stays 0 until the rating bar reports a
            // change.
            private float score = 0;
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    EvaluationAppDialog.Builder builder = new EvaluationAppDialog.Builder(SettingsActivity.this);
                    builder.setOkBtn(getResources().getString(R.string.rate_str));
                    builder.setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                        dialog.dismiss();
                        // A score of 0 (no change reported, or a rating of 0) sends the user to
                        // the store through rateNow. Any other score opens the help screen with
                        // the score cast to int, so a value like 3.0 passes as 3 and any fraction
                        // is truncated.
                        if (score == 0) {
                            try {
                                AppUpdate.rateNow(getMActivity());
                            } catch (Throwable pai_throwable) {
                            }
                        } else {
                            try {
                                ActivityOperateManager.getInstance().startHowCanWeHelpActivity(SettingsActivity.this,null,"",(int) score);
                            } catch (Throwable pai_throwable) {
                            }
                        }
                    })
                            .setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
                                @Override
                                public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
                                    Timber.d("onRatingChanged " + rating);
                                    score = rating;
                                    // Every change reveals the rate button and then matches only
                                    // the whole values 4, 3, 2, 1 and 0. Any other value, such as
                                    // 5 or 2.5, keeps the previous icon and message. Ratings 1 and
                                    // 0 use a red message, and 0 also changes the button text to
                                    // the Google Play label.
                                    builder.setRateBtnVisibility(View.VISIBLE);
                                    if (rating == 4) {
                                        builder.setIcon(R.mipmap.ic_default_feedback_0);
                                        builder.setMessage(getResources().getString(R.string.new_default_feedback_srt_str));
                                        builder.setMessageColor(getResources().getColor(R.color.black));
                                        builder.setOkBtn(getResources().getString(R.string.rate_str));
                                    } else if (rating == 3) {
                                        builder.setIcon(R.mipmap.ic_default_feedback_1);
                                        builder.setMessage(getResources().getString(R.string.new_default_feedback_srt_1));
                                        builder.setMessageColor(getResources().getColor(R.color.black));
                                        builder.setOkBtn(getResources().getString(R.string.rate_str));
                                    } else if (rating == 2) {
                                        builder.setIcon(R.mipmap.ic_default_feedback_2);
                                        builder.setMessage(getResources().getString(R.string.new_default_feedback_srt_2));
                                        builder.setMessageColor(getResources().getColor(R.color.black));
                                        builder.setOkBtn(getResources().getString(R.string.rate_str));
                                    }else if (rating == 1) {
                                        builder.setIcon(R.mipmap.ic_default_feedback_3);
                                        builder.setMessage(getString(R.string.new_default_feedback_srt_3));
                                        builder.setMessageColor(getResources().getColor(R.color._FF0000));
                                        builder.setOkBtn(getResources().getString(R.string.rate_str));
                                    }else if (rating == 0) {
                                        builder.setIcon(R.mipmap.ic_default_feedback_4);
                                        builder.setMessage(getString(R.string.new_default_feedback_srt_4));
                                        builder.setMessageColor(getResources().getColor(R.color._FF0000));
                                        builder.setOkBtn(getResources().getString(R.string.rate_on_google_play));
                                    }
                                }
                            }).setOnKeyListener((dialog, event) -> {
                                // Dismisses on any key event and returns false, so the event is
                                // not consumed.
                                dialog.dismiss();
                                return false;
                            }).show();
                } catch (Throwable pai_throwable) {
                }
                try {
                    // Runs after the dialog try block, so the event is sent even if building or
                    // showing the dialog threw.
                    Pai.getApplication().updateFirebaseEvent("setting_page_g06", "setting_page_g06", "我的-设置-评分", SettingsActivity.class.getName(),1,"我的-设置-评分");
                } catch (Throwable pai_throwable) {
                }

            }
        });

        // 和朋友分享
        ll_share_with_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    // shareMyApp declares Throwable, so any failure while building or sending the
                    // text ends here silently.
                    shareMyApp();
                } catch (Throwable pai_throwable) {
                }
                try {
                    Pai.getApplication().updateFirebaseEvent("setting_page_g07", "setting_page_g07", "我的-设置-分享", SettingsActivity.class.getName(),1,"我的-设置-分享");
                } catch (Throwable pai_throwable) {
                }
            }
        });

        // 关于生理期
        ll_about_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                try {
                    ActivityOperateManager.getInstance().startAboutPaiActivity(SettingsActivity.this,null,getResources().getString(R.string.about_pai_str));
                } catch (Throwable pai_throwable) {
                }
                try {
                    Pai.getApplication().updateFirebaseEvent("setting_page_g08", "setting_page_g08", "我的-设置-关于", SettingsActivity.class.getName(),1,"我的-设置-关于");
                } catch (Throwable pai_throwable) {
                }
            }
        });
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Defaults to 1 when the extra is absent.
        type = intent.getIntExtra("type", 1);

        // An empty or missing title leaves the title bar text unchanged.
        if(ValueUtils.isStrNotEmpty(title)){
            getTitleBar().setTitle(title);
        }

        // Shows the current language name next to the language row on every entry to the screen.
        tv_selected_Language.setText(Pai.getApplication().getLanguageName());

        try {
            Pai.getApplication().updateFirebaseEvent("setting_page", "setting_page", "我的-设置-", SettingsActivity.class.getName(),1,"我的-设置-");
        } catch (Throwable pai_throwable) {
        }


        // The interstitial loads only when there is no effective subscription and the app allows
        // interstitial ads. Neither check is inside a try block.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                // 加载插页广告
                Pai.getApplication().loadInterstitialAdSynchronization(1,this);
            }
        }
    }


    /**
     * Builds "<app name> <description> <button text><package name>", with no space between the
     * last two parts. It passes that text and the description as the title to DataShareManager.
     */
    private void shareMyApp() throws Throwable {
        String packageName = AppTool.getPackageName(this);
        String mShareTitle = getString(R.string.share_description_str);
        String mShareName = getString(R.string.app_name);
        StringBuffer mShareMessage = new StringBuffer();
        // The package name comes from AppTool.getPackageName and is appended directly after the
        // button text.
        mShareMessage.append(mShareName + " " + mShareTitle).append(' ').append(getResources().getString(R.string.my_share_app_btn)).append(packageName);
        String mShareText = mShareMessage.toString();
        DataShareManager.getInstance().shareText(this, mShareText, mShareTitle);
    }

    private void initLiveEventBus() {

        // 订阅传递数据
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(SettingsActivity.this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent dataBean) {
                        // Any non-empty event posted on this key finishes the settings screen.
                        if (ValueUtils.isNotEmpty(dataBean)) {
                            finish();
                        }
                    }
                });
    }



    /**
     * Acts only when notifications are off; there is nothing to do when they are already enabled.
     */
    private void startAuthNotification(boolean isNotification) {
        if (!isNotification) {
            try {
                NotificationSetUtil.gotoSet(this);
            } catch (Throwable pai_throwable) {
            }
        }
    }

    private boolean checkAuthNotification() throws Throwable {
        // Below KITKAT the system is not queried, so the flag keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            authNotificationEnabled = NotificationSetUtil.isNotificationEnabled(Pai.getApplication());
        }
        // Syncs the icon with the flag on every call, overriding any icon set by the caller just
        // before.
        if (authNotificationEnabled) {
            iv_notification.setImageResource(R.mipmap.ic_period_sexuality_selected);
        } else {
            iv_notification.setImageResource(R.mipmap.ic_period_sexuality_unselect);
        }
        return authNotificationEnabled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes the toggle whenever the screen becomes visible, including on return from
            // the system settings page; errors are ignored.
            checkAuthNotification();
        } catch (Throwable pai_throwable) {
        }
    }

}
