package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for nachos NachoTextView: an autocomplete text field whose values are chips made by its chip
// tokenizer; a picked suggestion becomes a chip, deleting into a chip deletes the whole chip, a tapped chip is
// reported to the chip click listener.
public class NachoTextView extends MultiAutoCompleteTextView {
    /** The chip tokenizer. */
    public z7.b_2 p;
    /** While true, text changes are not watched. */
    public boolean t;
    private b_2 chipClickListener;
    private final List<x7.a_2> damaged = new ArrayList<>();

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p = new z7.b_2<>(context, new k5.a_2(null));
        setTokenizer(new Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int start = 0;
                for (x7.a_2 chip : p.findAllChips(0, cursor, (Spanned) text)) start = Math.max(start, ((Spanned) text).getSpanEnd(chip));
                while (start < cursor && text.charAt(start) == ' ') start++;
                return start;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int end = text.length();
                for (x7.a_2 chip : p.findAllChips(cursor, end, (Spanned) text)) end = Math.min(end, ((Spanned) text).getSpanStart(chip));
                return end;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                return p.terminateToken(text, null);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!t && count > 0) {
                    for (x7.a_2 chip : p.findAllChips(start, start + count, (Spanned) s)) {
                        if (((Spanned) s).getSpanStart(chip) < start + count) damaged.add(chip);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (t || damaged.isEmpty()) return;
                t = true;
                for (x7.a_2 chip : damaged) p.a(chip, s);
                damaged.clear();
                t = false;
            }
        });
    }

    public void setChipTokenizer(z7.b_2 tokenizer) {
        p = tokenizer;
        a();
    }

    public void setOnChipClickListener(b_2 listener) {
        chipClickListener = listener;
    }

    /** Replaces the text with one chip per value. */
    public void setText(List<String> values) {
        t = true;
        Editable text = getText();
        text.clear();
        for (String value : values) text.append(p.terminateToken(value, null));
        a();
    }

    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        for (x7.a_2 chip : p.findAllChips(0, getText().length(), getText())) values.add(chip.getText().toString());
        return values;
    }

    /** endUnwatchedTextChange: applies the chip configuration again and watches text changes again. */
    public void a() {
        p.applyConfiguration(getText(), new w7.a_2(0xFFE0E0E0, getCurrentTextColor(), getTextSize()));
        t = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && chipClickListener != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            x7.a_2[] chips = p.findAllChips(offset, offset, getText());
            if (chips.length > 0) {
                chipClickListener.b(chips[0]);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** OnChipClickListener. */
    public interface b_2 {
        void b(x7.a_2 chip);
    }
}
