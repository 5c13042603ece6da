// Stand-in for the ad SDK's interstitial manager of one placement. It loads and shows no ad.
package com.core.corelibrary_v2;

import android.app.Activity;

public class InsertManager {
    public final String placement;

    public InsertManager(Activity activity, String placement) {
        this.placement = placement;
    }
}
