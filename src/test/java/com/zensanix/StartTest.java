/*
 * Runs the launcher flow: the intro activity's five slides, each advanced by its button, then the
 * sign-in screen the intro starts. A second test presets the first-launch preference so the intro
 * hands off at once. Native graphics mode makes views draw real pixels, which screenshot saves as
 * PNG files in target/screens for each slide and for the sign-in screen.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, from its launcher as a phone runs it; writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchShowsTheSlidesThenTheSignInScreen() throws IOException {
        Introduccion intro = Robolectric.buildActivity(Introduccion.class).setup().get();
        // Slides 1 to 4 are advanced by the next-slide button and slide 5 by the finish button.
        // Each slide is captured before its tap, giving intro-1 to intro-5.
        for (int slide = 1; slide <= 5; slide++) {
            screenshot(intro.getWindow().getDecorView(), "intro-" + slide);
            findButton(intro.getWindow().getDecorView(), slide < 5 ? "\u2192" : "\u2713").performClick();
            ShadowLooper.idleMainLooper();
        }
        // After the fifth tap the intro finishes and starts MainActivity.
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the exact intent the intro started, so it sees whatever that
        // intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = main.getWindow().getDecorView();
        screenshot(screen, "sign-in");
        // Email, password, sign-in, register and forgot-password views must all be visible.
        for (int id : new int[]{R.id.edEmailLogin, R.id.edPasswordLogin, R.id.sign_in_button, R.id.register_button, R.id.forgot_pass}) {
            assertTrue(screen.findViewById(id).isShown());
        }
    }

    @Test
    public void laterLaunchesGoStraightToSignIn() {
        // first=false in ShaPreferences marks a later launch. commit writes it at once, before the
        // intro is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).commit();
        Introduccion intro = Robolectric.buildActivity(Introduccion.class).setup().get();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for the first visible Button whose text equals the given
     * string; returns null when none matches. Hidden buttons are skipped, so a button with the
     * same text that is not shown is never returned.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void screenshot(View view, String name) throws IOException {
        // Both sizes are at least 1 because createBitmap rejects zero, which a view not yet laid
        // out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The relative path resolves against the working directory. A later screenshot with the
        // same name overwrites the file.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
