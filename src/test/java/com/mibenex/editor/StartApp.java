/*
 * Starts the app as a phone would and saves what the home screen shows. It registers the media
 * provider first, resolves the launcher entry, and builds the activity that entry targets. The
 * clock is then advanced until the splash screen starts its next activity, and that activity is
 * built from the splash screen's own intent. Finally the permissions it requested are granted, its
 * decor view is drawn into a bitmap, and the bitmap is written as a PNG.
 */
package com.mibenex.editor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import media.MediaStoreProvider;

/**
 * Starts the app as the phone would, with Robolectric as the phone: the launcher icon, the splash
 * countdown, then the home screen, whose window is written to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The provider has to be registered before any screen is built, so that image queries
        // already get answers when the home screen starts.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launch = app.getPackageManager().resolveActivity(launcher, 0);
        System.out.println("Launcher: " + launch.activityInfo.name + " -> " + launch.activityInfo.targetActivity);
        // The launcher entry is an activity-alias, so the intent is pointed at the activity the
        // alias targets.
        launcher.setClassName(app, launch.activityInfo.targetActivity);

        Activity splash = Robolectric.buildActivity(Class.forName(launch.activityInfo.targetActivity).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        Intent next = null;
        for (int second = 0; second < 3 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }

        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        // This reads what the home screen asked for while starting up; if it asked for nothing,
        // this line throws.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        System.out.println("Permissions asked: " + String.join(", ", asked) + " (granted)");
        shadowOf(app).grantPermissions(asked);
        // Running the queued main-thread work lets the screen settle before it is drawn.
        ShadowLooper.idleMainLooper();

        View window = main.getWindow().getDecorView();
        // The bitmap matches the laid-out window; a zero width or height would make createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png);
    }
}
