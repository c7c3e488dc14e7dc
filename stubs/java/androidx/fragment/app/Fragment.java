// Stands in for androidx.fragment.app.Fragment (AndroidX Fragment): lifecycle driven by its FragmentManager, view placed in its container.
package androidx.fragment.app;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;

public class Fragment implements ComponentCallbacks, View.OnCreateContextMenuListener, LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = 0, ATTACHED = 1, CREATED = 2, VIEW_CREATED = 3, STARTED = 4, RESUMED = 5;

    public boolean mCalled;
    public View mView;
    public Bundle mArguments;
    public LayoutInflater mLayoutInflater;

    int state;
    int id;
    String tag;
    boolean added, fromLayout, hasMenu, detached;
    ViewGroup container;
    FragmentActivity host;
    FragmentManager manager;
    private FragmentManager child;
    private final Lifecycle lifecycle = new Lifecycle();
    private Lifecycle viewLifecycle;
    private LifecycleOwner viewOwner;
    private final HashMap<String, ViewModel> viewModels = new HashMap<>();

    public void onAttach(Context context) {
        mCalled = true;
    }

    /** The attributes of the layout tag that created this fragment. */
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Takes only the view, where the library's onViewCreated also gets the saved-state Bundle.
     */
    public void onViewCreated(View view) {
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        requireActivity().onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
    }

    @Override
    public void onLowMemory() {
        mCalled = true;
    }

    public final int getId() {
        return id;
    }

    public final String getString(int resId) {
        return requireContext().getString(resId);
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public LifecycleOwner getViewLifecycleOwner() {
        // Returns null when no view exists, where the library throws IllegalStateException.
        return viewOwner;
    }

    public final FragmentManager getChildFragmentManager() {
        if (child == null) child = new FragmentManager(null, this);
        return child;
    }

    /** setHasOptionsMenu(true). */
    public final void setHasOptionsMenu() {
        if (!hasMenu) {
            hasMenu = true;
            if (isAdded()) host.invalidateOptionsMenu();
        }
    }

    public final void setArguments(Bundle args) {
        mArguments = args;
    }

    /**
     * Takes the callback first, the reverse of the library's order of contract then callback.
     */
    public final ActivityResultLauncher registerForActivityResult(ActivityResultCallback callback, ActivityResultContract contract) {
        return new ActivityResultLauncher(this, contract, callback);
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    /** The host's inflater, with this fragment's children for layout fragment tags. */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater().cloneInContext(host);
        inflater.setFactory2(getChildFragmentManager());
        return inflater;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public HashMap<String, ViewModel> getViewModelStore() {
        // A plain HashMap stands for the library's ViewModelStore.
        return viewModels;
    }

    void moveTo(int target) {
        if (detached && target > CREATED) target = CREATED;
        while (state < target) up();
        while (state > target) down();
    }

    private void up() {
        switch (state) {
            case INITIALIZING:
                host = manager.activity();
                onAttach(host);
                state = ATTACHED;
                break;
            case ATTACHED:
                // Saved state is never passed back: onCreate and onCreateView always get null,
                // where the library hands them the restored Bundle.
                onCreate(null);
                lifecycle.setCurrentState(Lifecycle.State.CREATED);
                state = CREATED;
                if (child != null) child.moveTo(CREATED);
                break;
            case CREATED:
                createView();
                state = VIEW_CREATED;
                if (child != null) child.moveTo(VIEW_CREATED);
                break;
            case VIEW_CREATED:
                onStart();
                lifecycle.setCurrentState(Lifecycle.State.STARTED);
                if (viewLifecycle != null) viewLifecycle.setCurrentState(Lifecycle.State.STARTED);
                state = STARTED;
                if (child != null) child.moveTo(STARTED);
                break;
            default:
                onResume();
                lifecycle.setCurrentState(Lifecycle.State.RESUMED);
                if (viewLifecycle != null) viewLifecycle.setCurrentState(Lifecycle.State.RESUMED);
                state = RESUMED;
                if (child != null) child.moveTo(RESUMED);
        }
    }

    private void down() {
        if (child != null) child.moveTo(state > CREATED ? state - 1 : INITIALIZING);
        switch (state) {
            // Moving down from resumed or started calls no onPause or onStop, which the library's
            // fragment receives; only the lifecycle states change.
            case RESUMED:
                if (viewLifecycle != null) viewLifecycle.setCurrentState(Lifecycle.State.STARTED);
                lifecycle.setCurrentState(Lifecycle.State.STARTED);
                break;
            case STARTED:
                if (viewLifecycle != null) viewLifecycle.setCurrentState(Lifecycle.State.CREATED);
                lifecycle.setCurrentState(Lifecycle.State.CREATED);
                break;
            case VIEW_CREATED:
                if (viewLifecycle != null) viewLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
                onDestroyView();
                if (mView != null && mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
                mView = null;
                viewOwner = null;
                viewLifecycle = null;
                break;
            case CREATED:
                lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
                onDestroy();
                viewModels.clear();
                break;
            default:
                onDetach();
                host = null;
                child = null;
        }
        state--;
    }

    private void createView() {
        if (!fromLayout && id != 0) container = manager.findContainer(id);
        if (mLayoutInflater == null) mLayoutInflater = onGetLayoutInflater(null);
        Lifecycle owned = new Lifecycle();
        viewLifecycle = owned;
        viewOwner = () -> owned;
        mView = onCreateView(mLayoutInflater, container, null);
        if (mView == null) {
            viewOwner = null;
            viewLifecycle = null;
            return;
        }
        viewLifecycle.setCurrentState(Lifecycle.State.CREATED);
        if (container != null) container.addView(mView);
        onViewCreated(mView);
    }

    void saveState(Bundle outState) {
        Bundle own = new Bundle();
        onSaveInstanceState(own);
        if (child != null) child.saveState(own);
        outState.putBundle("android:fragment:" + id + ":" + tag, own);
    }

    void dispatchLowMemory() {
        onLowMemory();
        if (child != null) child.dispatchLowMemory();
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean shown = false;
        if (hasMenu && added && !detached) {
            onCreateOptionsMenu(menu, inflater);
            shown = true;
        }
        return (child != null && child.dispatchCreateOptionsMenu(menu, inflater)) || shown;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        if (hasMenu && added && !detached && onOptionsItemSelected(item)) return true;
        return child != null && child.dispatchOptionsItemSelected(item);
    }
}
