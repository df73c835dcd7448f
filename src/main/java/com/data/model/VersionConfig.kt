package com.data.model

/** The JSON held in the version config's configValue. */
class VersionConfig(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
