/*
 * Holds a password reset form. It inflates fragment_forgot_pass, keeps the email field, the reset
 * layout and the progress view in public fields, and hands reset button clicks to a listener that
 * receives this fragment.
 */
package com.zensanix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.callbacks.ClickHandler;

public class ForgotPassFragment extends Fragment {
    // UI references.
    public EditText emailField;
    public LinearLayout recPassLayout;
    public View mProgressView;
    public Context mContext;
    public Handler mHandler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_forgot_pass, container, false);
        // mContext comes from the inflated view, so it is set only after onCreateView has run.
        mContext = rootview.getContext();

        Button resetButton = rootview.findViewById(R.id.btnReset);
        emailField = rootview.findViewById(R.id.edEmail);

        recPassLayout = rootview.findViewById(R.id.resetPass);
        mProgressView = rootview.findViewById(R.id.forget_progress);
        resetButton.setOnClickListener(new ClickHandler(this, 0));

        return rootview;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clears every pending callback and message on the handler, if one was set, so none of
        // them runs after the fragment leaves its activity.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }
}
