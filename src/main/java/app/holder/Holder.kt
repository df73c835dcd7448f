package app.holder

import app.AppInstance

class Holder {
    companion object {
        @JvmField var shared: AppInstance? = null
    }
}
