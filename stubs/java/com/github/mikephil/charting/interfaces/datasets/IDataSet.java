package com.github.mikephil.charting.interfaces.datasets;

// Stand-in for MPAndroidChart IDataSet.
public interface IDataSet {
    /** The argument (false) is fixed in this build: the slices are drawn without their value labels. */
    void setDrawValues();
}
