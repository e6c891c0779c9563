// Stand-in for XUI's OptionsPickerView: a bottom dialog with one NumberPicker per option column,
// a cancel and a confirm button; confirm reports the picked indexes to the listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Dialog mDialog;
    private final LinearLayout mColumns;
    private final List<NumberPicker> mPickers = new ArrayList<>();
    private final int mOption1;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             String cancelText, String submitText, int option1) {
        mOption1 = option1;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setOnClickListener(v -> {
            int[] picked = new int[3];
            for (int i = 0; i < mPickers.size() && i < 3; i++) picked[i] = mPickers.get(i).getValue();
            if (!listener.onOptionsSelect(v, picked[0], picked[1], picked[2])) mDialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        mColumns = new LinearLayout(context);
        root.addView(bar);
        root.addView(mColumns);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** One column per array; the first column starts at the builder's selected index. */
    public void setPicker(String[]... columns) {
        mColumns.removeAllViews();
        mPickers.clear();
        for (String[] options : columns) {
            if (options == null || options.length == 0) continue;
            NumberPicker picker = new NumberPicker(mColumns.getContext());
            picker.setMinValue(0);
            picker.setMaxValue(options.length - 1);
            picker.setDisplayedValues(options);
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (mPickers.isEmpty()) picker.setValue(Math.max(0, Math.min(mOption1, options.length - 1)));
            mPickers.add(picker);
            mColumns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void show() {
        mDialog.show();
    }
}
