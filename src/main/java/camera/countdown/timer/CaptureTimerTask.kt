/*
 * Timer task that lowers a CountdownTimer by periodMillis on each run and posts the listener
 * callbacks to the main looper.
 */
package camera.countdown.timer

import android.os.Handler
import android.os.Looper
import timer.countdown.core.CountdownTimer
import java.util.TimerTask

/**
 * Runs on the countdown's Timer: each period it reports the time left on the main thread, and
 * at zero it stops the countdown and reports onFinish.
 */
class CaptureTimerTask(private val countdown: CountdownTimer) : TimerTask() {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        val left = countdown.remainingMillis
        if (left > 0) {
            countdown.remainingMillis = left - countdown.periodMillis
            // onTick gets the value from before the decrement; for example, 3000 with a 1000
            // period reports 3000, 2000 and 1000, then onFinish.
            mainHandler.post { countdown.listener?.onTick(left) }
        } else {
            countdown.cancel(false)
            mainHandler.post { countdown.listener?.onFinish() }
        }
    }
}
