package com.zensanix;

import static org.junit.Assert.fail;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: waiting for the real backend's callbacks, and a fresh user of their own.
 */
final class Backend {

    private Backend() {
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Counted, not timed: Robolectric's clock stands still while the looper is paused.
        for (int round = 0; !condition.getAsBoolean(); round++) {
            if (round == 1500) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs up and logs in a new user of the given city, as the registration screen stores one. */
    static ParseUser newUser(String ciudad) throws ParseException {
        ParseUser.logOut();
        ParseObject.unpinAll();
        String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        ParseUser user = new ParseUser();
        user.setUsername(name + "@zensanix.test");
        user.setEmail(name + "@zensanix.test");
        user.setPassword("clave123");
        user.put("nombre", name);
        user.put("Ciudad", ciudad);
        user.put("Estado", "ACTIVO");
        user.signUp();
        return user;
    }
}
