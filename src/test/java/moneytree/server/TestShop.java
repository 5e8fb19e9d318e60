package moneytree.server;

import com.alibaba.fastjson.JSON;

/**
 * Test-only: records a purchase in the server replacement's state. The server itself sells nothing, so a gate
 * opens only where a test, through this class, says the user bought something.
 */
public final class TestShop {
    private TestShop() {
    }

    /** purchaseJson: a buy record (UserBuyRecordBean's fields), with "userClass" (UserClassBean's fields). */
    public static void buy(String phone, String purchaseJson) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            state.usersByPhone.get(phone).purchases.add(JSON.parseObject(purchaseJson));
        }
    }
}
