// Stand-in for the LeCloud SDK's DownloadCenter (not served by any registry): no downloads are
// made; the centre only keeps the message setting it is given.
package com.lecloud.download.control;

import android.content.Context;

public class DownloadCenter {

    private static DownloadCenter instance;

    private boolean showMsg = true;

    private DownloadCenter() {
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    public void allowShowMsg(boolean allow) {
        showMsg = allow;
    }
}
