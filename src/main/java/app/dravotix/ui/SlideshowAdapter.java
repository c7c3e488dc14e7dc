/*
 * Binds local photo URIs into image rows using a Glide RequestBuilder built by hand, with the uri
 * as its model. A tap casts the host to VisitasDetalle and collects every URI from that activity's
 * slideshowAdapter field, wrapping each as a Record. It then opens a StoryView dialog whose header
 * shows the current user's name and photo plus the activity's subtitle. The host passed in must
 * therefore be a VisitasDetalle.
 */
package app.dravotix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.R;
import com.zensanix.VisitasDetalle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.callbacks.StoryHeaderListener;
import model.Record;
import omari.hamza.storyview.StoryView;
import omari.hamza.storyview.utils.StoryViewHeaderInfo;
import parse.UriHolder;

/**
 * Shows local photo URIs. Tapping any row opens a story dialog with all the photos; no tapped index
 * is passed.
 */
public final class SlideshowAdapter extends RecyclerView.Adapter<SlideshowAdapter.SlideshowViewHolder> {
   /**
    * get() is used without a null check when rows are created and bound, so the context must
    * outlive the adapter's use.
    */
   public final WeakReference<Context> contextRef;
   public final List<UriHolder> photos;
   public final SlideshowHost host;

   /**
    * The list is kept by reference, not copied.
    */
   public SlideshowAdapter(Context context, ArrayList photos, SlideshowHost host) {
      this.contextRef = new WeakReference<>(context);
      this.photos = photos;
      this.host = host;
   }

   @Override
   public final SlideshowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.image_layout, parent, false);
      return new SlideshowViewHolder(view, this.host);
   }

   @Override
   public final int getItemCount() {
      return this.photos.size();
   }

   @Override
   public final void onBindViewHolder(SlideshowViewHolder holder, int position) {
      RequestManager requestManager = Glide.with(this.contextRef.get());
      Uri uri = this.photos.get(position).uri;
      // Built directly instead of through load(). Setting model and isModelSet is what lets
      // Glide's into() accept the request; without the flag it throws, asking for load() first.
      RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.glide, requestManager, Drawable.class, requestManager.context);
      requestBuilder.model = uri;
      requestBuilder.isModelSet = true;
      requestBuilder.into(holder.imageView);
   }

   public static final class SlideshowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public final ImageView imageView;
      public final SlideshowHost host;

      public SlideshowViewHolder(View view, SlideshowHost host) {
         super(view);
         this.imageView = view.findViewById(R.id.ivFotofrafias);
         this.host = host;
         view.setOnClickListener(this);
      }

      @Override
      public final void onClick(View view) {
         // The host cast fails with a ClassCastException if the adapter was given any other host.
         VisitasDetalle detalle = (VisitasDetalle)this.host;
         ArrayList images = new ArrayList();
         ArrayList<Uri> uris = new ArrayList<>();
         // Reads the activity's slideshowAdapter field, not necessarily the adapter that bound
         // this row.
         for (UriHolder photo : detalle.slideshowAdapter.photos) {
            uris.add(photo.uri);
         }

         for (Uri uri : uris) {
            images.add(new Record(uri.toString()));
         }

         ParseObject currentUser = ParseUser.getCurrentUser();
         String url;
         // url stays null when no user is logged in or the user has no "foto" file.
         if (currentUser != null && currentUser.getParseFile("foto") != null) {
            ParseFile parseFile = currentUser.getParseFile("foto");
            Objects.requireNonNull(parseFile);
            url = parseFile.getUrl();
         } else {
            url = null;
         }

         // "Unknown User" is used only when there is no user. A user without "nombre" gets a null
         // title.
         String nombre = currentUser != null ? currentUser.getString("nombre") : "Unknown User";
         FragmentManager fragmentManager = detalle.getSupportFragmentManager();
         Bundle bundle = new Bundle();
         StoryViewHeaderInfo headerInfo = new StoryViewHeaderInfo();
         // The keys "IMAGES", "DURATION" and "HEADER_INFO" must match what the dialog reads from
         // its arguments.
         bundle.putSerializable("IMAGES", images);
         // 5000 is passed as DURATION unchanged; the dialog decides how to use it.
         bundle.putLong("DURATION", 5000L);
         headerInfo.title = nombre;
         headerInfo.titleIconUrl = url;
         headerInfo.subtitle = detalle.headerSubtitle;
         StoryHeaderListener storyCallback = new StoryHeaderListener();
         StoryView dialog = new StoryView();
         // The header info is added only after its title, icon and subtitle are set.
         bundle.putSerializable("HEADER_INFO", headerInfo);
         dialog.setArguments(bundle);
         dialog.storyClickListeners = storyCallback;
         dialog.show(fragmentManager, "b");
      }
   }

   public interface SlideshowHost {
   }
}
