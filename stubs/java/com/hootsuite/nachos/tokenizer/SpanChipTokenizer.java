/*
 * A chip covers just the trimmed text and is followed by one plain space, while the nachos
 * tokenizer pads chip text with its own separator characters.
 */
package com.hootsuite.nachos.tokenizer;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import com.hootsuite.nachos.ChipConfiguration;
import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;
import java.util.Arrays;
import java.util.Comparator;

// Stand-in for nachos SpanChipTokenizer: turns text into chip spans (through its chip creator) and finds and
// deletes them.
public class SpanChipTokenizer<C extends Chip> {
    private final Context context;
    private final ChipSpanChipCreator creator;

    public SpanChipTokenizer(Context context, ChipSpanChipCreator creator) {
        this.context = context;
        this.creator = creator;
    }

    /** The text as one chip, followed by a space. */
    public CharSequence terminateToken(CharSequence text, Object data) {
        String value = text.toString().trim();
        SpannableString chip = new SpannableString(value + " ");
        chip.setSpan(creator.createChipForTokenizer(context, value, data), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return chip;
    }

    /** The chips in [start, end], in text order. */
    public Chip[] findAllChips(int start, int end, Spanned text) {
        Chip[] chips = text.getSpans(start, end, Chip.class);
        Arrays.sort(chips, Comparator.comparingInt(text::getSpanStart));
        return chips;
    }

    /** Applies the configuration to every chip and sets the spans again so the text is laid out anew. */
    public void applyConfiguration(Spannable text, ChipConfiguration configuration) {
        for (Chip chip : findAllChips(0, text.length(), text)) {
            creator.configureChip(chip, configuration);
            int start = text.getSpanStart(chip), end = text.getSpanEnd(chip);
            text.removeSpan(chip);
            text.setSpan(chip, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Removes the chip, its text and the space after it. */
    public void deleteChipAndPadding(Chip chip, Editable text) {
        int start = text.getSpanStart(chip), end = text.getSpanEnd(chip);
        text.removeSpan(chip);
        if (start < 0) return;
        if (end < text.length() && text.charAt(end) == ' ') end++;
        text.delete(start, end);
    }
}
