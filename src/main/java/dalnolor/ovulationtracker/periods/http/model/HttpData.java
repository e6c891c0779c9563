/*
 * Holds one detail string, which AppActivity.onSucceed shows as a toast.
 */
package dalnolor.ovulationtracker.periods.http.model;

/**
 * Template result type whose detail text the base listeners toast. No API replies with it.
 */
public class HttpData<T> {

    private String detail;

    public String getDetail() {
        return detail;
    }
}
