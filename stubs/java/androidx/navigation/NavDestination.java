// Stands in for androidx.navigation.NavDestination (AndroidX Navigation): a destination of a graph, with its label.
package androidx.navigation;

public class NavDestination {
    private final int id;
    private final CharSequence label;

    NavDestination(int id, CharSequence label) {
        this.id = id;
        this.label = label;
    }

    public final int getId() {
        return id;
    }

    public final CharSequence getLabel() {
        return label;
    }
}
