/*
 * A reply wrapper with a status code, a message and a typed payload.
 */
package dalnolor.ovulationtracker.periods.http.model;

/**
 * The wrapper of every API reply: {"code": 200, "msg": "success", "response": payload}.
 * Any code other than 200 is a failure, which RequestHandler turns into onFail.
 */
public class HttpResponse<T> {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T response;

    public boolean isRequestSucceed() {
        // Success needs an exact match with 200; a code of 201, or 0 when the code was never set,
        // counts as failure.
        return code == CODE_SUCCESS;
    }

    public String getMsg() {
        return msg;
    }

    public T getResponse() {
        return response;
    }
}
