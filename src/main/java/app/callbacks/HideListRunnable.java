/*
 * Runnable that hides a client list recycler and puts the down-arrow drawable in its label's end
 * slot.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.ClientesDravotixFragment;
import com.zensanix.R;

/**
 * Always collapses the recycler and shows the down arrow, where ToggleListClickListener flips. It
 * is skipped when fragment.isAdded() is false.
 */
public final class HideListRunnable implements Runnable {

    public final ClientesDravotixFragment fragment;

    public final RecyclerView recycler;

    public final TextView label;

    public HideListRunnable(ClientesDravotixFragment fragment, RecyclerView recycler, TextView label) {

        this.fragment = fragment;
        this.recycler = recycler;
        this.label = label;
    }

    @Override
    public void run() {

        // The isAdded check guards getResources, which needs the fragment attached to a host.
        if(fragment.isAdded()) {

            recycler.setVisibility(View.GONE);
            // Only the end slot gets a drawable; the other three slots are set to null, so any
            // drawable there before is removed.
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.core.content.res.ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_keyboard_arrow_down_black_24dp, null), null);
        }
    }
}
