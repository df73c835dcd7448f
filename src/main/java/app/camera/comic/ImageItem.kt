package app.camera.comic

/** A gallery image in the picker grid. */
class ImageItem(val path: String, var isSelected: Boolean)
