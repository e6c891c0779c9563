// Stand-in for the AndroidProject template's base module (com.hjq.base): typed view lookup for fragments.
// A non-generic interface, so subclasses of a raw BaseFragment keep the generic return type.
package com.hjq.base;

import android.view.View;

import androidx.annotation.IdRes;

public interface ViewFinder {

    View getView();

    @SuppressWarnings("unchecked")
    default <V extends View> V findViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : (V) view.findViewById(id);
    }
}
