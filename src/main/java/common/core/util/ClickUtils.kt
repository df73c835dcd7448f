/*
 * Namespace for ClickAction, an abstract callback with one onClick to override.
 */
package common.core.util

object ClickUtils {
    /** A row's click handler. */
    abstract class ClickAction {
        abstract fun onClick()
    }
}
