// Stand-in for the LeCloud SDK's Logger (not served by any registry): writes to android.util.Log.
package com.lecloud.common.base.util;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
