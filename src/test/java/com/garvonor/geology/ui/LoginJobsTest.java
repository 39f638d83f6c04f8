/*
 * Checks login and session handling: the login form, first-login identity confirmation, contact
 * loading through LoadContactService with its "cache_contact" marker, and forced logout driven by
 * the chat client's connection listeners. Cases either log in through the form or use loginAs and
 * then start activities or services directly. ACache is the shared state the assertions inspect,
 * both for the contact marker and for the stored authorization.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.service.LoadContactService;
import com.garvonor.geology.ui.activities.IdentityConfirmActivity;
import com.garvonor.geology.ui.activities.LoginActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.utils.HxHelper;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppTest {

    @Test
    public void logInGoesToMainScreen() throws Exception {
        // 登录请求的网址带着密码，不写进日志
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // An extra handler on OkHttp's logger captures everything logged during the login; it is
        // removed and flushed before reading, so buffered records are in the byte stream.
        StreamHandler http = new StreamHandler(log, new SimpleFormatter());
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(http);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_lin1");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        next(login, MainActivity.class);
        okhttp.removeHandler(http);
        http.flush();
        // The captured log is the failure message, so a failure shows exactly what was written.
        assertFalse(log.toString(), log.toString().contains("password=123456"));
    }

    @Test
    public void contactsThatFailedToLoadAreNotMarkedLoaded() throws Exception {
        loginAs("geo_zhou");
        // With the backend stopped the contact load fails, and the marker must stay unset so a
        // failed load is not recorded as done.
        backend.stop();
        HxHelper.getInstance().loadContactService(RuntimeEnvironment.getApplication());
        runService(LoadContactService.class).destroy();
        frame();
        assertNull(ACache.get(RuntimeEnvironment.getApplication()).getAsString("cache_contact"));
    }

    @Test
    public void aSecondAccountsLogInLoadsItsOwnContacts() throws Exception {
        // an earlier account on this install has loaded its contacts
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_contact", "sure");
        // The marker preset by an earlier account must not stop this login from loading its own
        // contacts, seen when the lookup for the given id succeeds.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_zhou");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        next(login, MainActivity.class);
        runService(LoadContactService.class);
        waitFor(() -> HxHelper.getInstance().queryFriendById("70000000001"));
    }

    @Test
    public void firstLogInGoesToIdentityConfirmation() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_new1");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        IdentityConfirmActivity identity = next(login, IdentityConfirmActivity.class);
        click(identity, R.id.bn_commit);
        assertToast("请输入真实姓名");
        type(identity, R.id.et_name, "新同学");
        type(identity, R.id.et_id_card, "110101200001011234");
        // a photo of the card: the add slot, then the gallery; the system picker answers with a file
        RecyclerView photos = identity.findViewById(R.id.rv_img);
        // The photo list starts with one child, the add slot; after the picked file comes back it
        // must have two.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        waitFor(() -> identity.getFragmentManager().findFragmentByTag("PicutureDialog") != null);
        ((DialogFragment) identity.getFragmentManager().findFragmentByTag("PicutureDialog")).getDialog()
                .findViewById(R.id.tv_photo).performClick();
        // The picker request is answered by hand: a small file is written to the cache directory
        // and its file URI is returned as RESULT_OK data.
        Intent pick = shadowOf(identity).getNextStartedActivityForResult().intent;
        File card = new File(identity.getCacheDir(), "card.jpg");
        Files.write(card.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(identity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        waitFor(() -> photos.getChildCount() == 2);
        click(identity, R.id.bn_commit);
        assertToast("提交成功，请等待审核");
        next(identity, MainActivity.class);
    }

    @Test
    public void chatServiceForcesLogout() throws Exception {
        loginAs("geo_lin1");
        MainActivity main = launch(MainActivity.class);
        List<EMConnectionListener> listeners = EMClient.getInstance().getConnectionListeners();
        // The newest listener is taken as the one the just-launched main screen registered.
        EMConnectionListener listener = listeners.get(listeners.size() - 1);
        // A login from another device must toast, go back to the login screen, clear the chat user
        // and leave the stored authorization as an empty string.
        listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertToast("您的账号在其他地方登录");
        next(main, LoginActivity.class);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("", ACache.get(main).getAsString("geology_LOGIN_AUTHORIZATION"));
        // The same listener then handles a removed account with its own toast and the same return
        // to login.
        listener.onDisconnected(EMError.USER_REMOVED);
        assertToast("您的账号已被移除");
        next(main, LoginActivity.class);
    }

    @Test
    public void aRecreatedMainScreenListensOnceForForcedLogout() throws Exception {
        loginAs("geo_lin1");
        int before = EMClient.getInstance().getConnectionListeners().size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup plus recreate must add exactly one listener, so the destroyed instance's listener
        // does not stay behind.
        main.recreate();                                                    // 例如转屏
        assertEquals(before + 1, EMClient.getInstance().getConnectionListeners().size());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_lin1");
        // Only the account is filled, so the empty-field check fires; a wrong password then gets
        // the mismatch toast and no screen is started.
        click(login, R.id.bn_login);
        assertToast("账号密码不为空");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.bn_login);
        assertToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
