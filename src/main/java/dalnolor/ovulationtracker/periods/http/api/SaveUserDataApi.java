/*
 * Describes the user/saveUserData request, which holds an int purpose-of-use value and a language
 * String, each stored by a setter that returns this.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class SaveUserDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/saveUserData";
    }

    public static final class Bean {

    }

    /**
     * 0 and null until their setters run.
     */
    private int purposeOfUse;
    private String language;

    public SaveUserDataApi setPurposeOfUse(int purposeOfUse) {
        this.purposeOfUse = purposeOfUse;
        return this;
    }

    public SaveUserDataApi setLanguage(String language) {
        this.language = language;
        return this;
    }
}
