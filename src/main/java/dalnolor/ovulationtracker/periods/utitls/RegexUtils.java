/*
 * Checks that a string is a non-negative decimal with no leading zeros and at most two fractional
 * digits.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.util.regex.Pattern;

public class RegexUtils {

    public static boolean isDecimalNum(String s) {
        // "12.34" and "0.5" match; "01", "1.", "1.234" and "-1" do not, since Pattern.matches
        // requires the whole string to match.
        return Pattern.matches("([1-9]\\d*|0)(\\.\\d{1,2})?", s);
    }

}
