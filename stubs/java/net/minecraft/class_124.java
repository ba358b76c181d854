// Stand-in for Minecraft's Formatting (intermediary class_124).
package net.minecraft;

/** net.minecraft.util.Formatting: chat colors and styles. */
public enum class_124 {
    BLACK("black", '0', 0x000000), DARK_BLUE("dark_blue", '1', 0x0000AA), DARK_GREEN("dark_green", '2', 0x00AA00),
    DARK_AQUA("dark_aqua", '3', 0x00AAAA), DARK_RED("dark_red", '4', 0xAA0000),
    DARK_PURPLE("dark_purple", '5', 0xAA00AA),
    /** GOLD. */ field_1065("gold", '6', 0xFFAA00),
    /** GRAY. */ field_1080("gray", '7', 0xAAAAAA),
    /** DARK_GRAY. */ field_1063("dark_gray", '8', 0x555555),
    BLUE("blue", '9', 0x5555FF),
    /** GREEN. */ field_1060("green", 'a', 0x55FF55),
    /** AQUA. */ field_1075("aqua", 'b', 0x55FFFF),
    /** RED. */ field_1061("red", 'c', 0xFF5555),
    /** LIGHT_PURPLE. */ field_1076("light_purple", 'd', 0xFF55FF),
    /** YELLOW. */ field_1054("yellow", 'e', 0xFFFF55),
    WHITE("white", 'f', 0xFFFFFF),
    OBFUSCATED("obfuscated", 'k', -1),
    /** BOLD. */ field_1067("bold", 'l', -1),
    STRIKETHROUGH("strikethrough", 'm', -1), UNDERLINE("underline", 'n', -1), ITALIC("italic", 'o', -1),
    RESET("reset", 'r', -1);

    private final String name;
    private final char code;
    private final int color;

    class_124(String name, char code, int color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    public String getName() { return name; }
    public char getCode() { return code; }
    public boolean isColor() { return color >= 0; }
    /** The RGB color value, or null for a style. */
    public Integer getColorValue() { return color >= 0 ? color : null; }

    @Override public String toString() { return "\u00a7" + code; }
}
