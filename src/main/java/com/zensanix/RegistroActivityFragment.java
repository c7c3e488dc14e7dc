/*
 * Runs the activity-registration screen: a map that follows the device's location, plus buttons
 * and dialogs that record check-in and check-out of client visits, lunch, bank and office time as
 * Parse rows. onAttach() registers the result launchers, and onCreateView() binds the views,
 * builds the location request, starts the map, either asks for location permission or starts
 * updates, and queries clients and visits. onViewCreated() then wires activity-scoped view models,
 * each fed by a local-datastore query and watched by an observer. locationCallback keeps
 * currentLocation and the camera current while googleMap is set, and openVisitaForm() uses
 * currentLocation for a 100 m proximity check before opening the visit form. The modo*Out methods
 * and showInitialButtons() switch which buttons are visible, and onDestroyView() stops location
 * updates and drops the map and view references.
 */
package com.zensanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import base.PermissionListener;
import com.airbnb.lottie.LottieAnimationView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.ViewTapTarget;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.InfoWindowClickListenerWrapper;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import app.callbacks.VisitaLoadCallback;
import app.callbacks.ResultCallback;
import app.callbacks.SaveCountCallback;
import app.callbacks.VisitaQueryCallback;
import app.callbacks.AlmuerzoStateCallback;
import app.callbacks.BancoOficinaStateCallback;
import app.callbacks.CamaraBancoClickListener;
import app.callbacks.CancelDialogListener;
import app.callbacks.ClienteAlmuerzoDialogListener;
import app.callbacks.ClienteNotasOficinaClickListener;
import app.callbacks.ClientesQueryCallback;
import app.callbacks.CloseOficinaBancoListener;
import app.callbacks.DateConsumer;
import app.callbacks.DialogButtonListener;
import app.callbacks.DismissDialogListener;
import app.callbacks.FirstResultCallback;
import app.callbacks.ListLoadCallback;
import app.callbacks.OficinaAlmuerzoClickListener;
import app.callbacks.ParseQueryCallback;
import app.callbacks.ActionClickListener;
import app.callbacks.NearClientesCallback;
import app.callbacks.NoOpListener;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.QueryCallback;
import app.callbacks.QueryFindCallback;
import app.callbacks.PinObjectCallback;
import app.callbacks.RegistroActionRunnable;
import app.callbacks.RegistroActivityCallback;
import app.callbacks.RegistroButtonClickListener;
import app.callbacks.RegistroClickListener;
import app.callbacks.RegistroDialogClickListener;
import app.callbacks.PhotoSaveHandler;
import app.callbacks.RegistroDialogListener;
import app.callbacks.RegistroFragmentCallback;
import app.callbacks.RegistroModeRunnable;
import app.callbacks.RegistroStateObserver;
import app.callbacks.SaveResultCallback;
import app.callbacks.ServerDateSupplier;
import app.callbacks.StatusCallback;
import app.callbacks.StoryHeaderListener;
import app.callbacks.UnpinCallback;
import app.callbacks.VisitLocationCallback;
import app.callbacks.VisitStateCallback;

import app.dravotix.ui.ParseResultCallback;
import app.dravotix.ui.ClientAdapter;
import app.dravotix.ui.ClienteCheckAdapter;

import planning.ActiveStatusCallback;
import planning.DravotixViewModel;
import planning.StatusViewModel;
import planning.ToggleViewModel;

import observers.BankStateObserver;

import base.BaseFragment;

public class RegistroActivityFragment extends BaseFragment implements OnMapReadyCallback, ClientAdapter.ClientClickListener {
    /**
     * Null until onMapReady() or checkEstadoInicial() first assigns it, which is why
     * onDestroyView() tests it before clearing queued runnables.
     */
    public Handler handler;
    /**
     * Set in onCreateView() and set back to null in onDestroyView(); onResume() treats that null
     * as a sign that the view is gone, while onCreateOptionsMenu() and the info tour read it
     * directly.
     */
    public View rootView;
    public RecyclerView listClientes;
    public RecyclerView listRuta;
    /**
     * Replaced by refreshRutaAdapter() with a new adapter built over the same rutaItems and
     * rutaSourceItems lists, so an older reference to this field no longer points at the adapter
     * installed in listRuta.
     */
    public ClienteCheckAdapter rutaAdapter;
    public ProgressBar progressCliente;
    public ProgressBar progressClienteLista;
    public ProgressBar progressAlmuerzo;
    public ProgressBar progressOficina;
    public ProgressBar progressBanco;
    public ProgressBar progressCircle;
    public ImageView panelDownImage;
    public ImageView topDravotixImage;
    public LottieAnimationView routeAnim;
    /**
     * The bottom panel holds the client list; onClientSelected() collapses it before opening its
     * dialog, and its listener flips panelDownImage between the fold-down and panel-up icons.
     */
    public SlidingUpPanelLayout bottomSlidingPanel;
    public SlidingUpPanelLayout topSlidingPanel;
    public FloatingActionButton visitaClienteButton;
    public FloatingActionButton visitaClienteOutButton;
    public FloatingActionButton visitaClienteListaButton;
    public FloatingActionButton visitaAlmuerzoButton;
    public FloatingActionButton visitaAlmuerzoOutButton;
    public FloatingActionButton visitaOficinaButton;
    public FloatingActionButton visitaOficinaOutButton;
    public FloatingActionButton visitaBancoButton;
    public FloatingActionButton visitaBancoOutButton;
    public FrameLayout visitaClienteFrame;
    public FrameLayout visitaClienteListaFrame;
    public FrameLayout almuerzoFrame;
    public FrameLayout bancoFrame;
    public FrameLayout oficinaFrame;
    public Button btnCamara;
    public Button btnNotas;
    public FrameLayout fmContenido;
    public LinearLayout todosBotonesLayout;
    public LottieAnimationView ltResting;
    public Uri imageUri;
    /**
     * Captured once when the fragment object is constructed. The check-in, check-out and state
     * methods use this field, while other spots call ParseUser.getCurrentUser() again, so a user
     * change after construction is seen by those calls but not by this field.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();
    public StatusViewModel estadoViewModel;
    public DravotixViewModel visitaViewModel;
    public ParseObject estadoVisitaObject;
    public ParseObject estadoObject;
    public ParseObject almuerzoObject;
    public ParseObject bancoObject;
    /**
     * Null until locationCallback accepts a fix. onMapReady() centres the camera on it, and
     * openVisitaForm() skips its distance check while it is still null.
     */
    public ParseGeoPoint currentLocation;
    public Context context;
    public final ArrayList nearbyClients = new ArrayList<>();
    /**
     * Holds the last dialog shown by onClientSelected(), which dismisses it before showing a new
     * one, so dialogs opened from that method do not stack.
     */
    public AlertDialog currentDialog;
    public SupportMapFragment mapFragment;
    /**
     * onCreateView() builds the first ClientAdapter over the list held here. The modo*Out methods
     * swap in a new empty list and a new adapter over it in one step, so the adapter on screen and
     * this field refer to the same list again.
     */
    public ArrayList listItems;
    /**
     * These four boxed flags start false and are read together by checkEstadoInicial(); assigning
     * null to any of them would make that check throw on unboxing.
     */
    public Boolean estadoInicialFlag = false;
    public Boolean visitaFlag = false;
    public Boolean almuerzoFlag = false;
    public Boolean oficinaFlag = false;
    /**
     * SystemClock.elapsedRealtime() of the last accepted client tap. Starting at 0 lets the first
     * tap through, since elapsedRealtime counts from boot and is far past 500 ms by then.
     */
    public long lastClickTime = 0;
    /**
     * Set by onMapReady() and set to null by onDestroyView(); locationCallback drops fixes
     * whenever it is null.
     */
    public GoogleMap googleMap;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Built once in onCreateView() and reused by every startLocationUpdates() call.
     */
    public LocationRequest locationRequest;
    /**
     * Registered in onAttach(). Camera results go to PhotoSaveHandler, form results to
     * RegistroFragmentCallback, and gallery picks, capped at five, to ResultCallback.
     */
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher formularioLauncher;
    public ActivityResultLauncher galleryLauncher;
    /**
     * Bound in onCreateOptionsMenu() to the badge inside the download item's action view; null
     * until the menu has been created.
     */
    public TextView badgeText;

    /**
     * rutaItems and rutaSourceItems are assigned only in onCreateView() and handed to every
     * ClienteCheckAdapter this class builds, so their contents carry over when
     * refreshRutaAdapter() rebuilds the adapter.
     */
    public ArrayList rutaItems;
    public ArrayList rutaSourceItems;


