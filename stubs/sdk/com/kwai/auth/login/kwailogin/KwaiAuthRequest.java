/*
 * Stand-in for the Kwai (Kuaishou) open SDK (com.kwai.auth.login.kwailogin.KwaiAuthRequest), which
 * is not served here. loginType 1 signs in through an installed Kuaishou app (platformArray names
 * which), 2 through Kuaishou's H5 sign-in page.
 */
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {

    public static final int LOGIN_TYPE_APP = 1;
    public static final int LOGIN_TYPE_H5 = 2;

    private final String state;
    private final String authMode;
    private final int loginType;
    private final String[] platformArray;

    private KwaiAuthRequest(Builder builder) {
        state = builder.state;
        authMode = builder.authMode;
        loginType = builder.loginType;
        platformArray = builder.platformArray;
    }

    public String getState() {
        return state;
    }

    public String getAuthMode() {
        return authMode;
    }

    public int getLoginType() {
        return loginType;
    }

    public String[] getPlatformArray() {
        return platformArray;
    }

    public static class Builder {

        private String state;
        private String authMode;
        private int loginType = LOGIN_TYPE_APP;
        private String[] platformArray = new String[0];

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            this.authMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platformArray) {
            this.platformArray = platformArray;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(this);
        }
    }
}
