// Stand-in for EasyHttp's IRequestHandler (the library is not served): turns replies and failures into results.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** Runs on a background thread; returns the result of the listener's type or throws. */
    Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception;

    /** Gives the exception handed to onFail. */
    Exception requestFail(IRequestApi api, Exception e);
}
