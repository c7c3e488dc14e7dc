/*
 * Runs a client-registration screen with a map, a photo strip and a form. While location
 * permission is held, the fused provider delivers updates on the main looper to locationCallback.
 * As long as the map exists, that callback stores each reading as a Locations object for the
 * current user, keeps clientLocation current and moves or creates the client marker. onCreateView
 * builds the location request and the launchers, and onMapReady stores the map. onDestroyView
 * clears the map and nulls googleMap, mapFragment and clientMarker, while updates keep arriving
 * until onDetach removes the callback. saveCliente turns the form values into a Clientes object
 * and pins it in the background, handing the outcome to a SaveResultCallback.
 */
package com.zensanix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import app.callbacks.ClickDispatcher;
import app.callbacks.ClienteDialogListener;
import app.callbacks.MultiActionDialogListener;
import app.callbacks.MultiCallback;
import app.callbacks.MultiClickListener;
import app.callbacks.RegistroClientesObserver;
import app.callbacks.RegistroClientesPermissionListener;
import app.callbacks.SaveResultCallback;
import app.callbacks.ScreenClickHandler;
import app.callbacks.StoryHeaderListener;
import app.callbacks.SwitchCallback;
import app.callbacks.SwitchClickListener;

import androidx.core.content.res.ResourcesCompat;

import app.dravotix.ui.UploadPhotoAdapter;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.TaskExecutors;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import planning.SignatureViewModel;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * Receives the map from getMapAsync and is told by the photo adapter when a photo is removed.
 */
