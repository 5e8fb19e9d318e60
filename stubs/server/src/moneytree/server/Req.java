/*
 * Stands in for the app's servers (not part of the app): one HTTP request as the replacement
 * server sees it.
 */
package moneytree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body is read whatever the Content-Type says: a JSON object, form fields (a field holding
 * JSON text, such as the legacy "params", is decoded), or multipart (text parts become fields,
 * file parts go to {@link #files}). Query parameters sit beside the body fields.
 */
final class Req {

    /** One uploaded file of a multipart body. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    final String path;
    /** Base URL of this server as the client reached it, e.g. "http://127.0.0.1:8080". */
    final String host;
    final Map<String, String> query;
    /** The body as one object (query parameters included, the body winning). */
    final JSONObject body;
    final Map<String, Part> files = new LinkedHashMap<>();

    Req(String method, String path, String host, String rawQuery, String contentType, byte[] raw) {
        this.method = method;
        this.path = path;
        this.host = host;
        this.query = parseForm(rawQuery);
        this.body = new JSONObject(new LinkedHashMap<>());
        body.putAll(query);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            parseMultipart(contentType, raw);
        } else if (text.startsWith("{")) {
            body.putAll(JSON.parseObject(text));
        } else if (!text.isEmpty()) {
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
                body.put(e.getKey(), decodeValue(e.getValue()));
            }
        }
    }

    /**
     * The operation's parameters: the envelope's "params" when there is one, else the body itself
     * (flat maps, query-only GETs).
     */
    JSONObject params() {
        Object p = body.get("params");
        return p instanceof JSONObject ? (JSONObject) p : body;
    }

    /** The token of the query (Retrofit families) or of the body (legacy actions). */
    String token() {
        String t = query.get("token");
        return t != null ? t : body.getString("token");
    }

    String str(String key) {
        Object v = params().get(key);
        return v == null ? null : v.toString();
    }

    int integer(String key, int def) {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Float decimal(String key) {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return null;
        }
        return Float.valueOf(v);
    }

    private static Object decodeValue(String v) {
        String t = v.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return JSON.parse(t);
            } catch (RuntimeException e) {
                return v;
            }
        }
        return v;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void parseMultipart(String contentType, byte[] raw) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(raw, headerEnd + 4, next - 2);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (filename != null) {
                files.put(name, new Part(filename, type, data));
            } else if (name != null) {
                body.put(name, decodeValue(new String(data, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String p : headers.split("[;\r\n]")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A JSON array parameter (a list, or JSON text of one); never null. */
    JSONArray array(String key) {
        Object v = params().get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        JSONArray a = new JSONArray();
        if (v instanceof JSONObject) {
            a.add(v);
        }
        return a;
    }
}
