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
        RegisterFragment registerFragment = this.fragment;
        Context context = registerFragment.mContext;
        List<String> zonas = registerFragment.listaZonas;
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = R.layout.zonas_list;
        // The root only supplies layout parameters. With attachToRoot false the inflated view
        // stays detached until the dialog takes it.
        View root = this.anchorView.findViewById(R.id.registerFragment);
        View dialogView = inflater.inflate(layout, (ViewGroup) root, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        int rvCate = R.id.rvCate;
        View listView = dialogView.findViewById(rvCate);
        RecyclerView recyclerView = (RecyclerView) listView;
        // The dialog is created before the adapter so the adapter can be given this dialog
        // instance.
        AlertDialog dialog = builder.create();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        ZonasAdapter adapter = new ZonasAdapter(zonas, registerFragment, dialog);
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
