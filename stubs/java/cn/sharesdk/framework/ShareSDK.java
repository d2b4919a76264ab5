// Stand-in for ShareSDK's ShareSDK (not served by any registry): initialisation does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
