/*
 * Runs a sign-up screen. onCreateView binds the form fields and click handlers, asks for location
 * permission or starts a single current-location request, creates a notification channel on
 * Android 8 and later, and registers the place-picker, camera and gallery launchers. A cropped
 * profile picture arrives either through onActivityResult with request code 203 or through
 * onCropImageComplete. Both paths end in uploadCroppedImage, which shows the bitmap in the round
 * view, disables the register button and saves the image as a Parse file in the background.
 * mContext is set in onCreateView, and the dialog, location and upload methods all use it, so they
 * can only run after the view has been created.
 */
package com.zensanix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.WorkSource;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import base.BaseFragment;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.location.CurrentLocationCall;
import com.google.android.gms.internal.location.CurrentLocationContinuation;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.ListenerEntry;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import app.callbacks.CallbackDispatcher;
import app.callbacks.CircularBitmapDrawable;
import app.callbacks.DialogClickHandler;
import app.callbacks.MultiCallback;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.RegisterClickListener;
import app.callbacks.RegisterFragmentCallbacks;
import app.callbacks.RegisterLoginClickListener;
import app.callbacks.RegisterPermissionHandler;
import app.callbacks.ScreenClickHandler;
import app.callbacks.StoryHeaderListener;
import app.callbacks.ZonasClickListener;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import ui.ZonaSelection;
import androidx.core.content.ContextCompat;

/**
 * Serves as the crop view's listener both for loading an image URI and for finishing a crop, and
 * as the listener for a zone picked in the ZonaSelection dialog.
 */
