/*
 * Stands in for the app's servers (not part of the app): accounts — SMS codes, registration,
 * passwords, log in and out, the user's details and profile.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * Phone and password arrive AES-encrypted (the app's AESClientUtil); they are decrypted and
 * compared with what registration stored. An SMS code is printed on the console instead of being
 * sent. There is no WeChat or other third-party login here: those are refused.
 */
final class AccountHandler implements MoneyTreeServer.Area {

    /**
     * Error codes of the newer uds and ucs routes, sent through Reply.fail; the legacy actions
     * answer with the 9904xx codes below through Reply.legacyFail instead.
     */
    static final String WRONG_CODE = "9030101";
    /** MTRegisterSetPasswordFragment shows this code's message. */
    static final String REGISTERED = "9030102";
    static final String NO_USER = "9030103";
    static final String WRONG_PASSWORD = "9030104";
    static final String BAD_PHONE = "9030105";
    static final String NO_WECHAT = "9030106";

    /**
     * Legacy twins of the codes above; check picks between NO_USER or WRONG_PASSWORD and these by
     * its legacy flag.
     */
    static final String LEGACY_WRONG_CODE = "990401";
    static final String LEGACY_REGISTERED = "990402";
    static final String LEGACY_NO_USER = "990403";
    static final String LEGACY_WRONG_PASSWORD = "990404";
    static final String LEGACY_BAD_PHONE = "990405";
    static final String LEGACY_NO_THIRD_PARTY = "990406";

    /**
     * The store every handler reads and writes: pending SMS codes by phone, users by phone and by
     * id, new-style sessions by token, legacy session keys and uploaded avatars by name.
     */
    private final State state;

    AccountHandler(State state) {
        this.state = state;
    }

    /**
     * Handlers added with route, prefixRoute and action get only the request; those added with
     * userRoute and userAction also get the State.User that MoneyTreeServer supplies for the
     * request.
     */
    @Override
    public void install(MoneyTreeServer s) {
        String uds = MoneyTreeServer.UDS;
        String ucs = MoneyTreeServer.UCS;
        s.route(uds + "sd/send_code.sduds", this::sendCode);
        s.route(uds + "sd/check_code.sduds", this::checkCode);
        s.route(uds + "user/user_register.uds", this::register);
        s.route(uds + "sd/find_password.sduds", this::findPassword);
        s.userRoute(uds + "sd/update_passwd.sduds", this::updatePassword);
        s.route(uds + "sd/login.sduds", this::login);
        s.userRoute(uds + "sd/logout.sduds", this::logout);
        // Every WeChat login is refused with NO_WECHAT, whatever the request holds.
        s.route(uds + "user/wechat_login.sduds", req -> Reply.fail(NO_WECHAT, "暂不支持微信登录，请使用手机号登录"));
        s.userRoute(uds + "user/get_auth.uds", (req, user) -> Reply.ok(json("user_id", user.id)));
        s.route(uds + "user/get_user_detailinfo.uds", this::detailInfo);
        s.userRoute(ucs + "user/add_user_info.uds", this::nickname);
        s.userRoute(ucs + "sd/upload_avatar.sduds", this::uploadAvatar);
        // Every path under /avatar/ goes to avatar, which takes the file name from the rest of the
        // path.
        s.prefixRoute("/avatar/", this::avatar);

        s.action("GetRegisterCode", this::legacyRegisterCode);
        s.action("GetCheckCode", this::legacyCheckCode);
        s.action("UserRegister", this::legacyRegister);
        s.action("UserLogin", this::legacyLogin);
        s.action("ThirdPartUserLogin", req -> Reply.legacyFail(LEGACY_NO_THIRD_PARTY, "暂不支持第三方登录，请使用手机号登录"));
        s.userAction("GetUserInfo", this::legacyUserInfo);
        s.userAction("ModifyUserInfo", this::legacyModify);
        s.userAction("SetAppConfig", this::legacySetAppConfig);
        s.userAction("UserLogout", this::legacyLogout);
    }

    /**
     * Builds an object from alternating keys and values, kept in the given order by the
     * LinkedHashMap: json("token", t, "union_id", "") gives {"token":t,"union_id":""}. An odd
     * count of arguments throws ArrayIndexOutOfBoundsException, and a key that is not a String
     * throws ClassCastException.
     */
    static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    // ------------------------------------------------------------------ codes

    /** A new code for the phone, "sent" by printing it. */
    private void sendSms(String phone) {
        String code = state.digits(6);
        // A new code replaces the phone's earlier one, so only the latest code sent matches.
        state.codes.put(phone, code);
        System.out.println("[moneytree server] SMS to " + phone + ": 您的验证码是 " + code);
    }

