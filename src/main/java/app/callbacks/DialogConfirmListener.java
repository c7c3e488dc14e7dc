/*
 * Handles the positive button of the registration fragment's confirm dialogs, with `kind` choosing
 * the action and `first`/`second` carrying its untyped inputs. Kind 0 takes a list of Uris and a
 * Context, pins one "FotografiasPrevias" object per photo to the local datastore and shows a saved
 * message. Any other kind takes a Marker and an ObjectRef and reads the marker's position. It
 * passes that position, the marker title and the referenced object to saveVisitaCheckIn, then logs
 * the object's name.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import parse.ObjectRef;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RegistroActivityFragment fragment;
    /**
     * Holds a List of Uri for kind 0 and a Marker for any other kind.
     */
    public final Object first;
    /**
     * Holds a Context used for the message string for kind 0, and an ObjectRef for any other kind.
     */
    public final Object second;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                List uris = (List) first;
                Context context = (Context) second;
                Iterator iterator = uris.iterator();
                while (iterator.hasNext()) {
                    Uri uri = (Uri) iterator.next();
                    ParseObject parseObject = new ParseObject("FotografiasPrevias");
                    parseObject.put("foto", uri.toString());
                    // pinInBackground returns at once, so the message below is shown without
                    // waiting for any pin to finish or succeed.
                    parseObject.pinInBackground();
                }
                AppUtils.showMessage(fragment.requireContext().getApplicationContext(), context.getString(R.string.fotos_guardadas));
                break;
            default:
                Marker marker = (Marker) first;
                ObjectRef ref = (ObjectRef) second;

                LatLng position;
                // The Maps delegate is called directly, so its checked RemoteException is
                // rewrapped as the unchecked RuntimeRemoteException.
                try {
                    position = marker.delegate.getPosition();
                } catch (RemoteException ex) {
                    throw new RuntimeRemoteException(ex);
                }
                double latitude = position.latitude;
                LatLng longitudePosition;
                try {
                    longitudePosition = marker.delegate.getPosition();
                } catch (RemoteException ex) {
                    throw new RuntimeRemoteException(ex);
                }
                double longitude = longitudePosition.longitude;

                fragment.saveVisitaCheckIn(
                        new ParseGeoPoint(latitude, longitude),
                        marker.getTitle(),
                        ref.object
                );
                String nombre = ref.object.getString("Nombre");
                // Throws NullPointerException when the object has no "Nombre". By then the
                // check-in has already been requested.
                Objects.requireNonNull(nombre);
                Log.i("count", nombre);
                break;
        }
    }

    public DialogConfirmListener(RegistroActivityFragment fragment, Object first, Object second, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }
}