public class RegisterFragment extends BaseFragment implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener,
        ZonaSelection.Listener {

    public CircleImageView imagen;
    public EditText name, email, pass, confirmPass, movil, cedula,direccion;
    public NachoTextView zonas;
    public View signup, progressLayout;
    public CheckBox cbPrivacidad;
    public Button botonRegistrar;
    public ImageView imDomicilio;
    public Uri resultUri;
    /**
     * Holds the picture built by the latest uploadCroppedImage call; every crop replaces it, and
     * its save runs in the background, so it may not be uploaded yet when read.
     */
    public ParseFile imageFile;
    /**
     * Set from the inflated root view in onCreateView and null until then.
     */
    public Context mContext;
    public ProgressBar pic_progress;
    public ParseGeoPoint mUbicacion, domicilio;
    public FusedLocationProviderClient locationClient;
    public List<String> listaZonas;
    /**
     * Both use the StartActivityForResult contract; their results go to a MultiCallback and a
     * CallbackDispatcher, both registered in onCreateView.
     */
    public ActivityResultLauncher placePickerLauncher, cameraLauncher;
    /**
     * Uses the single-item PickVisualMedia contract, whose result goes to a
     * RegisterFragmentCallbacks.
     */
    public ActivityResultLauncher galleryLauncher;
    /**
     * Any callbacks or messages still pending on this handler are dropped in onDetach.
     */
    public Handler mHandler;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle cropped image result
        if (requestCode == 203) {
            // A null intent gives a null result, so a return without data does nothing; otherwise
            // the parcelable is read under the CROP_IMAGE_EXTRA_RESULT key.
            CropImage.ActivityResult result = data != null
                    ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")
                    : null;
            if (result != null) {
                // A CropImage.ActivityResult is a CropResult, so it goes through the same upload
                // path as onCropImageComplete.
                uploadCroppedImage(result);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        // Every later use of mContext depends on this assignment.
        mContext = rootView.getContext();
        // Touches the location services class before the client is created
        int apiVersion = LocationServices.API;
        // One client serves both the current-location request and the flush call sent in
        // onDestroy.
        locationClient = new FusedLocationProviderClient(mContext);
        // Arrays.asList gives a fixed-size view. Entries can be read by position, as
        // onZonaSelected does, but not added or removed.
        listaZonas = Arrays.asList(mContext.getResources().getStringArray(R.array.Zonas));


        imagen = rootView.findViewById(R.id.PictureProfile);
        // Tapping the round profile image opens the take-photo, gallery and cancel chooser.
        imagen.setOnClickListener(v -> showImageSourceDialog());

        signup = rootView.findViewById(R.id.signup);
        name = rootView.findViewById(R.id.edName);
        email = rootView.findViewById(R.id.edEmail);
        zonas = rootView.findViewById(R.id.edZonas);
        cbPrivacidad = rootView.findViewById(R.id.cbPrivacidad);
        botonRegistrar = rootView.findViewById(R.id.btnSignUP);
        pic_progress = rootView.findViewById(R.id.progressPic);
        TextView politicas = rootView.findViewById(R.id.politicas);
        // The same listener class serves the privacy link here and the register button below; the
        // two instances differ only in the second argument, 0 here and 1 there.
        RegisterClickListener listener = new RegisterClickListener(this, 0);
        politicas.setOnClickListener(listener);
        rootView.findViewById(R.id.txtYaUsuario).setOnClickListener(new RegisterLoginClickListener());
        imDomicilio = rootView.findViewById(R.id.imDomicilio);
        imDomicilio.setOnClickListener(new ScreenClickHandler(3, this));

        ImageView listaZonasButton = rootView.findViewById(R.id.imListaZonas);
        listaZonasButton.setOnClickListener(new ZonasClickListener(this, rootView));

        progressLayout = rootView.findViewById(R.id.register_progress_register);
        movil = rootView.findViewById(R.id.edMovil);
        cedula = rootView.findViewById(R.id.edCedula);
        direccion = rootView.findViewById(R.id.edDireccion);
        // The chip field draws its autocomplete suggestions from the same Zonas array that fills
        // listaZonas.
        ArrayAdapter<String> zonasAdapter = new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.Zonas));
        zonas.setAdapter(zonasAdapter);
        zonas.setOnChipClickListener(new RegisterFragmentCallbacks(this));
        pass = rootView.findViewById(R.id.edPassword);
        confirmPass = rootView.findViewById(R.id.edConfirmPassword);
        botonRegistrar.setOnClickListener(new RegisterClickListener(this, 1));

        // Only fine location is checked here. If it is missing, both fine and coarse are requested
        // and the handler takes over; otherwise the current-location request starts at once. A
        // device holding only coarse permission is therefore asked again.
        if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, new RegisterPermissionHandler(this));
        } else {
            startLocationUpdates();
        }

        String channelId = "1981";
        // This local name shadows the name EditText field for the rest of the method.
        String name = this.getString(R.string.channel_name);
        String description = this.getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel;
        // Channels exist only from Android 8 (API 26), so older versions create nothing. Creating
        // a channel whose id already exists does not fail, so running this on every onCreateView
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Register the placePickerLauncher
        StartActivityForResult placePickerContract = new StartActivityForResult();
        // Launchers are registered in onCreateView, before the fragment reaches STARTED, as the
        // AndroidX result API requires.
        placePickerLauncher = registerForActivityResult(new MultiCallback(3, this), placePickerContract);

        // Register the cameraLauncher
        StartActivityForResult cameraContract = new StartActivityForResult();
        cameraLauncher = registerForActivityResult(new CallbackDispatcher(6, this), cameraContract);

        // Register the galleryLauncher
        ActivityResultContracts.PickVisualMedia galleryContract = new ActivityResultContracts.PickVisualMedia();
        galleryLauncher = registerForActivityResult(new RegisterFragmentCallbacks(this), galleryContract);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // mCalled is the flag the fragment manager checks after this callback returns. Setting it
        // keeps the framework from reporting that the base method was not reached.
        mCalled = true;
        // When a client exists, a call built around FLUSH_LOCATIONS is submitted through execute;
        // the returned task is not kept.
        if (locationClient != null) {
            TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
            builder.call = FusedLocationProviderClient.FLUSH_LOCATIONS;
            builder.methodKey = 2422;
            locationClient.execute(1, builder.build());
        }
    }

    @Override
    public final void onDetach() {
        mCalled = true;
        if (mHandler != null) {
            // A null token removes every pending callback and message from the handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asks the fused provider for one current location. The result passes through a continuation
     * into a separate task, whose listener is a RegisterFragmentCallbacks for this fragment.
     */
    public final void startLocationUpdates() {
        // Either fine or coarse permission is enough; with neither granted, the method returns
        // before any request is built.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The priority and granularity values later passed to the request are first run through
        // the library's own checks.
        LocationRequest.checkPriority(100);
        LocationRequest.checkGranularity(2);
        CurrentLocationRequest request = new CurrentLocationRequest(
                60000L,
                2,
                100,
                5000L,
                false,
                0,
                null,
                new WorkSource(null),
                null
        );

        // A freshly made token source cannot already be canceled, so the state check below passes.
        CancellationTokenSource tokenSource = new CancellationTokenSource();
        Preconditions.checkState(!tokenSource.token.isComplete(), "cancellationToken may not be already canceled");
        TaskApiCall.Builder builder = new TaskApiCall.Builder();
        builder.call = new CurrentLocationCall(request, tokenSource);
        builder.methodKey = 2415;
        // execute returns the task that carries the raw location result.
        CompletableTask locationTask = locationClient.execute(0, builder.build());

        TaskCompletionSource taskCompletionSource = new TaskCompletionSource(tokenSource);
        // The continuation runs on the main thread and is handed the completion source, so the
        // listener below sees the result only after it has passed through that continuation.
        CurrentLocationContinuation continuation = new CurrentLocationContinuation(4, taskCompletionSource);
        locationTask.continueWith(TaskExecutors.MAIN_THREAD, continuation);

        RegisterFragmentCallbacks cancelOnSuccessListener = new RegisterFragmentCallbacks(this);
        CompletableTask task = taskCompletionSource.task;
        ListenerEntry listenerEntry = new ListenerEntry(TaskExecutors.MAIN_THREAD, cancelOnSuccessListener);
        // The listener entry goes on the completion source's task rather than on the raw task, and
        // flushListeners is called right after the add.
        task.listeners.add(listenerEntry);
        task.flushListeners();
    }

    /**
     * Shows and uploads a successful crop. A result with mError set only logs the error and shows
     * it in a toast.
     */
    public final void uploadCroppedImage(CropImageView.CropResult result) {
        if (result.mError == null) {
            // The progress bar is hidden again in this method only when decoding fails.
            pic_progress.setVisibility(View.VISIBLE);
            Uri croppedUri = result.mUri;
            try {
                // getBitmap is the only step here that throws IOException. On failure the button
                // has not yet been disabled, so only the progress bar needs hiding.
                Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(
                        mContext.getContentResolver(), croppedUri);
                imagen.setImageDrawable(new CircularBitmapDrawable(bitmapImage));
                // The button gets the pressed background and stops taking clicks while the file
                // saves; nothing in this method turns it back on.
                botonRegistrar.setBackgroundResource(R.drawable.button_background_pressed);
                botonRegistrar.setClickable(false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 30 has no effect and the full bitmap is
                // encoded.
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 30, stream);
                // The file is always named perfil.png, and each crop replaces imageFile with a new
                // object.
                imageFile = new ParseFile("perfil.png", stream.toByteArray());
                // The save runs in the background and reports to a RegisterFragmentCallbacks that
                // holds this fragment.
                imageFile.saveInBackground(new RegisterFragmentCallbacks(this));
            } catch (IOException e) {
                e.printStackTrace();
                pic_progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Image crop failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), croppedUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The error is logged under the AIC tag and its message shown. The progress bar was
            // never shown on this branch, so nothing needs hiding.
            Log.e("AIC", "Failed to crop image", result.mError);
            Toast.makeText(getContext(), "Image crop failed: " + result.mError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Swaps the progress layout and the signup view so that exactly one of them is visible: true
     * shows progress and hides signup, and false does the reverse.
     */
    public final void setLoading(boolean loading) {
        progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        signup.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes only a single false boolean; none of the form contents are saved.
        outState.putBoolean("PowerSellapp", false);
    }

    @Override
    public final void onSetImageUriComplete(Exception e) {
        // A null exception means success and shows cortado; otherwise the exception's message is
        // shown.
        Toast.makeText(requireContext().getApplicationContext(), e == null ? "cortado" : "Image crop failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onZonaSelected(int position, AlertDialog alertDialog) {
        // A one-element list replaces any chips already in the field rather than adding to them.
        // For example, with chips A and B showing, picking position 2 leaves only
        // listaZonas.get(2). A position outside the list throws IndexOutOfBoundsException.
        ArrayList<String> zonasReg = new ArrayList<>();
        zonasReg.add(listaZonas.get(position));
        zonas.setText(zonasReg);
        alertDialog.dismiss();
    }

    @Override
    public final void onCropImageComplete(CropImageView.CropResult result) {
        // uploadCroppedImage handles both success and error, and the cortado toast follows it in
        // either case.
        uploadCroppedImage(result);
        Toast.makeText(requireContext().getApplicationContext(), "cortado", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opened from the profile picture's click listener. The click handler receives the same
     * options array it displays, in the order take photo, gallery, cancel.
     */
    public final void showImageSourceDialog() {
        // Define the options for the dialog
        CharSequence[] options = {getString(R.string.tomar_foto), getString(R.string.elegir_galeria), getString(R.string.cancelar)};

        // Create an AlertDialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(getString(R.string.anadir_foto)); // Set the title
        alertDialogBuilder.setItems(options, new DialogClickHandler(this, 2, options)); // Set the items and click listener
        alertDialogBuilder.show();
    }

    /**
     * Offers only a negative button, whose listener is built with 2 and this fragment; no positive
     * button is set.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(getString(R.string.permisiTitle));
        alertDialog.setMessage(getString(R.string.permission_write_storage));
        alertDialog.setNegativeButton(getString(R.string.please_grant_permissions), new PermissionDialogClickListener(2, this));
        alertDialog.create().show();
    }
}