public class RegistroClientesFragment extends BaseFragment implements OnMapReadyCallback,
        UploadPhotoAdapter.PhotoRemovalListener {
    private static final String TAG = "RegistroClientesFragmen";
    public FusedLocationProviderClient fusedLocationClient;
    public Context context;
    public View rootView;
    public EditText clientNameField;
    public EditText addressField;
    public EditText phoneField;
    public EditText contactField;
    public Button registrarButton;
    public ProgressBar progressBar;
    public RecyclerView fotosRecyclerView;
    public SupportMapFragment mapFragment;
    public GoogleMap googleMap;
    public LocationRequest locationRequest;
    public Marker clientMarker;
    /**
     * The same instance is passed to both requestLocationUpdates and removeLocationUpdates;
     * removal matches on this object, so it must not be replaced.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // A result can hold several locations, and each is handled in order. The last one
            // therefore ends up as clientLocation and as the marker's position.
            for (Location location : locationResult.locations) {
                // Both checks guard the whole body. With no map, before onMapReady or after
                // onDestroyView, a reading is neither stored nor shown.
                if (location != null && googleMap != null) {
                    LatLng latLng;
                    clientLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                    Log.d(TAG, "saveUserLocation() called with: mUbicacion = [" + clientLocation + "]");
                    ParseObject locations = new ParseObject("Locations");
                    locations.put("location", clientLocation);
                    locations.put("usuarioPointer", currentUser);
                    // saveEventually queues the save and sends it later if the network is
                    // unavailable, so this path takes no callback.
                    locations.saveEventually();

                    if (clientMarker != null) {

                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        try {
                            // An existing marker is moved through its delegate. A RemoteException
                            // is wrapped in the unchecked RuntimeRemoteException, so it propagates
                            // out of the callback.
                            clientMarker.delegate.setPosition(latLng);
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    } else {
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        MarkerOptions options = new MarkerOptions();
                        options.snippet = getString(R.string.ubicacion_cliente);
                        options.position = latLng;
                        options.draggable = false;
                        options.title = getString(R.string.cliente_tittle);
                        options.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);
                        // The marker is made only on the first reading that reaches a given map;
                        // it is not draggable and uses the marker_clie icon.
                        clientMarker = googleMap.addMarker(options);

                        // The camera moves only when the marker is first created, and only in two
                        // cases. At the map's maximum or minimum zoom it jumps to the reading at
                        // zoom 15. At exactly 15 it recenters at 15. At any other zoom, such as
                        // 12, it stays where it is.
                        if (googleMap.getCameraPosition().zoom == googleMap.getMaxZoomLevel() ||
                                googleMap.getCameraPosition().zoom == googleMap.getMinZoomLevel()) {
                            // If the zoom sits at either limit, reset it to 15
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        } else if (googleMap.getCameraPosition().zoom == 15) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
                        }
                    }
                }
            }
        }
    };
    public ActivityResultLauncher galleryLauncher;
    public ActivityResultLauncher cameraLauncher;
    public UploadPhotoAdapter photosAdapter;
    /**
     * Read once when the fragment object is constructed, so a later login or logout is not seen
     * here. saveCliente reads nombre and Ciudad from this object.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();
    public LinearLayout fotosSection;
    public TextView fotosTitleView;
    /**
     * Starts true and is flipped by every toggleFotosSection call, whatever argument is passed.
     */
    public Boolean visible = true;
    /**
     * Holds the latest reading seen by locationCallback; it stays null until a reading arrives
     * while a map is present.
     */
    public ParseGeoPoint clientLocation;
    /**
     * Replaced on each setProgressVisible call; onDestroyView clears its pending posts.
     */
    public Handler handler;
    public SignatureViewModel viewModel;
    public Uri photoUri;
    /**
     * Final, so the list object handed to the photo adapter in onCreateView is never swapped for
     * another.
     */
    public final ArrayList photos = new ArrayList<>();
    public CardView cardView;

    /**
     * Sets the chevron and the section's visibility from the argument, then flips the visible
     * field. For example, starting with visible true, toggleFotosSection(true) shows the section
     * with chevron_up and leaves visible false. A following call with that false hides the section
     * with chevron_down and sets visible back to true.
     */
    public final void toggleFotosSection(Boolean visible) {
        fotosTitleView.setCompoundDrawablesWithIntrinsicBounds(visible ?
                ResourcesCompat.getDrawable(getResources(), R.drawable.chevron_up, null) :
                ResourcesCompat.getDrawable(getResources(), R.drawable.chevron_down, null), null, null, null);
        fotosSection.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = !(this.visible);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registro_clientes, container, false);
        context = rootView.getContext();

        fotosSection = rootView.findViewById(R.id.fotosSeccion);
        fotosTitleView = rootView.findViewById(R.id.tvFotografias);
        fotosRecyclerView = rootView.findViewById(R.id.rvFotografias);
        fotosRecyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));
        fotosRecyclerView.setNestedScrollingEnabled(false);
        progressBar = rootView.findViewById(R.id.proRegistrar);
        clientNameField = rootView.findViewById(R.id.etCliente);
        // AllCaps upper-cases typed text in the name, address and contact fields; the phone field
        // gets no filter.
        clientNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        addressField = rootView.findViewById(R.id.etDirCliente);
        addressField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        phoneField = rootView.findViewById(R.id.etTeleClient);

        contactField = rootView.findViewById(R.id.etContacto);
        contactField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        registrarButton = rootView.findViewById(R.id.btnRegistrar);
        // The adapter is given this fragment as its PhotoRemovalListener, which is how
        // onPhotoRemoved is reached.
        photosAdapter = new UploadPhotoAdapter(context, photos, viewModel, this);
        fotosRecyclerView.setAdapter(photosAdapter);

        Button btnFoto = rootView.findViewById(R.id.btnFoto);
        Button btnDisclosure = rootView.findViewById(R.id.btnDisc);

        cardView = rootView.findViewById(R.id.cvLocDisclosure);
        // Requests updates every 500 ms with priority value 100 and granularity 2, and each value
        // goes through the library's check before it is set. A minUpdateDistanceMeters of 1.0
        // holds back a reading until the device has moved at least one metre since the last one.
        LocationRequest.Builder builder = new LocationRequest.Builder(100, 500L);
        builder.minUpdateDistanceMeters = 1.0F;
        builder.intervalMillis = 500L;
        LocationRequest.checkPriority(100);
        builder.priority = 100;
        LocationRequest.checkGranularity(2);
        builder.granularity = 2;
        locationRequest = builder.build();

        // Touches the location services class before the client is created
        int apiVersion = LocationServices.API;
        fusedLocationClient = new FusedLocationProviderClient(context);
        // The map fragment is looked up in the child fragment manager. If it is missing,
        // getMapAsync is never called, googleMap stays null and locationCallback does nothing.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Only fine location is checked. When it is held, the last known location is fetched first
        // and then continuous updates start; otherwise both permissions are requested and the
        // listener takes over.
        if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, new RegistroClientesPermissionListener(this));
        } else {
            fetchLastLocation();
            startLocationUpdates();
        }

        btnFoto.setOnClickListener(new MultiClickListener(3, this));

        registrarButton.setOnClickListener(new SwitchClickListener(2, this));

        btnDisclosure.setOnClickListener(new ScreenClickHandler(4, this));
        // Hides the disclosure card 4000 ms (4 s) after the view is built, using a new handler on
        // the calling thread's looper.
        new Handler().postDelayed(() -> cardView.setVisibility(View.GONE), 4000);

        fotosTitleView.setOnClickListener(new ClickDispatcher(8, this));

        // Register the cameraLauncher
        StartActivityForResult cameraContract = new StartActivityForResult();
        cameraLauncher = registerForActivityResult(new SwitchCallback(4, this), cameraContract);

        // Register the galleryLauncher
        PickMultipleVisualMedia galleryContract = new PickMultipleVisualMedia(2);
        // PickMultipleVisualMedia(2) lets the user pick at most 2 items per launch, and the chosen
        // list goes to a MultiCallback.
        galleryLauncher = registerForActivityResult(new MultiCallback(4, this), galleryContract);
        return rootView;

    }

    @Override
    public final void onDestroyView() {
        Log.d(TAG, "onDestroyView() called");
        if (googleMap != null) {
            // googleMap and mapFragment are nulled after cleanup so that later location callbacks
            // skip their map work. The cleared map takes the client marker with it, so a new view
            // makes its own on the first fix.
            googleMap.clear();
        }
        if (mapFragment != null) {
            mapFragment.onDestroy();
        }
        googleMap = null;
        mapFragment = null;
        clientMarker = null;
        if (handler != null) {
            // Drops any visibility change still queued by setProgressVisible, so it cannot reach
            // progressBar after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // mCalled is the flag the fragment manager checks after this callback returns.
        this.mCalled = true;
    }

    @Override
    public final void onDetach() {
        this.mCalled = true;
        Log.d(TAG, "onDetach() called");
        // Location updates keep running until here, past onDestroyView. Removal uses the same
        // callback instance that was registered.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        if (mapFragment != null) mapFragment.mCalled = true;
    }

    @Override
    public final void onViewCreated(View view) {
        // The view model is scoped to this fragment. Its enabled value is observed with the view's
        // lifecycle owner, so the observer stops when the view is destroyed.
        viewModel  = new ViewModelProvider(this).get(SignatureViewModel.class);
        viewModel.setEnabled(true);
        viewModel.enabled.observe(getViewLifecycleOwner(), new RegistroClientesObserver(this));

    }

    @Override
    public final void onLowMemory() {
        Log.d(TAG, "onLowMemory() called");
        this.mCalled = true;
        // mapFragment is set to null in O, so after the view is gone there is no map to tell.
        if (mapFragment != null) mapFragment.onLowMemory();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves only a single false boolean; none of the form contents are kept across recreation.
        outState.putBoolean("PowerSellapp", false);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "onMapReady() called with: googleMap = [" + googleMap + "]");
        // Keep a handle to the map
        this.googleMap = googleMap;
        // The map reference is kept even without permission, so markers still work; only the
        // my-location layer needs fine or coarse permission.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;

        }
        this.googleMap.setMyLocationEnabled(true);
    }

    /**
     * Reads the provider's last known location once. The success listener runs on the main thread
     * and receives null when no location is cached.
     */
    public final void fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        CompletableTask lastLocationTask = fusedLocationClient.getLastLocation();
        lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new RegistroClientesObserver(this));
    }

    public final void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks are delivered on the main looper, so locationCallback can touch the map and
        // the views directly.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    @Override
    public final void onPhotoRemoved() {
        // Only removing the last photo toggles the section; a removal that leaves photos behind
        // changes nothing here.
        if (photosAdapter.getItemCount() == 0) {
            toggleFotosSection(visible); // Toggle the photo section once no photos remain
        }
    }


    /**
     * The click listener receives the same three options, in the order take photo, gallery,
     * cancel.
     */
    public final void showImageSourceDialog() {
        // Define the options for the dialog
        CharSequence[] options = {getString(R.string.tomar_foto), getString(R.string.elegir_galeria), getString(R.string.cancelar)};

        // Create an AlertDialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getString(R.string.anadir_foto)); // Set the title
        alertDialogBuilder.setItems(options, new ClienteDialogListener(this, 2, options)); // Set the items and click listener
        alertDialogBuilder.show();
    }

    /**
     * Builds the dialog on the context passed in rather than the context field. Only a negative
     * button is set, and its listener also receives that context.
     */
    public final void showPermissionDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(getString(R.string.permisiTitle));
        alertDialog.setMessage(getString(R.string.permission_write_storage));
        alertDialog.setNegativeButton(getString(R.string.please_grant_permissions), new MultiActionDialogListener(this, 2, context));
        alertDialog.create().show();
    }

    /**
     * Nombre is trimmed, but the address, phone and contact are stored exactly as given. Every new
     * object starts with CodigoRojo false, Semaforo blanco and Estado_semaforo No Planificado.
     */
    public final void saveCliente(Context context, String nombreCliente, String direccion, String telefono,
                             String contacto, ParseGeoPoint mUbicacion, View view) {
        Log.d(TAG, "saveCliente() called with: context = [" + context + "], nombreCliente = [" + nombreCliente + "], direccion = [" + direccion + "], telefono = [" + telefono + "], contacto = [" + contacto + "], mUbicacion = [" + mUbicacion + "], view = [" + view + "]");
        ParseObject objCliente = new ParseObject("Clientes");
        objCliente.put("Nombre", nombreCliente.trim());
        objCliente.put("Direccion", direccion);
        objCliente.put("Telefono", telefono);
        objCliente.put("Contacto", contacto);
        objCliente.put("Ubicacion", mUbicacion);
        objCliente.put("CodigoRojo", false);
        objCliente.put("Usuario", currentUser);
        objCliente.put("Semaforo", "blanco");
        objCliente.put("Estado_semaforo", "No Planificado");
        // A user without nombre or Ciudad leaves Asesor or Zona unset.
        String asesor = currentUser.getString("nombre");
        if (asesor != null) objCliente.put("Asesor", asesor);
        String zona = currentUser.getString("Ciudad");
        if (zona != null) objCliente.put("Zona", zona);

        // pinInBackground stores the object in the Parse local datastore, not on the server. The
        // SaveResultCallback holding the object, context, view and 1 is called when the pin
        // finishes.
        objCliente.pinInBackground(new SaveResultCallback(this, objCliente, context, view, 1));
    }

    /**
     * Posts the change instead of applying it directly, through a new Handler on the calling
     * thread's looper, so the caller must be on a thread that has a Looper. The handler field is
     * replaced on every call.
     */
    public final void setProgressVisible(Boolean show) {
        Log.d(TAG, "setProgressVisible() called with: show = [" + show + "]");
        handler = new Handler();
        handler.post(() -> progressBar.setVisibility(show ? View.VISIBLE : View.GONE));
    }
}
