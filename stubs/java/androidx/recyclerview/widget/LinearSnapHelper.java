// Stands in for androidx.recyclerview.widget.LinearSnapHelper (AndroidX RecyclerView): after a scroll or fling, brings the row nearest the centre to the centre.
package androidx.recyclerview.widget;

import android.view.View;
import android.widget.OverScroller;

public class LinearSnapHelper {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView != null) recyclerView.snapHelper = null;
        recyclerView = view;
        if (view != null) view.snapHelper = this;
    }

    /** The row nearest the centre. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.recyclerView == null ? null : layoutManager.recyclerView.centerChild();
    }

    /** The centre row moved on by as many rows as the fling would travel. */
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snap = findSnapView(layoutManager);
        if (snap == null) return RecyclerView.NO_POSITION;
        boolean horizontal = layoutManager.canScrollHorizontally();
        OverScroller scroller = new OverScroller(snap.getContext());
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        int distance = horizontal ? scroller.getFinalX() : scroller.getFinalY();
        int size = horizontal ? snap.getWidth() : snap.getHeight();
        // The fling distance is divided by the centre row's size, while the library divides it by
        // the average size of the rows on screen.
        int target = RecyclerView.LayoutManager.getPosition(snap) + (size == 0 ? 0 : Math.round((float) distance / size));
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
