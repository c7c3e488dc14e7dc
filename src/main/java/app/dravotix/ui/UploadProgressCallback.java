package app.dravotix.ui;

import android.view.View;

import com.parse.ProgressCallback;

/**
 * Upload progress for one row. It shows the ring, and at 100 it shows the delete button.
 */
public final class UploadProgressCallback implements ProgressCallback {
   public final UploadPhotoAdapter adapter;
   public final UploadPhotoAdapter.UploadViewHolder holder;
   public final int position;

   public UploadProgressCallback(UploadPhotoAdapter adapter, UploadPhotoAdapter.UploadViewHolder holder, int position) {
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
   }

   @Override
   public final void done(Integer percentDone) {
      UploadPhotoAdapter adapter = this.adapter;
      UploadPhotoAdapter.UploadViewHolder holder = this.holder;
      holder.progressView.setVisibility(View.VISIBLE);
      int progress = percentDone;
      holder.progressView.setProgress(progress);
      if (percentDone.intValue() == 100) {
         holder.deleteButton.setVisibility(View.VISIBLE);
         // Only the upload at the last position re-enables loadingState, whether or not earlier
         // ones have finished. With 3 photos that is position 2.
         int lastPosition = adapter.photos.size() - 1;
         if (this.position == lastPosition) {
            adapter.loadingState.setEnabled(Boolean.TRUE);
         }
      }

   }
}
