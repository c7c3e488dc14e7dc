package app.dravotix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.parse.ParseFile;
import com.zensanix.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import parse.UriHolder;
import planning.SignatureViewModel;

/**
 * Uploads each photo when its row first binds. Successful ParseFiles collect in pendingFiles through
 * ParseResultCallback kind 0.
 */
public final class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.UploadViewHolder> {
   /**
    * This list is replaced, not cleared, whenever a photo is removed.
    */
   public ArrayList pendingFiles = new ArrayList();
   /**
    * Each photo bound so far, with its file once the upload is done; null while it uploads or when
    * it could not be read or uploaded.
    */
   public final HashMap<UriHolder, ParseFile> files = new HashMap<>();
   /** Uploads started and not yet done. */
   public int uploading;
   public final Context context;
   public final List<UriHolder> photos;
   public final SignatureViewModel loadingState;
   public final PhotoRemovalListener listener;

   public UploadPhotoAdapter(Context context, ArrayList<UriHolder> photos, SignatureViewModel loadingState, PhotoRemovalListener listener) {
      this.context = context;
      this.photos = photos;
      this.loadingState = loadingState;
      this.listener = listener;
   }

   @Override
   public final UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.custom_image_layout, parent, false);
      return new UploadViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      return this.photos.size();
   }

   @Override
   public final void onBindViewHolder(UploadViewHolder holder, int position) {
      // Every bind disables loadingState; enableWhenUploaded returns it to enabled.
      this.loadingState.setEnabled(Boolean.FALSE);
      RequestManager requestManager = Glide.with(context);
      Uri uri = photos.get(position).uri;
      RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.glide, requestManager, Drawable.class, requestManager.context);
      requestBuilder.model = uri;
      requestBuilder.isModelSet = true;
      requestBuilder.into(holder.photoView);
      View deleteButton = holder.deleteButton;
      // Delete stays hidden until UploadProgressCallback sees 100, or until the row binds again
      // after its upload is done.
      deleteButton.setVisibility(View.GONE);

      // A photo is read and uploaded on its first bind only. A row bound again keeps its file, which
      // goes back into pendingFiles when a removal replaced the list.
      UriHolder photo = photos.get(position);
      if (this.files.containsKey(photo)) {
         ParseFile uploaded = this.files.get(photo);
         if (uploaded != null) {
            deleteButton.setVisibility(View.VISIBLE);
            if (!this.pendingFiles.contains(uploaded)) {
               this.pendingFiles.add(uploaded);
            }
         }
      } else try {
         this.files.put(photo, null);
         InputStream stream = context.getContentResolver().openInputStream(uri);
         byte[] bytes;
         try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The file is copied in 1024-byte chunks until read returns -1, and all of it is kept
            // in memory.
            byte[] buffer = new byte[1024];
            while (true) {
               int read = stream.read(buffer);
               if (read == -1) {
                  break;
               }

               output.write(buffer, 0, read);
            }

            bytes = output.toByteArray();
         } finally {
            // Errors on close are ignored because the bytes are already copied.
            try {
               stream.close();
            } catch (IOException closeError) {
            }
         }

         // Every upload carries the same name, whatever the source format.
         ParseFile file = new ParseFile("fotos.png", bytes);
         ParseResultCallback saved = new ParseResultCallback(this, file, 0);
         this.uploading++;
         file.saveInBackground(e -> {
            saved.done(e);
            if (e == null) {
               this.files.put(photo, file);
            }
            this.uploading--;
            enableWhenUploaded();
         }, new UploadProgressCallback(this, holder, position));
      } catch (IOException e) {
         e.printStackTrace();
      }
      enableWhenUploaded();

      // Action 1 removes the photo without confirmation.
      deleteButton.setOnClickListener(new PhotoActionClickListener(this, position, 1));
   }

   /**
    * Enables loadingState once every photo of this adapter has been bound and no upload is left
    * running. An adapter that a newer one replaced over the same photos lacks the photos added
    * since, so it never enables it.
    */
   public final void enableWhenUploaded() {
      if (this.uploading == 0 && this.files.keySet().containsAll(this.photos)) {
         this.loadingState.setEnabled(Boolean.TRUE);
      }
   }

   public interface PhotoRemovalListener {
      void onPhotoRemoved();
   }

   public static final class UploadViewHolder extends RecyclerView.ViewHolder {
      public final ImageView photoView;
      public final Button deleteButton;
      public final CircleProgress progressView;

      public UploadViewHolder(View view) {
         super(view);
         this.photoView = view.findViewById(R.id.ivFotofrafias);
         this.deleteButton = view.findViewById(R.id.btnDelete);
         this.progressView = view.findViewById(R.id.circle_progress);
         this.progressView.setFinishedColor(view.getResources().getColor(R.color.colorPrimary, view.getContext().getTheme()));
      }
   }
}
