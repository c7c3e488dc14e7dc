package app.callbacks;

import android.util.Log;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

import java.util.List;

/**
 * Badge of remaining gestiones: the expected count minus the results that have an objectId.
 */
public final class GestionCountCallback implements FindCallback<ParseObject> {
    public final RegistroActivityFragment fragment;
    public final int expectedCount;

    public GestionCountCallback(RegistroActivityFragment frag, int expected){
        fragment = frag;
        expectedCount = expected;
    }


    @Override
    public final void done(List<ParseObject> list, ParseException ex) {
        List gestiones = (List) list;
        ParseException e = (ParseException) ex;
        int gestioni = 0,gestiono,gestion;
        int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
        RegistroActivityFragment frag = fragment;
        frag.getClass();
        // On error nothing changes, and the badge keeps its previous state.
        if (e == null) {
            for (Object g : gestiones) {
                ParseObject gestObject = (ParseObject) g;
                String objectId = gestObject.getObjectId();

                // Objects not yet saved to the server have no objectId and are not counted.
                if (objectId != null) {
                    Log.i("Gestiona", objectId);
                    gestioni++;

                }
            }
            gestiono = expectedCount;
            // Example: expected 5 with 3 counted shows "2"; a result of 0 or less hides the badge.
            gestion = gestiono - gestioni;
            TextView badge = frag.badgeText;
            if (badge != null) {
                if (gestion > 0 ) {
                    badge.setText(String.valueOf(gestion));
                    frag.badgeText.setVisibility(0);
                } else {
                    badge.setVisibility(8);
                }
            }
            Log.i("Gestion" + "i", String.valueOf(gestioni));
            Log.i("Gestion" + "o", String.valueOf(gestiono));
            Log.i("Gestio" + "ne", String.valueOf(gestion));
        }
    }
}
