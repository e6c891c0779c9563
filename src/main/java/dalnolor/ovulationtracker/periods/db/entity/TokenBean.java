/*
 * Wraps one token string, read back through the inherited optString.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class TokenBean extends BaseBean {
    private String token;

    public String getToken() {
        return optString(token);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
