package g4;

// Stand-in for MPAndroidChart PieData: chart data holding one pie data set.
public class f_2 extends c_2 {
    public f_2(g_2 dataSet) {
        i.add(dataSet);
    }
}
