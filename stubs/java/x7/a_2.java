package x7;

// Stand-in for nachos Chip: one token of a NachoTextView shown as a chip.
public interface a_2 {
    CharSequence getText();
}
