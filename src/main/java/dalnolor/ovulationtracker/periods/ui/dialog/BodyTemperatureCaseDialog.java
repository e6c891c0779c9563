/*
 * Shows a bottom-anchored panel that explains a body temperature case under four labelled lines:
 * curve type, days of testing, test time and temperature fluctuations. It also has a title, logo,
 * close icon, article image and left and right buttons. The constructor sets
 * layout_body_temperature_case_dialog as content before binding views, so findViewById on the
 * dialog can find them. Each text setter puts a localized label in black before the given value
 * and renders the result through Html.fromHtml. setCurveTypeText also fills a placeholder with a
 * reference temperature in the unit the application reports.
 */
package dalnolor.ovulationtracker.periods.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.TemperatureUtils;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class BodyTemperatureCaseDialog extends Dialog {
    Context mContext;
    TextView tv_title;
    ImageView iv_closure;
    TextView tv_left_btn;
    TextView tv_right_btn;
    LinearLayout ll_view;
    LinearLayout ll_left_btn;
    LinearLayout ll_right_btn;
    ImageView iv_logo;
    TextView tv_body_temperature_curve_type;
    TextView tv_body_temperature_test_temperature_days;
    TextView tv_body_temperature_test_time;
    TextView tv_body_temperature_temperature_fluctuations;

    ImageView iv_body_temperature_curve_read_article;

    public BodyTemperatureCaseDialog setTitleText(String titleStr){
        this.tv_title.setText(titleStr);
        return this;
    }
    public BodyTemperatureCaseDialog setDialogBackground(Drawable id){
        try {
            this.ll_view.setBackground(id);
        }catch (Throwable e){
        }

        return this;
    }
    /**
     * The listener goes on the LinearLayout that wraps the left button text, so a tap anywhere in
     * that container triggers it, not only a tap on tv_left_btn.
     */
    public BodyTemperatureCaseDialog setLeftBtnOnClickListener(View.OnClickListener listener){
        this.ll_left_btn.setOnClickListener(listener);
        return this;
    }
    public BodyTemperatureCaseDialog setClosureBtnOnClickListener(View.OnClickListener listener){
        this.iv_closure.setOnClickListener(listener);
        return this;
    }

    /**
     * Gives callers the article image itself, for example to change its picture, in addition to
     * setArticleOnClickListener.
     */
    public ImageView getIv_body_temperature_curve_read_article() {
        return iv_body_temperature_curve_read_article;
    }

    public BodyTemperatureCaseDialog setRightBtnOnClickListener(View.OnClickListener listener){
        this.ll_right_btn.setOnClickListener(listener);
        return this;
    }

    public BodyTemperatureCaseDialog setArticleOnClickListener(View.OnClickListener listener){
        this.iv_body_temperature_curve_read_article.setOnClickListener(listener);
        return this;
    }
    public BodyTemperatureCaseDialog setLeftBtnText(String str){
        this.tv_left_btn.setText(str);
        return this;
    }

    public BodyTemperatureCaseDialog setCurveTypeText(String text){
       String curve_type_str =  mContext.getResources().getString(R.string.curve_type_str);
       // The reference temperature starts at 37.0. It is passed through
       // TemperatureUtils.degreeToFahrenheit only when the application's unit equals
       // DEFAULT_IMPERIAL_TEMPERATURE_UNIT.
       double showTemperature = 37.0;
       int temperatureUnit = Pai.getApplication().getTemperatureUnit();
       int temperatureUnitForTitle = Pai.getApplication().getTemperatureUnit();
        if(temperatureUnit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT){
            showTemperature = TemperatureUtils.degreeToFahrenheit(showTemperature);
        }else {
            temperatureUnit = Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS;
        }
        // The unit title is looked up with the unit as first read, not with the value the else
        // branch may assign.
        String temperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(temperatureUnitForTitle);
        Timber.d("highTemperatureLine  "+showTemperature+"");
        // Every "|" in the text is replaced by the number followed by the unit title. On the
        // metric path with a unit title of "°C", "above |" becomes "above 37.0°C", because a
        // double concatenates with its decimal point.
        String textStr = text.replace("|",showTemperature+temperatureUnitTitle);
        // The label and the value are joined by a space and passed through Html.fromHtml, so
        // markup inside the given text is rendered rather than shown literally.
        tv_body_temperature_curve_type.setText(Html.fromHtml("<font color=black   >"+curve_type_str+"</font>"+" "+textStr));
        return this;
    }
    public BodyTemperatureCaseDialog setTestTemperatureDaysText(CharSequence str){
        String test_temperature_days_str =  mContext.getResources().getString(R.string.test_temperature_days_str);
        // The CharSequence is joined by string concatenation, so it becomes plain text before
        // fromHtml parses it, and any spans it carried are not kept. The same holds for the two
        // setters below.
        tv_body_temperature_test_temperature_days.setText(Html.fromHtml("<font color=black   >"+test_temperature_days_str+"</font>"+" "+str));
        return this;
    }
    public BodyTemperatureCaseDialog setTestTimeText(CharSequence str){
        String body_temperature_test_time_str =  mContext.getResources().getString(R.string.body_temperature_test_time_str);
        tv_body_temperature_test_time.setText(Html.fromHtml("<font color=black   >"+body_temperature_test_time_str+"</font>"+" "+str));
        return this;
    }
    public BodyTemperatureCaseDialog setTemperatureFluctuationsText(CharSequence str){
        String temperature_fluctuations_str =  mContext.getString(R.string.temperature_fluctuations_str);
        tv_body_temperature_temperature_fluctuations.setText(Html.fromHtml("<font color=black   >"+temperature_fluctuations_str+"</font>"+" "+str));

        return this;
    }
    public BodyTemperatureCaseDialog setRightBtnText(String str){
        this.tv_right_btn.setText(str);
        return this;
    }
    public BodyTemperatureCaseDialog setVisibilityForRight(boolean visibility){
        if(visibility){
            this.ll_right_btn.setVisibility(View.VISIBLE);
        }else {
            this.ll_right_btn.setVisibility(View.GONE);
        }
        return this;
    }
    public BodyTemperatureCaseDialog setVisibilityForLift(boolean visibility){
        if(visibility){
            this.ll_left_btn.setVisibility(View.VISIBLE);
        }else {
            this.ll_left_btn.setVisibility(View.GONE);
        }
        return this;
    }
    public BodyTemperatureCaseDialog setVisibilityForClosure(boolean visibility){
        if(visibility){
            this.iv_closure.setVisibility(View.VISIBLE);
        }else {
            this.iv_closure.setVisibility(View.GONE);
        }
        return this;
    }
    public BodyTemperatureCaseDialog setVisibilityLogo(boolean visibility){
        if(visibility){
            this.iv_logo.setVisibility(View.VISIBLE);
        }else {
            this.iv_logo.setVisibility(View.GONE);
        }
        return this;
    }
    public void setLogoIcn(Drawable drawable){
        if(ValueUtils.isNotEmpty(drawable)){
            iv_logo.setImageDrawable(drawable);
        }
    }
    public BodyTemperatureCaseDialog(Context context) {
        super(context, R.style.UpdateDialog2);
        this.mContext = context;
        // Content is set before initView because the findViewById calls there search this dialog's
        // content.
        setContentView(R.layout.layout_body_temperature_case_dialog);
        initView();
    }
    private void initView() {

        tv_title = findViewById(R.id.tv_title);
        iv_closure = findViewById(R.id.iv_closure);
        tv_left_btn = findViewById(R.id.tv_left_btn);
        ll_left_btn = findViewById(R.id.ll_left_btn);
        tv_right_btn = findViewById(R.id.tv_right_btn);
        ll_right_btn = findViewById(R.id.ll_right_btn);
        ll_view = findViewById(R.id.ll_view);
        iv_logo = findViewById(R.id.iv_logo);
        iv_body_temperature_curve_read_article =  findViewById(R.id.iv_body_temperature_curve_read_article);
        tv_body_temperature_curve_type =  findViewById(R.id.tv_body_temperature_curve_type);
        tv_body_temperature_test_temperature_days=  findViewById(R.id.tv_body_temperature_test_temperature_days);
        tv_body_temperature_test_time =  findViewById(R.id.tv_body_temperature_test_time);
        tv_body_temperature_temperature_fluctuations =  findViewById(R.id.tv_body_temperature_temperature_fluctuations);
        // Neither a back press nor an outside touch cancels the panel, so closing depends on the
        // listeners the caller sets.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //去掉dialog默认的padding
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Together with the transparent background set just above, clearing the dim flag leaves
        // the screen behind undarkened and shows only the layout's own drawing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The context is cast to Activity here, so the dialog must be created with an Activity.
        // The target height is the activity's full height minus the status bar height.
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        int fullActivityHeight = DeviceUtils.getFullActivityHeight((Activity) mContext);
        Timber.d("fullActivityHeight "+fullActivityHeight);
        lp.height = fullActivityHeight - DeviceUtils.getStatusBarHeight((Activity)mContext);

    }

}
