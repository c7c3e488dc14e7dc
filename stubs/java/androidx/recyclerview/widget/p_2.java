// Stands in for androidx.recyclerview.widget.LinearSnapHelper (AndroidX RecyclerView): after a scroll or fling, brings the row nearest the centre to the centre.
package androidx.recyclerview.widget;

import android.view.View;
import android.widget.OverScroller;

public class p_2 {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView != null) recyclerView.snapHelper = null;
        recyclerView = view;
        if (view != null) view.snapHelper = this;
    }

    /** findSnapView: the row nearest the centre. */
    public View d(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.recyclerView == null ? null : layoutManager.recyclerView.centerChild();
    }

    /** findTargetSnapPosition: the centre row moved on by as many rows as the fling would travel. */
    public int e(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snap = d(layoutManager);
        if (snap == null) return RecyclerView.NO_POSITION;
        boolean horizontal = layoutManager.d();
        OverScroller scroller = new OverScroller(snap.getContext());
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        int distance = horizontal ? scroller.getFinalX() : scroller.getFinalY();
        int size = horizontal ? snap.getWidth() : snap.getHeight();
        int target = RecyclerView.LayoutManager.H(snap) + (size == 0 ? 0 : Math.round((float) distance / size));
        return Math.max(0, Math.min(layoutManager.C() - 1, target));
    }
}
