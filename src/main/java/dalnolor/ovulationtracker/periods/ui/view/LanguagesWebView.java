/*
 * A web view that reapplies the app's chosen language once the underlying view has been built.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.hjq.language.MultiLanguages;

public final class LanguagesWebView extends WebView {

    public LanguagesWebView(Context context) {
        // Both shorter constructors lead to the three-argument one, so the language is reapplied
        // on every creation path.
        this(context, null);
    }

    public LanguagesWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LanguagesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Any failure is swallowed, so the view is still created.
            MultiLanguages.updateAppLanguage(context);
        }catch (Throwable e){
        }
    }


}
