// Stand-in for Minecraft's SpawnReason (intermediary class_3730).
package net.minecraft;

/** net.minecraft.entity.SpawnReason. */
public enum class_3730 {
    /** COMMAND. */ field_16462
}
