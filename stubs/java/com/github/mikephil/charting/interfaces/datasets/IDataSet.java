package com.github.mikephil.charting.interfaces.datasets;

// Stand-in for MPAndroidChart IDataSet.
public interface IDataSet {
    /** setDrawValues(false): the slices are drawn without their value labels. */
    void setDrawValues();
}
