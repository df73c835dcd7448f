/*
 * Handles the result of a city location lookup. In every case it first shows the location row and
 * hides the progress bar. A failed result (state other than 1) picks one of three toasts: connect
 * to the network when no usable network is found, turn on system location when there is a network
 * but the GPS provider is off, or a plain failure message otherwise. A successful result writes a
 * display label and the coordinates to CityPreferences, then refreshes the watermark and the
 * sticker picker list.
 */
package app.camera.home

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.location.CityLocator.LocatedCallback
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R
import com.mvnmgfe.flsejklrg.CityInfo
import com.ewouow.asdnsmg.WatermarkApplication
import app.permission.postToast
import common.preferences.CityPreferences

class LocatedCityHandler(private val activity: ComicCameraActivity) : LocatedCallback {
    override fun onLocated(city: CityInfo) {
        // Both views are reset before branching, so the spinner goes away on success and on
        // failure alike.
        activity.findViewById<LinearLayout>(R.id.ll_weizhi_nom).visibility = View.VISIBLE
        activity.findViewById<ProgressBar>(R.id.pb_weizhi_progress).visibility = View.GONE
        // Any state other than 1 is handled as a failed location
        if (city.state != 1) {
            // A null ConnectivityManager leaves isNetworkConnected false, so the user is asked to
            // connect to the network.
            val connectivityManager = WatermarkApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var isNetworkConnected = false
            if (connectivityManager != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) // 获取当前网络活跃信息，用于判断当前是否有网络连接
                // This counts as connected only when the active network has Wi-Fi, cellular or
                // Ethernet transport. Null capabilities, as with no active network, give false.
                isNetworkConnected = networkCapabilities != null && (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
            if (isNetworkConnected) {
                val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // With a network present, the GPS provider switch tells a plain failure apart from
                // location being turned off.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    postToast("定位失败")
                } else {
                    postToast("请打开系统定位开关")
                }
            } else {
                postToast("请连接网络")
            }
        } else {
            // The expression aoiName?.isEmpty() != false is true for both null and empty names.
            // For example, city "A", district "B" and a null aoiName store "A·B"; otherwise the
            // value is city·aoiName.
            if (city.aoiName?.isEmpty() != false) {
                CityPreferences.putString("location_city_aoiname", city.city + "·" + city.district)
            } else {
                CityPreferences.putString("location_city_aoiname", city.city + "·" + city.aoiName)
            }

            // The coordinates are stored as their toString() text, so readers must parse them back
            // into numbers.
            CityPreferences.putString("location_city_latitude", city.latitude.toString())
            CityPreferences.putString("location_city_longitude", city.longitude.toString())

            // This runs only after all three preference values have been written.
            activity.refreshWatermark()

            // The ?. chain skips this refresh when stickerPicker or its adapter is null.
            activity.stickerPicker?.adapter?.notifyDataSetChanged()
        }
    }
}
