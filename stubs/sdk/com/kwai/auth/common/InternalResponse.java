/*
 * Stand-in for the Kwai (Kuaishou) open SDK (com.kwai.auth.common.InternalResponse), which is not
 * served here: a sign-in answer (the auth code, or an error).
 */
package com.kwai.auth.common;

public class InternalResponse {

    private final String code;
    private final String errorMsg;

    public InternalResponse(String code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
