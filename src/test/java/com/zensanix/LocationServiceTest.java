/*
 * Robolectric tests for LocationService. start grants the location permissions and starts the
 * service with a "startLocationService" intent that carries the visit point. The tests then feed
 * fixes through Backend.locate and check the local "VisitaLoc" trace, the server's "Locations"
 * rows and the out-of-perimeter toast. The second test sends "stopLocationService" to the same
 * instance and checks that later fixes record nothing.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The visit's location service: started with the visit's point, it records the trace until stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * The visit's point; every fix in these tests is an offset from it in degrees.
     */
    private static final double LAT = -0.180653, LNG = -78.467834;
    private static final String OUTSIDE = "Esta fuera de perimetro del cliente";

    @Test
    public void startRecordsEachFixForTheVisitAndWarnsBeyond250Metres() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        ServiceController<LocationService> service = start();
        // A foreground notification right after start shows the service put itself in the
        // foreground.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // 0.001 degree of longitude this close to the equator is about 111 m, inside 250 m, so no
        // toast is expected.
        Backend.locate(LAT, LNG + 0.001, false);
        Backend.waitFor("visit trace pinned", () -> Backend.count(ParseQuery.getQuery("VisitaLoc").fromLocalDatastore()) == 1);
        Backend.waitFor("fix on the server", () -> Backend.count(ParseQuery.getQuery("Locations").whereEqualTo("usuarioPointer", user)) == 1);
        assertNull(ShadowToast.getTextOfLatestToast());

        // 0.003 degree of latitude is about 333 m, beyond 250 m, so the warning must appear.
        Backend.locate(LAT + 0.003, LNG, false);
        Backend.waitFor("outside warning", () -> OUTSIDE.equals(ShadowToast.getTextOfLatestToast()));
        // The trace nearest the far fix must carry the visit point's string form in "referencia",
        // which ties every recorded fix to its visit.
        ParseObject trace = ParseQuery.getQuery("VisitaLoc").fromLocalDatastore().whereNear("coord", new ParseGeoPoint(LAT + 0.003, LNG)).getFirst();
        assertEquals(new ParseGeoPoint(LAT, LNG).toString(), trace.getString("referencia"));
    }

    @Test
    public void stopEndsTheServiceAndItsRecording() throws Exception {
        Backend.newUser("Quito");
        ServiceController<LocationService> service = start();
        // A second start command (start id 2) with the stop action, sent to the service that is
        // already running.
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), LocationService.class).setAction("stopLocationService"))
                .startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // A fix after the stop, with the looper idled so any handler would run, must add no trace
        // row.
        Backend.locate(LAT + 0.003, LNG, false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, Backend.count(ParseQuery.getQuery("VisitaLoc").fromLocalDatastore()));
    }

    /** Starts the service as the check-in does, for a visit at (LAT, LNG). */
    private static ServiceController<LocationService> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationService.class)
                .setAction("startLocationService")
                .putExtra("coordVisita", new ParseGeoPoint(LAT, LNG));
        // Flags 0 and start id 1 for the first start command.
        return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
    }
}
