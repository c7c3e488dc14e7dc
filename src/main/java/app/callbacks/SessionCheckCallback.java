package app.callbacks;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;
import com.zensanix.LoginFragment;

/**
 * Callback executed after attempting to fetch the current ParseSession associated with a user.
 * If a current session exists, the user's other sessions are looked up; otherwise the error is shown.
 */
public final class SessionCheckCallback
    implements GetCallback<ParseSession> {

    public final ParseUser user;
    public final LoginFragment fragment;

    public SessionCheckCallback(final LoginFragment fragment, final ParseUser user) {
        this.fragment = fragment;
        this.user = user;
    }

    /**
     * @param session:   The current ParseSession (if successful).
     * @param exception: The ParseException if the query failed.
     */
    @Override
    public final void done(final ParseSession session, final ParseException exception) {
        // Both conditions are needed. A null session without an exception is reported as "Unknown
        // error".
        if (exception == null && session != null) {
            /* Current session exists -> look up the user's other sessions */
            final ParseQuery sessionQuery = ParseQuery.getQuery(ParseSession.class);
            final var currentUser = user;
            sessionQuery.whereEqualTo("user", currentUser);
            // Excluding the current session by objectId leaves only this user's other sessions for
            // the cleanup step.
            sessionQuery.whereNotEqualTo("objectId", session.getObjectId());
            // Both the results and any error are passed unchanged to
            // LoginFragment.onSessionCleanupDone.
            sessionQuery.findInBackground((FindCallback<ParseObject>) (sessions, error) -> LoginFragment.onSessionCleanupDone(fragment, currentUser, sessions, error));
        } else {
            fragment.showProgress(false);
            fragment.showError("Error fetching current session: " +
                    ((exception != null) ? exception.getMessage() : "Unknown error"));
        }
    }
}
