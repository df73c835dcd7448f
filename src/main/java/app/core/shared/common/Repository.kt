/*
 * Empty class with no members; CameraViewModel takes one as its constructor argument.
 */
package app.core.shared.common

class Repository
