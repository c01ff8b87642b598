/*
 * Shows the server's posts and tags as text lists. The fragment gives a SplashRepository as its
 * factory, so BaseFragment's getViewModel builds a SplashViewModel from it. onViewCreated then
 * makes the fragment the view model's listener and collects the posts and tags flows into two
 * presenters. Each presenter writes one TextView, and a failed page load writes its message into
 * the home text.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.viewbinding.ViewBinding
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.Tags
import app.aldedor.android.R
import base.BaseFragment
import base.ViewModelFactory
import common.NetworkClientProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listener.SplashListener
import network.AccountApi
import repository.Connectivity
import repository.SplashRepository
import splash.viewmodel.SplashViewModel
import utils.AppUtils

/** The home screen the splash ends on: the server's posts and tags, page by page. */
class HomeFragment : BaseFragment(), SplashListener {

    /**
     * This is a getter, not a field. Each read asks ViewModelProvider, which returns the
     * SplashViewModel already made for this fragment.
     */
    private val splashViewModel: SplashViewModel
        get() = getViewModel() as SplashViewModel

    private val posts = ListPresenter<GetAllPagesResponseList>(R.id.posts_text) { it.title }
    private val tags = ListPresenter<Tags>(R.id.tags_text) { it.name }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // ViewBinding has one method, so this lambda makes the inflated view the binding's root.
        return ViewBinding { view }
    }

    override fun createViewModelFactory(): ViewModelFactory =
        SplashRepository(NetworkClientProvider.getClient() as AccountApi, appDatabase(), apiService())
            .also { it.connectivity = Connectivity(requireContext()) }

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun logScreen() {
        AppUtils.log("Inside Home Fragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here, because each splashViewModel access goes through the provider again.
        val viewModel = splashViewModel
        // The listener and context are set before collecting starts, so the first page load
        // already has them.
        viewModel.setListener(this)
        viewModel.context = requireContext()
        // collectLatest cancels the previous collectFrom when new PagingData arrives. Both
        // collections stop with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.pagesFlow.collectLatest(posts::collectFrom) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.tagsFlow.collectLatest(tags::collectFrom) }
    }

    override fun onLoadFailed(message: String) {
        // view is null once the view is destroyed, and then the message is dropped.
        view?.findViewById<TextView>(R.id.home_text)?.text = message
    }

    /** Shows every item it is given, reading each one as a list would, so the next page loads. */
    private inner class ListPresenter<T : Any>(private val textId: Int, private val label: (T) -> String?) :
        PagingDataPresenter<T>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            // get(index) is the presenter's read of an item, and reading toward the end makes
            // Paging fetch the next page. Items whose label is null are left out.
            val lines = (0 until size).mapNotNull { get(it)?.let(label) }
            view?.findViewById<TextView>(textId)?.text = lines.joinToString("\n")
        }
    }
}
