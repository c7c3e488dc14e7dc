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
import java.util.concurrent.ExecutorService;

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
    onQueryResult((List<? extends ParseObject>) object, (ParseException) throwable);
  }

  public final void onQueryResult(List list, ParseException e) {
    switch (type) {
      case 0:
        ClientesDravotixFragment fragment = (ClientesDravotixFragment) this.target;
        int i = ClientesDravotixFragment.DEFAULT_FLAG;
        if (e == null) {
          fragment.getClass();

          // Results are pinned to the Parse local datastore in the background, so later local
          // queries can return them.
          ParseObject.pinAllInBackground(list);
          ArrayList<Customer> arrayList = new ArrayList<>();
          for (Iterator it = list.iterator(); it.hasNext(); ) {
            Customer customer = new Customer();
            customer.fromParseObject((ParseObject) it.next());
            arrayList.add(customer);
          }
          fragment.viewModel.customersLive.i(arrayList);
          fragment.setLoading(false);
          if (fragment.isAdded()) {
            AppUtils.showMessage(
                fragment.l0().getApplicationContext(),
                fragment.context.getString(R.string.lista_actualizada));
            return;
          }
          return;
        }
        // The loading state is cleared on both success and error, so the spinner never stays up.
        fragment.setLoading(false);
        if (fragment.isAdded()) {
          AppUtils.showMessage(
              fragment.l0().getApplicationContext(),
              fragment.context.getString(R.string.algo_salio_mal));
          return;
        }
        return;

      case 1:
        ListaClientesFragment fragment2 = (ListaClientesFragment) this.target;
        int i2 = ListaClientesFragment.DEFAULT_FLAG;
        if (e == null) {
          fragment2.getClass();
          ParseObject.pinAllInBackground(list);
          List<Customer> customers = new ArrayList<>();
          for (Iterator it2 = list.iterator(); it2.hasNext(); ) {
            Customer customer2 = new Customer();
            customer2.fromParseObject((ParseObject) it2.next());
            customers.add(customer2);
          }
          fragment2.viewModel.customersLive.i(customers);
          fragment2.setLoading(false);
          if (fragment2.isAdded()) {
            if (fragment2.getActivity() != null) {
              AppUtils.showMessage(fragment2.getActivity(), fragment2.context.getString(R.string.lista_actualizada));
              return;
            }
            return;
          }
          return;
        }
        fragment2.setLoading(false);
        if (fragment2.isAdded()) {
          if (fragment2.getActivity() != null) {
            AppUtils.showMessage(fragment2.getActivity(), fragment2.context.getString(R.string.algo_salio_mal));
            return;
          }
          return;
        }
        return;

      case 2:
        RegistroActivityFragment fragment3 = (RegistroActivityFragment) this.target;
        int i3 = RegistroActivityFragment.defaultPermissionCode;
        fragment3.getClass();
        if (e == null) {
          Log.d("RegistroActivityFragmen", "uploadVisitasquery");
          VisitLocationCallback visitLocationCallback = new VisitLocationCallback(fragment3);
          // The found rows are saved back as one batch, and VisitLocationCallback handles
          // completion.
          ParseObject.saveAllInBackground(list, visitLocationCallback);
          return;
        }
        Log.d("RegistroActivityFragmen", "uploadVisitasqueryErr");
        // On error only the progress bar is hidden, and a toast is shown if the fragment is still
        // attached.
        fragment3.setProgressVisible(false);
        if (fragment3.isAdded() && fragment3.getActivity() != null) {
          AppUtils.showMessage(fragment3.getActivity(), fragment3.getString(R.string.no_existe_visitas));
          return;
        }
        Log.e("RegistroActivityFragmen", "Fragment is not attached to a context");
        return;

      case 3:
        String string2 = (String) target;
        ExecutorService executorService = AppUtils.executor;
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
        lastfecha.put("LastFecha", string2);
        lastfecha.pinInBackground();
        return;

      case 4:
        ItemsViewModel itemsViewModel = (ItemsViewModel) this.target;
        itemsViewModel.getClass();
        if (e == null) {
          List<FileRef> fotos = new ArrayList<>();
          for (ParseObject parseObject : (List<ParseObject>) list) {
            FileRef foto1 = new FileRef();
            foto1.file = parseObject.getParseFile("foto");
            // Each FileRef keeps its owning row next to the file.
            foto1.parseObject = parseObject;
            fotos.add(foto1);
            Log.i("ClienteId4", parseObject.getObjectId());
          }
          itemsViewModel.items.j(fotos);
          return;
        }
        Log.i("ClienteId5", Objects.requireNonNull(e.getMessage()));
        return;

      default:
        DravotixViewModel dravotixViewModel = (DravotixViewModel) this.target;
        dravotixViewModel.getClass();
        if (e == null) {
          ArrayList<String> clienteIds = new ArrayList<>();
          for (ParseObject parseObject2 : (List<ParseObject>) list) {
            // Rows without a ClientePointer are skipped. The list holds object ids, one per
            // remaining row, and duplicates are kept.
            if (parseObject2.getParseObject("ClientePointer") != null) {
              clienteIds.add(Objects.requireNonNull(parseObject2.getParseObject("ClientePointer")).getObjectId());
            }
          }
          dravotixViewModel.clientNames.i(clienteIds);
          return;
        }
        // Errors leave clientNames unchanged.
        return;
    }
  }
}
