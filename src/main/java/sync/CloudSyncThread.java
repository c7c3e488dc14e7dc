/*
 * Must be started with start(), not run on the UI thread, because find and saveAll block on the
 * local store and the network. For each class in turn, it takes the pinned rows the server never
 * gave an objectId and saves them as one batch; an offline device skips the whole pass.
 */
package sync;

import android.content.Context;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;

import java.util.List;

/**
 * Sends to the server the rows the device pinned and never saved: visits and check-ins, the
 * location trace of a visit and clients registered offline.
 */
public final class CloudSyncThread extends Thread {
    static final String[] PINNED_CLASSES = {"Gestion", "VisitaLoc", "Clientes"};
    final Context context;

    public CloudSyncThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (!AppUtils.isOnline(context)) return;
        for (String className : PINNED_CLASSES) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
            query.fromLocalDatastore();
            query.whereDoesNotExist("objectId");
            try {
                List<ParseObject> unsent = query.find();
                if (!unsent.isEmpty()) ParseObject.saveAll(unsent);
            } catch (ParseException e) {
                // A failing class is only logged, and the loop goes on to the next class.
                Log.e("CloudSync", className + ": " + e.getMessage());
            }
        }
    }
}
