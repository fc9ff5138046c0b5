/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.authorize.model.Authorization),
 * which is not served here: the sign-in (authorize) request and its response (type 1 and 2).
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    public static class Request extends BaseReq {

        public static final int TYPE = 1;

        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {

        public static final int TYPE = 2;

        public String authCode;
        public String state;
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
