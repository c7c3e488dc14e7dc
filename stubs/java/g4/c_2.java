package g4;

import java.util.ArrayList;
import java.util.List;

// Stand-in for MPAndroidChart ChartData: the data sets a chart draws.
public class c_2 {
    public final List<j4.d_2> i = new ArrayList<>();
}
