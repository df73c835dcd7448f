/*
 * Each dispatch method just runs its action and ignores the Void? click value, so any throttling
 * has to happen before these calls.
 */
package app.common.util

import app.common.action.Actions

/**
 * Hands a click on to its handler. Clicks reach here already throttled by throttleFirst.
 */
object ClickThrottle {
    fun dispatchClick(action: Actions.Action, click: Void?) = action.perform()

    fun dispatchQuickClick(action: Actions.Action, click: Void?) = action.perform()

    fun dispatchQuickClick(action: () -> Unit, click: Void?) = action()
}
