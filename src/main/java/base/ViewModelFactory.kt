package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A repository that makes the view models built on it: the view model class asked for is
 * constructed with this repository as its one argument.
 */
abstract class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val constructor = modelClass.constructors.firstOrNull {
            it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(this)
        } ?: throw IllegalArgumentException("${modelClass.name} is not made from ${javaClass.name}")
        return modelClass.cast(constructor.newInstance(this))!!
    }
}
