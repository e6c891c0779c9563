/*
 * Shows a bottom-anchored dialog that cannot be cancelled by the user. It holds a title, three
 * info lines (today, cycle, ovulation day), optional left and right buttons, a close icon, a logo
 * and an article image. The constructor inflates the layout, and initView looks up every view and
 * sets up the window, so each chaining setter acts on views that already exist. Callers chain
 * setters to fill text, attach click listeners and toggle visibility, then show the dialog. Back
 * press and outside touch are disabled, so closing depends on the listeners the caller attaches.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CycleCalendarCaseDialog extends Dialog {

    TextView tv_title, tv_left_btn, tv_right_btn,tv_today_info,tv_cycle_info,tv_ovulation_day_info;

    ImageView iv_closure, iv_cycle_calendar_read_article,iv_logo;

    LinearLayout ll_view, ll_left_btn, ll_right_btn;

    /**
     * Used by the info setters for string lookups, and cast to Activity in initView, so it must be
     * an Activity.
     */
    Context mContext;

    public CycleCalendarCaseDialog setTitleText(String text) {
        tv_title.setText(text);
        return this;
    }

    /**
     * Any Throwable from setBackground is caught and ignored, so the call returns this even when
     * no background was applied.
     */
    public CycleCalendarCaseDialog setDialogBackground(Drawable drawable) {
        try {
            ll_view.setBackground(drawable);
        } catch (Throwable e) {

        }
        return this;
    }

    public CycleCalendarCaseDialog setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_left_btn.setOnClickListener(onClickListener);
        return this;
    }

    public CycleCalendarCaseDialog setClosureBtnOnClickListener(View.OnClickListener onClickListener) {
        iv_closure.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Hands out the article image view itself, so callers can change it beyond attaching a click
     * listener.
     */
    public ImageView getIv_pregnancy_odds_read_article() {
        return iv_cycle_calendar_read_article;
    }

    public CycleCalendarCaseDialog setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        ll_right_btn.setOnClickListener(onClickListener);
        return this;
    }

    public CycleCalendarCaseDialog setArticleOnClickListener(View.OnClickListener onClickListener) {
        iv_cycle_calendar_read_article.setOnClickListener(onClickListener);
        return this;
    }


    public CycleCalendarCaseDialog setLeftBtnText(String text) {
        tv_left_btn.setText(text);
        return this;
    }

    /**
     * The localized title goes inside a black font tag, followed by a space and then text. Because
     * text is joined into the HTML source it becomes plain characters through toString, which
     * drops any spans it had, and any markup it contains is parsed by Html.fromHtml. For example,
     * title "Today:" and text "Day 3" give the source <font color=black   >Today:</font> Day 3.
     */
    public CycleCalendarCaseDialog setTodayInfoText(CharSequence text) {
        String str = mContext.getResources().getString(R.string.today_information_title_str);
        CharSequence stringBuilder = Html.fromHtml("<font color=black   >"+str+"</font> "+text);


        tv_today_info.setText(stringBuilder);
        return this;
    }

    /**
     * Built the same way as setTodayInfoText, using the cycle title string;
     * setOvulationDayInfoText below follows the same pattern.
     */
    public CycleCalendarCaseDialog setCycleInfoText(CharSequence text) {
        String str = mContext.getResources().getString(R.string.cycle_information_title_str);
        CharSequence stringBuilder = Html.fromHtml("<font color=black   >"+str+"</font> "+text);
        tv_cycle_info.setText(stringBuilder);
        return this;
    }

    public CycleCalendarCaseDialog setOvulationDayInfoText(CharSequence text) {
        String str = mContext.getResources().getString(R.string.ovulation_day_information_title_str);
        CharSequence stringBuilder = Html.fromHtml("<font color=black  >"+str+"</font> "+text);

        tv_ovulation_day_info.setText(stringBuilder);
        return this;
    }

    public CycleCalendarCaseDialog setRightBtnText(String text) {
        tv_right_btn.setText(text);
        return this;
    }

    /**
     * A false value sets GONE rather than INVISIBLE, so the hidden button gives up its layout
     * space; the other visibility setters work the same way.
     */
    public CycleCalendarCaseDialog setVisibilityForRight(boolean type) {
        if (type) {
            ll_right_btn.setVisibility(View.VISIBLE);
        } else {
            ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public CycleCalendarCaseDialog setVisibilityForLift(boolean type) {
        if (type) {
            ll_left_btn.setVisibility(View.VISIBLE);
        } else {
            ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }

    public CycleCalendarCaseDialog setVisibilityForClosure(boolean type) {
        if (type) {
            iv_closure.setVisibility(View.VISIBLE);
        } else {
            iv_closure.setVisibility(View.GONE);
        }
        return this;
    }

    public CycleCalendarCaseDialog setVisibilityLogo(boolean type) {
        if (type) {
            iv_logo.setVisibility(View.VISIBLE);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Skips the update when ValueUtils.isNotEmpty rejects the drawable, which leaves the current
     * logo in place; it returns void, so it cannot be chained.
     */
    public void setLogoIcn(Drawable drawable) {
        if (ValueUtils.isNotEmpty(drawable)) {
            iv_logo.setImageDrawable(drawable);
        }
    }

    /**
     * Passing a context that is not an Activity throws ClassCastException inside initView during
     * construction.
     */
    public CycleCalendarCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        mContext = context;
        setContentView(R.layout.layout_cycle_calendar_case_dialog);
        // Must run after setContentView, because findViewById only searches the content that was
        // just inflated.
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_closure = (ImageView) findViewById(R.id.iv_closure);

        tv_left_btn = (TextView) findViewById(R.id.tv_left_btn);

        ll_left_btn = (LinearLayout) findViewById(R.id.ll_left_btn);

        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);

        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);

        ll_view = (LinearLayout) findViewById(R.id.ll_view);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        iv_cycle_calendar_read_article = (ImageView) findViewById(R.id.iv_cycle_calendar_read_article);


        tv_today_info = (TextView) findViewById(R.id.tv_today_info);

        tv_cycle_info = (TextView) findViewById(R.id.tv_cycle_info);

        tv_ovulation_day_info = (TextView) findViewById(R.id.tv_ovulation_day_info);


        // Back presses and outside touches are both ignored, so the dialog closes only when code
        // calls dismiss, for example from a listener the caller attaches.
        setCancelable(false);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        // Anchors the window at the bottom, with a transparent background and no dimming of the
        // activity behind it.
        window.setGravity(Gravity.BOTTOM);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置windows的宽高
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        int fullActivityHeight= DeviceUtils.getFullActivityHeight((Activity) mContext);


        Timber.d("fullActivityHeight "+fullActivityHeight);

        // The height is the activity's full height minus the status bar height; for example, 2000
        // - 80 = 1920 px, written into the window's attribute object.
        params.height = fullActivityHeight - DeviceUtils.getStatusBarHeight((Activity) mContext);





    }

}
