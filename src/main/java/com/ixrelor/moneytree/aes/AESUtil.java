package com.ixrelor.moneytree.aes;

/**
 * AES with the server's key: the authToken the server issues is encrypted with it (Encrypt is
 * the server side of Decrypt).
 */
public class AESUtil {

    private static final String SERVER_KEY = "ixrelorServerK16";

    public static String Encrypt(String src) throws Exception {
        return AESClientUtil.encrypt(src, SERVER_KEY);
    }

    public static String Decrypt(String src) throws Exception {
        return AESClientUtil.decrypt(src, SERVER_KEY);
    }
}
