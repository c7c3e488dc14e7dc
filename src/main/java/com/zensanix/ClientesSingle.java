/*
 * Shows one client record passed in through the launching intent. Its name, address, phone,
 * contact and last visit fill text views, a Google map marks its stored location, and a photo
 * panel is fed by a background query on the ClientesFotos class. setMapMode swaps the screen
 * between a map panel and a photo panel, and the screen returns to the map when the last photo in
 * the upload list is removed. Result launchers for a form, the camera and a multi-photo picker are
 * registered in onCreate, and clicks go to listener objects that receive this activity. Pending
 * visits are looked up in the Parse local datastore and reported through modal dialogs.
 */
package com.zensanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ScreenClickHandler;
import app.callbacks.ClienteDialogListener;
import app.callbacks.ClientesPhotoSourceListener;
import app.callbacks.MultiClickListener;
import app.callbacks.SwitchClickListener;
import app.callbacks.DialogProceedListener;
import app.callbacks.DispatchingCallback;
import app.callbacks.ListLoadCallback;
import app.callbacks.SwitchCallback;
import app.callbacks.PhotoClickListener;
import app.callbacks.ClickDispatcher;
import app.callbacks.MultiCallback;
import app.callbacks.CallbackDispatcher;

import app.dravotix.ui.PhotoAdapter;
import app.dravotix.ui.ParseResultCallback;
import app.dravotix.ui.UploadPhotoAdapter;

import parse.FileRef;

import planning.SignatureViewModel;
import planning.ItemsViewModel;

import base.BaseActivity;
import permissions.PermissionHelper;

public class ClientesSingle extends BaseActivity implements OnMapReadyCallback, PhotoAdapter.PhotoSelectionListener, UploadPhotoAdapter.PhotoRemovalListener {
    public TextView nombreView;
    public TextView addressView;
    public TextView phoneView;
    public TextView contactView;
    public FloatingActionButton callButton;
    public RecyclerView fotografiasRecycler;
    public Button picButton;
    public Button saveFotosButton;
    public FloatingActionButton fab;
    public RecyclerView fotosRecycler;
    public LinearLayout llFoto;
    public FloatingActionButton cam;
    public LinearLayout llMap;
    /**
     * Client record read from the "cliente" intent extra; onCreate and onMapReady read its fields
     * by their Parse column names.
     */
    public ParseObject cliente;
    public ProgressBar progressBar;
    public final ArrayList selected = new ArrayList();
    public Uri photoUri;
    public PhotoAdapter photoAdapter;

    public UploadPhotoAdapter uploadAdapter;

    public List<FileRef> files=new ArrayList<>();
    public PermissionHelper permissionHelper;

