/*
 * Namespace object that holds the Action interface click handlers implement.
 */
package app.common.action

object Actions {
    /** A control's click handler. */
    interface Action {
        fun perform()
    }
}
