// Stand-in for EasyHttp's HttpHeaders (the library is not served): the headers of one request.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpHeaders {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
