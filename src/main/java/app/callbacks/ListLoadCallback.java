/*
 * Parse find-callback that turns one query result list into updates for the screen or view model
 * named by type. Types 0 and 1 pin the rows locally, convert them into Customer objects for the
 * fragment's customersLive and end loading. Type 2 saves the rows back in one batch, and type 3
 * replaces pinned LastFecha rows with a new one. Type 4 wraps each foto file in a FileRef, and
 * other types collect managed client ids. done only forwards to onQueryResult, which takes a raw
 * List, so every case casts its elements.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.ClientesDravotixFragment;
import com.zensanix.ListaClientesFragment;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import parse.Customer;
import parse.FileRef;
import planning.ItemsViewModel;
import planning.DravotixViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * One callback for several queries. The type decides how target is cast: 0 ClientesDravotixFragment,
 * 1 ListaClientesFragment, 2 RegistroActivityFragment, 3 String, 4 ItemsViewModel, any other
 * DravotixViewModel. A mismatched pair throws ClassCastException.
 */
public final class ListLoadCallback implements FindCallback<ParseObject> {
  public final int type;
  public final Object target;

  public ListLoadCallback(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void done(List<ParseObject> object, ParseException throwable) {
    onQueryResult(object, throwable);
  }

  public final void onQueryResult(List list, ParseException e) {
    switch (type) {
      case 0:
        ClientesDravotixFragment fragment = (ClientesDravotixFragment) this.target;
        if (e == null) {
          // Results are pinned to the Parse local datastore in the background, so later local
          // queries can return them.
          ParseObject.pinAllInBackground(list);
          ArrayList<Customer> customers = new ArrayList<>();
          // Customer conversion keeps the query's order; an empty result yields an empty list,
          // which still replaces the previous customers.
          for (Iterator it = list.iterator(); it.hasNext(); ) {
            Customer customer = new Customer();
            customer.fromParseObject((ParseObject) it.next());
            customers.add(customer);
          }
          fragment.viewModel.customersLive.setValue(customers);
          // setLoading(false) runs before the message, so loading ends even when the fragment is
          // detached.
          fragment.setLoading(false);
          // isAdded guards requireContext, which throws when the fragment is detached; the
          // LiveData update above happens whether or not the fragment is attached.
          if (fragment.isAdded()) {
            AppUtils.showMessage(
                fragment.requireContext().getApplicationContext(),
                fragment.context.getString(R.string.lista_actualizada));
            return;
          }
          return;
        }
        // The loading state is cleared on both success and error, so the spinner never stays up.
        fragment.setLoading(false);
        if (fragment.isAdded()) {
          AppUtils.showMessage(
              fragment.requireContext().getApplicationContext(),
              fragment.context.getString(R.string.algo_salio_mal));
          return;
        }
        return;

      case 1:
        ListaClientesFragment listaFragment = (ListaClientesFragment) this.target;
        if (e == null) {
          ParseObject.pinAllInBackground(list);
          List<Customer> customers = new ArrayList<>();
          for (Iterator it = list.iterator(); it.hasNext(); ) {
            Customer customer = new Customer();
            customer.fromParseObject((ParseObject) it.next());
            customers.add(customer);
          }
          listaFragment.viewModel.customersLive.setValue(customers);
          listaFragment.setLoading(false);
          if (listaFragment.isAdded()) {
            // Unlike type 0, this path uses the activity as the message context and also checks
            // that getActivity is not null.
            if (listaFragment.getActivity() != null) {
              AppUtils.showMessage(listaFragment.getActivity(), listaFragment.context.getString(R.string.lista_actualizada));
              return;
            }
            return;
          }
          return;
        }
        listaFragment.setLoading(false);
        if (listaFragment.isAdded()) {
          if (listaFragment.getActivity() != null) {
            AppUtils.showMessage(listaFragment.getActivity(), listaFragment.context.getString(R.string.algo_salio_mal));
            return;
          }
          return;
        }
        return;

      case 2:
        RegistroActivityFragment registroFragment = (RegistroActivityFragment) this.target;
        if (e == null) {
          Log.d("RegistroActivityFragmen", "uploadVisitasquery");
          VisitLocationCallback visitLocationCallback = new VisitLocationCallback(registroFragment);
          // The found rows are saved back as one batch, and VisitLocationCallback handles
          // completion.
          ParseObject.saveAllInBackground(list, visitLocationCallback);
          return;
        }
        Log.d("RegistroActivityFragmen", "uploadVisitasqueryErr");
        // On error only the progress bar is hidden, and a toast is shown if the fragment is still
        // attached.
        registroFragment.setProgressVisible(false);
        // Both isAdded and getActivity are checked before the toast is shown; otherwise only an
        // error is logged.
        if (registroFragment.isAdded() && registroFragment.getActivity() != null) {
          AppUtils.showMessage(registroFragment.getActivity(), registroFragment.getString(R.string.no_existe_visitas));
          return;
        }
        Log.e("RegistroActivityFragmen", "Fragment is not attached to a context");
        return;

      case 3:
        String fecha = (String) target;
        ParseObject lastfecha;
        if (e == null) {
          // Previous results are unpinned only when the query succeeded. Either way a new
          // LastFecha holding the given string is pinned, so after an error the old pins stay
          // alongside it.
          ParseObject.unpinAllInBackground(list);
          lastfecha = new ParseObject("LastFecha");
        } else {
          lastfecha = new ParseObject("LastFecha");
        }
        // For example, if two LastFecha rows were pinned and the query found both, they are
        // unpinned and, once both background tasks finish, a single new row holding fecha remains.
        lastfecha.put("LastFecha", fecha);
        lastfecha.pinInBackground();
        return;

      case 4:
        ItemsViewModel itemsViewModel = (ItemsViewModel) this.target;
        if (e == null) {
          List<FileRef> fotos = new ArrayList<>();
          for (ParseObject parseObject : (List<ParseObject>) list) {
            FileRef foto = new FileRef();
            foto.file = parseObject.getParseFile("foto");
            // Each FileRef keeps its owning row next to the file.
            foto.parseObject = parseObject;
            fotos.add(foto);
            Log.i("ClienteId4", parseObject.getObjectId());
          }
          // postValue delivers the list to observers on the main thread even if this code runs
          // elsewhere; if several values arrive before delivery, only the last is kept.
          itemsViewModel.items.postValue(fotos);
          return;
        }
        // requireNonNull throws if the exception carries no message, so this error path then ends
        // in a NullPointerException.
        Log.i("ClienteId5", Objects.requireNonNull(e.getMessage()));
        return;

      default:
        DravotixViewModel dravotixViewModel = (DravotixViewModel) this.target;
        if (e == null) {
          ArrayList<String> clienteIds = new ArrayList<>();
          for (ParseObject parseObject : (List<ParseObject>) list) {
            // Rows without a ClientePointer are skipped. The list holds object ids, one per
            // remaining row, and duplicates are kept.
            if (parseObject.getParseObject("ClientePointer") != null) {
              // Example: rows pointing to clients A, A and B, plus one row with no pointer, give
              // the list [A, A, B].
              clienteIds.add(Objects.requireNonNull(parseObject.getParseObject("ClientePointer")).getObjectId());
            }
          }
          // setValue replaces the whole list, so ids from an earlier result are not merged in.
          dravotixViewModel.managedClientIds.setValue(clienteIds);
          return;
        }
        // Errors leave managedClientIds unchanged.
        return;
    }
  }
}
