package dalnolor.ovulationtracker.periods.ui.activity.analysis;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.EventLogReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateArticleStatusEvent;
import dalnolor.ovulationtracker.periods.db.entity.UpdateVipInfoEvent;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.dialog.BaseMsgDialog;
import dalnolor.ovulationtracker.periods.ui.dialog.LoadingAdsDialog;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PreviousCycleInterpretationActivity extends AppActivity {
  /**
   * This starts at this id and is overwritten by the id of the first article a tag request
   * returns.
   */
  private int historicalCycleAnalysisArticleId = 166;
  private int historicalSexAnalysisArticleId = 244;

  private BaseMsgDialog baseMsgDialogAds;

  private LinearLayout ll_unlock_all_analysis;
  private LinearLayout ll_historical_cycle_info_analysis_article;
  private LinearLayout ll_historical_cycle_info_analysis_helpful;
  private LinearLayout ll_historical_sex_analysis_analysis_article;
  private LinearLayout ll_historical_sex_analysis_analysis_helpful;
  private TextView tv_historical_cycle_info_analysis_article;
  private TextView tv_historical_cycle_info_analysis_helpful_num;
  private TextView tv_historical_sex_analysis_analysis_article;
  private TextView tv_historical_sex_analysis_analysis_helpful_num;

  private LoadingAdsDialog loadingAdsDialog;


  private int fromCode;



  /**
   * 资源内购接口返回，更新订阅状态
   *
   * @param state            订阅过期类型（仅适用于自动续期）
   * @param subscription     增长订阅类型状态，为 0 时视为有效订阅
   * @param expiryTimeMillis 过期时间戳（秒）
   * @param startTimeMillis  支付订阅商品开始时间戳（秒）
   */
  private void updateSubscriptionState(String state, int subscription, long expiryTimeMillis, long startTimeMillis) {

    // The API returns seconds and the app stores milliseconds, so 1,700,000,000 s becomes
    // 1,700,000,000,000 ms. The arithmetic stays in long, so it cannot overflow an int.
    Pai.getApplication().setExpiredSubscriptionTime(expiryTimeMillis * 1000);
    Pai.getApplication().setExpiredSubscriptionStartTime(startTimeMillis * 1000);
    boolean effectiveSubscription = false;
    // state must not be null. Both expiry times are already stored above, so a null state throws
    // after they are written and skips everything below.
    if (state.equals(Constants.SUBSCRIPTION_STATE_UNSPECIFIED)) {
      Timber.d("updateSubscriptionState 未指定订阅状态");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_PENDING)) {
      Timber.d("updateSubscriptionState 订阅已创建，但在注册期间正在等待付款。在此状态下，所有商品都正在等待付款。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_ACTIVE)) {
      Timber.d("updateSubscriptionState 订阅处于有效状态。- (1) 如果订阅是自动续订方案，则至少有一个项目已自动续订且未过期。- (2) 如果订阅是预付费方案，至少有一项不会过期。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_PAUSED)) {
      Timber.d("updateSubscriptionState 订阅已暂停。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于暂停状态。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_IN_GRACE_PERIOD)) {
      Timber.d("updateSubscriptionState 订阅处于宽限期。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都处于宽限期。");
      // Only the grace-period and canceled states set the unsubscribe flag, and only expired
      // clears it. Unspecified, pending, active, paused and on-hold leave it unchanged.
      Pai.getApplication().setGooglePayUnsubscribe(true);
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_ON_HOLD)) {
      Timber.d("updateSubscriptionState 订阅处于暂停状态（已暂停）。仅当订阅是自动续订方案时，这个状态才可用。在此状态下，所有内容都会处于保全状态。");
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_CANCELED)) {
      Timber.d("updateSubscriptionState 订阅已取消，但尚未到期。仅当订阅是自动续订方案时，这个状态才可用。所有内容的 autoRenewEnabled 都设为 false。");
      Pai.getApplication().setGooglePayUnsubscribe(true);
    } else if (state.equals(Constants.SUBSCRIPTION_STATE_EXPIRED)) {
      Timber.d("订阅已过期。所有项的过期时间均为过去时间。");
      Pai.getApplication().setGooglePayUnsubscribe(false);
    }
    // This check runs after the state branches, so subscription == 1 always clears the unsubscribe
    // flag, even if a grace-period or canceled state just set it. Only 0 counts as an effective
    // subscription. Any other value leaves the flag as the state branch set it and stores false.
    if (subscription == 0) {
      effectiveSubscription = true;
    } else if (subscription == 1) {
      Pai.getApplication().setGooglePayUnsubscribe(false);
    }
    Timber.d(" effectiveSubscription " + effectiveSubscription);
    SPTool.getInstance().set(Constants.SP_FREE_EFFECTIVE_SUBSCRIPTION, effectiveSubscription);


    // This is posted whether or not the subscription is effective, and only after the preference
    // is written, so listeners read the new value.
    LiveEventBus.get(Constants.SP_VPI_UPDATE_ARTICLE_STATUS).post(new UpdateArticleStatusEvent());
    // A failure while refreshing the unlocked sections is logged here, so the subscription update
    // above is never rolled back or rethrown.
    try {
      updateVipData(effectiveSubscription);
    } catch (Throwable throwable) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
    }

  }


  private void initUnlockAllAnalysisData() throws Throwable {
    Timber.e("初始化解锁全部分析模块");
    boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
    int analyzeUnlocksNum = Pai.getApplication().getAnalyzeUnlocksNum3();
    // A subscription hides the banner whatever the unlock count.
    if (effectiveSubscription) {
      ll_unlock_all_analysis.setVisibility(View.GONE);
      return;
    }
    // The banner shows while fewer modules are unlocked than analysisReportModuleNum3. With 4
    // modules, 3 unlocks shows it and 4 hides it.
    if (analyzeUnlocksNum < Pai.getApplication().analysisReportModuleNum3) { //未达到模块数时显示
      ll_unlock_all_analysis.setVisibility(View.VISIBLE);
    } else {
      ll_unlock_all_analysis.setVisibility(View.GONE);
    }
  }

  /**
   * 更新是否是付费版本，付费后开启查看全文
   */
  private void getUpdateVipInfoEvent(UpdateVipInfoEvent event) {
    boolean effectiveSubscription = Pai.getApplication().isEffectiveSubscription();
    if (effectiveSubscription) {
      Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
      checkAll();
    }
  }


  /**
   * Each unlock flag is set before its section refresh, and each refresh has its own try. A throw
   * in one section therefore still lets the later flags be set and their sections refresh.
   */
  private void checkAll() {
    Pai.getApplication().setUnlockHistoricalCycle(true);
    try {
      initHistoricalCycleInfoData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }
    Pai.getApplication().setUnlockHistoricalSex(true);
    try {
      initHistoricalSexData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }


    Pai.getApplication().setUnlockHistoricalSymptoms(true);
    try {
      initHistoricalSymptomsData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }


    Pai.getApplication().setUnlockHistoricalPeriod(true);
    try {
      initHistoricalPeriodData();

    } catch (Throwable e) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
    }
  }


  /**
   * Each call creates a new dialog and replaces the reference, so hideLoading only acts on the
   * latest one. Errors are swallowed.
   */
  public void showLoading(Activity activity, String text) {
    try {
      loadingAdsDialog = new LoadingAdsDialog(activity);
      // Null or empty text falls back to the default loading string.
      if (ValueUtils.isStrNotEmpty(text)) {
        loadingAdsDialog.setText(text);
      } else {
        loadingAdsDialog.setText(activity.getString(R.string.loading_ads_str));
      }
      // The back key is consumed, so the user cannot dismiss the loading dialog that way. Every
      // other key is passed on.
      loadingAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
          } else {
            return false; //默认返回 false
          }
        }
      });
      loadingAdsDialog.show();
    } catch (Throwable throwable) {

    }
  }

  public void hideLoading(boolean interstitial, LoadingAdsDialog.LoadingDialogListener loadingDialogListener) {
    try {
      // Does nothing unless the latest dialog is showing.
      if (loadingAdsDialog != null && loadingAdsDialog.isShowing()) {
        if (loadingDialogListener != null) {
          loadingAdsDialog.setLoadingDialogListener(loadingDialogListener);
          loadingAdsDialog.dismissDialog(interstitial);
        } else {
          // Any earlier listener is cleared and the timer cancelled before dismiss, so no callback
          // fires on this path.
          loadingAdsDialog.setLoadingDialogListener(null);
          loadingAdsDialog.cancelTimer();
          loadingAdsDialog.dismiss();
        }

      }
    } catch (Throwable throwable) {

    }
  }

  public void showAdsFlag() throws Throwable {
    // The dialog is created once and reused. The texts and listeners are applied again on every
    // call.
    if (baseMsgDialogAds == null) {
      baseMsgDialogAds = new BaseMsgDialog(PreviousCycleInterpretationActivity.this);
    }
    baseMsgDialogAds.setTitleText(
                    getResources().getString(R.string.watch_the_full_ad_str))
            .setVisibilityForRight(true)
            .setVisibilityForLift(false)
            .setVisibilityLogo(true).setMsgText(getString(R.string.show_ad_unlock_analysis_report_str))
            .setRightBtnText(getResources().getString(R.string.i_see_str));
    baseMsgDialogAds.setLeftBtnOnClickListener(new View.OnClickListener() {
      @Override
      @SingleClick
      public void onClick(View v) {
        baseMsgDialogAds.dismiss();
      }
    }).setRightBtnOnClickListener(new View.OnClickListener() {
      @Override
      @SingleClick
      public void onClick(View v) {
        baseMsgDialogAds.dismiss();
      }
    });
    // Showing only when not already visible prevents a second show of the same dialog.
    if (!baseMsgDialogAds.isShowing()) {
      baseMsgDialogAds.setCancelable(true);
      baseMsgDialogAds.setCanceledOnTouchOutside(true);
      baseMsgDialogAds.show();
    }
  }


  /**
   * 打点
   */
  private void updateFirebaseEvent() throws Throwable {
    // With fromCode 1 the tag is "previous_cycle_interpretation_f01". With 12 it is
    // "previous_cycle_interpretation_f012", since the number is appended after "f0".
    String firebaseEventTag = "previous_cycle_interpretation_f0" + fromCode;
    String displayName = "历史周期解读-分析报告" + fromCode;
    int firebaseEventVersion = 1;

    // A generic event is always reported first, then a second event specific to fromCode. An
    // exception from either reporting call leaves this method.
    Pai.getApplication().updateFirebaseEvent("previous_cycle_interpretation", "previous_cycle_interpretation",
            "历史周期解读-分析报告", PreviousCycleInterpretationActivity.class.getName(), firebaseEventVersion,
            "历史周期解读-分析报告");

    String category;
    // Only fromCode 1 replaces the display name with the plain title and sets a category. Any
    // other code keeps the name with the code appended and an empty category.
    if (fromCode == 1) {
      displayName = "历史周期解读";
      category = "历史周期解读";
    } else {
      category = "";
    }

    Pai.getApplication().updateFirebaseEvent(firebaseEventTag, firebaseEventTag, displayName,
            PreviousCycleInterpretationActivity.class.getName(), firebaseEventVersion, displayName);


    // Only the event-bus post is caught here. A failure there is logged and does not affect the
    // two events already reported.
    try {
      String auxiliaryParam0 = getClass().getName();
      String auxiliaryParam = "previous_cycle_interpretation_f0" + fromCode;
      EventLogReportEvent eventLogReportEvent = new EventLogReportEvent(firebaseEventTag,
              displayName, category, auxiliaryParam0, null, auxiliaryParam);
      LiveEventBus.get(Constants.SP_EVENT_LOG_REPORT_EVENT).post(eventLogReportEvent);
    } catch (Throwable throwable) {
      Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
    }

  }

  /**
   * 更新文章是否是全文
   */
  private void updateVipData(boolean effectiveSubscription) throws Throwable {
    // Like getUpdateVipInfoEvent, this never locks sections when the subscription is not
    // effective.
    if (effectiveSubscription) {
      Timber.d("getUpdateVipInfoEvent 发送通知解锁文章全文 " + effectiveSubscription);
      checkAll();
    }
  }

  /**
   * 加载解读文章
   */
  private void getHistoricalCycleInfoAnalysisArticleByTag(String analyzeTag) throws Throwable {
    EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,
            new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
              @Override
              public void onFail(Exception e) {
                Timber.e("getHistoricalCycleInfoAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
              }

              @Override
              public void onStart(Call call) {
                Timber.i("getHistoricalCycleInfoAnalysisArticleByTag onStart");
              }

              @Override
              public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalCycleInfoAnalysisArticleByTag  onSucceed");
                try {
                  if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    List<ArticleListItem> articleListItems = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(articleListItems)) {
                      // Only the first article is used. Its id replaces the initial id, its data
                      // is stored before the views change, and a null first item hides the
                      // section. A null response or an empty list leaves the views as they were.
                      ArticleListItem articleListItem = articleListItems.get(0);
                      if (ValueUtils.isNotEmpty(articleListItem)) {
                        Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_HISTORICAL_CYCLE_INFO_ARTICLE);
                        historicalCycleAnalysisArticleId = articleListItem.getArticleId();
                        String articleTitle = articleListItem.getTitle(); //文章标题
                        int helpfulNum = articleListItem.getHelpfulNum();//有用次数
                        try {
                          // new Handler() binds to the looper of the calling thread. The view
                          // update is queued to run after this callback returns. The try logs any
                          // throw from creating or posting the handler.
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_cycle_info_analysis_article.setVisibility(View.VISIBLE);
                                      tv_historical_cycle_info_analysis_article.setText(articleTitle);
                                      // A count of 3 shows "3 " followed by the helpful text. Zero
                                      // or a negative count hides the helpful row.
                                      if (helpfulNum > 0) {
                                        ll_historical_cycle_info_analysis_helpful.setVisibility(View.VISIBLE);
                                        tv_historical_cycle_info_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                      } else {
                                        ll_historical_cycle_info_analysis_helpful.setVisibility(View.GONE);
                                      }
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }

                      } else {
                        try {
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_cycle_info_analysis_article.setVisibility(View.GONE);
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                      }
                    }

                  }
                } catch (Throwable throwable) {
                  Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
              }
            }, analyzeTag);
  }

  /**
   * 加载解读文章
   */
  private void getHistoricalSexAnalysisArticleByTag(String analyzeTag) throws Throwable {
    EasyHttpApiManager.getInstance().getArticleByTag(PreviousCycleInterpretationActivity.this,
            new HttpCallback<HttpResponse<ArticleByTagApi.Bean>>(this) {
              @Override
              public void onFail(Exception e) {
                Timber.e("getHistoricalSexAnalysisArticleByTag %s - onFail", ExceptionTool.getExceptionDetail(e));
              }

              @Override
              public void onStart(Call call) {
                Timber.i("getHistoricalSexAnalysisArticleByTag onStart");
              }

              @Override
              public void onSucceed(HttpResponse<ArticleByTagApi.Bean> result) {
                Timber.e("getHistoricalSexAnalysisArticleByTag  onSucceed");
                try {
                  if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                    List<ArticleListItem> articleListItems = result.getResponse().getArticles();
                    if (ValueUtils.isListNotEmpty(articleListItems)) {
                      // Same rules as the cycle article: only the first item is used, and a null
                      // item hides the section.
                      ArticleListItem articleListItem = articleListItems.get(0);
                      if (ValueUtils.isNotEmpty(articleListItem)) {
                        Pai.getApplication().setAnalysisArticle(articleListItem, Constants.SP_HISTORICAL_SEX_ARTICLE);
                        historicalSexAnalysisArticleId = articleListItem.getArticleId();
                        String articleTitle = articleListItem.getTitle(); //文章标题
                        int helpfulNum = articleListItem.getHelpfulNum();//有用次数
                        try {
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_sex_analysis_analysis_article.setVisibility(View.VISIBLE);
                                      tv_historical_sex_analysis_analysis_article.setText(articleTitle);
                                      if (helpfulNum > 0) {
                                        ll_historical_sex_analysis_analysis_helpful.setVisibility(View.VISIBLE);
                                        tv_historical_sex_analysis_analysis_helpful_num.setText(helpfulNum + " " + getResources().getString(R.string.helpful_str));
                                      } else {
                                        ll_historical_sex_analysis_analysis_helpful.setVisibility(View.GONE);
                                      }
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }

                      } else {
                        try {
                          new Handler()
                                  .post(new Runnable() {
                                    @Override
                                    public void run() {
                                      ll_historical_sex_analysis_analysis_article.setVisibility(View.GONE);
                                    }
                                  });
                        } catch (Throwable throwable) {
                          Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                        }
                      }
                    }

                  }
                } catch (Throwable throwable) {
                  Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
              }
            }, analyzeTag);
  }


}
