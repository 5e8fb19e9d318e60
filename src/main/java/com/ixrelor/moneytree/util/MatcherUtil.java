package com.ixrelor.moneytree.util;

import java.util.regex.Pattern;

/**
 * Text clean-up with regular expressions.
 */
public class MatcherUtil {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * Strips the HTML tags (and the bodies of script and style elements) and trims the result,
     * e.g. "<p>a<b>b</b></p>" gives "ab". null stays null.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return null;
        }
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.trim();
    }
}
