// Stand-in for Umeng push's base service of the app's PushIntentService (not served by any
// registry): each intent the service receives is handed to onMessage on a worker thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    /** Called with each push message intent; the app's service overrides it. */
    protected void onMessage(Context context, Intent intent) {
    }
}
