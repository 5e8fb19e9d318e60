/*
 * Builds short transaction tokens from the first six characters of a password and of a time
 * string. Each is split into an even-index and an odd-index triple, and the triples are
 * interleaved; the reverse readers put the password characters back in order. The client form is a
 * plain 12-character concatenation that getAuthTokenAndFromClient undoes, while the server form
 * goes through AuthToken.toString.
 */
package com.ixrelor.moneytree.aes;

import java.util.Calendar;
import java.util.UUID;

public class TokenUtil {

    /**
     * One day: 24*60*60*1000 = 86,400,000 milliseconds, small enough that the int product does not
     * overflow before widening to long.
     */
    public static final long EXPRIATION_MILLISENCOND = 24 * 60 * 60 * 1000;

    /**
     * 交易时产生token
     */
    public static String generateTransAuthToken(String tradePassword,String times) {

        // Both arguments need at least six characters or substring throws; only indices 0 to 5 are
        // read, so anything longer is ignored.
        String tmpStamptPosition1 = times.substring(0, 1) + times.substring(2, 3) + times.substring(4, 5);
        String tmpStampPosition2 = times.substring(1, 2) + times.substring(3, 4) + times.substring(5, 6);

        String tokenPosition1 = tradePassword.substring(1, 2) + tradePassword.substring(3, 4) + tradePassword.substring(5, 6);
        String tokenPosition2 = tradePassword.substring(0, 1) + tradePassword.substring(2, 3) + tradePassword.substring(4, 5);
        AuthToken authToken = new AuthToken();
        authToken.setTokenPosition1(tokenPosition1);
        authToken.setTime1(tmpStamptPosition1);
        authToken.setTokenPosition2(tokenPosition2);
        authToken.setTime2(tmpStampPosition2);

        return "" + authToken.toString();

    }

    /**
     * 生成传给前端的token
     */
    public static String generateClientTransAuthToken(String tradePassword, String times) {

        String tmpStamptPosition1 = times.substring(0, 1) + times.substring(2, 3) + times.substring(4, 5);
        String tmpStampPosition2 = times.substring(1, 2) + times.substring(3, 4) + times.substring(5, 6);

        String tokenPosition1 = tradePassword.substring(1, 2) + tradePassword.substring(3, 4) + tradePassword.substring(5, 6);
        String tokenPosition2 = tradePassword.substring(0, 1) + tradePassword.substring(2, 3) + tradePassword.substring(4, 5);
        AuthToken authToken = new AuthToken();
        authToken.setTokenPosition1(tokenPosition1);
        authToken.setTime1(tmpStamptPosition1);
        authToken.setTokenPosition2(tokenPosition2);
        authToken.setTime2(tmpStampPosition2);

        // Layout is time evens, password odds, time odds, password evens; e.g. times "123456" and
        // password "abcdef" give "135"+"bdf"+"246"+"ace" = "135bdf246ace". The AuthToken built
        // above plays no part in this result.
        return "" + tmpStamptPosition1 + tokenPosition1 + tmpStampPosition2 + tokenPosition2;
    }

    /**
     * 前端token中，解析出交易鉴权码
     */
    public static String getAuthTokenAndFromClient(String token) {
        // Reads indices 9,3,10,4,11,5 of the client layout, restoring password order:
        // "135bdf246ace" yields a,b,c,d,e,f = "abcdef". The token needs at least 12 characters.
        return token.substring(9, 10)+token.substring(3, 4) + token.substring(10, 11)+token.substring(4, 5)+ token.substring(11, 12)+token.substring(5, 6);
    }

    /**
     * 后端token中，解析出交易鉴权码
     */
    public static String getAuthTokenAndFromServer(String token) {
        return token.substring(6, 7) + token.substring(0, 1) + token.substring(7, 8) + token.substring(1, 2) + token.substring(8, 9) + token.substring(2, 3);
    }


    public static String getRandomToken() {
        // Takes six characters from the start of a random UUID string; they are all hex digits
        // because the first dash sits at index 8.
        return UUID.randomUUID().toString().substring(0, 6);
    }


    public static void main(String[] args) {
        try {
            String realttoken = "12345678901";

            System.out.println("realtoken : " + realttoken);
            String timestmp = Calendar.getInstance().getTimeInMillis() + "";
            String clientToken = TokenUtil.generateClientTransAuthToken(realttoken,timestmp);

            clientToken = AESClientUtil.Encrypt(clientToken);

            System.out.println("clientToken : " + clientToken);


        } catch (Exception e) {
        }

    }
}