    private boolean codeMatches(String phone, String code) {
        // A null code never matches, and neither does any code for a phone with no code stored,
        // since get gives null.
        return code != null && code.equals(state.codes.get(phone));
    }

    private static boolean isPhone(String phone) {
        // Eleven digits starting with 1, such as 13800138000; null is refused.
        return phone != null && phone.matches("1\\d{10}");
    }

    private Reply sendCode(Req req) {
        String phone = Crypto.clientDecrypt(req.str("login_id"));
        if (!isPhone(phone)) {
            return Reply.fail(BAD_PHONE, "请输入正确的手机号");
        }
        sendSms(phone);
        return Reply.ok("");
    }

    private Reply checkCode(Req req) {
        String phone = Crypto.clientDecrypt(req.str("login_id"));
        // The code is left in place here, so register or findPassword can check the same code
        // again afterwards.
        return codeMatches(phone, req.str("code")) ? Reply.ok("") : Reply.fail(WRONG_CODE, "验证码错误");
    }

    // ------------------------------------------------------------------ register, passwords

    private Reply register(Req req) {
        String phone = Crypto.clientDecrypt(req.str("login_id"));
        String password = Crypto.clientDecrypt(req.str("passwd"));
        if (!isPhone(phone) || password == null || password.isEmpty()) {
            return Reply.fail(BAD_PHONE, "请输入正确的手机号和密码");
        }
        // The registered check comes before the code check, so a registered phone gets REGISTERED
        // even with a wrong code.
        if (state.usersByPhone.containsKey(phone)) {
            return Reply.fail(REGISTERED, "该手机号已注册，请直接登录");
        }
        if (!codeMatches(phone, req.str("code"))) {
            return Reply.fail(WRONG_CODE, "验证码错误");
        }
        // Dropping the used code keeps it from matching a later register or findPassword call.
        state.codes.remove(phone);
        newUser(phone, password);
        return Reply.ok("");
    }

    private State.User newUser(String phone, String password) {
        State.User user = new State.User();
        user.phone = phone;
        user.password = password;
        // Masks the middle four digits: 13800138000 gives "138" + "****" + "8000", that is
        // 138****8000.
        user.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        user.uTypeName = "普通用户";
        // Every new user starts with app configs "9" and "21" set to true; legacySetAppConfig can
        // change them.
        user.appConfigs.put("9", true);
        user.appConfigs.put("21", true);
        state.addUser(user);
        return user;
    }

