/*
 * Turns a Gestion query result into the badge count on the registration fragment. The number of
 * returned objects that have an object id is subtracted from expectedCount, and the badge shows
 * the remainder or hides when none remain. On a query error, nothing changes.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

import java.util.List;

public final class GestionCountCallback implements FindCallback<ParseObject> {
    public final RegistroActivityFragment fragment;
    /**
     * The total the badge counts down from; for example, 5 expected and 3 found with ids shows 2.
     */
    public final int expectedCount;

    public GestionCountCallback(RegistroActivityFragment fragment, int expectedCount){
        this.fragment = fragment;
        this.expectedCount = expectedCount;
    }


    @Override
    public final void done(List<ParseObject> gestiones, ParseException e) {
        int counted = 0,remaining;
        if (e == null) {
            for (ParseObject gestion : gestiones) {
                String objectId = gestion.getObjectId();

                // Only objects that have an object id are counted.
                if (objectId != null) {
                    Log.i("Gestiona", objectId);
                    counted++;

                }
            }
            remaining = expectedCount - counted;
            TextView badge = fragment.badgeText;
            // If the badge view is null, only the logs below run.
            if (badge != null) {
                // A remainder of zero or less, as when more ids are found than expected, hides the
                // badge.
                if (remaining > 0 ) {
                    badge.setText(String.valueOf(remaining));
                    fragment.badgeText.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
            }
            Log.i("Gestion" + "i", String.valueOf(counted));
            Log.i("Gestion" + "o", String.valueOf(expectedCount));
            Log.i("Gestio" + "ne", String.valueOf(remaining));
        }
    }
}
