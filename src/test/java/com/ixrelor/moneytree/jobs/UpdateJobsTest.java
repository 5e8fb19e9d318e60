/*
 * Checks the H5 bundle update and the client upgrade flow against the local server. setUp grants
 * the app's permissions and empties FileProvider's private static path cache by reflection.
 * Without that, paths resolved for an earlier test's Application would be reused. installedVersion
 * rewrites the versionName of the package that Robolectric reports, so the server's 1.0.0 compares
 * as newer or as equal. Asynchronous steps are awaited with bounded loops of AppHost.run, and
 * asserted only after the loop ends.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTMoreContentSelectPopupWindow;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.lanvara.moneytree.update.MTUpdateManager;
import com.lanvara.moneytree.update.UpgradeDialog;
import com.lanvara.moneytree.update.VersionUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppTestRunner.class)
public class UpdateJobsTest {
    /**
     * A fresh Robolectric application for each test, read in setUp.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.grantPermissions();
        // FileProvider keeps the folders it resolved for an earlier test's app
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before it can be read.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    private void installedVersion(String versionName) throws Exception {
        // Edits the package info in place; the update checks read the name from the package
        // manager afterwards.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void h5BundleIsDownloadedAndUnpackedAtLaunch() throws Exception {
        // Opening the launch screen starts the bundle download, which finishes in the background.
        AppHost.open(new Intent(app, LogoActivity.class));
        // The preferences file is named after the package and holds the installed bundle version.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // Waits up to 50 steps of 100 ms for the version to reach 1.0.0.
        for (int i = 0; i < 50 && !"1.0.0".equals(prefs.getString("H5_VERSION", null)); i++) {
            AppHost.run(100);
        }
        assertEquals("1.0.0", prefs.getString("H5_VERSION", null));
        // The bundle is unpacked into a folder named after its version, under the H5 path.
        File page = new File(MTUpdateManager.getInstance().getH5Path(), "1.0.0/index.html");
        assertTrue(page.getPath(), page.exists());
        assertTrue(new File(page.getParentFile(), "video/pick.mp4").exists()); // with the pages the app opens in it
        assertEquals(6, MainMenu.gotoFuntions().size()); // the functions of its mainmenu.json
        // the splash ad picture is cached for the next start
        File ad = new File(LogoActivity.mAppPath, "splash.png");
        // The ad picture arrives separately, so it gets its own wait of up to 3 s.
        for (int i = 0; i < 30 && !ad.exists(); i++) {
            AppHost.run(100);
        }
        assertTrue(ad.exists());
        assertEquals("index.html", LogoActivity.mAdtarget);
        assertFalse(MTUpdateHelper.updateFlag); // the server marks no forced upgrade
    }

    @Test
    public void brokenDownloadedBundleIsNotTakenForInstalled() throws Exception {
        // A new manager is used directly, without the launch screen.
        MTUpdateManager update = MTUpdateManager.makeInstance(app);
        update.update(); // the bundle of the app's assets
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // The bundled assets carry version 0.9.0.
        assertEquals("0.9.0", prefs.getString("H5_VERSION", null));
        // the download of 1.0.0 broke off half way
        byte[] zip = Files.readAllBytes(Paths.get("stubs/server/data/content/files/h5-1.0.0.zip"));
        // Empties the update folder, so only the file written next lies there.
        update.clearUpdate();
        // Only the first half of the archive is written; a 1000-byte archive would leave 500 bytes
        // under the name 1.0.0.zip.
        Files.write(Paths.get(update.getUpdatePath(), "1.0.0.zip"), Arrays.copyOf(zip, zip.length / 2));
        // Sets downloadflag so the truncated file is presented as a finished download when
        // update() runs again.
        prefs.edit().putBoolean("downloadflag", true).commit();
        update.update();
        assertEquals("0.9.0", prefs.getString("H5_VERSION", null)); // 1.0.0 is fetched again
    }

    @Test
    public void newerClientIsOfferedDownloadedAndInstalled() throws Exception {
        // Being older than the server's 1.0.0 is what makes the home screen offer the upgrade
        // dialog.
        installedVersion("0.9.0");
        Activity home = AppHost.open(new Intent(app, MTMyActivity.class));
        Dialog dialog = null;
        // Waits up to 3 s for the latest dialog to be the upgrade dialog.
        for (int i = 0; i < 30 && !((dialog = ShadowDialog.getLatestDialog()) instanceof UpgradeDialog); i++) {
            AppHost.run(100);
        }
        assertTrue(String.valueOf(dialog), dialog instanceof UpgradeDialog);
        assertEquals("v1.0.0", ((TextView) dialog.findViewById(R.id.tv_upgrade_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("修复已知问题"));
        // Denies the right to install packages, so the first confirm cannot go to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // Drains the activity queue, so that the next intent read can only come from the confirm
        // tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        dialog.findViewById(R.id.sure).performClick();
        // The package is saved as "<version>_" plus the fixed file name, in the app's disk cache
        // folder for new packages.
        File apk = new File(VersionUtils.getDiskCacheDir(app, VersionUtils.NEW_APK_DIR), "1.0.0_" + VersionUtils.NEW_APK_NAME);
        Intent next = null;
        for (int i = 0; i < 50 && (next = shadowOf(home).getNextStartedActivity()) == null; i++) {
            AppHost.run(100);
        }
        assertTrue(apk.exists());
        // The saved file must be exactly as large as the server's file.
        assertEquals(Files.size(Paths.get("stubs/server/data/content/files/moneytree-1.0.0.apk")), apk.length());
        // no right to install packages yet: the settings page to grant it
        assertEquals("需要打开允许来自此来源，请去设置中开启此权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
        // granted: the downloaded package goes to the installer, without downloading again
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The second confirm runs with the right granted.
        dialog.findViewById(R.id.sure).performClick();
        AppHost.run(300);
        // The installer intent is read from the application's queue rather than the activity's.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameClientVersionIsNotOffered() throws Exception {
        // The same version as the server's, so no dialog may appear within 2 s.
        installedVersion("1.0.0");
        AppHost.open(new Intent(app, MTMyActivity.class));
        AppHost.run(2000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void legacyMorePageMarksANewerVersionAndOpensItsNotes() throws Exception {
        // The more page is shown to a signed-in user.
        AppHost.login("13908000201", "abc123");
        installedVersion("0.9.0");
        Activity more = AppHost.open(new Intent(app, MTMyMoreContentActivity.class));
        View marker = more.findViewById(R.id.new_text);
        // The new-version marker appears after the version check answers, so the test polls up to
        // 3 s.
        for (int i = 0; i < 30 && marker.getVisibility() != View.VISIBLE; i++) {
            AppHost.run(100);
        }
        assertEquals(View.VISIBLE, marker.getVisibility());
        // Drains earlier intents, so the popup read below is the one the tap started.
        while (shadowOf(more).getNextStartedActivity() != null) {
            continue;
        }
        more.findViewById(R.id.version_layout).performClick();
        Intent notes = shadowOf(more).getNextStartedActivity();
        assertEquals(MTMoreContentSelectPopupWindow.class.getName(), notes.getComponent().getClassName());
        // Popup type 0 is the one the version row passes.
        assertEquals(0, notes.getIntExtra("POPUP_TYPE", -1));
    }
}
