package listener

/** Told by the paging sources when a page cannot be loaded. */
interface SplashListener {
    fun onLoadFailed(message: String)
}
