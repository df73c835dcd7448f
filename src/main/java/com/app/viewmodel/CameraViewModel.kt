/*
 * ViewModel that only holds the Repository it is constructed with.
 */
package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.core.shared.common.Repository

class CameraViewModel(val repository: Repository) : ViewModel()
