package app.request.core

/** Outcome of one system permission request: granted when every permission was granted. */
class PermissionCallback(val granted: Boolean)
