/*
 * Routes Parse find results, chosen by `kind`, to one of three targets. Kind 0 unpins the previous
 * list and refetches the current user's clients in their city, and PinAllFindCallback receives
 * them. Kind 1 converts each row into a Customer and posts the list to a ClientsViewModel. Any
 * other kind fills the visit detail screen's photo slideshow from each row's "foto" file. Failed
 * queries in kinds 0 and 1 do nothing.
 */
package app.callbacks;

import android.net.Uri;
import android.view.View;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.RegistroActivityFragment;
import com.zensanix.VisitasDetalle;

import app.dravotix.ui.SlideshowAdapter;
import parse.Customer;
import parse.UriHolder;
import planning.ClientsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class QueryCallback implements FindCallback<ParseObject> {
    public final int kind;
    /**
     * A RegistroActivityFragment for kind 0, a ClientsViewModel for kind 1, or a VisitasDetalle
     * for any other kind.
     */
    public final Object target;
    public final void onResult(List list, ParseException error) {
        switch (kind) {
            case 0: {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                if (error == null) {
                    // unpinAllInBackground returns at once, so the new query can start before the
                    // old pins are removed.
                    ParseObject.unpinAllInBackground(list);
                    ParseUser currentUser = ParseUser.getCurrentUser();
                    ParseQuery query = ParseQuery.getQuery("Clientes");
                    query.whereEqualTo("Usuario", currentUser);
                    String ciudad = currentUser.getString("Ciudad");
                    // A user without "Ciudad" fetches the clients that have no Zona.
                    query.whereEqualTo("Zona", ciudad);
                    query.orderByAscending("Nombre");
                    // Parse returns at most 100 rows per query by default. This raises the cap to
                    // 2000 rows, and any rows beyond that are not fetched.
                    query.setLimit(2000);
                    query.findInBackground(new PinAllFindCallback());
                }
                return;
            }
            case 1: {
                ClientsViewModel viewModel = (ClientsViewModel) target;
                if (error == null) {
                    ArrayList clients = new ArrayList();
                    for (Object object : list) {
                        Customer customer = new Customer();
                        customer.fromParseObject((ParseObject) object);
                        clients.add(customer);
                    }
                    // postValue can be called from any thread and delivers to observers on the
                    // main thread. An empty result posts an empty list.
                    viewModel.clients.postValue(clients);
                }
                return;
            }
            default: {
                VisitasDetalle detalle = (VisitasDetalle) target;
                // An empty result, or a failed query (no list), hides the whole photos section
                // instead of showing an empty slideshow.
                if (error == null && !list.isEmpty()) {
                    ArrayList uris = new ArrayList();
                    for (Object item : list) {
                        ParseFile file = ((ParseObject) item).getParseFile("foto");
                        // A row without "foto" throws NullPointerException here, which stops the
                        // slideshow from being built.
                        Objects.requireNonNull(file);
                        Uri parse = Uri.parse(file.getUrl());
                        uris.add(new UriHolder(parse));
                    }
                    // The adapter is stored on detalle before being attached to the recycler.
                    detalle.slideshowAdapter = new SlideshowAdapter(detalle, uris, detalle);
                    detalle.photosRecycler.setAdapter(detalle.slideshowAdapter);
                }
                else{
                    detalle.photosSection.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
    public QueryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void done(List<ParseObject> result, ParseException exception) {
        onResult(result, exception);
    }
}
