/*
 * Supplies the current date by calling the getDate cloud function synchronously. If the call
 * throws a ParseException, the error is logged and null is returned, so callers must handle null.
 */
package app.callbacks;

import android.util.Log;

import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.Date;
import java.util.HashMap;
import java.util.function.Supplier;

public final class ServerDateSupplier implements Supplier {
    @Override
    public final Object get() {
        Date serverDate = null;
        try {
            // Call the Cloud Function to get the server-side date
            serverDate = (Date) ParseCloud.callFunction("getDate", new HashMap<>());
        } catch (ParseException e) {
            Log.e("DateComparisonUtils", "Error fetching date from server: " + e.getMessage());
        }

        return serverDate;
    }
}
