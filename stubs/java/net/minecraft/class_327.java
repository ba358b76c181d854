// Stand-in for Minecraft's TextRenderer (intermediary class_327): a plain fixed-width font of 6 gui
// pixels a character and 9 a line; class_332 draws with the same advance.
package net.minecraft;

/** net.minecraft.client.font.TextRenderer. */
public class class_327 {
    /** Advance of one character, in gui pixels. */
    public static final int ADVANCE = 6;

    /** getWidth(text). */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }
}
