/*
 * Converts body temperatures between Fahrenheit and Celsius, rounding each result half-up to two
 * decimals through BigDecimal.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.math.BigDecimal;

public class TemperatureUtils {

    public static double fahrenheitToDegree(double Fahrenheit) {
      // 98.6°F gives 66.6 × 5/9 ≈ 37.0, which rounds to 37.0.
      return new BigDecimal((Fahrenheit - 32) * 5.0 / 9.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double degreeToFahrenheit(double degree) {
       // 37°C gives 37 × 1.8 + 32 = 98.6.
       return new BigDecimal((degree*1.8+32)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

}
