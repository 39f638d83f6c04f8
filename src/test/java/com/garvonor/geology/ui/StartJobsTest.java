package com.garvonor.geology.ui;

import android.os.Looper;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.ui.activities.BannerActivity;
import com.garvonor.geology.ui.activities.LoginActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.SplashActivity;
import com.garvonor.geology.utils.AccountUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartJobsTest extends AppTest {

    @Test
    public void firstOpenShowsIntroThenLogin() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        // 2000 ms of looper time is enough for the splash to move on.
        after(2000);
        BannerActivity intro = next(splash, BannerActivity.class);
        // The intro moves to login on its own after 6000 ms.
        after(6000);
        next(intro, LoginActivity.class);
        // skipping goes straight to login, and the intro's timer opens no second login screen
        intro = launch(BannerActivity.class);
        click(intro, R.id.tg);
        next(intro, LoginActivity.class);
        after(6000);
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void launchRoutesByStoredLogin() throws Exception {
        // Marks the first open as done, so the splash skips the intro and routes by the stored
        // login.
        AccountUtil.saveFirstOpenHome(RuntimeEnvironment.getApplication(), false);
        // no stored login
        SplashActivity splash = launch(SplashActivity.class);
        after(2000);
        next(splash, LoginActivity.class);
        // a stored token the server doesn't know (expired)
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("geology_LOGIN_AUTHORIZATION", "expired");
        cache.put("geology_LOGIN_HXID", "geo_lin1");
        cache.put("login_account_defualt", "geo_lin1");
        splash = launch(SplashActivity.class);
        after(2000);
        next(splash, LoginActivity.class);
        // a stored token but no default account
        cache.remove("login_account_defualt");
        splash = launch(SplashActivity.class);
        after(2000);
        next(splash, LoginActivity.class);
        // a valid stored login: unread check, chat login, main screen
        loginAs("geo_lin1");
        // Chat is logged out first, so the user check below shows the splash itself logged into
        // chat.
        EMClient.getInstance().logout(true);
        splash = launch(SplashActivity.class);
        after(2000);
        next(splash, MainActivity.class);
        assertEquals("geo_lin1", EMClient.getInstance().getCurrentUser());
    }

    /** Lets the app's clock run on by the given time. */
    private void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
