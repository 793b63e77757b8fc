package com.torneren.ads.base;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android implementation for {@link AdIdService}
 * This implementation works for both Android and AmazonFire
 */
public class AndroidAdIdService implements AdIdService {
    /**
     * Volatile so the flag set on the worker thread is seen by later callers on other threads.
     */
    private volatile boolean attemptMade = false;
    @NonNull
    private final Context context;
    @Nullable
    private String adId;

    public AndroidAdIdService(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Tries to get the Advertising Id for Amazon Fire. If the user chose to limit ad tracking, then this will return null.
     *
     * @param context The application context
     * @return The app tracking id, if it exists and the user did not choose to limit ad tracking.
     */
    private static String getAmazonAdId(@NonNull final Context context) {
        try {
            final ContentResolver cr = context.getContentResolver();
            // A nonzero limit_ad_tracking means the user opted out, so no id is returned.
            final boolean enabled = Settings.Secure.getInt(cr, "limit_ad_tracking") != 0;
            if (enabled)
                return null;

            return Settings.Secure.getString(cr, "advertising_id");
        } catch (Settings.SettingNotFoundException e) {
            // Reached when the setting does not exist on the device; treated as having no id.
            return null;
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        try {
            // Any failure, including the library being absent, counts as unavailable.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Nullable
    private String tryGetAdId() {
        // Fire TV reads the id from system settings; other devices go through Play services.
        if (DeviceUtils.isAmazonFireTV(context)) {
            return getAmazonAdId(context);
        } else {
            if (!isGooglePlayServicesAvailable())
                return null;
            try {
                // This call blocks, so it must run off the main thread, as getAdId arranges.
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                return advertisingIdInfo != null ? advertisingIdInfo.getId() : null;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    @Override
    public void getAdId(@NonNull final AdIdListener listener) {
        // After the first attempt, the cached result, including a cached null, is returned
        // synchronously on the caller's thread.
        if (attemptMade)
            listener.onAdId(adId);
        else {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    adId = tryGetAdId();
                    attemptMade = true;
                    listener.onAdId(adId);
                }
            });
            executor.shutdown();
        }
    }
}
