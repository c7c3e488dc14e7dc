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
import java.util.List;

import parse.UriHolder;
import planning.SignatureViewModel;

/**
 * Uploads each photo when its row binds. Successful ParseFiles collect in pendingFiles through
 * ParseResultCallback kind 0.
 */
public final class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.UploadViewHolder> {
   /**
    * This list is replaced, not cleared, whenever a photo is removed.
    */
   public ArrayList pendingFiles = new ArrayList();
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
      // Every bind disables loadingState; it returns to enabled only when the last position's
      // upload reaches 100.
      this.loadingState.setEnabled(Boolean.FALSE);
      Context context = this.context;
      RequestManager requestManager = Glide.with(context);
      List<UriHolder> photos = this.photos;
      Uri uri = photos.get(position).uri;
      RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.e, requestManager, Drawable.class, requestManager.f);
      requestBuilder.J = uri;
      requestBuilder.L = true;
      requestBuilder.into(holder.photoView);
      View deleteButton = holder.deleteButton;
      // Delete stays hidden until UploadProgressCallback sees 100.
      deleteButton.setVisibility(View.GONE);

      // The whole file is read and uploaded on every bind, so a row bound twice starts two saves.
      try {
         Uri photoUri = photos.get(position).uri;
         InputStream stream = context.getContentResolver().openInputStream(photoUri);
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
         file.saveInBackground(new ParseResultCallback(this, file, 0), new UploadProgressCallback(this, holder, position));
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Action 1 removes the photo without confirmation.
      deleteButton.setOnClickListener(new PhotoActionClickListener(this, position, 1));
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
         this.photoView = (ImageView)view.findViewById(R.id.ivFotofrafias);
         this.deleteButton = (Button)view.findViewById(R.id.btnDelete);
         this.progressView = (CircleProgress)view.findViewById(R.id.circle_progress);
         this.progressView.setFinishedColor(view.getResources().getColor(R.color.colorPrimary, view.getContext().getTheme()));
      }
   }
}
