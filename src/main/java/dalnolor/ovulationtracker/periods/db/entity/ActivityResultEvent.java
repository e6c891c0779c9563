/*
 * Bus event built by AppActivity.setActivityResult; it holds a result code and an intent that are
 * fixed at construction and read back through the getters.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import android.content.Intent;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * An activity result passed on the bus (SP_ACTIVITY_RESULT_EVENT) instead of onActivityResult.
 */
public class ActivityResultEvent implements LiveEvent {

    private int resultCode;
    private Intent data;

    public ActivityResultEvent(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
