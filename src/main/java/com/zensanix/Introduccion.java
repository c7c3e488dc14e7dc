/*
 * Shows a five-slide intro on first launch and goes to MainActivity afterwards. The boolean
 * "first" in the "ShaPreferences" file defaults to true and is cleared on the first run; on later
 * runs onCreate starts MainActivity and finishes. Each slide is a SlideFragment set up through a
 * Bundle of colors, image, title, description and permission arrays. onFinish opens MainActivity
 * when the user completes the intro.
 */
package com.zensanix;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragment;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class Introduccion extends MaterialIntroActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences mPref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPref.edit();

        // The flag is written false right away on the first run, so the intro is not shown again
        // even if the user leaves before finishing.
        if (mPref.getBoolean("first", true)) {
            mEditor.putBoolean("first", false);
            // apply() writes to disk asynchronously, but the in-memory preferences already read
            // false.
            mEditor.apply();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            // finish() does not return, so the slide setup below still runs for this closing
            // activity.
            finish();
        }

        viewPager.alphaExitTransitionEnabled = true;

        SlideFragment toolSlide = new SlideFragment();
        Bundle toolArgs = new Bundle();
        toolArgs.putInt("background_color", R.color.colorPrimary);
        toolArgs.putInt("buttons_color", R.color.colorAccent);
        toolArgs.putInt("image", R.drawable.gear);
        toolArgs.putString("title", getString(R.string.tool_label));
        toolArgs.putString("description", getString(R.string.tool));
        // The three information slides pass null for both permission arrays.
        toolArgs.putStringArray("needed_permission", null);
        toolArgs.putStringArray("possible_permission", null);
        toolSlide.setArguments(toolArgs);
        addSlide(toolSlide);

        SlideFragment salesSlide = new SlideFragment();
        Bundle salesArgs = new Bundle();
        salesArgs.putInt("background_color", R.color.colorPrimary);
        salesArgs.putInt("buttons_color", R.color.colorAccent);
        salesArgs.putInt("image", R.drawable.chart);
        salesArgs.putString("title", getString(R.string.ventas));
        salesArgs.putString("description", getString(R.string.ventas_label));
        salesArgs.putStringArray("needed_permission", null);
        salesArgs.putStringArray("possible_permission", null);
        salesSlide.setArguments(salesArgs);
        addSlide(salesSlide);

        SlideFragment timeSlide = new SlideFragment();
        Bundle timeArgs = new Bundle();
        timeArgs.putInt("background_color", R.color.colorPrimary);
        timeArgs.putInt("buttons_color", R.color.colorAccent);
        timeArgs.putInt("image", R.drawable.time);
        timeArgs.putString("title", getString(R.string.tiempo));
        timeArgs.putString("description", getString(R.string.tiempo_label));
        timeArgs.putStringArray("needed_permission", null);
        timeArgs.putStringArray("possible_permission", null);
        timeSlide.setArguments(timeArgs);
        addSlide(timeSlide);

        final String[] devicePermissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE};
        SlideFragment permissionsSlide = new SlideFragment();
        Bundle permissionsArgs = new Bundle();
        permissionsArgs.putInt("background_color", R.color.colorPrimary);
        permissionsArgs.putInt("buttons_color", R.color.colorAccent);
        permissionsArgs.putInt("image", R.drawable.permisos);
        permissionsArgs.putString("title", getString(R.string.permisiTitle));
        permissionsArgs.putString("description", getString(R.string.permisos));
        permissionsArgs.putStringArray("needed_permission", null);
        // The device permissions go only in possible_permission; needed_permission stays null here
        // and on the location slide as well.
        permissionsArgs.putStringArray("possible_permission", devicePermissions);
        permissionsSlide.setArguments(permissionsArgs);
        addSlide(permissionsSlide);

        final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        SlideFragment locationSlide = new SlideFragment();
        Bundle locationArgs = new Bundle();
        locationArgs.putInt("background_color", R.color.colorPrimary);
        locationArgs.putInt("buttons_color", R.color.colorAccent);
        locationArgs.putInt("image", R.drawable.map);
        locationArgs.putString("title", getString(R.string.permisoLocTitle));
        locationArgs.putString("description", getString(R.string.permisosLoc));
        locationArgs.putStringArray("needed_permission", null);
        locationArgs.putStringArray("possible_permission", locationPermissions);
        locationSlide.setArguments(locationArgs);
        addSlide(locationSlide);
    }

    @Override
    public final void onFinish() {
        // Goes to the same destination as the repeat-launch path in onCreate.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
