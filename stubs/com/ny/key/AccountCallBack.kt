// Stand-in for the vendor key-service client's callback (com.ny.key), which is not served: it is
// handed the ak/sk pair the key service issued for the app.
package com.ny.key

abstract class AccountCallBack {
    abstract fun baiduInfro(ak: String?, sk: String?)
}
