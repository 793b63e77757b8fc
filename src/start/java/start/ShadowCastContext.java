package start;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.SessionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the device's cast service: the cast framework (Play services' cast-framework) loads
 * its implementation from Play services, which the Robolectric host does not have, so
 * CastContext.getSharedInstance threw ModuleUnavailableException. Here there is a cast context with
 * no session manager, as on a device with no cast devices around. Registered for every run, the
 * start command's and the tests', in robolectric.properties.
 */
@Implements(CastContext.class)
public class ShadowCastContext {

    @Implementation
    public static CastContext getSharedInstance(Context context) {
        return Shadow.newInstanceOf(CastContext.class);
    }

    @Implementation
    public CastOptions getCastOptions() {
        return new CastOptions.Builder().build();
    }

    @Implementation
    public MediaRouteSelector getMergedSelector() {
        return MediaRouteSelector.EMPTY;
    }

    @Implementation
    public SessionManager getSessionManager() {
        return null;
    }
}
