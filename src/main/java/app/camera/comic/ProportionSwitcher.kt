package app.camera.comic

import app.data.source.camera.repository.CameraRepository

/**
 * The repository is only a constructor parameter and is not kept as a property.
 */
class ProportionSwitcher(
    cameraRepositor: CameraRepository,
)
