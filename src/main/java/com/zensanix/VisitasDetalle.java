/*
 * Shows one visit passed as a Management. onCreate fills the texts from it, turns it into a
 * ParseObject and queries the Fotografias rows pointing to that visit; QueryCallback gets the
 * answer and this activity. The delete button is wired before the extra is checked.
 */
package com.zensanix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;
import app.callbacks.QueryCallback;
import app.dravotix.ui.SlideshowAdapter;
import base.BaseActivity;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import parse.Management;

/**
 * One visit (Gestion) of the list: its data, its photos as a slideshow, and delete. Started with
 * the visit as a Management under the extra "visita".
 */
public class VisitasDetalle extends BaseActivity implements SlideshowAdapter.SlideshowHost {
    /**
     * Null when the activity was started without the extra.
     */
    public ParseObject visita;
    public SlideshowAdapter slideshowAdapter;
    public RecyclerView photosRecycler;
    public View photosSection, progressView;
    public String headerSubtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitas_detalle);
        Management management = getIntent().getParcelableExtra("visita");
        photosSection = findViewById(R.id.llFotosDetalle);
        photosRecycler = findViewById(R.id.rvFotosDetalle);
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        progressView = findViewById(R.id.progressDetalle);
        findViewById(R.id.btnEliminarVisita).setOnClickListener(new ClickDispatcher(9, this));
        // Without a visit the photos are hidden and the texts stay as in the layout.
        if (management == null) {
            photosSection.setVisibility(View.GONE);
            return;
        }
        visita = management.toParseObject();
        // Client and check-in text joined by one space: client X with check-in T gives "X T".
        headerSubtitle = management.client + " " + management.checkInText;
        ((TextView) findViewById(R.id.tvDetalleCliente)).setText(management.client);
        ((TextView) findViewById(R.id.tvDetalleGestion)).setText(management.management);
        ((TextView) findViewById(R.id.tvDetalleFecha)).setText(management.checkInText);
        ((TextView) findViewById(R.id.tvDetalleHoras)).setText(getString(R.string.detalle_horas, management.checkInTime, management.checkOutTime));
        ((TextView) findViewById(R.id.tvDetalleMonto)).setText(management.discount);
        ((TextView) findViewById(R.id.tvDetalleDescripcion)).setText(management.description);
        ((TextView) findViewById(R.id.tvDetalleDetalle)).setText(management.detail);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Fotografias");
        // Matched by pointer to the ParseObject made from the extra.
        query.whereEqualTo("visita", visita);
        query.findInBackground(new QueryCallback(2, this));
    }

    /**
     * Takes a Boolean, so a null would throw on unboxing.
     */
    public final void showProgress(Boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
