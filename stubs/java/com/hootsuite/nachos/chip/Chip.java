/*
 * Declares only getText, while the nachos Chip also gives its icon, data and drawing state.
 */
package com.hootsuite.nachos.chip;

// Stand-in for nachos Chip: one token of a NachoTextView shown as a chip.
public interface Chip {
    CharSequence getText();
}