    /**
     * Writes one boolean, false, under a fixed key and nothing else, so no field of this fragment
     * is carried into a recreated instance through this bundle.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("PowerSellApp", false);
    }

    /**
     * registerForActivityResult must be called before the fragment is created; doing it during
     * attach meets that rule for all three launchers.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Log.d("RegistroActivityFragmen", "onAttach() called with: context = [" + context + "]");

        StartActivityForResult cameraContract = new StartActivityForResult();
        // The launchers are assigned on attach, before onCreateView. openVisitaForm calls
        // formularioLauncher and expects it to be set.
        cameraLauncher = registerForActivityResult(new PhotoSaveHandler(this, context), cameraContract);

        StartActivityForResult formularioContract = new StartActivityForResult();
        formularioLauncher = registerForActivityResult(new RegistroFragmentCallback(this, 0), formularioContract);

        // The argument caps how many images or videos the picker lets the user choose at once,
        // here five.
        PickMultipleVisualMedia galleryContract = new PickMultipleVisualMedia(5);
        // The gallery callback gets the Context passed to onAttach(), not the view context that
        // onCreateView() stores later.
        galleryLauncher = registerForActivityResult(new ResultCallback(this, context, 2), galleryContract);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu();
        View root = inflater.inflate(R.layout.fragment_registro_activity, container, false);
        rootView = root;
        // Many methods read this.context rather than requireContext(). It is the view's context,
        // so it is null before the first onCreateView() and is not cleared in onDestroyView().
        this.context = root.getContext();
        todosBotonesLayout = root.findViewById(R.id.todosBotones);
        progressCliente = root.findViewById(R.id.progressCliente);
        progressClienteLista = root.findViewById(R.id.progressClienteLista);
        progressAlmuerzo = root.findViewById(R.id.progressAlmuerzo);
        progressOficina = root.findViewById(R.id.progressOficina);
        progressBanco = root.findViewById(R.id.progressBanco);
        progressCircle = root.findViewById(R.id.progressCircle);
        visitaClienteFrame = root.findViewById(R.id.VisitaCliente);
        almuerzoFrame = root.findViewById(R.id.Almuerzo);
        oficinaFrame = root.findViewById(R.id.Oficina);
        bancoFrame = root.findViewById(R.id.Banco);
        btnCamara = root.findViewById(R.id.btnCamara);
        btnNotas = root.findViewById(R.id.btnNotas);
        visitaClienteOutButton = root.findViewById(R.id.visitaClienteOut);
        visitaClienteButton = root.findViewById(R.id.visitaCliente);
        visitaClienteListaButton = root.findViewById(R.id.visitaClienteLista);
        visitaAlmuerzoOutButton = root.findViewById(R.id.visitaAlmuerzoOut);
        visitaAlmuerzoButton = root.findViewById(R.id.visitaAlmuerzo);
        visitaOficinaOutButton = root.findViewById(R.id.visitaOficinaOut);
        visitaOficinaButton = root.findViewById(R.id.visitaOficina);
        this.visitaBancoOutButton = root.findViewById(R.id.visitaBancoOut);
        this.visitaBancoButton = root.findViewById(R.id.visitaBanco);
        this.ltResting = root.findViewById(R.id.ltResting);
        this.fmContenido = root.findViewById(R.id.fmContenido);
        this.visitaClienteListaFrame = root.findViewById(R.id.visitaClienteListaFrame);
        this.bottomSlidingPanel = root.findViewById(R.id.registroActivityFragment);
        this.topSlidingPanel = root.findViewById(R.id.registroActivityFragmentTop);
        this.listClientes = root.findViewById(R.id.list);
        this.listClientes.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        this.listItems = new ArrayList<>();

        // The adapter gets this fragment as its ClientClickListener, so a selected client reaches
        // onClientSelected().
        ClientAdapter adapter = new ClientAdapter(listItems, this, this.context);
        this.listClientes.setAdapter(adapter);
        this.listRuta = root.findViewById(R.id.list2);
        this.listRuta.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        this.rutaItems = new ArrayList<>();
        this.rutaSourceItems = new ArrayList<>();
        this.rutaAdapter = new ClienteCheckAdapter(rutaItems, this.context, rutaSourceItems);
        this.listRuta.setAdapter(this.rutaAdapter);
        this.topDravotixImage = root.findViewById(R.id.topDravotix);
        this.panelDownImage = root.findViewById(R.id.panelDown);
        this.routeAnim = root.findViewById(R.id.routeAnim);
        // Builder(100, 500) sets the priority and a 500 ms interval. The lines after it set a 1 m
        // minimum update distance, repeat the interval, and set priority and granularity only
        // after the static check methods have accepted those values.
        LocationRequest.Builder builder = new LocationRequest.Builder(100, 500);
        builder.minUpdateDistanceMeters = 1.0f;
        builder.intervalMillis = 500;
        LocationRequest.checkPriority(100);
        builder.priority = 100;
        LocationRequest.checkGranularity(2);
        builder.granularity = 2;
        this.locationRequest = builder.build();
        int locationServices = LocationServices.API;
        // Built on the view context and kept for the fragment's life; requestLastLocation(),
        // startLocationUpdates() and onDestroyView() all use this one client.
        this.fusedLocationClient = new FusedLocationProviderClient(this.context);
        // The map fragment is looked up among this fragment's child fragments by R.id.gmap. If it
        // is missing, getMapAsync() is never called, googleMap stays null and locationCallback
        // discards every fix.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap);
        this.mapFragment = supportMapFragment;
        if (supportMapFragment != null) {
            // getMapAsync() calls onMapReady() later, on the main thread, once the map is
            // available.
            supportMapFragment.getMapAsync(this);
        }
        // Without fine location the permission flow runs; otherwise updates start at once. The last
        // fix is read once, in onResume(), which always follows.
        if (requireActivity().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions();
        } else {
            startLocationUpdates();
        }
        // Several buttons share a listener class and differ only in the integer passed alongside
        // this fragment, so the class name alone does not tell which action a button triggers.
        this.visitaClienteButton.setOnClickListener(new ClienteNotasOficinaClickListener(this, 0));
        this.visitaClienteListaButton.setOnClickListener(new RegistroClickListener(this, 0));
        this.visitaClienteOutButton.setOnClickListener(new RegistroButtonClickListener(this, 0));
        this.btnCamara.setOnClickListener(new CamaraBancoClickListener(this, 0));
        this.btnNotas.setOnClickListener(new ClienteNotasOficinaClickListener(this, 1));
        this.visitaAlmuerzoButton.setOnClickListener(new OficinaAlmuerzoClickListener(this, 1));
        this.visitaAlmuerzoOutButton.setOnClickListener(new RegistroClickListener(this, 1));
        this.visitaBancoButton.setOnClickListener(new RegistroButtonClickListener(this, 1));
        this.visitaBancoOutButton.setOnClickListener(new CamaraBancoClickListener(this, 1));
        this.visitaOficinaButton.setOnClickListener(new ClienteNotasOficinaClickListener(this, 2));
        this.visitaOficinaOutButton.setOnClickListener(new OficinaAlmuerzoClickListener(this, 0));
        // Clean-up step: yesterday's date is formatted as dd-MM-yyyy in the default locale, and
        // local Gestion rows whose checkIn_Fecha text equals it, with their ClientePointer
        // included, are passed to UnpinCallback.
        Log.d("RegistroActivityFragmen", "eliminarVisitasAyer() called");
        Locale locale = Locale.getDefault();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
        Calendar calendar = Calendar.getInstance();
        // Adding -1 rolls month and year back as needed, so on the first of a month the result is
        // the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        String yesterday = simpleDateFormat.format(calendar.getTime());
        // Matching is plain string equality, so rows written with another date pattern, or in a
        // locale that prints different digits, are not found by this query.
        ParseQuery query = ParseQuery.getQuery("Gestion");
        query.fromLocalDatastore();
        query.include("ClientePointer");
        query.whereEqualTo("checkIn_Fecha", yesterday);
        query.findInBackground(new UnpinCallback(0));
        AppUtils.setup(this.context);
        // Any state other than EXPANDED, such as COLLAPSED or DRAGGING, shows the round icon.
        SlidingUpPanelLayout.PanelSlideListener topPanelListener = new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public final void onPanelStateChanged(SlidingUpPanelLayout.PanelState panelState) {
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    RegistroActivityFragment.this.topDravotixImage.setImageResource(R.mipmap.ic_fold_up);
                } else {
                    RegistroActivityFragment.this.topDravotixImage.setImageResource(R.mipmap.ic_dravotix_round);
                }
            }

            @Override
            public final void onPanelSlide() {
            }
        };
        // The listener is appended straight to the panel's listener list while holding that list's
        // lock, so the append cannot interleave with other code that locks the same list.
        synchronized (this.topSlidingPanel.mPanelSlideListeners) {
            this.topSlidingPanel.mPanelSlideListeners.add(topPanelListener);
        }
        // Mirrors the top listener for the bottom panel: EXPANDED shows the fold-down icon and
        // every other state the panel-up icon.
        SlidingUpPanelLayout.PanelSlideListener bottomPanelListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public final void onPanelSlide() {
            }

            @Override
            public final void onPanelStateChanged(SlidingUpPanelLayout.PanelState panelState) {
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    RegistroActivityFragment.this.panelDownImage.setImageResource(R.mipmap.ic_fold_down);
                } else {
                    RegistroActivityFragment.this.panelDownImage.setImageResource(R.mipmap.ic_panel_up);
                }
            }
        };
        synchronized (this.bottomSlidingPanel.mPanelSlideListeners) {
            this.bottomSlidingPanel.mPanelSlideListeners.add(bottomPanelListener);
        }

        // Scoped to the activity, so this is the same ToggleViewModel instance that
        // onViewCreated() fetches and that other fragments of the activity see.
        ToggleViewModel toggleViewModel = new ViewModelProvider(requireActivity()).get(ToggleViewModel.class);

        // These three lists are created here and referenced only by the callback, so whatever it
        // puts in them is not visible to the rest of this class.
        ArrayList clientIds = new ArrayList<>();
        ArrayList plannedIds = new ArrayList<>();
        ArrayList unplannedIds = new ArrayList<>();
        // Asynchronously load the online data.
        ParseQuery<ParseObject> clientesQuery = ParseQuery.getQuery("Clientes");
        // Caps the server result at 5000 clients; clients beyond that are not returned to the
        // callback.
        clientesQuery.setLimit(5000);
        // The filter compares Usuario with a pointer built from the current user's objectId, so it
        // needs a logged-in user; getCurrentUser() returning null would throw here.
        clientesQuery.whereEqualTo("Usuario", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
        clientesQuery.findInBackground(new ClientesQueryCallback(clientIds, plannedIds, unplannedIds, toggleViewModel, 2));
        // Visits load here when the view is built, and onResume() may load them again once the
        // view is attached to a window.
        loadVisitasAsync(this.rootView);


        return rootView;
    }

    /**
     * Location setup repeats on every resume. With permission, the last known fix is fetched and
     * updates start; the provider check then either starts updates again or shows the disabled
     * dialog.
     */
    @Override
    public final void onResume() {
        this.mCalled = true;
        if (requireActivity().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions();
        } else {
            requestLastLocation();
            startLocationUpdates();
        }
        // With both the GPS and network providers off, the non-cancelable dialog appears on every
        // resume until location is turned on.
        if (isLocationEnabled()) {
            startLocationUpdates();
        } else {
            showLocationDisabledDialog();
        }
        // Visits reload only while the view is attached to a window and isAdded() is true. onDestroyView() clears
        // rootView, so after it this is skipped.
        if (this.rootView != null && this.rootView.isAttachedToWindow() && isAdded()) {
            loadVisitasAsync(this.rootView);
        }
    }

