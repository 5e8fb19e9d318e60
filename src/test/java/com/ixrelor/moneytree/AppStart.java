package com.ixrelor.moneytree;

import android.app.Activity;
import android.content.Intent;

import com.ixrelor.moneytree.act.OpenAppletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): the server replacement on a free port, then the app in its host from LogoActivity,
 * printing each screen it moves to. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        screens();
    }

    /** Starts the app as a new user does and returns the screens it showed, as printed. */
    static List<String> screens() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        List<String> shown = new ArrayList<>();
        Activity screen = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        while (screen != null) {
            AppHost.run(3000);
            shown.add(AppHost.screen(screen));
            System.out.println(shown.get(shown.size() - 1));
            if (screen instanceof OpenAppletActivity) {
                screen.findViewById(R.id.tv_close_applet).performClick(); // the applet wall's close button
            }
            screen = AppHost.next(screen);
        }
        return shown;
    }
}
