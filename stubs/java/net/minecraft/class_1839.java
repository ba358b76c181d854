// Stand-in for Minecraft's UseAction (intermediary class_1839).
package net.minecraft;

/** net.minecraft.item.consume.UseAction: what using an item looks like. */
public enum class_1839 {
    /** NONE. */ field_8952,
    /** EAT. */ field_8950,
    /** DRINK. */ field_8946,
    /** BLOCK. */ field_8949,
    /** BOW. */ field_8953,
    /** SPEAR (trident). */ field_8951,
    /** CROSSBOW. */ field_8947
}
