/*
 * Covers the main screen's shell: switching tabs through their custom views, the timing of the
 * double-back exit, and the prompt shown when notifications are off. Each case logs in with
 * loginAs and launches MainActivity directly, and time is moved on by idling the main looper.
 */
package com.garvonor.geology.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainShellJobsTest extends AppTest {

    @Test
    public void switchTabs() throws Exception {
        loginAs("geo_lin1");
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        ViewPager pager = main.findViewById(R.id.vp);
        // Tabs are switched through their custom views and the pager must follow; tab 3 shows the
        // nickname with the account in parentheses.
        tabs.getTabAt(3).getCustomView().performClick();
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> "林岩（geo_lin1）".equals(text(main, R.id.tv_nick)));
        tabs.getTabAt(2).getCustomView().performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabAt(0).getCustomView().performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void doubleBackExitsOnlyWithinTwoSeconds() throws Exception {
        loginAs("geo_lin1");
        MainActivity main = launch(MainActivity.class);
        back(main);
        assertToast("再按一次退出程序");
        // 2100 ms is past the two-second window, so the next back only re-arms the toast; the back
        // right after it falls inside the new window and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationsPromptOpensAppSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are disabled before launch, so the main screen raises its prompt as it
        // starts.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        loginAs("geo_lin1");
        launch(MainActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还没有通知权限,是否开启？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the start of the settings screen caused by the click is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent opens this app's own details page through a package: URI.
        assertEquals("package:com.garvonor.geology", settings.getDataString());
    }

    private void back(MainActivity main) {
        // Only a key-down event is sent, and the tests rely on that alone counting as one back
        // press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
