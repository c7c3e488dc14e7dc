package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VelocitySnapHelper extends androidx.recyclerview.widget.p_2 {
        @Override
        public final int e(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // A layout manager that cannot supply scroll vectors yields -1, meaning no snap
            // target.
            if (!(layoutManager instanceof RecyclerView.w_2.b_2)) {
                return -1;
            }

            final View centerView = d(layoutManager);
            if (centerView == null) {
                return -1;
            }

            final int position = RecyclerView.LayoutManager.H(centerView);
            int targetPosition = -1;
            if (layoutManager.d()) {
                // velocityY is never read. Only the sign of velocityX moves the target by one
                // item, and zero velocity leaves -1.
                if (velocityX < 0) {
                    targetPosition = position - 1;
                } else if (velocityX > 0) {
                    targetPosition = position + 1;
                }
            }

            final int firstItem = 0;
            final int lastItem = layoutManager.C() - 1;
            // Clamped to the last item: with 5 items, a forward fling from position 4 gives 5,
            // returned as 4.
            return targetPosition != -1 ? Math.min(lastItem, Math.max(firstItem, targetPosition)) : targetPosition;
        }


    }
