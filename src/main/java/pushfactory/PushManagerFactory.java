package pushfactory;

import android.content.Context;

import push.PushManager;

/** Holds the app's one PushManager. */
public class PushManagerFactory {
    private static PushManagerFactory instance;
    private final PushManager pushManager = new PushManager();

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PushManagerFactory();
        }
    }

    public static PushManagerFactory getInstance() {
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
