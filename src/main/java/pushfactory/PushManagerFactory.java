package pushfactory;

import android.content.Context;

import push.PushManager;

/** Holds the app's one PushManager. */
public class PushManagerFactory {
    /** The one factory; cleared when the site config is reloaded, made again by init. */
    public static PushManagerFactory sharedFactory;
    private final PushManager pushManager;

    private PushManagerFactory(Context context) {
        pushManager = new PushManager(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        if (sharedFactory == null) {
            sharedFactory = new PushManagerFactory(context);
        }
    }

    public static PushManagerFactory getInstance() {
        return sharedFactory;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
