package fragments

import androidx.fragment.app.Fragment
import app.aldedor.android.R

/** The home screen the splash ends on. */
class HomeFragment : Fragment(R.layout.fragment_home)
