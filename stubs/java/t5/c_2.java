// Stands in for LocationCallback (Play services location).
package t5;

import com.google.android.gms.location.LocationResult;

public abstract class c_2 {
    public abstract void onLocationResult(LocationResult result);
}
