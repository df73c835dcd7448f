// Stand-in for the AMap location SDK (com.amap.api.location): its location and geocoding servers
// cannot be had here, so this client takes the best last-known fix of the host's LocationManager,
// reverse-geocodes it with the host's Geocoder, and delivers the result on the main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The SDK client also has onDestroy and getLastKnownLocation; only the calls below exist here.
 */
public class AMapLocationClient {
    private static final int ERROR_GEOCODER = 4;      // geocoder missing or failing
    private static final int ERROR_NO_ADDRESS = 5;    // geocoder found no address for the fix
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_LOCATION = 13;  // no enabled provider has a fix
    private static final long CONTINUOUS_INTERVAL_MS = 2000;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Schedules a delivery on the main looper; with onceLocation false it repeats until stopped. */
    public void startLocation() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliver);
    }

    private void deliver() {
        AMapLocation result = locate();
        if (!option.isOnceLocation()) {
            mainHandler.postDelayed(deliver, CONTINUOUS_INTERVAL_MS);
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return AMapLocation.failure(ERROR_NO_LOCATION);
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return AMapLocation.failure(ERROR_NO_PERMISSION);
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            Location fix;
            try {
                if (!manager.isProviderEnabled(provider)) continue;
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return AMapLocation.failure(ERROR_NO_PERMISSION);
            } catch (IllegalArgumentException e) {
                continue; // a provider this device does not have
            }
            if (fix != null && (best == null || isBetter(fix, best))) best = fix;
        }
        if (best == null) return AMapLocation.failure(ERROR_NO_LOCATION);
        double lat = best.getLatitude();
        double lon = best.getLongitude();
        if (!option.isNeedAddress()) {
            return new AMapLocation(0, lat, lon, null, null, null, null, null, null);
        }
        if (!Geocoder.isPresent()) return AMapLocation.failure(ERROR_GEOCODER);
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException | IllegalArgumentException e) {
            return AMapLocation.failure(ERROR_GEOCODER);
        }
        if (addresses == null || addresses.isEmpty()) return AMapLocation.failure(ERROR_NO_ADDRESS);
        Address a = addresses.get(0);
        // The SDK's poiName names a point of interest near the fix; here it is the street
        // (thoroughfare), or the feature name when there is no street.
        String poi = !TextUtils.isEmpty(a.getThoroughfare()) ? a.getThoroughfare() : a.getFeatureName();
        // The SDK's adCode is an administrative area code; here it holds the postal code, or the
        // country code when there is no postal code.
        String code = !TextUtils.isEmpty(a.getPostalCode()) ? a.getPostalCode() : a.getCountryCode();
        return new AMapLocation(0, lat, lon, a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                poi, a.getFeatureName(), code);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Newer fixes win; for fixes of the same time the more accurate one wins. */
    private static boolean isBetter(Location candidate, Location current) {
        if (candidate.getTime() != current.getTime()) return candidate.getTime() > current.getTime();
        return candidate.hasAccuracy()
                && (!current.hasAccuracy() || candidate.getAccuracy() < current.getAccuracy());
    }
}
