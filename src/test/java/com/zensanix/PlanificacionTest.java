/*
 * Robolectric tests for route planning. calendar opens CalendarFragment from the drawer and waits
 * for the planned days, tap picks days by their text, and the Next buttons lead through
 * ClientesDravotixFragment, MapsDravotixFragment and DravotixSuccesFragment. cliente saves each
 * client on the server and pins it, with latitudes that set it apart on the map; names and row
 * find rows by view id through the recursive walk in cells. The tests check the selections and
 * toasts at each step, the map's markers and polyline, and the "Dravotix" rows and client status
 * written on save.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Route planning from the drawer: calendar, the zone's clients, the route on the map, the success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanificacionTest {
    /**
     * The text form of the "checkIn_Fecha" values and of the dates list, so formatted days compare
     * equal to what the screens store and show.
     */
    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * LAST and BEFORE_LAST are the month's final two days; in a 30-day month they are the 30th and
     * the 29th.
     */
    private static final LocalDate LAST = TODAY.withDayOfMonth(TODAY.lengthOfMonth());
    private static final LocalDate BEFORE_LAST = LAST.minusDays(1);

    @Test
    public void aRouteIsPlannedFromCalendarToClientsToMapAndSaved() throws Exception {
        ParseUser user = Backend.signedIn();
        // Latitudes -0.18, -0.19 and -0.20 give each client its own map point, so the polyline's
        // first point shows which client leads the route.
        ParseObject sol = cliente(user, "BODEGA SOL", -0.18);
        ParseObject luna = cliente(user, "ALMACEN LUNA", -0.19);
        cliente(user, "TIENDA NORTE", -0.20);
        // LUNA gets a plan on the day before the last, so the calendar must mark that day and
        // preselect it.
        Backend.plan(user, luna, DIA.format(BEFORE_LAST));
        MainActivityDrawer activity = Backend.drawer();
        CalendarFragment calendar = calendar(activity);
        assertTrue(calendar.markedDays.contains(day(BEFORE_LAST)));
        assertTrue(calendar.calendarView.getSelectedDates().contains(day(BEFORE_LAST)));
        // Days 1 and 2 join the selection; tap only presses cells that have a click listener.
        tap(calendar.calendarView, "1");
        tap(calendar.calendarView, "2");
        activity.findViewById(R.id.btnSiguienteCalendario).performClick();

        // The cast fails the test if Next led to any other screen.
        ClientesDravotixFragment clients = (ClientesDravotixFragment) Backend.shown(activity);
        Backend.waitFor("the zone's clients", () -> names(clients.clientesRecyclerView).size() == 3);
        // The zone's clients come sorted by name, as the expected order shows.
        assertEquals(List.of("ALMACEN LUNA", "BODEGA SOL", "TIENDA NORTE"), names(clients.clientesRecyclerView));
        // Each tap moves a client from the list to the selection in tap order, and the toast names
        // the latest choice.
        row(clients.clientesRecyclerView, "TIENDA NORTE").performClick();
        row(clients.clientesRecyclerView, "BODEGA SOL").performClick();
        assertEquals(clients.getString(R.string.cliente_seleccionado) + " BODEGA SOL", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ALMACEN LUNA"), names(clients.clientesRecyclerView));
        assertEquals(List.of("TIENDA NORTE", "BODEGA SOL"), names(clients.seleccionadosRecyclerView));
        activity.findViewById(R.id.btnSiguienteDravotix).performClick();

        MapsDravotixFragment maps = (MapsDravotixFragment) Backend.shown(activity);
        IGoogleMapDelegate map = map(maps);
        // One marker per selected client; the first marker and the first polyline point (latitude
        // -0.20) are both TIENDA NORTE, the first one picked.
        assertEquals(2, map.markers.size());
        assertEquals("TIENDA NORTE", map.markers.get(0).title);
        assertEquals(2, map.polylines.get(0).points.size());
        assertEquals(-0.20, map.polylines.get(0).points.get(0).latitude, 1e-9);
        assertEquals(List.of("TIENDA NORTE", "BODEGA SOL"), names(maps.clientesRecycler));
        // Only the two tapped days are listed; the preselected planned day is not among them.
        assertEquals(List.of(DIA.format(TODAY.withDayOfMonth(1)), DIA.format(TODAY.withDayOfMonth(2))), names(maps.fechasRecycler));
        maps.saveButton.performClick();

        DravotixSuccesFragment success = (DravotixSuccesFragment) Backend.shown(activity);
        assertEquals(success.getString(R.string.dravotix_exito), ((TextView) activity.findViewById(R.id.tvDravotixTitulo)).getText().toString());
        // 2 clients × 2 days give 4 new entries, and the earlier Backend.plan entry makes 5.
        Backend.waitFor("the route entries", () -> Backend.count(ParseQuery.getQuery("Dravotix").whereEqualTo("UsuarioPointer", user)) == 5);
        // TIENDA NORTE is looked up again by name and user because its helper result was not kept.
        for (ParseObject cliente : new ParseObject[]{sol, ParseQuery.getQuery("Clientes").whereEqualTo("Nombre", "TIENDA NORTE").whereEqualTo("Usuario", user).getFirst()}) {
            for (int dia : new int[]{1, 2}) {
                ParseObject entry = ParseQuery.getQuery("Dravotix").whereEqualTo("ClientePointer", cliente)
                        .whereEqualTo("checkIn_Fecha", DIA.format(TODAY.withDayOfMonth(dia))).getFirst();
                assertEquals("No", entry.getString("visitado"));
                assertEquals(user.getString("nombre"), entry.getString("User"));
            }
            // Planning must turn each client from cliente's "blanco" into "Planificado" with
            // "amarillo".
            Backend.waitFor("the client marked planned", () -> "Planificado".equals(Backend.fetch(cliente).getString("Estado_semaforo")));
            assertEquals("amarillo", Backend.fetch(cliente).getString("Semaforo"));
        }
        // The month's last day has no route: it is among the days left without one, whatever the time of day.
        Backend.waitFor("the unplanned days", () -> !success.calendarView.getSelectedDates().isEmpty());
        assertTrue(success.calendarView.getSelectedDates().contains(day(LAST)));
        // BEFORE_LAST carries LUNA's route, so it is not among the days left unplanned.
        assertFalse(success.calendarView.getSelectedDates().contains(day(BEFORE_LAST)));
        // No unplanned day offered may lie in the past.
        for (CalendarDay unplanned : success.calendarView.getSelectedDates()) assertFalse(unplanned.date.isBefore(TODAY));

        activity.findViewById(R.id.btnIrInicio).performClick();
        // The home button leads to RegistroActivityFragment.
        assertTrue(Backend.shown(activity) instanceof RegistroActivityFragment);
    }

    @Test
    public void aDayWithARouteOffersItsClientsAlreadyTickedAndUntappable() throws Exception {
        ParseUser user = Backend.signedIn();
        ParseObject luna = cliente(user, "ALMACEN LUNA", -0.19);
        cliente(user, "BODEGA SOL", -0.18);
        // The plan on the last day is what makes that day's tap below show dayButton.
        Backend.plan(user, luna, DIA.format(LAST));
        MainActivityDrawer activity = Backend.drawer();
        CalendarFragment calendar = calendar(activity);
        tap(calendar.calendarView, String.valueOf(LAST.getDayOfMonth()));
        assertTrue(calendar.dayButton.isShown());
        assertTrue(calendar.calendarView.getSelectedDates().contains(day(LAST)));
        // dayButton opens that planned day's clients directly.
        calendar.dayButton.performClick();

        ClientesDravotixFragment clients = (ClientesDravotixFragment) Backend.shown(activity);
        Backend.waitFor("the zone's clients", () -> names(clients.clientesRecyclerView).size() == 2);
        View planned = row(clients.clientesRecyclerView, "ALMACEN LUNA");
        CheckBox tick = planned.findViewById(R.id.cbCliente);
        // A client already planned that day shows a ticked checkbox and its row cannot be tapped,
        // while the unplanned client's checkbox stays hidden.
        assertTrue(tick.isShown() && tick.isChecked());
        assertFalse(planned.isClickable());
        assertFalse(row(clients.clientesRecyclerView, "BODEGA SOL").findViewById(R.id.cbCliente).isShown());
        // Only the tapped day goes forward to the clients step.
        assertEquals(List.of(DIA.format(LAST)), clients.fechas);
    }

    @Test
    public void eachStepAsksForItsChoiceAndTheMapCanGoBackToEditTheRoute() throws Exception {
        ParseUser user = Backend.signedIn();
        cliente(user, "BODEGA SOL", -0.18);
        MainActivityDrawer activity = Backend.drawer();
        CalendarFragment calendar = calendar(activity);
        // Next with no day chosen stays on the calendar and shows a toast.
        activity.findViewById(R.id.btnSiguienteCalendario).performClick();
        assertEquals(calendar.getString(R.string.debe_elegir_una_fecha), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.shown(activity) instanceof CalendarFragment);
        tap(calendar.calendarView, "3");
        tap(calendar.calendarView, "4");
        // A second tap on day 4 deselects it, leaving only day 3, as the dates read after going
        // back show.
        tap(calendar.calendarView, "4");
        activity.findViewById(R.id.btnSiguienteCalendario).performClick();

        ClientesDravotixFragment clients = (ClientesDravotixFragment) Backend.shown(activity);
        Backend.waitFor("the zone's clients", () -> names(clients.clientesRecyclerView).size() == 1);
        // Next with no client chosen stays put and shows a toast.
        activity.findViewById(R.id.btnSiguienteDravotix).performClick();
        assertEquals(clients.getString(R.string.debe_elegir_un_cliente), ShadowToast.getTextOfLatestToast());
        row(clients.clientesRecyclerView, "BODEGA SOL").performClick();
        activity.findViewById(R.id.btnSiguienteDravotix).performClick();

        MapsDravotixFragment maps = (MapsDravotixFragment) Backend.shown(activity);
        map(maps);
        // Edit returns to the clients step with the same dates and saves nothing.
        maps.editButton.performClick();
        ClientesDravotixFragment again = (ClientesDravotixFragment) Backend.shown(activity);
        assertEquals(List.of(DIA.format(TODAY.withDayOfMonth(3))), again.fechas);
        Backend.waitFor("the clients again", () -> names(again.clientesRecyclerView).size() == 1);
        // Save was never pressed, so no route entry exists.
        assertEquals(0, Backend.count(ParseQuery.getQuery("Dravotix").whereEqualTo("UsuarioPointer", user)));
    }

    @Test
    public void aUserWithoutANameSavesTheWholeRoute() throws Exception {
        ParseUser user = Backend.signedIn();
        // The user loses "nombre" on the server too, and the whole route must still be saved.
        user.remove("nombre");
        user.save();
        cliente(user, "BODEGA SOL", -0.18);
        cliente(user, "ALMACEN LUNA", -0.19);
        MainActivityDrawer activity = Backend.drawer();
        CalendarFragment calendar = calendar(activity);
        tap(calendar.calendarView, "6");
        tap(calendar.calendarView, "7");
        activity.findViewById(R.id.btnSiguienteCalendario).performClick();
        ClientesDravotixFragment clients = (ClientesDravotixFragment) Backend.shown(activity);
        Backend.waitFor("the zone's clients", () -> names(clients.clientesRecyclerView).size() == 2);
        row(clients.clientesRecyclerView, "BODEGA SOL").performClick();
        row(clients.clientesRecyclerView, "ALMACEN LUNA").performClick();
        activity.findViewById(R.id.btnSiguienteDravotix).performClick();

        MapsDravotixFragment maps = (MapsDravotixFragment) Backend.shown(activity);
        map(maps);
        maps.saveButton.performClick();
        assertTrue(Backend.shown(activity) instanceof DravotixSuccesFragment);
        // 2 clients × 2 days must give 4 entries.
        Backend.waitFor("every route entry", () -> Backend.count(ParseQuery.getQuery("Dravotix").whereEqualTo("UsuarioPointer", user)) == 4);
    }

    @Test
    public void theClientsStepSearchesAndRefreshesTheZoneFromTheServer() throws Exception {
        ParseUser user = Backend.signedIn();
        cliente(user, "BODEGA SOL", -0.18);
        cliente(user, "SOLARIS", -0.19);
        MainActivityDrawer activity = Backend.drawer();
        CalendarFragment calendar = calendar(activity);
        tap(calendar.calendarView, "5");
        activity.findViewById(R.id.btnSiguienteCalendario).performClick();
        ClientesDravotixFragment clients = (ClientesDravotixFragment) Backend.shown(activity);
        // The first list comes from the pinned clients, before any download.
        Backend.waitFor("the pinned clients", () -> names(clients.clientesRecyclerView).size() == 2);

        // The search box is the toolbar's action view; its first child is used as the query field.
        SearchView search = (SearchView) ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        ((EditText) search.getChildAt(0)).setText("lar");
        // "lar" is found inside "SOLARIS" despite the case difference and not in "BODEGA SOL", so
        // only SOLARIS stays.
        Backend.waitFor("the search", () -> names(clients.clientesRecyclerView).equals(List.of("SOLARIS")));
        ((EditText) search.getChildAt(0)).setText("");
        // This client is saved on the server only, not pinned, so it can appear only after the
        // download; the query was cleared first so the full list shows.
        ParseObject nuevo = new ParseObject("Clientes");
        nuevo.put("Nombre", "ALMACEN LUNA");
        nuevo.put("Usuario", user);
        nuevo.put("Zona", "Quito");
        nuevo.save();
        // The download action reloads the zone's clients from the server.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        Backend.waitFor("the server's clients", () -> names(clients.clientesRecyclerView).size() == 3
                && clients.getString(R.string.lista_actualizada).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("ALMACEN LUNA", "BODEGA SOL", "SOLARIS"), names(clients.clientesRecyclerView));
        assertEquals(View.GONE, clients.progressView.getVisibility());
        // The download also pins the new client, bringing the local count to 3.
        Backend.waitFor("the new client pinned", () -> Backend.count(ParseQuery.getQuery("Clientes").fromLocalDatastore().whereEqualTo("Usuario", user)) == 3);
    }

    /** Opens route planning from the drawer, once its calendar has read the planned days. */
    private static CalendarFragment calendar(MainActivityDrawer activity) {
        CalendarFragment calendar = (CalendarFragment) Backend.navigate(activity, R.string.title_planificar);
        // Waiting for the loading view to hide means the marked and preselected days are set
        // before the tests read or tap them.
        Backend.waitFor("the planned days", () -> calendar.loadingView.getVisibility() == View.GONE);
        return calendar;
    }

    private static CalendarDay day(LocalDate date) {
        return CalendarDay.from(date);
    }

    /** Taps the day of the shown month with that number. */
    private static void tap(View calendar, String dia) {
        // Only texts with a click listener count, so other text with the same digits is never
        // tapped.
        for (View cell : cells(calendar)) {
            if (dia.contentEquals(((TextView) cell).getText()) && cell.hasOnClickListeners()) {
                cell.performClick();
                return;
            }
        }
        // No tappable day with that number fails the test.
        throw new AssertionError("no day " + dia);
    }

    private static List<View> cells(View root) {
        List<View> found = new ArrayList<>();
        // The walk is depth-first, each parent before its children in child order, so rows come
        // out in the order they are laid out.
        if (root instanceof TextView) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(cells(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    /** The texts of a list's rows: the client names, or the plain texts of a string list. */
    private static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(list)) {
            // tvNombreCliente marks client rows and list_content the rows of plain string lists
            // such as the dates.
            if (cell.getId() == R.id.tvNombreCliente || cell.getId() == R.id.list_content) names.add(((TextView) cell).getText().toString());
        }
        return names;
    }

    /** The row of the client with that name. */
    private static View row(View list, String nombre) {
        for (View cell : cells(list)) {
            if (cell.getId() == R.id.tvNombreCliente && nombre.contentEquals(((TextView) cell).getText())) {
                // Climbs from the name up to the view that holds cbCliente, so clicks and checkbox
                // lookups act on the whole row.
                View row = cell;
                while (row.findViewById(R.id.cbCliente) == null) row = (View) row.getParent();
                return row;
            }
        }
        throw new AssertionError("no row " + nombre);
    }

    /** The map of the route step, once it draws the route. */
    private static IGoogleMapDelegate map(MapsDravotixFragment maps) {
        // The delegate behind the route step's map records the markers and polylines the screen
        // adds.
        IGoogleMapDelegate map = Backend.map((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.mapDravotix));
        // The route counts as drawn once any polyline exists.
        Backend.waitFor("the route", () -> !map.polylines.isEmpty());
        return map;
    }

    /** A client of the user's zone, on the server and pinned as the sign-in pins them. */
    private static ParseObject cliente(ParseUser user, String nombre, double lat) throws ParseException {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Nombre", nombre);
        // The address differs only by the name's length.
        cliente.put("Direccion", "AV. AMAZONAS " + nombre.length());
        cliente.put("Ubicacion", new ParseGeoPoint(lat, -78.47));
        cliente.put("Usuario", user);
        cliente.put("Zona", "Quito");
        cliente.put("Semaforo", "blanco");
        cliente.save();
        // Pinning lets the clients step list it from the local store without a download.
        cliente.pin();
        return cliente;
    }
}
