package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart Description: the label drawn in the chart's corner.
public class Description {
    /** Whether the chart draws it. */
    public boolean mEnabled = true;
    public String text = "Description Label";
}
