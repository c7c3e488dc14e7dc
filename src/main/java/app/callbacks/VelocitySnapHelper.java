/*
 * A snap helper that moves at most one item per fling. Starting from the item at the snap point, a
 * negative horizontal velocity targets the previous item and a positive one the next, clamped to
 * the list bounds.
 */
package app.callbacks;

import android.view.View;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class VelocitySnapHelper extends LinearSnapHelper {
        @Override
        public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // -1 tells the snap helper that there is no fling target.
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return -1;
            }

            final View centerView = findSnapView(layoutManager);
            if (centerView == null) {
                return -1;
            }

            final int position = RecyclerView.LayoutManager.getPosition(centerView);
            int targetPosition = -1;
            // Vertical layouts and zero horizontal velocity keep -1, so no target is chosen.
            if (layoutManager.canScrollHorizontally()) {
                if (velocityX < 0) {
                    targetPosition = position - 1;
                } else if (velocityX > 0) {
                    targetPosition = position + 1;
                }
            }

            final int firstItem = 0;
            final int lastItem = layoutManager.getItemCount() - 1;
            // At the last item, a positive fling is clamped back to lastItem. At position 0, a
            // negative fling gives -1, which skips clamping and is returned as no target.
            return targetPosition != -1 ? Math.min(lastItem, Math.max(firstItem, targetPosition)) : targetPosition;
        }


    }
