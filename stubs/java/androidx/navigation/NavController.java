// Stands in for androidx.navigation.NavController (AndroidX Navigation): reads a graph from res/xml, swaps fragment destinations in its host and starts activity destinations.
// The back stack and the listeners change at once; the fragment changes are committed afterwards on the main looper.
package androidx.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NavController {
    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    private static final class Destination extends NavDestination {
        final boolean activity;
        final String className;
        final HashMap<Integer, Action> actions = new HashMap<>();

        Destination(int id, CharSequence label, boolean activity, String className) {
            super(id, label);
            this.activity = activity;
            this.className = className;
        }
    }

    private static final class Action {
        final int destination;
        final NavOptions options;

        Action(int destination, NavOptions options) {
            this.destination = destination;
            this.options = options;
        }
    }

    private static final class Entry {
        final int destination;
        final Fragment fragment;

        Entry(int destination, Fragment fragment) {
            this.destination = destination;
            this.fragment = fragment;
        }
    }

    private final Fragment host;
    private final HashMap<Integer, Destination> destinations = new HashMap<>();
    private final Destination graph = new Destination(0, null, false, null);
    private final ArrayList<Entry> backStack = new ArrayList<>();
    private final ArrayList<OnDestinationChangedListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int graphId;

    public NavController(Fragment host) {
        this.host = host;
    }

    /** Reads the navigation graph in res/xml and shows its start destination. */
    public void setGraph(int graphResId) {
        Context context = host.requireContext();
        int start = 0;
        try (XmlResourceParser parser = context.getResources().getXml(graphResId)) {
            Destination current = graph;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && (parser.getName().equals("fragment") || parser.getName().equals("activity"))) current = graph;
                if (event != XmlPullParser.START_TAG) continue;
                // Only navigation, fragment, activity and action elements are read, so argument
                // defaults, deep links and included graphs are ignored, unlike in the library.
                switch (parser.getName()) {
                    case "navigation":
                        // A nested navigation element overwrites the graph id and start
                        // destination here, while the library keeps a nested graph as a
                        // destination of its own.
                        graphId = ref(parser, "id");
                        start = ref(parser, "startDestination");
                        break;
                    case "fragment":
                    case "activity":
                        String name = text(parser, "name");
                        if (name != null && name.startsWith(".")) name = context.getPackageName() + name;
                        int label = ref(parser, "label");
                        current = new Destination(ref(parser, "id"), label != 0 ? context.getText(label) : text(parser, "label"),
                                parser.getName().equals("activity"), name);
                        destinations.put(current.getId(), current);
                        break;
                    case "action":
                        int popUpTo = ref(parser, "popUpTo");
                        // The action's launchSingleTop and animation attributes are not read, so
                        // an action from XML is never single-top here.
                        NavOptions options = new NavOptions(false, popUpTo == 0 ? -1 : popUpTo, flag(parser, "popUpToInclusive"), -1, -1, -1, -1);
                        current.actions.put(ref(parser, "id"), new Action(ref(parser, "destination"), options));
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        }
        navigate(start, host.mArguments, null);
    }

    private static int ref(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) return parser.getAttributeResourceValue(i, 0);
        }
        return 0;
    }

    private static String text(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) return parser.getAttributeValue(i);
        }
        return null;
    }

    private static boolean flag(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) return parser.getAttributeBooleanValue(i, false);
        }
        return false;
    }

    /** Navigates by an action of the current destination (or of the graph) or straight to a destination id. */
    public void navigate(int resId, Bundle args, NavOptions navOptions) {
        Entry top = backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
        Destination from = top == null ? graph : destinations.get(top.destination);
        Action action = from.actions.containsKey(resId) ? from.actions.get(resId) : graph.actions.get(resId);
        int destinationId = action != null ? action.destination : resId;
        NavOptions options = navOptions != null ? navOptions : action != null ? action.options : null;
        Destination destination = destinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination " + host.requireContext().getResources().getResourceName(resId)
                    + " cannot be found from the current destination");
        }
        if (options != null && options.popUpTo != -1) popUpTo(options.popUpTo, options.popUpToInclusive);
        if (options != null && options.singleTop && !backStack.isEmpty() && last().destination == destinationId) {
            remove(backStack.remove(backStack.size() - 1).fragment);
        }
        Context context = host.requireContext();
        if (destination.activity) {
            Intent intent = new Intent().setClassName(context, destination.className);
            if (args != null) intent.putExtras(args);
            context.startActivity(intent);
            if (!backStack.isEmpty()) {
                Fragment shown = last().fragment;
                main.post(() -> {
                    if (!shown.isAdded()) host.getChildFragmentManager().attach(shown);
                });
            }
            return;
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destination.className, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + destination.className, e);
        }
        fragment.setArguments(args);
        Fragment previous = backStack.isEmpty() ? null : last().fragment;
        main.post(() -> {
            if (previous != null && previous.isAdded()) host.getChildFragmentManager().detach(previous);
            host.getChildFragmentManager().add(fragment, host.getId(), null);
        });
        backStack.add(new Entry(destinationId, fragment));
        changed();
    }

    /** The listener hears of the current destination at once, then of each change. */
    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        if (!backStack.isEmpty()) listener.onDestinationChanged(this, destinations.get(last().destination), last().fragment.mArguments);
    }

    private void changed() {
        for (OnDestinationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDestinationChanged(this, destinations.get(last().destination), last().fragment.mArguments);
        }
    }

    /** Back: drops the current destination and shows the one before; false when there is none before. */
    public boolean popBackStack() {
        if (backStack.size() < 2) return false;
        remove(backStack.remove(backStack.size() - 1).fragment);
        Fragment shown = last().fragment;
        main.post(() -> host.getChildFragmentManager().attach(shown));
        changed();
        return true;
    }

    private void remove(Fragment fragment) {
        main.post(() -> host.getChildFragmentManager().remove(fragment));
    }

    private Entry last() {
        return backStack.get(backStack.size() - 1);
    }

    /** Pops the destinations above destinationId (and it too when inclusive); the graph's id pops them all. */
    private void popUpTo(int destinationId, boolean inclusive) {
        int keep = -1;
        if (destinationId != graphId) {
            for (int i = backStack.size() - 1; i >= 0 && keep < 0; i--) {
                if (backStack.get(i).destination == destinationId) keep = inclusive ? i : i + 1;
            }
            if (keep < 0) return;
        } else {
            keep = 0;
        }
        while (backStack.size() > keep) remove(backStack.remove(backStack.size() - 1).fragment);
    }
}
