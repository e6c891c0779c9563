/*
 * Binds one subscription-offer row in a purchase list. convert reads a GooglePayGoodsListItem and
 * builds the product name, the price-plus-cancel text, the unit-price text and a discount badge
 * from string resources, then writes them into the row's views. The billing period (P1Y, P1M or
 * P1W) picks the name and price templates; their "=" placeholder takes a price and their "%"
 * placeholder takes the trial-day count. convert also writes results back onto the item
 * (setShowNoPaymentNow, setPayGoods) and hands the selected item to PayGoodsListAdapterListener.
 * Most steps sit in their own try block, so a failing step is logged and the rest of the row still
 * binds.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.db.entity.GooglePayGoodsListItem;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class PayGoodsListAdapter extends MyBaseAdapter<GooglePayGoodsListItem> {

    /**
     * Receives the selected item during binding. convert clears it after the first call, so the
     * caller must set it again to get another notification.
     */
    private PayGoodsListAdapterListener payGoodsListAdapterListener;

    public PayGoodsListAdapterListener getPayGoodsListAdapterListener() {
        return payGoodsListAdapterListener;
    }

    public void setPayGoodsListAdapterListener(PayGoodsListAdapterListener payGoodsListAdapterListener) {
        this.payGoodsListAdapterListener = payGoodsListAdapterListener;
    }

    /**
     * layoutId is handed to MyBaseAdapter as the row layout. convert looks up rl_goods_list_item,
     * ll_pay_a and the text views in it by id.
     */
    public PayGoodsListAdapter(Activity activityContext, List<GooglePayGoodsListItem> mData, int layoutId) {
        super(activityContext, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, GooglePayGoodsListItem item) {

        RelativeLayout rl_goods_list_item = viewHolder.getView(R.id.rl_goods_list_item);

        LinearLayout ll_pay_a = viewHolder.getView(R.id.ll_pay_a);

        TextView tv_goods_name_a = viewHolder.getView(R.id.tv_goods_name_a);
        TextView tv_original_price_a = viewHolder.getView(R.id.tv_original_price_a);
        TextView tv_unit_price_a = viewHolder.getView(R.id.tv_unit_price_a);

        TextView tv_discount_a = viewHolder.getView(R.id.tv_discount_a);

        String productId = item.getProductId();
        boolean isSelected = item.isSelected();
        String offerTag = item.getOfferTag().toString();
        String discountTag = item.getDiscountTag().toString();
        String billingPeriod = item.getBillingPeriod();
        String originalPrice = item.getOriginalPrice();
        boolean isShow = item.isShow();
        String currencyUnit = item.getCurrencyUnit();
        double discount = item.getDiscount();
        double unitPrice = item.getUnitPrice();
        String unitPriceType = item.getUnitPriceType();
        int freeTrialDays = item.getFreeTrialDays();

        // The holder's row position is only logged and passed to the listener.
        int mPosition = viewHolder.getmPosition();

        Timber.d("PayGoodsListAdapter mPosition " + mPosition + " "
                + productId
                + " "
                + offerTag
                + " "
                + discountTag
                + " "
                + billingPeriod
                + " "
                + originalPrice
                + " freeTrialDays " + freeTrialDays
                + " unitPrice " + unitPrice

        );

        // Text shown in tv_original_price_a
        String cancelAnytimePayStr = mActivityContext.getResources().getString(R.string.cancel_anytime_str);
        // These start empty, so an unknown billing period or a failed lookup writes blank text
        // into a recycled row rather than leaving the previous row's text.
        String goodsName = "";
        String originalPrice_a = "";
        String unitPrice_a = "";

        // payGoods defaults to the plain continue label; only a selected trial offer replaces it
        // below.
        String payGoods = mActivityContext.getResources().getString(R.string.continue_str);
        String discount_str = mActivityContext.getResources().getString(R.string.discount_str);
        String free_trial_day_str = mActivityContext.getResources().getString(R.string.free_trial_30_days_str);
        String start_free_trial_str = mActivityContext.getResources().getString(R.string.start_free_trial_30_days_str);
        Timber.d("是否展示 " + isShow);

        // setVisibility collapses hidden rows to zero size as well as setting them GONE. Its
        // layout-params cast can throw, and that is logged here.
        if (isShow) {
            try {
                setVisibility(true, rl_goods_list_item);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        } else {
            try {
                setVisibility(false, rl_goods_list_item);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

        // unitPriceType picks the unit-price template; these are ISO 8601 period codes for one
        // year, month or week. Any other value leaves unitPrice_a empty. A null type throws, is
        // logged, and also leaves it empty.
        try {
            if (unitPriceType.equals("P1Y")) {
                unitPrice_a = mActivityContext.getResources().getString(R.string.per_year_str);
            } else if (unitPriceType.equals("P1M")) {
                unitPrice_a = mActivityContext.getResources().getString(R.string.year_mouth_unit_price_str);
            } else if (unitPriceType.equals("P1W")) {
                unitPrice_a = mActivityContext.getResources().getString(R.string.week_week_str);
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        // Reset on every bind so the flag ends up true only for a selected trial offer; the item
        // keeps whatever the last bind set.
        item.setShowNoPaymentNow(false);

        // billingPeriod decides the product name and the template for the price line. An unknown
        // period falls to the last else, which blanks both price texts.
        if (billingPeriod.equals("P1Y")) {

            try {
                // A free-trial display needs both a non-empty discount tag and at least one trial
                // day, and even then only the selected row uses trial wording. For example,
                // freeTrialDays 7 puts 7 in place of "%" in both the button label and the name,
                // while unselected rows keep the plain one-year name.
                if (ValueUtils.isStrNotEmpty(discountTag) && freeTrialDays > 0) {

                    if (!isSelected) {
                        goodsName = mActivityContext.getResources().getString(R.string.one_year_str);
                        originalPrice_a = mActivityContext.getResources().getString(R.string.per_year_str);
                    } else {
                        payGoods = start_free_trial_str.replace("%", freeTrialDays + "");
                        goodsName = free_trial_day_str.replace("%", freeTrialDays + "");
                        originalPrice_a = mActivityContext.getResources().getString(R.string.per_year_str);
                        item.setShowNoPaymentNow(true);
                    }


                } else {
                    goodsName = mActivityContext.getResources().getString(R.string.one_year_str);
                    originalPrice_a = mActivityContext.getResources().getString(R.string.per_year_str);

                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                // When the unit price is quoted per a different period than the billing one, the
                // full yearly price text is put in front of the cancel-anytime text, giving
                // "<per-year text with originalPrice> <cancel anytime>". When the periods match,
                // only the cancel text is shown.
                if (!unitPriceType.equals("P1Y")) {
                    Timber.d("originalPriceA " + originalPrice_a);
                    originalPrice_a = originalPrice_a.replace("=", originalPrice + "");
                    Timber.d("tempOriginalPriceA " + originalPrice_a);
                    cancelAnytimePayStr = originalPrice_a + " " + cancelAnytimePayStr;
                    Timber.d("original_price_a " + cancelAnytimePayStr);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                // On failure the line is blanked rather than showing a half-built string.
                cancelAnytimePayStr = "";
            }

            try {
                // The price is cut, not rounded, to two decimals before it fills "=", so 3.999
                // becomes 3.99. Because doubleValue is printed, 4.5 shows as "4.5" and 4.0 as
                // "4.0", not with two decimals.
                unitPrice_a = unitPrice_a.replace("=", new BigDecimal(unitPrice + "").setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "");
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                unitPrice_a = "";
            }

        } else if (billingPeriod.equals("P1M")) {

            try {
                // Same trial rule as the yearly branch, with month wording.
                if (ValueUtils.isStrNotEmpty(discountTag) && freeTrialDays > 0) {

                    if (isSelected) {
                        payGoods = start_free_trial_str.replace("%", freeTrialDays + "");
                        goodsName = free_trial_day_str.replace("%", freeTrialDays + "");
                        originalPrice_a = mActivityContext.getResources().getString(R.string.per_month_str);
                        item.setShowNoPaymentNow(true);

                    } else {
                        goodsName = mActivityContext.getResources().getString(R.string.one_month_str);
                        originalPrice_a = mActivityContext.getResources().getString(R.string.per_month_str);
                    }


                } else {
                    goodsName = mActivityContext.getResources().getString(R.string.one_month_str);
                    originalPrice_a = mActivityContext.getResources().getString(R.string.per_month_str);
                }

            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                // Monthly plans get the monthly price prefix only when the unit price uses a
                // different period.
                if (!unitPriceType.equals("P1M")) {
                    originalPrice_a = originalPrice_a.replace("=", originalPrice + "");
                    cancelAnytimePayStr = originalPrice_a + " " + cancelAnytimePayStr;
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                cancelAnytimePayStr = "";
            }

            try {
                unitPrice_a = unitPrice_a.replace("=", new BigDecimal(unitPrice + "").setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "");
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                unitPrice_a = "";
            }

        } else if (billingPeriod.equals("P1W")) {

            // The weekly branch has no price-prefix step, so the cancel-anytime text is shown on
            // its own.
            try {
                if (ValueUtils.isStrNotEmpty(discountTag) && freeTrialDays > 0) {

                    if (!isSelected) {
                        goodsName = mActivityContext.getResources().getString(R.string.one_week_str);
                        originalPrice_a = mActivityContext.getResources().getString(R.string.week_week_str);
                    } else {
                        payGoods = start_free_trial_str.replace("%", freeTrialDays + "");
                        goodsName = free_trial_day_str.replace("%", freeTrialDays + "");
                        originalPrice_a = mActivityContext.getResources().getString(R.string.week_week_str);
                        item.setShowNoPaymentNow(true);
                    }

                } else {
                    goodsName = mActivityContext.getResources().getString(R.string.one_week_str);
                    originalPrice_a = mActivityContext.getResources().getString(R.string.week_week_str);
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                unitPrice_a = unitPrice_a.replace("=", new BigDecimal(unitPrice + "").setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "");
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                unitPrice_a = "";
            }

        } else {
            // For an unknown period there is no unit price and no cancel text, and goodsName also
            // stays empty.
            unitPrice_a = "";
            cancelAnytimePayStr = "";
        }

        try {
            tv_goods_name_a.setText(goodsName);
            tv_original_price_a.setText(cancelAnytimePayStr);
            // currencyUnit goes directly in front of the unit-price text, with no space between
            // them.
            tv_unit_price_a.setText(currencyUnit + unitPrice_a);

            Timber.d("tv_goods_name_a  " + goodsName);
            Timber.d("tv_original_price_a  " + cancelAnytimePayStr);
            Timber.d("tv_unit_price_a  " + currencyUnit + unitPrice_a);

        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            // The button label chosen above is stored on the item, so it travels with the list
            // data.
            item.setPayGoods(payGoods);

            if (ValueUtils.isNotEmpty(ll_pay_a)) {
                if (isSelected) {
                    ll_pay_a.setBackground(mActivityContext.getResources().getDrawable(R.drawable.bg_pay_selected_5));

                    // The listener is told about the first selected row it sees and is then
                    // dropped, so rebinding or scrolling does not report the same selection again.
                    if (ValueUtils.isNotEmpty(payGoodsListAdapterListener)) {
                        payGoodsListAdapterListener.selectGoods(mPosition, item);
                        payGoodsListAdapterListener = null;
                    }
                } else {
                    ll_pay_a.setBackground(mActivityContext.getResources().getDrawable(R.drawable.bg_pay_unselected));
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }

        try {
            // A zero or negative discount hides the badge. Otherwise the fraction becomes a whole
            // percent: 0.25 gives 25.0, which is cut to two places and cast to int, so "=" becomes
            // "25".
            if (discount <= 0) {
                tv_discount_a.setVisibility(View.GONE);
            } else {

                tv_discount_a.setVisibility(View.VISIBLE);

                discount_str = discount_str.replace("=", (int) new BigDecimal(String.valueOf(discount * 100)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "");

                tv_discount_a.setText(discount_str);
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Callback that receives the selected item and its row position during binding.
     */
    public interface PayGoodsListAdapterListener {
        void selectGoods(int mPosition, GooglePayGoodsListItem item);
    }

    /**
     * Shows or collapses a view. The cast needs the view's layout params to be
     * LinearLayout.LayoutParams, or a ClassCastException goes to the caller. Hiding also sets
     * width and height to 0 so the row takes no space; showing restores wrap-content height and
     * full width.
     */
    public void setVisibility(boolean isShow, View v) throws Throwable {
        //获取当前控件的布局对象
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();

        if (isShow) {
            //设置布局的宽高
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);

            //设置布局的宽高
            params.height = 0;
            params.width = 0;
        }

        // Assigning the params back is what applies the new size to the view.
        v.setLayoutParams(params);


    }
}
