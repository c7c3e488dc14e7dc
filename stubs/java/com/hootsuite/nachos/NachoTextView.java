/*
 * Chip looks are fixed here: endUnwatchedTextChange gives every chip a light grey background and
 * the field's own text colour and size, while nachos reads chip background, text colour and size
 * from the view's XML attributes.
 */
package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;
import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer;
import java.util.ArrayList;
import java.util.List;

// Stand-in for nachos NachoTextView: an autocomplete text field whose values are chips made by its chip
// tokenizer; a picked suggestion becomes a chip, deleting into a chip deletes the whole chip, a tapped chip is
// reported to the chip click listener.
public class NachoTextView extends MultiAutoCompleteTextView {
    /** The chip tokenizer. */
    public SpanChipTokenizer mChipTokenizer;
    /** While true, text changes are not watched. */
    public boolean mIgnoreTextChangedEvents;
    private OnChipClickListener chipClickListener;
    private final List<Chip> damaged = new ArrayList<>();

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChipTokenizer = new SpanChipTokenizer<>(context, new ChipSpanChipCreator(null));
        setTokenizer(new Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int start = 0;
                for (Chip chip : mChipTokenizer.findAllChips(0, cursor, (Spanned) text)) start = Math.max(start, ((Spanned) text).getSpanEnd(chip));
                while (start < cursor && text.charAt(start) == ' ') start++;
                return start;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int end = text.length();
                for (Chip chip : mChipTokenizer.findAllChips(cursor, end, (Spanned) text)) end = Math.min(end, ((Spanned) text).getSpanStart(chip));
                return end;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                return mChipTokenizer.terminateToken(text, null);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mIgnoreTextChangedEvents && count > 0) {
                    for (Chip chip : mChipTokenizer.findAllChips(start, start + count, (Spanned) s)) {
                        if (((Spanned) s).getSpanStart(chip) < start + count) damaged.add(chip);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIgnoreTextChangedEvents || damaged.isEmpty()) return;
                mIgnoreTextChangedEvents = true;
                for (Chip chip : damaged) mChipTokenizer.deleteChipAndPadding(chip, s);
                damaged.clear();
                mIgnoreTextChangedEvents = false;
            }
        });
    }

    public void setChipTokenizer(SpanChipTokenizer tokenizer) {
        mChipTokenizer = tokenizer;
        endUnwatchedTextChange();
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        chipClickListener = listener;
    }

    /** Replaces the text with one chip per value. */
    public void setText(List<String> values) {
        mIgnoreTextChangedEvents = true;
        Editable text = getText();
        text.clear();
        for (String value : values) text.append(mChipTokenizer.terminateToken(value, null));
        endUnwatchedTextChange();
    }

    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        for (Chip chip : mChipTokenizer.findAllChips(0, getText().length(), getText())) values.add(chip.getText().toString());
        return values;
    }

    /** Applies the chip configuration again and watches text changes again. */
    public void endUnwatchedTextChange() {
        mChipTokenizer.applyConfiguration(getText(), new ChipConfiguration(0xFFE0E0E0, getCurrentTextColor(), getTextSize()));
        mIgnoreTextChangedEvents = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && chipClickListener != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Chip[] chips = mChipTokenizer.findAllChips(offset, offset, getText());
            if (chips.length > 0) {
                chipClickListener.onChipClick(chips[0]);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnChipClickListener {
        void onChipClick(Chip chip);
    }
}
