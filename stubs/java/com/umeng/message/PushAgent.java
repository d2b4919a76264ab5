// Stand-in for Umeng push's PushAgent (not served by any registry): no push service is reached;
// the agent only remembers the service class it is given.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private Class<? extends UmengBaseIntentService> pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /** No message handler is installed by the stand-in, so this is null. */
    public Object getMessageHandler() {
        return null;
    }
}
