// Stand-in for Minecraft's NbtSizeTracker (intermediary class_2505).
package net.minecraft;

/** net.minecraft.nbt.NbtSizeTracker: a read budget; only the unlimited one is used. */
public class class_2505 {
    public class_2505(long maxBytes) { }

    /** ofUnlimitedBytes. */
    public static class_2505 method_53898() { return new class_2505(Long.MAX_VALUE); }
}
