/*
 * Overrides DisplayMetrics so the screen width equals widthDp density-independent pixels. It
 * applies this first to the Application's metrics, then to each Activity's metrics as it is
 * created, through a lifecycle callback. Only onActivityCreated does any work. Each call registers
 * another callback, so calling setDensity twice adds a second listener.
 */
package com.mibenex.editor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Scales the display density so that the screen is a fixed number of dp wide, for the application
 * and for each activity as it is created.
 */
public class Density {

    public static void setDensity(final Application application, final float widthDp) {
        apply(application.getResources().getDisplayMetrics(), widthDp);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity.getResources().getDisplayMetrics(), widthDp);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void apply(DisplayMetrics metrics, float widthDp) {
        // The user's font scale is taken before density changes and applied again after it, so
        // text keeps its size relative to the new density.
        float fontScale = metrics.scaledDensity / metrics.density;
        // Example: 1080 px wide with widthDp 375 gives density 2.88, so 375 dp span the full
        // width.
        metrics.density = metrics.widthPixels / widthDp;
        metrics.scaledDensity = metrics.density * fontScale;
        // densityDpi follows as density times 160 (DENSITY_DEFAULT); 2.88 gives 460.8, which is
        // truncated to 460.
        metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
