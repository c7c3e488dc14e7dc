// Stands in for statics the build merged into one class (CameraUpdateFactory.newLatLngZoom, the flushLocations call, a story title, int packing); an instance is the app's StoryView header listener.
package com.google.android.gms.maps;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import ka.StoryClickListeners;

public final class CameraUpdateFactory implements StoryClickListeners {
    /** flushLocations. */
    public static final RemoteCall FLUSH_LOCATIONS = (client, task) -> {
        client.flush();
        task.setResult(null);
    };

    /** CameraUpdateFactory.newLatLngZoom. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** The story header's title: the name as given. */
    public static String title(String name) {
        return name;
    }

    /** Packs two ints into one long (first in the high half). */
    public static long IntSize(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    /** A tap on the story header does nothing in this app. */
    @Override
    public void d() {
    }
}
