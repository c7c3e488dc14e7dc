// Stands in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): shows the adapter's rows, laid out by its LayoutManager, and scrolls them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0, VERTICAL = 1, NO_POSITION = -1;
    /** Rows are bound in batches of this size, more as the user scrolls near the end. */
    private static final int BATCH = 50;

    Adapter adapter;
    LayoutManager layout;
    LinearSnapHelper snapHelper;
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    private ViewGroup scroller, content;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (scroller != null) removeView(scroller);
        layout = layoutManager;
        if (layoutManager == null) return;
        layoutManager.recyclerView = this;
        scroller = layoutManager.canScrollHorizontally() ? new HorizontalScroller() : new VerticalScroller();
        content = layoutManager.createContent(getContext());
        scroller.addView(content);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.mObservable.views.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.mObservable.views.add(this);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Drops every holder and binds the first batch again from new holders; the library's
     * RecyclerView keeps its holders and rebinds them in place.
     */
    void rebuild() {
        for (ViewHolder holder : holders) holder.position = NO_POSITION;
        holders.clear();
        if (layout != null) layout.clear();
        bindMore();
    }

    @SuppressWarnings("unchecked")
    void bindMore() {
        if (adapter == null || layout == null) return;
        int end = Math.min(adapter.getItemCount(), holders.size() + BATCH);
        for (int i = holders.size(); i < end; i++) {
            // Every row up to the batch end gets its own new holder, always with viewType 0, and
            // holders are never recycled; the library's RecyclerView asks getItemViewType, binds
            // only rows near the viewport and reuses the holders of rows scrolled away.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            layout.addRow(holder.itemView);
        }
    }

    /**
     * The row disappears at once; the library's RecyclerView animates a removal with its default
     * item animator.
     */
    void removed(int position) {
        if (position >= holders.size()) return;
        ViewHolder holder = holders.remove(position);
        holder.position = NO_POSITION;
        for (int i = position; i < holders.size(); i++) holders.get(i).position = i;
        layout.removeRow(holder.itemView);
    }

    @SuppressWarnings("unchecked")
    void changed(int positionStart, int itemCount) {
        for (int i = positionStart; i < Math.min(holders.size(), positionStart + itemCount); i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    /** The offset of a row's centre along the scroll axis, in content coordinates. */
    private int center(View row) {
        Rect rect = new Rect();
        row.getDrawingRect(rect);
        content.offsetDescendantRectToMyCoords(row, rect);
        return layout.canScrollHorizontally() ? rect.centerX() : rect.centerY();
    }

    View centerChild() {
        int middle = layout.canScrollHorizontally() ? scroller.getScrollX() + scroller.getWidth() / 2 : scroller.getScrollY() + scroller.getHeight() / 2;
        View best = null;
        for (ViewHolder holder : holders) {
            if (best == null || Math.abs(center(holder.itemView) - middle) < Math.abs(center(best) - middle)) best = holder.itemView;
        }
        return best;
    }

    private void scrollToCenter(View row) {
        if (layout.canScrollHorizontally()) ((HorizontalScrollView) scroller).smoothScrollTo(center(row) - scroller.getWidth() / 2, 0);
        else ((ScrollView) scroller).smoothScrollTo(0, center(row) - scroller.getHeight() / 2);
    }

    private boolean snapFling(int velocity) {
        if (snapHelper == null) return false;
        int target = layout.canScrollHorizontally() ? snapHelper.findTargetSnapPosition(layout, velocity, 0) : snapHelper.findTargetSnapPosition(layout, 0, velocity);
        if (target == NO_POSITION || target >= holders.size()) return false;
        scrollToCenter(holders.get(target).itemView);
        return true;
    }

    private void snapToCenter() {
        View row = snapHelper == null ? null : snapHelper.findSnapView(layout);
        if (row != null) scrollToCenter(row);
    }

    private void scrolled(int offset, int extent, int contentExtent) {
        if (contentExtent - offset - extent < extent) bindMore();
    }

    private final class VerticalScroller extends ScrollView {
        private boolean flung;

        VerticalScroller() {
            super(RecyclerView.this.getContext());
        }

        @Override
        public void fling(int velocityY) {
            flung = true;
            if (!snapFling(velocityY)) super.fling(velocityY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            flung = false;
            boolean handled = super.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP && !flung && snapHelper != null) post(RecyclerView.this::snapToCenter);
            return handled;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            scrolled(t, getHeight(), content.getHeight());
        }
    }

    private final class HorizontalScroller extends HorizontalScrollView {
        private boolean flung;

        HorizontalScroller() {
            super(RecyclerView.this.getContext());
        }

        @Override
        public void fling(int velocityX) {
            flung = true;
            if (!snapFling(velocityX)) super.fling(velocityX);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            flung = false;
            boolean handled = super.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP && !flung && snapHelper != null) post(RecyclerView.this::snapToCenter);
            return handled;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            scrolled(l, getWidth(), content.getWidth());
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** The RecyclerViews showing this adapter. */
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyItemRangeRemoved(position);
        }
    }

    /** Tells the RecyclerViews showing an adapter of its changes. */
    public static final class AdapterDataObservable {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        /** Every row may have changed. */
        public void notifyChanged() {
            for (RecyclerView view : new ArrayList<>(views)) view.rebuild();
        }

        /** notifyItemRangeRemoved(position, 1). */
        public void notifyItemRangeRemoved(int position) {
            for (RecyclerView view : new ArrayList<>(views)) view.removed(position);
        }

        /** Those rows are bound again. */
        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(views)) view.changed(positionStart, itemCount);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract ViewGroup createContent(Context context);

        abstract void addRow(View row);

        abstract void removeRow(View row);

        abstract void clear();

        public abstract boolean canScrollHorizontally();

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }

        /** The adapter position of a row view. */
        public static int getPosition(View view) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v instanceof RecyclerView) {
                    for (ViewHolder holder : ((RecyclerView) v).holders) {
                        if (holder.itemView == view) return holder.position;
                    }
                }
            }
            return NO_POSITION;
        }
    }

    public abstract static class SmoothScroller {
        /** Layout managers that can tell which way a position lies. */
        public interface ScrollVectorProvider {
        }
    }
}
