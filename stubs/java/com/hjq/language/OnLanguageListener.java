// Stand-in for the MultiLanguages library's listener (com.hjq.language, not served).
package com.hjq.language;

import java.util.Locale;

public interface OnLanguageListener {

    /** The app's own language was set or cleared. */
    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    /** The device language changed. */
    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