    public ActivityResultLauncher formularioLauncher;
    public ActivityResultLauncher galleryLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ItemsViewModel itemsViewModel;
    public SignatureViewModel signatureViewModel;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to the same helper that onMapReady uses to request location access.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Map mode shows the map, the call button and the fab and hides the photo layout, and photo
     * mode does the reverse. The cam button shows the icon of the other mode, for example the
     * camera icon while the map is visible. A null argument throws on unboxing.
     */
    public final void setMapMode(Boolean mapMode) {
        llMap.setVisibility(mapMode ? View.VISIBLE : View.GONE);
        cam.setImageResource(mapMode ? R.drawable.ic_menu_camera : R.drawable.ic_menu_mapmode);
        llFoto.setVisibility(mapMode ? View.GONE : View.VISIBLE);
        callButton.setVisibility(mapMode ? View.VISIBLE : View.GONE);
        fab.setVisibility(mapMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes_single);

        permissionHelper = new PermissionHelper();
        nombreView = findViewById(R.id.tvNombreClienteS);
        llMap = findViewById(R.id.llMap);
        addressView = findViewById(R.id.tvDireccionClienteS);
        phoneView = findViewById(R.id.tvTelefonoS);
        contactView = findViewById(R.id.tvContactoS);

        callButton = findViewById(R.id.call);
        picButton = findViewById(R.id.pic);
        saveFotosButton = findViewById(R.id.btnSaveFotografias);
        fotografiasRecycler =  findViewById(R.id.rvFotografias);
        fotosRecycler =  findViewById(R.id.rvFotos);

        // Both photo lists scroll horizontally, but only fotografiasRecycler has nested scrolling
        // turned off.
        fotografiasRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fotosRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        fotografiasRecycler.setNestedScrollingEnabled(false);

        progressBar = findViewById(R.id.progressCircleSingle);
        TextView ultimaVisitaView = findViewById(R.id.tvUltimaVisitaS);

        itemsViewModel = new ViewModelProvider(this).get(ItemsViewModel.class);

        Intent intent = getIntent();
        // The text fields are filled only when the intent carries a "cliente" extra, and the
        // save-photos listener is attached only in that case.
        if (intent != null) {
            cliente = intent.getParcelableExtra("cliente");
            if (cliente != null) {
                nombreView.setText(cliente.getString("Nombre"));
                addressView.setText(cliente.getString("Direccion"));
                phoneView.setText(cliente.getString("Telefono"));
                contactView.setText(cliente.getString("Contacto"));
                ultimaVisitaView.setText(cliente.getString("Ultima_Visita"));

                Log.i("ClienteO", cliente != null && cliente.getObjectId() != null ? cliente.getObjectId() : "mCliente or mCliente.getObjectId() is null");

                saveFotosButton.setOnClickListener(new PhotoClickListener(this, 0));
            }

        }
        // getMapAsync calls onMapReady once the map is ready, so the marker and the location layer
        // are set up there and not here.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmapS);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }

        findViewById(R.id.btnAddPics).setOnClickListener(new ClickDispatcher(1, this));

        fab =  findViewById(R.id.fab);
        fab.setOnClickListener(new MultiClickListener(0, this));
        llFoto =  findViewById(R.id.llFoto);

        findViewById(R.id.del).setOnClickListener(new SwitchClickListener(0, this));
        callButton.setOnClickListener(new ScreenClickHandler(1, this));
        cam =  findViewById(R.id.cam);
        cam.setOnClickListener(new PhotoClickListener(this, 1));

        // Launchers must be registered during creation, because the Activity Result API rejects
        // registration once the activity has started.
        StartActivityForResult formularioContract = new StartActivityForResult();
        formularioLauncher = registerForActivityResult(new DispatchingCallback(this), formularioContract);

        this.signatureViewModel = new ViewModelProvider(this).get(SignatureViewModel.class);
        this.signatureViewModel.setEnabled(Boolean.TRUE);
        signatureViewModel.enabled.observe(this, new SwitchCallback(0, this));
        // Precondition: the launching intent must carry the "cliente" extra, since the photo query
        // below is keyed on its object id.
        String clienteId = cliente.getObjectId();
        // A new LiveData is installed before the background query starts and before it is
        // observed, so the observer attached below is bound to this instance.
        itemsViewModel.items = new MutableLiveData<>();
        Log.i("ClienteId3", clienteId);
        // Matches photo rows whose clientePointer points at this client. createWithoutData builds
        // the pointer from the id alone, without fetching the Clientes row, and findInBackground
        // returns at once and delivers the list later to its callback.
        ParseQuery fotos = ParseQuery.getQuery("ClientesFotos");
        fotos.whereEqualTo("clientePointer", ParseObject.createWithoutData("Clientes", clienteId));
        fotos.findInBackground(new ListLoadCallback(4, itemsViewModel));

        itemsViewModel.items.observe(this, new ParseResultCallback(this, cliente, 1));

        StartActivityForResult cameraContract = new StartActivityForResult();
        cameraLauncher = registerForActivityResult(new MultiCallback(1, this), cameraContract);

        // The argument 5 caps how many images or videos the user can pick at once.
        PickMultipleVisualMedia galleryContract = new PickMultipleVisualMedia(5);
        galleryLauncher = registerForActivityResult(new CallbackDispatcher(1, this), galleryContract);
    }

    /**
     * Swaps the call button for the progress bar while loading and back afterwards. A null
     * argument throws on unboxing.
     */
    public final void setLoading(Boolean isLoading) {
        callButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPhotoRemoved() {

        // Once the upload list is empty, photo mode has nothing to show, so the screen falls back
        // to the map.
        if(uploadAdapter.getItemCount()==0){
            setMapMode(Boolean.TRUE);
        }
    }
    /**
     * Switches the photo panel to fotografiasRecycler, then offers three choices: take a photo,
     * pick from the gallery, or cancel. The same options array is passed to the listener along
     * with the dialog items.
     */
    public final void showPhotoOptions() {
        fotosRecycler.setVisibility(View.GONE);
        fotografiasRecycler.setVisibility(View.VISIBLE);

        final CharSequence[] options = {
                getString(R.string.tomar_foto),
                getString(R.string.elegir_galeria),
                getString(R.string.cancelar)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.anadir_foto));
        builder.setItems(options, new ClientesPhotoSourceListener(this, options, 0));

        builder.show();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Either fine or coarse location is enough to continue. With neither granted, the helper
        // is asked to request them, and this call leaves the map without the location layer or the
        // marker.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            permissionHelper.requestPermissions(this);
            return;
        }
        // setMyLocationEnabled throws a SecurityException when no location permission is held,
        // which is why the check above runs first.
        googleMap.setMyLocationEnabled(true);

