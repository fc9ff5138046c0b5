/*
 * Encrypts a short text with an RSA public key given as Base64 X.509 data and returns Base64
 * ciphertext. Key and cipher errors become IllegalArgumentException.
 */
package com.rallevel.agencyplus.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（登录密码）
 */
public class RSAEncrypt {

    /**
     * 用 Base64 编码的 X.509 公钥加密，PKCS#1 填充，结果为 Base64 文本。
     * Android 上 "RSA" 默认不填充，所以写明完整的变换名。
     */
    public static String encryptByPublicKey(String plain, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits the input to the key length in bytes minus 11, e.g. 245
            // UTF-8 bytes for a 2048-bit key. Longer text fails here.
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line. DEFAULT would insert a line break every 76
            // characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RSA 公钥加密失败", e);
        }
    }
}
