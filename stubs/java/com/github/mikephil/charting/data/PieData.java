package com.github.mikephil.charting.data;

import com.github.mikephil.charting.data.PieDataSet;

// Stand-in for MPAndroidChart PieData: chart data holding one pie data set.
public class PieData extends ChartData {
    public PieData(PieDataSet dataSet) {
        mDataSets.add(dataSet);
    }
}
