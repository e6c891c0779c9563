package dalnolor.ovulationtracker.periods.ui.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

/**
 * Month view whose cell geometry is measured in pixels converted from dip in the constructor and
 * from the item size in onPreviewHook.
 */
public class CustomMonthView extends MonthView {

    /**
     * 右上角角标文字
     */
    private Paint mTextPaint = new Paint();
    /**
     * Radius of the selection ring and, minus 5 px, of the filled scheme disk; it is set in
     * onPreviewHook because the item size is not known in the constructor.
     */
    private int mRadius;

    /**
     * 角标及标记点背景
     */
    private Paint mSchemeBasicPaint = new Paint();

    /**
     * Vertical offset from the badge top (y + mPadding) to the baseline of the corner text,
     * computed once in the constructor.
     */
    private float mSchemeBaseLine;

    /**
     * Radius of the corner badge circle and the base size for the record-marker backing disk.
     */
    private float mCircleRadius;

    /**
     * Inset used for the badge position and, tripled, for the distance of the bottom marker row
     * from the cell bottom.
     */
    private int mPadding;
    private Paint mPointPaint = new Paint();
    /**
     * Radius of the record dot: 2 dip converted to pixels plus 2 px, so at density 2 it is 4 + 2 =
     * 6 px.
     */
    private float mPointRadius;

    /**
     * 自定义今天
     */
    private Paint mCurrentDayPaint = new Paint();

    /**
     * 节气
     */
    private Paint mSolarTermTextPaint = new Paint();

