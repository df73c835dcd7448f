// Stand-in for the AMap location SDK (com.amap.api.location): its location and geocoding servers
// cannot be had here; this is one result of the stand-in client (errorCode 0 = success, address
// fields are empty strings when unknown).
package com.amap.api.location;

/**
 * The SDK's AMapLocation extends android.location.Location and also has getErrorInfo and
 * getAddress; this class extends nothing and has only the getters below.
 */
public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String poiName;
    private final String aoiName;
    private final String adCode;

    AMapLocation(int errorCode, double latitude, double longitude, String province, String city,
                 String district, String poiName, String aoiName, String adCode) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = orEmpty(province);
        this.city = orEmpty(city);
        this.district = orEmpty(district);
        this.poiName = orEmpty(poiName);
        this.aoiName = orEmpty(aoiName);
        this.adCode = orEmpty(adCode);
    }

    static AMapLocation failure(int errorCode) {
        return new AMapLocation(errorCode, 0, 0, null, null, null, null, null, null);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", latitude=" + latitude + ", longitude=" + longitude
                + ", province=" + province + ", city=" + city + ", district=" + district
                + ", poiName=" + poiName + ", aoiName=" + aoiName + ", adCode=" + adCode + "}";
    }
}
