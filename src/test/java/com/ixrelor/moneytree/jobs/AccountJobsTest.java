/*
 * Robolectric tests of the account flows, each driving the app's real screens against the
 * moneytree.server test server: login, third-party login, token expiry, registration, password
 * retrieval and change, nickname and avatar edits, logout, the Me tab and the legacy customization
 * screen. Each test uses its own phone number, so tests sharing the one server never collide, and
 * TestAccountState reads the server's side back for the assertions. The helpers at the end type
 * into EditTexts and click, then poll with AppHost.until or wait with AppHost.run, so network
 * callbacks reach the main looper before anything is asserted.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyCustomizationAppActiviy;
import com.ixrelor.moneytree.MTMyInfoUpdateNicknameActivity;
import com.ixrelor.moneytree.MTRegisterAcitivity;
import com.ixrelor.moneytree.MTRetrievePasswordActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.ChangePassWordActivity;
import com.ixrelor.moneytree.act.UserAvatarChooseActivity;
import com.ixrelor.moneytree.act.UserInfoActivity;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.fragment.share.MTAuthActivty;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.view.MTLoginDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import moneytree.server.TestAccountState;
import moneytree.server.TestAccounts;

/** The user account. Phones 1390700xxxx. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /**
     * AppHost.startServer starts the server at most once per JVM, so every test here talks to the
     * same server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * Each test gets a new Robolectric application, so the manifest's permissions are granted
     * again before every test.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.grantPermissions();
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The account must exist on the server before the screen login; its default nickname is 用户
        // followed by the phone's last four digits, as in the Me tab test below.
        TestAccounts.create("13907000001", "secret1");
        MTLoginActivity login = logInOnScreen("13907000001", "secret1");

        assertTrue(toast(), MTUserInfoManager.isLogin());
        assertEquals("用户0001", MTUserInfoManager.getInstance().getUserDetailInfo().getNickname());
        // The password is kept AES-encrypted under phonePsd, the same form AppHost.login stores,
        // so it is compared with AESClientUtil.Encrypt of the plain text.
        assertEquals(AESClientUtil.Encrypt("secret1"), SavePreference.getStr(login, "phonePsd"));
        // A successful login starts MTMyActivity with LOGIN_STATE set to true.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MTMyActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(MTLoginActivity.LOGIN_STATE, false));
    }

    @Test
    public void logInChecksThePasswordLengthAndShowsTheServersRefusal() throws Exception {
        TestAccounts.create("13907000002", "secret2");
        // A five-character password is refused on the device with the length-check string; the
        // seven-character wrong password below reaches the server, and the server's refusal is
        // shown.
        MTLoginActivity login = logInOnScreen("13907000002", "12345");
        assertEquals(login.getString(R.string.string_check_password_lendth), toast());

        login = logInOnScreen("13907000002", "wrong22");
        assertEquals("密码错误", toast());
        assertFalse(MTUserInfoManager.isLogin());
        // After a refusal the login button is enabled again; logInOnScreen also waits on this.
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
    }

    @Test
    public void thirdPartyLoginEndsAtTheMissingWeChat() throws Exception {
        Activity login = AppHost.open(MTLoginActivity.class);
        // The third-party button opens MTAuthActivty, which toasts that the client app is not
        // installed in this environment and finishes without signing in.
        login.findViewById(R.id.login_weixin).performClick();
        Activity auth = AppHost.next(login);

        assertTrue(auth instanceof MTAuthActivty);
        assertEquals("WEIXIN 未安装", toast());
        assertTrue(auth.isFinishing());
        assertFalse(MTUserInfoManager.isLogin());
    }

    @Test
    public void expiredTokenSignsOutOrOpensTheLoginScreen() throws Exception {
        // 900502 on a token route: signed out, no screen.
        AppHost.login("13907000003", "secret3");
        // setAuthToken changes only the client's copy of the token, and getUserBuyClass then sends
        // a request on a token route with the bad token.
        MTUserInfoManager.getInstance().setAuthToken("expired-token");
        UserManagerHelper.getUserBuyClass();
        // until gives up after about five seconds without failing, so the assertion on the next
        // line is what fails the test on a timeout; the same pairing recurs below.
        AppHost.until(() -> !MTUserInfoManager.isLogin());
        assertFalse(MTUserInfoManager.isLogin());

        // 990502 on a legacy action: the login screen opens.
        AppHost.login("13907000003", "secret3");
        MTUserInfoManager.getInstance().setAuthToken("expired-token");
        Activity custom = AppHost.open(MTMyCustomizationAppActiviy.class);
        // toggle_btn1 is the news switch used in the last test; flipping it sends the change with
        // the bad token.
        custom.findViewById(R.id.toggle_btn1).performClick();
        AppHost.until(custom::isFinishing);
        assertTrue(custom.isFinishing());
        assertEquals(MTLoginActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
        // Either null or an empty string counts as a cleared token.
        assertTrue(MTUserInfoManager.getInstance().getAuthToken() == null
                || MTUserInfoManager.getInstance().getAuthToken().isEmpty());
    }

    // ------------------------------------------------------------------ register, passwords

    @Test
    public void registerWithPhoneSmsCodeAndPassword() throws Exception {
        Activity register = AppHost.open(MTRegisterAcitivity.class);
        // requestCode leaves the screen on its second step, where the retry countdown button and
        // the password field exist.
        requestCode(register, R.id.register_account_number, "13907000004");
        assertNotNull(register.findViewById(R.id.register_btn_auth_code_retry).getBackground()); // the countdown's shape
        register.findViewById(R.id.moneytree_clause).performClick(); // 服务条款
        // The terms link only records an Intent, so the test opens that screen itself to inspect
        // its WebView.
        Activity terms = AppHost.open(shadowOf(register).getNextStartedActivity());
        String page = shadowOf((WebView) terms.findViewById(R.id.exceptions_text)).getLastLoadedUrl();
        try (InputStream in = terms.getAssets().open(page.replace("file:///android_asset/", ""))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("摇钱树服务条款"));
        }
        // The SMS code is read from the server's state, as a user would read it from the message.
        setText(register, R.id.register_auth_code, TestAccountState.smsCode("13907000004"));
        setText(register, R.id.register_password, "newpass4");
        register.findViewById(R.id.register_sure_to_login).performClick();
        // Registration ends by finishing the screen, so the server password and the login state
        // are checked after that.
        AppHost.until(register::isFinishing);

        // The server keeps the plain password, so it is compared as typed.
        assertEquals("newpass4", TestAccountState.password("13907000004"));
        assertTrue(MTUserInfoManager.isLogin());
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesAWrongCodeAndATakenPhone() throws Exception {
        Activity register = AppHost.open(MTRegisterAcitivity.class);
        requestCode(register, R.id.register_account_number, "13907000005");
        // A code that is surely wrong: 000000, or 111111 when the server happened to issue 000000.
        setText(register, R.id.register_auth_code, "000000".equals(TestAccountState.smsCode("13907000005")) ? "111111" : "000000");
        setText(register, R.id.register_password, "newpass5");
        register.findViewById(R.id.register_sure_to_login).performClick();
        // A fixed wait, since a refusal leaves the screen open and gives no state to poll.
        AppHost.run(1000);
        assertEquals("验证码错误", toast());
        // A refused registration creates no account, so the server has no password for the phone.
        assertNull(TestAccountState.password("13907000005"));

        // An account already registered for the taken-phone case; its password must be unchanged
        // afterwards.
        TestAccounts.create("13907000006", "secret6");
        register = AppHost.open(MTRegisterAcitivity.class);
        requestCode(register, R.id.register_account_number, "13907000006");
        setText(register, R.id.register_auth_code, TestAccountState.smsCode("13907000006"));
        setText(register, R.id.register_password, "newpass6");
        register.findViewById(R.id.register_sure_to_login).performClick();
        AppHost.run(1000);
        assertEquals("该手机号已注册，请直接登录", toast());
        assertEquals("secret6", TestAccountState.password("13907000006"));
        assertFalse(MTUserInfoManager.isLogin());
    }

    @Test
    public void retrievePasswordWithSmsCode() throws Exception {
        TestAccounts.create("13907000007", "secret7");
        Activity retrieve = AppHost.open(MTRetrievePasswordActivity.class);
        requestCode(retrieve, R.id.retrieve_password_account_number, "13907000007");
        setText(retrieve, R.id.retrieve_password_auth_code, TestAccountState.smsCode("13907000007"));
        setText(retrieve, R.id.retrieve_new_password, "found777");
        retrieve.findViewById(R.id.retrieve_password_sure_to_login).performClick();
        AppHost.until(retrieve::isFinishing);

        assertEquals("found777", TestAccountState.password("13907000007"));
        // Retrieval both sets the new password on the server and signs the user in, saving the
        // encrypted new password as a login does.
        assertTrue(MTUserInfoManager.isLogin());
        assertTrue(retrieve.isFinishing());
        assertEquals(AESClientUtil.Encrypt("found777"), SavePreference.getStr(retrieve, "phonePsd"));
    }

    @Test
    public void retrievePasswordCloseOnTheNewPasswordStepGoesBackToTheCodeStep() throws Exception {
        TestAccounts.create("13907000071", "secret71");
        Activity retrieve = AppHost.open(MTRetrievePasswordActivity.class);
        requestCode(retrieve, R.id.retrieve_password_account_number, "13907000071");
        // On the new-password step, close goes back to the code step instead of finishing: the
        // new-password field is gone and get_auth_code is shown again.
        retrieve.findViewById(R.id.retrieve_btn_close).performClick();
        AppHost.run(300);
        assertFalse(retrieve.isFinishing());
        assertNull(retrieve.findViewById(R.id.retrieve_new_password));
        assertNotNull(retrieve.findViewById(R.id.get_auth_code));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        TestAccounts.create("13907000008", "secret8");
        // Changing the password needs a signed-in user, so the test signs in through the login
        // screen.
        logInOnScreen("13907000008", "secret8");
        Activity change = AppHost.open(ChangePassWordActivity.class);
        // The first attempt uses a wrong old password; the same screen is then reused for the
        // right one, since fillPasswords overwrites all three fields.
        fillPasswords(change, "wrong88", "changed8");
        assertEquals("输入的原密码错误!", toast());

        fillPasswords(change, "secret8", "changed8");
        AppHost.until(change::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("changed8", TestAccountState.password("13907000008"));
    }

    // ------------------------------------------------------------------ profile, log out, Me tab

    @Test
    public void accountSettingsShowTheLoginNameAndChangeTheNickname() throws Exception {
        TestAccounts.create("13907000009", "secret9");
        logInOnScreen("13907000009", "secret9");
        Activity settings = AppHost.open(UserInfoActivity.class);
        // The settings screen shows the plain phone number as the login name.
        assertTrue(AppHost.screen(settings), AppHost.screen(settings).contains("13907000009"));

        // item_user_setting_2 opens the nickname editor.
        settings.findViewById(R.id.item_user_setting_2).performClick();
        Activity nick = AppHost.next(settings);
        assertTrue(nick instanceof MTMyInfoUpdateNicknameActivity);
        setText(nick, R.id.nickname_edit, "小树苗");
        nick.findViewById(R.id.save_btn).performClick();
        AppHost.until(nick::isFinishing);
        // Saving updates both the server and the cached user detail in MTUserInfoManager.
        assertEquals("小树苗", TestAccountState.nickname("13907000009"));
        assertEquals("小树苗", MTUserInfoManager.getInstance().getUserDetailInfo().getNickname());
    }

    @Test
    public void accountSettingsUploadAnAvatarPickedFromTheGallery() throws Exception {
        TestAccounts.create("13907000013", "secret13");
        logInOnScreen("13907000013", "secret13");
        Activity settings = AppHost.open(UserInfoActivity.class);
        settings.findViewById(R.id.item_user_setting_1).performClick();
        Activity choose = AppHost.next(settings);
        assertTrue(choose instanceof UserAvatarChooseActivity);

        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(choose.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        choose.findViewById(R.id.photo_btn).performClick();
        // The photo button must have called startActivityForResult with ACTION_PICK.
        ShadowActivity.IntentForResult asked = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());

        // A 300×200 PNG written to the cache directory is returned as the picked file through a
        // file Uri.
        File photo = new File(choose.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(choose).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TextView done = choose.findViewById(R.id.photo_cancel);
        // Once the picked image is loaded, the cancel button's text becomes 完成, and clicking it
        // then starts the upload.
        AppHost.until(() -> "完成".contentEquals(done.getText()));
        done.performClick();
        // The upload reaching the server and the user detail picking up the new avatar path are
        // separate asynchronous steps, so each is awaited in turn.
        AppHost.until(() -> TestAccountState.avatar("13907000013") != null);

        String avatar = TestAccountState.avatar("13907000013");
        assertNotNull(avatar);
        AppHost.until(() -> avatar.equals(MTUserInfoManager.getInstance().getUserDetailInfo().getAvatar_path()));
        assertEquals(avatar, MTUserInfoManager.getInstance().getUserDetailInfo().getAvatar_path());
    }

    @Test
    public void logOutFromAccountSettings() throws Exception {
        TestAccounts.create("13907000010", "secret10");
        logInOnScreen("13907000010", "secret10");
        Activity settings = AppHost.open(UserInfoActivity.class);
        settings.findViewById(R.id.tv_exit_user_setting).performClick();
        // In the exit dialog, the confirm button has the id upgrade; clicking it signs the user
        // out and finishes the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        AppHost.until(() -> !MTUserInfoManager.isLogin());

        assertFalse(MTUserInfoManager.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void meTabShowsTheNickAndGatesItsItemsOnLogin() throws Exception {
        Activity home = AppHost.open(MTMyActivity.class);
        home.findViewById(R.id.me_center).performClick();
        AppHost.run(500);
        // While signed out, item_user_center_4 starts no screen and shows MTLoginDialog instead.
        home.findViewById(R.id.item_user_center_4).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MTLoginDialog);

        AppHost.login("13907000011", "secret11");
        AppHost.run(500);
        // The Me tab refreshes to the nickname without the activity being reopened, and the same
        // item then starts ChangePassWordActivity.
        assertTrue(AppHost.screen(home), AppHost.screen(home).contains("用户0011"));
        home.findViewById(R.id.item_user_center_4).performClick();
        assertEquals(ChangePassWordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legacyCustomizationSavesTheAppTypeAndSwitches() throws Exception {
        AppHost.login("13907000012", "secret12");
        Activity custom = AppHost.open(MTMyCustomizationAppActiviy.class);
        // my_futures_layout saves the app type, which the server records as 3.
        custom.findViewById(R.id.my_futures_layout).performClick();
        AppHost.until(() -> TestAccountState.userType("13907000012") == 3);
        assertEquals(3, TestAccountState.userType("13907000012"));

        // The switch's starting value is read first, so the test checks for a flip from either
        // state; server config key 9 holds the news switch.
        boolean news = MTUserInfoManager.getInstance().getNewsSwitch();
        custom.findViewById(R.id.toggle_btn1).performClick();
        AppHost.until(() -> Boolean.valueOf(!news).equals(TestAccountState.appConfig("13907000012", "9")));
        assertEquals(!news, TestAccountState.appConfig("13907000012", "9"));
        assertEquals(!news, MTUserInfoManager.getInstance().getNewsSwitch());
    }

    // ------------------------------------------------------------------ helpers

    private static MTLoginActivity logInOnScreen(String phone, String password) throws Exception {
        MTLoginActivity login = AppHost.open(MTLoginActivity.class);
        setText(login, R.id.login_btn_userid, phone);
        setText(login, R.id.login_btn_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
        // The wait ends on either outcome, signed in or the button enabled again after a refusal,
        // and it ends at once when the check on the device refuses the input; the extra 300 ms
        // lets toasts and the next Intent settle.
        AppHost.until(() -> MTUserInfoManager.isLogin() || login.findViewById(R.id.login_btn_login).isEnabled());
        AppHost.run(300);
        return login;
    }

    /** Enters the phone on the first step and asks for the SMS code; the next step shows. */
    private static void requestCode(Activity activity, int phoneField, String phone) {
        setText(activity, phoneField, phone);
        activity.findViewById(R.id.get_auth_code).performClick();
        // && binds tighter than ||, so the register screen waits for both an SMS code on the
        // server and its password field, while the retrieve screen waits only for its new-password
        // field.
        AppHost.until(() -> TestAccountState.smsCode(phone) != null && activity.findViewById(R.id.register_password) != null
                || activity.findViewById(R.id.retrieve_new_password) != null);
        AppHost.run(200);
    }

    private static void fillPasswords(Activity change, String old, String fresh) {
        // Each password item is a compound view with an inner ed_input_item; the new password goes
        // into both the second and third items.
        input(change, R.id.item_change_psw_1, old);
        input(change, R.id.item_change_psw_2, fresh);
        input(change, R.id.item_change_psw_3, fresh);
        change.findViewById(R.id.tv_sure_change_psw).performClick();
        AppHost.run(300);
    }

    private static void input(Activity activity, int itemId, String text) {
        ((EditText) activity.findViewById(itemId).findViewById(R.id.ed_input_item)).setText(text);
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is checked, so each assertion reads the toast of the action just
     * before it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
