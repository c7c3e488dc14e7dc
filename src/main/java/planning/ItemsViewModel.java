/*
 * Exposes a file-reference list LiveData field that stays null until it is assigned elsewhere.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import parse.FileRef;

public final class ItemsViewModel extends ViewModel {
    public MutableLiveData<List<FileRef>> items;
}
