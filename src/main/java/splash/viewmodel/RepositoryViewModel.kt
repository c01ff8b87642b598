/*
 * An empty view model whose constructor takes an ApiRepository.
 */
package splash.viewmodel

import androidx.lifecycle.ViewModel
import repository.ApiRepository

class RepositoryViewModel(repository: ApiRepository) : ViewModel()
