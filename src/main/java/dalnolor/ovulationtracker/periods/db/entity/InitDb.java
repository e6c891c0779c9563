/*
 * Sugar ORM entity whose only field, code, can be set but is never read here.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.orm.SugarRecord;

/**
 * Sugar ORM table written once at start-up; DbHelps runs its SQL through this class.
 */
public class InitDb extends SugarRecord {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
