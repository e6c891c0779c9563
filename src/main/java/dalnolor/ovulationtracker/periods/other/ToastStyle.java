/*
 * Places every toast in the centre of the screen with no offset.
 */
package dalnolor.ovulationtracker.periods.other;

import android.view.Gravity;

import com.hjq.toast.config.IToastStyle;

/**
 *    desc   : Toast 样式配置: centred on screen
 */
public final class ToastStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
