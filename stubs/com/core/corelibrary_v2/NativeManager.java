// Stand-in for the ad SDK's native ad manager. It shows no ad and leaves the container as it is.
package com.core.corelibrary_v2;

import android.app.Activity;
import android.view.View;

public class NativeManager {

    public NativeManager(Activity activity) {
    }

    public void load(String placement, int count, View container) {
    }
}
