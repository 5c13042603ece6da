// Stand-in for the install-attribution tracker, which no registry serves. It keeps the
// configuration and sends nothing.
package com.kochava.base;

import android.content.Context;

public class Tracker {
    private static Configuration configuration;

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static class Configuration {
        private final Context context;
        private String appGuid;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
