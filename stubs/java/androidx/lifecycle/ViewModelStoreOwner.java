// Stands in for androidx.lifecycle.ViewModelStoreOwner (AndroidX Lifecycle): the ViewModels an owner keeps, by key.
package androidx.lifecycle;

import java.util.HashMap;

public interface ViewModelStoreOwner {
    /**
     * Returns a bare HashMap, not the library's ViewModelStore.
     */
    HashMap<String, ViewModel> getViewModelStore();
}
