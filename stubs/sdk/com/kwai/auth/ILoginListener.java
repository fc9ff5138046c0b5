/*
 * Stand-in for the Kwai (Kuaishou) open SDK (com.kwai.auth.ILoginListener), which is not served
 * here.
 */
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {

    void onSuccess(InternalResponse response);

    void onFailed(String state, int errCode, String errMsg);

    void onCancel();
}
