/*
 * Builds a full HTML page around a fragment. It writes a fixed head (a UTF-8 charset, a
 * device-width viewport with zoom turned off, and CSS for body padding), then the fragment, then
 * the closing tags.
 */
package com.ixrelor.moneytree.helper;

/**
 * Wraps a news HTML fragment into a full page for WebView.loadDataWithBaseURL.
 */
public class HtmlFormatHelper {

    public static String getNewContent(String htmlText) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head>");
        sb.append("<meta charset=\"utf-8\">");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, "
                + "maximum-scale=1.0, user-scalable=no\">");
        sb.append("<style type=\"text/css\">");
        sb.append("body{margin:0;padding:12px 15px;font-size:16px;line-height:1.7;color:#333333;"
                + "word-wrap:break-word;}");
        sb.append("img{max-width:100%;height:auto;}");
        sb.append("table{max-width:100%;}");
        sb.append("</style></head><body>");
        // A null fragment gives an empty body, because appending a null String would write the
        // text null into the page.
        sb.append(htmlText == null ? "" : htmlText);
        sb.append("</body></html>");
        return sb.toString();
    }
}
