package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import moneytree.server.MoneyTreeServer;

/** Runs the app in its host (Robolectric) against the server replacement, as the start command and tests do. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the server replacement (once per JVM) and points the app's setting moneytree.server at it. */
    public static void startServer() {
        MoneyTreeServer.shared();
    }

    /**
     * A fresh account on the server replacement, signed in as MTLoginActivity.login does: phone and
     * password AES-encrypted, stored (phoneNum_AES, phoneNum, phonePsd) and sent through the phone login.
     */
    public static void login(String phone, String password) {
        moneytree.server.TestAccounts.create(phone, password);
        resetUserInfoManager();
        String userName = encrypt(phone);
        Application app = RuntimeEnvironment.getApplication();
        com.ixrelor.moneytree.util.SavePreferenceUtil.save(app, "phoneNum_AES", userName);
        com.ixrelor.moneytree.act.sp.SavePreference.save(app, "phoneNum", userName);
        com.ixrelor.moneytree.act.sp.SavePreference.save(app, "phonePsd", encrypt(password));
        com.ixrelor.moneytree.act.utils.UserManagerHelper.loginPhoneEvent(userName, encrypt(password));
        // the login's last step stores the (encrypted) user name: wait for it, so that nothing of the login runs later
        for (int i = 0; i < 100 && !userName.equals(com.ixrelor.moneytree.manager.MTUserInfoManager.getInstance().getUserName()); i++) {
            run(100);
        }
        run(300);
    }

    /** login with the password abc123, asserting that the app ends signed in as phone. */
    public static void signIn(String phone) {
        login(phone, "abc123");
        assertEquals(encrypt(phone), com.ixrelor.moneytree.manager.MTUserInfoManager.getInstance().getUserName());
    }

    /** text as the app encrypts a phone or password (AESClientUtil). */
    private static String encrypt(String text) {
        try {
            return com.ixrelor.moneytree.aes.AESClientUtil.Encrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test is a new process of the app: the singletons it keeps in statics (made with an earlier test's
     * application, or holding its screens, subscribers and bought classes) are made anew. AppTestRunner calls it
     * after each test.
     */
    public static void freshProcess() {
        clear(com.ixrelor.moneytree.manager.MTUserInfoManager.class, "sUserInfoManager");
        clear(com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness.class, "sInstance");
        clear(com.ixrelor.moneytree.util.MTSavedCustomStockUtil.class, "instance");
        clear(com.ixrelor.moneytree.util.MTTouchHistoryUtil.class, "sInstance");
        clear(com.ixrelor.moneytree.util.MTToastManager.class, "mNotificationManager");
        clear(com.ixrelor.moneytree.act.FrameActivityStack.class, "mInstance");
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clear(com.lanvara.moneytree.update.MTUpdateManager.class, "mUpdateManager");
        clear(com.ixrelor.moneytree.my.MTStockThemeSettingActivity.AppThemeDatas.class, "mInstance");
        com.ixrelor.moneytree.MTDetailActivity.KLINE = 0;
        com.ixrelor.moneytree.MTDetailActivity.KLINES = "TIME_BASE_INFO";
        com.ixrelor.moneytree.act.utils.UserManagerHelper.authClassMap.clear();
        com.ixrelor.moneytree.util.MTRecord.PAGE_BEFORE = com.ixrelor.moneytree.util.MTRecord.PAGE_ROOT;
        com.ixrelor.moneytree.util.MTSavedStockUtil.instance = null;
    }

    /** Only the user manager, before a sign-in within a test. */
    public static void resetUserInfoManager() {
        clear(com.ixrelor.moneytree.manager.MTUserInfoManager.class, "sUserInfoManager");
    }

    private static void clear(Class<?> cls, String name) {
        try {
            java.lang.reflect.Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants every permission the manifest asks for, as a user who accepts them would. */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper and waits for the app's background work (network threads), for about ms. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Creates, starts and resumes the activity that the Intent names, as the system would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity of that class, as an explicit Intent from the app starts it. */
    public static <T extends Activity> T open(Class<T> cls) throws ClassNotFoundException {
        return cls.cast(open(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    /** The next Intent the activity started (taken off its list); null when it started none. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next Intent the activity started, asserted to start cls. */
    public static Intent assertNext(Activity from, Class<? extends Activity> cls) {
        Intent next = started(from);
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs until the screen shows text (bounded, about 4 s); the screen then. */
    public static String await(Activity activity, String text) {
        for (int i = 0; i < 40 && !screen(activity).contains(text); i++) {
            run(100);
        }
        return screen(activity);
    }

    /** Runs until done holds (bounded, about 5 s). */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            run(100);
        }
    }

    /** The first visible TextView under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the list row that shows text, as a user does. */
    public static void tapRow(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + screen(activity), row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        run(300);
    }

    /** The next screen the activity started, opened; null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** The activity's name and the texts of its visible views. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
