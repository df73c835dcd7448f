/*
 * Declares Koin dependency definitions: one module of view model factories, one of shared
 * singletons, and a list that combines both.
 */
package app.di.definitions

import app.core.shared.common.Repository
import app.data.source.local.LocalCache
import app.data.source.local.LocalStore
import app.data.source.local.local.LocalDataSource
import com.comicapp.viewmodel.EditorViewModel
import com.comicapp.viewmodel.GalleryViewModel
import com.camera.translate.ui.PhotoSelectModule
import com.mvvm.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object DescriptorRegistry {

    /**
     * Each viewModel entry gives every ViewModel store owner its own instance rather than one
     * shared object.
     */
    val primaryDescriptor: Module = module {
        viewModel { GalleryViewModel() }
        viewModel { EditorViewModel() }
        viewModel { PhotoSelectModule() }
        viewModel { FeedbackViewModel() }
        // Takes a prebuilt definition value instead of an inline lambda.
        viewModel(definition = CameraViewModelDefinition)
    }

    /**
     * Each single is created lazily on first lookup, then reused for the life of the Koin
     * container; Repository is constructed directly rather than from these singletons via get().
     */
    val secondaryDescriptor: Module = module {
        single { LocalDataSource() }
        single { LocalStore() }
        single { LocalCache() }
        single { Repository() }
    }

    /**
     * Keeps both modules in one list so they can be loaded together.
     */
    val elementsList = listOf(primaryDescriptor, secondaryDescriptor)
}
