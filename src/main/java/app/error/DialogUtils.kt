package app.error

/**
 * Carries only a message; no cause is attached.
 */
class DialogUtils(msg: String) : Exception(msg)
