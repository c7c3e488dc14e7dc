/*
 * Decides which heartbeat code to report for an app by asking a process-wide HeartBeatStorage
 * whether two keys are due: the app's own name and a shared "fire-global" key. A due check also
 * records the current time, so each key reports due again only once a day has passed since it was
 * last recorded.
 */
package heartbeat;

import android.content.Context;

public final class HeartBeatController implements HeartBeatChecker {

    public final HeartBeatStorage storage;

    /**
     * Only the first controller's context is used to open the storage; later controllers reuse
     * that instance whatever context they pass.
     */
    public HeartBeatController(Context context) {
        HeartBeatStorage shared;
        // One storage instance is shared by all controllers.
        synchronized (HeartBeatStorage.class) {
            if (HeartBeatStorage.instance == null) {
                HeartBeatStorage.instance = new HeartBeatStorage(context);
            }
            shared = HeartBeatStorage.instance;
        }
        this.storage = shared;
    }

    /**
     * Example: the first call for app "a" finds both keys new, records both and returns COMBINED;
     * a call for app "b" an hour later finds only its own key due and returns SDK.
     */
    @Override
    public int checkHeartBeat(String firebaseAppName) {
        long now = System.currentTimeMillis();
        boolean appIsDue = storage.recordIfDue(firebaseAppName, now);
        boolean globalIsDue;
        synchronized (storage) {
            globalIsDue = storage.recordIfDue("fire-global", now);
        }
        if (appIsDue && globalIsDue) {
            return COMBINED;
        }
        if (globalIsDue) {
            return GLOBAL;
        }
        if (appIsDue) {
            return SDK;
        }
        return NONE;
    }
}
