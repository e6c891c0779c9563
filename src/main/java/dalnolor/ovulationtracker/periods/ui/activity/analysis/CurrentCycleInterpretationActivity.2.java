package dalnolor.ovulationtracker.periods.ui.activity.analysis;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuangji.library.ads.admob.manager.AdManager;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.PregnancyOddsDay;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Screen that interprets the current cycle; its sections are built in response to numbered
 * messages on mHandler rather than directly.
 */
public class CurrentCycleInterpretationActivity extends AppActivity implements OnChartValueSelectedListener, CircleProgressView.CircleProgressUpdateListener {


    /**
     * Case 16 changes the pregnancy-odds views only when this list and googlePayGoodsListItemList
     * are both non-empty.
     */
    private List<PregnancyOddsDay> pregnancyOddsDayList = new ArrayList<>();
    private List<GooglePayGoodsListItem> googlePayGoodsListItemList = new ArrayList<>();
    private ImageView iv_default_pregnancy_odds;
    private TextView tv_pregnancy_odds_current_cycle;
    /**
     * Starts at 0f; case 15 passes whatever value it holds when that message arrives.
     */
    float pregnancyOddsToday = 0f;


    /**
     * Case 10 sets this to false when the rewarded ad has not loaded by the time that message is
     * handled.
     */
    public boolean isShowRewardedAd = true;
    public boolean isLoadSuccessRewardedAd = false;


    // Routes queued messages to the screen's loaders, ad and billing handlers
    private Handler mHandler = new Handler() {
        // Because dispatchMessage itself is overridden, only msg.what is read: a Runnable posted
        // to this handler or a Handler.Callback is never run. The no-argument Handler binds to the
        // looper of the thread building the activity, so every case runs on that thread.
        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Each case has its own try so one failing step is logged and later messages are
                // still handled; the outer catch covers code outside those blocks.
                switch (msg.what) {
                    case 1:
                        // The event is posted before updateVipData, so listeners hear of it even
                        // if the update throws.
                        LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
                        try {
                            updateVipData(false);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 29:
                        try {
                            initOvulationTestStripUnscramble();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 25:
                        try {
                            initCycleCalendar();
                        } catch (Throwable e) {
                        }
                        break;
                    case 31:
                        try {
                            initOvulationSymptoms();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 32:
                        try {
                            initBodyTemperatureCurveInterpretation();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 30:
                        try {
                            initLeucorrheaInfo();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 10:
                        try {
                            // Does nothing once the rewarded ad has loaded.
                            if (!isLoadSuccessRewardedAd) {
                                isShowRewardedAd = false;
                                // Each ad-manager call has its own try, so a failure in one still
                                // lets the loading dialog close and showAdsFlag run.
                                try {
                                    AdManager.getInstance().getRewardedAdManager().setmIsPreloading(true);
                                } catch (Throwable e) {
                                }

                                try {
                                    AdManager.getInstance().getRewardedAdManager().setRewardedAdListener(null);
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }

                                // Passes null here, while case 5 passes an empty listener.
                                hideLoading(false, null);
                                try {
                                    showAdsFlag();
                                } catch (Throwable e) {
                                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                                }
                            }
                        } catch (Throwable e) {
                        }

                        break;
                    case 22:
                        try {
                            checkUserSubStatus();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 15:
                        Timber.d("googlePayPurchaseSuccess " + Pai.getApplication().getGooglePayPurchaseSuccess(Pai.getApplication().ANALYSIS_REPORT_01));

                        // 购买成功,修改标识符
                        Pai.getApplication().setUnlockPregnancyOdds(true);
                        try {
                            // The unlock flag is already set, so it stays set even if this refresh
                            // throws.
                            updateUnlockPregnancyOdds(pregnancyOddsToday);
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 16:
                        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList) && ValueUtils.isListNotEmpty(googlePayGoodsListItemList)) {
                            try {
                                // The views below are swapped only if the first item answers this
                                // call without throwing; a null item leaves the default image
                                // showing.
                                googlePayGoodsListItemList.get(0).getOriginalPrice();
                                iv_default_pregnancy_odds.setVisibility(View.GONE);
                                tv_pregnancy_odds_current_cycle.setVisibility(View.VISIBLE);
                            } catch (Throwable e) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                            }
                        }
                        break;
                    case 24:
                        try {
                            initPregnancyOdds();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 28:
                        try {
                            initCycleAnalysis();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 27:
                        try {
                            initFlowAnalysis();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 26:
                        try {
                            initDysmenorrheaAnalysis();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;
                    case 19:
                        try {
                            showPayPage2();
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                        break;

                    case 20:
                        try {
                            updateFirebaseEvent();
                        } catch (Throwable e) {
                        }
                        break;

                    // 显示加载动画
                    case 6:
                        showLoading(CurrentCycleInterpretationActivity.this, getString(R.string.loading_data_str));
                        break;

                    // 隐藏加载动画
                    case 5:
                        // The listener is empty, so nothing extra happens when the dialog's
                        // countdown dismisses it.
                        hideLoading(false, new LoadingAdsDialog.LoadingDialogListener() {
                            @Override
                            public void finishDownTimerDismissDialog() {

                            }
                        });
                        break;

                    case 21:
                        Pai.getApplication().getFirebaseRemoteConfig(CurrentCycleInterpretationActivity.this);
                        break;
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

        }
    };

}