        // A client with no stored Ubicacion gets no marker, and the camera keeps its default
        // position.
        ParseGeoPoint ubicacion = this.cliente.getParseGeoPoint("Ubicacion");
        if (ubicacion != null) {
            LatLng location = new LatLng(ubicacion.getLatitude(), ubicacion.getLongitude());
            // Client marker: snippet, position, draggable, title and icon
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.snippet = this.cliente.getString("Direccion");
            markerOptions.position = location;
            markerOptions.draggable = false;
            markerOptions.title=this.cliente.getString("Nombre");
            markerOptions.icon= BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);
            googleMap.addMarker(markerOptions);
            // Zoom level 15 centres the camera on the client at about street level.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f));
        }
    }
    /**
     * The dialog cannot be dismissed with back or an outside tap. Its only button reads the
     * cerrar_visita text, a space and the visit's Cliente value, for example "<cerrar_visita>
     * Store 12".
     */
    public final void showCompleteDialog(Context context, String titulo, String mensaje, ParseObject gestion) {
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensaje)
                .setIcon(R.mipmap.ic_warning)
                .setCancelable(false)
                .setNegativeButton(new StringBuilder()
                                .append(context.getString(R.string.cerrar_visita))
                                .append(" ")
                                .append(gestion.getString("Cliente"))
                                .toString(),
                        new ClienteDialogListener(this, 0, gestion)).show();
    }

    /**
     * Works like showCompleteDialog, except that the title also carries the client name, built as
     * titulo + ": " + Cliente.
     */
    public final void showPendingDialog(Context context, String titulo, String mensaje, ParseObject visitaPendiente) {
        new AlertDialog.Builder(context)
                .setTitle(titulo+": "+visitaPendiente.getString("Cliente"))
                .setMessage(mensaje)
                .setIcon(R.mipmap.ic_warning)
                .setCancelable(false)
                .setNegativeButton(new StringBuilder()
                                .append(context.getString(R.string.cerrar_visita))
                                .append(" ")
                                .append(visitaPendiente.getString("Cliente"))
                                .toString(),
                        new ClienteDialogListener(this, 0, visitaPendiente)).show();
    }

    /**
     * Offers a single negative button whose listener receives this activity. The dialog keeps the
     * default cancelable behaviour.
     */
    public final void showPermissionDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.permisiTitle))
                .setMessage(getString(R.string.permission_write_storage))
                .setNegativeButton(getString(R.string.please_grant_permissions),
                        new DialogProceedListener(0, this))
                .create().show();
    }

    /**
     * Looks for today's check-ins that still have no checkout time and no activity. The filters
     * compare against string resources, so stored values must equal those strings in the current
     * locale to match.
     */
    public final boolean checkPendingVisits(boolean debeCompletar) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GestionPorCerrar");


        query.include("ClientePointer");
        query.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
        query.whereEqualTo("hora_checkOut", getString(R.string.sin_definir));
        query.whereEqualTo("Gestion", getString(R.string.actividad_sin_definir));

        // Queries the local datastore only, and find() below blocks the calling thread until the
        // local query finishes.
        query.fromLocalDatastore();

        try {
            List<ParseObject> gestiones = query.find();
            boolean tieneVisitas = gestiones != null && !gestiones.isEmpty();

            // Only the first match is shown, and debeCompletar picks the complete dialog over the
            // pending one. For example, two pending visits show one dialog and return true.
            if (tieneVisitas) {
                if (debeCompletar) {
                    showCompleteDialog(this, getString(R.string.debe_completar), getString(R.string.debe_completar_msg), gestiones.get(0));
                } else {
                    showPendingDialog(this, getString(R.string.visita_pendiente), getString(R.string.visita_pendiente_msg), gestiones.get(0));
                }
            }
            return tieneVisitas;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

}
