/*
 * Stands in for the app's servers (not part of the app): the server side of the app's AES and
 * token scheme (aes/AESClientUtil, aes/AESUtil, aes/TokenUtil), with the same keys and cipher.
 */
package moneytree.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding, Base64 text (no line breaks). The client key encrypts what the app sends
 * (phone, passwords, its legacy token); the server key encrypts the legacy authToken.
 * <p>
 * Legacy token: the server keeps a 6-character key k per session and gives out
 * AES_server(k1 k3 k5 + t0 t2 t4 + k0 k2 k4 + t1 t3 t5) (t: the time in ms). The app takes k out
 * (TokenUtil.getAuthTokenAndFromServer), mixes it with its own time and sends
 * AES_client(t0 t2 t4 + k1 k3 k5 + t1 t3 t5 + k0 k2 k4) as its token; {@link #keyOfClientToken}
 * takes k out again (TokenUtil.getAuthTokenAndFromClient).
 */
final class Crypto {

    static final String CLIENT_KEY = "ixrelorClientK16";
    static final String SERVER_KEY = "ixrelorServerK16";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private Crypto() {
    }

    static String encrypt(String src, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when src is not text encrypted with this key. */
    static String decrypt(String src, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(src.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A credential the app sent: decrypted with the client key. (A value the app could not encrypt
     * arrives plain — AESClientUtil's callers then send the entered text — and is taken as it is.)
     */
    static String clientDecrypt(String src) {
        if (src == null) {
            return null;
        }
        String plain = decrypt(src, CLIENT_KEY);
        return plain == null ? src : plain;
    }

    /** The legacy authToken of a session key, at time ms. */
    static String serverToken(String key, long ms) {
        String t = String.valueOf(ms);
        String plain = "" + key.charAt(1) + key.charAt(3) + key.charAt(5)
                + t.charAt(0) + t.charAt(2) + t.charAt(4)
                + key.charAt(0) + key.charAt(2) + key.charAt(4)
                + t.charAt(1) + t.charAt(3) + t.charAt(5);
        return encrypt(plain, SERVER_KEY);
    }

    /** The session key in a token the app made from a legacy authToken; null for other tokens. */
    static String keyOfClientToken(String token) {
        String t = token == null ? null : decrypt(token, CLIENT_KEY);
        if (t == null || t.length() < 12) {
            return null;
        }
        return "" + t.charAt(9) + t.charAt(3) + t.charAt(10) + t.charAt(4) + t.charAt(11) + t.charAt(5);
    }
}
