/*
 * Holds the LiveData outputs for profile screens, which the top-level suspend functions in this
 * package assign on the main thread and screens observe.
 */
package splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.aldedor.android.network.models.login.LogoutData
import app.aldedor.android.network.models.userProfile.ProfileData
import remote.Resource
import repository.ProfileRepository

class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    val userProfile = MutableLiveData<Resource<ProfileData>>()
    val updatedProfile = MutableLiveData<Resource<ProfileData>>()

    /**
     * PerformLogoutCoroutine writes this field and DeleteAccountCoroutine writes deleteResult, and
     * both use the same repository logout call, so they share LogoutData.
     */
    val logoutResult = MutableLiveData<Resource<LogoutData>>()
    val deleteResult = MutableLiveData<Resource<LogoutData>>()

    /**
     * ChangePasswordCoroutine writes this field.
     */
    val changePasswordResult = MutableLiveData<Resource<ProfileData>>()

}
