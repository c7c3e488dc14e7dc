package app.dravotix.ui;

import android.view.View;

import com.parse.ProgressCallback;

import parse.UriHolder;

/**
 * Upload progress for one row. It shows the ring, and at 100 it shows the delete button.
 */
public final class UploadProgressCallback implements ProgressCallback {
   public final UploadPhotoAdapter adapter;
   public final UploadPhotoAdapter.UploadViewHolder holder;
   public final int position;
   public final UriHolder photo;

   public UploadProgressCallback(UploadPhotoAdapter adapter, UploadPhotoAdapter.UploadViewHolder holder, int position) {
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
      this.photo = adapter.photos.get(position);
   }

   @Override
   public final void done(Integer percentDone) {
      // A holder recycled for another photo's row shows nothing of this upload.
      if (adapter.photos.indexOf(this.photo) != holder.getAdapterPosition()) {
         return;
      }
      holder.progressView.setVisibility(View.VISIBLE);
      holder.progressView.setProgress(percentDone);
      // loadingState is enabled again when the adapter's last running upload is done, not here.
      if (percentDone.intValue() == 100) {
         holder.deleteButton.setVisibility(View.VISIBLE);
      }

   }
}