    /**
     * Removing updates first stops locationCallback from running against a map and view that are
     * about to be released.
     */
    @Override
    public final void onDestroyView() {
        Log.d("RegistroActivityFragmen", "onDestroyView() called");
        this.mCalled = true;
        this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
        // Forwards the destroy call to the child map fragment directly.
        this.mapFragment.onDestroyView();
        this.googleMap = null;
        this.rootView = null;
        // Only the handler currently in the field is cleared. onMapReady() and checkEstadoInicial() each
        // replace the field with a new Handler, so runnables posted through an earlier instance
        // are not removed here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called once the map requested by getMapAsync() is ready. The permission test returns early
     * only when fine, coarse and background location are all denied; with coarse alone, for
     * example, it goes on and enables the my-location layer.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        Log.d("RegistroActivityFragmen", "onMapReady() called with: googleMap = [" + googleMap + "]");
        this.googleMap = googleMap;

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED)
            return;
        this.googleMap.setMyLocationEnabled(true);
        // The camera is centred here only if currentLocation was set before the map arrived;
        // otherwise it stays where the map opened until locationCallback moves it under its zoom
        // rule.
        if (currentLocation != null) {
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        }

        // new Handler() binds to the calling thread's Looper, and the runnable runs there after
        // this method returns. Overwriting the field limits what onDestroyView() can clear.
        handler = new Handler();
        // Posting defers RegistroModeRunnable until onMapReady() has finished, including the
        // info-window listener registration below.
        handler.post(new RegistroModeRunnable(this, 0));

        RegistroActivityCallback mapCallback = new RegistroActivityCallback(this);
        // The info-window listener is set on the map's delegate and wraps a
        // RegistroActivityCallback; another instance of that class observes lunchOpen in
        // onViewCreated().
        IGoogleMapDelegate mapDelegate = this.googleMap.delegate;
        try {
            mapDelegate.setOnInfoWindowClickListener(new InfoWindowClickListenerWrapper(mapCallback));
        } catch (RemoteException e) {
            // onMapReady() does not declare RemoteException, so the failure leaves this method as an
            // unchecked exception.
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwards the low-memory signal to the child map fragment.
     */
    @Override
    public final void onLowMemory() {
        this.mCalled = true;
        this.mapFragment.onLowMemory();
        Log.d("RegistroActivityFragmen", "onLowMemory() called");
    }

    /**
     * Registered by startLocationUpdates() on the main Looper, so it runs on the main thread and
     * can touch views and the map. A result may hold several fixes; they are processed in order,
     * so currentLocation ends with the last accepted one.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.locations) {
                if (location != null) {
                    // Fixes that arrive while googleMap is null are discarded and do not update
                    // currentLocation. That covers fixes before onMapReady() has stored a map and fixes
                    // after onDestroyView() has cleared it.
                    if (RegistroActivityFragment.this.googleMap != null) {
                        // Una ubicación simulada lleva a la pantalla de ubicación falsa
                        if (location.isFromMockProvider()) {
                            // If isAdded() is false or the view is null, nothing navigates. The error
                            // below is logged and execution falls through, so the mocked fix is
                            // stored in currentLocation like a real one.
                            if (RegistroActivityFragment.this.isAdded()) {
                                // After navigation the return leaves onLocationResult() entirely,
                                // so later fixes in the same batch are dropped and currentLocation
                                // keeps its previous value.
                                View view = RegistroActivityFragment.this.mView;
                                if (view != null) {
                                    androidx.navigation.Navigation.findNavController(view)
                                            .navigate(R.id.action_registroActivityFragment_to_fakeLocFragment, null, null);
                                    Log.i("MockLocation", "Desde MockProvider");
                                    AppUtils.showMessage(RegistroActivityFragment.this.requireContext(), "Desde MockProvider");
                                    return;
                                }
                            }
                            Log.e("NavError", "Fragmento no está añadido o vista es nula");
                        }

                        // The ParseGeoPoint is what openVisitaForm() compares against a client's
                        // Coord_Actividad; a separate LatLng is built because the map API takes
                        // its own type.
                        currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Recenters only when the camera's zoom exactly equals the maximum or
                        // minimum zoom level or 15.0f. This is exact float equality, so a value of
                        // 14.99 or 15.5 leaves the camera where the user put it. Matching the
                        // maximum or minimum snaps to 15, and matching 15 keeps 15.
                        if (RegistroActivityFragment.this.googleMap.getCameraPosition().zoom == RegistroActivityFragment.this.googleMap.getMaxZoomLevel() || RegistroActivityFragment.this.googleMap.getCameraPosition().zoom == RegistroActivityFragment.this.googleMap.getMinZoomLevel()) {
                            RegistroActivityFragment.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                        } else if (RegistroActivityFragment.this.googleMap.getCameraPosition().zoom == 15.0f) {
                            // Moves to the new position at the current zoom, which is 15 here, so
                            // the map follows the user without changing scale.
                            RegistroActivityFragment.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, RegistroActivityFragment.this.googleMap.getCameraPosition().zoom));
                        }
                    }
                }
            }
        }
    };

    @Override
    public final void onClientSelected(ParseObject cliente) {
        // Ignora toques repetidos en menos de 500 ms
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: a tap at 10,000 ms after one accepted at 9,700 ms gives 300, under 500, and is
        // dropped; a tap at 10,300 ms gives 600 and is handled.
        if (elapsedRealtime - this.lastClickTime < 500) {
            return;
        }
        // Only accepted taps refresh the timestamp, so every tap in a burst is measured against
        // the last accepted one, not against the tap just before it.
        this.lastClickTime = SystemClock.elapsedRealtime();
        this.bottomSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.seleccion_cliente));
        builder.setIcon(R.mipmap.ic_cliente_round);
        // The message joins the desea_registrar_visita text through ResourceStrings, the client's
        // Nombre and a question mark; a missing Nombre shows up as the text null, which is what
        // StringBuilder appends for a null String.
        StringBuilder sb = new StringBuilder();
        ResourceStrings.append(this.context, R.string.desea_registrar_visita, sb, " ");
        sb.append(cliente.getString("Nombre"));
        sb.append(this.context.getString(R.string.question_mark));
        builder.setMessage(sb.toString());
        // Yes goes to ClienteAlmuerzoDialogListener with this client and 0; No is a neutral button
        // handled by DismissDialogListener.
        builder.setPositiveButton(this.context.getString(R.string.si), new ClienteAlmuerzoDialogListener(this, cliente, 0));
        builder.setNeutralButton(this.context.getString(R.string.no), new DismissDialogListener(2));
        builder.create();
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }
        this.currentDialog = builder.show();
    }

    /**
     * Either launches FormularioVisita for the client or shows the too-far alert. Example: a
     * client whose Coord_Actividad is 80 m away gives 0.08 km, under 0.1, so the form opens; at
     * 120 m the alert shows; a client without Coord_Actividad gets the form.
     */
    public final void openVisitaForm(ParseObject cliente) {
        int isNear;
        ParseGeoPoint clientLocation;

        // Solo se bloquea si ambas ubicaciones se conocen y están a 100 m o más
        if (currentLocation != null && cliente != null
                && (clientLocation = cliente.getParseGeoPoint("Coord_Actividad")) != null
                && !(currentLocation.distanceInKilometersTo(clientLocation) < 0.1)) {
            isNear = 0;
        } else {
            isNear = 1;
        }

        // isNear is only a 0/1 switch; any nonzero value lets the form open.
        if (isNear != 0) {
            Log.d("RegistroActivityFragmen", "mostrarFormulario() called with: clientePorCheackout = [" + cliente + "]");
            Intent intent = new Intent(this.context, FormularioVisita.class);
            intent.putExtra("cliente", cliente);
            // setFlags replaces any flags set earlier on this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The form's result comes back through the RegistroFragmentCallback registered in
            // onAttach().
            formularioLauncher.launch(intent);
        } else if (isAdded()) {
            AppUtils.showIconAlert(R.drawable.marker_clie_out, this.context,
                    this.context.getString(R.string.no_estas_cerca_cliente),
                    this.context.getString(R.string.no_estas_cerca_cliente_msg));
        }
    }

    /**
     * The lunch check-in row is only pinned to the local datastore here; this method starts no
     * server save. ResultCallback is built with the location and is called when pinning completes.
     */
    public final void saveAlmuerzoCheckIn(ParseGeoPoint currentUbicacion) {
        Log.d("RegistroActivityFragmen", "saveAlmuerzoIn() called with: mUbicacion = [" + currentUbicacion + "]");

        ParseObject almuerzo = new ParseObject("Gestion");
        almuerzo.put("Usuario", currentUser);
        almuerzo.put("Coord_Actividad", currentUbicacion);
        almuerzo.put("checkIn_Fecha", AppUtils.currentDate());
        almuerzo.put("checkIn_Date", new Date());
        almuerzo.put("hora_checkIn", AppUtils.currentTime());
        almuerzo.put("Tipo", this.context.getString(R.string.lunch));
        // The check-in marks Gestion with a leading asterisk; closeAlmuerzo() later overwrites it
        // with the same text without the asterisk.
        almuerzo.put("Gestion", "*" + this.context.getString(R.string.almuerzo));
        almuerzo.put("Monto_Desc", "");
        almuerzo.put("Descripcion", "");
        // A user without Ciudad throws here, before the pin, so no row is stored.
        String ciudad = currentUser.getString("Ciudad");
        Objects.requireNonNull(ciudad);
        almuerzo.put("Zona", ciudad);
        // hora_checkOut holds the sin_definir text until the close step overwrites it with the
        // real time.
        almuerzo.put("hora_checkOut", this.context.getString(R.string.sin_definir));

        almuerzo.pinInBackground(new ResultCallback(RegistroActivityFragment.this, currentUbicacion, 3));
    }


    /**
     * setCancelable(false) means back or an outside tap cannot dismiss it; the user must choose
     * one of the two buttons.
     */
    public final void showLocationDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Ubicación deshabilitada");
        builder.setCancelable(false);
        builder.setMessage("Por favor, habilite los servicios de ubicación para continuar.");
        builder.setPositiveButton("Ir a ajustes", new PermissionDialogClickListener(3, this));
        builder.setNegativeButton("Cancelar", new RegistroDialogListener(this, 0));
        builder.show();
    }