    private Reply findPassword(Req req) {
        String phone = Crypto.clientDecrypt(req.str("login_id"));
        String password = Crypto.clientDecrypt(req.str("new_passwd"));
        State.User user = state.usersByPhone.get(phone);
        if (user == null) {
            return Reply.fail(NO_USER, "该手机号未注册");
        }
        // Order of refusals: unknown phone, then wrong code, then empty password; the code is
        // removed only once all pass, so an attempt with an empty password leaves the code usable.
        if (!codeMatches(phone, req.str("code"))) {
            return Reply.fail(WRONG_CODE, "验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail(WRONG_PASSWORD, "请输入新密码");
        }
        state.codes.remove(phone);
        user.password = password;
        return Reply.ok("");
    }

    private Reply updatePassword(Req req, State.User user) {
        String oldPassword = Crypto.clientDecrypt(req.str("old_passwd"));
        String newPassword = Crypto.clientDecrypt(req.str("new_passwd"));
        // Needs the current password but no SMS code; a null old password fails equals and gets
        // WRONG_PASSWORD.
        if (!user.password.equals(oldPassword)) {
            return Reply.fail(WRONG_PASSWORD, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return Reply.fail(WRONG_PASSWORD, "请输入新密码");
        }
        user.password = newPassword;
        return Reply.ok("");
    }

    // ------------------------------------------------------------------ log in / out

    /** The user whose phone and password these are; null with the refusal in out[0]. */
    private State.User check(String phone, String password, String[] out, boolean legacy) {
        // out must hold at least two slots: out[0] gets the code and out[1] the message, and both
        // stay untouched when a user is returned.
        State.User user = state.usersByPhone.get(phone);
        if (user == null) {
            out[0] = legacy ? LEGACY_NO_USER : NO_USER;
            out[1] = "该手机号未注册";
        } else if (!user.password.equals(password)) {
            out[0] = legacy ? LEGACY_WRONG_PASSWORD : WRONG_PASSWORD;
            out[1] = "密码错误";
            user = null;
        }
        return user;
    }

    private Reply login(Req req) {
        String[] refusal = new String[2];
        State.User user = check(Crypto.clientDecrypt(req.str("login_id")), Crypto.clientDecrypt(req.str("passwd")), refusal, false);
        if (user == null) {
            return Reply.fail(refusal[0], refusal[1]);
        }
        // Each login adds a new 32-character token without removing the user's earlier ones, so
        // several sessions of one user can be open at once.
        String token = state.randomText(32);
        state.sessions.put(token, user);
        // union_id stays empty because third-party logins are refused.
        return Reply.ok(json("token", token, "union_id", ""));
    }

    private Reply logout(Req req, State.User user) {
        endSession(req.token());
        return Reply.ok("");
    }

    private void endSession(String token) {
        // A token that is not a new-style session is handled as a legacy server token:
        // Crypto.keyOfClientToken recovers its key, and that entry is removed from legacyKeys, so
        // logout and UserLogout each end either kind of session.
        if (state.sessions.remove(token) == null) {
            state.legacyKeys.remove(Crypto.keyOfClientToken(token));
        }
    }

    // ------------------------------------------------------------------ details, profile

    private Reply detailInfo(Req req) {
        Object id = req.params().get("user_id");
        // user_id may arrive as one value or as an array; an array uses its first element, and an
        // empty array is treated as no id. The id goes through Long.valueOf, so a value that is
        // not a number throws NumberFormatException.
        if (id instanceof JSONArray) {
            id = ((JSONArray) id).isEmpty() ? null : ((JSONArray) id).get(0);
        }
        State.User user = id == null ? null : state.usersById.get(Long.valueOf(id.toString()));
        if (user == null) {
            return Reply.fail(NO_USER, "用户不存在");
        }
        return Reply.ok(json("user_id", user.id, "nickname", user.nickname, "avatar_path", user.avatar));
    }

    private Reply nickname(Req req, State.User user) {
        String nick = req.str("nickname");
        if (nick == null || nick.trim().isEmpty()) {
            return Reply.fail("9030107", "昵称不能为空");
        }
        user.nickname = nick.trim();
        return Reply.ok("");
    }

    private Reply uploadAvatar(Req req, State.User user) {
        Req.Part img = req.files.get("img");
        if (img == null || img.data.length == 0) {
            return Reply.fail("9030108", "请选择头像图片");
        }
        return Reply.ok(storeAvatar(req, user, img));
    }

    /** Keeps the image and makes it the user's head image; its URL. */
    private String storeAvatar(Req req, State.User user, Req.Part img) {
        // The extension is taken from the last dot of the file name ("me.photo.jpg" gives ".jpg");
        // no name, or a name without a dot, gives ".png". With user id 5 and next id 12 the name
        // is "5-12.jpg". Each upload gets a new name, and earlier images stay in avatars.
        String ext = img.filename != null && img.filename.contains(".") ? img.filename.substring(img.filename.lastIndexOf('.')) : ".png";
        String name = user.id + "-" + state.nextId() + ext;
        state.avatars.put(name, img.data);
        // The URL is built from the request's host and the /avatar/ route, so the app fetches the
        // image back through avatar.
        user.avatar = req.host + "/avatar/" + name;
        return user.avatar;
    }

    private Reply avatar(Req req) {
        String name = req.path.substring("/avatar/".length());
        byte[] data = state.avatars.get(name);
        if (data == null) {
            return Reply.notFound(req.path);
        }
        // The type comes from the name alone: ".jpg" gives image/jpeg, and any other ending,
        // ".jpeg" included, is served as image/png.
        return Reply.bytes(name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
    }

    // ------------------------------------------------------------------ legacy actions

    private Reply legacyRegisterCode(Req req) {
        String phone = Crypto.clientDecrypt(req.str("userName"));
        // Unlike sendCode, this refuses a phone that is already registered before any code is
        // sent.
        if (!isPhone(phone)) {
            return Reply.legacyFail(LEGACY_BAD_PHONE, "请输入正确的手机号");
        }
        if (state.usersByPhone.containsKey(phone)) {
            return Reply.legacyFail(LEGACY_REGISTERED, "该手机号已注册，请直接登录");
        }
        sendSms(phone);
        return Reply.legacy(null);
    }

    private Reply legacyCheckCode(Req req) {
        String phone = Crypto.clientDecrypt(req.str("mobile"));
        // This is the reverse of legacyRegisterCode: a code is sent only to a phone that is
        // already registered, with no format check.
        if (!state.usersByPhone.containsKey(phone)) {
            return Reply.legacyFail(LEGACY_NO_USER, "该手机号未注册");
        }
        sendSms(phone);
        return Reply.legacy(null);
    }

    private Reply legacyRegister(Req req) {
        String phone = Crypto.clientDecrypt(req.str("userName"));
        String password = Crypto.clientDecrypt(req.str("password"));
        if (!isPhone(phone) || password == null || password.isEmpty()) {
            return Reply.legacyFail(LEGACY_BAD_PHONE, "请输入正确的手机号和密码");
        }
        if (state.usersByPhone.containsKey(phone)) {
            return Reply.legacyFail(LEGACY_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (!codeMatches(phone, req.str("code"))) {
            return Reply.legacyFail(LEGACY_WRONG_CODE, "验证码错误");
        }
        state.codes.remove(phone);
        // A legacy registration also logs in at once and returns an authToken, while register
        // returns an empty result.
        return Reply.legacy(json("authToken", legacyToken(newUser(phone, password))));
    }

    private Reply legacyLogin(Req req) {
        String[] refusal = new String[2];
        State.User user = check(Crypto.clientDecrypt(req.str("userName")), Crypto.clientDecrypt(req.str("password")), refusal, true);
        if (user == null) {
            return Reply.legacyFail(refusal[0], refusal[1]);
        }
        return Reply.legacy(json("authToken", legacyToken(user)));
    }

    /** A new legacy session: its key kept, the server token (AESUtil-encrypted) given out. */
    private String legacyToken(State.User user) {
        String key;
        // The six-character key is drawn again until it is unused, so no two live legacy sessions
        // share a key; the token handed out is built by Crypto.serverToken from that key and the
        // current time.
        do {
            key = state.randomText(6);
        } while (state.legacyKeys.containsKey(key));
        state.legacyKeys.put(key, user);
        return Crypto.serverToken(key, System.currentTimeMillis());
    }

    private Reply legacyUserInfo(Req req, State.User user) {
        JSONArray privileges = new JSONArray();
        JSONArray resources = new JSONArray();
        // The privileges and resources are the concatenation of every purchase's arrays, with
        // duplicates kept; purchases without either array add nothing to it.
        for (JSONObject p : user.purchases) {
            if (p.getJSONArray("privileges") != null) {
                privileges.addAll(p.getJSONArray("privileges"));
            }
            if (p.getJSONArray("resources") != null) {
                resources.addAll(p.getJSONArray("resources"));
            }
        }
        int unread = 0;
        for (JSONObject m : user.messages) {
            // getBooleanValue gives false for a missing "read", so such messages count as unread.
            if (!m.getBooleanValue("read")) {
                unread++;
            }
        }
        // userID is sent as a string here, while get_auth and get_user_detailinfo send the numeric
        // id.
        return Reply.legacy(json(
                "userID", String.valueOf(user.id),
                "userNick", user.nickname,
                "userImgUrl", user.avatar,
                "userType", user.userType,
                "uType", user.uType,
                "uTypeName", user.uTypeName,
                "uIconLv", user.uIconLv,
                "unReadCount", unread,
                "appConfigs", user.appConfigs,
                "privileges", privileges,
                "resources", resources));
    }

    private Reply legacyModify(Req req, State.User user) {
        String nick = req.str("nick");
        // A field changes only when it is sent: a blank nick is ignored, useritype goes through
        // Integer.parseInt and throws NumberFormatException when it is not a number, and a
        // non-empty file becomes the avatar. The reply carries the avatar URL in effect
        // afterwards, which may be unchanged.
        if (nick != null && !nick.trim().isEmpty()) {
            user.nickname = nick.trim();
        }
        String userType = req.str("useritype");
        if (userType != null) {
            user.userType = Integer.parseInt(userType);
        }
        Req.Part file = req.files.get("file");
        if (file != null && file.data.length > 0) {
            storeAvatar(req, user, file);
        }
        return Reply.legacy(json("url", user.avatar));
    }

    private Reply legacySetAppConfig(Req req, State.User user) {
        String userType = req.str("userType");
        if (userType != null) {
            user.userType = Integer.parseInt(userType);
        }
        JSONObject configs = req.params().getJSONObject("configs");
        if (configs != null) {
            // The configs are merged with putAll: keys that are sent overwrite, and the others
            // stay. For example, {"9": false} turns 9 off while 21 stays true.
            user.appConfigs.putAll(configs);
        }
        return Reply.legacy(json("appConfigs", user.appConfigs));
    }

    private Reply legacyLogout(Req req, State.User user) {
        endSession(req.token());
        return Reply.legacy(null);
    }
}
