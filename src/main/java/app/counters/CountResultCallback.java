/*
 * Parse count callback that writes a successful count into the CounterViewModel's plannedCount
 * LiveData, so observers of that value get the new number.
 */
package app.counters;

import com.parse.CountCallback;
import com.parse.ParseException;

import planning.CounterViewModel;

/**
 * Receives the number of this month's activities of the user (kind 6, the only one used) as the
 * profile's planned count.
 */
public final class CountResultCallback implements CountCallback {
    final CounterViewModel viewModel;

    public CountResultCallback(int kind, CounterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void done(int count, ParseException e) {
        // On error the old value stays. setValue, not postValue, is used, so done must run on the
        // main thread.
        if (e == null) viewModel.plannedCount.setValue(count);
    }
}
