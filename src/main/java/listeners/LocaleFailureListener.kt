package listeners

import com.google.android.gms.tasks.OnFailureListener

/** The language model could not be downloaded. */
class LocaleFailureListener(private val callback: (Boolean) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        callback(false)
    }
}
