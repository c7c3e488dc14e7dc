// Stands in for androidx.fragment.app.FragmentManager (AndroidX Fragment): an activity's or a fragment's fragments, moved through the host's lifecycle; makes the fragments of layout <fragment> tags.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class FragmentManager implements LayoutInflater.Factory2 {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    int state;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        if (parent != null) state = parent.state;
    }

    FragmentActivity activity() {
        return parent != null ? parent.host : activity;
    }

    /** The shown fragment first, then one kept on a back stack. */
    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.id == id && !f.detached) return f;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).id == id) return fragments.get(i);
        }
        return null;
    }

    /** Adds f shown in the view with id containerId (0: no view container) and moves it to this manager's state. */
    public void add(Fragment f, int containerId, String tag) {
        // Here add, remove, detach and attach change the manager at once, while in the library
        // they are FragmentTransaction operations that run when the transaction is committed.
        f.manager = this;
        f.id = containerId;
        f.tag = tag;
        f.added = true;
        fragments.add(f);
        f.moveTo(state);
        if (f.hasMenu) invalidateMenu();
    }

    /** Removes f for good: it is destroyed and detached. */
    public void remove(Fragment f) {
        f.added = false;
        f.moveTo(Fragment.INITIALIZING);
        fragments.remove(f);
        f.manager = null;
        if (f.hasMenu) invalidateMenu();
    }

    /** Keeps f (on a back stack) with its view destroyed. */
    public void detach(Fragment f) {
        f.detached = true;
        f.added = false;
        f.moveTo(f.state);
        if (f.hasMenu) invalidateMenu();
    }

    /** Shows a detached fragment again. */
    public void attach(Fragment f) {
        f.detached = false;
        f.added = true;
        f.moveTo(state);
        if (f.hasMenu) invalidateMenu();
    }

    void moveTo(int target) {
        boolean up = target > state;
        state = target;
        ArrayList<Fragment> list = new ArrayList<>(fragments);
        for (int i = 0; i < list.size(); i++) {
            list.get(up ? i : list.size() - 1 - i).moveTo(target);
        }
    }

    ViewGroup findContainer(int id) {
        if (parent == null) return activity.findViewById(id);
        return parent.mView == null ? null : parent.mView.findViewById(id);
    }

    private void invalidateMenu() {
        FragmentActivity host = activity();
        if (host != null) host.invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(View parentView, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) return null;
        String className = attrs.getAttributeValue(ANDROID, "name");
        if (className == null) className = attrs.getAttributeValue(null, "class");
        int id = attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID);
        // An earlier fragment is found here by id only, while the library also tries the tag and
        // then the parent's container id, and throws IllegalArgumentException when none of these
        // is given.
        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        boolean fresh = f == null;
        if (fresh) {
            try {
                f = (Fragment) Class.forName(className, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate fragment " + className, e);
            }
            f.fromLayout = true;
        }
        // The layout gets a new FrameLayout, set as the fragment's container, while the library
        // returns the fragment's own view with the tag's id.
        FrameLayout box = new FrameLayout(context);
        box.setId(id);
        f.container = box;
        f.onInflate(context, attrs, null);
        if (fresh) add(f, id, attrs.getAttributeValue(ANDROID, "tag"));
        f.moveTo(Math.max(state, Fragment.VIEW_CREATED));
        return box;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    void saveState(Bundle outState) {
        for (Fragment f : fragments) f.saveState(outState);
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(fragments)) f.dispatchLowMemory();
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean shown = false;
        for (Fragment f : new ArrayList<>(fragments)) shown |= f.dispatchCreateOptionsMenu(menu, inflater);
        return shown;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(fragments)) {
            if (f.dispatchOptionsItemSelected(item)) return true;
        }
        return false;
    }
}
