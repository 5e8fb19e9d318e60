/*
 * Stands in for the app's servers (not part of the app): the answer to one request, in the
 * wrapper the calling family parses.
 */
package moneytree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

final class Reply {

    /** Retrofit families: the token is missing or unknown (NetHelper.loginTokenInvalid). */
    static final String TOKEN_INVALID = "900502";
    /** Legacy actions: the token is missing or unknown (MTActivity.setTokenInvalid). */
    static final String LEGACY_TOKEN_INVALID = "990502";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(Object o) {
        String text = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    static Reply notFound(String what) {
        return new Reply(404, "text/plain; charset=utf-8", ("not served here: " + what).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Retrofit success (BaseResp / Response2Bean): code "8200" and the result as JSON text (a
     * String result travels as it is).
     */
    static Reply ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", "8200");
        o.put("msg", "");
        o.put("result", result == null ? "" : result instanceof String ? result
                : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect));
        return json(o);
    }

    /** Retrofit failure: the caller toasts msg. */
    static Reply fail(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("result", "");
        return json(o);
    }

    static Reply tokenInvalid() {
        return fail(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    /** Legacy success: {"code":"200","msg":"","result":{…}}; result is never null. */
    static Reply legacy(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", "200");
        o.put("msg", "");
        o.put("result", result == null ? new JSONObject() : result);
        return json(o);
    }

    static Reply legacyFail(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("result", null);
        return json(o);
    }

    static Reply legacyTokenInvalid() {
        return legacyFail(LEGACY_TOKEN_INVALID, "登录已失效，请重新登录");
    }
}