    public CustomMonthView(Context context) {
        super(context);

        // Corner badge text is 8 dip; at density 3 dipToPx gives 24 px.
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(0xffffffff);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0x00000000);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);
        mCircleRadius = dipToPx(getContext(), 8);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2) + 2;

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Centers the badge text vertically in a circle of mCircleRadius: circle center minus
        // descent plus half the full font height, nudged down by 1 dip. It uses
        // mSchemeBasicPaint's metrics rather than mTextPaint's.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // The selection is drawn as a 2 dip outline, not a filled disk.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(dipToPx(context, 2));
    }

    @Override
    protected void onPreviewHook() {
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs first: a 110 x 120 px cell gives 110 / 11 = 10, times 5 = 50 px,
        // just under half the smaller side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Ring centered in the cell; x and y are the cell's top-left corner.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        boolean isSelect = isSelected(calendar);
        // The record dot is always gray here, overriding the red set in the constructor.
        mPointPaint.setColor(Color.GRAY);
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        int mIsDayOfOvulationPeriod = calendar.getIsDayOfOvulationPeriod();
        int mIsOvulationDay = calendar.getIsOvulationDay();
        int mIsDayOfPeriod = calendar.getIsDayOfPeriod();
        int mIsHaveRecord = calendar.getIsHaveRecord();
        int mIsHaveTodoLove = calendar.getIsHaveTodoLove();
        int mIsPeriodExtension = calendar.getIsPeriodExtension();
        int color = calendar.getSchemeColor();

        // Priority for the disk color: a day in the ovulation period that is not the ovulation day
        // first, then period days, where tomorrow or a period id above 1 gets the fortune-telling
        // color, otherwise the day's scheme color.
        if (mIsDayOfOvulationPeriod == 1 && mIsOvulationDay != 1) {
            mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR);
        } else if (mIsDayOfPeriod == 1) {
            if (calendar.isTomorrow()) {
                mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);
            } else {
                if (isSelect) {
                    if (calendar.getPeriodId() > 1) {
                        mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);
                    } else {
                        mSchemePaint.setColor(color);
                    }
                } else {
                    if (calendar.getPeriodId() > 1) {
                        mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_Fortune_telling_COLOR);
                    } else {
                        mSchemePaint.setColor(color);
                    }
                }
            }
        } else {
            mSchemePaint.setColor(color);
        }

        // A period extension overrides every color chosen above.
        if (mIsPeriodExtension == 1) {
            mSchemePaint.setColor(Constants.MenstrualParameters.MENSTRUATION_POSTPONE_COLOR);
        }
        // Five pixels smaller than the selection ring, so the ring stays visible around the disk.
        canvas.drawCircle(cx, cy, mRadius - 5, mSchemePaint);
        boolean isDrawLove = mIsHaveTodoLove == 1;
        int rai = isDrawLove ? R.drawable.ic_love_1 : 0;
        // xPoint stays 0 without a love icon, which keeps the record dot centered; with the icon
        // it pushes the icon right and the dot left by the same amount.
        int xPoint = 0;
        int yRadius = 4;
        int mis = 5;

        if (isDrawLove) {

            Bitmap starBitmap = null;
            if (rai > 0) {
                starBitmap = BitmapFactory.decodeResource(getContext().getResources(), rai);
            }
            if (ValueUtils.isNotEmpty(starBitmap)) {
                if (isSelect) {
                    // For a 30 px wide icon the offset is 20 + 2 = 22 px when selected and 20 px
                    // otherwise. A white backing disk goes under the icon, larger when selected so
                    // it stands out inside the ring.
                    xPoint = starBitmap.getWidth() * 2 / 3 + 2;
                    canvas.drawCircle(x + mItemWidth / 2 + xPoint, y + mItemHeight - mPadding * 3, starBitmap.getHeight() / 2 + 4, mSchemeBasicPaint);
                    // Icon top sits mis + yRadius = 9 px above the marker row line.
                    canvas.drawBitmap(starBitmap, x + mItemWidth / 2 - starBitmap.getWidth() / 2 + xPoint, y + mItemHeight - mPadding * 3 - mis - yRadius, mSchemeBasicPaint);
                } else {
                    xPoint = starBitmap.getWidth() * 2 / 3;
                    canvas.drawCircle(x + mItemWidth / 2 + xPoint, y + mItemHeight - mPadding * 3, starBitmap.getHeight() / 2 + 1, mSchemeBasicPaint);
                    canvas.drawBitmap(starBitmap, x + mItemWidth / 2 - starBitmap.getWidth() / 2 + xPoint, y + mItemHeight - mPadding * 3 - mis - yRadius, mSchemeBasicPaint);
                }
            }

        }

        // Record marker: a white backing disk (mCircleRadius/2 + 2 when selected, mCircleRadius/2
        // - 1 otherwise), then the gray dot on top, both at the shared marker row.
        if (mIsHaveRecord == 1) {
            if (isSelect) {
                canvas.drawCircle(x + mItemWidth / 2 - xPoint, y + mItemHeight - mPadding * 3, mCircleRadius / 2 + 2, mSchemeBasicPaint);
                canvas.drawCircle(x + mItemWidth / 2 - xPoint, y + mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
            } else {
                canvas.drawCircle(x + mItemWidth / 2 - xPoint, y + mItemHeight - mPadding * 3, mCircleRadius / 2 - 1, mSchemeBasicPaint);
                canvas.drawCircle(x + mItemWidth / 2 - xPoint, y + mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Lifts the day number by 1/40 of the cell height above the library baseline.
        int top = y - mItemHeight / 40;
        int mIsDayOfOvulationPeriod = calendar.getIsDayOfOvulationPeriod();
        int mIsOvulationDay = calendar.getIsOvulationDay();
        int color = calendar.getSchemeColor();
        int mIsDayOfPeriod = calendar.getIsDayOfPeriod();
        int mIsPeriodExtension = calendar.getIsPeriodExtension();

        // The today circle is skipped when the day is selected so it doesn't cover the selection
        // ring.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, mRadius, mCurrentDayPaint);
        }

        // 符号和右上角角标
        if (hasScheme  && ValueUtils.isStrNotEmpty(calendar.getScheme()) && Pai.getApplication().getDisplayCycleSequence()) {

            canvas.drawCircle(x + mItemWidth - mPadding - mCircleRadius / 2, y + mPadding + mCircleRadius, mCircleRadius, mSchemeBasicPaint);

            mTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
            // mTextPaint keeps the default left alignment, so the text starts half a badge radius
            // left of the badge center.
            canvas.drawText(calendar.getScheme(), x + mItemWidth - mPadding - mCircleRadius, y + mPadding + mSchemeBaseLine, mTextPaint);

        }


        // Reset every shared text paint for each cell so a color set for one day does not carry
        // over to the next.
        mCurMonthTextPaint.setColor(0xff333333);
        mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
        mSchemeTextPaint.setColor(0xff333333);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        mSelectTextPaint.setColor(0xff333333);

        if (hasScheme) {
            // The scheme text turns white only when the scheme color differs from
            // MENSTRUATION_DEFAULT_COLOR, the day is a period or ovulation day, the scheme string
            // is non-empty and the period id is at most 1. A non-ovulation day in the ovulation
            // period uses the scheme color; every other case gets the base color.
            if (Constants.MenstrualParameters.MENSTRUATION_DEFAULT_COLOR != calendar.getSchemeColor()) {
                if (mIsDayOfOvulationPeriod == 1 && mIsOvulationDay != 1) {
                    mSchemeTextPaint.setColor(color);
                } else if (mIsDayOfPeriod == 1 || mIsOvulationDay == 1) {
                    if (ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                        if (calendar.getPeriodId() > 1) {
                            mSchemeTextPaint.setColor(0xff333333);
                        } else {
                            mSchemeTextPaint.setColor(0xffffffff);
                        }
                    } else {
                        mSchemeTextPaint.setColor(0xff333333);
                    }
                } else {
                    mSchemeTextPaint.setColor(0xff333333);
                }
            } else {
                mSchemeTextPaint.setColor(0xff333333);
            }
        } else {
            mSchemeTextPaint.setColor(0xff333333);
        }

        // 选中日期字符颜色变化
        if (mIsDayOfOvulationPeriod == 1 && mIsOvulationDay != 1) {
            mSelectedLunarTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
        } else if (mIsDayOfPeriod == 1 || mIsOvulationDay == 1) {
            mSelectedLunarTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
        } else {
            mSelectedLunarTextPaint.setColor(Constants.MenstrualParameters.MENSTRUATION_CORNER_COLOR);
        }

        // The secondary label is the "today" string on the current day and empty on all other
        // days.
        String lunar = calendar.isCurrentDay() ? getContext().getResources().getString(R.string.today_str) : "";

        if (isSelected) {
            mSelectTextPaint.setColor(0xff333333);
            if (mIsDayOfOvulationPeriod == 1 && mIsOvulationDay != 1) {
                mSelectTextPaint.setColor(color);
            } else if (mIsDayOfPeriod == 1 || mIsOvulationDay == 1) {
                if (ValueUtils.isStrNotEmpty(calendar.getScheme())) {
                    if (calendar.getPeriodId() > 1) {
                        mSelectTextPaint.setColor(0xff333333);
                    } else {
                        mSelectTextPaint.setColor(0xffffffff);
                    }
                }
            }

            // These later checks override the flag-based choice: an empty scheme or a period
            // extension forces the base color.
            if (ValueUtils.isStrEmpty(calendar.getScheme())) {
                mSelectTextPaint.setColor(0xff333333);
            }

            if (mIsPeriodExtension == 1) {
                mSelectTextPaint.setColor(0xff333333);
            }

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - 2,
                    mTextBaseLine + top,
                    mSelectTextPaint);

            // The label under the number copies the color just chosen for mSchemeTextPaint.
            mSelectedLunarTextPaint.setColor(mSchemeTextPaint.getColor());
            canvas.drawText(lunar,
                    cx,
                    mTextBaseLine + y + mItemHeight / 6,
                    mSelectedLunarTextPaint);


        } else if (hasScheme) {
            // In an extension the number uses the base color whether the day is in the current
            // month or not.
            if (mIsPeriodExtension == 1) {
                mSchemeTextPaint.setColor(0xff333333);
                mOtherMonthTextPaint.setColor(0xff333333);
            }
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - 2, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);


            mSelectedLunarTextPaint.setColor(mSchemeTextPaint.getColor());
            canvas.drawText(lunar,
                    cx,
                    mTextBaseLine + y + mItemHeight / 6,
                    mSelectedLunarTextPaint);

        } else {
            if (mIsPeriodExtension == 1) {
                mCurDayTextPaint.setColor(0xff333333);
                mCurMonthTextPaint.setColor(0xff333333);
                mOtherMonthTextPaint.setColor(0xff333333);
            }

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - 2,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);


            // Without a scheme the label follows the current-day text color.
            mSelectedLunarTextPaint.setColor(mCurDayTextPaint.getColor());
            canvas.drawText(lunar,
                    cx,
                    mTextBaseLine + y + mItemHeight / 6,
                    mSelectedLunarTextPaint);

        }

    }

    private static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 8 dip at density 2.75 gives
        // 22.5, cast to 22.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
