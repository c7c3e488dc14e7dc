/*
 * Runs when the delete-photo dialog is confirmed. It closes the dialog, starts a background delete
 * of the photo's Parse object, then removes the photo from the PhotoAdapter's list at the captured
 * position and notifies the recycler.
 */
package app.dravotix.ui;

import android.content.DialogInterface;

import java.util.List;

import parse.FileRef;

public final class ConfirmPhotoDeleteListener implements DialogInterface.OnClickListener {
   public final PhotoAdapter adapter;
   public final int position;

   public ConfirmPhotoDeleteListener(PhotoAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      List<FileRef> photos = adapter.photos;
      photos.get(position).parseObject.deleteInBackground();
      // The row leaves the list at once; the outcome of the server delete is not waited for or
      // checked.
      photos.remove(position);
      adapter.mObservable.notifyItemRangeRemoved(position);
      // Rebind the following rows so their delete buttons use the shifted positions
      adapter.mObservable.notifyItemRangeChanged(position, photos.size());
   }
}
