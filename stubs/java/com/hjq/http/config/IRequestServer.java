// Stand-in for EasyHttp's IRequestServer (the library is not served): where requests go and how bodies are sent.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {

    /** Base URL ending in "/". */
    String getHost();

    default String getPath() {
        return "";
    }

    default BodyType getType() {
        return BodyType.FORM;
    }
}
