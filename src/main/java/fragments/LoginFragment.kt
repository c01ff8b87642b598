/*
 * Shows the sign-in layout with a LoginViewModel built from a LoginRepository over the shared
 * AccountApi client. fromSplash is false when there are no arguments or no such key.
 */
package fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.aldedor.android.R
import base.BaseFragment
import base.ViewModelFactory
import common.NetworkClientProvider
import network.AccountApi
import repository.LoginRepository
import splash.viewmodel.LoginViewModel
import utils.AppUtils

/** The sign-in screen; opened from the splash with the argument fromSplash = true. */
class LoginFragment : BaseFragment() {

    val fromSplash: Boolean
        get() = arguments?.getBoolean("fromSplash") ?: false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        return ViewBinding { view }
    }

    override fun createViewModelFactory(): ViewModelFactory =
        LoginRepository(NetworkClientProvider.getClient() as AccountApi)

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun logScreen() {
        AppUtils.log("Inside Login Fragment")
    }
}
