/*
 * Mirrors a switch's state into the "activo" field of userObject, the drawer's userActive live
 * data and a toast. It then finds the city's full administrators and hands them to
 * UserPushCallback with the same flag. The local pin and the admin query are both started in the
 * background and are not chained, so notifying does not wait for the pin.
 */
package app.callbacks;

import android.widget.CompoundButton;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.MainActivityDrawer;

public final class ActivoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivityDrawer drawer;

    public final ParseObject userObject;

    public ActivoCheckListener(MainActivityDrawer drawer, ParseObject userObject) {

        this.drawer = drawer;
        this.userObject = userObject;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        userObject.put("activo", isChecked);
        userObject.pinInBackground();

        if (isChecked) {

            drawer.statusViewModel.userActive.setValue(true);
            AppUtils.showMessage(drawer.getApplicationContext(), "Activo");
        }

        else {

            drawer.statusViewModel.userActive.setValue(false);
            AppUtils.showMessage(drawer.getApplicationContext(), "Inactivo");
        }

        // Query and notify ALL administrators of the city
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        // The city is read from drawer.currentUser, not from userObject.
        query.whereEqualTo("Ciudad", drawer.currentUser.getString("Ciudad"));
        query.whereEqualTo("Administrador", true);
        query.whereEqualTo("AdmCompleto", true);
        query.findInBackground(new UserPushCallback(drawer, isChecked));
    }
}
