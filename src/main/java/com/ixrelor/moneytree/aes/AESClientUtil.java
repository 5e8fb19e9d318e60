package com.ixrelor.moneytree.aes;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding, Base64 text) with the client key: the user name, password and client
 * token sent to the server, and the credentials kept in the preferences. AESUtil uses the same
 * cipher with the server's key.
 */
public class AESClientUtil {

    private static final String CLIENT_KEY = "ixrelorClientK16";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String Encrypt(String src) throws Exception {
        return encrypt(src, CLIENT_KEY);
    }

    public static String Decrypt(String src) throws Exception {
        return decrypt(src, CLIENT_KEY);
    }

    static String encrypt(String src, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(src.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    static String decrypt(String src, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(src, Base64.NO_WRAP)), UTF_8);
    }
}
