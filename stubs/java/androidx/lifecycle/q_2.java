// Stands in for androidx.lifecycle.MutableLiveData (AndroidX Lifecycle).
package androidx.lifecycle;

public class q_2<T> extends LiveData<T> {
    /** setValue: main thread only. */
    public void i(T value) {
        setValue(value);
    }

    /** postValue: from any thread, delivered on the main thread. */
    public void j(T value) {
        postValue(value);
    }
}
