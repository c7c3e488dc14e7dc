// Stands in for androidx.fragment.app.FragmentActivity with androidx.activity.ComponentActivity (AndroidX): hosts fragments, drives them from the activity lifecycle, keeps activity-result launchers.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

public class FragmentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
    private final FragmentManager fragments = new FragmentManager(this, null);
    private final Lifecycle lifecycle = new Lifecycle();
    private final HashMap<String, ViewModel> viewModels = new HashMap<>();
    /** Pending results by request key (upper 16 bits of the request code): a launcher or a fragment. */
    private final SparseArray<Object> requests = new SparseArray<>();
    private int nextRequest = 1;
    /** Back handlers, newest last (OnBackPressedDispatcher); each returns true when it handled Back. */
    public final ArrayList<BooleanSupplier> backHandlers = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment state written by onSaveInstanceState is never read back here, where the library
        // restores fragments from savedInstanceState.
        Object kept = getLastNonConfigurationInstance();
        if (kept != null) viewModels.putAll((HashMap<String, ViewModel>) kept);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        fragments.moveTo(Fragment.CREATED);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = fragments.onCreateView(parent, name, context, attrs);
        return view != null ? view : super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.moveTo(Fragment.STARTED);
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.moveTo(Fragment.RESUMED);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.moveTo(Fragment.STARTED);
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.moveTo(Fragment.VIEW_CREATED);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.moveTo(Fragment.INITIALIZING);
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        if (!isChangingConfigurations()) viewModels.clear();
    }

    /** ViewModels outlive a configuration change. */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return viewModels;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int key = requestCode >>> 16;
        Object target = requests.get(key);
        if (target instanceof ActivityResultLauncher) {
            ((ActivityResultLauncher) target).dispatch(resultCode, data);
        } else if (target instanceof Fragment) {
            requests.remove(key);
            ((Fragment) target).onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        return fragments.dispatchCreateOptionsMenu(menu, getMenuInflater()) || shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item) || fragments.dispatchOptionsItemSelected(item);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        fragments.dispatchLowMemory();
    }

    @Override
    public void onBackPressed() {
        for (int i = backHandlers.size() - 1; i >= 0; i--) {
            if (backHandlers.get(i).getAsBoolean()) return;
        }
        super.onBackPressed();
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /**
     * Takes the callback first, the reverse of the library's order of contract then callback.
     */
    public final ActivityResultLauncher registerForActivityResult(ActivityResultCallback callback, ActivityResultContract contract) {
        int key = nextRequest++;
        ActivityResultLauncher launcher = new ActivityResultLauncher(this, key << 16, contract, callback);
        requests.put(key, launcher);
        return launcher;
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        int key = nextRequest++;
        requests.put(key, fragment);
        // Bits of requestCode above the lower 16 are dropped silently, where the library's
        // startActivityFromFragment throws IllegalArgumentException for them.
        startActivityForResult(intent, (key << 16) | (requestCode & 0xffff));
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public HashMap<String, ViewModel> getViewModelStore() {
        return viewModels;
    }
}
