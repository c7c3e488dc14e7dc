package com.hootsuite.nachos.chip;

import android.content.Context;
import com.hootsuite.nachos.ChipConfiguration;
import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.chip.ChipSpan;

// Stand-in for nachos ChipSpanChipCreator: makes ChipSpans and applies the configuration to them.
public class ChipSpanChipCreator {
    /** The argument is not used (the build passes null). */
    public ChipSpanChipCreator(Object unused) {
    }

    public ChipSpan createChip(Context context, String text, Object data) {
        return new ChipSpan(context, text, null, data);
    }

    /** ChipCreator.createChip, as the tokenizer calls it. */
    public ChipSpan createChipForTokenizer(Context context, String text, Object data) {
        return createChip(context, text, data);
    }

    public void configureChip(ChipSpan chip, ChipConfiguration configuration) {
        chip.background = configuration.background;
        chip.textColor = configuration.textColor;
        chip.textSize = configuration.textSize;
        chip.mCachedSize = -1;
    }

    /** ChipCreator.configureChip, as the tokenizer calls it. */
    public void configureChip(Chip chip, ChipConfiguration configuration) {
        configureChip((ChipSpan) chip, configuration);
    }
}
