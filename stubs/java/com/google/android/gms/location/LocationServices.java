// Stands in for LocationServices (Play services location); the code only reads its API field.
package com.google.android.gms.location;

public final class LocationServices {
    public static int API;
}
