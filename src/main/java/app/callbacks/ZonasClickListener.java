/*
 * Opens a dialog that lists the register fragment's zones in a vertical RecyclerView each time the
 * bound view is clicked.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.R;
import com.zensanix.RegisterFragment;

import app.dravotix.ui.ZonasAdapter;

import java.util.List;

public  final class ZonasClickListener implements View.OnClickListener {
    @Override public void onClick(View view){
        Context context = fragment.mContext;
        List<String> zonas = fragment.listaZonas;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The registerFragment view found under anchorView only supplies layout parameters for
        // inflation; with attachToRoot false the inflated view is not added to it.
        View root = this.anchorView.findViewById(R.id.registerFragment);
        View dialogView = inflater.inflate(R.layout.zonas_list, (ViewGroup) root, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rvCate);
        // The dialog is created before the adapter so ZonasAdapter can be given the dialog it sits
        // in.
        AlertDialog dialog = builder.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        // The adapter receives the fragment's listaZonas list itself, along with the fragment and
        // the dialog.
        ZonasAdapter adapter = new ZonasAdapter(zonas, fragment, dialog);
        recyclerView.setAdapter(adapter);
        builder.setCancelable(true);
        dialog.show();
    }
    public ZonasClickListener(RegisterFragment fragment, View anchorView) {
        super();
        this.fragment = fragment;
        this.anchorView = anchorView;
    }
    final RegisterFragment fragment;
    final View anchorView;
}
