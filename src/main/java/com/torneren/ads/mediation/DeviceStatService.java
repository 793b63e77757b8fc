/*
 * Collects device facts into a StatRequest and passes it to the stat web service: Android ID,
 * screen size and density, manufacturer, model, and the last GPS fix when permitted. send gathers
 * everything synchronously on the calling thread. Coordinates are an optional extra, and any
 * failure while reading them just leaves them out.
 */
package com.torneren.ads.mediation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DeviceStatService implements StatService {

    private final Context context;
    private final StatWebService statWebService;

    public DeviceStatService(@NonNull Context context, @NonNull StatWebService statWebService) {
        this.context = context;
        this.statWebService = statWebService;
    }

    /**
     * Latitude and longitude are set only if the package manager exists, fine location is granted
     * to the given package, and GPS has a cached fix. Any exception, including one from a missing
     * location service, is swallowed so the stat is still sent without coordinates.
     */
    private void addLatLon(StatRequest.Builder statRequestBuilder, String bundle) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return;
            }
            int hasFineLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, bundle);
            if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                return;
            }
            statRequestBuilder.lat(location.getLatitude());
            statRequestBuilder.lon(location.getLongitude());
        } catch (Exception e) {
        }
    }

    @Override
    public void send() {
        // The application's package name is the package checked for the location permission.
        String bundle = context.getApplicationContext().getPackageName();

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // These are raw pixel sizes and densityDpi, so a 1080 by 2400 screen at 420 dpi is
        // reported as exactly those integers.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int density = displayMetrics.densityDpi;

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        StatRequest.Builder builder = new StatRequest.Builder()
                .androidId(androidId)
                .height(height)
                .width(width)
                .density(density)
                .manufacturer(manufacturer)
                .model(model);
        addLatLon(builder, bundle);

        StatRequest statRequest = builder.build();

        statWebService.sendStat(statRequest);
    }
}
