package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

public final class HeartBeatStorage {

    private static final String FILE_NAME = "FirebaseAppHeartBeat";
    /**
     * 86400 * 1000 = 86,400,000 ms, which fits in int arithmetic.
     */
    private static final long ONE_DAY_MS = 86400 * 1000;

    public final SharedPreferences prefs;

    /**
     * Assigned only inside HeartBeatController's class lock.
     */
    public static HeartBeatStorage instance;

    public HeartBeatStorage(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // Stores the time and returns true if the key is new or was last stored at least a day ago.
    public synchronized boolean recordIfDue(String key, long nowMillis) {
        if (!prefs.contains(key)) {
            prefs.edit().putLong(key, nowMillis).apply();
            return true;
        }
        // The -1 default cannot apply, since the key was confirmed present above.
        long lastRecorded = prefs.getLong(key, -1);
        if (nowMillis - lastRecorded >= ONE_DAY_MS) {
            prefs.edit().putLong(key, nowMillis).apply();
            return true;
        }
        return false;
    }
}
