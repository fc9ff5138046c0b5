/*
 * Carries a speech-to-text access token and its expiry time, both as strings; no method here sets
 * them, so they can only arrive through serialization or reflection, and they are read back
 * through the getters and toString.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Description: 阿里语音转文字
 */

public class AliSpeech implements Serializable {

    private static final long serialVersionUID = -5445290235853421147L;
    private String token;
    private String expireTime;

    public String getToken() {
        return token;
    }

    public String getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "AliSpeech{" +
                "token='" + token + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
