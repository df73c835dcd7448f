package com.camera.translate.ui

import androidx.lifecycle.ViewModel

/** Presenter of PhotoTranslateActivity. */
class PhotoSelectModule : ViewModel()
