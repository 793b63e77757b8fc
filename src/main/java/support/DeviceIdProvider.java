package support;

import android.content.Context;
import android.provider.Settings;

/** The device's id for the viewer: the Android id, or "unknown" when there is none. */
public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? "unknown" : id;
    }

    public String getSecureId() {
        return getDeviceId();
    }
}
