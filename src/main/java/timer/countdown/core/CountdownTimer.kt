/*
 * Holds a countdown's timer, state and remaining time. cancel, the only method, returns all three
 * to their starting values.
 */
package timer.countdown.core

import common.timer.countdown.CountDownTimerListener
import java.util.Timer

/**
 * A countdown of millisInFuture in steps of periodMillis. The caller starts `timer` with a
 * CaptureTimerTask and sets state to TimerState.START; the task ticks the listener.
 */
class CountdownTimer(val millisInFuture: Long, val periodMillis: Long) {
    var listener: CountDownTimerListener? = null
    var timer: Timer? = null
    var state = 0
    var remainingMillis = millisInFuture

    /** Stops and rewinds the countdown; notify tells the listener through onCancel. */
    fun cancel(notify: Boolean) {
        timer?.cancel()
        timer = null
        state = 0
        remainingMillis = millisInFuture
        // The listener is told last, so onCancel already sees the rewound time and state 0.
        if (notify) listener?.onCancel()
    }
}
