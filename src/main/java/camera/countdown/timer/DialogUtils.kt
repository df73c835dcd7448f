package camera.countdown.timer

object DialogUtils {
    /** CountdownTimer.state while its Timer runs. */
    const val START = 1
}
