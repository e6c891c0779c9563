/*
 * Shows an account cancellation notice in which one phrase is a tappable link to the
 * important-notice page, next to a button that opens the feedback screen for a cancellation
 * request. initView binds the views and the button listener, and initData builds the linked text.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class AccountCancellationActivity extends AppActivity {
    private String title;
    private int type;
    /**
     * The first view holds the sentence with the embedded link, and the second is the button that
     * opens the feedback screen.
     */
    private AppCompatTextView tv_apply_to_the_cancellation_btn,tv_apply_for_cancellation;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_cancellation;
    }

    @Override
    protected void initView() {
        tv_apply_to_the_cancellation_btn = findViewById(R.id.tv_apply_to_the_cancellation_btn);
        tv_apply_for_cancellation = findViewById(R.id.tv_apply_for_cancellation);

        initEvent();
    }

    private void initEvent() {
        tv_apply_for_cancellation.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try{
                    //点击去申请Pai Cancel
                    ActivityOperateManager.getInstance().startSendUsFeedbackActivity(AccountCancellationActivity.this, null,getResources().getString(R.string.account_cancellation_str),5, 11);
                }catch(Throwable ex){}
            }
        });

    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type",1);
        ValueUtils.isStrNotEmpty(title);
        String alterClickBtnStr = getResources().getString(R.string.apply_to_the_cancellation_btn_flag);
        String clickBtnStr = getResources().getString(R.string.apply_for_cancellation_flag_str);
        try{
            // Every "|" in the template is replaced by the link text, and the span covers its
            // first occurrence; for example "Read | first" with "notice" becomes "Read notice
            // first" with start 5 and end 11.
            String newsStr = alterClickBtnStr.replace("|",clickBtnStr);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(newsStr);
            // If the link text does not appear, indexOf returns -1, setSpan throws and the catch
            // leaves the text view unset.
            int start = newsStr.indexOf(clickBtnStr);
            int end = newsStr.indexOf(clickBtnStr)+clickBtnStr.length();
            spannableString.setSpan(new OnloginClick(Pai.getApplication().getImportantNoticeOfPaiCancel(),clickBtnStr),start,end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
            // highlight hides the press background.
            tv_apply_to_the_cancellation_btn.setHighlightColor(Color.TRANSPARENT);
            tv_apply_to_the_cancellation_btn.setMovementMethod(LinkMovementMethod.getInstance());
            tv_apply_to_the_cancellation_btn.setText(spannableString);
        }catch(Throwable ex){}

    }
    //点击跳转
    private class OnloginClick extends ClickableSpan{
        /**
         * The URL and title are kept for the settings screen that opens when the link is tapped.
         */
        String url;
        String title;
        public OnloginClick(String url,String title){
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            try{
                // Opens the settings screen with the link phrase as its title and the
                // important-notice URL as its page.
                ActivityOperateManager.getInstance().startSettingsActivity(AccountCancellationActivity.this,null,title,url);
            }catch(Throwable ex){}
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in a fixed color with no underline.
            ds.setColor(Color.parseColor("#FF0250"));
            ds.setUnderlineText(false);
        }
    }
}
