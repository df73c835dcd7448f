// Stand-in for the AMap location SDK (com.amap.api.location): its location and geocoding servers
// cannot be had here, so the stand-in client reports fixes from the host's own location services.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
