/*
 * Converts weights between kilograms and pounds, rounding each product half-up to two decimals
 * through BigDecimal.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.math.BigDecimal;

public class WeightUtils {

    /**
     * Multiplies by the pounds-per-kilogram factor: an input of 1 gives about 2.2046, which rounds
     * to 2.2.
     */
    public static double kgToLb(double lb){
        //1千克=2.20462磅
        return new BigDecimal(lb * 2.20462f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Multiplies by the kilograms-per-pound factor: an input of 10 gives about 4.5359, which
     * rounds to 4.54.
     */
    public static double lbToKg(double kg) {
        //1磅=0.453592千克
        return new BigDecimal(kg * 0.45359200f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
