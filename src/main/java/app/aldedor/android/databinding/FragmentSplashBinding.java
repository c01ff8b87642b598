/*
 * Binds the splash layout to a typed holder whose root is a FrameLayout. bind checks the view and
 * wraps it, and getRoot returns it.
 */
package app.aldedor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The view binding of R.layout.fragment_splash, as view binding generates it. */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentSplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException when the given view is not a FrameLayout.
        return new FragmentSplashBinding((FrameLayout) rootView);
    }
}
