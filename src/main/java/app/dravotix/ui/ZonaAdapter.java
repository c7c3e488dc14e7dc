package app.dravotix.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.MiPerfilFragment;
import com.zensanix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The zone list of the profile's zone dialog; a tapped zone replaces the chip in the zone field.
 */
public final class ZonaAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {
    final List<String> zonas;
    final MiPerfilFragment fragment;
    final AlertDialog dialog;

    public ZonaAdapter(List<String> zonas, MiPerfilFragment fragment, AlertDialog dialog) {
        this.zonas = zonas;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public StringListAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringListAdapter.TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dates_row, parent, false));
    }

    @Override
    public void onBindViewHolder(StringListAdapter.TextViewHolder holder, int position) {
        String zona = zonas.get(position);
        holder.contentText.setText(zona);
        holder.itemView.setOnClickListener(v -> {
            ArrayList<String> chips = new ArrayList<>();
            chips.add(zona);
            fragment.zonaInput.setText(chips);
            dialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return zonas.size();
    }
}
