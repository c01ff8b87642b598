/*
 * Checks the splash content calls, the storing and offline reading of posts, the home screen, page
 * mapping, header building and multisite parsing under Robolectric. Each test instance starts its
 * own server and in-memory Room database, and the splash view model is built through its
 * repository with a Connectivity on the test application. Demo mode and client credentials live in
 * global objects, so they are set before requests are made and the demo flags are reset after each
 * test.
 */
package app.aldedor.android

import analytics.AnalyticsEvent
import android.widget.TextView
import androidx.room.Room
import app.aldedor.android.base.AppDatabase
import app.aldedor.android.network.response.*
import app.aldedor.android.network.response.settingsResponse.*
import com.google.gson.Gson
import common.NetworkClientProvider
import config.AppFlags
import kotlinx.coroutines.runBlocking
import model.PageResponse
import network.AccountApi
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import remote.Resource
import repository.*
import splash.viewmodel.*

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private val server = startServer()
    private val app = RuntimeEnvironment.getApplication()
    private val api = NetworkClientProvider.getClient() as AccountApi
    // Main-thread queries are allowed because the tests call the DAO directly on the test thread.
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    // Set before any request, since the token call sends the secret as AmsClientSecret.
    init {
        AnalyticsEvent.clientId = "client-1"
        AnalyticsEvent.clientSecret = "secret-1"
    }

    @After
    fun stop() {
        server.stop()
        db.close()
        // Both flags are global, so a demo test would otherwise leak into later tests in the same
        // process.
        AppFlags.demoMode = false
        AnalyticsEvent.demoMode = false
    }

    private fun viewModel(demo: Boolean = false): SplashViewModel {
        AppFlags.demoMode = demo
        // Sets the demo flag first, then builds the repository on this database and lets it create
        // the view model.
        return SplashRepository(api, db, null).also { it.connectivity = Connectivity(app) }.create(SplashViewModel::class.java)
    }

    // Fetched once per test through the repository, bypassing the view model states.
    private val token by lazy { runBlocking { viewModel().repository.getTokens() }.masterToken!! }

    private fun <T> data(resource: Resource<T>?) = (resource as Resource.Success).data

    @Test
    fun tokenAndSettingsLandInTheirStates() {
        val vm = viewModel()
        // getToken returns at once, so the test polls until the state is filled.
        vm.getToken()
        waitFor { vm.masterTokenState.value != null }
        assertEquals("secret-1", server.requests.last().getHeader("AmsClientSecret"))
        vm.getSettings(data(vm.masterTokenState.value).masterToken!!)
        waitFor { vm.settingsState.value != null }
        assertEquals(3, data(vm.settingsState.value).appMonetizationData!!.size)
        vm.getSettings("unknown")
        // Waits for an Error in particular, because the state already holds the earlier success.
        waitFor { vm.settingsState.value is Resource.Error }
    }

    @Test
    fun contentCallsLandInTheirStates() = runBlocking {
        val vm = viewModel()
        GetInitApiCoroutine(vm, token)
        assertEquals(1, data(vm.initApiState.value).status)
        GetAllPagesCoroutine(vm, token)
        assertEquals(listOf("About us", "Contact"), data(vm.allPagesState.value).map { it.title })
        GetAllCategoriesCoroutine(vm, token)
        assertEquals(2, data(vm.categoriesState.value).size)
        // The search "fa" matches only the tag family.
        GetAllTagsSearchCoroutine(vm, token, mapOf("search" to "fa"))
        assertEquals(listOf("family"), data(vm.tagsSearchState.value).map { it.name })
        GetPagesDetailsCoroutine(vm, token, "contact")
        assertEquals("Contact", data(vm.pagesDetailsState.value).title)
        GetPagesDetailsCoroutine(vm, token, "missing")
        // The error message carries the server's text about the missing key.
        assertTrue((vm.pagesDetailsState.value as Resource.Error).message.contains("No pages missing"))
        GetInitApiCoroutine(vm, "unknown")
        assertTrue(vm.initApiState.value is Resource.Error)
    }

    @Test
    fun postDetailsOnlineAreStoredInDemoMode() = runBlocking {
        val vm = viewModel(demo = true)
        GetPostDetailsCoroutine(vm, token, "101")
        assertEquals("Opening day", data(vm.postDetailsState.value)!!.title)
        // In demo mode an online fetch also writes the post to the posts table, checked here
        // through the DAO.
        val row = db.postDao().getPostById("101").single()
        assertEquals("Rana" to 1, row.authorName to row.level)
        assertEquals(0, row.appId)
        assertTrue(row.children.isEmpty())
        // An unknown id leaves an Error in the state.
        GetPostDetailsCoroutine(vm, token, "999")
        assertTrue(vm.postDetailsState.value is Resource.Error)
    }

    @Test
    fun postDetailsOfflineInDemoModeReadCacheThenStoredThenEmpty() = runBlocking {
        val stored = viewModel(demo = true)
        GetPostDetailsCoroutine(stored, token, "101")
        // Offline from here on; a fresh view model shows the read does not depend on the first
        // one.
        goOffline()
        val vm = viewModel(demo = true)
        // Offline in demo mode, the stored row is read back with its author and attributes rebuilt
        // from the stored columns.
        val fromStore = GetPostSuspend(vm.repository, token, "101")()!!
        assertEquals("7" to "rana.png", fromStore.authorData!!.id to fromStore.authorData!!.profileImage)
        assertEquals(arrayListOf(AttributesData("color", "blue")), fromStore.attributesData)
        // Copies the stored row into cached_posts and retitles it, so "Cached" proves the cache
        // table is read before posts.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO cached_posts SELECT * FROM posts WHERE id = ?", arrayOf("101")
        )
        db.openHelper.writableDatabase.execSQL("UPDATE cached_posts SET title = ? WHERE id = ?", arrayOf("Cached", "101"))
        assertEquals("Cached", GetPostSuspend(vm.repository, token, "101")()!!.title)
        // An id found in neither table gives an empty default object, not null.
        assertEquals(GetAllPagesResponseList(), GetPostSuspend(vm.repository, token, "102")())
    }

    @Test
    fun postDetailsOfflineOutsideDemoModeSendNothing() = runBlocking {
        goOffline()
        val vm = viewModel()
        // Outside demo mode an offline read returns null and the request count stays the same.
        val before = server.requests.size
        assertNull(GetPostSuspend(vm.repository, "t", "101")())
        assertEquals(before, server.requests.size)
    }

    @Test
    fun homeScreenPagesThroughPostsAndTags() {
        prefs.edit().putString("tenant_id", "tenant-1").putString("settingsData", "{}").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text.toString()
        // Ready once tags show five lines, posts three, and the next page, from offset 3 with
        // limit 2, has been requested.
        waitFor { listOf(5, 3) == listOf(R.id.tags_text, R.id.posts_text).map { text(it).lines().size } &&
            server.requests.any { it.path == "/posts?offset=3&limit=2" } }
        assertEquals("Opening day\nSummer menu\nNight market", text(R.id.posts_text))
        goOffline()
        Robolectric.buildActivity(MainActivity::class.java).setup().get().let {
            // A second launch while offline shows the connection message instead of content.
            waitFor { it.findViewById<TextView>(R.id.home_text)?.text == "No internet connection" }
        }
    }

    @Test
    fun storedPageMapsEveryField() {
        val data = arrayListOf(AttributesData("n", "v"))
        val page = PageResponse(pageId = 4, title = "T", firstName = "A", attributeNames = arrayListOf("n"), attributes = data,
            keywords = arrayListOf(), content = arrayListOf(), categories = arrayListOf(), tags = arrayListOf())
        // mapToPages turns pageId 4 into 4L and into the author id "4", puts firstName into
        // authorData, attributeNames into attributes and attributes into attributesData.
        val mapped = viewModel().repository.mapToPages(page)
        assertEquals(listOf(4L, "4", "A", "T", arrayListOf("n"), data), mapped.run {
            listOf(pageId, authorData!!.id, authorData!!.firstName, title, attributes, attributesData)
        })
    }

    @Test
    fun headerBuildersFollowDemoModeAndEmptyTokens() {
        // Empty values are left out, so only AmsMasterToken appears here and only Authorization on
        // the next line.
        assertEquals(mapOf("AmsMasterToken" to "m"), LoginRepository(api).buildHeaders("", "m").filterKeys { "Token" in it || it == "Authorization" })
        assertEquals(mapOf("Authorization" to "t"), ProfileRepository(api).buildHeaders("t", "").filterKeys { "Token" in it || it == "Authorization" })
        // With demo mode on, all three builders add the X-App-Demo-Token header.
        AnalyticsEvent.demoMode = true
        val all = listOf(SplashRepository.defaultHeaders(), LoginRepository(api).buildHeaders("", ""), ProfileRepository(api).buildHeaders("", ""))
        assertTrue(all.all { it["X-App-Demo-Token"] == "YOUR_DEMO_TOKEN" })
    }

    @Test
    fun multisiteAnswerReadsDataAndStatus() {
        val known = Gson().fromJson("""{"data":{"tenantId":"t1","name":"N"},"status":1}""", MultisiteSupportFeature::class.java)
        assertEquals("t1" to 1, known.data!!.tenantId to known.status)
        // A null data object stays null rather than becoming an empty one.
        assertNull(Gson().fromJson("""{"data":null,"status":0}""", MultisiteSupportFeature::class.java).data)
    }
}
