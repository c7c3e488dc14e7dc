package com.github.mikephil.charting.data;

// Stand-in for MPAndroidChart PieEntry: the value of one slice and the data it carries.
public class PieEntry {
    public final float value;
    public final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }
}
