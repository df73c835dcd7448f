package app.privacy.dialog

import com.ny.key.AccountCallBack
import store.prefs.CityPreferences

class BaiduAccountCallBack : AccountCallBack() {
    /**
     * Stores both values as received, nulls included, without checking them.
     */
    override fun baiduInfro(ak: String?, sk: String?) {
        CityPreferences.saveString("baidu_ak", ak)
        CityPreferences.saveString("baidu_sk", sk)
    }
}
