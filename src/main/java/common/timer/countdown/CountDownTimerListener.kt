/*
 * Callbacks a countdown sends: each tick with the millis left, then finish or cancel.
 */
package common.timer.countdown

interface CountDownTimerListener {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
    fun onCancel()
}
