// Stands in for androidx.recyclerview.widget.StaggeredGridLayoutManager (AndroidX RecyclerView): rows in columns, each row going to the column with the fewest rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /** (spanCount, orientation) with the constant arguments folded in: two vertical columns. */
    private static final int SPANS = 2;

    private LinearLayout content;
    private final int[] counts = new int[SPANS];

    @Override
    ViewGroup createContent(Context context) {
        content = new LinearLayout(context);
        for (int i = 0; i < SPANS; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            content.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return content;
    }

    @Override
    void addRow(View row) {
        // Picks the column holding the fewest rows, with ties going to the leftmost; the library's
        // StaggeredGridLayoutManager picks the span that ends highest, measured in pixels.
        int shortest = 0;
        for (int i = 1; i < SPANS; i++) {
            if (counts[i] < counts[shortest]) shortest = i;
        }
        counts[shortest]++;
        ((LinearLayout) content.getChildAt(shortest)).addView(row);
    }

    @Override
    void removeRow(View row) {
        clear();
        for (RecyclerView.ViewHolder holder : recyclerView.holders) addRow(holder.itemView);
    }

    @Override
    void clear() {
        for (int i = 0; i < SPANS; i++) {
            ((LinearLayout) content.getChildAt(i)).removeAllViews();
            counts[i] = 0;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
