/*
 * Draws one week row of a period-tracking calendar by extending the library's WeekView, which
 * calls these hooks for each day cell. The constructor sets up shared paints and dp-based sizes,
 * onPreviewHook derives the cell circle radius once cell sizes are known, and onDrawSelected,
 * onDrawScheme and onDrawText then paint outline, filled circle with icons, and text in turn. The
 * Calendar flags (ovulation window, ovulation day, period, record, love, extension) pick colours
 * in both scheme and text drawing. The paint objects are shared across cells, so each draw call
 * sets every colour it relies on instead of trusting the previous cell's state.
 */
package dalnolor.ovulationtracker.periods.ui.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

/**
 * Renders each day as a coloured circle with optional corner cycle number, bottom markers and a
 * "today" caption, using colours from Constants.MenstrualParameters.
 */
public class CustomWeekView extends WeekView {
    private Paint mTextPaint = new Paint();//文本
    private Paint mSolarTermTextPaint = new Paint();//24节气
    private Paint mPointPaint = new Paint();//事件点颜色
    private Paint mCurrentDayPaint = new Paint();//当天背景色
    /**
     * 绘制棱角标记的画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Radius of the selection and scheme circles, set in onPreviewHook from the cell size; it
     * stays 0 until that hook runs.
     */
    private int mRadius;
    /**
     * Vertical offset from the top padding to the text baseline of the corner cycle number,
     * computed in the constructor so the number sits centred in its small circle.
     */
    private float mSchemeBaseLine;
    private int mPadding;
    private float mCircleRadius;
    /**
     * Radius of the grey record dot, for example 6 px at density 2 (dipToPx gives 4, plus 2).
     */
    private float mPointRadius;

