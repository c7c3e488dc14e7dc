/*
 * Handles the results of Parse find queries in four ways chosen by kind, each with its own target
 * type. Kind 0 unpins what was returned and starts a fresh server query of the user's clients,
 * whose results go to ListLoadCallback. Kind 1 pins the results locally and tells the user whether
 * the list was refreshed. Kind 2 fetches each Gestion it finds through DeleteVisitaCallback and
 * then reads the client again through ParseQueryCallback. Any other kind turns the results into
 * Management records for a DravotixViewModel. Parse calls done, which only forwards to
 * handleQueryResult, so all branch logic lives in one method.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.ListaClientesFragment;
import com.zensanix.R;
import parse.Management;
import planning.DravotixViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * FindCallback whose branch is chosen by kind; target must match that branch's cast. Kinds other
 * than 0–2 reach the default branch.
 */
public final class ListRefreshCallback implements FindCallback<ParseObject> {
    /**
     * Selects the branch in handleQueryResult. It is fixed at construction, so one instance always
     * handles results the same way.
     */
    public final int kind;
    /**
     * Cast per branch: a ListaClientesFragment for kind 0, a Context for kind 1, the client
     * ParseObject for kind 2 and a DravotixViewModel otherwise. A mismatch throws
     * ClassCastException only when results arrive, not at construction.
     */
    public final Object target;


    public ListRefreshCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Takes a raw List because every branch casts the elements itself. Results are iterated only
     * when e is null, so a failed query never touches the list.
     */
    public final void handleQueryResult(List results,ParseException e) {

        // Arrow cases do not fall through, so exactly one branch runs per call.
        switch (kind){
            case 0 ->{
                ListaClientesFragment fragment = (ListaClientesFragment) target;
                if (e == null) {
                    // The returned objects are unpinned, then the current user's clients are
                    // queried again.
                    ParseObject.unpinAllInBackground(results);
                    ParseQuery query = ParseQuery.getQuery("Clientes");
                    ParseUser currentUser = ParseUser.getCurrentUser();
                    query.whereEqualTo("Usuario", currentUser);
                    // Throws NullPointerException if the current user has no "Ciudad" value.
                    query.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
                    query.orderByAscending("Nombre");
                    // At most 1000 clients are returned; any beyond that are left out.
                    query.setLimit(1000);
                    // Loading is not switched off on this path. The fragment is handed to
                    // ListLoadCallback with kind 1 for the next step.
                    query.findInBackground(new ListLoadCallback(1,fragment));

                } else {
                    // On error, loading is always turned off; the message appears only when both
                    // checks pass.
                    fragment.setLoading(Boolean.FALSE);
                    if (fragment.isAdded()) {
                        if (fragment.getActivity() != null) {
                            AppUtils.showMessage(fragment.getActivity(), fragment.context.getString(R.string.algo_salio_mal));
                        }
                    }
                }
            }case 1 ->{
                // Resolves the strings and, through getApplicationContext, is also the context the
                // messages are shown with.
                final Context parent = (Context) target;
                int message;

                if (e == null) {
                    // Results are pinned to the local datastore. A connection failure gets its own
                    // message.
                    ParseObject.pinAllInBackground(results);
                    message = R.string.lista_actualizada;
                    AppUtils.showMessage(parent.getApplicationContext(), parent.getString(message));
                } else {
                    // Only CONNECTION_FAILED is singled out. Every other error code gets the
                    // generic message.
                    int code = e.getCode();

                    if (code == ParseException.CONNECTION_FAILED) {
                        message = R.string.sin_internet;
                        Log.i("Internet", "No");
                        AppUtils.showMessage(parent.getApplicationContext(), parent.getString(message));
                    } else {
                        AppUtils.showMessage(parent.getApplicationContext(), parent.getString(R.string.algo_salio_mal));
                    }
                }


            }case 2 ->{
                ParseObject cliente = (ParseObject) target;
                if (e == null) {
                    // Each Gestion found is fetched. The client lookup below runs whether or not
                    // this query failed, as long as cliente is non-null.
                    for (Object obj : results) {
                        ParseObject gestion = (ParseObject) obj;
                        Log.i("Deleting","EmpDeleGestion");
                        // Each fetch completes on its own and nothing waits for it, so the client
                        // lookup below may finish before any of these fetches.
                        gestion.fetchInBackground(new DeleteVisitaCallback(0));
                    }
                } else {
                    // Something went wrong
                    Log.e("Deleting", "Error finding Gestion objects: " + e.getMessage());
                }
                if (cliente != null){
                    ParseQuery query = ParseQuery.getQuery("Clientes");
                    // Reads the client again from the server by objectId. ParseQueryCallback kind
                    // 1 gets the result together with the original cliente.
                    query.getInBackground(cliente.getObjectId(),new ParseQueryCallback(1,cliente));

                }
            }default ->{
                DravotixViewModel model = (DravotixViewModel) target;
                if (e == null){
                    // A new list is built on every call and then published with setValue, which
                    // must run on the main thread; Parse delivers its callbacks there.
                    ArrayList<Management> managements = new ArrayList<>();
                    for (Object object : results){
                        Management management = new Management();
                        ParseObject obj = (ParseObject) object;
                        // objectId is copied before the fetch, so it is recorded even when the
                        // fetch fails.
                        management.objectId = obj.getObjectId();
                        // fetchIfNeeded blocks only for an object that holds no data yet, so the
                        // loop waits on each such object in turn.
                        try {
                            // A failed fetch is only printed, and the fields below are then read
                            // from whatever data the object already holds.
                            obj.fetchIfNeeded();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        management.checkInDate = obj.getDate("checkIn_Date");
                        // Optional fields are guarded with has() and set to null when absent. The
                        // other fields use the plain getters.
                        management.signature = obj.has("Firma") ? obj.getParseFile("Firma") : null;
                        management.clientPointer = obj.has("ClientePointer") ? obj.getParseObject("ClientePointer") : null;
                        management.checkOutText = obj.getString("checkOut_Fecha");
                        management.orderNumber = obj.has("NumOrden") ? obj.getString("NumOrden") : null;
                        management.checkOutTimestamp = obj.getDate("checkOut_Date");
                        management.zone = obj.getString("Zona");
                        management.discount = obj.has("Monto_Desc") ? obj.getString("Monto_Desc") : null;
                        management.tracking = obj.has("Seguimiento") ? obj.getList("Seguimiento") : null;
                        management.management = obj.getString("Gestion");
                        management.checkInText = obj.getString("checkIn_Fecha");
                        management.user = obj.getString("User");
                        management.checkInTime = obj.getString("hora_checkIn");
                        management.checkOutTime = obj.getString("hora_checkOut");
                        management.description = obj.getString("Descripcion");
                        management.parseUser = obj.getParseUser("Usuario");
                        management.location = obj.getParseGeoPoint("Coord_Actividad");
                        management.type = obj.getString("Tipo");
                        management.detail = obj.getString("Detalle");
                        management.client = obj.getString("Cliente");
                        managements.add(management);
                    }
                    // Published only on success; on error the model keeps its previous value.
                    model.managementsLive.setValue(managements);
                }
            }


        }

    }

    @Override
    public final void done(List<ParseObject> results, ParseException e) {
        // Parse entry point. All of the handling is in handleQueryResult.
        handleQueryResult(results, e);
    }
}
