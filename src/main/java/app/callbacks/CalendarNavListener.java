/*
 * Navigates on each click along R.id.action_clientesDravotixFragment_to_calendarFragment, using
 * the NavController found from the clicked view, with no arguments or navigation options.
 */
package app.callbacks;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.zensanix.R;

public final class CalendarNavListener implements View.OnClickListener{
    @Override
    public final void onClick(final View view) {
        final NavController navController = Navigation.findNavController(view);
        navController.navigate(R.id.action_clientesDravotixFragment_to_calendarFragment, null, null);
    }
}
