/*
 * Shows a customer's stored photos from a FileRef list, loading each file's URL with Glide. The
 * delete button is shown only when editable is true, and it opens a confirmation dialog through
 * PhotoActionClickListener action 0. The context and the listener are both the same kind of
 * screen, ClientesSingle.
 */
package app.dravotix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensanix.ClientesSingle;
import com.zensanix.R;

import java.util.List;

import parse.FileRef;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
   public final Context context;
   public final List<FileRef> photos;
   public final PhotoSelectionListener listener;
   /**
    * Unboxed when each holder is created, so a null value would throw a NullPointerException
    * there.
    */
   public final Boolean editable;

   public PhotoAdapter(ClientesSingle context, List<FileRef> photos, ClientesSingle listener, Boolean editable) {
      this.context = context;
      this.photos = photos;
      this.listener = listener;
      this.editable = editable;
   }

   @Override
   public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.custom_image_fotos, parent, false);
      return new PhotoViewHolder(view, this.listener);
   }

   @Override
   public final int getItemCount() {
      return this.photos.size();
   }

   @Override
   public final void onBindViewHolder(PhotoViewHolder holder, int position) {
      // Each file must be non-null. Glide loads asynchronously and replaces any earlier request on
      // the same ImageView, so a recycled row does not show a stale image.
      Glide.with(this.context)
         .load(
            this.photos.get(position).file.getUrl()
         )
         .into(holder.photoView);
      // The position is captured per bind; ConfirmPhotoDeleteListener's range-changed notify keeps
      // it in step after deletions.
      holder.deleteButton.setOnClickListener(new PhotoActionClickListener(this, position, 0));
   }

   public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public final ImageView photoView;
      public final Button deleteButton;
      public final PhotoSelectionListener listener;

      public PhotoViewHolder(View view, PhotoSelectionListener listener) {
         super(view);
         this.photoView = view.findViewById(R.id.ivFotofrafias);
         this.deleteButton = view.findViewById(R.id.btnDelete);
         // Only true makes the button visible; otherwise the layout's own visibility stays.
         if (PhotoAdapter.this.editable) {
            this.deleteButton.setVisibility(View.VISIBLE);
         }

         this.listener = listener;
         // The whole row is clickable, not just the image.
         view.setOnClickListener(this);
      }

      @Override
      public final void onClick(View view) {
         PhotoAdapter.this.photos.get(this.getAdapterPosition()).file.getUrl();
      }
   }

   public interface PhotoSelectionListener {
   }
}
