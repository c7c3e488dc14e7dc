/*
 * RecyclerView adapter that shows each zone name in a dates_row row, using StringListAdapter's
 * TextViewHolder. A tap hands the listener the row's position and the dialog that shows the list.
 * The listener therefore has to index the same list it passed in, and it decides what happens to
 * the dialog.
 */
package app.dravotix.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.R;

import java.util.List;
import ui.ZonaSelection;

/**
 * The zone list of the registration's and the profile's zone dialogs; the tapped zone goes to the listener.
 */
public final class ZonasAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {
    final List<String> zonas;
    final ZonaSelection.Listener listener;
    final AlertDialog dialog;

    public ZonasAdapter(List<String> zonas, ZonaSelection.Listener listener, AlertDialog dialog) {
        this.zonas = zonas;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public StringListAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringListAdapter.TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dates_row, parent, false));
    }

    @Override
    public void onBindViewHolder(StringListAdapter.TextViewHolder holder, int position) {
        holder.contentText.setText(zonas.get(position));
        // The position is captured at bind time. That holds only while the list is not changed
        // without a rebind.
        holder.itemView.setOnClickListener(v -> listener.onZonaSelected(position, dialog));
    }

    @Override
    public int getItemCount() {
        return zonas.size();
    }
}
