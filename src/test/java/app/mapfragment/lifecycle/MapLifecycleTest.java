/*
 * Robolectric tests of MapDelegate's task queue and of a map screen's wiring. The first test
 * queues staged LifecycleTasks before its SupportMapFragment is attached and cancels from one
 * stage. It then attaches the fragment and checks that the surviving tasks run in order ahead of
 * new ones. The second test checks that a GeolocalizarClientes screen's map delegate view is the
 * first child of its gmap fragment's view.
 */
package app.mapfragment.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.zensanix.GeolocalizarClientes;
import com.zensanix.R;

import mapfragment.MapDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapLifecycleTest {

    @Test
    public void tasksQueuedBeforeTheDelegateRunInOrderOnceItExists() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        MapDelegate helper = new MapDelegate(fragment);
        List<Integer> ran = new ArrayList<>();
        // Stages 0, 1 and 2 are queued with a null bundle, and none runs while the fragment is
        // unattached.
        for (int stage = 0; stage <= 2; stage++) helper.runOrQueue(null, task(stage, ran));
        // The view went away before the delegate existed: its task and later ones are dropped.
        helper.cancelTasksFrom(2);
        assertTrue(ran.isEmpty());

        // Once attached, the next runOrQueue first runs the queued 0 and 1, then the new stage 4.
        activity.getSupportFragmentManager().add(fragment, 0, null);
        helper.runOrQueue(null, task(4, ran));
        assertEquals(List.of(0, 1, 4), ran);
        helper.runOrQueue(null, task(5, ran));
        assertEquals(List.of(0, 1, 4, 5), ran);
    }

    @Test
    public void aMapScreenGetsItsMapShownInTheMapFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        box.setId(View.generateViewId());
        activity.setContentView(box);
        GeolocalizarClientes screen = new GeolocalizarClientes();
        activity.getSupportFragmentManager().add(screen, box.getId(), null);
        // Runs pending main-thread work, so the add and the map setup after it finish before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertNotNull(screen.map);
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.gmap);
        assertSame(screen.map.delegate.view, ((ViewGroup) mapFragment.mView).getChildAt(0));
    }

    /**
     * Each task reports its stage and appends it to ran when run, so the list shows which tasks
     * ran and in what order.
     */
    private static LifecycleTask task(int stage, List<Integer> ran) {
        return new LifecycleTask() {
            @Override
            public int getStage() {
                return stage;
            }

            @Override
            public void run() {
                ran.add(stage);
            }
        };
    }
}
