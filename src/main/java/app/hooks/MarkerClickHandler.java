/*
 * The shared target field is cast to a different type by each callback: CurveParameters for g,
 * Intent for onComplete, and ve.x_2 for marker clicks.
 */
package app.hooks;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import re.i0_2;

import ve.a0_2;
import ve.k1_2;

public final class MarkerClickHandler implements TransferCurve, v3.d_2, OnCompleteListener, GoogleMap.OnMarkerClickListener {
    public final Object target;

    public MarkerClickHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final double g(double primary) {
        CurveParameters parameters = (CurveParameters) this.target;
        double scale = parameters.b;
        // For example, with a=2, b=1, c=0, d=1 and e=0.5 the threshold is 0.5. An input of 0.25
        // gives 0.25/1 = 0.25, and 0.81 gives (0.9-0)/1 = 0.9.
        double threshold = parameters.e * parameters.d;
        return primary >= threshold ? (Math.pow(primary, 1.0 / parameters.a) - parameters.c) / scale : primary / parameters.d;
    }

    @Override
    public final void onComplete(Task task) {
        i0_2.a(((Intent) this.target));
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        ve.x_2 host = (ve.x_2) this.target;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(marker, "marker");
        Function1 listener = null;
        // A marker node whose marker equals the clicked one ends the search with its own listener.
        // Each ve.u_2 node found before that overwrites the listener, so the last such node wins
        // when no marker matches.
        for (a0_2 node : host.e) {
            if (node instanceof k1_2) {
                k1_2 markerNode = (k1_2) node;
                if (Intrinsics.areEqual(markerNode.b, marker)) {
                    listener = markerNode.d;
                    break;
                }
            }
            if (node instanceof ve.u_2) {
                listener = ((ve.u_2) node).e.getValue();
            }
        }
        // With no listener found the click is reported as not handled.
        return listener != null ? ((Boolean) listener.invoke(marker)).booleanValue() : false;
    }
}
