// Stands in for androidx.lifecycle.MutableLiveData (AndroidX Lifecycle).
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    /** Main thread only. */
    public void setValue(T value) {
        // There is no main-thread check here, while the library throws when this is called off the
        // main thread.
        super.setValue(value);
    }

    /** From any thread, delivered on the main thread. */
    public void postValue(T value) {
        super.postValue(value);
    }
}