    /**
     * From API level Q, background location is requested together with fine and coarse; earlier
     * versions ask only for the two foreground permissions. The three outcomes are handled the
     * same way on both paths.
     */
    public final void requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            askPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"}, new PermissionListener() {
                @Override
                public final void onPermissionGranted() {
                    // On grant the last known fix is fetched first, then continuous updates are
                    // started with the same callback used elsewhere.
                    requestLastLocation();
                    startLocationUpdates();
                }

                @Override
                public final void onPermissionPermanentlyDenied() {
                    // A permanent denial cannot be reversed by asking again, so the user is sent
                    // to the app settings screen instead.
                    openAppSettings(context);
                }

                @Override
                public final void onPermissionDenied() {
                    RegistroActivityFragment.showLocationAlert(RegistroActivityFragment.this);
                }
            });
        } else {
            askPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, new PermissionListener() {
                @Override
                public final void onPermissionGranted() {
                    requestLastLocation();
                    startLocationUpdates();
                }

                @Override
                public final void onPermissionPermanentlyDenied() {
                    openAppSettings(context);
                }

                @Override
                public final void onPermissionDenied() {
                    RegistroActivityFragment.showLocationAlert(RegistroActivityFragment.this);
                }
            });
        }
    }

    /**
     * Same row shape as the lunch check-in but with the bank type and text; it is pinned locally,
     * with SaveCountCallback holding the location.
     */
    public final void saveBancoCheckIn(ParseGeoPoint currentUbicacion) {
        Log.d("RegistroActivityFragmen", "saveBancoIn() called with: mUbicacion = [" + currentUbicacion + "]");

        ParseObject banco = new ParseObject("Gestion");
        banco.put("Usuario", currentUser);
        banco.put("Coord_Actividad", currentUbicacion);
        banco.put("checkIn_Fecha", AppUtils.currentDate());
        banco.put("checkIn_Date", new Date());
        banco.put("hora_checkIn", AppUtils.currentTime());
        banco.put("Tipo", this.context.getString(R.string.banco_));
        banco.put("Gestion", "*" + this.context.getString(R.string.banco));
        banco.put("Monto_Desc", "");
        banco.put("Descripcion", "");
        String ciudad = currentUser.getString("Ciudad");
        Objects.requireNonNull(ciudad);
        banco.put("Zona", ciudad);
        banco.put("hora_checkOut", this.context.getString(R.string.sin_definir));
        banco.pinInBackground(new SaveCountCallback(this, currentUbicacion, 5));

    }

    /**
     * Office variant of the same row; StatusCallback is built with the location and runs after the
     * pin.
     */
    public final void saveOficinaCheckIn(ParseGeoPoint currentUbicacion) {
        Log.d("RegistroActivityFragmen", "saveOficinaIn() called with: mUbicacion = [" + currentUbicacion + "]");

        ParseObject oficina = new ParseObject("Gestion");
        oficina.put("Usuario", currentUser);
        oficina.put("Coord_Actividad", currentUbicacion);
        oficina.put("checkIn_Fecha", AppUtils.currentDate());
        oficina.put("checkIn_Date", new Date());
        oficina.put("hora_checkIn", AppUtils.currentTime());
        oficina.put("Tipo", this.context.getString(R.string.oficina));
        oficina.put("Gestion", "*" + this.context.getString(R.string.Oficina));
        oficina.put("Monto_Desc", "");
        oficina.put("Descripcion", "");
        String ciudad = currentUser.getString("Ciudad");
        Objects.requireNonNull(ciudad);
        oficina.put("Zona", ciudad);
        oficina.put("hora_checkOut", this.context.getString(R.string.sin_definir));
        oficina.pinInBackground(new StatusCallback(this, 3, currentUbicacion));

    }

    /**
     * Writes two rows with the same field values: a GestionPorCerrar row pinned locally, which
     * checkPendingVisita() matches as the pending visit, and a Gestion row saved to the server.
     */
    public final void saveVisitaCheckIn(ParseGeoPoint markerPoint, String descripcion, ParseObject cliente) {
        Log.d("RegistroActivityFragmen", "saveVisistaIn() called with: markerPoint = [" + markerPoint + "], cliente = [" + descripcion + "], clienteCliente = [" + cliente + "]");
        ParseObject gestionPorCerrar = new ParseObject("GestionPorCerrar");
        gestionPorCerrar.put("Usuario", this.currentUser);
        gestionPorCerrar.put("Coord_Actividad", markerPoint);
        gestionPorCerrar.put("checkIn_Fecha", AppUtils.currentDate());
        gestionPorCerrar.put("checkIn_Date", new Date());
        gestionPorCerrar.put("hora_checkIn", AppUtils.currentTime());
        gestionPorCerrar.put("ClientePointer", cliente);
        String nombre = cliente.getString("Nombre");
        // The Nombre and Ciudad checks both run before either write starts, so a client without
        // Nombre or a user without Ciudad stores nothing.
        Objects.requireNonNull(nombre);
        gestionPorCerrar.put("Cliente", nombre);
        gestionPorCerrar.put("Tipo", this.context.getString(R.string.cliente));
        gestionPorCerrar.put("Gestion", this.context.getString(R.string.actividad_sin_definir));
        gestionPorCerrar.put("Monto_Desc", "");
        gestionPorCerrar.put("Descripcion", descripcion);
        String ciudad = this.currentUser.getString("Ciudad");
        Objects.requireNonNull(ciudad);
        gestionPorCerrar.put("Zona", ciudad);
        gestionPorCerrar.put("hora_checkOut", this.context.getString(R.string.sin_definir));
        // The pin and the server save below run independently, so one can succeed while the other
        // fails; StatusCallback receives the GestionPorCerrar row alongside the saved Gestion.
        gestionPorCerrar.pinInBackground(new SaveResultCallback(this, cliente, markerPoint, descripcion, 0));
        ParseObject gestion = new ParseObject("Gestion");
        gestion.put("Usuario", this.currentUser);
        gestion.put("Coord_Actividad", markerPoint);
        gestion.put("checkIn_Fecha", AppUtils.currentDate());
        gestion.put("checkIn_Date", new Date());
        gestion.put("hora_checkIn", AppUtils.currentTime());
        gestion.put("ClientePointer", cliente);
        gestion.put("Cliente", nombre);
        gestion.put("Tipo", this.context.getString(R.string.cliente));
        gestion.put("Gestion", this.context.getString(R.string.actividad_sin_definir));
        gestion.put("Monto_Desc", "");
        gestion.put("Descripcion", descripcion);
        gestion.put("Zona", ciudad);
        gestion.put("hora_checkOut", this.context.getString(R.string.sin_definir));
        gestion.saveInBackground(new StatusCallback(gestion, 2, gestionPorCerrar));
    }

    /**
     * The server date is fetched on AppUtils.executor, then DateConsumer runs on the same executor
     * with the activity, the device's current Date and PinObjectCallback. If the supplier throws,
     * the future completes exceptionally and DateConsumer does not run. Neither stage is on the
     * main thread.
     */
    public final void loadVisitasAsync(final View view) {
        // requireActivity() throws when the fragment is not attached, so this method must only be
        // called while attached; onResume() checks isAdded() first.
        FragmentActivity activity = requireActivity();
        PinObjectCallback callback = new PinObjectCallback(this, 2, view);
        Date date = new Date();
        ServerDateSupplier serverDateSupplier = new ServerDateSupplier();
        ExecutorService executor = AppUtils.executor;
        CompletableFuture.supplyAsync(serverDateSupplier, executor).thenAcceptAsync(new DateConsumer(activity, date, callback), executor);
    }

    /**
     * Always returns false, so after the handling here the menu event is still offered to other
     * handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Nothing happens unless isAdded() is true and getActivity() is non-null. Otherwise the spinner is shown
        // and today's closed rows are read from the local datastore.
        if (itemId == R.id.action_download) {
            Log.d("RegistroActivityFragmen", "uploadVisitas() called");
            if (isAdded() && getActivity() != null) {
                setProgressVisible(Boolean.TRUE);
                ParseQuery query = ParseQuery.getQuery("Gestion");
                query.whereEqualTo("checkOut_Fecha", AppUtils.currentDate());
                query.fromLocalDatastore();
                // ListLoadCallback receives the rows closed today from the local datastore;
                // nothing in this method turns the spinner off again.
                query.findInBackground(new ListLoadCallback(2, this));
            } else {
                Log.e("RegistroActivityFragmen", "Fragment is not attached to a context");
            }
        } else if (itemId == R.id.action_info) {
            // Targets are looked up under rootView, so the tour covers only buttons from this
            // fragment's layout.
            View view = this.rootView;
            TapTargetSequence tapTargetSequence = new TapTargetSequence(requireActivity());

            // The array order is the order the tour shows the targets: client visit, lunch,
            // office, bank, then the planning panel.
            TapTarget[] tapTargets = new TapTarget[5];

            TapTarget visitaTarget = new ViewTapTarget(view.findViewById(R.id.visitaCliente), "Visita de Cliente", "Solo puedes visitar clientes que esten a 5 pasos a la redonda de tu ubicación");
            // cancelable = false means a tap outside the target does not dismiss it.
            visitaTarget.dimColorRes = R.color.colorNegro;
            visitaTarget.outerCircleColorRes = R.color.colorPrimaryDark;
            visitaTarget.targetCircleColorRes = R.color.colorAccentPressed;
            visitaTarget.titleTextColorRes = R.color.colorBlanco;
            visitaTarget.descriptionTextColorRes = R.color.colorBlanco;
            visitaTarget.cancelable = false;
            visitaTarget.icon(AppCompatResources.getDrawable(this.context, R.drawable.marker_clie_visitado));
            tapTargets[0] = visitaTarget;

            TapTarget almuerzoTarget = new ViewTapTarget(view.findViewById(R.id.visitaAlmuerzo), "Registro de Almuerzo", "Registra tu tiempo de Almuerzo");
            almuerzoTarget.dimColorRes = R.color.colorNegro;
            almuerzoTarget.outerCircleColorRes = R.color.colorPrimaryDark;
            almuerzoTarget.targetCircleColorRes = R.color.colorAccentPressed;
            almuerzoTarget.titleTextColorRes = R.color.colorBlanco;
            almuerzoTarget.descriptionTextColorRes = R.color.colorBlanco;
            almuerzoTarget.cancelable = false;
            almuerzoTarget.icon(AppCompatResources.getDrawable(this.context, R.drawable.marker_almuerzo_visitado));
            tapTargets[1] = almuerzoTarget;

            TapTarget oficinaTarget = new ViewTapTarget(view.findViewById(R.id.visitaOficina), "Registro de tiempo en oficina", "Registra tu tiempo de Oficina");
            oficinaTarget.dimColorRes = R.color.colorNegro;
            oficinaTarget.outerCircleColorRes = R.color.colorPrimaryDark;
            oficinaTarget.targetCircleColorRes = R.color.colorAccentPressed;
            oficinaTarget.titleTextColorRes = R.color.colorBlanco;
            oficinaTarget.descriptionTextColorRes = R.color.colorBlanco;
            oficinaTarget.cancelable = false;
            oficinaTarget.icon(AppCompatResources.getDrawable(this.context, R.drawable.marker_oficina_visitada));
            tapTargets[2] = oficinaTarget;

            TapTarget bancoTarget = new ViewTapTarget(view.findViewById(R.id.visitaBanco), "Registro de tiempo en gestión Bancaria", "Registra el tiempo que usas realizando una gestión bancaria ordenada por tu empresa");
            bancoTarget.dimColorRes = R.color.colorNegro;
            bancoTarget.outerCircleColorRes = R.color.colorPrimaryDark;
            bancoTarget.targetCircleColorRes = R.color.colorAccentPressed;
            bancoTarget.titleTextColorRes = R.color.colorBlanco;
            bancoTarget.descriptionTextColorRes = R.color.colorBlanco;
            bancoTarget.cancelable = false;
            bancoTarget.icon(AppCompatResources.getDrawable(this.context, R.drawable.marker_banco_visitado));
            tapTargets[3] = bancoTarget;

            TapTarget rutaTarget = new ViewTapTarget(view.findViewById(R.id.topDravotix), "Panel de Planificación", "En esta sección podrás revisar tus visitas planificadas para el día corriente");
            rutaTarget.dimColorRes = R.color.colorNegro;
            rutaTarget.outerCircleColorRes = R.color.colorPrimaryDark;
            // The planning target uses a white inner circle where the other four use
            // colorAccentPressed.
            rutaTarget.targetCircleColorRes = R.color.colorBlanco;
            rutaTarget.titleTextColorRes = R.color.colorBlanco;
            rutaTarget.descriptionTextColorRes = R.color.colorBlanco;
            rutaTarget.cancelable = false;
            rutaTarget.icon(AppCompatResources.getDrawable(this.context, R.mipmap.ic_dravotix_round));
            tapTargets[4] = rutaTarget;

            // The targets are added straight to the sequence's list and the start is done by hand.
            // It runs only when there are targets and no tour is already active, so a second tap
            // on the menu item does not restart a running tour.
            Collections.addAll(tapTargetSequence.targets, tapTargets);
            tapTargetSequence.listener = new NoOpListener();
            if (!tapTargetSequence.targets.isEmpty() && !tapTargetSequence.active) {
                tapTargetSequence.active = true;
                tapTargetSequence.showNext();
            }
        }
        return false;
    }

    /**
     * Runs after onCreateView(). It starts the local client query when online, then wires every
     * activity-scoped view model to an observer tied to the view's lifecycle, so the observers
     * stop when the view is destroyed and are added again for the next view.
     */
    @Override
    public final void onViewCreated(View view) {
        if (isAdded()) {
            if (context != null) {
                // The query itself reads the local datastore; the online check only decides
                // between running it and showing the no-internet message.
                if (!AppUtils.isOnline(context)) {
                    if (isAdded()) {
                        AppUtils.showMessage(requireContext().getApplicationContext(), context.getString(R.string.sin_internet));
                    }
                } else {
                    ParseObject currentUserParse = ParseUser.getCurrentUser();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.whereEqualTo("Usuario", currentUserParse);
                    // A user without Ciudad matches the clients that have no Zona.
                    String ciudad = currentUserParse.getString("Ciudad");
                    // Combined with the user filter, this matches only local clients that belong
                    // to this user and sit in the user's city, up to 2000.
                    query.whereEqualTo("Zona", ciudad);
                    query.setLimit(2000);
                    query.fromLocalDatastore();
                    query.findInBackground(new QueryCallback(0, this));
                }
            }
        }
        ToggleViewModel toggleViewModel = new ViewModelProvider(requireActivity()).get(ToggleViewModel.class);
        // The value is set before observing, so the observer's first call carries false;
        // LiveData's setValue must run on the main thread, as it does here.
        toggleViewModel.hasUnplannedClients.setValue(false);
        toggleViewModel.hasUnplannedClients.observe(getViewLifecycleOwner(), new SaveCountCallback(this, view, 2));
        toggleViewModel.hasUnplannedDates.setValue(false);
        toggleViewModel.hasUnplannedDates.observe(getViewLifecycleOwner(), new StatusCallback(this, 0, view));

        /**EVENTOS DE VISTIA POR DRAVOTIX*/
        this.visitaViewModel = new ViewModelProvider(requireActivity()).get(DravotixViewModel.class);
        // The view model's loadDravotix() LiveData is observed by a RegistroFragmentCallback built
        // with 1, a different integer from the form-result instance registered in onAttach().
        this.visitaViewModel.loadDravotix().observe(getViewLifecycleOwner(), new RegistroFragmentCallback(this, 1));

        /**EVENTOS DE ESTADO TRABAJADOR*/
        this.estadoViewModel = new ViewModelProvider(requireActivity()).get(StatusViewModel.class);
        // Each block below pairs a local first-row query for the current user, whose result goes
        // to a callback built with estadoViewModel, with an observer on one of that view model's
        // LiveData fields; the query and the observer meet only through the view model. When no
        // row matches, Parse reports an error to the query callback instead of a row.
        ParseUser estadoUser = ParseUser.getCurrentUser();
        ParseQuery estadoQuery = ParseQuery.getQuery("Estado");
        estadoQuery.fromLocalDatastore();
        estadoQuery.whereEqualTo("User", estadoUser);
        estadoQuery.getFirstInBackground(new ActiveStatusCallback(estadoViewModel));
        /**Checks estados*/
        estadoViewModel.userActive.observe(getViewLifecycleOwner(), new RegistroStateObserver(this));
        /**EVENTOS DE ESTADO DE VISITA*/
        ParseUser visitaUser = ParseUser.getCurrentUser();
        ParseQuery visitaQuery = ParseQuery.getQuery("EstadoVisita");
        visitaQuery.whereEqualTo("User", visitaUser);
        visitaQuery.fromLocalDatastore();
        visitaQuery.getFirstInBackground(new FirstResultCallback(2, estadoViewModel));
        // The classes queried in these blocks are EstadoVisita, Almuerzo, Banco and Oficina, the
        // same ones that setVisitaState() and its three sibling methods query.
        estadoViewModel.visitOpen.observe(getViewLifecycleOwner(), new VisitLocationCallback(this));
        /**EVENTOS DE ESTADO DE ALMUERZO*/
        ParseUser almuerzoUser = ParseUser.getCurrentUser();
        ParseQuery almuerzoQuery = ParseQuery.getQuery("Almuerzo");
        almuerzoQuery.fromLocalDatastore();
        almuerzoQuery.whereEqualTo("User", almuerzoUser);
        almuerzoQuery.getFirstInBackground(new VisitaLoadCallback(2, estadoViewModel));
        estadoViewModel.lunchOpen.observe(getViewLifecycleOwner(), new RegistroActivityCallback(this));
        /**EVENTOS DE ESTADO DE BANCO*/
        ParseUser bancoUser = ParseUser.getCurrentUser();
        ParseQuery bancoQuery = ParseQuery.getQuery("Banco");
        bancoQuery.fromLocalDatastore();
        bancoQuery.whereEqualTo("User", bancoUser);
        bancoQuery.getFirstInBackground(new VisitaQueryCallback(1, estadoViewModel));
        estadoViewModel.bankOpen.observe(getViewLifecycleOwner(), new BankStateObserver(3, this));
        /**EVENTOS DE ESTADO DE OFICINA*/
        ParseUser oficinaUser = ParseUser.getCurrentUser();
        ParseQuery oficinaQuery = ParseQuery.getQuery("Oficina");
        oficinaQuery.fromLocalDatastore();
        oficinaQuery.whereEqualTo("User", oficinaUser);
        oficinaQuery.getFirstInBackground(new ParseQueryCallback(2, estadoViewModel));
        estadoViewModel.officeOpen.observe(getViewLifecycleOwner(), new RegistroFragmentCallback(this, 2));
    }

    /**
     * The initial-state action runs only when none of the four flags (bank, office, lunch, visit)
     * is set. Each call replaces handler with a new instance.
     */
    public final void checkEstadoInicial() {
        // new Handler() with no Looper argument binds to the calling thread's Looper and throws on
        // a thread without one, so this must be called from a Looper thread such as the main
        // thread.
        Log.d("RegistroActivityFragmen", "checkSiEsInicial() called");
        if (!this.estadoInicialFlag && !this.oficinaFlag && !this.almuerzoFlag && !this.visitaFlag) {
            this.handler = new Handler();
            this.handler.post(new RegistroActionRunnable(this, 1));
            Log.i("RegistroActivityFragmen", "estadoinicial");
        }
    }

    /**
     * GONE also frees the layout space. A null Boolean throws on unboxing.
     */
    public final void setCameraButtonVisibility(Boolean visible) {
        Log.d("RegistroActivityFragmen", "butonCamaraVisibility() called with: isVisible = [" + visible + "]");
        this.btnCamara.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The notes button is hidden and shown together with the camera button.
        this.btnNotas.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Drives the single circular spinner; onOptionsItemSelected() passes Boolean.TRUE here before
     * the download query.
     */
    public final void setProgressVisible(Boolean visible) {
        Log.d("RegistroActivityFragmen", "progressVisible() called with: isVisisble = [" + visible + "]");
        this.progressCircle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The resting animation and the content frame get opposite visibility: true shows the content
     * and hides the animation, false does the reverse.
     */
    public final void setMapVisible(Boolean visible) {
        this.ltResting.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.fmContenido.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the client buttons for their spinners. showInitialButtons() hides both spinners again,
     * while the modo*Out methods hide only progressCliente.
     */
    public final void showClienteProgress() {
        Log.d("RegistroActivityFragmen", "setProgresVisibleCliente() called");
        this.progressCliente.setVisibility(View.VISIBLE);
        this.progressClienteLista.setVisibility(View.VISIBLE);
        this.visitaClienteButton.setVisibility(View.GONE);
        this.visitaClienteListaButton.setVisibility(View.GONE);
        this.visitaClienteOutButton.setVisibility(View.GONE);
    }

    public final boolean isLocationEnabled() {
        // "location", "gps" and "network" are the string values of Context.LOCATION_SERVICE and
        // the two LocationManager provider constants; either provider being on counts as enabled,
        // and the passive provider is not considered.
        LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
        return locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network");
    }



    /**
     * Any one of fine, coarse or background location is enough. Only a success listener is added,
     * on the main thread: a failed task calls nothing, and a successful one may still carry a null
     * location when the device has no recent fix.
     */
    public final void requestLastLocation() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (this.fusedLocationClient != null) {
                Log.i("Fused", "Not Null");
                CompletableTask task = this.fusedLocationClient.getLastLocation();
                VisitLocationCallback listener = new VisitLocationCallback(this);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            }
        }
    }

    /**
     * Only a negative button is offered, handled by RegistroDialogClickListener with 1; the dialog
     * keeps the default cancelable behaviour.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.permisiTitle));
        builder.setMessage(this.context.getString(R.string.permission_write_storage));
        builder.setNegativeButton(this.context.getString(R.string.please_grant_permissions), new RegistroDialogClickListener(this, 1));
        builder.create().show();
    }

    /**
     * Background location alone does not start updates. Calling this again with the same callback
     * replaces the earlier request rather than adding a second one, so the repeated calls from
     * onResume() and the permission listeners do not multiply deliveries.
     */
    public final void startLocationUpdates() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.fusedLocationClient.requestLocationUpdates(this.locationRequest, this.locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Static helper taking the fragment explicitly. It reads today's closed Gestion rows, those
     * whose checkOut_Fecha equals today's date, with ClientePointer included, and hands them to
     * QueryFindCallback.
     */
    public static void queryLocalVisitasCerradas(RegistroActivityFragment registroActivityFragment) {
        Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradas() called");
        ParseQuery query = ParseQuery.getQuery("Gestion");
        query.include("ClientePointer");
        query.whereEqualTo("checkOut_Fecha", AppUtils.currentDate());
        query.fromLocalDatastore();
        query.findInBackground(new QueryFindCallback(1, registroActivityFragment));
    }

    /**
     * The confirm button passes the lunch row to ClienteAlmuerzoDialogListener with 1, the class
     * onClientSelected() uses with 0; the dialog has a title and icon but no message.
     */
    public final void showCloseAlmuerzoDialog(ParseObject almuerzo) {
        Log.d("RegistroActivityFragmen", "mostrarDialogoCerrarAlmuerzo() called with: almuerzoPorCheackout = [" + almuerzo + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.cerrarAlmuerzo));
        builder.setIcon(R.drawable.marker_almuerzo_visitado);
        builder.setNegativeButton(this.context.getString(R.string.cancelar), new CancelDialogListener());
        builder.setPositiveButton(this.context.getString(R.string.si_cerrar), new ClienteAlmuerzoDialogListener(this, almuerzo, 1));
        builder.create().show();
    }

    /**
     * The bank and office close dialogs share CloseOficinaBancoListener, told apart by 1 for bank
     * and 0 for office; their cancel buttons differ only in the DialogButtonListener argument.
     */
    public final void showCloseBancoDialog(ParseObject banco) {
        Log.d("RegistroActivityFragmen", "mostrarDialogoCerrarBanco() called with: bancoPorCheackout = [" + banco + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.cerrarBanco));
        builder.setIcon(R.drawable.marker_banco_visitado);
        builder.setNegativeButton(this.context.getString(R.string.cancelar), new DialogButtonListener(3));
        builder.setPositiveButton(this.context.getString(R.string.si_cerrar), new CloseOficinaBancoListener(this, banco, 1));
        builder.create().show();
    }

    public final void showCloseOficinaDialog(ParseObject oficina) {
        Log.d("RegistroActivityFragmen", "mostrarDialogoCerrarOficina() called with: oficinaPorCheackout = [" + oficina + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.cerrarOficina));
        builder.setIcon(R.drawable.marker_oficina_visitada);
        builder.setNegativeButton(this.context.getString(R.string.cancelar), new DialogButtonListener(1));
        builder.setPositiveButton(this.context.getString(R.string.si_cerrar), new CloseOficinaBancoListener(this, oficina, 0));
        builder.create().show();
    }

    /**
     * Static so the permission listeners can call it with the enclosing fragment. Like
     * showPermissionDialog(), it offers a single negative button, here handled by
     * RegistroDialogClickListener with 0.
     */
    public static void showLocationAlert(RegistroActivityFragment registroActivityFragment) {
        Log.d("RegistroActivityFragmen", "showAlertLoc() called");
        AlertDialog.Builder builder = new AlertDialog.Builder(registroActivityFragment.context);
        builder.setTitle(registroActivityFragment.context.getString(R.string.permisiTitleLoc));
        builder.setMessage(registroActivityFragment.context.getString(R.string.permission_write_storage_loc));
        builder.setNegativeButton(registroActivityFragment.context.getString(R.string.please_grant_permissions), new RegistroDialogClickListener(registroActivityFragment, 0));
        builder.create().show();
    }

    /**
     * Does nothing until onCreateView() has set context. After that, each call installs a new
     * adapter over the same two lists on listRuta, replacing the old one.
     */
    public final void refreshRutaAdapter() {
        if (context != null) {
            this.rutaAdapter = new ClienteCheckAdapter(rutaItems, context, rutaSourceItems);
            this.listRuta.setAdapter(this.rutaAdapter);
            int lastIndex = rutaItems.size() - 1;
            this.rutaAdapter.mObservable.notifyItemRangeChanged(0, lastIndex);
        }
    }

    /**
     * The four modo*Out methods differ only in which Out button stays visible. Each hides every
     * other in and out button, the four activity spinners and the client list frame, and empties
     * the client list by installing a new adapter over a fresh list; progressClienteLista is left
     * as it was.
     */
    public static void modoClienteOut(RegistroActivityFragment registroActivityFragment) {
        Log.d("RegistroActivityFragmen", "modoClienteOut() called");
        registroActivityFragment.listItems = new ArrayList<>();
        registroActivityFragment.visitaClienteOutButton.setVisibility(View.VISIBLE);
        registroActivityFragment.visitaClienteButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoButton.setVisibility(View.GONE);
        registroActivityFragment.progressAlmuerzo.setVisibility(View.GONE);
        registroActivityFragment.progressCliente.setVisibility(View.GONE);
        registroActivityFragment.progressOficina.setVisibility(View.GONE);
        registroActivityFragment.progressBanco.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteListaFrame.setVisibility(View.GONE);
        registroActivityFragment.listClientes.setAdapter(new ClientAdapter(registroActivityFragment.listItems, registroActivityFragment, registroActivityFragment.context));
    }

    public static void modoAlmuerzoOut(RegistroActivityFragment registroActivityFragment) {
        Log.d("RegistroActivityFragmen", "modoAlmuerzoOut() called");
        registroActivityFragment.listItems = new ArrayList<>();
        registroActivityFragment.visitaClienteOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoOutButton.setVisibility(View.VISIBLE);
        registroActivityFragment.visitaAlmuerzoButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoButton.setVisibility(View.GONE);
        registroActivityFragment.progressAlmuerzo.setVisibility(View.GONE);
        registroActivityFragment.progressCliente.setVisibility(View.GONE);
        registroActivityFragment.progressOficina.setVisibility(View.GONE);
        registroActivityFragment.progressBanco.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteListaFrame.setVisibility(View.GONE);
        registroActivityFragment.listClientes.setAdapter(new ClientAdapter(registroActivityFragment.listItems, registroActivityFragment, registroActivityFragment.context));
    }

    public static void modoBancoOut(RegistroActivityFragment registroActivityFragment) {
        Log.d("RegistroActivityFragmen", "modoBancoOut() called");
        registroActivityFragment.listItems = new ArrayList<>();
        registroActivityFragment.visitaClienteOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoOutButton.setVisibility(View.VISIBLE);
        registroActivityFragment.visitaBancoButton.setVisibility(View.GONE);
        registroActivityFragment.progressAlmuerzo.setVisibility(View.GONE);
        registroActivityFragment.progressCliente.setVisibility(View.GONE);
        registroActivityFragment.progressOficina.setVisibility(View.GONE);
        registroActivityFragment.progressBanco.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteListaFrame.setVisibility(View.GONE);
        registroActivityFragment.listClientes.setAdapter(new ClientAdapter(registroActivityFragment.listItems, registroActivityFragment, registroActivityFragment.context));
    }

    public static void modoOficinaOut(RegistroActivityFragment registroActivityFragment) {
        Log.d("RegistroActivityFragmen", "modoOficinaOut() called");
        registroActivityFragment.listItems = new ArrayList<>();
        registroActivityFragment.visitaClienteOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteButton.setVisibility(View.GONE);
        registroActivityFragment.visitaOficinaOutButton.setVisibility(View.VISIBLE);
        registroActivityFragment.visitaOficinaButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaAlmuerzoButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoOutButton.setVisibility(View.GONE);
        registroActivityFragment.visitaBancoButton.setVisibility(View.GONE);
        registroActivityFragment.progressAlmuerzo.setVisibility(View.GONE);
        registroActivityFragment.progressCliente.setVisibility(View.GONE);
        registroActivityFragment.progressOficina.setVisibility(View.GONE);
        registroActivityFragment.progressBanco.setVisibility(View.GONE);
        registroActivityFragment.visitaClienteListaFrame.setVisibility(View.GONE);
        registroActivityFragment.listClientes.setAdapter(new ClientAdapter(registroActivityFragment.listItems, registroActivityFragment, registroActivityFragment.context));
    }

    /**
     * Reverses the modo*Out layouts: every frame and in button is shown, every Out button and
     * spinner is hidden, and the client list frame comes back with its button.
     */
    public final void showInitialButtons() {
        Log.d("RegistroActivityFragmen", "botonesVisiblesInicialTodos() called");
        this.todosBotonesLayout.setVisibility(View.VISIBLE);
        this.visitaClienteFrame.setVisibility(View.VISIBLE);
        this.bancoFrame.setVisibility(View.VISIBLE);
        this.oficinaFrame.setVisibility(View.VISIBLE);
        this.almuerzoFrame.setVisibility(View.VISIBLE);
        this.visitaBancoButton.setVisibility(View.VISIBLE);
        this.visitaBancoOutButton.setVisibility(View.GONE);
        this.visitaAlmuerzoButton.setVisibility(View.VISIBLE);
        this.visitaAlmuerzoOutButton.setVisibility(View.GONE);
        this.visitaOficinaButton.setVisibility(View.VISIBLE);
        this.visitaOficinaOutButton.setVisibility(View.GONE);
        this.visitaClienteButton.setVisibility(View.VISIBLE);
        this.visitaClienteOutButton.setVisibility(View.GONE);
        this.progressAlmuerzo.setVisibility(View.GONE);
        this.progressCliente.setVisibility(View.GONE);
        this.progressOficina.setVisibility(View.GONE);
        this.progressBanco.setVisibility(View.GONE);
        this.progressClienteLista.setVisibility(View.GONE);
        this.visitaClienteListaFrame.setVisibility(View.VISIBLE);
        this.visitaClienteListaButton.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the current user's first EstadoVisita row in the local datastore and hands the
     * requested value to VisitStateCallback; this method changes nothing itself. The lunch, bank
     * and office versions below follow the same pattern.
     */
    public final void setVisitaState(boolean enabled) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisista() called with: b = [" + enabled + "]");
        ParseQuery query = ParseQuery.getQuery("EstadoVisita");
        query.whereEqualTo("User", this.currentUser);
        query.fromLocalDatastore();
        query.getFirstInBackground(new VisitStateCallback(enabled));
    }

    public final void setAlmuerzoState(boolean enabled) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaAlmuerzo() called with: b = [" + enabled + "]");
        ParseQuery query = ParseQuery.getQuery("Almuerzo");
        query.fromLocalDatastore();
        query.whereEqualTo("User", this.currentUser);
        query.getFirstInBackground(new AlmuerzoStateCallback(enabled));
    }

    public final void setBancoState(boolean enabled) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaBanco() called with: b = [" + enabled + "]");
        ParseQuery query = ParseQuery.getQuery("Banco");
        query.fromLocalDatastore();
        query.whereEqualTo("User", this.currentUser);
        // Bank and office share BancoOficinaStateCallback and differ only in the leading integer,
        // 0 here and 1 for office.
        query.getFirstInBackground(new BancoOficinaStateCallback(0, enabled));
    }

    public final void setOficinaState(boolean enabled) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaOficina() called with: b = [" + enabled + "]");
        ParseQuery query = ParseQuery.getQuery("Oficina");
        query.fromLocalDatastore();
        query.whereEqualTo("User", this.currentUser);
        query.getFirstInBackground(new BancoOficinaStateCallback(1, enabled));
    }

    /**
     * Stamps the check-out time, date and Date on the lunch row, stores the user's nombre under
     * User, and rewrites Gestion without the check-in asterisk. saveEventually() queues the server
     * write, and pinInBackground() separately updates the local copy, reporting completion to
     * ParseResultCallback. A user without nombre throws before any field is changed.
     */
    public final void closeAlmuerzo(ParseObject almuerzo) {
        Log.d("RegistroActivityFragmen", "cerrarAlmuerzo() called with: almuerzoPorSalir = [" + almuerzo + "]");
        String nombre = this.currentUser.getString("nombre");
        Objects.requireNonNull(nombre);
        almuerzo.put("User", nombre);
        almuerzo.put("hora_checkOut", AppUtils.currentTime());
        almuerzo.put("checkOut_Fecha", AppUtils.currentDate());
        almuerzo.put("checkOut_Date", new Date());
        almuerzo.put("Gestion", this.context.getString(R.string.almuerzo));
        almuerzo.saveEventually();
        almuerzo.pinInBackground(new ParseResultCallback(this, almuerzo, 2));
    }

    /**
     * Same steps as closeAlmuerzo() for a bank row; StatusCallback with 1 gets the row after
     * pinning.
     */
    public final void closeBanco(ParseObject banco) {
        Log.d("RegistroActivityFragmen", "cerrarBanco() called with: bancoPorSalir = [" + banco + "]");
        String nombre = this.currentUser.getString("nombre");
        Objects.requireNonNull(nombre);
        banco.put("User", nombre);
        banco.put("hora_checkOut", AppUtils.currentTime());
        banco.put("checkOut_Fecha", AppUtils.currentDate());
        banco.put("checkOut_Date", new Date());
        banco.put("Gestion", this.context.getString(R.string.banco));
        banco.saveEventually();
        banco.pinInBackground(new StatusCallback(this, 1, banco));
    }

    /**
     * Same steps for an office row; PinObjectCallback with 3 gets the row after pinning.
     */
    public final void closeOficina(ParseObject oficina) {
        Log.d("RegistroActivityFragmen", "cerrarOficina() called with: oficinaPorSalir = [" + oficina + "]");
        String nombre = this.currentUser.getString("nombre");
        Objects.requireNonNull(nombre);
        oficina.put("User", nombre);
        oficina.put("hora_checkOut", AppUtils.currentTime());
        oficina.put("checkOut_Fecha", AppUtils.currentDate());
        oficina.put("checkOut_Date", new Date());
        oficina.put("Gestion", this.context.getString(R.string.Oficina));
        oficina.saveEventually();
        oficina.pinInBackground(new PinObjectCallback(this, 3, oficina));
    }

    /**
     * The download item gets a custom badge view, inflated with the toolbar as parent only for
     * layout parameters and not attached to it. The layout inflater is created once and then
     * cached in mLayoutInflater.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actividad_menu, menu);
        MenuItem item = menu.findItem(R.id.action_download);
        Toolbar toolbar = this.rootView.findViewById(R.id.toolbar);
        LayoutInflater layoutInflater = mLayoutInflater;
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
            mLayoutInflater = layoutInflater;
        }
        View badgeView = layoutInflater.inflate(R.layout.menu_action_item_badge, toolbar, false);
        item.setActionView(badgeView);
        this.badgeText = badgeView.findViewById(R.id.badge);
        // Cuenta las gestiones cerradas hoy para la insignia del menú
        ParseQuery query = ParseQuery.getQuery("Gestion");
        // Counts today's closed Gestion rows in the local datastore; SaveCountCallback is built
        // with the query and receives the count.
        query.whereEqualTo("checkOut_Fecha", AppUtils.currentDate());
        query.fromLocalDatastore();
        query.countInBackground(new SaveCountCallback(this, query, 3));
        // A custom action view takes over the item's click handling, so the badge forwards clicks
        // itself through ActionClickListener, which is given the menu item.
        badgeView.setOnClickListener(new ActionClickListener(this, 1, item));
    }

    /**
     * Offline, the search falls back to the local version and returns. Online, it asks the server
     * for this user's clients whose Ubicacion lies within 0.1 km, that is 100 m, of the point,
     * without the city filter that the local version adds.
     */
    public final void searchNearCliente(ParseGeoPoint point, GoogleMap map, Context context) {
        if (!AppUtils.isOnline(context)) {
            searchNearClienteLocal(point, map, context);
            return;
        }
        Log.d("RegistroActivityFragmen", "searchNearCliente() called with: mUbicacion = [" + point + "], map = [" + map + "], context = [" + context + "]");
        ParseQuery query = ParseQuery.getQuery("Clientes");
        query.whereEqualTo("Usuario", this.currentUser);
        query.whereWithinKilometers("Ubicacion", point, 0.1);
        query.findInBackground(new NearClientesCallback(this, map, context, point));
    }

    /**
     * Local datastore version. It also filters on the user's Ciudad, which must be present or the
     * method throws before any query runs. Results go to a different ClientesQueryCallback
     * constructor from the one used in onCreateView().
     */
    public final void searchNearClienteLocal(ParseGeoPoint point, GoogleMap map, Context context) {
        Log.d("RegistroActivityFragmen", "searchNearClienteLocal() called with: mUbicacion = [" + point + "], map = [" + map + "], context = [" + context + "]");
        ParseQuery query = ParseQuery.getQuery("Clientes");
        query.whereEqualTo("Usuario", this.currentUser);
        String ciudad = this.currentUser.getString("Ciudad");
        Objects.requireNonNull(ciudad);
        query.whereEqualTo("Zona", ciudad);
        query.whereWithinKilometers("Ubicacion", point, 0.1);
        query.fromLocalDatastore();
        query.findInBackground(new ClientesQueryCallback(this, map, context, point));
    }

    /**
     * Matches exactly the values saveVisitaCheckIn() writes: today's date, the sin_definir
     * check-out text and the actividad_sin_definir Gestion text. Because two of these are
     * localized strings, a row written under one app language will not match after the language
     * changes.
     */
    public final void checkPendingVisita(PendingVisitaCallback callback) {
        ParseQuery query = ParseQuery.getQuery("GestionPorCerrar");
        query.include("ClientePointer");
        query.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
        query.whereEqualTo("hora_checkOut", this.context.getString(R.string.sin_definir));
        query.whereEqualTo("Gestion", this.context.getString(R.string.actividad_sin_definir));
        query.fromLocalDatastore();
        query.getFirstInBackground(new ParseQueryCallback(0, callback));
    }

    /**
     * Handed to ParseQueryCallback by checkPendingVisita(); it carries a single boolean.
     */
    public interface PendingVisitaCallback {
        void onResult(boolean result);
    }

}
