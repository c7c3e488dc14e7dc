/*
 * Hosts the activity_main layout; LoginFragment finishes this activity once login completes.
 */
package com.zensanix;

import android.os.Bundle;

import base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
