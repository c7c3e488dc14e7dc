package z7;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.Arrays;
import java.util.Comparator;

// Stand-in for nachos SpanChipTokenizer: turns text into chip spans (through its chip creator) and finds and
// deletes them.
public class b_2<C extends x7.a_2> {
    private final Context context;
    private final k5.a_2 creator;

    public b_2(Context context, k5.a_2 creator) {
        this.context = context;
        this.creator = creator;
    }

    /** The text as one chip, followed by a space. */
    public CharSequence terminateToken(CharSequence text, Object data) {
        String value = text.toString().trim();
        SpannableString chip = new SpannableString(value + " ");
        chip.setSpan(creator.y(context, value, data), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return chip;
    }

    /** The chips in [start, end], in text order. */
    public x7.a_2[] findAllChips(int start, int end, Spanned text) {
        x7.a_2[] chips = text.getSpans(start, end, x7.a_2.class);
        Arrays.sort(chips, Comparator.comparingInt(text::getSpanStart));
        return chips;
    }

    /** Applies the configuration to every chip and sets the spans again so the text is laid out anew. */
    public void applyConfiguration(Spannable text, w7.a_2 configuration) {
        for (x7.a_2 chip : findAllChips(0, text.length(), text)) {
            creator.v(chip, configuration);
            int start = text.getSpanStart(chip), end = text.getSpanEnd(chip);
            text.removeSpan(chip);
            text.setSpan(chip, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** deleteChipAndPadding: removes the chip, its text and the space after it. */
    public void a(x7.a_2 chip, Editable text) {
        int start = text.getSpanStart(chip), end = text.getSpanEnd(chip);
        text.removeSpan(chip);
        if (start < 0) return;
        if (end < text.length() && text.charAt(end) == ' ') end++;
        text.delete(start, end);
    }
}
