// Stand-in for EasyHttp's BodyType (the library is not served): how a request body is encoded.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
