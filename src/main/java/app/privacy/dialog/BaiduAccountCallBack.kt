/*
 * Saves both strings passed to the inherited callback into CityPreferences, each under its own
 * fixed key.
 */
package app.privacy.dialog

import com.ny.key.AccountCallBack
import common.preferences.CityPreferences

class BaiduAccountCallBack : AccountCallBack() {
    override fun baiduInfro(ak: String?, sk: String?) {
        CityPreferences.putString("baidu_ak", ak)
        CityPreferences.putString("baidu_sk", sk)
    }
}
