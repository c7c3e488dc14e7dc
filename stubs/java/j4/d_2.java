package j4;

// Stand-in for MPAndroidChart IDataSet.
public interface d_2 {
    /** setDrawValues(false): the slices are drawn without their value labels. */
    void h();
}
