package moneytree.server;

/** Test-only: a fresh account on the server replacement, so that tests don't share one user's state. */
public final class TestAccounts {
    private TestAccounts() {
    }

    public static void create(String phone, String password) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            State.User user = new State.User();
            user.phone = phone;
            user.password = password;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
            state.addUser(user);
        }
    }
}
