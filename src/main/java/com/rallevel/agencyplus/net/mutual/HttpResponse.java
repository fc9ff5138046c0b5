/*
 * Second response envelope with the same three fields as DataBean but no desc alternate, so only a
 * JSON message key fills message.
 */
package com.rallevel.agencyplus.net.mutual;

import com.rallevel.agencyplus.common.NoProGuard;

public class HttpResponse<T> implements NoProGuard {

    public T data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "HttpResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
