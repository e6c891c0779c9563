/*
 * Shows a web page in a screen built entirely in code. initLayout stacks a title bar over a
 * LanguagesWebView that fills the rest, then lets the base class continue. initView enables
 * JavaScript and keeps navigation in the view, and initData applies the title and url extras,
 * skipping either one when it is empty. The web view is destroyed with the activity.
 */
package dalnolor.ovulationtracker.periods.ui.activity;

import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hjq.bar.TitleBar;

import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.ui.view.LanguagesWebView;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

/**
 * Web page screen: shows the "url" extra under a title bar carrying the "title" extra. The views
 * are built in code, so there is no layout.
 */
public final class WebUrlActivity extends AppActivity {

    private LanguagesWebView mWebView;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new TitleBar(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new LanguagesWebView(this);
        // A height of 0 with weight 1 gives the web view all the space left below the title bar.
        layout.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        super.initLayout();
    }

    @Override
    protected void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (ValueUtils.isStrNotEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class tears down the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
