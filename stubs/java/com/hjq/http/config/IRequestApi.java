// Stand-in for EasyHttp's IRequestApi (the library is not served): one API call, named by its path.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path relative to the server's host, e.g. "user/login". */
    String getApi();
}