    /**
     * Cell sizes are not known yet, so only paints and dp-derived sizes are prepared here; the
     * radius waits for onPreviewHook.
     */
    public CustomWeekView(Context context) {
        super(context);

        //7:画笔，以及属性
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setAntiAlias(true);//抗锯齿
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);//填充
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);//字体加粗
        mSchemeBasicPaint.setColor(Color.WHITE);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0x00000000);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);


        //5：选中时的画笔        
        mSelectedPaint.setStyle(Paint.Style.STROKE);//空心
        // mSelectedPaint comes from the base class; as a 2 dp stroke it gives the selected day a
        // ring rather than a filled disc.
        mSelectedPaint.setStrokeWidth(dipToPx(context, 2));
        // Radius of the corner cycle-number circle, 8 dp, which is also reused to size the record
        // dot's white backing.
        mCircleRadius = dipToPx(getContext(), 8);//标记的大小
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2) + 2;
        //4：计算文本的基准线
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Starts from the circle radius, shifts by half the font's full height minus its descent
        // to centre the glyphs, then adds 1 dp of nudge; this must follow the paint setup because
        // it reads mSchemeBasicPaint's font metrics.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    @Override
    protected void onPreviewHook() {
        // Lunar text size is only valid once the base class has applied its attributes, which is
        // why it is copied here and not in the constructor.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());//节气大小和农历相等

        //6:选中的样式，大小
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;//设置选中时的圆的大小
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {

        // Centres the ring in the cell at horizontal offset x and returns true, the value the base
        // class receives from this hook.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        boolean isSelected = isSelected(calendar);
        // Resets the dot colour to grey on every call, overriding the red set in the constructor.
        mPointPaint.setColor(Color.GRAY);
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        int isDayOfOvulationPeriod = calendar.getIsDayOfOvulationPeriod();
        int isOvulationDay = calendar.getIsOvulationDay();
        int isDayOfPeriod = calendar.getIsDayOfPeriod();
        int isHaveRecord = calendar.getIsHaveRecord();
        int isHaveTodoLove = calendar.getIsHaveTodoLove();
        int isPeriodExtension = calendar.getIsPeriodExtension();
        int schemeColor = calendar.getSchemeColor();
        //排卵日-排卵期
        if (isDayOfOvulationPeriod == 1 && isOvulationDay != 1) {
            mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
            //月经期
        } else if (isDayOfPeriod == 1) {
            // A period day flagged as tomorrow is drawn in the prediction colour, and so is any
            // period day whose period id exceeds 1.
            if (calendar.isTomorrow()) {
                mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);//预测
            } else {
                if (isSelected) {
                    if (calendar.getPeriodId() > 1) {
                        mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);//预测日
                    } else {
                        mSchemePaint.setColor(schemeColor);//月经日
                    }
                } else {
                    if (calendar.getPeriodId() > 1) {
                        mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);//预测日
                    } else {
                        mSchemePaint.setColor(schemeColor);//月经日
                    }
                }
            }
        } else {
            mSchemePaint.setColor(schemeColor);
        }
        // Checked last so the period-extension colour overrides every colour chosen above.
        if (isPeriodExtension == 1) {
            mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_POSTPONE_COLOR);//例假延迟
        }
        //月经期
        canvas.drawCircle(cx, cy, mRadius - 5, mSchemePaint);
        //记录爱爱情况
        int offsetX = 0;
        int loveDrawableResId = isHaveTodoLove == 1 ? R.drawable.ic_love_1 : 0;//设置爱爱日
        if (isHaveTodoLove == 1) {
            Bitmap bitmap = null;
            if (loveDrawableResId > 0) {
                // The bitmap is decoded from resources on every call, once per marked day per
                // redraw.
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), loveDrawableResId);
            }
            if (ValueUtils.isNotEmpty(bitmap)) {
                if (isSelected) {
                    // Shifts the icon right by two thirds of its width, e.g. a 30 px icon gives
                    // 20, or 22 when selected, where its white backing circle is also 3 px larger.
                    offsetX = 2 + bitmap.getWidth() * 2 / 3;
                    canvas.drawCircle(x + mItemWidth / 2 + offsetX, mItemHeight - mPadding * 3, bitmap.getHeight() / 2 + 4, mSchemeBasicPaint);
                    canvas.drawBitmap(bitmap, x + mItemWidth / 2 + offsetX - bitmap.getWidth() / 2, mItemHeight - mPadding * 3 - 5 - 4, mSchemeBasicPaint);
                } else {
                    offsetX = bitmap.getWidth() * 2 / 3;
                    canvas.drawCircle(x + mItemWidth / 2 + offsetX, mItemHeight - mPadding * 3, bitmap.getHeight() / 2 + 1, mSchemeBasicPaint);
                    canvas.drawBitmap(bitmap, x + mItemWidth / 2 + offsetX - bitmap.getWidth() / 2, mItemHeight - mPadding * 3 - 5 - 4, mSchemeBasicPaint);
                }
            }
        }
        // The record dot mirrors the icon to the left of centre by the same offsetX, so both
        // markers sit side by side near the bottom edge, 3 paddings up.
        if (isHaveRecord == 1) {
            if (isSelected) {
                canvas.drawCircle(x + mItemWidth / 2 - offsetX, mItemHeight - mPadding * 3, mCircleRadius / 2 + 2, mSchemeBasicPaint);
                canvas.drawCircle(x + mItemWidth / 2 - offsetX, mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
            } else {
                canvas.drawCircle(x + mItemWidth / 2 - offsetX, mItemHeight - mPadding * 3, mCircleRadius / 2 - 1, mSchemeBasicPaint);
                canvas.drawCircle(x + mItemWidth / 2 - offsetX, mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
            }
        }

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // top pushes the day number one tenth of the cell height below the vertical centre.
        final int cx = x + mItemWidth / 2;
        final int cy = mItemHeight / 2;
        final int top = mItemHeight / 10;//mTextMarginTop
        int isDayOfOvulationPeriod = calendar.getIsDayOfOvulationPeriod();
        int isOvulationDay = calendar.getIsOvulationDay();
        int schemeColor = calendar.getSchemeColor();
        int isDayOfPeriod = calendar.getIsDayOfPeriod();
        //绘制当前日期
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, mRadius, mCurrentDayPaint);
        }
        // The corner cycle number appears only with a non-empty scheme string and when the
        // application setting for showing the cycle sequence is on.
        if (hasScheme && ValueUtils.isStrNotEmpty(calendar.getScheme()) && Pai.getApplication().getDisplayCycleSequence()) {
            //绘制周期序号背景
            canvas.drawCircle(x + mItemWidth - mPadding - mCircleRadius / 2,
                    mPadding + mCircleRadius, mCircleRadius, mSchemeBasicPaint);
            mTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
            canvas.drawText(calendar.getScheme(), x + mItemWidth - mPadding - mCircleRadius, mPadding + mSchemeBaseLine, mTextPaint);
        }
        // Base-class paints are recoloured on every call so one cell's colours never leak into the
        // next.
        mCurMonthTextPaint.setColor(0xff333333);
        mCurMonthLunarTextPaint.setColor(0xffCFCFCF);
        mSchemeTextPaint.setColor(0xff333333);
        mSchemeLunarTextPaint.setColor(0xffCFCFCF);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        mSelectTextPaint.setColor(0xff333333);
        if (hasScheme) {//有标记
            int schemeTextColor = 0;
            // Non-default scheme colours decide the number colour: ovulation-window days use the
            // scheme colour, and actual period or ovulation days with a cycle number get white to
            // stand out on the filled circle, while predicted ones (period id above 1) stay dark.
            if (Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR != calendar.getSchemeColor()) {//不是默认颜色
                if (isDayOfOvulationPeriod == 1 && isOvulationDay != 1) {
                    schemeTextColor = schemeColor;
                    mSchemeTextPaint.setColor(schemeTextColor);
                } else if (isDayOfPeriod == 1 || isOvulationDay == 1) {
                    if (ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                        if (calendar.getPeriodId() > 1) {
                            schemeTextColor = 0xff333333;
                            mSchemeTextPaint.setColor(schemeTextColor);
                        } else {
                            schemeTextColor = 0xffffffff;
                            mSchemeTextPaint.setColor(schemeTextColor);
                        }
                    } else {
                        schemeTextColor = 0xff333333;
                        mSchemeTextPaint.setColor(schemeTextColor);
                    }
                } else {
                    schemeTextColor = 0xff333333;
                    mSchemeTextPaint.setColor(schemeTextColor);
                }
            } else {
                schemeTextColor = 0xff333333;
                mSchemeTextPaint.setColor(schemeTextColor);
            }
        } else {
            mSchemeTextPaint.setColor(0xff333333);
        }
        //排卵期
        if (isDayOfOvulationPeriod == 1 && isOvulationDay != 1) {
            mSelectedLunarTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
        } else if (isDayOfPeriod == 1 || isOvulationDay == 1) {
            mSelectedLunarTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
        } else {
            mSelectedLunarTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
        }
        /**
         * 绘制文本,年月日
         */
        String  text = "";
        if (calendar.isCurrentDay()){
            text = getContext().getResources().getString(R.string.today_str);
        }else{
            text = "";
        }
        if (isSelected) {
            mSelectTextPaint.setColor(0xff333333);
            if (isDayOfOvulationPeriod == 1 && isOvulationDay != 1) {//排卵期
                mSelectTextPaint.setColor(schemeColor);
            } else if (isDayOfPeriod == 1 || isOvulationDay == 1) {
                if (ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                    if (calendar.getPeriodId() > 1) {//预测
                        mSelectTextPaint.setColor(0xff333333);
                    } else {//实测
                        mSelectTextPaint.setColor(0xffffffff);
                    }
                }
            }
            //如果周期序号为空
            if (ValueUtils.isStrEmpty(calendar.getScheme())) {
                mSelectTextPaint.setColor(0xff333333);
            }
            // The day number is drawn 2 px left of centre in every branch; the caption sits one
            // sixth of the cell height below the library's text baseline.
            canvas.drawText(String.valueOf(calendar.getDay()), cx-2, cy + top, mSelectTextPaint);
            if (calendar.isCurrentDay()) {
                // The caption copies the number's scheme colour so both lines match on a marked
                // current day.
                mSelectedLunarTextPaint.setColor(mSchemeTextPaint.getColor());
                canvas.drawText(text, cx, mTextBaseLine + mItemHeight / 6, mSelectedLunarTextPaint);
            }
        } else if (hasScheme) {
            // Days from other months use the faded other-month paint even when marked.
            canvas.drawText(String.valueOf(calendar.getDay()), cx-2, cy + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);//标记
            if (calendar.isCurrentDay()) {
                mSelectedLunarTextPaint.setColor(mSchemeTextPaint.getColor());
                canvas.drawText(text, cx, mTextBaseLine + mItemHeight / 6,
                        !TextUtils.isEmpty(calendar.getSolarTerm()) ? mSolarTermTextPaint : mSchemeLunarTextPaint);
            }

        } else {
            // Unmarked cells choose a paint by priority: current day, then current month, then
            // other month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx-2, cy + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);//当天
            if (calendar.isCurrentDay()) {
                mSelectedLunarTextPaint.setColor(mCurDayTextPaint.getColor());
                //绘制“今天”
                canvas.drawText(text, cx, mTextBaseLine + mItemHeight / 6,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                !TextUtils.isEmpty(calendar.getSolarTerm()) ? mSolarTermTextPaint :
                                        calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 8 dp at density 2.0 gives
     * 16.5 and truncates to 16.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
