package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.aldedor.android.base.AppDatabase
import common.NetworkClientProvider
import network.ApiService

/**
 * A screen with a view binding and one view model, made by the factory the screen gives. The
 * screen is logged each time its view is created.
 */
abstract class BaseFragment : Fragment() {

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    abstract fun createViewModelFactory(): ViewModelFactory

    abstract fun getViewModelClass(): Class<out ViewModel>

    abstract fun logScreen()

    fun getViewModel(): ViewModel = ViewModelProvider(this, createViewModelFactory())[getViewModelClass()]

    fun appDatabase(): AppDatabase = AppDatabase.getInstance(requireContext())

    /** The shared client as the content service of SplashRepository. */
    fun apiService(): ApiService? = NetworkClientProvider.getClient() as? ApiService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreen()
    }
}
