// Stands in for androidx.lifecycle.LiveData (AndroidX Lifecycle): holds a value and tells observers on the main thread while their owner is started.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LiveData<T> {
    /** The value of a LiveData never set. */
    public static final Object NOT_SET = new Object();

    public volatile Object mData = NOT_SET;

    private int version = -1;
    private final LinkedHashMap<Observer<? super T>, Binding> observers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) return;
        Binding binding = new Binding(lifecycle, observer);
        observers.put(observer, binding);
        lifecycle.addObserver(binding);
    }

    void setValue(T value) {
        version++;
        mData = value;
        for (Binding binding : new ArrayList<>(observers.values())) {
            binding.considerNotify();
        }
    }

    void postValue(T value) {
        // Each call posts its own setValue, so every value is delivered in turn, while the library
        // merges posts made before the first one runs and delivers only the last value.
        mainHandler.post(() -> setValue(value));
    }

    private final class Binding implements LifecycleEventObserver {
        final Lifecycle lifecycle;
        final Observer<? super T> observer;
        int lastVersion = -1;

        Binding(Lifecycle lifecycle, Observer<? super T> observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(Lifecycle.State state) {
            if (state == Lifecycle.State.DESTROYED) {
                observers.remove(observer);
                lifecycle.removeObserver(this);
            } else {
                considerNotify();
            }
        }

        @SuppressWarnings("unchecked")
        void considerNotify() {
            if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED) || lastVersion >= version) return;
            lastVersion = version;
            observer.onChanged((T) mData);
        }
    }
}
