// Stand-in for XUI's OptionsPickerBuilder: texts and first selection of an OptionsPickerView.
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitle = "";
    private String mCancelText = "Cancel";
    private String mSubmitText = "OK";
    private int mOption1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        mSubmitText = text;
        return this;
    }

    /** Index first selected in the first column. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        mOption1 = option1;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(mContext, mListener, mTitle, mCancelText, mSubmitText, mOption1);
    }
}
