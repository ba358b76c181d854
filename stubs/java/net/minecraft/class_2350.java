// Stand-in for Minecraft's Direction (intermediary class_2350).
package net.minecraft;

/** net.minecraft.util.math.Direction: the six block faces. */
public enum class_2350 {
    /** DOWN. */ field_11033("down", 0, -1, 0),
    /** UP. */ field_11036("up", 0, 1, 0),
    /** NORTH. */ field_11043("north", 0, 0, -1),
    /** SOUTH. */ field_11035("south", 0, 0, 1),
    /** WEST. */ field_11039("west", -1, 0, 0),
    /** EAST. */ field_11034("east", 1, 0, 0);

    private final String name;
    public final int offsetX, offsetY, offsetZ;

    class_2350(String name, int x, int y, int z) {
        this.name = name;
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    @Override public String toString() { return name; }
}
