/*
 * Takes the result of a Parse find, compares the planned dates with the dates that have a
 * check-in, and publishes whether any planned date lacks one. When the query fails, nothing is
 * published.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import planning.ToggleViewModel;

public final class FechaSinPlanCallback implements FindCallback<ParseObject> {
  public final List checkedDates;
  public final List planDates;
  public final ToggleViewModel viewModel;

  public FechaSinPlanCallback(
      ArrayList<String> checkedDates,
      ArrayList<String> planDates,
      ToggleViewModel viewModel) {
    this.checkedDates = checkedDates;
    this.planDates = planDates;
    this.viewModel = viewModel;
  }

  @Override
  public final void done(List<ParseObject> list, ParseException e) {
    if (e == null) {
      for (ParseObject parseObject : list) {
        // Appends to the list passed in the constructor, so the caller's checkedDates grows as
        // well.
        checkedDates.add(parseObject.getString("checkIn_Fecha"));
      }
      ArrayList notCheckedDates = new ArrayList<String>();
      for (String date : (List<String>) planDates) {
        // contains compares with equals, so both lists must write dates in exactly the same
        // format. For example, plan [A, B] checked against [A] leaves [B], which publishes true.
        if (!checkedDates.contains(date)) {
          notCheckedDates.add(date);
        }
      }
      Boolean hayFechaSinPlan = notCheckedDates.size() > 0;
      if (!notCheckedDates.isEmpty()) {
        Log.i("Fecha sin plan", notCheckedDates.toString());
      }

      // The value is true only when at least one planned date has no matching check-in.
      viewModel.hasUnplannedDates.setValue(hayFechaSinPlan);
    }
  }
}
