/*
 * Sets up app-wide services once per process: after the framework's own setup, it initializes
 * CoreSDK with the splash activity, its alias and the launcher icon, configures the Tracker with
 * an app id string, then calls Density.setDensity with 375.
 */
package com.mibenex.editor;

import android.support.multidex.MultiDexApplication;

import com.mibenex.editor.activity.SplashActivity;
import com.mibenex.editor.util.Density;
import com.core.corelibrary_v2.CoreSDK;
import com.kochava.base.Tracker;

public class BlurApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CoreSDK.init(this, R.raw.local, "com.mibenex.editor.SplashAlias", SplashActivity.class, R.mipmap.ic_launcher);
        Tracker.configure(new Tracker.Configuration(this).setAppGuid(getString(R.string.app_tracker_id)));
        Density.setDensity(this, 375);
    }
}
