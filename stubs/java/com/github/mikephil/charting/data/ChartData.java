package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

// Stand-in for MPAndroidChart ChartData: the data sets a chart draws.
public class ChartData {
    public final List<IDataSet> mDataSets = new ArrayList<>();
}
