// Stand-in for Minecraft's WorldSavePath (intermediary class_5218).
package net.minecraft;

/** net.minecraft.util.WorldSavePath: a path inside a world's save folder. */
public record class_5218(String relativePath) {
    /** ROOT. */
    public static final class_5218 field_24188 = new class_5218(".");
    public static final class_5218 PLAYERDATA = new class_5218("playerdata");
}
