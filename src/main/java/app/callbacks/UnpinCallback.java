package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.RegistroActivityFragment;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * On a query error nothing is unpinned. kind 0 unpins without a callback; any other kind passes
 * GestionDeleteCallback(1) for each object.
 */
public final class UnpinCallback implements FindCallback<ParseObject> {
    public final int kind;

    @Override
    public final void done(final List<ParseObject> list, final ParseException e) {
        Iterator object2;

        switch (kind) {
            case 0:
                final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;

                if (e != null) {
                    return;
                }

                Log.d("RegistroActivityFragmen", "eliminarVisitasAyerQuery");
                // Each unpin starts in the background and is not awaited, so done returns before
                // they finish.
                object2 = list.iterator();

                while (object2.hasNext()) {
                    ParseObject object = (ParseObject) object2.next();
                    Log.d("RegistroActivityFragmen", "eliminarVisitasAyerLoop");
                    object.unpinInBackground();
                }
                break;

            default:
                final ExecutorService executor = AppUtils.executor;

                if (e != null) {
                    return;
                }
                object2 = list.iterator();

                while(object2.hasNext()) {
                    ParseObject object3 = (ParseObject)object2.next();
                    object3.unpinInBackground(new GestionDeleteCallback(1));
                }
                break;
        }
    }

    public UnpinCallback(int kind){
        this.kind = kind;
    }
}
