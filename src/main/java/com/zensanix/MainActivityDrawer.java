/*
 * Runs the signed-in user's home screen. onCreate fills the drawer header from the current
 * ParseUser, reads the user's Estado row from the local datastore for the activo switch, and
 * builds one drawer row per item of the drawer_menu resource. Every row click goes through
 * onDrawerItemSelected, which either asks to confirm logout or navigates to the item's id.
 */
package com.zensanix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.callbacks.DelayedTask;
import app.callbacks.DialogOptionClickListener;
import app.callbacks.ParseResultCallback;
import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import planning.StatusViewModel;

/**
 * The signed-in user's home: toolbar, side drawer over the main navigation graph, the user's
 * header with the "activo" switch, and logout.
 */
public class MainActivityDrawer extends BaseActivity {
    /**
     * Shared with the screens hosted in this activity, which get it from the same provider.
     */
    public StatusViewModel statusViewModel;
    /**
     * Read once in onCreate, which dereferences it right away, so it assumes a user is already
     * logged in.
     */
    public ParseUser currentUser;
    public DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        currentUser = ParseUser.getCurrentUser();
        // Activity-scoped, so the registro screen sees the same "activo" flag.
        statusViewModel = new ViewModelProvider(this).get(StatusViewModel.class);
        drawerLayout = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);
        // The title follows the screen shown: each destination's label.
        Navigation.findNavController(this).addOnDestinationChangedListener((controller, destination, arguments) -> getSupportActionBar().setTitle(destination.getLabel()));
        // The toolbar's navigation icon only opens the drawer from the start edge.
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));

        ((TextView) findViewById(R.id.tvHeaderNombre)).setText(currentUser.getString("nombre"));
        ((TextView) findViewById(R.id.tvHeaderEmail)).setText(currentUser.getEmail());
        // The photo is loaded only when the user has a file with a URL, so the header keeps its
        // layout image otherwise.
        ParseFile foto = currentUser.getParseFile("foto");
        if (foto != null && foto.getUrl() != null) {
            Glide.with(this).load(foto.getUrl()).into((ImageView) findViewById(R.id.ivHeaderFoto));
        }
        // The Estado row is read from the local datastore, not the server, so it needs an earlier
        // pin on this device.
        ParseQuery<ParseObject> estado = ParseQuery.getQuery("Estado");
        estado.fromLocalDatastore();
        estado.whereEqualTo("User", currentUser);
        // The first match, with the activo switch, goes to ParseResultCallback.
        estado.getFirstInBackground(new ParseResultCallback(this, findViewById(R.id.swActivo), 1));

        // The PopupMenu is never shown; it only inflates drawer_menu into a Menu whose titles,
        // icons and ids become the drawer rows.
        PopupMenu popup = new PopupMenu(this, toolbar);
        popup.inflate(R.menu.drawer_menu);
        Menu menu = popup.getMenu();
        LinearLayout items = findViewById(R.id.drawer_items);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.drawer_item, items, false);
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            // Each row keeps its own MenuItem, so the item id passed on is the id declared in the
            // menu resource.
            row.setOnClickListener(v -> onDrawerItemSelected(item));
            items.addView(row);
        }
    }

    /** Menu items carry the ids of their destinations in navigation_graph_main. */
    public final void onDrawerItemSelected(MenuItem item) {
        // Posted to the drawer's message queue, so it runs after this click is handled, not now.
        drawerLayout.post(new DelayedTask(0, drawerLayout));
        // Logout does not navigate: it only shows a confirmation, and the Yes button hands the
        // choice to DialogOptionClickListener, while No just dismisses.
        if (item.getItemId() == R.id.action_logout) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.cerrar_sesion))
                    .setMessage(getString(R.string.cerrar_sesion_msg))
                    .setPositiveButton(getString(R.string.si), new DialogOptionClickListener(1, this))
                    .setNegativeButton(getString(R.string.no), null)
                    .show();
            return;
        }
        // These options are singleTop, pop back to registroActivityFragment without removing it,
        // and use no animations (-1), so the back stack never grows past registro plus one screen.
        Navigation.findNavController(this).navigate(item.getItemId(), null,
                new NavOptions(true, R.id.registroActivityFragment, false, -1, -1, -1, -1));
    }
}
