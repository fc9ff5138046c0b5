/*
 * Wraps a request's error text, passed in as result and stored in info, and exposes it only
 * through toString.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

public class RequestErrorBean implements Serializable {


    private static final long serialVersionUID = -703789424316302856L;
    private String info;

    public RequestErrorBean(String result) {
        this.info = result;
    }

    @Override
    public String toString() {
        return "RequestErrorBean{" +
                "info='" + info + '\'' +
                '}';
    }
}
