// Stands in for androidx.lifecycle.MutableLiveData (AndroidX Lifecycle).
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    /** setValue: main thread only. */
    public void setValue(T value) {
        setValue(value);
    }

    /** postValue: from any thread, delivered on the main thread. */
    public void postValue(T value) {
        postValue(value);
    }
}
