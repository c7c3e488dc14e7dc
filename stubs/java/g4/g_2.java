package g4;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

// Stand-in for MPAndroidChart PieDataSet: the entries of a pie, their colours and label.
public class g_2 implements j4.d_2 {
    public final List<h_2> entries;
    public final String label;
    /** Slice space in pixels. */
    public float t;
    /** Slice colours (colour ints), used in turn. */
    public List<Integer> a = new ArrayList<>(List.of(Color.rgb(140, 234, 255)));
    public boolean drawValues = true;

    public g_2(List<h_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public void h() {
        drawValues = false;
    }
}
