// Stand-in for the LeCloud SDK's LeCloud (not served by any registry): there is no CDE service
// to start or stop, so init and destory only record whether the SDK is initialised.
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {

    private static Context appContext;

    private LeCloud() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void destory() {
        appContext = null;
    }
}
