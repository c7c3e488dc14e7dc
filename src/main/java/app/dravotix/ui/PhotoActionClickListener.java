/*
 * Handles the delete buttons of two photo adapters; action selects which one applies. Action 0
 * casts the adapter to PhotoAdapter and asks for confirmation, with the yes button running
 * ConfirmPhotoDeleteListener. Any other action casts it to UploadPhotoAdapter, removes the photo
 * immediately and then calls the adapter's removal listener.
 */
package app.dravotix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.R;

import java.util.ArrayList;
import java.util.List;

import parse.UriHolder;

public final class PhotoActionClickListener implements View.OnClickListener {
   public final int action;
   public final RecyclerView.Adapter adapter;
   /**
    * Captured at bind time. Both branches notify range changes after a removal so that remaining
    * rows rebind with their shifted positions.
    */
   public final int position;

   public PhotoActionClickListener(RecyclerView.Adapter adapter, int position, int action) {
      this.action = action;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
      case 0: {
         PhotoAdapter photoAdapter = (PhotoAdapter)this.adapter;
         Context context = photoAdapter.context;
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(context.getString(R.string.eliminar_foto));
         builder.setMessage(context.getString(R.string.eliminar_foto_msg));
         builder.setPositiveButton(context.getString(R.string.si), new ConfirmPhotoDeleteListener(photoAdapter, position));
         // "No" closes the dialog through cancel().
         builder.setNegativeButton(context.getString(R.string.no), new DialogCancelListener(0));
         builder.create().show();
         return;
      }
      default: {
         UploadPhotoAdapter uploadAdapter = (UploadPhotoAdapter)this.adapter;
         List<UriHolder> photos = uploadAdapter.photos;
         // The removed photo's key stays in the files map; enableWhenUploaded only checks that
         // each remaining photo is a key.
         photos.remove(position);
         // Replacing the list drops every file already uploaded, so every row left binds again
         // and puts its own file back.
         uploadAdapter.pendingFiles = new ArrayList();
         uploadAdapter.mObservable.notifyItemRangeRemoved(position);
         uploadAdapter.mObservable.notifyItemRangeChanged(0, photos.size());
         // The listener runs after the list and the recycler are already updated.
         uploadAdapter.listener.onPhotoRemoved();
      }
      }
   }
}
