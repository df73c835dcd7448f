/*
 * Wraps one AMap location client that gets a high-accuracy fix with address data, writes it into a
 * shared CityInfo and passes that to the one registered callback. The constructor sets up the
 * client. A caller starts a fix through the public locationClient, and the listener reports the
 * result and then stops the client. Call setCallback before a fix arrives, or no one is told of
 * the result.
 */
package app.location

import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.ewouow.asdnsmg.WatermarkApplication
import com.mvnmgfe.flsejklrg.CityInfo

class CityLocator private constructor() {
    lateinit var locationClient: AMapLocationClient
    private lateinit var locationOption: AMapLocationClientOption
    /**
     * One CityInfo is reused for every fix, so fields that a later fix does not set keep their
     * earlier values, and a callback that holds on to it sees later changes.
     */
    private val result = CityInfo()
    /**
     * Only the last callback passed to setCallback is kept.
     */
    private var callback: LocatedCallback? = null

    interface LocatedCallback {

        fun onLocated(cityInfo: CityInfo)
    }

    /**
     * This is declared above the init block so that it is already set when the init block
     * registers it; property initializers and init blocks run in the order they are written.
     */
    private val locationListener = AMapLocationListener { amapLocation ->
        if (amapLocation != null) {
            // Error code 0 is the success case. Any other code, or a fix without an adCode, gives
            // state 0 and leaves every other field unchanged.
            if (amapLocation.errorCode == 0) {
                Log.e("123:","province:" + amapLocation.province + "=city:" + amapLocation.city + "=district" + amapLocation.district)
                Log.e("123:","poiName:" + amapLocation.poiName + "=aoiName:" + amapLocation.aoiName)
                Log.e("123:","amapLocation:" + amapLocation)

                if (!TextUtils.isEmpty(amapLocation.adCode)) {
                    // For these two cities only city, coordinates, state and code are written,
                    // while province, district and aoiName keep their earlier values.
                    if (amapLocation.city.contains("香港")) {
                        result.city = amapLocation.city
                        result.state = 1
                        result.code = "810000" //香港adcode
                        result.latitude = amapLocation.latitude
                        result.longitude = amapLocation.longitude
                    } else if (amapLocation.city.contains("澳门")) {
                        result.city = amapLocation.city
                        result.state = 1
                        result.code = "820000" //澳门adcode
                        result.latitude = amapLocation.latitude
                        result.longitude = amapLocation.longitude
                    } else {
                        result.province = amapLocation.province
                        result.city = amapLocation.city
                        result.district = amapLocation.district
                        result.aoiName = amapLocation.aoiName
                        result.latitude = amapLocation.latitude
                        result.longitude = amapLocation.longitude
                        result.state = 1
                        result.code = amapLocation.adCode
                    }
                } else {
                    result.state = 0
                }
            } else {
                result.state = 0
            }
            // The callback also runs on failure, so it must check state.
            if (callback != null) {
                callback!!.onLocated(result)
            }
        }
        // This runs even when the location is null, which ends the request.
        locationClient.stopLocation()
    }

    //默认高德定位
    //init高德地图位置
    init {
        locationClient = AMapLocationClient(WatermarkApplication.appContext)
        locationClient.setLocationListener(locationListener) // 设置定位监听

        locationOption = AMapLocationClientOption()
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy // 高精度定位模式
        locationOption.isOnceLocation = true  //单次定位
        locationOption.isOnceLocationLatest = true //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.isNeedAddress = true //是否返回地址信息（默认返回地址信息）

        locationOption.httpTimeOut = 10000// 设置网络请求超时时间
        locationClient.setLocationOption(locationOption)
    }

    fun setCallback(callback: LocatedCallback) {
        this.callback = callback
    }


    companion object {
        /**
         * Creates the one instance lazily under a lock, so callers that arrive at the same time on
         * first use share a single client.
         */
        fun getInstance(): CityLocator = instance.value

        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CityLocator() }

    }
}
