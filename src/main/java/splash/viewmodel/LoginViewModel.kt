package splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aldedor.android.network.models.login.ForgotPasswordData
import app.aldedor.android.network.models.login.LoginData
import app.aldedor.android.network.models.login.VerifyUserData
import app.aldedor.android.network.models.userProfile.ProfileData
import util.safeCall
import remote.Resource
import repository.LoginRepository
import repository.UserLoginCoroutine
import kotlinx.coroutines.launch

/**
 * Each auth request publishes its Resource outcome to its own LiveData for observers.
 */
class LoginViewModel(val repository: LoginRepository) : ViewModel() {

    // LiveData for VerifyUser result
    val verifyUserResult = MutableLiveData<Resource<VerifyUserData>>()

    // LiveData for UserLogin result
    val loginResult = MutableLiveData<Resource<LoginData>>()

    // LiveData for RegisterUser result
    val registerResult = MutableLiveData<Resource<LoginData>>()

    /**
     * Written by UserProfileCoroutine.
     */
    val profileResult = MutableLiveData<Resource<ProfileData>>()

    /**
     * Written by ForgotPasswordCoroutine.
     */
    val forgotPasswordResult = MutableLiveData<Resource<ForgotPasswordData>>()

    /**
     * viewModelScope runs on the main dispatcher, so assigning value is allowed, and the request
     * is cancelled once the ViewModel is cleared.
     */
    fun performLogin(params: HashMap<String, Any>, identifier: String) {
        // Ensure the coroutine is launched in the viewModelScope
        viewModelScope.launch {
            // Updating the login result LiveData with the result of the login attempt
            loginResult.apply {
                // The identifier string goes before the request map.
                value = safeCall(
                    UserLoginCoroutine(
                        repository,
                        identifier,
                        params
                    )
                )
            }
        }
    }

}
