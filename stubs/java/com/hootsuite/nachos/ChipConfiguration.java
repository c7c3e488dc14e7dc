/*
 * Carries only chip background, text colour and text size, while the nachos class also carries
 * spacing, corner radius and chip height.
 */
package com.hootsuite.nachos;

// Stand-in for nachos ChipConfiguration: the look a NachoTextView gives its chips.
public class ChipConfiguration {
    public final int background;
    public final int textColor;
    public final float textSize;

    public ChipConfiguration(int background, int textColor, float textSize) {
        this.background = background;
        this.textColor = textColor;
        this.textSize = textSize;
    }
}
