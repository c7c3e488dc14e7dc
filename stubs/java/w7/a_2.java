package w7;

// Stand-in for nachos ChipConfiguration: the look a NachoTextView gives its chips.
public class a_2 {
    public final int background;
    public final int textColor;
    public final float textSize;

    public a_2(int background, int textColor, float textSize) {
        this.background = background;
        this.textColor = textColor;
        this.textSize = textSize;
    }
}
