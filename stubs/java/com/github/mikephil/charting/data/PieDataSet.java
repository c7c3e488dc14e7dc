package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

// Stand-in for MPAndroidChart PieDataSet: the entries of a pie, their colours and label.
public class PieDataSet implements IDataSet {
    public final List<PieEntry> entries;
    public final String label;
    /** Slice space in pixels. */
    public float mSliceSpace;
    /** Slice colours (colour ints), used in turn. */
    public List<Integer> mColors = new ArrayList<>(List.of(Color.rgb(140, 234, 255)));
    public boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public void setDrawValues() {
        drawValues = false;
    }
}
