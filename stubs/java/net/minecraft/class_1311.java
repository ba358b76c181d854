// Stand-in for Minecraft's SpawnGroup (intermediary class_1311).
package net.minecraft;

/** net.minecraft.entity.SpawnGroup. */
public enum class_1311 {
    /** MISC. */ field_17715
}
