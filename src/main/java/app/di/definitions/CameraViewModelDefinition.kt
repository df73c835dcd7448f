package app.di.definitions

import com.app.viewmodel.CameraViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin viewModel definition: builds the view model from its dependency in the scope.
object CameraViewModelDefinition : (Scope, ParametersHolder) -> CameraViewModel {
    /**
     * The scope resolves the constructor argument by its inferred parameter type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CameraViewModel = CameraViewModel(scope.get())
}
