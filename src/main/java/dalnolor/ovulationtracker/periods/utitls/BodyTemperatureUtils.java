/*
 * Maps a body temperature reading to a localized band label: ultra low, too low, normal, low
 * fever, high fever or super high fever. getBodyTemperatureRange chooses the Fahrenheit or Celsius
 * table using the unit constants in Constants.MenstrualParameters; an unknown unit gives an empty
 * string. Labels are read from string resources through Pai.getApplication().
 */
package dalnolor.ovulationtracker.periods.utitls;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;

public class BodyTemperatureUtils
{
    //实时获取体温区间提示语
    public static String getBodyTemperatureRange(int unit, float dalianText)
    {
        String rangestr = "";
        if (unit == Constants.MenstrualParameters.DEFAULT_IMPERIAL_TEMPERATURE_UNIT) // 华氏度
        {
            rangestr =  getBodyTemperatureRangeByImperial(dalianText);
        }
        else if (unit == Constants.MenstrualParameters.DEFAULT_METRIC_TEMPERATURE_UNITS) //摄氏度
        {
            rangestr = getBodyTemperatureRangeByMetric(dalianText);
        }
        return rangestr;
    }

    /**
     * 华氏度 ℉
     */
    public static String getBodyTemperatureRangeByImperial(float dalianText)
    {
        Pai _context = Pai.getApplication();
        // Band edges assume readings with one decimal place. For example, 98.6 gives normal, 100.0
        // gives low fever and 104.0 gives super high fever. Anything below 91.0 gives an empty
        // string.
        if (dalianText >= 91.0f && dalianText <= 94.9f)
        {
            //超低
            return _context.getResources().getString(R.string.ultra_low_str);
        }
        else if (dalianText >= 95.0f && dalianText <= 96.9f)
        {
            return _context.getResources().getString(R.string.too_low_str);//太低
        }
        else if (dalianText >= 97.0f && dalianText <= 99.0f)
        {
            return _context.getResources().getString(R.string.normal_str);//正常
        }
        else if (dalianText >= 99.1f && dalianText <= 101.3f)
        {
            return _context.getResources().getString(R.string.low_fever_Str);//低度发烧
        }
        else if (dalianText >= 101.4f && dalianText <= 103.8f)
        {
            return _context.getResources().getString(R.string.high_fever_Str);//高度发烧
        }
        else if (dalianText >= 103.9f)
        {
            return _context.getResources().getString(R.string.super_high_fever_str); //超高度发烧
        }
        return "";
    }

    /**
     * 摄氏度 °C
     */
    public static String getBodyTemperatureRangeByMetric(float dalianText)
    {
        Pai _context = Pai.getApplication();
        // Celsius bands, also one decimal place. For example, 36.5 gives normal, 37.4 gives low
        // fever and 40.0 or more gives super high fever. Anything below 33.0 gives an empty
        // string.
        if (dalianText >= 33.0f && dalianText <= 34.9f)
        {
            return _context.getResources().getString(R.string.ultra_low_str);//超低
        }
        else if (dalianText >= 35.0f && dalianText <= 36.1f)
        {
            return _context.getResources().getString(R.string.too_low_str);//太低
        }
        else if (dalianText >= 36.2f && dalianText <= 37.3f)
        {
            return _context.getResources().getString(R.string.normal_str);//正常
        }
        else if (dalianText >= 37.4f && dalianText <= 38.5f)
        {
            return _context.getResources().getString(R.string.low_fever_Str);//低度发烧
        }
        else if (dalianText >= 38.6f && dalianText <= 39.9f)
        {
            return _context.getResources().getString(R.string.high_fever_Str);//高度发烧
        }
        else if (dalianText >= 40.0f)
        {
            return _context.getResources().getString(R.string.super_high_fever_str); //超高度发烧
        }
        return "";
    }

}
