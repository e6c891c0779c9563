/*
 * A full-screen, centered loading dialog with an optional countdown label. resumeGame builds and
 * starts a one-second CountDownTimer. Each tick is posted to a Handler as message 9, and the
 * finish is posted as message 10 after 50 ms. When message 10 is handled, it cancels the timer,
 * hides the countdown, dismisses the dialog and notifies the listener if one is set. cancelTimer
 * sends the same delayed message 10, so stopping early and finishing normally end the same way.
 * isFinishDownTimer records whether the timer has finished, and dismissDialog uses it to choose
 * between posting message 10 and dismissing directly.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class LoadingAdsDialog extends Dialog {
    private TextView loadtext;//加載text
    private ProgressBar loading_bar;
    private TextView tv_countdown;
    private Context mContext;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;
    CountDownTimer countDownTimer;
    private LoadingDialogListener loadingDialogListener;

    public LoadingDialogListener getLoadingDialogListener() {
        return loadingDialogListener;
    }

    public void setLoadingDialogListener(LoadingDialogListener loadingDialogListener) {
        this.loadingDialogListener = loadingDialogListener;
    }

    /**
     * Set to false at construction and by resumeGame, and set to true only in onFinish.
     */
    public boolean isFinishDownTimer;

    public LoadingAdsDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.dialog_loading_ads, null);
        loadtext = (TextView) dialog_view.findViewById(R.id.loading_text);
        tv_countdown = (TextView) dialog_view.findViewById(R.id.tv_countdown);
        loading_bar = (ProgressBar) dialog_view.findViewById(R.id.loading_bar);
        setContentView(dialog_view);
        // Only outside touches are disabled. setCancelable is never called, so the back key can
        // still cancel the dialog with the Dialog default.
        this.setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        isFinishDownTimer =false;
    }

    public void setText(String text) {
        if (loadtext != null && text != null) {
            loadtext.setText(text);
        }
    }

    /**
     * createTimer must run first because start() is called on the new countDownTimer field.
     * Resetting the flag afterwards marks the new countdown as not finished.
     */
    public void resumeGame( long countdownInMillis) {
//初始化倒计时
        createTimer( countdownInMillis);
        countDownTimer.start();
        isFinishDownTimer =false;
        Timber.d(  " LoadingAdsDialog  countDownTimer  开始倒计时");
    }



    /**
     * The delayed message from cancelTimer also dismisses and notifies the listener. If the timer
     * has already finished, the message sent by onFinish notifies, so this only hides the dialog.
     */
    public void dismissDialog(boolean isFinish) {
        // While the timer is still running, this only posts message 10. The dismissal and the
        // listener call happen in the Handler about 50 ms later.
        if (!isFinishDownTimer) {
            cancelTimer();
        }
        try {
            if (isFinishDownTimer) {
                hideLoading();
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Checking isShowing makes repeated calls, such as from message 10 and then dismissDialog, do
     * nothing once the dialog is closed.
     */
    private  void hideLoading(){
        try {
            if(isShowing()){
                dismiss();
            }
        }catch (Throwable throwable){

        }
    }

    public  void cancelTimer(){
        try {
            // Each message 10 that is handled calls the listener if one is set. So if this and
            // onFinish both post it, the listener runs once per message.
            handler.sendEmptyMessageDelayed(10, 50);
        }catch (Throwable throwable){

        }
    }

    public void createTimer( long countdownInMillis) {
        // Cancelling any previous timer first keeps only one countdown posting messages.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countdownInMillis, 1000) {
            public void onFinish() {
                // 当计时结束时触发
                Timber.d( "tiktok== LoadingAdsDialog countDownTimer  seconds onFinish:  倒计时结束"  );
                handler.sendEmptyMessageDelayed(10, 50);
                // The flag is set after posting, but message 10 is delayed by 50 ms, so the flag
                // is already true when dismissDialog runs after the finish.
                isFinishDownTimer =true;
            }

            public void onTick(long millisUntilFinished) {
                // 每过一秒执行一次，获取倒计时的剩余时间
                long secondsRemaining = millisUntilFinished / 1000 + 1;
                // 使用Handler将结果发送到主线程
                Message msg = new Message();
                msg.obj = secondsRemaining;
                msg.what = 9;
                handler.sendMessage(msg);

                Timber.d( " LoadingAdsDialog countDownTimer  seconds remaining: " + secondsRemaining );
            }
        };
    }

    public LoadingAdsDialog setVisibilityForTime(boolean isSel) {
        try {
            if (isSel) {
                tv_countdown.setVisibility(View.VISIBLE);
            } else {
                tv_countdown.setVisibility(View.GONE);
            }
        } catch (Throwable e) {

        }
        return this;
    }
    public void setProgressVisible(int visible) {
        loading_bar.setVisibility(visible);
    }
    /**
     * Built during field initialization with the no-argument constructor, so it uses the Looper of
     * the thread that creates the dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 9:
                    long seconds = (long) msg.obj;
                    break;
                case 10:
                    // Cancels again for the cancelTimer path, where the timer may still be running
                    // when the message arrives.
                    if (ValueUtils.isNotEmpty(countDownTimer)) {
                        countDownTimer.cancel();
                    }
                    setVisibilityForTime(false);
                    // With a listener set, the dialog is hidden before the callback runs, so the
                    // callback sees the dialog already dismissed.
                    if (loadingDialogListener != null) {
                        hideLoading();
                        loadingDialogListener.finishDownTimerDismissDialog();
                        Timber.d( "tiktok== LoadingAdsDialog countDownTimer  seconds onFinish:  发生错误的情况，倒计时结束，直接关闭对话框");
                    }else {
                        hideLoading();
                    }
                    break;
            }
        }
    };

    /**
     * Any Throwable from the base dismiss is swallowed, so hideLoading and every other dismiss
     * path in this class never throw from here.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {

        }
    }

    /**
     * Called from the message 10 handling after the dialog has been hidden, whether the countdown
     * finished or cancelTimer was used.
     */
    public interface LoadingDialogListener {
        void finishDownTimerDismissDialog();
    }
}
