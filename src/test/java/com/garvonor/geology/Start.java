/*
 * Drives the app from its launcher entry through every screen it opens inside Robolectric, then
 * saves the last screen as a PNG. start resolves the launcher activity and opens it through open.
 * It then loops: each pass grants any new permission request, runs any service the app asked to
 * start, switches to any activity the app started, and advances the main looper clock by 100 ms.
 * The quiet counter is reset on every screen change and ends the loop after 8000 ms of simulated
 * time with no new screen. save then draws the final activity's decor view into a bitmap.
 */
package com.garvonor.geology;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; run it with {@code mvn -B test -Dtest=Start}): launches the app as its
 * launcher icon does, in Robolectric, with the server stand-in on geology.baseUrl. The splash's
 * permission prompt is accepted as a user would; each screen that comes up is printed and the last
 * one is saved as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    /**
     * Grants go to two places. The application shadow gets them so later permission checks pass,
     * and onRequestPermissionsResult gets them because that is the callback a real prompt's answer
     * reaches.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
        // a fresh install: nothing granted until the user answers the prompt
        shadowOf(app).denyPermissions(asked);
        // Resolving MAIN plus LAUNCHER inside the app's own package finds the activity its icon
        // starts; the assertion stops the run early if the manifest declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        // resolveActivity only returns a ResolveInfo, so the class name is set on the intent
        // because open loads the activity class by that name; NEW_TASK matches a start from
        // outside any activity.
        launcher.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityController<? extends Activity> screen = open(launcher);
        // Holds the request already handled, because the last request stays reported on every
        // later pass; the identity check keeps it from being answered again every 100 ms.
        ShadowActivity.PermissionsRequest answered = null;
        // Simulated milliseconds since the last screen change; only a new activity resets it, so
        // permission answers and services do not extend the wait.
        long quiet = 0;
        // the app's clock runs in steps of 100 ms until nothing new has come up for 8 s
        while (quiet < 8000) {
            ShadowActivity.PermissionsRequest ask = shadowOf(screen.get()).getLastRequestedPermission();
            if (ask != null && ask != answered) {
                answered = ask;
                System.out.println("[start] permissions asked and accepted: " + String.join(", ", ask.requestedPermissions));
                shadowOf(app).grantPermissions(ask.requestedPermissions);
                // One result per requested permission, all granted, in the same order as the
                // request.
                int[] granted = new int[ask.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
            }
            // Started services are only recorded, not run, so each one is built here as an
            // IntentService and its intent handled synchronously, at most one per pass; asSubclass
            // throws if the class is not an IntentService.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                System.out.println("[start] service " + service.getComponent().getShortClassName());
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(IntentService.class), service).create().handleIntent();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents with no component are skipped because open needs a class name to build the
            // activity.
            if (next != null && next.getComponent() != null) {
                // The old screen is paused and stopped as if it went to the back stack, and
                // destroyed only if it is finishing, so a screen left in the stack stays alive.
                screen.pause().stop();
                if (screen.get().isFinishing()) {
                    screen.destroy();
                }
                screen = open(next);
                quiet = 0;
            }
            // Advancing the paused main looper by 100 ms runs posted and delayed work that falls
            // due; the short real sleep gives work on other threads wall time to finish and post
            // back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            quiet += 100;
        }
        File png = new File("target/start.png");
        save(screen.get(), png);
        System.out.println("[start] last screen " + screen.get().getLocalClassName() + " saved to " + png.getPath());
    }

    /**
     * setup takes the activity through create, start, post-create, resume and visible before it is
     * returned; asSubclass throws if the named class is not an Activity.
     */
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        System.out.println("[start] screen " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }

    /**
     * The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width or
     * height, so the activity must already have been laid out and shown.
     */
    private void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
