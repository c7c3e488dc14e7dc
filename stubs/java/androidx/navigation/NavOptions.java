// Stands in for androidx.navigation.NavOptions (AndroidX Navigation 2.3).
package androidx.navigation;

public final class NavOptions {
    final boolean singleTop;
    final int popUpTo;
    final boolean popUpToInclusive;

    /** The four animation arguments name no animation when -1, the only value this app passes; this stand-in animates nothing. */
    public NavOptions(boolean singleTop, int popUpTo, boolean popUpToInclusive, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.singleTop = singleTop;
        this.popUpTo = popUpTo;
        this.popUpToInclusive = popUpToInclusive;
    }
}
