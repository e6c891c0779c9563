/*
 * Describes the start/getStartData request, which carries a single int dialogue type set through a
 * chained setter and is 0 if unset.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class GetStartDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "start/getStartData";
    }

    private int dialogueType;

    public GetStartDataApi setDialogueType(int dialogueType) {
        this.dialogueType = dialogueType;
        return this;
    }

}
