// Stands in for SupportMapFragment (Play services maps): a fragment showing a map, run through the app's mapfragment lifecycle helper.
package com.google.android.gms.maps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import app.mapfragment.lifecycle.InflateTask;
import app.mapfragment.lifecycle.OnCreateTask;
import app.mapfragment.lifecycle.PauseTask;
import app.mapfragment.lifecycle.StopTask;
import app.mapfragment.lifecycle.ViewCreateTask;
import mapfragment.MapDelegate;

public class SupportMapFragment extends Fragment {
    private final MapDelegate helper = new MapDelegate(this);

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Bundle options = new Bundle();
        options.putParcelable("MapOptions", new GoogleMapOptions());
        helper.runOrQueue(savedInstanceState, new InflateTask(helper, (Activity) context, options, savedInstanceState));
    }

    /** onCreate. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.runOrQueue(savedInstanceState, new OnCreateTask(helper, savedInstanceState));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        helper.runOrQueue(savedInstanceState, new ViewCreateTask(helper, frame, inflater, container, savedInstanceState));
        frame.setClickable(true);
        return frame;
    }

    /** onDestroyView: the map stops with its view; tasks not yet run from the view on are dropped. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (helper.delegate != null) {
            new PauseTask(helper).run();
            new StopTask(helper).run();
        } else {
            helper.cancelTasksFrom(2);
        }
    }

    /** onDestroy. */
    @Override
    public void onDestroy() {
        // A running map is not destroyed here; the library's fragment destroys it.
        super.onDestroy();
        if (helper.delegate == null) helper.cancelTasksFrom(1);
    }

    /** getMapAsync: the callback gets the map, on the main thread, once it exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check; the library throws off the main thread.
        helper.getMapAsync(callback);
    }
}
