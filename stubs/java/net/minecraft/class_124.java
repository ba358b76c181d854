// Stand-in for Minecraft's Formatting (intermediary class_124).
package net.minecraft;

/** net.minecraft.util.Formatting: chat colors and styles. */
public enum class_124 {
    /** GOLD. */ field_1065('6'),
    /** GRAY. */ field_1080('7'),
    /** DARK_GRAY. */ field_1063('8'),
    /** GREEN. */ field_1060('a'),
    /** AQUA. */ field_1075('b'),
    /** RED. */ field_1061('c'),
    /** LIGHT_PURPLE. */ field_1076('d'),
    /** YELLOW. */ field_1054('e'),
    /** BOLD. */ field_1067('l');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override public String toString() { return "\u00a7" + code; }
}
