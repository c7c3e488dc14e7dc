package k5;

import android.content.Context;

// Stand-in for nachos ChipSpanChipCreator: makes ChipSpans and applies the configuration to them.
public class a_2 {
    /** The argument is not used (the build passes null). */
    public a_2(Object unused) {
    }

    /** createChip(context, text, data) */
    public x7.c_2 x(Context context, String text, Object data) {
        return new x7.c_2(context, text, null, data);
    }

    /** ChipCreator.createChip, as the tokenizer calls it. */
    public x7.c_2 y(Context context, String text, Object data) {
        return x(context, text, data);
    }

    /** configureChip(chip, configuration) */
    public void w(x7.c_2 chip, w7.a_2 configuration) {
        chip.background = configuration.background;
        chip.textColor = configuration.textColor;
        chip.textSize = configuration.textSize;
        chip.x = -1;
    }

    /** ChipCreator.configureChip, as the tokenizer calls it. */
    public void v(x7.a_2 chip, w7.a_2 configuration) {
        w((x7.c_2) chip, configuration);
    }
}
