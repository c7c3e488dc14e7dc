/*
 * Runs a foreground service that records the device's location while a visit is open and warns
 * when the device strays from the visit's coordinate. An intent with action startLocationService
 * stores the coordVisita extra, takes a partial wake lock, requests location updates on the main
 * looper and posts the ongoing notification. An intent with action stopLocationService undoes
 * those steps and stops the service. LocationUpdateCallback shares visitCoord with onStartCommand.
 * Every update is queued to the server, and when a visit coordinate is set it is also pinned
 * locally and checked against a 250 metre radius.
 */
package com.zensanix;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import androidx.core.app.NotificationCompat;
import app.callbacks.StoryHeaderListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import androidx.core.content.ContextCompat;

public class LocationService extends Service {

    /**
     * Coordinate from the most recent start intent; it is null if that intent carried no
     * coordVisita extra, and then the distance check is skipped.
     */
    public ParseGeoPoint visitCoord;
    public PowerManager.WakeLock wakeLock;
    public FusedLocationProviderClient locationClient;
    public final LocationCallback locationCallback = new LocationUpdateCallback();

    @Override
    public final void onCreate() {

        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial lock keeps the CPU running with the screen off so updates keep arriving; it is
        // created once here and reused across start and stop commands.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationService::WakeLock");
        int locationApiId = LocationServices.API;
        locationClient = new FusedLocationProviderClient(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can deliver a null intent, which this check ignores.
        if (intent != null) {
            String action = intent.getAction();
            ParseGeoPoint parseGeoPoint = intent.getParcelableExtra("coordVisita");
            if (action != null) {
                if (action.equals("startLocationService")) {
                    // Start the service
                    visitCoord = parseGeoPoint;
                    Log.i("LocationService", "startService");
                    // Configura la solicitud de ubicación
                    LocationRequest.Builder builder = new LocationRequest.Builder();
                    // A zero minimum distance means updates are delivered even when the device has
                    // not moved.
                    builder.minUpdateDistanceMeters = 0.0F;
                    LocationRequest.checkPriority(100);
                    builder.priority = 100;
                    LocationRequest.checkGranularity(2);
                    builder.granularity = 2;
                    // Lets the provider batch updates and deliver them up to 60000 ms, one minute,
                    // late.
                    builder.maxUpdateDelayMillis = 60000L;
                    LocationRequest locationRequest = builder.build();
                    // Verifica si tienes los permisos adecuados
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Adquiere el WakeLock
                        if (!wakeLock.isHeld()) {
                            // This block runs only when fine or coarse location permission is
                            // granted; with neither, no updates are requested and the service
                            // never enters the foreground. The isHeld check keeps repeated start
                            // commands from stacking acquisitions. The timeout of 20 * 60 * 1000 =
                            // 1,200,000 ms releases the lock after 20 minutes even if no stop
                            // command arrives.
                            wakeLock.acquire(20 * 60 * 1000L);
                        }
                        // Results are delivered to locationCallback on the main looper, so the
                        // callback can show its message directly.
                        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

                        // Notification channels exist only from Android O on; the id 1981 matches
                        // the channel LoginFragment creates, and creating a channel whose id
                        // already exists does not add a second one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(
                                    "1981", "Location Service Channel", NotificationManager.IMPORTANCE_DEFAULT
                            );
                            NotificationManager manager = getSystemService(NotificationManager.class);
                            manager.createNotificationChannel(channel);
                        }

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1981");
                        notificationBuilder.mNotification.icon = R.drawable.ios_ls_hnl;
                        notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength("Visita aperturada");
                        notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength("Tiene una visita aperturada");
                        notificationBuilder.mPriority = 0;

                        // Puts the service in the foreground under notification id 175.
                        startForeground(175, notificationBuilder.build());

                        Log.i("LocationService", "Service started");

                    }
                } else if (action.equals("stopLocationService")) {
                    // Detiene las actualizaciones de ubicación y libera el WakeLock
                    locationClient.removeLocationUpdates(locationCallback);
                    // The lock is released only while held, because releasing a lock that is not
                    // held throws.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // Passing true also removes the notification.
                    stopForeground(true);
                    stopSelf();
                }
            }
        }
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    /**
     * Runs on the main looper passed to requestLocationUpdates.
     */
    private final class LocationUpdateCallback extends LocationCallback {
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            // Only the last location of each result is used; any earlier ones in a batch are
            // dropped.
            if (locationResult.getLastLocation() != null) {
                Location nuevaLocacion = locationResult.getLastLocation();
                ParseGeoPoint point = new ParseGeoPoint(nuevaLocacion.getLatitude(), nuevaLocacion.getLongitude());
                ParseUser currentUser = ParseUser.getCurrentUser();

                // Store location & calculate distancia en base a coord de la visita
                ParseObject locObject = new ParseObject("Locations");
                locObject.put("location", point);
                locObject.put("usuarioPointer", currentUser);
                // saveEventually queues the save and sends it once a connection is available, so
                // points recorded offline are kept.
                locObject.saveEventually();
                if (visitCoord != null) {
                    String string = visitCoord.toString();
                    // VisitaLoc rows are only pinned to the local datastore, tagged with the visit
                    // coordinate's string form.
                    ParseObject std = new ParseObject("VisitaLoc");
                    std.put("referencia", string);
                    std.put("coord", point);
                    std.pinInBackground();

                    Log.i("LocationLog", point + " " + AppUtils.currentTimestamp());

                    // Example: a point 0.3 km away gives 300 m, which is above 250, so the warning
                    // shows; at 0.2 km (200 m) nothing is shown. The warning repeats on every
                    // update while the device stays outside the radius.
                    double distanceKM = point.distanceInKilometersTo(visitCoord);
                    double metros = distanceKM * 1000;
                    if (metros > 250.0d) {
                        Context context = getApplicationContext();
                        AppUtils.showMessage(context, "Esta fuera de perimetro del cliente");
                    }
                }
            }
        }
    }
}
