// Stand-in for Umeng social (com.umeng.socialize.Config): the Sina redirect URL the app sets; nothing reads it.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL = "";
}
