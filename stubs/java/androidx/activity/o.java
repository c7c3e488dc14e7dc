// Stands in for statics the build merged into one class (CameraUpdateFactory.newLatLngZoom, the flushLocations call, a story title, int packing); an instance is the app's StoryView header listener.
package androidx.activity;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.maps.model.LatLng;

import ka.StoryClickListeners;

public final class o implements StoryClickListeners {
    /** flushLocations. */
    public static final RemoteCall Q = (client, task) -> {
        client.flush();
        task.setResult(null);
    };

    /** CameraUpdateFactory.newLatLngZoom. */
    public static r.d0_2 y(LatLng latLng, float zoom) {
        return new r.d0_2(latLng, zoom);
    }

    /** The story header's title: the name as given. */
    public static String l(String name) {
        return name;
    }

    /** Packs two ints into one long (first in the high half). */
    public static long f(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    /** A tap on the story header does nothing in this app. */
    @Override
    public void d() {
    }
}
