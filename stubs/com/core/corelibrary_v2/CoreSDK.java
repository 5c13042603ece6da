// Stand-in for the ad SDK's entry point, which no registry serves. No ad is shown: each call goes
// on to the app's next step at once.
package com.core.corelibrary_v2;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CoreSDK {

    public static void init(Context context, int configRes, String launcherAlias, Class<?> splashActivity, int iconRes) {
    }

    /**
     * Would show the interstitial of the manager's placement first; here it runs the step at once.
     */
    public static void showThenDoSth(InsertManager insertManager, Function0<Unit> doSth) {
        doSth.invoke();
    }

    public static void startCoreService(Context context) {
    }
}
