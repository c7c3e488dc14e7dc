/*
 * Shows each String in items as one dates_row row, with its text in list_content.
 */
package app.dravotix.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.R;

import java.util.ArrayList;

public final class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {
   /**
    * Kept by reference; changes made by the owner need a notify call before they show.
    */
   public final ArrayList<String> items;

   public StringListAdapter(ArrayList<String> items) {
      this.items = items;
   }

   @Override
   public final TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dates_row, parent, false);
      return new TextViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(TextViewHolder holder, int position) {
      String text = this.items.get(position);
      // TextView treats a null item as empty text.
      holder.contentText.setText(text);
   }

   public static final class TextViewHolder extends RecyclerView.ViewHolder {
      public final TextView contentText;

      public TextViewHolder(View view) {
         super(view);
         this.contentText = view.findViewById(R.id.list_content);
      }
   }
}
