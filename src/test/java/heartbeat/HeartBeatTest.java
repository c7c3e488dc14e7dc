/*
 * Checks under Robolectric which heartbeat HeartBeatComponent reports for a name as its stored
 * stamps are moved back by a day, and that separately created controllers share one storage,
 * always with a container that returns the application Context.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import components.DependencyContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Heartbeats through HeartBeatComponent, with a container that hands out the application's Context.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
    private static final long DAY = 86_400_000L;

    private final Context app = RuntimeEnvironment.getApplication();
    private final DependencyContainer container = new DependencyContainer() {
        @Override
        public <T> T get(Class<T> type) {
            // Class.cast throws ClassCastException for any requested type that the application
            // Context is not an instance of.
            return type.cast(app);
        }
    };

    @Before
    public void freshStorage() {
        // The shared storage is static and would keep an earlier test's application.
        HeartBeatStorage.instance = null;
    }

    @Test
    public void eachHeartBeatIsDueOnceADay() {
        HeartBeatChecker checker = (HeartBeatChecker) HeartBeatComponent.INSTANCE.create(container);
        assertEquals(HeartBeatChecker.COMBINED, checker.checkHeartBeat("fire-app"));
        SharedPreferences prefs = app.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        long first = prefs.getLong("fire-global", 0);

        // Both stamps are put a minute short of a day before the first check, so neither is due
        // yet as long as the test takes under a minute.
        prefs.edit().putLong("fire-app", first - DAY + 60_000).putLong("fire-global", first - DAY + 60_000).commit();
        assertEquals(HeartBeatChecker.NONE, checker.checkHeartBeat("fire-app"));

        prefs.edit().putLong("fire-global", first - DAY).commit();
        // A global stamp exactly a day old already counts as due.
        assertEquals(HeartBeatChecker.GLOBAL, checker.checkHeartBeat("fire-app"));

        prefs.edit().putLong("fire-app", first - DAY).commit();
        // The result is SDK, not COMBINED, because the GLOBAL check just before refreshed
        // fire-global.
        assertEquals(HeartBeatChecker.SDK, checker.checkHeartBeat("fire-app"));
    }

    @Test
    public void everyControllerSharesOneStorage() {
        HeartBeatController first = (HeartBeatController) HeartBeatComponent.INSTANCE.create(container);
        HeartBeatController second = (HeartBeatController) HeartBeatComponent.INSTANCE.create(container);
        assertSame(first.storage, second.storage);
        assertEquals(HeartBeatChecker.COMBINED, first.checkHeartBeat("fire-app"));
        assertEquals(HeartBeatChecker.NONE, second.checkHeartBeat("fire-app"));
        // A new name is due only for its own heartbeat, since the first controller already
        // recorded the global one in the shared storage.
        assertEquals(HeartBeatChecker.SDK, second.checkHeartBeat("fire-other"));
    }
}
