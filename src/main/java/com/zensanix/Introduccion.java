package com.zensanix;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import t8.g_2;

/**
 * Intro slides that are shown only on the first launch.
 */
public class Introduccion extends t8.a_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences mPref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPref.edit();

        // "first" defaults to true. On the first launch the flag is cleared before the slides are
        // built, so the intro is skipped next time even if this run is interrupted. Later launches
        // go straight to MainActivity.
        if (mPref.getBoolean("first", true)) {
            mEditor.putBoolean("first", false);
            mEditor.apply();
        } else {
            // finish() does not end onCreate, so the slides below are still added on the finishing
            // activity.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        E.j0 = true;

        g_2 item1 = new g_2();
        Bundle args1 = new Bundle();
        args1.putInt("background_color", R.color.colorPrimary);
        args1.putInt("buttons_color", R.color.colorAccent);
        args1.putInt("image", R.drawable.gear);
        args1.putString("title", getString(R.string.tool_label));
        args1.putString("description", getString(R.string.tool));
        // No slide requires a permission. Slides four and five only offer them.
        args1.putStringArray("needed_permission", null);
        args1.putStringArray("possible_permission", null);
        item1.o0(args1);
        E(item1);

        g_2 item2 = new g_2();
        Bundle args2 = new Bundle();
        args2.putInt("background_color", R.color.colorPrimary);
        args2.putInt("buttons_color", R.color.colorAccent);
        args2.putInt("image", R.drawable.chart);
        args2.putString("title", getString(R.string.ventas));
        args2.putString("description", getString(R.string.ventas_label));
        args2.putStringArray("needed_permission", null);
        args2.putStringArray("possible_permission", null);
        item2.o0(args2);
        E(item2);

        g_2 item3 = new g_2();
        Bundle args3 = new Bundle();
        args3.putInt("background_color", R.color.colorPrimary);
        args3.putInt("buttons_color", R.color.colorAccent);
        args3.putInt("image", R.drawable.time);
        args3.putString("title", getString(R.string.tiempo));
        args3.putString("description", getString(R.string.tiempo_label));
        args3.putStringArray("needed_permission", null);
        args3.putStringArray("possible_permission", null);
        item3.o0(args3);
        E(item3);

        // Camera, storage, contacts, accounts and phone-state permissions are offered together on
        // the fourth slide.
        final String[] possibleFive = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE};
        g_2 item4 = new g_2();
        Bundle args4 = new Bundle();
        args4.putInt("background_color", R.color.colorPrimary);
        args4.putInt("buttons_color", R.color.colorAccent);
        args4.putInt("image", R.drawable.permisos);
        args4.putString("title", getString(R.string.permisiTitle));
        args4.putString("description", getString(R.string.permisos));
        args4.putStringArray("needed_permission", null);
        args4.putStringArray("possible_permission", possibleFive);
        item4.o0(args4);
        E(item4);

        // Fine and coarse location are offered together on the last slide.
        final String[] possibleTwo = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        g_2 item5 = new g_2();
        Bundle args5 = new Bundle();
        args5.putInt("background_color", R.color.colorPrimary);
        args5.putInt("buttons_color", R.color.colorAccent);
        args5.putInt("image", R.drawable.map);
        args5.putString("title", getString(R.string.permisoLocTitle));
        args5.putString("description", getString(R.string.permisosLoc));
        args5.putStringArray("needed_permission", null);
        args5.putStringArray("possible_permission", possibleTwo);
        item5.o0(args5);
        E(item5);
    }

    /**
     * Opens MainActivity and closes the intro, so Back does not return to the slides.
     */
    @Override
    public final void G() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
