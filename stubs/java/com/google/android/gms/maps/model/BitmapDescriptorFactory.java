// Stands in for statics the build merged into one class: BitmapDescriptorFactory.fromResource (maps) and LocationRequest's priority check (location).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.BitmapDescriptor;

public final class BitmapDescriptorFactory {
    /** BitmapDescriptorFactory.fromResource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** The priority must be one of 100 (high accuracy), 102 (balanced), 104 (low power), 105 (passive). */
    public static void checkPriority(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }
}
