// Stands in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): rows in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    private final boolean reverseLayout;
    private LinearLayout content;

    /** (context, orientation) with the context argument dropped. */
    public LinearLayoutManager(int orientation) {
        this(null, orientation, false);
    }

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    ViewGroup createContent(Context context) {
        content = new LinearLayout(context);
        content.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return content;
    }

    @Override
    void addRow(View row) {
        // Every row stays a child of one LinearLayout here, while the library lays out and
        // recycles only the rows on screen.
        content.addView(row, reverseLayout ? 0 : content.getChildCount());
    }

    @Override
    void removeRow(View row) {
        content.removeView(row);
    }

    @Override
    void clear() {
        content.removeAllViews();
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }
}
