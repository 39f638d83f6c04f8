package com.garvonor.geology;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.TiebadetailsActivity;
import com.garvonor.geology.ui.activities.TribeActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.ui.fragments.TabFindFragment;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.VariableValue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server stand-in runs on the address the app reads (geology.baseUrl),
 * activities are driven as a user would, and replies are awaited by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The port comes from the geology.baseUrl property. That property must be set so the app's
        // requests reach this backend.
        backend = Backend.start(URI.create(System.getProperty("geology.baseUrl")).getPort());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so runtime permission checks pass without a system dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs posted callbacks first, and the sleep lets network
            // threads deliver. The wait fails after 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until {@code from} starts an activity of the given class and opens it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other classes seen
        // while waiting are dropped.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(cls.getName()));
        return launch(cls, started[0]);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /**
     * setText skips key events, but text watchers still fire.
     */
    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void assertToast(String text) throws Exception {
        // Only the latest toast is checked; an older toast with this text does not end the wait.
        waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Signs in as the app does after a successful login: token and chat id stored, chat logged in. */
    protected String loginAs(String account) throws Exception {
        // Every seeded account must accept the password 123456. The POST sends an empty body
        // because OkHttp refuses a POST without one.
        Request request = new Request.Builder().url(backend.url() + "/user/login?accountNum=" + account + "&password=123456")
                .post(RequestBody.create(null, new byte[0])).build();
        JsonObject data = json(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject("data");
        String token = data.get("authorization").getAsString();
        String hxId = data.get("accountNum").getAsString();
        VariableValue.getInstance().setLoginDatas(token, hxId);
        ACache aCache = ACache.get(RuntimeEnvironment.getApplication());
        // These are the same cache keys the app's own login writes, so screens that read the cache
        // find the user.
        aCache.put("geology_LOGIN_AUTHORIZATION", token);
        aCache.put("geology_LOGIN_HXID", hxId);
        aCache.put("login_account_defualt", account);
        HxHelper.getInstance().loginHx(hxId);
        return token;
    }

    /** Signs in and opens the main screen once it shows the user's nick. */
    protected MainActivity home(String account) throws Exception {
        loginAs(account);
        MainActivity main = launch(MainActivity.class);
        // The nick ends with the account number in full-width brackets.
        waitFor(() -> text(main, R.id.tv_nick).endsWith("（" + account + "）"));
        return main;
    }

    /** Signs in, opens the main screen and goes to the tribe list from the find tab. */
    protected TribeActivity tribes(String account) throws Exception {
        loginAs(account);
        MainActivity main = launch(MainActivity.class);
        // The find tab is only used once VariableValue's status has arrived.
        waitFor(() -> VariableValue.getInstance().getIstatus() != null);
        View find = null;
        // find stays null if no TabFindFragment is attached, and tap then fails its assertion.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFindFragment) find = f.getView();
        }
        tap(find, "部落");
        return next(main, TribeActivity.class);
    }

    /** Opens the tribe of this name from the tribe list and waits for its header. */
    protected TiebadetailsActivity tribe(TribeActivity tribes, String name) throws Exception {
        RecyclerView rv = tribes.findViewById(R.id.rv_tribe);
        // Scrolls to the top first, because a row is only found once it is laid out.
        rv.scrollToPosition(0);
        waitFor(() -> find(rv, name) != null);
        // From the text view it climbs to the row, the list's direct child, which takes the click.
        View row = find(rv, name);
        while (row.getParent() != rv) row = (View) row.getParent();
        row.performClick();
        TiebadetailsActivity tribe = next(tribes, TiebadetailsActivity.class);
        waitFor(() -> name.equals(text(tribe, R.id.postbar_name)));
        return tribe;
    }

    /** A user's profile, opened as the app opens it. */
    protected UserInfoActivity profile(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        // The id is put in a Bundle under the extra "UserInfoActivity".
        return launch(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("UserInfoActivity", b));
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected void back(Activity from, Activity to) throws Exception {
        waitFor(from::isFinishing);
        // The two activities were built separately, so the finished screen's result code and data
        // are handed over by hand.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Runs the next IntentService of this class the app has started, as the system would. */
    protected <T extends IntentService> IntentServiceController<T> runService(Class<T> cls) {
        Intent intent;
        do {
            // Started services of other classes are skipped and discarded. If none is left, the
            // assertion fails.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(cls.getSimpleName() + " not started", intent);
        } while (!intent.getComponent().getClassName().equals(cls.getName()));
        // handleIntent runs onHandleIntent on the test thread, so the service's work is done when
        // this returns.
        return Robolectric.buildIntentService(cls, intent).create().handleIntent();
    }

    /** A call to the server stand-in as the signed-in user; returns the reply's body. */
    protected String call(String method, String path) throws Exception {
        // Uses whatever token loginAs or the app last stored.
        return call(VariableValue.getInstance().getAuthorization(), method, path);
    }

    /** A call to the server stand-in with this token; returns the reply's body. */
    protected String call(String token, String method, String path) throws Exception {
        // A GET must carry no body and other methods must carry one, so those get an empty body.
        Request request = new Request.Builder().url(backend.url() + path).header("Authorization", token)
                .method(method, "GET".equals(method) ? null : RequestBody.create(null, new byte[0])).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The reply body parsed as a JSON object. */
    protected static JsonObject json(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Starts the stand-in again on its port after backend.stop(), fresh from the seed: sign in again after it. */
    protected void restartBackend() throws Exception {
        // Restarts on the same port as startBackend, so the app needs no new address.
        backend = Backend.start(URI.create(System.getProperty("geology.baseUrl")).getPort());
    }

    /** Idles the main looper for a while, so replies (or failures) of requests just sent are handled. */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        // This always idles for the full 500 ms, whatever arrives in that time.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Pulls the layout down as a user does: the spinner shows and the screen's refresh runs. */
    protected void pull(Activity a, int refresh) {
        SwipeRefreshLayout layout = a.findViewById(refresh);
        // Shows the spinner, then calls onRefresh directly; the activity itself must be the
        // refresh listener.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
    }

    /** Whether the list takes a drag now (its touch listener, if any, lets it through). */
    protected static boolean takesDrag(View list) {
        View.OnTouchListener l = shadowOf(list).getOnTouchListener();
        // Sends a synthetic MOVE at (0,0). A listener that returns true has consumed it, meaning
        // the list is held.
        return l == null || !l.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
    }

    /** Lets the clock run on by a frame, so lists lay out and posted work runs; true, for waits. */
    protected static boolean frame() {
        // Advances the looper clock by 20 ms and runs any delayed work that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** The row's holder after a frame, or null while it is not laid out. */
    protected static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        frame();
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The list's row at this position once laid out. */
    protected View item(RecyclerView rv, int position) throws Exception {
        waitFor(() -> holder(rv, position) != null);
        // Looked up again, because the wait only tested that a holder exists.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the activity's list to the position and returns that row once laid out. */
    protected View item(Activity a, int rv, int position) throws Exception {
        RecyclerView list = a.findViewById(rv);
        list.scrollToPosition(position);
        return item(list, position);
    }

    /** How many rows the activity's list has. */
    protected int count(Activity a, int rv) {
        return ((RecyclerView) a.findViewById(rv)).getAdapter().getItemCount();
    }

    /** Types the text and presses the keyboard's search key. */
    protected void search(Activity a, int id, String text) {
        // onEditorAction reaches the view's editor action listener just as the keyboard's search
        // key does.
        type(a, id, text);
        ((TextView) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The first view under root that matches, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Predicate<View> p) {
        // Searches depth first, testing root itself first; the first match in child order wins.
        if (p.test(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView under root showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Clicks the view showing this text, or the nearest parent that takes the click. */
    protected static void tap(View root, String text) {
        // Climbs to the first ancestor that has a click listener, so the text must have one above
        // it.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the text on the activity's screen. */
    protected static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** A view of the activity's dialog fragment with this tag, once the dialog exists. */
    protected View dialogView(Activity a, String tag, int id) throws Exception {
        // Uses the framework fragment manager, so only android.app.DialogFragment tags are found.
        waitFor(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /** Waits for a dialog other than {@code before} to show. */
    protected Dialog dialog(Dialog before) throws Exception {
        // Pass the dialog already showing to wait for the next one; passing null waits for any
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog on top once it shows. */
    protected void clickInDialog(int id) throws Exception {
        // Waits for the view itself too, not just for the dialog to show.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Presses this button of the latest alert dialog once there is one. */
    protected void confirm(int button) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // button is one of the DialogInterface.BUTTON_ constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }
}
