/*
 * Builds Android background drawables in code. getDrawable makes a rounded, filled and outlined
 * shape from color strings. getSelector combines two drawables into one that shows the pressed
 * drawable while touched and the normal one otherwise.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 生成背景形状与选择器
 */
public class ShapeSettingUtil {



    /**
     * 获取按下状态选择器
     */
    public static StateListDrawable getSelector(Drawable normal,
                                                Drawable pressed) {
        StateListDrawable bg = new StateListDrawable();
        int[] stateSet = {android.R.attr.state_pressed};
        // Order matters: a StateListDrawable uses the first state set that matches, and the empty
        // set added next matches every state, so adding it first would hide the pressed drawable.
        bg.addState(stateSet, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }



    /**
     * 返回一个带有圆角、填充色和描边的shape
     *
     * @return GradientDrawable
     */
    public static GradientDrawable getDrawable(int radius, String solidcolor,
                                               int strokewidth, String strokecolor) {
        GradientDrawable myGrad = new GradientDrawable();
        // Radius and stroke width are in pixels, as GradientDrawable takes them.
        myGrad.setCornerRadius(radius);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on an unknown string; this method does not catch it.
        myGrad.setColor(Color.parseColor(solidcolor));
        myGrad.setStroke(strokewidth, Color.parseColor(strokecolor));
        return myGrad;
    }


}
