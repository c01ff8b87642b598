package app.aldedor.android

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import fragments.SplashFragment

/** The launcher: it holds R.id.container, starts on the splash screen and owns the loader. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SplashFragment()).commit()
        }
    }

    fun showLoader(show: Boolean) {
        findViewById<View>(R.id.loader)!!.visibility = if (show) View.VISIBLE else View.GONE
    }
}
