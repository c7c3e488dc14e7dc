/*
 * setLoading(true) on an idle fragment zeroes elapsedMillis and starts a DelayedTask thread, and
 * the flags are volatile because that thread and the UI thread share them. showDelayedProgress and
 * hideDelayedProgress only toggle the view found in onCreateView, so before the view exists they
 * do nothing.
 */
package progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.callbacks.DelayedTask;

import com.zensanix.R;

/**
 * A progress indicator that only appears when a load lasts 500 ms or more, so short loads do not
 * flash it. A DelayedTask counts the time off the UI thread.
 */
public class ProgressFragment extends Fragment {
    public volatile boolean loading, delayShown;
    public volatile long elapsedMillis;
    public View progressView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_progress, container, false);
        progressView = rootView.findViewById(R.id.progressDelayed);
        return rootView;
    }

    public final void setLoading(boolean value) {
        // Only the change from false to true starts a timer; further true calls while loading
        // leave the running one alone, and false just clears the flag.
        if (value && !loading) {
            loading = true;
            elapsedMillis = 0;
            new Thread(new DelayedTask(1, this)).start();
        } else {
            loading = value;
        }
    }

    /** The load has lasted 500 ms: show the indicator. */
    public final void showDelayedProgress() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    /** The long load has ended: hide the indicator. */
    public final void hideDelayedProgress() {
        if (progressView != null) progressView.setVisibility(View.GONE);
    }
}
