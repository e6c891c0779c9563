/*
 * Returns the absolute path of the application's internal files directory, obtained via
 * Pai.getApplication().
 */
package dalnolor.ovulationtracker.periods.utitls;

import dalnolor.ovulationtracker.periods.app.Pai;

public class FileUtils {

    public static String getAppPath() {
        String result = "";
        result= Pai.getApplication().getFilesDir().getAbsolutePath();
        return result;
    }
}
