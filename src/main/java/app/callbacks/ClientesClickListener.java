/*
 * Opens a full-screen story viewer over a client's photos when a view is clicked. Each photo Uri
 * becomes a model.Record through its string form. The record list and a five-second duration go
 * into the dialog's arguments. The header shows the client's "Nombre" and "Direccion", with the
 * current user's "foto" URL as its icon. The dialog is then shown through the activity's fragment
 * manager.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.ClientesSingle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import omari.hamza.storyview.StoryView;
import omari.hamza.storyview.utils.StoryViewHeaderInfo;

public final class ClientesClickListener implements View.OnClickListener {
    public final ClientesSingle activity;
    public final ArrayList photoUris;
    public final ParseObject client;

    @Override
    public final void onClick(View view) {
        // Each entry of photoUris is cast to Uri, so the list must hold only Uri objects or the
        // cast throws ClassCastException.
        ArrayList<model.Record> slideModelList = new ArrayList<>();
        Iterator iterator = photoUris.iterator();

        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            slideModelList.add(new model.Record(uri.toString()));
        }

        ParseObject usuario = ParseUser.getCurrentUser();
        // Stays null when no user is logged in or the user has no "foto" file, so the header then
        // carries no icon URL.
        String photoUrl = null;
        if (usuario != null && usuario.getParseFile("foto") != null) {
            ParseFile file = usuario.getParseFile("foto");
            Objects.requireNonNull(file);
            photoUrl = file.getUrl();
        }
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        Bundle arguments = new Bundle();
        StoryViewHeaderInfo headerInfo = new StoryViewHeaderInfo();
        arguments.putSerializable("IMAGES", slideModelList);
        // Each image is shown for 5000 ms, which is five seconds.
        arguments.putLong("DURATION", 5000L);
        headerInfo.title = client.getString("Nombre");
        headerInfo.titleIconUrl = photoUrl;
        headerInfo.subtitle = this.client.getString("Direccion");
        StoryHeaderListener listener = new StoryHeaderListener();
        StoryView imageViewerDialog = new StoryView();
        arguments.putSerializable("HEADER_INFO", headerInfo);
        imageViewerDialog.setArguments(arguments);
        imageViewerDialog.storyClickListeners = listener;
        // The tag "b" identifies the dialog in the fragment manager. The listener is assigned
        // before show so it is in place when the dialog appears.
        imageViewerDialog.show(manager, "b");
    }

    public ClientesClickListener(ClientesSingle activity, ArrayList photoUris, ParseObject client) {
        this.activity = activity;
        this.photoUris = photoUris;
        this.client = client;
    }
}
