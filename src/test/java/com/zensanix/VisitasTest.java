/*
 * Tests the visit list and the visit detail against visits created by the visita helper, which
 * saves a closed Gestion for the signed-in user dated in dd-MM-yyyy. The list test reloads by
 * picking dates in the date dialog and checks the rows, the empty view and the action bar title.
 * Detail tests tap the single row, catch the VisitasDetalle intent the tap starts and build that
 * activity from it. They check its fields, its photos from Fotografias and deletion. The last test
 * pins unsaved visits locally and uploads them from the menu.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

/**
 * The visits of a day (VisitasFragment, from the drawer) and a visit's detail (VisitasDetalle).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitasTest {
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Three days back, so the day before TODAY stays free of visits and serves as the empty day.
     */
    private static final LocalDate EARLIER = TODAY.minusDays(3);

    @Test
    public void theVisitsOfTodayAndOfAPickedDayAreListedWithTheirTitle() throws Exception {
        ParseUser user = Backend.signedIn();
        // Two visits today and one three days back; the list first shows only today's two.
        visita(user, "BODEGA SOL", "Venta", TODAY);
        visita(user, "ALMACEN LUNA", "Cobro", TODAY);
        visita(user, "TIENDA NORTE", "Entrega", EARLIER);
        MainActivityDrawer activity = Backend.drawer();
        VisitasFragment visitas = open(activity);
        Backend.waitFor("today's visits", () -> Backend.names(visitas.visitasRecycler).size() == 2);
        // Rows come out as ALMACEN LUNA then BODEGA SOL, the reverse of the order they were
        // created in.
        assertEquals(List.of("ALMACEN LUNA", "BODEGA SOL"), Backend.names(visitas.visitasRecycler));
        assertEquals(View.GONE, visitas.emptyView.getVisibility());

        pickDate(activity, EARLIER);
        Backend.waitFor("the picked day's visits", () -> Backend.names(visitas.visitasRecycler).equals(List.of("TIENDA NORTE")));
        // A past day's title is "Visitas de " plus the dd-MM-yyyy date; picking today gives
        // "Visitas de hoy" instead.
        assertEquals("Visitas de " + fecha(EARLIER), activity.getActionBar().getTitle().toString());
        pickDate(activity, TODAY.minusDays(1));
        // An empty day shows emptyView and hides the recycler.
        Backend.waitFor("an empty day", () -> visitas.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, visitas.visitasRecycler.getVisibility());
        pickDate(activity, TODAY);
        Backend.waitFor("today again", () -> Backend.names(visitas.visitasRecycler).size() == 2);
        assertEquals("Visitas de hoy", activity.getActionBar().getTitle().toString());
        // Picking today leaves a LastFecha object in the local datastore holding today's date
        // string.
        assertEquals(fecha(TODAY), ParseQuery.getQuery("LastFecha").fromLocalDatastore().whereEqualTo("LastFecha", fecha(TODAY)).getFirst().getString("LastFecha"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVisitsDetailShowsItsDataAndPhotosAndDeletesIt() throws Exception {
        ParseUser user = Backend.signedIn();
        ParseObject gestion = visita(user, "BODEGA SOL", "Venta", TODAY);
        // The photo file is saved first, then linked to the visit and the user through a
        // Fotografias row.
        ParseFile file = new ParseFile("fotos.png", Backend.png());
        file.save();
        ParseObject foto = new ParseObject("Fotografias");
        foto.put("foto", file);
        foto.put("visita", gestion);
        foto.put("Usuario", user);
        foto.save();
        MainActivityDrawer activity = Backend.drawer();
        Intent intent = tapTheVisit(activity);

        // Built from the intent the row tap started, so the detail gets the visit exactly as the
        // list passes it.
        VisitasDetalle detalle = Robolectric.buildActivity(VisitasDetalle.class, intent).setup().get();
        assertEquals("BODEGA SOL", text(detalle, R.id.tvDetalleCliente));
        assertEquals("Venta", text(detalle, R.id.tvDetalleGestion));
        assertEquals(fecha(TODAY), text(detalle, R.id.tvDetalleFecha));
        // Each TextView shows the stored value as is. The hours line must contain both the
        // check-in and the check-out time.
        assertEquals("$150", text(detalle, R.id.tvDetalleMonto));
        assertEquals("Pide catalogo", text(detalle, R.id.tvDetalleDetalle));
        assertTrue(text(detalle, R.id.tvDetalleHoras).contains("09:00") && text(detalle, R.id.tvDetalleHoras).contains("09:40"));
        // The photos load in the background, so the test waits for the adapter, then requires one
        // photo and a visible photos section.
        Backend.waitFor("the photos", () -> detalle.slideshowAdapter != null);
        assertEquals(1, detalle.slideshowAdapter.getItemCount());
        assertEquals(View.VISIBLE, detalle.photosSection.getVisibility());
        ImageView thumbnail = detalle.photosRecycler.findViewById(R.id.ivFotofrafias);
        // The thumbnail's image arrives after the adapter; tapping it must open a showing dialog
        // for the slideshow.
        Backend.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);
        thumbnail.performClick();
        Backend.waitFor("the slideshow", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Delete first asks with the eliminar_visita dialog. Accepting removes the Gestion from
        // the server and finishes the activity.
        detalle.findViewById(R.id.btnEliminarVisita).performClick();
        assertEquals(detalle.getString(R.string.eliminar_visita), Backend.title());
        Backend.positive();
        Backend.waitFor("the visit deleted", detalle::isFinishing);
        assertEquals(0, ParseQuery.getQuery("Gestion").whereEqualTo("objectId", gestion.getObjectId()).count());
    }

    @Test
    public void aVisitWithoutPhotosHidesThePhotosAndAMissingVisitCannotBeDeleted() throws Exception {
        ParseUser user = Backend.signedIn();
        // This visit has no Fotografias rows.
        visita(user, "BODEGA SOL", "Otro", TODAY);
        MainActivityDrawer activity = Backend.drawer();
        VisitasDetalle detalle = Robolectric.buildActivity(VisitasDetalle.class, tapTheVisit(activity)).setup().get();
        assertEquals("Otro", text(detalle, R.id.tvDetalleGestion));
        Backend.waitFor("the photos hidden", () -> detalle.photosSection.getVisibility() == View.GONE);

        // This intent carries no visita extra, so the delete button reports no_existe_visita and
        // the activity stays open.
        VisitasDetalle none = Robolectric.buildActivity(VisitasDetalle.class, new Intent(activity, VisitasDetalle.class)).setup().get();
        none.findViewById(R.id.btnEliminarVisita).performClick();
        assertEquals(none.getString(R.string.no_existe_visita), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(!none.isFinishing());
    }

    @Test
    public void aVisitWhosePhotosCannotBeReadHidesThePhotos() throws Exception {
        ParseUser user = Backend.signedIn();
        visita(user, "BODEGA SOL", "Venta", TODAY);
        MainActivityDrawer activity = Backend.drawer();
        Intent intent = tapTheVisit(activity);
        // The session ends on the server (closed elsewhere), so the photo query fails.
        Backend.endSession();

        // The visit's own fields still show even though the photo query fails.
        VisitasDetalle detalle = Robolectric.buildActivity(VisitasDetalle.class, intent).setup().get();
        Backend.waitFor("the photos hidden", () -> detalle.photosSection.getVisibility() == View.GONE);
        assertEquals("BODEGA SOL", text(detalle, R.id.tvDetalleCliente));
    }

    @Test
    public void visitsKeptOnTheDeviceAreUploadedFromTheMenu() throws Exception {
        ParseUser user = Backend.signedIn();
        MainActivityDrawer activity = Backend.drawer();
        VisitasFragment visitas = open(activity);
        // The empty view confirms that the first load has finished before the local visits are
        // pinned.
        Backend.waitFor("the empty list", () -> visitas.emptyView.getVisibility() == View.VISIBLE);
        for (String cliente : new String[]{"BODEGA SOL", "BODEGA LUNA"}) {
            ParseObject local = new ParseObject("Gestion");
            local.put("Usuario", user);
            local.put("Cliente", cliente);
            local.put("checkIn_Fecha", fecha(TODAY));
            // pin stores each visit only in the local datastore; none of them is on the server
            // yet.
            local.pin();
        }
        // The upload action shows lista_visitas_actualizada and saves both pinned visits, so the
        // server count reaches two.
        shadowOf(activity).clickMenuItem(R.id.action_subir_visitas);
        Backend.waitFor("the upload message", () -> visitas.getString(R.string.lista_visitas_actualizada).equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor("the uploaded visits", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 2);
    }

    /** The visit's detail the list started (the start screen also asks for permissions). */
    /** Opens the visit list, taps its one visit and returns the intent of the detail screen that the tap starts. */
    private static Intent tapTheVisit(MainActivityDrawer activity) {
        VisitasFragment visitas = open(activity);
        // Exactly one row is required. The tap goes to the grandparent of the row's client-name
        // view, two levels up.
        Backend.waitFor("the visit", () -> Backend.names(visitas.visitasRecycler).size() == 1);
        ((View) Backend.views(visitas.visitasRecycler, R.id.tvNombreCliente).get(0).getParent().getParent()).performClick();
        return detailIntent(activity);
    }

    private static Intent detailIntent(MainActivityDrawer activity) {
        // Takes started intents off the activity's queue until one targets VisitasDetalle; intents
        // for other components are used up and dropped. Fails when the queue runs out first.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(VisitasDetalle.class.getName())) return next;
        }
        throw new AssertionError("no detail started");
    }

    /** Picks the date in the dialog the date button opens. */
    private static void pickDate(MainActivityDrawer activity, LocalDate date) {
        activity.findViewById(R.id.btnElegirFecha).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1: March is 3 in
        // LocalDate and 2 here.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button applies the date, and idling the looper runs the reload it triggers.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static VisitasFragment open(MainActivityDrawer activity) {
        return (VisitasFragment) Backend.navigate(activity, R.string.title_visitas);
    }

    private static String text(VisitasDetalle detalle, int id) {
        return ((TextView) detalle.findViewById(id)).getText().toString();
    }

    private static String fecha(LocalDate date) {
        // Two-digit day and month and a four-digit year, joined by hyphens; visits store and
        // compare dates in this form.
        return date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** A closed visit of the user, as the visit form saves it. */
    private static ParseObject visita(ParseUser user, String cliente, String gestion, LocalDate date) throws ParseException {
        // Check-in and check-out dates both use the given day's string, while the Date fields
        // always hold the current time.
        ParseObject visita = new ParseObject("Gestion");
        visita.put("Usuario", user);
        visita.put("Cliente", cliente);
        visita.put("Gestion", gestion);
        visita.put("Tipo", "cliente");
        visita.put("Coord_Actividad", new ParseGeoPoint(-0.18, -78.47));
        visita.put("checkIn_Fecha", fecha(date));
        visita.put("checkIn_Date", new Date());
        visita.put("hora_checkIn", "09:00");
        visita.put("hora_checkOut", "09:40");
        visita.put("checkOut_Fecha", fecha(date));
        visita.put("checkOut_Date", new Date());
        visita.put("Monto_Desc", "$150");
        visita.put("Descripcion", "");
        visita.put("Detalle", "Pide catalogo");
        visita.put("Zona", "Quito");
        // Copies the user's nombre at creation time; the visit is saved to the server before any
        // list loads.
        visita.put("User", user.getString("nombre"));
        visita.save();
        return visita;
    }}
