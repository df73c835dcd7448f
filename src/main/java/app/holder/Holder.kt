/*
 * Holds one nullable application reference in a static field, which stays null until something
 * assigns it.
 */
package app.holder

import com.ewouow.asdnsmg.WatermarkApplication

class Holder {
    companion object {
        @JvmField var shared: WatermarkApplication? = null
    }
}
