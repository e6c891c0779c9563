/*
 * Describes the user/adviceSubmit request, which carries advice text, an int advice type and an
 * int score through chained setters; its Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class RecordListDataApiApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/adviceSubmit";
    }

    public static final class Bean {

    }

    /**
     * The text is null, and type and score are 0, until their setters run.
     */
    private String adviceContent;
    private int adviceType;
    private int score;

    public RecordListDataApiApi setAdviceContent(String adviceContent) {
        this.adviceContent = adviceContent;
        return this;
    }

    public RecordListDataApiApi setAdviceType(int adviceType) {
        this.adviceType = adviceType;
        return this;
    }

    public RecordListDataApiApi setScore(int score) {
        this.score = score;
        return this;
    }
}
