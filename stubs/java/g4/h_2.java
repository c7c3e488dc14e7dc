package g4;

// Stand-in for MPAndroidChart PieEntry: the value of one slice and the data it carries.
public class h_2 {
    public final float value;
    public final Object data;

    public h_2(float value, Object data) {
        this.value = value;
        this.data = data;
    }
}
