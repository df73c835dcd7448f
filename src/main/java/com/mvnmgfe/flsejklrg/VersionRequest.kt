/*
 * Mutable holder of three request strings, each null until set.
 */
package com.mvnmgfe.flsejklrg

/** Body of the config server's fetchConfig call. */
class VersionRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
