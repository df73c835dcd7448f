/*
 * Holds the state constant that marks a CountdownTimer's Timer as running.
 */
package camera.countdown.timer

object TimerState {
    /** CountdownTimer.state while its Timer runs. */
    const val START = 1
}
