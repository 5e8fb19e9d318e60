package moneytree.server;

/**
 * Test-only: what the server replacement holds for an account — the SMS code it "sent" (printed on
 * its console in place of an SMS), the password, nickname, head image and legacy settings — read
 * without changing it.
 */
public final class TestAccountState {
    private TestAccountState() {
    }

    /** The last code sent to the phone; null when none is pending. */
    public static String smsCode(String phone) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    /** The account's password; null when the phone has no account. */
    public static String password(String phone) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            State.User user = state.usersByPhone.get(phone);
            return user == null ? null : user.password;
        }
    }

    public static String nickname(String phone) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.usersByPhone.get(phone).nickname;
        }
    }

    /** The app type of the legacy protocol (ModifyUserInfo / SetAppConfig). */
    public static int userType(String phone) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.usersByPhone.get(phone).userType;
        }
    }

    /** A legacy app switch ("9", "21"); null when never set. */
    public static Boolean appConfig(String phone, String key) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.usersByPhone.get(phone).appConfigs.getBoolean(key);
        }
    }

    /** URL of the account's uploaded head image; null before one is uploaded. */
    public static String avatar(String phone) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.usersByPhone.get(phone).avatar;
        }
    }
}
