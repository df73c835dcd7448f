/*
 * Declares an empty ViewModel holding no state or methods of its own.
 */
package com.comicapp.viewmodel

import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel()
