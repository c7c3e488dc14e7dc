/*
 * Fragment whose view is the fragment_fake_time layout, inflated without attaching it so that the
 * fragment manager can add it to its container.
 */
package com.zensanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FakeTimeFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.zensanix.R.layout.fragment_fake_time, viewGroup, false);
    }
}
