package app.hooks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;

import io.sentry.t0_2;
import io.sentry.u0_2;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import ve.a0_2;
import ve.n1_2;

/**
 * The type of target depends on the callback used: u0_2 for a(), ClampedCurve for g(), ve.x_2
 * for clicks. Any other type makes that method throw ClassCastException.
 */
public final class PolygonClickHandler implements TransferCurve, GoogleMap.OnPolygonClickListener, t0_2.b_2, rj.n_2.b_2 {
    public final Object target;

    public PolygonClickHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object a() {
        return ((u0_2) this.target).x();
    }

    @Override
    public final double g(double primary) {
        ClampedCurve source = (ClampedCurve) this.target;
        return source.curve.g(RangesKt.coerceIn(primary, source.min, source.max));
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        ve.x_2 host = (ve.x_2) this.target;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(polygon, "polygon");
        Iterator<a0_2> iterator = host.e.iterator();
        Function1 listener = null;
        Function1 fallback = null;
        // When the list runs out, the listener of the last ve.u_2 node seen is used. If there was
        // none, the listener is null.
        while (true) {
            if (!iterator.hasNext()) {
                listener = fallback;
                break;
            }
            a0_2 node = iterator.next();
            // A polygon node whose polygon equals the clicked one gives its own listener and ends
            // the search.
            if (node instanceof n1_2 && Intrinsics.areEqual(((n1_2) node).b, polygon)) {
                listener = ((n1_2) node).d;
                break;
            }
            if (node instanceof ve.u_2) {
                fallback = ((ve.u_2) node).c.getValue();
            }
        }
        // With no listener the click is ignored.
        if (listener != null) {
            listener.invoke(polygon);
        }
    }
}
