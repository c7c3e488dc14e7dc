/*
 * Wraps any object as an IObjectWrapper stub so it can cross the remote map interface. unwrap
 * returns the same object on the other side.
 */
package app.mapfragment.lifecycle;

/**
 * Carries an object through an IObjectWrapper.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.ObjectWrapperStub {
    private final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        // Unchecked cast: it works only on wrappers made by this class, and another IObjectWrapper
        // implementation throws ClassCastException.
        return ((ObjectWrapper<T>) wrapper).wrapped;
    }
}
