/*
 * Click listener that flips a client list recycler between visible and gone. It sets the label's
 * end drawable to the down arrow when hiding and the up arrow when showing; HideListRunnable sets
 * the same closed state unconditionally.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.ClientesDravotixFragment;
import com.zensanix.R;

public final class ToggleListClickListener implements View.OnClickListener {

    public final ClientesDravotixFragment fragment;

    public final RecyclerView recycler;

    public final TextView label;

    public ToggleListClickListener(ClientesDravotixFragment fragment, RecyclerView recycler, TextView label) {

        this.fragment = fragment;
        this.recycler = recycler;
        this.label = label;
    }

    @Override
    public void onClick(View v) {

        // Nothing changes unless fragment.isAdded() returns true.
        if(fragment.isAdded()) {

            // Any state other than VISIBLE, including INVISIBLE, counts as closed and is opened.
            if(recycler.getVisibility() == View.VISIBLE) {

                recycler.setVisibility(View.GONE);
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.core.content.res.ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_keyboard_arrow_down_black_24dp, null), null);
            }

            else {

                // The arrow is swapped before the list is shown, the reverse of the order used
                // when hiding.
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.core.content.res.ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_keyboard_arrow_up_black_24dp, null), null);
                recycler.setVisibility(View.VISIBLE);
            }
        }
    }
}
