/*
 * Sends one push per administrator found by ActivoCheckListener's query, with text chosen by
 * activo. Each push targets installations linked to that user in the current user's city. On a
 * query error nothing is sent.
 */
package app.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.MainActivityDrawer;
import com.zensanix.R;

import java.util.List;

public final class UserPushCallback implements FindCallback<ParseUser> {

    public final MainActivityDrawer drawer;

    public final boolean activo;

    public UserPushCallback(MainActivityDrawer drawer, boolean activo) {

        this.drawer = drawer;
        this.activo = activo;
    }

    @Override
    public void done(List<ParseUser> users, ParseException e) {

        if (e == null)
        for ( ParseUser user : users) {

            ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();

            // Both "user" and "Ciudad" must match on the installation, so an admin whose
            // installation lacks the sender's city gets no push.
            pushQuery.whereEqualTo("user", user);
            pushQuery.whereEqualTo("Ciudad", drawer.currentUser.getString("Ciudad"));
            ParsePush push = new ParsePush();
            push.setQuery(pushQuery);
            push.setMessage(drawer.getString(activo ? R.string.usuario_activo : R.string.usuario_inactivo));
            push.sendInBackground();
        }
    }
}
