/*
 * Checks the path a new user takes through the app, using the screens AppStart.screens prints: the
 * splash, then the applet wall, then the home screen filled from the test server.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Test
    public void newUserGoesFromSplashThroughAppletWallToHomeFilledFromServer() throws Exception {
        List<String> screens = AppStart.screens();
        // Exactly three screens, because the loop in AppStart.screens stops once the home screen
        // starts no further screen.
        assertEquals(3, screens.size());
        assertTrue(screens.get(0).startsWith("LogoActivity"));
        assertTrue(screens.get(1).startsWith("OpenAppletActivity"));
        String home = screens.get(2);
        assertTrue(home, home.startsWith("MTMyActivity"));
        assertTrue(home, home.contains("上证指数") && home.contains("创业指数")); // index tiles
        assertTrue(home, home.contains("导师说：回调中如何布局")); // tutor news from the replacement
    }
}
